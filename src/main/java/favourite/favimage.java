/*
 * Shows the user's saved favourites of type "sms" as a paged list in a RecyclerView. Nothing loads
 * in onCreateView. The first time the fragment becomes visible, loadLectures counts the stored
 * rows, shows a progress dialog and asks AsyncFavouriteLoader for the first 10 rows. Its callback
 * builds the adapter and attaches a scroll listener. Each time the list is scrolled to the end,
 * that listener calls resetData to append the next 10 rows, until adapter.count reaches the
 * counted total. The two flags resetDataRSS and deleteDataRSS keep a second page request from
 * starting while one is still pending.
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

public class favimage extends Fragment {
    /**
     * Static, so all instances of this class share it. It is replaced whenever a first page loads.
     * The scroll listener compares its count with totalrows to decide whether more pages exist.
     */
    public static LazyAdapterFavourite adapter;
    public   static RecyclerView recyclerView;
    /**
     * Public and static. resetData clears it together with resetDataRSS and sets both back only
     * when a non-null page arrives. While either is false, scrolling starts no new request.
     */
    public static boolean deleteDataRSS=true;
    private AsyncFavouriteLoader asyncFavouriteLoader;
    private FavouriteTable ft;
    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItem;
    final String type ="sms";
    String classname = "imageclass";
    /**
     * Page size for every request. The first page uses offset skip = 0, and later pages use the
     * current list size as the offset.
     */
    final int top =10;
    final int skip =0 ;
    /**
     * Counted once per load. With 23 rows the pages hold 10, 10 and 3 rows, and paging stops when
     * adapter.count reaches 23.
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
     * Makes loadLectures run once per fragment instance, on the first visible hint. onCreateView
     * must already have run by then, because the callback uses recyclerView and mLayoutManager.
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
    /**
     * The row count and the first page use the same type string, so the total and the paged rows
     * refer to the same set.
     */
    private void loadLectures() {
        ft=new FavouriteTable(this.getActivity());
totalrows =ft.countRows("sms");
        globalList =new ArrayList<>();

        asyncFavouriteLoader = new AsyncFavouriteLoader(getActivity());
        createCancelProgressDialog(getActivity(), "Loading", "Loading. Please wait....", "Cancel");
        asyncFavouriteLoader.loadFavourite(type,top,skip,order,new CallbackFavourite() {
            @Override
            public void favouriteLoaded(ArrayList<HashMap<Object, Object>> result) {
                // The dialog stays up until the first page is in.
                DismissDialog();
                // An empty first page shows a toast and returns before any adapter or scroll
                // listener is set, so no further page is ever requested. A null result does the
                // same with an error toast.
                if (result != null) {
                    if (result.size() == 0) {
                        Toast.makeText(getActivity(), "No data in Favourites", Toast.LENGTH_LONG).show();
                        return;
                    }
                    else {
                        globalList.addAll(result);
                        adapter = new LazyAdapterFavourite(getActivity(), globalList,"sms",classname);
                    }
                }
                else
                {
                   Toast.makeText(getActivity(),"Problem in Favourites",Toast.LENGTH_SHORT).show();
                   return;
                }
                recyclerView.setAdapter(adapter);
                // Attached only after the adapter exists, so adapter is not null inside the
                // listener.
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

                                    // A request goes out only if rows remain and no earlier
                                    // request is pending.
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
                // Runs after setAdapter so the list shows the first page straight away.
                adapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * The dialog is built from getActivity(), and any exception while showing it is dropped. In
     * that case progDailog can stay null.
     */
    private void createCancelProgressDialog(Context context, String title, String message, String buttonText) {
        try {
             progDailog = new ProgressDialog(getActivity());
            progDailog.setMessage(message);
            progDailog.show();
        } catch (Exception ex) {
        }



    }


    /**
     * Dismisses only a showing dialog. An exception, such as a null progDailog, is swallowed so
     * the callback can go on.
     */
    private void DismissDialog() {
        try {
            if (progDailog.isShowing()) {
                progDailog.dismiss();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Both flags are cleared before the call so that scroll events during the load do not start
     * another request. The offset is the number of rows already held. After a first page of 10, it
     * asks for 10 rows starting at 10. On success the flags are restored and adapter.count becomes
     * the new size, e.g. 20. On a null result they stay false.
     */
    public void resetData(){
        resetDataRSS=false;
        deleteDataRSS=false;
        asyncFavouriteLoader.loadFavourite("sms", top, globalList.size(), order, new CallbackFavourite() {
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
