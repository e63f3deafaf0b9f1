package favourite;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives a page of favourites on the main thread; null when reading failed.
 */
public interface CallbackFavourite {
    void favouriteLoaded(ArrayList<HashMap<Object, Object>> result);
}
