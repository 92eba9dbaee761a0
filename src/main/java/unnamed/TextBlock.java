/*
 * A text widget that either draws one line on a filled background or wraps its text and shows a
 * scrolled window of lines with a scroll bar. Wrapping is lazy: wrapText stores line-end offsets
 * into text as a space-separated decimal string in breakIndexes. setText clears that string, and
 * the next paint re-wraps before drawing the lines from scrollOffset onward. scrollUp and
 * scrollDown only move scrollOffset and report whether it changed; repainting is left to the
 * caller.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextBlock extends Component {

    private String text             = null;
    private String segmentText      = null;
    private String breakIndexes     = null;
    private int    scrollOffset     = 0;
    private int    lineIndex        = 0;
    private int    lineCount        = 0;
    private int    visibleLines     = 1; // 1: single line, 0: derive from height
    private boolean highlighted     = false;
    public byte alignment         = 1; // 0: centre, 1: left, 2: right
    /**
     * Computed during construction with the inherited font and vPadding; the constructors
     * recompute it after vPadding is set to 4.
     */
    private int    lineHeight       = font.getHeight() + vPadding;
    /**
     * Pixels the scroll thumb moves per step of scrollOffset; wrapText sets it.
     */
    private int    scrollStep;
    private int    scrollBarWidth   = 3;

    // -- runtime control variables
    private int    segmentStart;
    private int    segmentEnd;
    private int    prevEnd;
    private int    segmentStop;

    public TextBlock(BaseScreen baseScreen, String s) {
        this(baseScreen, s, 0, 0);
        height = lineHeight = font.getHeight() + vPadding;
    }

    public TextBlock(BaseScreen baseScreen, String s, int left, int top) {
        super();
        screen = baseScreen;
        text = s;
        x = left;
        y = top;
        hPadding = 4;
        vPadding = 4;
        height = lineHeight = font.getHeight() + vPadding;
        // inherits baseScreen's frameColor
        fillColor = baseScreen.frameColor;
        hasBorder = false;
    }

    public final void updateLayout(int newWidth, int newOriginY) {

        if (mode == 4 && highlighted) {
            // Only a highlighted block in mode 4 is affected. It ignores both arguments and counts
            // whole lines in the full height, e.g. 100 / 20 = 5.
            visibleLines = height / lineHeight;
        }
    }

    public final boolean scrollUp() {
        if (scrollOffset > 0) {
            scrollOffset--;
            return true;
        }
        return false;
    }

    public final boolean scrollDown() {
        if (scrollOffset + visibleLines < lineCount) {
            scrollOffset++;
            return true;
        }
        return false;
    }

    public final void setText(String t) {
        text = t;
        // Width follows the text only in modes 0 and 1; other modes keep their width. Clearing
        // breakIndexes makes the next paint re-wrap, and the scroll returns to the top.
        if ((mode == 0 || mode == 1) && t.length() > 0) {
            width = font.stringWidth(t) + hPadding;
        }
        breakIndexes = null;
        scrollOffset = 0;
    }

    public final void setFont(int fontFace, int fontStyle, int fontSize) {
        font = Font.getFont(fontFace, fontStyle, fontSize);
        // Small fonts get 2 pixels of padding instead of vPadding. Either way, height is reset to
        // one line.
        if (fontSize == Font.SIZE_SMALL) {
            height = lineHeight = font.getHeight() + 2;
        } else {
            height = lineHeight = font.getHeight() + vPadding;
        }
    }

    public final void setHighlighted(boolean flag) {
        highlighted = flag;
        // visibleLines 0 sends paint down the multi-line branch, which derives the count from the
        // height.
        visibleLines = 0;
    }

    private int textX(String s) {
        // Empty text sits at the left padding. Centred text starts at (width - text width) / 2,
        // e.g. (120 - 60) / 2 = 30, shifted left by the scroll bar width while wrapped lines
        // outnumber visible ones. Right-aligned text keeps hPadding from the right edge.
        if (s.length() == 0) {
            return hPadding;
        }
        switch (alignment) {
        case 0:
            if (highlighted = lineCount > visibleLines) {
                return (width - font.stringWidth(s)) / 2 - scrollBarWidth;
            }
            return (width - font.stringWidth(s)) / 2;

        case 1:
            return hPadding;

        case 2:
            if (highlighted = lineCount > visibleLines) {
                return width - font.stringWidth(s) - hPadding - scrollBarWidth;
            }
            return width - font.stringWidth(s) - hPadding;

        default:
            return hPadding;
        }
    }

    private void wrapText() {
        // One leading newline is dropped so the first line does not come out empty.
        if (text.charAt(0) == '\n')
        text = text.substring(1);
        // Width 120 with hPadding 4 leaves 120 - 2 * (4 + 3) = 106 pixels per line.
        int maxWidth = width - 2*(hPadding + scrollBarWidth);
        int start = 0;
        int stop = text.length();

        breakIndexes = "";
        lineCount = 0;
        do {
            int index = 0;
            int spaceIndex = -1;
            // The prefix grows one character at a time while it is narrower than maxWidth.
            // spaceIndex remembers the position after the last space, slash or full stop, so that
            // character stays at the end of its line.
            for (; start + index < stop && font.stringWidth(text.substring(start, start + index)) < maxWidth; index++) {
                if (text.charAt(start + index) == '\n') {
                    // A newline ends the line at the newline's own offset, which is the offset
                    // recorded. The next line's text then begins with that newline, which paint
                    // strips, and -2 stops the step below from recording a second break.
                    start += index;
                    breakIndexes = breakIndexes + String.valueOf(start) + " ";
                    start += 1;
                    spaceIndex = -2; // stop index wrapping
                    break;
                }
                if (text.charAt(start + index) == ' '
                    || text.charAt(start + index) == '/'
                    || text.charAt(start + index) == '.') {
                    spaceIndex = start + index + 1;
                }
            }
            if (spaceIndex != -2) {
                // With no break character, or at the end of the text, the line is cut where the
                // prefix stopped; otherwise it ends after the last break character. Each pass adds
                // exactly one offset, so lineCount matches the number of entries.
                if (spaceIndex == -1 || start + index >= stop) {
                    start += index;
                    breakIndexes = breakIndexes + String.valueOf(start) + " ";
                } else {
                    breakIndexes = breakIndexes + String.valueOf(spaceIndex) + " ";
                    start = spaceIndex;
                }
            }
            lineCount++;
        } while (start < stop);
        if (lineCount > visibleLines) {
            // Example: height 100, 10 lines and 5 visible give 100 / 7 = 14 pixels per step, and
            // paint then draws a thumb 100 - 14 * 5 = 30 tall.
            scrollStep = height / (lineCount - visibleLines + 2);
        }
    }

    public final void paint(Graphics g) {
        g.setFont(font);
        if (visibleLines != 1) {
            if (breakIndexes == null) {
                wrapText();
            }

            if (visibleLines == 0) {
                visibleLines = (height - 2 * vPadding) / lineHeight;
            }

            if (highlighted) {
                g.setColor(fillColor);
                g.fillRect(x, y, width, height);
            }

            segmentStop = 0;
            segmentEnd = 0;
            lineIndex = 0;
            do {
                // Each pass reads the next number. For "12 25 " the first pass takes "12", ending
                // at the space at index 2, and the next trims " 25". Finding no further space ends
                // the loop.
                segmentStart = segmentEnd;
                segmentEnd = breakIndexes.indexOf(" ", segmentStart + 1);
                if (segmentEnd <= 0) {
                    break;
                }
                try {
                    prevEnd = segmentStop;
                    segmentStop = Integer.parseInt(breakIndexes.substring(segmentStart, segmentEnd).trim());
                } catch (NumberFormatException e) {
                    break;
                }
                // Lines above scrollOffset are parsed but not drawn, so prevEnd holds the right
                // start offset when the first visible line arrives.
                if (lineIndex - scrollOffset >= 0) {
                    segmentText = text.substring(prevEnd, segmentStop);
                    if (segmentText.charAt(0) == '\n') {
                        segmentText = segmentText.substring(1);
                    }

                    // An empty line is skipped, but continue in a do-while still runs the loop
                    // condition, so the line keeps its row.
                    if (segmentText.length() == 0) continue;
                    // Lines beginning with '*' are drawn in the screen's highlight colour.
                    if (segmentText.charAt(0) == '*') {
                        g.setColor(screen.highlightColor);
                    } else {
                        g.setColor(textColor);
                    }
                    g.drawString(segmentText, x + textX(segmentText), y + 2 * vPadding + (lineIndex - scrollOffset) * lineHeight + 1, Graphics.TOP | Graphics.LEFT);
                }
            } while (++lineIndex - scrollOffset < visibleLines);
            // The track fills the right strip in selectionColor. The thumb moves down scrollStep
            // pixels per scrolled line.
            if (lineCount > visibleLines) {
                g.setColor(screen.selectionColor);
                g.fillRect(x + width - scrollBarWidth, y, scrollBarWidth, height);
                g.setColor(screen.accentColor);
                g.fillRect(x + width - scrollBarWidth, y + scrollStep * scrollOffset, scrollBarWidth, height - scrollStep * (lineCount - visibleLines));
            }
        } else {
            // Single-line mode always fills its background, whereas the wrapped mode fills only
            // when highlighted.
            g.setColor(fillColor);
            g.fillRect(x, y, width, height);
            g.setColor(textColor);
            g.drawString(text, x + textX(text), y + 1, Graphics.TOP | Graphics.LEFT);
        }
        if (hasBorder) {
            g.setColor(screen.borderColor);
            g.drawRect(x, y, width - 1, height);
        }
    }
}
