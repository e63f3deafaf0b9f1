package hindi.santabanta.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import favourite.favoruiteclass;
import feedserver.FeedServer;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app under Robolectric against the feed stand-in: the JVM's proxy settings send every
 * plain-http request of the app to it. Background tasks run when settle() is called.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static FeedServer server;

    static {
        // As on Android, URL.getContent() gives the response stream, whatever its type.
        try {
            URLConnection.setContentHandlerFactory(mime -> new ContentHandler() {
                @Override
                public Object getContent(URLConnection connection) throws IOException {
                    return connection.getInputStream();
                }
            });
        } catch (Error alreadySet) {
        }
    }

    PausedExecutorService background;

    @Before
    public void startFeedServer() throws Exception {
        if (server == null) {
            server = FeedServer.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // The user has allowed storage, so start-up asks for nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void stopTasks() {
        background.shutdownNow();
    }

    /** Runs background tasks and main-thread messages until both are idle. */
    void settle() {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            int ran = background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
            if (ran == 0 && background.runAll() == 0) {
                return;
            }
        }
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    MainActivity startMain() {
        return start(MainActivity.class, new Intent());
    }

    /** Shows a tab of the main screen and gives its list. */
    RecyclerView mainTab(int position) {
        MainActivity.viewPager.setCurrentItem(position);
        settle();
        return MainActivity.pagerAdapter.getItem(position).getView().findViewById(R.id.rvContacts);
    }

    favoruiteclass openFavourites() {
        MainActivity.menu_bar.performClick();
        MainActivity.favourite.performClick();
        return (favoruiteclass) startNext();
    }

    /** Shows a tab of the favourites screen and gives its list. */
    RecyclerView favouriteTab(int position) {
        favoruiteclass.viewPager.setCurrentItem(position);
        settle();
        return ((FragmentPagerAdapter) favoruiteclass.viewPager.getAdapter()).getItem(position).getView()
                .findViewById(R.id.rvContacts);
    }

    /** Starts the activity that the app last asked to start, as the system would. */
    Activity startNext() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return start(type, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lays out a RecyclerView and scrolls it so that position is the first row shown. */
    static void scrollTo(RecyclerView list, int position) {
        for (int step = 0; step < 400 && first(list) < position; step++) {
            list.scrollBy(0, 10);
        }
    }

    /**
     * Flings a 12-row list past row 8, where its next page is due, runs the fetch and checks that
     * its 14 rows join the list only when the main thread takes the result.
     */
    void flingToNextPage(RecyclerView list) {
        layout(list);
        list.scrollBy(0, 100000);
        assertTrue(first(list) > 8);
        background.runAll();
        assertEquals(12, list.getAdapter().getItemCount());
        settle();
        assertEquals(14, list.getAdapter().getItemCount());
    }

    static int first(RecyclerView list) {
        layout(list);
        return ((android.support.v7.widget.LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 300);
    }

    /** A row view bound to position. */
    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
