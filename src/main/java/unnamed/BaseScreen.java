package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import CDictVA.CDictVAApp;

/**
 * A full-screen form: places its components by their placement code and paints them.
 * 2: stacked from the top, 3: the bottom bar, 4: fills the room left between them,
 * 5: a pop-up painted over the rest while it is active.
 */
public abstract class BaseScreen extends Canvas {

    public CDictVAApp app;

    // palette, set by the theme; the frame is white in all of them
    public int textColor, borderColor, selectionColor, accentColor, shadowColor, highlightColor, barColor;
    public int frameColor = 0xFFFFFF;
    public byte barStyle;

    /** The bottom y that pop-ups hang from. */
    public int menuAnchor;

    private Vector components = new Vector();

    public BaseScreen() {
        // Full screen mode lets relayout share out the whole display height.
        setFullScreenMode(true);
    }

    public void addComponent(Component c, byte mode) {
        c.mode = mode;
        components.addElement(c);
        relayout();
    }

    /**
     * Two passes: the first stacks mode 2 from the top and mode 3 from the bottom in the order
     * added; the second fills mode 4 and hangs mode 5, which both need the final top and bottom.
     */
    public void relayout() {
        int top = 0;
        int bottom = getHeight();
        for (int i = 0; i < components.size(); i++) {
            Component c = (Component) components.elementAt(i);
            c.x = c.marginLeft;
            c.width = getWidth() - c.marginLeft - c.marginRight;
            if (c.mode == 2) {
                c.y = top + c.marginTop;
                top = c.y + c.height + c.marginBottom;
            } else if (c.mode == 3) {
                c.y = bottom - c.marginBottom - c.height;
                bottom = c.y - c.marginTop;
            }
        }
        // menuAnchor is the top of the lowest stacked bar, the bottom of the free room.
        menuAnchor = bottom;
        for (int i = 0; i < components.size(); i++) {
            Component c = (Component) components.elementAt(i);
            if (c.mode == 4) {
                c.y = top + c.marginTop;
                c.height = bottom - c.marginBottom - c.y;
            } else if (c.mode == 5) {
                // A pop-up keeps its own height and ends at menuAnchor; its margins don't move it.
                c.y = bottom - c.height;
            }
            c.updateLayout(c.width, c.y + c.height);
        }
    }

    /** Repaints the component's area; null: the whole screen. */
    public void redraw(Component c) {
        if (c == null) {
            repaint();
        } else {
            repaint(c.x, c.y, c.width, c.height);
        }
    }

    /**
     * The whole screen is repainted because a closed pop-up may have covered any part of it.
     */
    public void dismissMenu() {
        for (int i = 0; i < components.size(); i++) {
            Component c = (Component) components.elementAt(i);
            if (c.mode == 5) {
                c.active = false;
            }
        }
        repaint();
    }

    public void refresh() {
        repaint();
    }

    public void onSelectionChanged(Component c, int index, boolean execute) {
    }

    public void commitInput(int keyCode) {
    }

    /**
     * Active pop-ups are painted in a second pass, so they cover every other component.
     */
    public void paint(Graphics g) {
        g.setColor(frameColor);
        g.fillRect(0, 0, getWidth(), getHeight());
        for (int i = 0; i < components.size(); i++) {
            Component c = (Component) components.elementAt(i);
            if (c.mode != 5) {
                c.paint(g);
            }
        }
        for (int i = 0; i < components.size(); i++) {
            Component c = (Component) components.elementAt(i);
            if (c.mode == 5 && c.active) {
                c.paint(g);
            }
        }
    }
}
