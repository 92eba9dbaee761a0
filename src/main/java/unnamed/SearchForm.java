/*
 * Builds the search screen from a title, an input field, an icon result list and a popup option
 * menu, and routes keys among them. Focus moves between inputField and resultList, and focusedItem
 * records which one to reactivate after the menu closes. commitInput runs a new search from the
 * typed text and keeps it in lastQuery, so later -3/-4 keys can page the same query.
 * onSelectionChanged dispatches menu choices to the application's form switches or exit.
 */
package unnamed;

import javax.microedition.lcdui.Font;

import CDictVA.CDictVAApp;

public final class SearchForm extends BaseScreen {
	/**
	 * Empty until commitInput stores a normalised query; -3/-4 resend it with direction -1 or 1.
	 */
	private String lastQuery = "";
	public TextBlock titleItem;
	public EditField inputField;
	public IconList resultList;
	public OptionList menu;
	public String sView, sClear;

	/**
	 * Must always point at inputField or resultList, since opening the menu deactivates it and
	 * choosing from the menu reactivates it.
	 */
	private Component focusedItem;

    /**
     * Constructor
     *
     * @param midlet
     */
    public SearchForm(CDictVAApp midlet) {
        //-- link application object
        this.app = midlet;

        buildLayout();
    }

	private void buildLayout() {
		menu = new OptionList();
		menu.addItem("Settings");
		menu.addItem("About");
		menu.addItem("Help");
		menu.addItem("Exit");
		menu.setLeftLabel("Cancel");
		menu.setRightLabel("Select");
		titleItem = new TextBlock(this, app.appName, 0, 0);
		titleItem.setMargins(0, 0, 1, 0);
		titleItem.alignment = 0;
		titleItem.setFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		titleItem.hasBorder = true;
		inputField = new EditField(this, "Input Word:", null, 0, 0, (byte) 0, true, false);
		inputField.setMargins(0, 0, 10, 0);
		inputField.maxLength = 125;
		inputField.inputMode = app.nInput;
		resultList = new IconList(this);
		resultList.setMargins(0, 0, 5, 0);
		resultList.setLeftLabel("Options");
		resultList.setRightLabel(sClear);

		//-- insert components to layout
		addComponent(titleItem, (byte) 2);
		addComponent(inputField, (byte) 2);
		addComponent(resultList, (byte) 4);
		addComponent(menu, (byte) 5);
		applyStyles();
		// Input starts focused, so the first keys edit the query.
		focusedItem = inputField;
		focusedItem.setActive(true);
	}

	public final void applyStyles() {
		//-- synchronize color
		titleItem.lineColor = this.borderColor;
		titleItem.textColor = this.textColor;
		inputField.lineColor = this.accentColor;
		resultList.lineColor = this.accentColor;
		resultList.setThemeColor(app.nThemes);
		menu.lineColor = this.accentColor;
	}

	public final synchronized void keyPressed(int keyCode) {
		// While the menu is open it takes every key, so none of the screen's own cases run.
		if (menu.active) {
			menu.handleKeyAction(keyCode);
			return;
		}
		switch (keyCode) {
			case -7:
				if (inputField.active) {
					inputField.handleKeyAction(-8);
				} else {
					app.switchContentForm();
				}
				return;
			case -6:
				// Deactivate the focused item before showing the menu so only the menu is active.
				focusedItem.setActive(false);
				menu.layout(this, 4, true, menuAnchor);
				redraw(menu);
				return;
			case -5:
				// While editing, -5 opens content only if the list has a selection (index 0 or
				// more); from the list it copies the selected text into the input and hands focus
				// back.
				if (inputField.active) {
					if (resultList.selectedIndex >= 0) {
						app.switchContentForm();
					}
				} else {
					resultList.setActive(false);
					resultList.setRightLabel(sClear);
					inputField.setText(resultList.getSelectedItem());
					inputField.setActive(true);
					focusedItem = inputField;
				}
				return;
			case -3:
				if (resultList.active) {
					app.searchList(lastQuery, -1);
				}
				break;
			case -4:
				if (resultList.active) {
					app.searchList(lastQuery, 1);
				}
				break;
			case -2:
				// Enters the list when it has items; on its last row -2 hands focus back to input
				// and breaks, so the same key also reaches inputField below.
				if (inputField.active && resultList.getItemCount() > 0) {
					inputField.setActive(false);
					resultList.setRightLabel(sView);
					resultList.setActive(true);
					focusedItem = resultList;
					return;
				} else
				if (resultList.active && resultList.selectedIndex == (resultList.getItemCount()-1)) {
					resultList.setActive(false);
					resultList.setRightLabel(sClear);
					inputField.setActive(true);
					focusedItem = inputField;
				}
				break;
			case -1:
				if (inputField.active && resultList.getItemCount() > 0) {
					inputField.setActive(false);
					resultList.setRightLabel(sView);
					resultList.setActive(true);
					focusedItem = resultList;
					return;
				} else
				if (resultList.active && resultList.selectedIndex == 0) {
					resultList.setActive(false);
					resultList.setRightLabel(sClear);
					inputField.setActive(true);
					focusedItem = inputField;
				}
				break;
		}
		// A non-negative code pressed in the list, such as a digit, returns focus to input and is
		// forwarded there, so typing resumes editing.
		if (inputField.active) {
			inputField.handleKeyAction(keyCode);
		} else
		if (resultList.active) {
			if (keyCode < 0) {
				resultList.handleKeyAction(keyCode);
			} else {
				resultList.setActive(false);
				resultList.setRightLabel(sClear);
				inputField.setActive(true);
				focusedItem = inputField;
				inputField.handleKeyAction(keyCode);
			}
		}			
	}

	public final synchronized void keyReleased(int keyCode) {
		if (inputField.active) {
			inputField.releaseKey(keyCode);
		}
	}

	public final synchronized void keyRepeated(int keyCode) {
		// Held keys while editing: -7 empties the field, -3/-4 repeat as single actions, others go
		// to repeatKey; in the list -1/-2 jump to the first or last row.
		if (inputField.active) {
			switch (keyCode) {
				case -7:
					inputField.clear();
					return;
				case -3:
				case -4:
					inputField.handleKeyAction(keyCode);
					return;
			}
			inputField.repeatKey(keyCode);
		} else {
			switch (keyCode) {
				case -3:
				case -4:
					keyPressed(keyCode);
					return;
				case -1:
					if (resultList.selectedIndex > 0) {
						resultList.setSelectedIndex(0);
						redraw(resultList.subForm);
					}
					return;
				case -2:
					if (resultList.selectedIndex < (resultList.getItemCount()-1)) {
						resultList.setSelectedIndex(resultList.getItemCount()-1);
						redraw(resultList.subForm);
					}
					return;
			}
		}
	}

	public final void onSelectionChanged(Component source, int action, boolean exec) {
		// Action numbers follow the menu's addItem order: 0 Settings, 1 About, 2 Help, 3 Exit; -1
		// dismisses the menu only when exec is true, else falls to default and returns.
		if (source == this.menu) {
			focusedItem.setActive(true);
			this.menu.active = false;
			switch (action) {
				case 0:
					app.switchSettingForm();
					break;
				case 1:
					app.switchAboutForm();
					break;
				case 2:
					app.switchHelpForm();
					break;
				case 3:
					app.destroyApp(true);
					app.notifyDestroyed();
					break;
				case -1:
					if (exec) {
						dismissMenu();
						return;
					}
				default:
					return;
			}
		} else
		if (source == resultList) {
			redraw(resultList.subForm);
		}
	}

	public final void commitInput(int keyCode) {
		// Only code -1 searches: text is lowercased and hyphens and apostrophes removed, so
		// "Don't-Go" becomes "dontgo", then searchList starts at direction 0.
		if (keyCode == -1) {
			lastQuery = inputField.getText().toLowerCase();
			lastQuery = app.uniConvert.replaceAll(lastQuery, "-","");
			lastQuery = app.uniConvert.replaceAll(lastQuery, "'","");
			app.searchList(lastQuery, 0);
		}
	}
}
