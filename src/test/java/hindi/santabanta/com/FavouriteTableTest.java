/*
 * Tests the favourites table directly and through its asynchronous loader. Before each test the
 * table is opened, created and filled with five "sms" rows with guids 1 to 5. It also gets one
 * "jokes" row that reuses guid 1, so lookups must tell rows apart by guid and type together. The
 * loader test reads rows back through a callback that collects guids into a list, and returns that
 * list after settle(). So the test relies on the callback having run by then.
 */
package hindi.santabanta.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import favourite.AsyncFavouriteLoader;
import favourite.FavouriteTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FavouriteTableTest extends AppTest {

    FavouriteTable table = new FavouriteTable(RuntimeEnvironment.getApplication());

    @Before
    public void fill() {
        table.open();
        table.CreateTable();
        for (int guid = 1; guid <= 5; guid++) {
            // Guid "1" is added again below with type "jokes"; that add must create a second row
            // rather than replace this one.
            table.addRow("" + guid, "sms", "url" + guid, "t", "d", "cat", "caturl", "img", "rating", "pic");
        }
        table.addRow("1", "jokes", "u", "t", "d", "c", "cu", "i", "r", "p");
    }

    @Test
    public void rowsAreKeyedByGuidAndTypeAndCountedPerType() {
        assertTrue(table.hasRow("1", "sms"));
        assertTrue(table.hasRow("1", "jokes"));
        assertFalse(table.hasRow("1", "video"));
        // Deleting by guid and type removes only the sms row with guid 1 and leaves the jokes row
        // that shares its guid.
        table.deleteRow("1", "sms");
        assertFalse(table.hasRow("1", "sms"));
        assertTrue(table.hasRow("1", "jokes"));
        table.close();
        // countRows opens the table itself.
        assertEquals(4, table.countRows("sms"));
        // After the delete, sms keeps guids 2 to 5, hence 4; a type with no rows counts 0.
        assertEquals(1, table.countRows("jokes"));
        assertEquals(0, table.countRows("video"));
    }

    /**
     * Returns the Guid field of each row handed to the callback, in the order given; top is how
     * many rows to take and skip how many to pass over first.
     */
    List<String> load(String type, int top, int skip, String order) {
        final List<String> guids = new ArrayList<>();
        new AsyncFavouriteLoader(RuntimeEnvironment.getApplication()).loadFavourite(type, top, skip, order,
                result -> {
                    for (HashMap<Object, Object> row : result) {
                        // Result rows are maps keyed by RSSNode field names, and the guid comes
                        // back as a String.
                        guids.add((String) row.get(RSSNode.Guid));
                    }
                });
        settle();
        return guids;
    }

    @Test
    public void loaderReadsTopRowsAfterSkipInOrder() {
        // Closes the handle that fill opened before the loader reads the same table.
        table.close();
        // Descending order is 5,4,3,2,1; skipping 1 and taking 2 gives 4,3. Ascending, 1,2,3,4,5
        // with the same skip and top gives 2,3.
        assertEquals(java.util.Arrays.asList("4", "3"), load("sms", 2, 1, RSSNode.Desc));
        assertEquals(java.util.Arrays.asList("2", "3"), load("sms", 2, 1, RSSNode.Asc));
        // Skipping 4 of the five sms rows leaves only guid 1, so a top of 10 just yields fewer
        // rows.
        assertEquals(java.util.Arrays.asList("1"), load("sms", 10, 4, RSSNode.Desc));
        // A type with no stored rows yields an empty list.
        assertEquals(java.util.Arrays.asList(), load("video", 10, 0, RSSNode.Desc));
    }
}
