/*
 * Edits the stored preferences: the number of result list rows, the character set, the colour
 * theme and the interface language. Up and down keys walk focus in a ring through the count field
 * and the three check-box groups, swapping the command bar labels as focus enters or leaves the
 * field. All other keys go to whichever widget is active. A group choice is previewed at once
 * through onSelectionChanged, but only saveSettings writes the app fields and persists them, and
 * cancelling re-applies the stored values; loadValues fills the widgets from those fields.
 */
package unnamed;

import CDictVA.CDictVAApp;
import javax.microedition.lcdui.Font;

public final class SettingsForm extends BaseScreen {

    // widgets
    public TextBlock     titleItem;
    /**
     * Its value becomes app.nListItems and the result list's visibleCount when saved.
     */
    public EditField     itemCountField;
    public TextBlock     charSetsLabel;
    public CheckBoxList  charSetGroup;
    public TextBlock     languageLabel;
    public CheckBoxList  languageGroup;
    public TextBlock     themesLabel;
    public CheckBoxList  themeGroup;

    public CommandBar    buttonBar;
    public TextBlock     cancelItem;
    public TextBlock     saveItem;
    public TextBlock     clearItem;
    /**
     * Labels the focus handlers put on saveItem and clearItem: sSave and sClear while a group has
     * focus, sClear and sClrAll while the count field has focus.
     */
    public String   sSave;
    public String   sClear;
    public String   sClrAll;

    public SettingsForm(CDictVAApp app) {
        this.app = app;
        initLayout();
    }

    private void initLayout() {
        titleItem = new TextBlock(this, app.appName, 0, 0);
        titleItem.setMargins(0, 0, 1, 0);
        titleItem.alignment = 0;
        titleItem.setFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        titleItem.hasBorder = true;

        itemCountField = new EditField(this, "List items:", null, 0, 0, ((byte)2), true, true);
        itemCountField.setMargins(2, 2, 8, 0);
        itemCountField.inputMode = 2;

        charSetsLabel = new TextBlock(this, "Char sets", 0, 0);
        charSetsLabel.setMargins(2, 2, 2, 0);
        // The third argument equals the number of entries added below: 4 here, 3 for themes and 2
        // for languages.
        charSetGroup = new CheckBoxList(this, ((byte)1), 4, false, true);
        charSetGroup.setMargins(2, 2, -2, 0);
        charSetGroup.addItem("No tone mark");
        charSetGroup.addItem("VIQR");
        charSetGroup.addItem("VNI");
        charSetGroup.addItem("Unicode");

        themesLabel = new TextBlock(this, "Themes", 0, 0);
        themesLabel.setMargins(2, 2, 2, 0);
        themeGroup = new CheckBoxList(this, ((byte)1), 3, false, true);
        themeGroup.setMargins(2, 2, -2, 0);
        themeGroup.addItem("Blue");
        themeGroup.addItem("Red");
        themeGroup.addItem("Green");

        languageLabel = new TextBlock(this, "Language", 0, 0);
        languageLabel.setMargins(2, 2, 2, 0);
        languageGroup = new CheckBoxList(this, ((byte)1), 2, false, true);
        languageGroup.setMargins(2, 2, -2, 0);
        languageGroup.addItem("English");
        languageGroup.addItem(app.sTV);

        // button bar
        cancelItem = new TextBlock(this, "Cancel");
        cancelItem.setMargins(1, 0, 0, 0);
        saveItem = new TextBlock(this, "Save");
        saveItem.alignment = 0;
        clearItem = new TextBlock(this, "Clear");
        clearItem.setMargins(0, 1, 0, 0);

        buttonBar = new CommandBar(this, barStyle, 23);

        // Buttons take byte slots 0, 1 and 4, the same slots the detail screen gives Prev, Next
        // and Back.
        buttonBar.addButton(cancelItem, ((byte)0));
        buttonBar.addButton(clearItem, ((byte)1));
        buttonBar.addButton(saveItem, ((byte)4));
        // Widgets are added top to bottom in the same order the up and down keys move focus: count
        // field, char sets, themes, language.
        addComponent(titleItem, ((byte)2));
        addComponent(itemCountField, ((byte)2));
        addComponent(charSetsLabel, ((byte)2));
        addComponent(charSetGroup, ((byte)2));
        addComponent(themesLabel, ((byte)2));
        addComponent(themeGroup, ((byte)2));
        addComponent(languageLabel, ((byte)2));
        addComponent(languageGroup, ((byte)2));
        addComponent(buttonBar, ((byte)3));
        applyStyles();
    }

    public final void applyStyles() {
        titleItem.fillColor      = accentColor;
        titleItem.textColor      = frameColor;
        itemCountField.fillColor = shadowColor;
        charSetsLabel.fillColor       = frameColor;
        charSetGroup.fillColor        = frameColor;
        themesLabel.fillColor         = frameColor;
        themeGroup.fillColor          = frameColor;
        languageLabel.fillColor       = frameColor;
        languageGroup.fillColor       = frameColor;
        cancelItem.fillColor          = highlightColor;
        saveItem.fillColor            = highlightColor;
        clearItem.fillColor           = highlightColor;
        buttonBar.fillColor           = highlightColor;
    }

    /**
     * Copies the stored app values into the widgets. The group values are used as entry indexes, 0
     * to 3, 0 to 2 and 0 to 1 for the four, three and two entries.
     */
    public final void loadValues() {
        itemCountField.setText(String.valueOf(app.nListItems));
        charSetGroup.setChecked(app.nCharSets, true);
        themeGroup.setChecked(app.nThemes, true);
        languageGroup.setChecked(app.nLanguage, true);
    }

    private void saveSettings() {
        // An empty field keeps the previous count. Otherwise the text goes through
        // Integer.parseInt, which throws NumberFormatException on text that is not a plain
        // integer, before any app field is written.
        if (itemCountField.getText().length() > 0) {
            app.nListItems= Integer.parseInt(itemCountField.getText());
            app.searchForm.resultList.visibleCount = app.nListItems;
        }
        // The app fields change only here, so previews made through onSelectionChanged stay
        // unsaved until this point.
        app.nCharSets = charSetGroup.findCheckedIndex();
        app.nThemes = themeGroup.findCheckedIndex();
        app.nLanguage = languageGroup.findCheckedIndex();
        // Persisting comes after all four app fields are assigned, and the new language, char set
        // and theme are applied after that.
        app.saveDataRMS();
        app.setLanguage(app.nLanguage, app.nCharSets);
        app.refreshThemes(app.nThemes);
        app.searchList("", -2);
    }

    public final synchronized void keyPressed(int cmd) {
        if (cmd < 0) {
            switch (cmd) {

            case -7:
                // while the count field is being edited this key edits the field
                if (itemCountField.active) {
                    itemCountField.handleKeyAction(-8);
                    return;
                }
                saveSettings();
                app.switchSearchForm();
                return;

            case -6:
                // discard: restore the stored language and theme
                app.setLanguage(app.nLanguage, app.nCharSets);
                app.refreshThemes(app.nThemes);
                app.switchSearchForm();
                return;

            case -5:
                // -5 saves and leaves only from the count field. The break still reaches the
                // delegation below, so the active widget also receives -5.
                if (itemCountField.active) {
                    saveSettings();
                    app.switchSearchForm();
                }
                break;

            case -2:
                // move focus down, wrapping from the last group to the count field
                if (itemCountField.active) {
                    itemCountField.setActive(false);
                    charSetGroup.setActive(true);
                    charSetGroup.setSelectedIndex(0);
                    // Leaving the count field puts sSave and sClear back on the two buttons.
                    saveItem.setText(sSave);
                    clearItem.setText(sClear);
                    buttonBar.refreshButtons();
                    return;
                } else if (charSetGroup.active && charSetGroup.selectedIndex == charSetGroup.getItemCount() - 1) {
                    themeGroup.setActive(true);
                    themeGroup.setSelectedIndex(0);
                    charSetGroup.setActive(false);
                    return;
                } else if (themeGroup.active && themeGroup.selectedIndex == themeGroup.getItemCount() - 1) {
                    languageGroup.setActive(true);
                    languageGroup.setSelectedIndex(0);
                    themeGroup.setActive(false);
                    return;
                } else if (languageGroup.active && languageGroup.selectedIndex == languageGroup.getItemCount() - 1) {
                    // Down from the last language entry wraps to the count field and switches the
                    // labels to sClear and sClrAll.
                    itemCountField.setActive(true);
                    languageGroup.setActive(false);
                    saveItem.setText(sClear);
                    clearItem.setText(sClrAll);
                    buttonBar.refreshButtons();
                    return;
                }
                break;

            case -1:
                // move focus up, wrapping from the count field to the last group
                if (itemCountField.active) {
                    itemCountField.setActive(false);
                    languageGroup.setSelectedIndex(languageGroup.getItemCount() - 1);
                    languageGroup.setActive(true);
                    saveItem.setText(sSave);
                    clearItem.setText(sClear);
                    buttonBar.refreshButtons();
                    return;
                } else if (charSetGroup.active && charSetGroup.selectedIndex == 0) {
                    itemCountField.setActive(true);
                    charSetGroup.setActive(false);
                    saveItem.setText(sClear);
                    clearItem.setText(sClrAll);
                    buttonBar.refreshButtons();
                    return;
                } else if (themeGroup.active && themeGroup.selectedIndex == 0) {
                    charSetGroup.setActive(true);
                    charSetGroup.setSelectedIndex(charSetGroup.getItemCount() - 1);
                    themeGroup.setActive(false);
                    return;
                } else if (languageGroup.active && languageGroup.selectedIndex == 0) {
                    themeGroup.setActive(true);
                    themeGroup.setSelectedIndex(themeGroup.getItemCount() - 1);
                    languageGroup.setActive(false);
                    return;
                }
                break;

            default:
                break;
            }
        }

        // delegate others
        if (itemCountField.active) {
            itemCountField.handleKeyAction(cmd);
        } else if (charSetGroup.active) {
            charSetGroup.handleKeyAction(cmd);
        } else if (languageGroup.active) {
            languageGroup.handleKeyAction(cmd);
        } else if (themeGroup.active) {
            themeGroup.handleKeyAction(cmd);
        }
    }

    public final synchronized void keyRepeated(int cmd) {
        // A held up or down key jumps one whole widget per repeat, without checking or resetting
        // the selected entry, so the newly active group keeps whatever entry it last had. The ring
        // order and label swaps match keyPressed.
        switch (cmd) {
        case -1:
            if (itemCountField.active) {
                itemCountField.setActive(false);
                languageGroup.setActive(true);
                saveItem.setText(sSave);
                clearItem.setText(sClear);
                buttonBar.refreshButtons();
            } else if (charSetGroup.active) {
                itemCountField.setActive(true);
                charSetGroup.setActive(false);
                saveItem.setText(sClear);
                clearItem.setText(sClrAll);
            buttonBar.refreshButtons();
            } else if (themeGroup.active) {
                charSetGroup.setActive(true);
                themeGroup.setActive(false);
            } else if (languageGroup.active) {
                themeGroup.setActive(true);
                languageGroup.setActive(false);
            }
            break;

        case -2:
            if (itemCountField.active) {
                itemCountField.setActive(false);
                charSetGroup.setActive(true);
                saveItem.setText(sSave);
                clearItem.setText(sClear);
                buttonBar.refreshButtons();
            } else if (charSetGroup.active) {
                themeGroup.setActive(true);
                charSetGroup.setActive(false);
            } else if (themeGroup.active) {
                languageGroup.setActive(true);
                themeGroup.setActive(false);
            } else if (languageGroup.active) {
                itemCountField.setActive(true);
                languageGroup.setActive(false);
                saveItem.setText(sClear);
                clearItem.setText(sClrAll);
                buttonBar.refreshButtons();
            }
            break;
        }
    }

    /**
     * Previews a choice at once. A char set or language pick re-applies the language together with
     * the other group's checked index, a theme pick re-themes, and refresh then redraws. Nothing
     * reaches the app fields until saveSettings.
     */
    public final void onSelectionChanged(Component c, int i, boolean e) {

        if (c == charSetGroup) {
            app.setLanguage(languageGroup.findCheckedIndex(), i);
            refresh();
        } else if (c == themeGroup) {
            app.refreshThemes(i);
            refresh();
        } else if (c == languageGroup) {
            app.setLanguage(i, charSetGroup.findCheckedIndex());
            refresh();
        }
    }
}
