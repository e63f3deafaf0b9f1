/*
 * Shows one favourites type as a paged RecyclerView. The first time the tab becomes visible, it
 * counts the saved rows of its type, loads the ten newest through AsyncFavouriteLoader, and
 * installs the adapter and a scroll listener. Scrolling to the end calls resetData, which asks for
 * the next ten rows, skipping as many as globalList holds, and appends them. Two gates stop
 * overlapping requests: resetDataRSS on this instance, and the subclass's static flag reached
 * through deleteData. Both are cleared when a request starts and set again when a page arrives.
 */
package favourite;

import adapters.LazyAdapterFavourite;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import hindi.santabanta.com.R;
import hindi.santabanta.com.RSSNode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A favourites tab as favimage and favjokes are: saved rows of one type, ten at a time, the next
 * ten when the list is scrolled to its end. Each tab keeps its list and its paging gate in static
 * fields of its own class, which LazyAdapterFavourite reaches; publish and the two deleteData
 * members give this class access to them.
 */
abstract class FavouriteTab extends Fragment {
    private final String type;
    private final String classname;
    /**
     * Page size: each request asks for at most ten rows.
     */
    final int top = 10;
    final String order = RSSNode.Desc;
    LazyAdapterFavourite adapter;
    private AsyncFavouriteLoader asyncFavouriteLoader;
    /**
     * Rows of this type when loadLectures ran; the scroll listener asks for more only while
     * adapter.count is below it.
     */
    private int totalrows = 0;
    /**
     * Instance gate, false while a next-page request is outstanding so further scroll events do
     * not start a second one.
     */
    private boolean resetDataRSS = true;
    private boolean checkNext = true;
    LinearLayoutManager mLayoutManager;
    RecyclerView list;
    private ArrayList<HashMap<Object, Object>> globalList;
    ProgressDialog progDailog;
    /**
     * Set after the first load so loadLectures runs at most once per fragment instance.
     */
    boolean _areLecturesLoaded = false;

    FavouriteTab(String type, String classname) {
        this.type = type;
        this.classname = classname;
    }

    /** Stores the tab's list in its class's static recyclerView. */
    abstract void publish(RecyclerView recyclerView);

    abstract boolean deleteData();

    abstract void deleteData(boolean value);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loading waits until the first time the tab is shown to the user.
        if (isVisibleToUser && !_areLecturesLoaded) {
            loadLectures();
            _areLecturesLoaded = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sms_class, container, false);
        list = (RecyclerView) rootView.findViewById(R.id.rvContacts);
        // The subclass stores the list in its static recyclerView, where LazyAdapterFavourite
        // reaches it.
        publish(list);
        mLayoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(mLayoutManager);
        return rootView;
    }

    private void loadLectures() {
        // This FavouriteTable was never opened, so countRows opens and closes it itself; the count
        // runs on the main thread.
        totalrows = new FavouriteTable(getActivity()).countRows(type);
        globalList = new ArrayList<>();
        asyncFavouriteLoader = new AsyncFavouriteLoader(getActivity());
        // Any failure showing the dialog is ignored and the load goes ahead without it.
        try {
            progDailog = new ProgressDialog(getActivity());
            progDailog.setMessage("Loading. Please wait....");
            progDailog.show();
        } catch (Exception ignored) {
        }
        asyncFavouriteLoader.loadFavourite(type, top, 0, order, new CallbackFavourite() {
            @Override
            public void favouriteLoaded(ArrayList<HashMap<Object, Object>> result) {
                // The dialog stays up until the first page is in.
                try {
                    if (progDailog.isShowing()) {
                        progDailog.dismiss();
                    }
                } catch (Exception ignored) {
                }
                if (result != null) {
                    // An empty first page means no saved rows of this type: the toast shows and
                    // neither adapter nor scroll listener is installed.
                    if (result.size() == 0) {
                        Toast.makeText(getActivity(), "No data in Favourites", Toast.LENGTH_LONG).show();
                        return;
                    }
                    globalList.addAll(result);
                    adapter = new LazyAdapterFavourite(getActivity(), globalList, type, classname);
                } else {
                    Toast.makeText(getActivity(), "Problem in Favourites", Toast.LENGTH_SHORT).show();
                    return;
                }
                list.setAdapter(adapter);
                list.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        int visibleItemCount = mLayoutManager.getChildCount();
                        int totalItemCount = mLayoutManager.getItemCount();
                        int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                        try {
                            // reached the bottom (or the whole list fits): load the next page
                            if (((firstVisibleItem > 0) && (firstVisibleItem + visibleItemCount == totalItemCount) || ((visibleItemCount == totalItemCount) && (visibleItemCount > 0)))) {
                                // Requests the next page only when the adapter counts fewer rows
                                // than exist and both gates are open.
                                if (checkNext && adapter.count < totalrows && resetDataRSS && deleteData()) {
                                    resetData();
                                }
                            }
                            // While the last row is not yet reached, or all rows fit, and rows
                            // remain unread, checkNext is set again.
                            if (((firstVisibleItem + visibleItemCount < totalItemCount) || ((visibleItemCount == totalItemCount) && (visibleItemCount > 0)))) {
                                if (adapter.count < totalrows) {
                                    checkNext = true;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** Requests the next ten rows, skipping as many as globalList already holds. */
    public void resetData() {
        // Both gates close before the request so scroll events during the load do not send a
        // second one with the same skip.
        resetDataRSS = false;
        deleteData(false);
        // skip is globalList.size(): with 10 rows held, this asks for the 11th to 20th newest
        // rows.
        asyncFavouriteLoader.loadFavourite(type, top, globalList.size(), order, new CallbackFavourite() {
            @Override
            public void favouriteLoaded(ArrayList<HashMap<Object, Object>> result) {
                if (result != null) {
                    globalList.addAll(result);
                    // Reopens both gates and brings adapter.count up to the rows now held, so the
                    // next scroll check compares against them.
                    resetDataRSS = true;
                    deleteData(true);
                    adapter.count = globalList.size();
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), "Problem in Favourites", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
