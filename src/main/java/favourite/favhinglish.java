package favourite;

import android.support.v7.widget.RecyclerView;

/**
 * Favourites tab of the HINGLISH rows (type "hinglish").
 */
public class favhinglish extends FavouriteTab {
    public static RecyclerView recyclerView;
    /**
     * Paging gate shared by every favhinglish instance: resetData clears it, a page that arrives sets
     * it again, and LazyAdapterFavourite clears it when a row is un-hearted.
     */
    public static boolean deleteDataRSS = true;

    public favhinglish() {
        super("hinglish", "imageclass");
    }

    @Override
    void publish(RecyclerView list) {
        recyclerView = list;
    }

    @Override
    boolean deleteData() {
        return deleteDataRSS;
    }

    @Override
    void deleteData(boolean value) {
        deleteDataRSS = value;
    }
}
