/*
 * Checks that settings chosen on the settings screen change the search screen at once, survive a
 * restart when saved, and are undone by cancel.
 */
package CDictVA;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

import unnamed.SearchForm;
import unnamed.SettingsForm;

public class SettingsTest extends PhoneTest {

    private SettingsForm openSettings() throws InterruptedException {
        // -6 opens the menu and key 1 picks its settings item.
        press(app.searchForm::keyPressed, -6, 49);
        return shown(SettingsForm.class);
    }

    private void assertSavedLook(CDictVAApp app) {
        // The saved look: 5 items per page, Unicode headwords, Vietnamese labels and the Red
        // palette's border colour.
        assertEquals(5, app.searchForm.resultList.getItemCount());
        assertEquals("ăn", app.searchForm.resultList.getItem(0));
        assertEquals("Nhập từ:", app.searchForm.inputField.label);
        assertEquals(0xA00000, app.searchForm.borderColor);
    }

    @Test
    public void savedSettingsChangeTheSearchScreenAndANewStartReadsThemBack() throws Exception {
        SettingsForm settings = openSettings();
        // list size 5; Unicode, Red, Vietnamese picked by their digits; Save
        press(settings::keyPressed, -7, -7, 53, -2, 52, -2, 50, -2, -2, 50, -7);
        shown(SearchForm.class);
        assertSavedLook(app);

        // Key 4 in the menu exits; starting the MIDlet again gives a new instance that has to read
        // the settings back from the record store.
        press(app.searchForm::keyPressed, -6);
        app.searchForm.keyPressed(52);
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        app = (CDictVAApp) MIDletBridge.getCurrentMIDlet();
        shown(SearchForm.class);
        assertSavedLook(app);
    }

    @Test
    public void cancelGoesBackToTheStoredLook() throws Exception {
        SettingsForm settings = openSettings();
        // Red and Vietnamese are picked without saving and show at once, still toneless in char
        // set 0; -6 cancels and brings back the English labels and the Blue border.
        press(settings::keyPressed, -2, -2, -2, -2, -2, 50, -2, -2, 50);
        assertEquals("Nhap tu:", app.searchForm.inputField.label);
        assertEquals(0xA00000, app.searchForm.borderColor);
        press(settings::keyPressed, -6);
        shown(SearchForm.class);
        assertEquals("Input Word:", app.searchForm.inputField.label);
        assertEquals(0x0000A0, app.searchForm.borderColor);
    }

    @Test
    public void anEmptyListSizeKeepsTheSize() throws Exception {
        SettingsForm settings = openSettings();
        // The list-size field is emptied and confirmed, and the page size stays 10.
        press(settings::keyPressed, -7, -7, -5);
        shown(SearchForm.class);
        assertEquals(10, app.searchForm.resultList.getItemCount());
    }

    @Test
    public void theFourCharSetsOfOneTonedWord() {
        // The same stored name as shown in char sets 0 to 3: no tones, VIQR, the stored coding,
        // and Unicode.
        String[] shown = {"Tieng Viet", "Tie^'ng Vie^.t", "Tie61ng Vie65t", "Tiếng Việt"};
        for (int charSet = 0; charSet < 4; charSet++) {
            app.setLanguage(0, charSet);
            assertEquals(shown[charSet], app.sTV);
        }
    }
}
