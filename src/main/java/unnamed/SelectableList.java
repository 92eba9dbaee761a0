/*
 * Keeps a list of item strings with a selected index, a scrolling window of visible rows and an
 * optional 23-pixel menu bar. addItem, clear and setSelectedIndex set needsLayout, and the next
 * paint resets visibleCount and calls updateLayout, which fits as many rows as the height allows
 * and moves topIndex to keep the selection in view. moveSelection and handleKeyAction move the
 * selection with wrap-around and redraw through screen. When the list overflows and a label was
 * set, paint draws two arrows whose colors come from the theme color and the selection's position.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class SelectableList extends Component {

    public SelectableList() {
        selectedIndex = -1;
        leftLabel = "";
        rightLabel = "";
        topIndex = 0;
        visibleCount = 0;
        // rowHeight is the font baseline plus one and itemHeight adds twice spacing plus two, so a
        // baseline of 12 gives 13 and 19; itemHeight is a byte and wraps above 127.
        rowHeight = font.getBaselinePosition() + 1;
        margin = 1;
        spacing = 2;
        itemHeight = (byte) (rowHeight + 2 * spacing + 2);
        itemsAfter = 0;
        itemsBefore = 0;
        color = 0xff;
        redLevel = 0;
        greenLevel = 0;
        blueLevel = 0;
        brightFlag = 0;
        items = new Vector();
        images = new Vector();
        applyColor(color);
    }

    /**
     * 0 is taken as white, and each flag is 1 only when its channel is fully on: 0xff sets only
     * blueFlag, 0xffffff sets all three.
     */
    private void applyColor(int rgb) {
        color = rgb;
        if (color == 0) {
            color = 0xffffff;
        }
        redFlag = (color & 0xff0000) == 0xff0000 ? 1 : 0;
        greenFlag = (color & 0xff00) == 0xff00 ? 1 : 0;
        blueFlag = (color & 0xff) == 0xff ? 1 : 0;
    }

    /**
     * 1 selects red, 2 green and any other value blue.
     */
    public final void setThemeColor(int i) {
        if (i == 1) {
            color = 0xff0000;
        } else if (i == 2) {
            color = 0xff00;
        } else {
            color = 0xff;
        }
        applyColor(color);
    }

    /**
     * visibleCount is recomputed only while it is 0. With 100 pixels available, itemHeight 19 and
     * 8 items, 152 exceeds 100 so 5 rows fit; with 4 items all 4 show. An empty list clears the
     * selection, and an unset or out-of-range one jumps to the first item.
     */
    public final void updateLayout(int newWidth, int newOriginY) {
        listWidth = newWidth;
        originY = newOriginY;
        showScrollHint = false;
        if (leftLabel.length() <= 0 && rightLabel.length() <= 0) {
            showMenuBar = false;
        } else {
            showMenuBar = true;
        }
        int size = items.size();
        if (size <= 0) {
            selectedIndex = -1;
        } else if (selectedIndex == -1 || selectedIndex >= size) {
            selectedIndex = 0;
            topIndex = 0;
        }
        int available = getAvailableHeight(false);
        if (visibleCount == 0) {
            if (size * itemHeight > available) {
                visibleCount = available / itemHeight;
                // The scroll hint forces the menu bar on even with empty labels, but only after
                // setLeftLabel or setRightLabel has been called.
                if (hasMenuBar) {
                    showScrollHint = true;
                    showMenuBar = true;
                }
            } else {
                visibleCount = size;
            }
        }
        if (selectedIndex < topIndex) {
            topIndex = selectedIndex;
            return;
        }
        // Scrolls just far enough that the selection is the last visible row: selection 7 with 5
        // visible rows gives topIndex 3.
        if (selectedIndex >= topIndex + visibleCount) {
            topIndex = selectedIndex - visibleCount + 1;
        }
    }

    public void addItem(String s) {
        items.addElement(s);
        needsLayout = true;
    }

    public final void setItem(int i, String s) {
        items.setElementAt(s, i);
    }

    /**
     * Subtracting topIndex keeps the selection's offset within the window; the next layout sets it
     * to -1 because the list is then empty.
     */
    public void clear() {
        items.removeAllElements();
        selectedIndex -= topIndex;
        topIndex = 0;
        needsLayout = true;
    }

    /**
     * Wraps: a negative index selects the last item and one past the end selects the first.
     */
    public final void setSelectedIndex(int i) {
        if (i < 0) {
            i = items.size() - 1;
        }
        if (i >= items.size()) {
            i = 0;
        }
        selectedIndex = i;
        needsLayout = true;
    }

    public final int getItemCount() {
        return items.size();
    }

    public final String getSelectedItem() {
        if (selectedIndex >= 0) {
            return (String) items.elementAt(selectedIndex);
        } else {
            return "";
        }
    }

    public final String getItem(int i) {
        if (i > -1 && i < items.size()) {
            return (String) items.elementAt(i);
        } else {
            return "";
        }
    }

    // Returns the part of the item after its first tab.
    public final String getItemDescription(int i) {
        // With no tab, indexOf gives -1, so the whole item is returned.
        String item = (String) items.elementAt(i);
        return item.substring(item.indexOf("\t") + 1);
    }

    public final void addImages(Vector vector) {
        for (int i = 0; i < vector.size(); i++) {
            images.addElement(vector.elementAt(i));
        }
    }

    public final Image getImage(int i) {
        return (Image) images.elementAt(i);
    }

    public final void setLeftLabel(String s) {
        leftLabel = s;
        hasMenuBar = true;
    }

    public final void setRightLabel(String s) {
        rightLabel = s;
        hasMenuBar = true;
    }

    // The menu bar takes 23 pixels at the bottom when shown.
    public final int getAvailableHeight(boolean ignorePadding) {
        // With ignorePadding true only the menu bar is subtracted; paint uses this to clear the
        // background.
        int padding = 0;
        if (!ignorePadding) {
            padding = 2 * vPadding;
        }
        if (showMenuBar) {
            return height - 23 - padding;
        } else {
            return height - padding;
        }
    }

    /**
     * Wraps at both ends, scrolls the window as updateLayout does, then redraws the list itself
     * when mode is 5 and subForm otherwise.
     */
    public final void moveSelection(int i) {
        selectedIndex += i;
        if (i < 0) {
            if (selectedIndex < 0) {
                selectedIndex = getItemCount() - 1;
            }
        } else if (selectedIndex >= getItemCount()) {
            selectedIndex = 0;
        }
        if (selectedIndex < topIndex) {
            topIndex = selectedIndex;
        } else if (selectedIndex >= topIndex + visibleCount) {
            topIndex = selectedIndex - visibleCount + 1;
        }
        if (mode == 5) {
            screen.redraw(this);
        } else {
            screen.redraw(subForm);
        }
    }

    public void setActive(boolean flag) {
        active = flag;
        screen.redraw(subForm);
    }

    /**
     * -1 moves up one item and -2 down one; other key codes are ignored.
     */
    public synchronized void handleKeyAction(int i) {
        if (i == -1) {
            moveSelection(-1);
            return;
        }
        if (i == -2) {
            moveSelection(1);
        }
    }

    public void paint(Graphics g) {
        g.setFont(font);
        g.setColor(fillColor);
        g.fillRect(x, y, width, getAvailableHeight(true));
        // Layout is deferred to paint so several changes cost one recomputation, and visibleCount
        // is zeroed so updateLayout recomputes it.
        if (needsLayout) {
            needsLayout = false;
            visibleCount = 0;
            updateLayout(listWidth, originY);
        }
        if (showMenuBar) {
            g.setColor(screen.barColor);
            g.fillRect(0, originY - 23, listWidth, 23);
            g.setColor(textColor);
            if (leftLabel.length() > 0) {
                g.drawString(leftLabel, hPadding, originY - 23 + 1, Graphics.TOP | Graphics.LEFT);
            }
            if (rightLabel.length() > 0) {
                g.drawString(rightLabel, listWidth - hPadding, originY - 23 + 1, Graphics.TOP | Graphics.RIGHT);
            }
            if (showScrollHint) {
                // Two arrows whose shade shows how many items lie below and above the selection.
                g.setColor(0xffffff);
                g.fillArc(width / 2 - 8 - 4, originY - 23 + 1, 25, 21, 0, 360);
                if (getItemCount() <= 1) {
                    step = 255;
                    itemsBefore = 1;
                    itemsAfter = 1;
                } else {
                    // step spreads 255 over the items: with 6 items it is 51, and selection 2
                    // leaves 3 items after and 2 before.
                    step = 255 / (getItemCount() - 1);
                    itemsAfter = getItemCount() - selectedIndex - 1;
                    itemsBefore = selectedIndex;
                }
                shade = color != 0xffffff ? 2 : 1;
                // A channel whose flag is set is multiplied by shade and clamped to 255; the
                // others use brightFlag, which is 1 only when twice the product reaches 255. For
                // theme 0xff and the numbers above, this arrow gets red and green 153 and blue 306
                // clamped to 255, while the other gets brightFlag 0, so red and green 0 and blue
                // 204.
                brightFlag = 2 * step * itemsAfter >= 255 ? 1 : 0;
                redLevel = (1 - redFlag) * brightFlag + shade * redFlag;
                redLevel *= step * itemsAfter;
                if (redFlag * redLevel > 255) {
                    redLevel = 255;
                }
                greenLevel = (1 - greenFlag) * brightFlag + shade * greenFlag;
                greenLevel *= step * itemsAfter;
                if (greenFlag * greenLevel > 255) {
                    greenLevel = 255;
                }
                blueLevel = (1 - blueFlag) * brightFlag + shade * blueFlag;
                blueLevel *= step * itemsAfter;
                if (blueFlag * blueLevel > 255) {
                    blueLevel = 255;
                }
                g.setColor(redLevel, greenLevel, blueLevel);
                // This triangle points up from the top of the bar and uses itemsAfter; the next
                // one points down and uses itemsBefore.
                g.fillTriangle(width / 2, originY - 23 + 1, width / 2 - 8 - 1, originY - 23 + 8 + 2, width / 2 + 8 + 1, originY - 23 + 8 + 2);
                shade = color != 0xffffff ? 2 : 1;
                brightFlag = 2 * step * itemsBefore >= 255 ? 1 : 0;
                redLevel = (1 - redFlag) * brightFlag + shade * redFlag;
                redLevel *= step * itemsBefore;
                if (redFlag * redLevel > 255) {
                    redLevel = 255;
                }
                greenLevel = (1 - greenFlag) * brightFlag + shade * greenFlag;
                greenLevel *= step * itemsBefore;
                if (greenFlag * greenLevel > 255) {
                    greenLevel = 255;
                }
                blueLevel = (1 - blueFlag) * brightFlag + shade * blueFlag;
                blueLevel *= step * itemsBefore;
                if (blueFlag * blueLevel > 255) {
                    blueLevel = 255;
                }
                g.setColor(redLevel, greenLevel, blueLevel);
                g.fillTriangle(width / 2, originY - 23 + 16 + 5, width / 2 - 8 - 1, originY - 23 + 8 + 4, width / 2 + 8 + 1, originY - 23 + 8 + 4);
            }
        }
    }

    /**
     * Items are stored as strings; the getters cast them back to String.
     */
    private Vector items;
    private Vector images;
    private boolean showMenuBar;
    private boolean showScrollHint;
    /**
     * Set by either label setter and never cleared here; it allows the scroll hint to appear.
     */
    public boolean hasMenuBar;
    private boolean needsLayout;
    public int selectedIndex;
    private String leftLabel;
    private String rightLabel;
    public int topIndex;
    /**
     * Zero means the number of visible rows has not been computed yet.
     */
    public int visibleCount;
    public int listWidth;
    public int originY;
    public int rowHeight;
    public byte margin;
    public byte spacing;
    public byte itemHeight;
    private int itemsAfter;
    private int itemsBefore;
    private int color;
    private int redFlag;
    private int greenFlag;
    private int blueFlag;
    private int redLevel;
    private int greenLevel;
    private int blueLevel;
    private int step;
    private int shade;
    private int brightFlag;
}
