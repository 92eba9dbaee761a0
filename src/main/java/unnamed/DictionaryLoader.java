/*
 * Loads a dictionary's lookup data from a stream, then converts text with it. The header's length
 * pairs say how many bytes to take for each of eight sections. These are read back to back from
 * one stream, passed through decodeString, and split into category, character-key, token and table
 * entries. After construction, decodeTokens turns token codes back into characters of charKeys,
 * translateChars maps characters of charKeys to their token values, and formatText lays out an
 * entry using the category codes, with replaceAll doing every substitution.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DictionaryLoader {

    /**
     * Builds a loader holding only the default labels; with no categories loaded, formatText must
     * only be given empty text.
     */
    public DictionaryLoader() {
        charKeys = "";
        sourceLabel = "";
        author = "Nguyen Van Binh";
        about = "   \n   \n   \nV–E Dictionary\nVersion 1.4.07.00\n-------------\nCopyright @Example Corp 2006\nPowered by Acme Software Co. (ACS)\nwww.acme.example";
        // Capacity is fixed: at most 135 token codes and values and 10 categories can be stored,
        // and a longer section overflows these arrays.
        tokenCodes = new String[135];
        tokenValues = new String[135];
        categoryNames = new String[10];
        categoryCodes = new String[10];
        count = 0;
        tokenCount = 0;
        valueCount = 0;
        categoryCount = 0;
    }

    public DictionaryLoader(InputStream input, byte header[], String tables[][]) {
        charKeys = "";
        sourceLabel = "";
        author = "Nguyen Van Binh";
        about = "   \n   \n   \nV–E Dictionary\nVersion 1.4.07.00\n-------------\nCopyright @Example Corp 2006\nPowered by Acme Software Co. (ACS)\nwww.acme.example";
        tokenCodes = new String[135];
        tokenValues = new String[135];
        categoryNames = new String[10];
        categoryCodes = new String[10];
        count = 0;
        tokenCount = 0;
        valueCount = 0;
        categoryCount = 0;
        // Section lengths are stored as pairs of base-125 digits, starting at offset 8.
        int offset = 8;
        // Each length is 125 times the first byte plus the second, so bytes 2 and 30 give 280;
        // Java bytes are signed, so each byte is expected in 0..127.
        int categoriesSize = 125 * header[offset] + header[offset + 1];
        offset += 2;
        int charKeysSize = 125 * header[offset] + header[offset + 1];
        offset += 2;
        int sourceLabelSize = 125 * header[offset] + header[offset + 1];
        offset += 2;
        int titleSize = 125 * header[offset] + header[offset + 1];
        offset += 2;
        int valuesSize = 125 * header[offset] + header[offset + 1];
        offset += 2;
        int codesSize = 125 * header[offset] + header[offset + 1];
        offset += 2;
        int tablesSize = 125 * header[offset] + header[offset + 1];
        offset += 2;
        // The eight pairs end at offset 23, so the header needs at least 24 bytes.
        int authorSize = 125 * header[offset] + header[offset + 1];
        // Each category entry is a one-character code followed by its name, terminated by '|'.
        rawText = decodeString(readBytes(input, categoriesSize));
        token = "";
        count = 0;
        for (; count < rawText.length(); count++) {
            piece = rawText.substring(count, count + 1);
            if (piece.endsWith("|")) {
                // An entry like "Xname|" yields code "X" and name "name"; the entry needs at least
                // one character before '|'.
                categoryCodes[categoryCount] = token.substring(0, 1);
                categoryNames[categoryCount++] = token.substring(1);
                token = "";
            } else {
                token += piece;
            }
        }

        charKeys = decodeString(readBytes(input, charKeysSize));
        sourceLabel = decodeString(readBytes(input, sourceLabelSize));
        title = decodeString(readBytes(input, titleSize));

        // Values and codes are space-terminated lists that line up with charKeys: the value or
        // code at index i belongs to the character at index i.
        rawText = decodeString(readBytes(input, valuesSize));
        count = 0;
        for (; count < rawText.length(); count++) {
            piece = rawText.substring(count, count + 1);
            if (piece.endsWith(" ")) {
                tokenValues[valueCount++] = token;
                token = "";
            } else {
                token += piece;
            }
        }

        rawText = decodeString(readBytes(input, codesSize));
        count = 0;
        for (; count < rawText.length(); count++) {
            piece = rawText.substring(count, count + 1);
            if (piece.endsWith(" ")) {
                tokenCodes[tokenCount++] = token;
                token = "";
            } else {
                token += piece;
            }
        }

        // Comma-separated cells; a line break moves on to the second row.
        int row = 0;
        int column = 0;
        rawText = decodeString(readBytes(input, tablesSize));
        count = 0;
        for (; count < rawText.length(); count++) {
            piece = rawText.substring(count, count + 1);
            if (piece.endsWith(",")) {
                // Only two rows are filled: every line break sets row to 1, so later lines
                // overwrite the second row from column 0 again, and a cell not followed by a comma
                // is not stored.
                tables[row][column++] = token;
                token = "";
            } else if (piece.charAt(0) == '\r' || piece.charAt(0) == '\n') {
                row = 1;
                column = 0;
            } else {
                token += piece;
            }
        }

        // ';' becomes an indented dash line and '|' a blank line followed by a bullet, turning the
        // author section into a list.
        author = decodeString(readBytes(input, authorSize));
        author = replaceAll(author, ";", "\n - ");
        author = replaceAll(author, "|", "\n   \n* ");
    }

    /**
     * Any exception from ResourceDecoder or the UTF-8 conversion yields an empty string, so a bad
     * section loads as empty instead of aborting construction.
     */
    private String decodeString(byte data[]) {
        try {
            byte decoded[] = ResourceDecoder.decode(data);
            ByteArrayInputStream in = new ByteArrayInputStream(decoded);
            // The first 7 bytes of the decoded data are not part of the text.
            in.skip(7L);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte buffer[] = new byte[128];
            int read = 0;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            return new String(out.toByteArray(), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Copies exactly length bytes one at a time, returning an empty array for zero or less; after
     * an IOException the bytes gathered so far are returned, so the result can be shorter than
     * asked.
     */
    private byte[] readBytes(InputStream input, int length) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] single = new byte[1];
        try {
            for (int j = 0; j < length; j++) {
                // Keep reading until a byte is actually delivered.
                while (input.read(single) != 1) {
                }
                out.write(single, 0, 1);
            }
        } catch (IOException e) {
        }
        return out.toByteArray();
    }

    /**
     * Every category code except the last becomes a '*' line with the category name plus a dash
     * line, while the last code gets only the dash line. ";;" is handled before ";" so a double
     * semicolon starts a new line instead of becoming "; ; ".
     */
    public final String formatText(String text) {
        if (text.length() == 0) {
            return "";
        }
        for (int i = 0; i < categoryCount - 1; i++) {
            text = replaceAll(text, categoryCodes[i], "\n* " + categoryNames[i] + "\n- ");
        }

        text = replaceAll(text, categoryCodes[categoryCount - 1], "\n- ");
        text = replaceAll(text, ";;", "\n- ");
        text = replaceAll(text, ",", ", ");
        text = replaceAll(text, ";", "; ");
        text = replaceAll(text, "{", "\n  + vd: ");
        text = replaceAll(text, "=", " = ");
        return text;
    }

    /**
     * Copies the text between matches left to right, so inserted text is never rescanned:
     * replacing "a" with "aa" in "aba" gives "aabaa", and in "aaa" the target "aa" matches only
     * the first two characters.
     */
    public final String replaceAll(String text, String target, String replacement) {
        int start = 0;
        int found = 0;
        StringBuffer buffer = new StringBuffer();

        do {
            if ((found = text.indexOf(target, start)) < 0) {
                break;
            }
            buffer.append(text.substring(start, found));
            buffer.append(replacement);
            start = found + target.length();
        } while (true);

        buffer.append(text.substring(start));
        return buffer.toString();
    }

    /**
     * Each character found in charKeys is replaced by the value at the same index, or by its first
     * character when firstLetterOnly is set; characters not in charKeys pass through unchanged.
     */
    public final String translateChars(String text, boolean firstLetterOnly) {
        String result = "";
        int k = text.length();
        String ch;
        for (int i = 0; i < k; i++) {
            ch = text.substring(i, i + 1);
            int index = charKeys.indexOf(ch);

            if (index < 0) {
                result = result + ch;
            } else {
                if (firstLetterOnly) {
                    result = result + tokenValues[index].substring(0, 1);
                } else {
                    result = result + tokenValues[index];
                }
            }
        }
        return result;
    }

    public final String decodeTokens(String text) {
        String result = "";
        String padding = "";
        // Replace each token with '|' and its zero-padded three-digit index, longest indices first.
        for (int i = tokenCount - 1; i >= 0; i--) {
            if (i == 99) {
                padding = "0";
            }
            if (i == 9) {
                padding = "00";
            }
            String marker = "|" + padding + String.valueOf(i);

            text = replaceAll(text, tokenCodes[i], marker);
        }

        int k = text.length();
        for (int j = 0; j < k; j++) {
            String ch = text.substring(j, j + 1);

            if (!ch.equals("|")) {
                result = result + ch;
            } else {
                // The three digits after '|' are the charKeys index, and j skips them so they are
                // not copied; any '|' already in the input is read the same way.
                int index = Integer.parseInt(text.substring(j + 1, j + 4));
                result = result + charKeys.substring(index, index + 1);
                j += 3;
            }
        }
        return result;
    }

    /**
     * rawText, token, piece and count are scratch state shared by the constructor's parsing loops.
     */
    private String rawText;
    public String charKeys;
    public String title;
    public String sourceLabel;
    public String author;
    public String about;
    private String token;
    private String piece;
    private int count;
    private String tokenCodes[];
    private String tokenValues[];
    private String categoryNames[];
    private String categoryCodes[];
    private int tokenCount;
    private int valueCount;
    private int categoryCount;
}
