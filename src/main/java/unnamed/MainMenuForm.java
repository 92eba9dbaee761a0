/*
 * Builds a screen of three text blocks: a bold bordered title showing the application name, a back
 * label, and a small italic highlighted about text. Key codes -1 and -2 scroll the about text and
 * redraw it only when it moved, and code -5 switches the application to the search form.
 */
package unnamed;

import javax.microedition.lcdui.Font;

import CDictVA.CDictVAApp;

public final class MainMenuForm extends BaseScreen {
	
	public TextBlock titleItem, aboutItem, backItem;
	
	/**
	 * Constructor
	 */
	public MainMenuForm(CDictVAApp midlet) {
		//-- link application object
		this.app = midlet;
		
		buildLayout();
	}
	
	private void buildLayout() {
		backItem = new TextBlock(this, "Back");
		backItem.alignment = 0;
		titleItem = new TextBlock(this, app.appName, 0, 0);
		titleItem.setMargins(0, 0, 1, 0);
		titleItem.alignment = 0;
		titleItem.setFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		titleItem.hasBorder = true;
		aboutItem = new TextBlock(this, "About", 0, 0);
		aboutItem.setMargins(4, 4, 3, 3);
		aboutItem.setFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_SMALL);
		aboutItem.setHighlighted(true);
		aboutItem.alignment = 0;	
		addComponent(titleItem, (byte) 2);
		addComponent(backItem, (byte) 3);
		addComponent(aboutItem, (byte) 4);
		// applyStyles writes colour fields of the three blocks, so it must run after they are
		// created or it would hit null fields.
		applyStyles();
	}
	
	public final void applyStyles() {
		//-- synchronize color
		titleItem.lineColor = this.borderColor;
		titleItem.textColor = this.textColor;
		aboutItem.lineColor = this.textColor;
		backItem.lineColor = this.selectionColor;
	}
	/**
	 * Event handler for key pressing
	 * @param keyCode
	 */
	public final synchronized void keyPressed(int keyCode) {
		switch (keyCode) {
		case -1:
			// Redraw only when scrollUp reports movement; otherwise fall through to break and
			// paint nothing.
			if (aboutItem.scrollUp()) {
				redraw(aboutItem);
				return;
			}
			break;
		case -2:
			if (aboutItem.scrollDown()) {
				redraw(aboutItem);
				return;
			}
			break;
		case -5:
			app.switchSearchForm();
			break;
		}
	}
	/**
	 * Event handler for key repeating
	 * @param keyCode
	 */
	public final synchronized void keyRepeated(int keyCode) {
		// Only codes -1 to -4 repeat, so holding -5 does not call switchSearchForm again and
		// again.
		if (keyCode < 0 && keyCode > -5) {
			keyPressed(keyCode);
		}
	}
}
