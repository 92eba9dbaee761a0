package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The soft-key bar: buttons on the left (0), the right (1) and in the centre (4).
 * The screen's barStyle is taken for the one style there is: a plain filled bar.
 */
public final class CommandBar extends Component {

    private Vector buttons = new Vector();

    /**
     * style is not kept: every bar is painted as a plain fill in fillColor.
     */
    public CommandBar(BaseScreen screen, byte style, int height) {
        this.screen = screen;
        this.height = height;
    }

    public void addButton(TextBlock button, byte mode) {
        button.mode = mode;
        buttons.addElement(button);
    }

    // the centre button takes the room between the left and right ones, so it comes last
    public void updateLayout(int width, int originY) {
        // left and right close in as side buttons are placed. Example: width 240, a 40-wide left
        // button at margin 2 gives left = 42; a 50-wide right button at margin 2 gives x = 188;
        // the centre gets 42 to 188, width 146.
        int left = x;
        int right = x + width;
        for (int i = 0; i < buttons.size(); i++) {
            TextBlock b = (TextBlock) buttons.elementAt(i);
            // Each button is centred vertically in the bar.
            b.y = y + (height - b.height) / 2;
            if (b.mode == 0) {
                b.x = x + b.marginLeft;
                left = b.x + b.width;
            } else if (b.mode == 1) {
                b.x = right - b.marginRight - b.width;
                right = b.x;
            } else {
                b.x = left;
                b.width = right - left;
            }
        }
    }

    public void refreshButtons() {
        // The current width and y are reused, so the bar must already have been placed by its
        // screen.
        updateLayout(width, y + height);
        screen.redraw(this);
    }

    public void paint(Graphics g) {
        g.setColor(fillColor);
        g.fillRect(x, y, width, height);
        for (int i = 0; i < buttons.size(); i++) {
            ((TextBlock) buttons.elementAt(i)).paint(g);
        }
    }
}
