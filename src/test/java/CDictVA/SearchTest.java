/*
 * Checks typing, paging, the entry screen and the search keys against the bundled sample entries.
 * Key codes 48 to 57 are the digits; the negative ones are navigation and soft keys as the search
 * and entry screens handle them.
 */
package CDictVA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.SearchDetailForm;
import unnamed.SearchForm;
import unnamed.TextBlock;

public class SearchTest extends PhoneTest {

    @Test
    public void typingAWordListsTheHeadwordsFromItAndTheClearKeyDeletesALetter() {
        // Key 2 twice gives 'b' and key 6 three times gives 'o', so the list starts at "bo". -7
        // then deletes one letter, and a held -7 clears the field, which lists from the first
        // entry.
        press(app.searchForm::keyPressed, 50, 50, 54, 54, 54);
        assertEquals("bo", app.searchForm.inputField.getText());
        assertEquals("bo", app.searchForm.resultList.getItem(0));
        assertEquals("ca", app.searchForm.resultList.getItem(1));
        press(app.searchForm::keyPressed, -7);
        assertEquals("b", app.searchForm.inputField.getText());
        assertEquals("ban", app.searchForm.resultList.getItem(0));
        press(app.searchForm::keyRepeated, -7);
        assertEquals("", app.searchForm.inputField.getText());
        assertEquals("an", app.searchForm.resultList.getItem(0));
    }

    @Test
    public void keypadRules() throws InterruptedException {
        // Key 2 types 'a' and holding it turns that into '2'; key 8 pressed again after more than
        // a second adds a second 't' instead of cycling the first.
        press(app.searchForm::keyPressed, 50);
        press(app.searchForm::keyRepeated, 50);
        assertEquals("held: its digit", "2", app.searchForm.inputField.getText());
        press(app.searchForm::keyPressed, 56);
        Thread.sleep(1100);
        press(app.searchForm::keyPressed, 56);
        assertEquals("the same key after a second: a new letter", "2tt", app.searchForm.inputField.getText());
        // Two moves left put the cursor after '2', where key 0 inserts a space.
        press(app.searchForm::keyPressed, -3, -3, 48);
        assertEquals("typed at the cursor", "2 tt", app.searchForm.inputField.getText());
    }

    @Test
    public void pagingMovesTheListByItsSizeAndStopsAtTheEnds() {
        // -2 moves focus into the list; -4 and -3 page forward and back, and paging back stops at
        // the first page.
        press(app.searchForm::keyPressed, -2);
        assertTrue(app.searchForm.resultList.active);
        press(app.searchForm::keyPressed, -4);
        assertEquals("cam on", app.searchForm.resultList.getItem(0));
        press(app.searchForm::keyPressed, -3, -3);
        assertEquals("an", app.searchForm.resultList.getItem(0));
        press(app.searchForm::keyPressed, -1);
        assertTrue("up from the top: back to the field", app.searchForm.inputField.active);

        // For "x" the last page holds 3 entries, paging forward from it keeps it, and -3 goes back
        // one page.
        press(app.searchForm::keyPressed, 57, 57, -2, -4);
        assertEquals(3, app.searchForm.resultList.getItemCount());
        assertEquals("xe", app.searchForm.resultList.getItem(0));
        press(app.searchForm::keyPressed, -3);
        assertEquals("nha", app.searchForm.resultList.getItem(0));
    }

    @Test
    public void anEntryShowsItsDefinitionAndTheNextAndPreviousOnesAndBackSelectsIt() throws Exception {
        // Two -2 presses select the second item and -7 opens it. On the entry screen, -4 steps to
        // the next entry and the later keys wrap to the page's last entry, which stays selected as
        // index 9 after -5.
        press(app.searchForm::keyPressed, -2, -2, -7);
        SearchDetailForm entry = shown(SearchDetailForm.class);
        assertEquals("anh", text(entry.headwordItem));
        assertEquals("* danh tu\n- elder brother\n- you (to a young man)\n  + vd: anh trai = elder brother",
                text(entry.definitionItem));
        press(entry::keyPressed, -4);
        assertEquals("ao", text(entry.headwordItem));
        press(entry::keyPressed, -6, -6, -3);
        assertEquals("wraps to the end of the list", "ca", text(entry.headwordItem));
        press(entry::keyPressed, -5);
        shown(SearchForm.class);
        assertEquals(9, app.searchForm.resultList.selectedIndex);
        press(app.searchForm::keyPressed, -5, -5);
        assertEquals("ca", text(shown(SearchDetailForm.class).headwordItem));

        // A blank line in a definition must not stop the lines after it from being painted.
        assertFalse("a blank line: the lines after it show too",
                Arrays.equals(painted(entry.definitionItem, "- a\n\n- b"), painted(entry.definitionItem, "- a\n\n")));
    }

    private static int[] painted(TextBlock block, String text) {
        block.setText(text);
        // The image reaches one pixel past the block so that nothing of the block is cut off.
        Image image = Image.createImage(block.x + block.width, block.y + block.height + 1);
        block.paint(image.getGraphics());
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return pixels;
    }

    @Test
    public void searchRules() {
        assertEquals("nguoiviets", app.searchKey("Ngu7o72i-Vie65t's"));
        // Decoding must find a code that sits inside a longer run of characters.
        assertEquals("a code inside a longer one", "tất ươ", app.uniConvert.decodeTokens("ta61t u7o7"));

        // Key 9 four times gives "z", which sorts after every entry's key, so the list is empty;
        // -2 and -5 then leave the focus in the field and the search screen showing.
        press(app.searchForm::keyPressed, 57, 57, 57, 57);
        assertEquals("z", app.searchForm.inputField.getText());
        assertEquals("past the last entry: an empty list", 0, app.searchForm.resultList.getItemCount());
        press(app.searchForm::keyPressed, -2, -5);
        assertTrue(app.searchForm.inputField.active);
        assertTrue(app.searchForm.isShown());
    }
}
