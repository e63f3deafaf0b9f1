/*
 * Reads one page of favourite rows through FavouriteTable on a background thread. It delivers the
 * list to the callback on the main thread, or null when opening, creating or reading the table
 * throws.
 */
package favourite;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads a page of favourites off the main thread and hands it to a CallbackFavourite.
 */
public class AsyncFavouriteLoader {

    private final Context context;

    public AsyncFavouriteLoader(Context context) {
        this.context = context;
    }

    public void loadFavourite(final String type, final int top, final int skip, final String order,
                              final CallbackFavourite callback) {
        new AsyncTask<Void, Void, ArrayList<HashMap<Object, Object>>>() {
            @Override
            protected ArrayList<HashMap<Object, Object>> doInBackground(Void... params) {
                // The table is opened, created if absent, queried and closed inside the background
                // step, so each call has its own connection, and the finally block closes it even
                // when the read throws.
                FavouriteTable table = new FavouriteTable(context);
                try {
                    table.open();
                    table.CreateTable();
                    return table.rows(type, top, skip, order);
                } catch (Exception e) {
                    return null;
                } finally {
                    table.close();
                }
            }

            @Override
            protected void onPostExecute(ArrayList<HashMap<Object, Object>> result) {
                // Runs on the main thread once doInBackground returns; result is null when any
                // step threw.
                callback.favouriteLoaded(result);
            }
        }.execute();
    }
}
