package favourite;

import android.support.v7.widget.RecyclerView;

/**
 * Favourites tab of the video rows (type "video").
 */
public class favvideo extends FavouriteTab {
    public static RecyclerView recyclerView;
    /**
     * Paging gate shared by every favvideo instance: resetData clears it, a page that arrives sets
     * it again, and LazyAdapterFavourite clears it when a row is un-hearted.
     */
    public static boolean deleteDataRSS = true;

    public favvideo() {
        super("video", "videoclass");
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
