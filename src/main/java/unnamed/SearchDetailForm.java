/*
 * Shows one dictionary result as a bordered title, a headword and a scrollable definition block,
 * with a Prev/Next/Back command bar. Most keys act only while headwordItem is active. They ask the
 * app for the next or previous entry through searchContent, scroll the definition, or return to
 * the search form with the result list pointing at the current entry. Widget colours come from the
 * screen's palette fields through applyStyles.
 */
package unnamed;

import CDictVA.CDictVAApp;
import javax.microedition.lcdui.Font;

public final class SearchDetailForm extends BaseScreen {

    // widgets
    public TextBlock titleItem;
    public TextBlock headwordItem;
    public TextBlock definitionItem;
    public CommandBar navBar;
    public TextBlock prevItem;
    public TextBlock backItem;
    public TextBlock nextItem;

    public SearchDetailForm(CDictVAApp app) {
        this.app = app;
        initLayout();
    }

    private void initLayout() {
        prevItem = new TextBlock(this, "Prev");
        prevItem.setMargins(1, 0, 0, 0);
        backItem = new TextBlock(this, "Back");
        backItem.alignment = 0;
        nextItem = new TextBlock(this, " Next");
        nextItem.setMargins(0, 1, 0, 0);

        navBar = new CommandBar(this, barStyle, 23);
        navBar.addButton(prevItem, ((byte)0));
        navBar.addButton(nextItem, ((byte)1));
        navBar.addButton(backItem, ((byte)4));

        titleItem = new TextBlock(this, app.appName, 0, 0);
        titleItem.setMargins(0, 0, 1, 0);
        titleItem.alignment = 0;
        titleItem.setFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        titleItem.hasBorder = true;

        headwordItem = new TextBlock(this, "", 0, 0);
        headwordItem.setMargins(2, 2, 7, 1);
        headwordItem.alignment = 0;
        headwordItem.setFont(Font.FACE_SYSTEM, Font.STYLE_UNDERLINED, Font.SIZE_LARGE);

        definitionItem = new TextBlock(this, "", 0, 0);
        definitionItem.setMargins(4, 4, 3, 3);
        definitionItem.setFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_MEDIUM);
        // Highlighting sets the block's visibleLines to 0. TextBlock then wraps the definition
        // over several lines and derives how many fit from its height.
        definitionItem.setHighlighted(true);

        addComponent(titleItem, ((byte)2));
        addComponent(headwordItem, ((byte)2));
        addComponent(navBar, ((byte)3));
        addComponent(definitionItem, ((byte)4));
        // applyStyles runs last, so every widget it colours already exists.
        applyStyles();
    }

    /**
     * Only reassigns widget colours from the current palette fields, so running it again after
     * those fields change recolours the form.
     */
    public final void applyStyles() {
        titleItem.fillColor = accentColor;
        titleItem.textColor = frameColor;
        headwordItem.fillColor = selectionColor;
        headwordItem.textColor = accentColor;
        definitionItem.fillColor = shadowColor;
        prevItem.fillColor   = highlightColor;
        backItem.fillColor   = highlightColor;
        nextItem.fillColor   = highlightColor;
        navBar.fillColor     = highlightColor;
    }

    public final synchronized void keyPressed(int k) {
        if (k < 0) {
            switch (k) {

            case -7:
            case -4:
                if (headwordItem.active) {
                    // -7 and -4 step forward, and -6 and -3 step back, by handing
                    // app.searchContent the index one past or one before app.nCnt.
                    app.searchContent(app.nCnt + 1);
                    return;
                }
                break;

            case -6:
            case -3:
                if (headwordItem.active) {
                    app.searchContent(app.nCnt - 1);
                    return;
                }
                break;

            case -5:
                if (headwordItem.active) {
                    // -5 always returns to the search form. When the headword is active, it first
                    // selects entry nCnt in the result list so the list shows the entry that was
                    // open.
                    app.searchForm.resultList.setSelectedIndex(app.nCnt);
                }
                app.switchSearchForm();
                break;

            case -2:
                // Only the definition block is redrawn, and only when scrollDown actually moved
                // it; on the last page nothing is repainted.
                if (headwordItem.active && definitionItem.scrollDown()) {
                    redraw(definitionItem);
                    return;
                }
                break;

            case -1:
                if (headwordItem.active && definitionItem.scrollUp()) {
                    redraw(definitionItem);
                    return;
                }
                break;

            default:
                break;
            }
        }
    }

    public final synchronized void keyReleased(int k) {
    }

    public final synchronized void keyRepeated(int k) {
        // A held key repeats keyPressed for codes -1 to -4 only. Stepping between entries and
        // scrolling therefore repeat, while -5 to -7 fire once per press.
        if (k < 0 && k > -5 && headwordItem.active) {
            keyPressed(k);
        }
    }

    /**
     * Selection events from child widgets are ignored on this screen.
     */
    public final void onSelectionChanged(Component c, int i, boolean e) {

    }

    public final void onIndexChanged(int i) {

    }
}
