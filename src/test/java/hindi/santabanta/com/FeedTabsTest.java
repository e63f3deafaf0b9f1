package hindi.santabanta.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;

public class FeedTabsTest extends AppTest {

    @Test
    public void pictureTabAppendsTheNextPageNearTheEnd() {
        startMain();
        RecyclerView list = mainTab(0);
        assertEquals(12, list.getAdapter().getItemCount());
        scrollTo(list, 8);
        // The next page joins the list on the main thread only.
        background.runAll();
        assertEquals(12, list.getAdapter().getItemCount());
        settle();
        assertEquals(24, list.getAdapter().getItemCount());
        assertEquals("दोस्ती", text(row(list, 14), R.id.catname));
    }

    @Test
    public void hinglishTabLoadsWhenShown() {
        startMain();
        RecyclerView list = mainTab(1);
        assertEquals(12, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("Hinglish SMS", text(first, R.id.catname).trim());
        assertEquals("Zindagi mein hamesha muskurate raho.", text(first, R.id.desc));
    }

    @Test
    public void jokesTabShowsTitleCategoryAndText() {
        startMain();
        RecyclerView list = mainTab(2);
        assertEquals(12, list.getAdapter().getItemCount());
        // A fling past row 8 still brings the next page, on the main thread.
        flingToNextPage(list);
        // A new jokes page starts from the first page again.
        startMain();
        list = mainTab(2);
        assertEquals(12, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("डॉक्टर और मरीज़", text(first, R.id.cat));
        assertEquals(View.VISIBLE, first.findViewById(R.id.cat).getVisibility());
        assertEquals("डॉक्टर", text(first, R.id.catname));
        assertTrue(text(first, R.id.desc).startsWith("डॉक्टर: आप रोज़"));
    }

    @Test
    public void videosTabShowsThumbnailTimeAndPlay() throws InterruptedException {
        startMain();
        RecyclerView list = mainTab(3);
        assertEquals(12, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("Comedy Scene 1", text(first, R.id.catname));
        assertEquals("04:30", text(first, R.id.timer));
        assertEquals(View.VISIBLE, first.findViewById(R.id.videolayout).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.playbutton).getVisibility());
        // Picasso fetches the thumbnail from the stand-in on its own threads and hands it over
        // after a short delay, so the clock moves on while waiting.
        ImageView thumb = first.findViewById(R.id.thumb);
        for (int wait = 0; wait < 100 && thumb.getDrawable() == null; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertNotNull(thumb.getDrawable());
    }
}
