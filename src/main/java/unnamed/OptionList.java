/*
 * A pop-up option list drawn as a framed box whose bottom edge sits at anchorY. layout must run
 * before paint or key handling, since it sets the owning screen and the geometry both of them
 * read. Confirm, cancel and digit keys report a choice through screen.onSelectionChanged, and
 * other keys go to SelectableList.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class OptionList extends SelectableList {

    public OptionList() {
        active = false;
    }

    public final void layout(BaseScreen screen, int visibleCount, boolean active, int anchorY) {
        this.screen = screen;
        this.active = active;
        // Height grows upward from anchorY. With 3 visible items of height 20 and vPadding 2 it is
        // 60 + 4 + 27 = 91, so y = anchorY - 91.
        height = visibleCount * itemHeight + 2 * vPadding + 23 + 4;
        y = anchorY - height;
        this.visibleCount = visibleCount;
    }

    public final void paint(Graphics g) {
        super.paint(g);
        g.setFont(font);

        // draw border
        g.setColor(screen.borderColor);
        // Both frame rectangles leave out the bottom 23 pixels that layout added to the height.
        g.drawRect(x, y, width - 1, height - 1  - 23);
        g.setColor(screen.accentColor);
        g.drawRect(x + 1, y + 1, width - 3, height - 3 - 23);

        // focus indicator
        if (selectedIndex == -1) {
            // With no selection only the frame is drawn; the item texts are skipped as well.
            return;
        }
        g.setColor(screen.selectionColor);
        g.fillRect(x + hPadding, y + itemHeight * (selectedIndex - topIndex) + vPadding + 1, width - 2 * hPadding, itemHeight);
        g.setColor(textColor);
        // draw all visible items
        for (int index = topIndex; index < visibleCount + topIndex; index++) {
            g.drawString(getItem(index), x + hPadding + margin, y + itemHeight * (index - topIndex) + vPadding + spacing, Graphics.TOP | Graphics.LEFT);
        }
    }

    public final void handleKeyAction(int cmd) {
        switch (cmd) {

        case -7:
        case -5:
            // -7 and -5 report the current index, while -6 reports -1.
            screen.onSelectionChanged(this, selectedIndex, true);
            return;

        case -6:
            screen.onSelectionChanged(this, -1, true);
            return;

        // keys '1'..'9' pick the matching entry directly
        case Canvas.KEY_NUM1:
        case Canvas.KEY_NUM2:
        case Canvas.KEY_NUM3:
        case Canvas.KEY_NUM4:
        case Canvas.KEY_NUM5:
        case Canvas.KEY_NUM6:
        case Canvas.KEY_NUM7:
        case Canvas.KEY_NUM8:
        case Canvas.KEY_NUM9:
            // KEY_NUM1 is the character code of '1', so key '3' maps to index 2. A digit past the
            // last item is ignored and is not passed on to SelectableList.
            if (cmd - Canvas.KEY_NUM1 < getItemCount()) {
                screen.onSelectionChanged(this, cmd - Canvas.KEY_NUM1, true);
                return;
            }
            break;

        default:
            super.handleKeyAction(cmd);
            break;
        }
    }
}
