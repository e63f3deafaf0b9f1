/*
 * Robolectric tests of the categories screen reached from the main screen's toolbar: the category
 * grid, its sub-lists, the back and cross buttons, and the feeds each category opens. Each test
 * starts MainActivity and picks a tab. It taps the toolbar's ImageButtons and starts the activity
 * the app asked for. Pages and lists are then driven through settle, with each check made against
 * the row counts FeedServer returns.
 */
package hindi.santabanta.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import org.junit.Test;

import cyrenia.categories;
import cyrenia.restricked;
import searchbar.Newopenclass;

public class CategoriesTest extends AppTest {

    /** Opens categories from a tab of the main screen. */
    categories openCategories(int tab) {
        startMain();
        mainTab(tab);
        // Taps every ImageButton child of the toolbar; the categories activity is then taken from
        // the app's last start request.
        for (int i = 0; i < MainActivity.mToolbar.getChildCount(); i++) {
            if (MainActivity.mToolbar.getChildAt(i) instanceof ImageButton) {
                MainActivity.mToolbar.getChildAt(i).performClick();
            }
        }
        return (categories) startNext();
    }

    View page(categories screen, int position) {
        categories.pager.setCurrentItem(position);
        settle();
        // The page's view is reached through the adapter's getItem after settle has let its loads
        // finish.
        return ((FragmentPagerAdapter) categories.pager.getAdapter()).getItem(position).getView();
    }

    /** Taps row position of a category list and returns the feed it opens. */
    Newopenclass openCategory(View page, int position) {
        ListView list = page.findViewById(R.id.catlist);
        // Builds the row view straight from the adapter and clicks its R.id.mpts view, which is
        // what starts the feed.
        list.getAdapter().getView(position, null, list).findViewById(R.id.mpts).performClick();
        return (Newopenclass) startNext();
    }

    static RecyclerView rows(Newopenclass feed) {
        return feed.findViewById(R.id.rvContacts);
    }

    @Test
    public void hindiCategoryGridOpensSubListThenFeedAndCrossReturnsToGrid() {
        categories screen = openCategories(0);
        View page = page(screen, 0);
        View grid = page.findViewById(R.id.catwithoutcross);
        ListView list = page.findViewById(R.id.catlist);
        assertEquals(View.VISIBLE, grid.getVisibility());

        // Tapping a grid tile hides the grid, shows categories.cross and fills the list with that
        // tile's categories; here one row, whose parent field reads "2".
        page.findViewById(R.id.Funny).performClick();
        settle();
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, categories.cross.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        View category = list.getAdapter().getView(0, null, list);
        assertEquals("मज़ेदार", text(category, R.id.mpts));
        assertEquals("2", text(category, R.id.parent));

        Newopenclass feed = openCategory(page, 0);
        // The opened feed shows two rows, and its hidden header carries the chosen category's
        // name.
        assertEquals(2, rows(feed).getAdapter().getItemCount());
        assertEquals("मज़ेदार", text(feed.findViewById(R.id.hidden), R.id.tabtext));

        // Cross restores the grid, hides the list and resets the title to "Categories".
        categories.cross.performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("Categories", categories.cattabtext.getText().toString());
    }

    @Test
    public void backReturnsToGridThenClosesTheScreen() {
        categories screen = openCategories(0);
        View page = page(screen, 0);
        page.findViewById(R.id.Emotions).performClick();
        settle();
        // The first back press only returns from the sub-list to the grid; the second finishes the
        // activity.
        categories.backButton.performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.catwithoutcross).getVisibility());
        assertTrue(!screen.isFinishing());
        categories.backButton.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void birthdayOpensItsFeedWhichPages() {
        categories screen = openCategories(0);
        // Birthday opens its feed directly, with no sub-list step, so startNext follows the click.
        page(screen, 0).findViewById(R.id.Birthday).performClick();
        Newopenclass feed = (Newopenclass) startNext();
        RecyclerView rows = rows(feed);
        assertEquals(12, rows.getAdapter().getItemCount());
        // A fling jumps past row 8, where the next page is due.
        flingToNextPage(rows);
        // Row 13 lies in the second page, so its category name shows the appended rows came from
        // the same feed.
        assertEquals("जन्मदिन", text(row(rows, 13), R.id.catname));
    }

    @Test
    public void jokeAndVideoCategoryListsOpenTheirFeeds() {
        // Opened from the jokes tab, categories starts at the jokes list; opened again, it lists
        // each category once.
        page(openCategories(2), 2);
        categories screen = openCategories(2);
        // Opened from main tab 2, the categories pager starts on page 1.
        assertEquals(1, categories.pager.getCurrentItem());
        View jokes = page(screen, 1);
        assertEquals(2, ((ListView) jokes.findViewById(R.id.catlist)).getAdapter().getCount());
        RecyclerView jokeRows = rows(openCategory(jokes, 1));
        assertEquals(7, jokeRows.getAdapter().getItemCount());
        assertEquals("होमवर्क", text(row(jokeRows, 0), R.id.cat));

        View videos = page(screen, 2);
        assertEquals(2, ((ListView) videos.findViewById(R.id.catlist)).getAdapter().getCount());
        RecyclerView videoRows = rows(openCategory(videos, 0));
        assertEquals(7, videoRows.getAdapter().getItemCount());
        // Rows of a video feed show the play button.
        assertEquals(View.VISIBLE, row(videoRows, 0).findViewById(R.id.playbutton).getVisibility());
    }

    @Test
    public void restrictedCategoriesLoadAfterYes() {
        // Static state survives between tests, so it is reset before the menu toggle is used.
        restricked.value = false;
        startMain();
        MainActivity.menu_bar.performClick();
        MainActivity.Restricted_on_off.performClick();
        startNext();
        categories screen = openCategories(4);
        // Opened from main tab 4, the pager starts on page 3, whose list has no adapter until Yes
        // is tapped.
        assertEquals(3, categories.pager.getCurrentItem());
        View page = page(screen, 3);
        ListView list = page.findViewById(R.id.catlist);
        assertEquals(null, list.getAdapter());
        page.findViewById(R.id.catYes).performClick();
        settle();
        // After Yes and settle, two categories are listed, and the first opens a feed of seven
        // rows.
        assertEquals(2, list.getAdapter().getCount());
        RecyclerView rows = rows(openCategory(page, 0));
        assertEquals(7, rows.getAdapter().getItemCount());
    }
}
