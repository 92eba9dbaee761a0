package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A widget of a screen: its place, colours and focus.
 */
public abstract class Component {

    public int x, y, width, height;
    public Font font = Font.getDefaultFont();
    public int textColor = 0x000000;
    public int lineColor = 0xC0C0C0;
    public int fillColor = 0xFFFFFF;
    public int hPadding = 2;
    public int vPadding = 2;

    /** Placement code given to BaseScreen.addComponent or CommandBar.addButton. */
    public byte mode;
    public boolean active;
    public boolean hasBorder;
    public BaseScreen screen;

    /** The part of the screen to repaint for this component; null: the whole screen. */
    public Component subForm;

    // margins kept for the layout
    int marginLeft, marginRight, marginTop, marginBottom;

    public void setMargins(int left, int right, int top, int bottom) {
        marginLeft = left;
        marginRight = right;
        marginTop = top;
        marginBottom = bottom;
    }

    public void setActive(boolean flag) {
        active = flag;
        // screen must be set before the first setActive.
        screen.redraw(subForm);
    }

    public abstract void paint(Graphics g);

    /** Called after the screen has placed the component: its width and its bottom y. */
    public void updateLayout(int width, int originY) {
    }
}
