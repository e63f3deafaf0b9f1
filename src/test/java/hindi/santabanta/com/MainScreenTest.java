/*
 * Checks the main screen after start-up and the effects of its menu switches. These are the
 * picture-view switch, the restricted switch that adds a fifth tab, and the notification switch
 * that cancels and re-creates the scheduled alarms. Switches that change the layout are checked on
 * the activity started next, because the tests expect their effect only after startNext(). The
 * alarms() helper counts the alarms recorded by Robolectric's shadow AlarmManager. The tests
 * expect three while notifications are on and zero when off.
 */
package hindi.santabanta.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import searchbar.search;

public class MainScreenTest extends AppTest {

    int alarms() {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        return shadowOf(alarms).getScheduledAlarms().size();
    }

    @Test
    public void mainScreenShowsFourTabsTheFirstFeedAndSchedulesAlarms() {
        MainActivity main = startMain();
        assertEquals(4, MainActivity.tabLayout.getTabCount());
        assertEquals("तस्वीरें", MainActivity.tabLayout.getTabAt(0).getText().toString());
        assertEquals("वीडियो", MainActivity.tabLayout.getTabAt(3).getText().toString());
        RecyclerView list = main.findViewById(R.id.rvContacts);
        assertEquals(12, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("जन्मदिन", text(first, R.id.catname));
        assertTrue(text(first, R.id.desc).startsWith("जन्मदिन की हार्दिक"));
        // The splash image gives way to the toolbar once the first feed is in.
        assertEquals(View.GONE, MainActivity.image.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.mToolbar.getVisibility());
        // Three alarms are scheduled at start-up, the same count the notification switch restores
        // when turned back on.
        assertEquals(3, alarms());
    }

    @Test
    public void pictureViewSwitchIsStoredRestartsAndLoadsPictures() {
        startMain();
        // The toast appears at once, but the switched layout shows only on the restarted screen.
        MainActivity.change_view.performClick();
        assertEquals("Activating Picture SMS.", ShadowToast.getTextOfLatestToast());
        MainActivity restarted = (MainActivity) startNext();
        // change_view_set is a static field, read after the restart to confirm the stored choice
        // was picked up.
        assertTrue(MainActivity.change_view_set);
        RecyclerView list = restarted.findViewById(R.id.rvContacts);
        View picture = row(list, 0);
        // settle() runs after each row is fetched so that row's queued picture or web view work
        // can finish before its visibility is checked.
        settle();
        assertEquals(View.VISIBLE, picture.findViewById(R.id.myContainer).getVisibility());
        assertNotNull(((ImageView) picture.findViewById(R.id.imageView3)).getDrawable());
        // Row 1 is a text row, which shows the web view layout instead of the picture container.
        View text = row(list, 1);
        settle();
        assertEquals(View.VISIBLE, text.findViewById(R.id.webviewlayout).getVisibility());
    }

    @Test
    public void restrictedSwitchAddsTheTabWhichLoadsAndSearchesOnlyAfterYes() {
        startMain();
        MainActivity.menu_bar.performClick();
        MainActivity.Restricted_on_off.performClick();
        startNext();
        assertEquals(5, MainActivity.tabLayout.getTabCount());
        assertEquals("प्रतिबंधित", MainActivity.tabLayout.getTabAt(4).getText().toString());

        // Selecting tab 4 builds its fragment; the fragment's view is taken from the pager
        // adapter, not from the activity.
        MainActivity.viewPager.setCurrentItem(4);
        settle();
        View page = MainActivity.pagerAdapter.getItem(4).getView();
        RecyclerView list = page.findViewById(R.id.rvContacts);
        // Before Yes is pressed the restricted list has no adapter at all, and search is refused
        // with a toast and starts no activity.
        assertNull(list.getAdapter());
        MainActivity.searchb.performClick();
        assertEquals("Please click the below button first.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Pressing Yes loads the first page of twelve rows and unlocks search for this tab.
        page.findViewById(R.id.Yes).performClick();
        settle();
        assertEquals(12, list.getAdapter().getItemCount());
        MainActivity.searchb.performClick();
        Intent searching = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(search.class.getName(), searching.getComponent().getClassName());
        // The search screen learns which feed to search from the "value" extra.
        assertEquals("restricted", searching.getStringExtra("value"));
    }

    @Test
    public void notificationSwitchCancelsAndSetsTheAlarms() {
        startMain();
        MainActivity.menu_bar.performClick();
        MainActivity.notification.performClick();
        assertEquals("The Notifications are now OFF", ShadowToast.getTextOfLatestToast());
        assertEquals(0, alarms());
        // The switch state is stored under "gpref"; each check passes the opposite default, so a
        // missing key would fail it.
        assertFalse(MainActivity.preferences.getBoolean("gpref", true));
        MainActivity.notification.performClick();
        assertEquals("The Notifications are now ON", ShadowToast.getTextOfLatestToast());
        assertEquals(3, alarms());
        assertTrue(MainActivity.preferences.getBoolean("gpref", false));
    }

    @Test
    public void backKeySendsTheAppToTheBackground() {
        MainActivity main = startMain();
        // onKeyDown returns true for back, consuming the key, and the activity is not finishing,
        // so the app goes to the background instead of closing.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(main.isFinishing());
    }
}
