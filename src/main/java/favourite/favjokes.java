/*
 * Shows saved favourites of type "jokes" in a RecyclerView, loading them 10 rows at a time.
 * Loading starts the first time the fragment becomes visible and not when its view is created.
 * loadLectures counts the stored rows, shows a progress dialog and fetches the first page. The
 * callback then creates the adapter and attaches a scroll listener. Reaching the end of the list
 * calls resetData, which appends the next page at an offset equal to the rows already held. The
 * static adapter and the flags resetDataRSS/deleteDataRSS tie these steps together and keep page
 * requests from overlapping.
 */
package favourite;

import adapters.LazyAdapterFavourite;

import android.app.ProgressDialog;
import android.content.Context;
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

public class favjokes extends Fragment {
    /**
     * Static and shared by all instances of this class. The scroll listener reads its count to see
     * whether rows are still left to fetch.
     */
    public static LazyAdapterFavourite adapter;
    public static RecyclerView recyclerView;
    /**
     * Set false by resetData while a page is loading, and true again only after a non-null result.
     * Requests start only while it and resetDataRSS are both true.
     */
    public static boolean deleteDataRSS=true;
    public static String searchtitle;
    public static String searchurl;
    public static String searchclassname;
    private AsyncFavouriteLoader asyncFavouriteLoader;
    private FavouriteTable ft;
    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItem;
    final String type ="jokes";
    String classname = "smsclass";
    /**
     * Rows fetched per request. The first request starts at skip 0, and later ones start at
     * globalList.size().
     */
    final int top =10;
    final int skip =0 ;
    /**
     * Filled once in loadLectures and used as the upper limit for paging. With 15 rows, one extra
     * page of 5 is fetched after the first 10.
     */
    private int totalrows=0;
    private boolean resetDataRSS=true;
    final String order = RSSNode.Desc;
    ArrayList<HashMap<Object, Object>> data= new ArrayList<>();
    private boolean checkBack = true;
    private boolean checkNext = true;
    LinearLayoutManager mLayoutManager;
    private ArrayList<HashMap<Object, Object>> globalList;


    /**
     * Keeps loadLectures to a single run per fragment instance. It relies on onCreateView having
     * already set recyclerView and mLayoutManager.
     */
    boolean _areLecturesLoaded = false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !_areLecturesLoaded) {
            loadLectures();
            _areLecturesLoaded = true;
        }
    }
    @Override

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sms_class, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvContacts);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        return rootView;
    }
    ProgressDialog progDailog;
    private void loadLectures() {
        ft=new FavouriteTable(this.getActivity());
// Counts the same type that is paged below, so the limit matches the rows fetched.
totalrows =ft.countRows("jokes");
        globalList =new ArrayList<>();

        asyncFavouriteLoader = new AsyncFavouriteLoader(getActivity());
        createCancelProgressDialog(getActivity(), "Loading", "Loading. Please wait....", "Cancel");
        asyncFavouriteLoader.loadFavourite(type,top,skip,order,new CallbackFavourite() {
             public void favouriteLoaded(ArrayList<HashMap<Object, Object>> result) {
                // The dialog stays up until the first page is in.
                DismissDialog();
                // An empty first page shows a toast and returns with no adapter and no scroll
                // listener, so paging never starts. A null result shows an error toast and also
                // returns.
                if (result != null) {
                    if (result.size() == 0) {
                        Toast.makeText(getActivity(), "No data in Favourites", Toast.LENGTH_LONG).show();
                        return;
                    }
                    else {
                        // Writes a trace line to standard output for every non-empty first page.
                        System.out.println("where am i==in imagefavourite class");
                        globalList.addAll(result);
                        adapter = new LazyAdapterFavourite(getActivity(), globalList,"jokes",classname);

                    }
                }
                else
                {
                   Toast.makeText(getActivity(),"Problem in Favourites",Toast.LENGTH_SHORT).show();
                   return;
                }
                recyclerView.setAdapter(adapter);
                // Set only after the adapter is created, so the listener can read adapter.count
                // without a null check.
                recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        visibleItemCount = mLayoutManager.getChildCount();
                        totalItemCount = mLayoutManager.getItemCount();
                        firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

                        try {
                            if (firstVisibleItem == 0) {
                            }
                            if (firstVisibleItem > 0) {
                                checkBack = true;
                            }

                            // reached the bottom: load the next page
                            if (((firstVisibleItem > 0) && (firstVisibleItem + visibleItemCount == totalItemCount) || ((visibleItemCount == totalItemCount) && (visibleItemCount > 0)))) {
                                if (checkNext) {

                                    // Asks for more only while fewer rows are shown than are
                                    // stored and no request is already running.
                                    if (adapter.count < totalrows) {
                                        if(resetDataRSS && deleteDataRSS) {
                                            resetData();
                                        }
                                    }
                                }
                            }

                            // more rows remain: allow loading the next page again
                            if (((firstVisibleItem + visibleItemCount < totalItemCount) || ((visibleItemCount == totalItemCount) && (visibleItemCount > 0)))) {
                                if (adapter.count < totalrows) {
                                    checkNext = true;
                                }

                            }

                        } catch (Exception e) {
                        }

                    }
                });
                // Makes the new adapter draw the first page right away.
                adapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Uses only the message argument, with the dialog tied to getActivity(). If creating or
     * showing it throws, progDailog may stay null.
     */
    private void createCancelProgressDialog(Context context, String title, String message, String buttonText) {
        try {
             progDailog = new ProgressDialog(getActivity());
            progDailog.setMessage(message);
            progDailog.show();
        } catch (Exception ignored) {
        }
    }


    /**
     * Hides the dialog if it is showing. Exceptions, including a null dialog, are swallowed so
     * that loading continues.
     */
    private void DismissDialog() {
        try {
            if (progDailog.isShowing()) {
                progDailog.dismiss();
            }
        } catch (Exception ignored) {

        }

    }

    /**
     * The flags drop before the request so that repeated scroll events cannot queue a duplicate
     * page. With 10 rows held, it requests 10 rows from offset 10. On success it appends them,
     * restores the flags and sets adapter.count to the new size (20). On null it shows a toast and
     * leaves the flags false.
     */
    public void resetData(){
        resetDataRSS=false;
        deleteDataRSS=false;
        asyncFavouriteLoader.loadFavourite("jokes", top, globalList.size(), order, new CallbackFavourite() {
            @Override
            public void favouriteLoaded(ArrayList<HashMap<Object, Object>> result) {
                if(result!=null) {
                    globalList.addAll(result);
                    resetDataRSS = true;
                    deleteDataRSS=true;
                    adapter.count=globalList.size();
                    adapter.notifyDataSetChanged();
                }
                else{
                    Toast.makeText(getActivity(), "Problem in Favourites", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
