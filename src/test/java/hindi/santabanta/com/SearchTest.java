/*
 * Drives the search screen opened from a main tab's search button. Typing is simulated by setting
 * the EditText's text. The tests expect background work to be queued only from the third character
 * on. Results replace the list only once their answer is handled on the main thread, and an answer
 * for older text must not replace the hits for the text shown. A text hit opens a feed screen at
 * that item; a video hit starts the player with the hit's URL.
 */
package hindi.santabanta.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowVideoView;

import searchbar.Newopenclass;
import searchbar.search;

public class SearchTest extends AppTest {

    /**
     * The tab is selected and settled before search is pressed, so the search screen opens for
     * that tab's feed.
     */
    search openSearch(int tab) {
        startMain();
        MainActivity.viewPager.setCurrentItem(tab);
        settle();
        MainActivity.searchb.performClick();
        return (search) startNext();
    }

    /**
     * setText fires the field's text watchers just as typing would.
     */
    static void type(search screen, String text) {
        EditText edit = screen.findViewById(R.id.searchedit);
        edit.setText(text);
    }

    @Test
    public void textSearchOfThreeLettersListsHitsThatOpenTheirFeed() {
        search screen = openSearch(0);
        type(screen, "h");
        type(screen, "ha");
        // One or two letters queue no background work, so nothing has been searched yet.
        assertFalse(background.hasQueuedTasks());
        type(screen, "hap");
        settle();
        ListView list = screen.findViewById(R.id.singlelist);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(12, list.getAdapter().getCount());
        View hit = list.getAdapter().getView(0, null, list);
        assertEquals("Happy Birthday 1", text(hit, R.id.mpts));
        // A touch that may start a scroll opens nothing; a tap opens the hit's feed.
        hit.findViewById(R.id.mpts).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        hit.findViewById(R.id.mpts).performClick();

        Newopenclass feed = (Newopenclass) startNext();
        RecyclerView rows = feed.findViewById(R.id.rvContacts);
        assertEquals(12, rows.getAdapter().getItemCount());
        assertTrue(text(row(rows, 0), R.id.desc).startsWith("जन्मदिन की हार्दिक"));

        // An answer that comes in after more was typed shows only the hits for the text shown.
        type(screen, "happ");
        // Two queries are now queued; running only the first and idling the main looper must still
        // leave the single hit for "happy birthday 3", the text shown.
        type(screen, "happy birthday 3");
        background.runNext();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void videoSearchHitOpensThePlayer() {
        search screen = openSearch(3);
        type(screen, "son");
        settle();
        ListView list = screen.findViewById(R.id.singlelist);
        // Three letters, "son", give four hits.
        assertEquals(4, list.getAdapter().getCount());
        // A second query, with a space, replaces the rows once its answer is in.
        type(screen, "song 1");
        background.runAll();
        // After runAll the list still shows the old four rows; the two new rows appear only after
        // settle() handles the answer on the main thread.
        assertEquals(4, list.getAdapter().getCount());
        settle();
        assertEquals(2, list.getAdapter().getCount());
        View hit = list.getAdapter().getView(0, null, list);
        assertEquals("Dance Song 10", text(hit, R.id.textView));
        hit.findViewById(R.id.textView).performClick();
        // The player gets the hit's video URL, and the shadow VideoView must report playback
        // started.
        video player = (video) startNext();
        assertEquals("http://www.jokesportal.example/videos/5005.mp4",
                Shadows.shadowOf(player.videoView).getVideoURIString());
        assertEquals(ShadowVideoView.START, Shadows.shadowOf(player.videoView).getCurrentVideoState());
        // The view switch restarts the main screen; its videos tab still lists its rows.
        startMain();
        assertEquals(12, mainTab(3).getAdapter().getItemCount());
    }
}
