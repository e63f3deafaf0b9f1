package hindi.santabanta.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

public class MainScreenTest extends AppTest {

    @Test
    public void mainScreenShowsFourTabsAndTheFirstFeed() {
        MainActivity main = startMain();
        assertEquals(4, MainActivity.tabLayout.getTabCount());
        assertEquals("तस्वीरें", MainActivity.tabLayout.getTabAt(0).getText().toString());
        assertEquals("वीडियो", MainActivity.tabLayout.getTabAt(3).getText().toString());
        RecyclerView list = main.findViewById(R.id.rvContacts);
        assertEquals(12, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("जन्मदिन", text(first, R.id.catname));
        assertTrue(text(first, R.id.desc).startsWith("जन्मदिन की हार्दिक"));
        assertEquals(View.GONE, MainActivity.image.getVisibility());
    }
}
