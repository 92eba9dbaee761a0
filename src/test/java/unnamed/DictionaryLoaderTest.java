/*
 * Checks that the dictionary data file bundled on the classpath loads as expected. It reads a
 * fixed header, passes the stream, header and two empty tables to the loader, then compares the
 * title, author text, one formatted entry and the filled tables.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;

import org.junit.Test;

public class DictionaryLoaderTest {

    @Test
    public void readsTheShippedDataFile() throws Exception {
        DataInputStream in = new DataInputStream(getClass().getResourceAsStream("/Data/CDictVA.dat"));
        // readFully throws EOFException if the resource holds fewer than these 24 header bytes.
        byte[] header = new byte[24];
        in.readFully(header);
        // The loader fills these two 20-slot tables in place, so the assertions below read results
        // from them.
        String[][] tables = new String[2][20];
        DictionaryLoader data = new DictionaryLoader(in, header, tables);

        assertEquals("CDict V-E", data.title);
        // The expected string shows the leading @ becoming a heading line, and both ";;" and "&"
        // starting new dash-prefixed lines.
        assertEquals("\n* danh tu72\n- water\n- country\n- tea", data.formatText("@water;;country&tea"));
        assertEquals("Settings", tables[0][0]);
        assertEquals("Ca2i d9a85t", tables[1][0]);
        assertEquals("\n   \n* Program\n - Nguyen Van Binh\n   \n* Data\n - CDictVA V-E word list", data.author);
    }
}
