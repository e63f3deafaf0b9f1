/*
 * Checks copying, sharing and saving from feed rows, favourites rows and the full-screen viewer.
 * Text rows hand their text straight to a send intent. Picture rows first write the picture to
 * tmp.jpeg in the public Downloads folder and then share that file through a chooser. Download
 * failures are caused by setting the http.proxyPort system property to 1, and write failures by
 * putting a folder where the file would go. In both cases the tests expect a toast and no started
 * activity. next() takes and removes the next recorded started activity, so each call sees a new
 * intent or null.
 */
package hindi.santabanta.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import favourite.FavouriteTable;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

public class SharingTest extends AppTest {

    Application app = RuntimeEnvironment.getApplication();
    File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

    @Before
    public void deviceHasDownloads() {
        // mkdirs returns false when the folder already exists; that result is ignored.
        downloads.mkdirs();
    }

    /** Puts a folder where a shared picture is written, so writing it fails. */
    void blockSharedPicture() {
        File shared = new File(downloads, "tmp.jpeg");
        // Any earlier file is deleted first, because mkdir fails when a file already has that
        // name.
        shared.delete();
        shared.mkdir();
    }

    Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void textRowCopiesSharesAndSendsToWhatsApp() {
        startMain();
        // Row 1 of the first tab is a text row, so copy puts its text followed by the app's
        // sign-off line on the clipboard.
        View row = row(mainTab(0), 1);
        row.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        String clip = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(clip.startsWith("केक कटे"));
        assertTrue(clip.endsWith("Sent from JokeBox App https://app.example/get"));
        assertEquals("Text has been copied to clipboard.", ShadowToast.getTextOfLatestToast());

        // The text share and messaging buttons start their intents at once with no background
        // work, so no settle() is needed here.
        row.findViewById(R.id.share1).performClick();
        Intent share = next();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("केक कटे"));

        row.findViewById(R.id.whatsapp1).performClick();
        Intent whatsapp = next();
        // The messaging button targets a single app by package and sends plain text.
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("text/plain", whatsapp.getType());
    }

    @Test
    public void jokeRowSharesItsText() {
        startMain();
        row(mainTab(2), 0).findViewById(R.id.share1).performClick();
        Intent share = next();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("डॉक्टर: आप रोज़"));
    }

    @Test
    public void pictureRowSharesTheDownloadedPictureThroughAChooser() {
        startMain();
        View row = row(mainTab(0), 0);
        // Row 0 is a picture row; its share downloads the picture in the background, so settle()
        // must run before the file and the chooser exist.
        row.findViewById(R.id.share1).performClick();
        settle();
        File shared = new File(downloads, "tmp.jpeg");
        assertTrue(shared.length() > 0);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps the send intent, whose stream is the file URI of the written picture.
        assertEquals(Uri.fromFile(shared), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // A later share whose download fails says so and shares nothing.
        System.setProperty("http.proxyPort", "1");
        row.findViewById(R.id.share1).performClick();
        settle();
        assertEquals("Photo Not Loaded", ShadowToast.getTextOfLatestToast());
        // No chooser starts, so the picture already on disk from the earlier share is not sent
        // again.
        assertNull(next());
    }

    @Test
    public void favouritePictureThatDoesNotLoadSaysSo() {
        FavouriteTable table = new FavouriteTable(app);
        table.open();
        table.CreateTable();
        String missing = "http://www.feeds.example/missing.png";
        String picture = "http://www.feeds.example/pics/5084.png";
        // Guid 9 points at a picture that does not exist and guid 8 at a real one; listed last
        // added first, row 0 is guid 8 and row 1 is guid 9.
        table.addRow("9", "sms", "u", "t", "d", "cat", "c", missing, "cat", missing);
        table.addRow("8", "sms", "u", "t", "d", "cat", "c", picture, "cat", picture);
        table.close();
        startMain();
        openFavourites();
        RecyclerView list = favouriteTab(0);
        // In the favourites list this button shares a picture row through a chooser, after a
        // download that settle() lets finish.
        row(list, 0).findViewById(R.id.whatsapp1).performClick();
        settle();
        assertEquals(Intent.ACTION_CHOOSER, next().getAction());
        // The next share's picture does not load: no earlier picture is sent in its place.
        row(list, 1).findViewById(R.id.whatsapp1).performClick();
        settle();
        assertEquals("Photo Not Loaded", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void facebookButtonHandsTheLinkOrThePictureToFacebook() {
        startMain();
        RecyclerView list = mainTab(0);
        row(list, 1).findViewById(R.id.facebook1).performClick();
        // The recorded intent is handed to start(FB.class, ...), and the intent started next is
        // the one checked.
        start(FB.class, next());
        Intent link = next();
        assertEquals("com.facebook.katana", link.getPackage());
        // A text row sends its item link as text.
        assertTrue(link.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.feeds.example/item/5083"));

        row(list, 0).findViewById(R.id.facebook1).performClick();
        start(FB.class, next());
        Intent picture = next();
        assertEquals("com.facebook.katana", picture.getPackage());
        // A picture row sends the picture's web URI as the stream, not a downloaded file.
        assertEquals(Uri.parse("http://www.feeds.example/pics/5084.png"), picture.getParcelableExtra(Intent.EXTRA_STREAM));

        // With checkActivities(true) the shadow application rejects intents that no activity
        // resolves, so the target package counts as not installed; it is turned off again right
        // after.
        shadowOf(app).checkActivities(true);
        row(list, 1).findViewById(R.id.facebook1).performClick();
        FB fb = start(FB.class, next());
        shadowOf(app).checkActivities(false);
        assertEquals("Facebook is not installed", ShadowToast.getTextOfLatestToast());
        // After the toast the started activity is finishing.
        assertTrue(fb.isFinishing());
    }

    @Test
    public void fullScreenViewerOpensAtTheRowSavesPagesAndGoesBack() {
        startMain();
        // Tapping a row's text opens the viewer at that row's position.
        row(mainTab(0), 3).findViewById(R.id.desc).performClick();
        fullimage viewer = (fullimage) startNext();
        assertEquals(3, fullimage.viewPager.getCurrentItem());
        assertEquals(12, fullimage.adapter.getCount());

        // instantiateItem builds page 3's view directly so its buttons can be clicked without
        // swiping.
        View page = (View) fullimage.adapter.instantiateItem(fullimage.viewPager, 3);
        page.findViewById(R.id.save).performClick();
        settle();
        // The saved file is named after the item's guid: row 0 is 5084 and row 1 is 5083, so row 3
        // is 5081.
        assertTrue(new File(downloads, "5081.png").length() > 0);
        assertEquals("Photo has been saved in Download folder.", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.sss).performClick();
        settle();
        assertEquals(Intent.ACTION_CHOOSER, next().getAction());
        // A share or save whose download fails says so.
        System.setProperty("http.proxyPort", "1");
        // With downloads failing, share and save each show their own failure toast.
        page.findViewById(R.id.sss).performClick();
        settle();
        assertEquals("Photo Not Loaded", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        page.findViewById(R.id.save).performClick();
        settle();
        assertEquals("Photo could not be saved.", ShadowToast.getTextOfLatestToast());
        // The proxy port goes back to the test server's port so later downloads succeed again.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // So does a share whose picture cannot be written.
        blockSharedPicture();
        page.findViewById(R.id.sss).performClick();
        settle();
        assertEquals("Photo could not be shared.", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        // A text page sends its text to WhatsApp.
        View textPage = (View) fullimage.adapter.instantiateItem(fullimage.viewPager, 1);
        // Page 1 is a text page, so its share needs no download and starts its intent at once.
        textPage.findViewById(R.id.sss).performClick();
        Intent whatsapp = next();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("text/plain", whatsapp.getType());

        page.findViewById(R.id.ffff).performClick();
        assertEquals("pic", next().getStringExtra("class"));

        // Page 8 of 12 is near the end and, like scrolling the feed list to row 8, asks for the
        // next page.
        fullimage.viewPager.setCurrentItem(8);
        // The next page joins the pager's list on the main thread only.
        background.runAll();
        assertEquals(12, fullimage.adapter.getCount());
        settle();
        assertEquals(24, fullimage.adapter.getCount());

        page.findViewById(R.id.back).performClick();
        // The back button finishes the viewer.
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void playButtonPlaysTheRowsVideo() {
        startMain();
        row(mainTab(3), 0).findViewById(R.id.playbutton).performClick();
        video player = (video) startNext();
        // The player gets the row's video URL, which ends in the row's guid 5014.
        assertEquals("http://www.santabanta.com/videos/5014.mp4", shadowOf(player.videoView).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(player.videoView).getCurrentVideoState());
    }
}
