/*
 * Starts the main screen and prints its title line, the text of every tab and up to five feed rows
 * with their category and text, then the loaded row count. It asserts nothing; the printed output
 * is its result.
 */
package hindi.santabanta.com;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

/**
 * The app's start (README): MainActivity under Robolectric, its host, against the feed stand-in,
 * printing what the main screen shows.
 */
public class Launcher extends AppTest {

    @Test
    public void launch() {
        MainActivity main = startMain();
        System.out.println("== " + main.getString(R.string.app_name) + ": " + MainActivity.toptext.getText());
        StringBuilder tabs = new StringBuilder("tabs:");
        for (int i = 0; i < MainActivity.tabLayout.getTabCount(); i++) {
            tabs.append(" [").append(MainActivity.tabLayout.getTabAt(i).getText()).append(']');
        }
        System.out.println(tabs);
        RecyclerView list = main.findViewById(R.id.rvContacts);
        // Math.min caps the listing at five rows and prints fewer when the adapter holds less.
        for (int i = 0; i < Math.min(5, list.getAdapter().getItemCount()); i++) {
            View row = row(list, i);
            // Line breaks in a row's text become " / " so that each row prints on one line.
            System.out.println((i + 1) + ". " + text(row, R.id.catname) + " | " + text(row, R.id.desc).replace("\n", " / "));
        }
        System.out.println("(" + list.getAdapter().getItemCount() + " rows loaded)");
    }
}
