/*
 * Drives the favourites screens through the running app. Rows hearted on the main feed tabs must
 * be stored in the favourites table and appear in the matching favourites tab. Tapping the heart
 * there removes both the list row and the stored entry. Other tests seed the table directly with
 * eleven rows to check that a favourites list shows ten first, last added on top, and the eleventh
 * after scrolling. The stored() helper opens and closes the table around each lookup, so the test
 * never keeps a handle open while the app uses the table.
 */
package hindi.santabanta.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import favourite.FavouriteTable;
import favourite.favrestricted;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class FavouritesTest extends AppTest {

    FavouriteTable table = new FavouriteTable(RuntimeEnvironment.getApplication());

    /**
     * Requires the add toast after the click, so a heart that removed an already stored row would
     * fail here.
     */
    void heart(RecyclerView list, int position) {
        row(list, position).findViewById(R.id.favoruiteimage).performClick();
        assertEquals("Added to Favourites", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The finally block closes the table even when hasRow throws, so the next lookup or the app
     * always starts from a closed table.
     */
    boolean stored(String guid, String type) {
        table.open();
        try {
            return table.hasRow(guid, type);
        } finally {
            table.close();
        }
    }

    @Test
    public void heartedRowsShowInTheirTabsAndUnheartRemovesThem() {
        startMain();
        heart(mainTab(0), 0);
        heart(mainTab(2), 0);
        heart(mainTab(3), 0);
        // The first row of the first main tab is stored with guid 5084 under type "sms", not under
        // a picture type.
        assertTrue(stored("5084", "sms"));

        openFavourites();
        // Favourites tab indexes follow the main tabs: 0 for pictures, 2 for jokes and 3 for
        // videos.
        RecyclerView pictures = favouriteTab(0);
        assertEquals(1, pictures.getAdapter().getItemCount());
        assertEquals("जन्मदिन", text(row(pictures, 0), R.id.catname));
        RecyclerView jokes = favouriteTab(2);
        assertEquals(1, jokes.getAdapter().getItemCount());
        assertEquals("डॉक्टर और मरीज़", text(row(jokes, 0), R.id.cat));
        RecyclerView videos = favouriteTab(3);
        assertEquals(1, videos.getAdapter().getItemCount());
        assertEquals("Comedy Scene 1", text(row(videos, 0), R.id.catname));

        // Unhearting inside a favourites list removes the row from its adapter at once and deletes
        // the stored entry.
        row(pictures, 0).findViewById(R.id.favoruiteimage).performClick();
        assertEquals(0, pictures.getAdapter().getItemCount());
        assertFalse(stored("5084", "sms"));
        row(videos, 0).findViewById(R.id.favoruiteimage).performClick();
        assertEquals(0, videos.getAdapter().getItemCount());
        // The video row hearted earlier is stored with guid 5014 and type "video".
        assertFalse(stored("5014", "video"));
    }

    @Test
    public void rowsPastTheFirstTenShowWhenScrolled() {
        table.open();
        // CreateTable runs before the adds so the rows exist before the app starts and reads them.
        table.CreateTable();
        // Eleven rows are one more than the first page of ten, so exactly one row must arrive by
        // scrolling.
        for (int i = 1; i <= 11; i++) {
            table.addRow("" + i, "jokes", "u", "joke " + i, "text " + i, "cat", "c", "u", "cat", "u");
        }
        table.close();
        startMain();
        openFavourites();
        RecyclerView jokes = favouriteTab(2);
        assertEquals(10, jokes.getAdapter().getItemCount());
        // Rows are listed last added first, so row 0 holds "text 11" and, after paging, row 10
        // holds "text 1".
        assertEquals("text 11", text(row(jokes, 0), R.id.desc));
        scrollTo(jokes, 10);
        settle();
        assertEquals(11, jokes.getAdapter().getItemCount());
        assertEquals("text 1", text(row(jokes, 10), R.id.desc));
    }

    @Test
    public void unheartingAHinglishRowLeavesRestrictedPaging() {
        table.open();
        table.CreateTable();
        for (int i = 1; i <= 11; i++) {
            // These restricted rows are listed only after the restricted switch is turned on
            // below.
            table.addRow("" + i, "restricted", "u", "t", "text " + i, "cat", "c", "", "cat", "");
        }
        // A single hinglish row, so unhearting it leaves that list empty while the restricted list
        // must still page.
        table.addRow("h", "hinglish", "u", "t", "hinglish text", "cat", "c", "", "cat", "");
        table.close();
        // The static flag is set before any activity starts, so the screens see it from their
        // first load.
        favrestricted.deleteDataRSS = true;
        startMain();
        // The switch takes effect on the activity started next, which then has the fifth,
        // restricted tab.
        MainActivity.menu_bar.performClick();
        MainActivity.Restricted_on_off.performClick();
        startNext();
        openFavourites();
        RecyclerView hinglish = favouriteTab(1);
        row(hinglish, 0).findViewById(R.id.favoruiteimage).performClick();
        assertFalse(stored("h", "hinglish"));

        RecyclerView restricted = favouriteTab(4);
        // Tab 4 is the restricted favourites list; after the hinglish delete it must still grow
        // from ten to eleven rows.
        assertEquals(10, restricted.getAdapter().getItemCount());
        scrollTo(restricted, 10);
        settle();
        assertEquals(11, restricted.getAdapter().getItemCount());
    }

    @Test
    public void emptyTypeSaysSo() {
        startMain();
        openFavourites();
        // Just showing the empty favourites tab must raise the toast; the returned list is not
        // used.
        favouriteTab(0);
        assertEquals("No data in Favourites", ShadowToast.getTextOfLatestToast());
    }
}
