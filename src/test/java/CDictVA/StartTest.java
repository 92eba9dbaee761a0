/*
 * Checks the first screen after start, the menu's about, help and cancel entries, and exit.
 */
package CDictVA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.MainMenuForm;
import unnamed.SearchForm;

public class StartTest extends PhoneTest {

    @Test
    public void startShowsTheSearchScreenWithTheDataTitle() throws Exception {
        // The title comes from the data file through DictionaryLoader.
        assertEquals("CDict V-E", text(app.searchForm.titleItem));
        assertEquals("Input Word:", app.searchForm.inputField.label);
        assertTrue(app.searchForm.inputField.active);
        assertEquals(10, app.searchForm.resultList.getItemCount());
        assertEquals("an", app.searchForm.resultList.getItem(0));
    }

    @Test
    public void theMenuOpensAboutAndHelpAndCancelClosesIt() throws Exception {
        // -6 opens the menu; -2 then moves to its second item and -5 opens the about text.
        press(app.searchForm::keyPressed, -6);
        assertTrue(app.searchForm.menu.active);
        press(app.searchForm::keyPressed, -2, -5);
        MainMenuForm about = shown(MainMenuForm.class);
        String text = text(about.aboutItem);
        assertTrue(text, text.contains("Version 1.4.07.00\n"));
        assertTrue(text, text.contains("\nData: CDictVA V-E word list\n   \n* Program\n - Nguyen Van Binh\n"));
        // -2 scrolls the text down, so scrollUp can then move it back.
        press(about::keyPressed, -2);
        assertTrue("scrolled down", about.aboutItem.scrollUp());
        press(about::keyPressed, -5);
        shown(SearchForm.class);

        // Key 3 in the menu opens help directly.
        press(app.searchForm::keyPressed, -6, 51);
        assertTrue(text(shown(MainMenuForm.class).aboutItem).startsWith("Type a word on the keypad:"));
        press(about::keyPressed, -5);
        shown(SearchForm.class);

        // -6 a second time closes the menu and leaves the focus on the field.
        press(app.searchForm::keyPressed, -6, -6);
        assertFalse(app.searchForm.menu.active);
        assertTrue(app.searchForm.inputField.active);
    }

    @Test
    public void exitEndsTheMidlet() {
        press(app.searchForm::keyPressed, -6);
        // Key 4 in the menu exits, so the emulator no longer runs this MIDlet.
        app.searchForm.keyPressed(52);
        assertNotSame(app, MIDletBridge.getCurrentMIDlet());
    }
}
