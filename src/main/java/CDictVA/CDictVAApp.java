/*
 * Runs a keypad dictionary. On start it restores four saved settings from the record store, hands
 * the data file's stream, its header and the empty string tables to DictionaryLoader, and loads
 * every entry of a text resource into three parallel lists. It then builds four screens that all
 * hold this object. The screens call back into it to switch the display, to page the result list
 * through searchList and to show one entry through searchContent. They also store settings through
 * saveDataRMS and relabel or recolour themselves through setLanguage and refreshThemes. Headwords
 * and definitions stay in their stored coding and are converted to the chosen char set by
 * inCharSet each time they are shown.
 */
package CDictVA;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

import unnamed.BaseScreen;
import unnamed.DictionaryLoader;
import unnamed.MainMenuForm;
import unnamed.SearchDetailForm;
import unnamed.SearchForm;
import unnamed.SettingsForm;

/**
 * The V–E dictionary MIDlet: loads the data, builds the screens and runs the jobs they ask for.
 */
public final class CDictVAApp extends MIDlet {

    // the UI strings, in the order of a row of the data's tables
    private static final int SETTINGS = 0, CANCEL = 4, SELECT = 5, INPUT_WORD = 6, OPTIONS = 7, VIEW = 8,
            CLEAR = 9, BACK = 10, PREV = 11, NEXT = 12, LIST_ITEMS = 13, CHAR_SETS = 14, THEMES = 15,
            LANGUAGE = 16, SAVE = 17, CLEAR_ALL = 18, HELP_TEXT = 19, STRINGS = 20;

    // textColor, borderColor, selectionColor, accentColor, shadowColor, highlightColor, barColor
    // (the frameColor stays white in every theme)
    private static final int[][] PALETTES = {
        {0x000080, 0x0000A0, 0x3366CC, 0x001A66, 0xE6ECFA, 0x6688DD, 0xB3C6F0}, // Blue
        {0x800000, 0xA00000, 0xCC3333, 0x660000, 0xFAE6E6, 0xDD6666, 0xF0B3B3}, // Red
        {0x005000, 0x007000, 0x339933, 0x004000, 0xE6FAE6, 0x55AA55, 0xB3F0B3}, // Green
    };

    public String appName;
    public String sTV;
    public int nInput;
    /**
     * Page size of the result list; it keeps this value when no setting is stored, because
     * readSettings then leaves it untouched.
     */
    public int nListItems = 10;
    /**
     * nCharSets, nThemes and nLanguage are the indexes chosen in the settings: the char set given
     * to inCharSet (0 to 3), the row of PALETTES and the row of tables.
     */
    public int nCharSets;
    public int nThemes;
    public int nLanguage;
    /**
     * Position within the current page of the entry last shown by searchContent, after wrapping.
     */
    public int nCnt;
    public SearchForm searchForm;
    public DictionaryLoader uniConvert;

    private SearchDetailForm detailForm;
    private SettingsForm settingsForm;
    private MainMenuForm mainMenuForm;
    /**
     * One row of UI strings per language, indexed by the constants above; the loader fills both
     * rows while it reads the data file.
     */
    private String[][] tables = new String[2][STRINGS];
    /**
     * heads, definitions and keys are parallel: element i of each belongs to the same entry, and
     * keys must stay sorted for the linear scan in searchList.
     */
    private Vector heads = new Vector();
    private Vector definitions = new Vector();
    private Vector keys = new Vector();
    private int first; // the entry shown first in the list

    protected void startApp() throws MIDletStateChangeException {
        // A MIDlet can be started again after pauseApp; once the screens exist, nothing is
        // reloaded or rebuilt.
        if (searchForm != null) {
            return;
        }
        try {
            // Settings are read first so that the later setLanguage, refreshThemes and searchList
            // calls use the stored values.
            readSettings();
            DataInputStream in = new DataInputStream(getClass().getResourceAsStream("/Data/CDictVA.dat"));
            byte[] header = new byte[24];
            in.readFully(header);
            // DictionaryLoader must exist before readEntries runs, because searchKey converts each
            // headword through it.
            uniConvert = new DictionaryLoader(in, header, tables);
            in.close();
            readEntries();
        } catch (IOException e) {
            // Any read failure aborts the start instead of showing screens with no data.
            throw new MIDletStateChangeException(e.toString());
        }
        appName = uniConvert.title;
        // The screens are built before setLanguage and refreshThemes, which write into their
        // labels and colours.
        searchForm = new SearchForm(this);
        detailForm = new SearchDetailForm(this);
        settingsForm = new SettingsForm(this);
        mainMenuForm = new MainMenuForm(this);
        setLanguage(nLanguage, nCharSets);
        refreshThemes(nThemes);
        // Every key compares at or after the empty string, so this lists the first page from entry
        // 0.
        searchList("", 0);
        switchSearchForm();
    }

    protected void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    // entries: lines "headword<TAB>definition", sorted by search key
    private void readEntries() throws IOException {
        // The whole resource is buffered before decoding, so a multi-byte UTF-8 character is never
        // split between reads.
        InputStream in = getClass().getResourceAsStream("/Data/entries.txt");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            out.write(b);
        }
        in.close();
        String text = new String(out.toByteArray(), "UTF-8");
        int start = 0;
        int end;
        // Each text up to a '\n' is one entry, split at its first tab; its search key is worked
        // out here once, so searching only compares ready strings.
        while ((end = text.indexOf('\n', start)) >= 0) {
            String line = text.substring(start, end);
            int tab = line.indexOf('\t');
            String head = line.substring(0, tab);
            heads.addElement(head);
            definitions.addElement(line.substring(tab + 1));
            keys.addElement(searchKey(head));
            start = end + 1;
        }
    }

    /** The no-tone form, lower case, without '-' and '\''. */
    String searchKey(String s) {
        // The toneless conversion (translateChars with true) is the same one inCharSet uses for
        // char set 0, so keys and char set 0 headwords agree apart from case and the dropped
        // hyphens and apostrophes.
        s = uniConvert.translateChars(uniConvert.decodeTokens(s), true).toLowerCase();
        return uniConvert.replaceAll(uniConvert.replaceAll(s, "-", ""), "'", "");
    }

    /** A stored (VNI-coded) text in the char set: 0 No tone mark, 1 VIQR, 2 VNI, 3 Unicode. */
    private String inCharSet(String s, int charSet) {
        // Char set 2 returns the stored text as it is, since that text is already in this coding;
        // any value other than 0, 1 and 3 does the same.
        switch (charSet) {
        case 0:
            return uniConvert.translateChars(uniConvert.decodeTokens(s), true);
        case 1:
            return uniConvert.translateChars(uniConvert.decodeTokens(s), false);
        case 3:
            return uniConvert.decodeTokens(s);
        default:
            return s;
        }
    }

    public void switchSearchForm() {
        Display.getDisplay(this).setCurrent(searchForm);
    }

    public void switchContentForm() {
        // The entry is filled in from the list's current selection before its screen is shown.
        searchContent(searchForm.resultList.selectedIndex);
        Display.getDisplay(this).setCurrent(detailForm);
    }

    public void switchSettingForm() {
        settingsForm.loadValues();
        Display.getDisplay(this).setCurrent(settingsForm);
    }

    public void switchAboutForm() {
        // The about and help screens are one form; only aboutItem's text differs, and it is set on
        // each switch.
        mainMenuForm.aboutItem.setText(uniConvert.about + "\n" + uniConvert.sourceLabel + uniConvert.author);
        Display.getDisplay(this).setCurrent(mainMenuForm);
    }

    public void switchHelpForm() {
        // Help follows the chosen language and is converted to the chosen char set.
        mainMenuForm.aboutItem.setText(inCharSet(tables[nLanguage][HELP_TEXT], nCharSets));
        Display.getDisplay(this).setCurrent(mainMenuForm);
    }

    /**
     * Fills the list with nListItems headwords. direction 0: from the first entry whose key is at or
     * after the query; 1 / -1: the next / previous ones; -2: the same ones again.
     */
    public void searchList(String query, int direction) {
        // A linear String.compareTo scan finds the first key not before the query; when there is
        // no such key, first becomes keys.size() and the list comes out empty.
        if (direction == 0) {
            for (first = 0; first < keys.size() && ((String) keys.elementAt(first)).compareTo(query) < 0; first++) {
            }
        } else if (direction == 1 && first + nListItems < keys.size()) {
            first += nListItems;
        } else if (direction == -1) {
            // Paging back stops at entry 0. Direction -2 takes none of these branches and refills
            // the same page in the current char set.
            first = Math.max(0, first - nListItems);
        }
        searchForm.resultList.clear();
        // The page also ends at the last entry, so it can hold fewer than nListItems items.
        for (int i = first; i < first + nListItems && i < heads.size(); i++) {
            searchForm.resultList.addItem(inCharSet((String) heads.elementAt(i), nCharSets));
        }
        // Only a new search resets the selection; paging keeps the selected position.
        if (direction == 0) {
            searchForm.resultList.setSelectedIndex(0);
        }
        searchForm.refresh();
    }

    /** Shows entry i of the list (wrapping within it) on the entry screen. */
    public void searchContent(int i) {
        int count = searchForm.resultList.getItemCount();
        // i counts within the page: -1 wraps to its last item and count wraps to its first, so
        // previous and next cycle through the page, not through the whole list.
        if (i < 0) {
            i = count - 1;
        }
        if (i >= count) {
            i = 0;
        }
        nCnt = i;
        detailForm.headwordItem.setText(inCharSet((String) heads.elementAt(first + i), nCharSets));
        // formatText runs on the stored definition before the char set conversion.
        detailForm.definitionItem.setText(inCharSet(uniConvert.formatText((String) definitions.elementAt(first + i)), nCharSets));
        detailForm.headwordItem.setActive(true);
    }

    private void readSettings() {
        try {
            // Record 1 holds the four ints in the order saveDataRMS writes them; a missing store
            // or a short record throws, and the defaults stay.
            RecordStore store = RecordStore.openRecordStore("CDictVA", false);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
            nListItems = in.readInt();
            nCharSets = in.readInt();
            nThemes = in.readInt();
            nLanguage = in.readInt();
            store.closeRecordStore();
        } catch (Exception e) {
            // none stored yet: the defaults
        }
    }

    public void saveDataRMS() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(nListItems);
            out.writeInt(nCharSets);
            out.writeInt(nThemes);
            out.writeInt(nLanguage);
            byte[] record = bytes.toByteArray();
            // true creates the store on the first save; its first added record gets id 1, the id
            // that readSettings and setRecord use.
            RecordStore store = RecordStore.openRecordStore("CDictVA", true);
            if (store.getNumRecords() == 0) {
                store.addRecord(record, 0, record.length);
            } else {
                store.setRecord(1, record, 0, record.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            // the settings stay for this run only
        }
    }

    /** Puts the strings of the language, converted for the char set, into every label. */
    public void setLanguage(int language, int charSet) {
        // Each string of the language is converted once here and then handed to the labels.
        String[] s = new String[STRINGS];
        for (int i = 0; i < STRINGS; i++) {
            s[i] = inCharSet(tables[language][i], charSet);
        }
        // sTV is the language name shown as choice 1 of the language group, in the chosen char
        // set.
        sTV = inCharSet("Tie61ng Vie65t", charSet);
        // Menu items 0 to 3 take the four strings starting at SETTINGS, which occupy indexes 0 to
        // 3.
        for (int i = 0; i < 4; i++) {
            searchForm.menu.setItem(i, s[SETTINGS + i]);
        }
        searchForm.menu.setLeftLabel(s[CANCEL]);
        searchForm.menu.setRightLabel(s[SELECT]);
        searchForm.inputField.label = s[INPUT_WORD];
        searchForm.resultList.setLeftLabel(s[OPTIONS]);
        searchForm.sView = s[VIEW];
        searchForm.sClear = s[CLEAR];
        // The right label is View while the list is active and Clear otherwise.
        searchForm.resultList.setRightLabel(searchForm.resultList.active ? s[VIEW] : s[CLEAR]);
        mainMenuForm.backItem.setText(s[BACK]);
        detailForm.backItem.setText(s[BACK]);
        detailForm.prevItem.setText(s[PREV]);
        detailForm.nextItem.setText(s[NEXT]);
        settingsForm.itemCountField.label = s[LIST_ITEMS];
        settingsForm.charSetsLabel.setText(s[CHAR_SETS]);
        settingsForm.themesLabel.setText(s[THEMES]);
        settingsForm.languageLabel.setText(s[LANGUAGE]);
        settingsForm.languageGroup.setItem(1, sTV);
        settingsForm.cancelItem.setText(s[CANCEL]);
        settingsForm.sSave = s[SAVE];
        settingsForm.sClear = s[CLEAR];
        settingsForm.sClrAll = s[CLEAR_ALL];
        // While the list-size field is active, the two buttons read Clear and Clear all instead of
        // Save and Clear.
        boolean editing = settingsForm.itemCountField.active;
        settingsForm.saveItem.setText(editing ? s[CLEAR] : s[SAVE]);
        settingsForm.clearItem.setText(editing ? s[CLEAR_ALL] : s[CLEAR]);
        // The button bars are laid out again and repainted after their labels change.
        detailForm.navBar.refreshButtons();
        settingsForm.buttonBar.refreshButtons();
    }

    /** The palettes of all screens for 0 Blue, 1 Red, 2 Green. */
    public void refreshThemes(int theme) {
        // Only themes 0, 1 and 2 have a row in PALETTES. All four screens get their colours before
        // any applyStyles call, and each screen is repainted only after every style has been
        // applied.
        BaseScreen[] screens = {searchForm, detailForm, settingsForm, mainMenuForm};
        int[] c = PALETTES[theme];
        for (int i = 0; i < screens.length; i++) {
            screens[i].textColor = c[0];
            screens[i].borderColor = c[1];
            screens[i].selectionColor = c[2];
            screens[i].accentColor = c[3];
            screens[i].shadowColor = c[4];
            screens[i].highlightColor = c[5];
            screens[i].barColor = c[6];
        }
        searchForm.applyStyles();
        mainMenuForm.applyStyles();
        detailForm.applyStyles();
        settingsForm.applyStyles();
        for (int i = 0; i < screens.length; i++) {
            screens[i].refresh();
        }
    }
}
