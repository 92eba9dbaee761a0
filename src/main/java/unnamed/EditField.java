/*
 * Keeps the text and cursor of a one-line input typed on a phone keypad. handleKeyAction inserts a
 * letter at the cursor. When the same digit key comes again within a second, it instead cycles the
 * letter before the cursor through that key's letters and digit. repeatKey turns a held key's
 * letter into its digit. Every change is reported to the screen through commitInput(-1) and
 * repainted. paint draws the label line above a box whose text slides left to keep the cursor
 * visible.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A labelled one-line text field typed on the keypad: letters by multi-tap,
 * or digits only in input mode 2.
 */
public final class EditField extends Component {

    /**
     * Indexed by digit: key 0 types a space, and key 1 has no letters, so it types only its digit.
     */
    private static final String[] LETTERS = {" ", "", "abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz"};

    public String label;
    public int maxLength = 3;
    public int inputMode;
    private String text;
    private int cursor;
    private int lastKey;
    private long lastTime;

    public EditField(BaseScreen screen, String label, String text, int x, int y, byte inputMode,
                     boolean border, boolean active) {
        this.screen = screen;
        this.label = label;
        this.text = text == null ? "" : text;
        this.x = x;
        this.y = y;
        this.inputMode = inputMode;
        this.hasBorder = border;
        this.active = active;
        cursor = this.text.length();
        // Two lines: one for the label and one for the text box.
        height = 2 * (font.getHeight() + vPadding);
    }

    public String getText() {
        return text;
    }

    public void setText(String t) {
        text = t;
        cursor = t.length();
        // Clearing lastKey makes the next digit start a new letter instead of cycling one.
        lastKey = 0;
        screen.redraw(subForm);
    }

    public void clear() {
        text = "";
        cursor = 0;
        lastKey = 0;
        changed();
    }

    public void handleKeyAction(int key) {
        long now = System.currentTimeMillis();
        if (key >= Canvas.KEY_NUM0 && key <= Canvas.KEY_NUM9) {
            // The cycle is the key's letters followed by its digit, for example "abc2" for key 2;
            // in input mode 2 it is the digit alone, so every press inserts it.
            String cycle = (inputMode == 2 ? "" : LETTERS[key - Canvas.KEY_NUM0]) + (char) key;
            if (key == lastKey && now - lastTime < 1000 && cycle.length() > 1) {
                // the same key again: its next letter in place of the last one
                char next = cycle.charAt((cycle.indexOf(text.charAt(cursor - 1)) + 1) % cycle.length());
                text = text.substring(0, cursor - 1) + next + text.substring(cursor);
            } else if (text.length() < maxLength) {
                text = text.substring(0, cursor) + cycle.charAt(0) + text.substring(cursor);
                cursor++;
            } else {
                return;
            }
            lastKey = key;
            lastTime = now;
            changed();
            return;
        }
        // Any other key ends the multi-tap, so the next digit starts a new letter.
        lastKey = 0;
        if (key == -8 && cursor > 0) {
            text = text.substring(0, cursor - 1) + text.substring(cursor);
            cursor--;
            changed();
        } else if (key == -3 && cursor > 0) {
            cursor--;
            screen.redraw(subForm);
        } else if (key == -4 && cursor < text.length()) {
            cursor++;
            screen.redraw(subForm);
        }
    }

    /** A held digit key types its digit in place of the letter its press typed. */
    public void repeatKey(int key) {
        if (key == lastKey) {
            // lastKey is cleared, so further repeats of the same hold change nothing more.
            text = text.substring(0, cursor - 1) + (char) key + text.substring(cursor);
            lastKey = 0;
            changed();
        }
    }

    public void releaseKey(int key) {
        // nothing to finish: a multi-tap letter is taken when the next key comes or its second is over
    }

    private void changed() {
        // commitInput(-1) lets the screen react to each change of the text.
        screen.commitInput(-1);
        screen.redraw(subForm);
    }

    public void paint(Graphics g) {
        int lineHeight = font.getHeight() + vPadding;
        int boxY = y + lineHeight;
        g.setFont(font);
        g.setColor(textColor);
        g.drawString(label, x + hPadding, y + vPadding / 2, Graphics.TOP | Graphics.LEFT);
        g.setColor(fillColor);
        g.fillRect(x, boxY, width, lineHeight);
        // keep the cursor in view
        int cursorX = font.stringWidth(text.substring(0, cursor));
        // shift is how far the cursor lies past the box width less three paddings. With width 60,
        // hPadding 2 and cursorX 70, the text moves 16 pixels left.
        int shift = Math.max(0, cursorX - width + 3 * hPadding);
        // Clipping to the box hides the shifted text outside it; the clip is set back to the whole
        // screen afterwards.
        g.setClip(x, boxY, width, lineHeight);
        g.setColor(textColor);
        g.drawString(text, x + hPadding - shift, boxY + vPadding / 2, Graphics.TOP | Graphics.LEFT);
        if (active) {
            g.drawLine(x + hPadding - shift + cursorX, boxY + 2, x + hPadding - shift + cursorX, boxY + lineHeight - 3);
        }
        g.setClip(0, 0, screen.getWidth(), screen.getHeight());
        if (hasBorder) {
            g.setColor(active ? screen.borderColor : lineColor);
            g.drawRect(x, boxY, width - 1, lineHeight - 1);
        }
    }
}
