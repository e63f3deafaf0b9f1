/*
 * Shows a scrolling list of items from one XML feed category and fetches more pages as the user
 * nears the end. Loading starts once, from whichever of setUserVisibleHint or onCreateView first
 * sees the page visible with its view built. loadLectures binds the shared adapter to al, starts
 * MyimageLoader for the first page and installs the scroll listener. MyimageLoader parses the
 * feed's first twelve items into maps on a background thread and replaces al on the UI thread.
 * imageNextpage follows the nextpage link of the document last kept in doc and appends its rows.
 * flag1 keeps the scroll listener from starting another next-page fetch until the last fetch has
 * finished.
 */
package hindi.santabanta.com;

import adapters.listadapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import xmlparser.XMLParser;

public class HINGLISH extends Fragment {
    TextView seemore;
    LinearLayoutManager mLayoutManager;
    RecyclerView recyclerView;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    public static final String guid = "guid";
    Element e;
    NodeList nl;
    /**
     * flag1 is 1 only after a fetch has posted its rows, and 0 while a next-page fetch is running.
     * pos counts the next pages requested so far.
     */
    int flag1 = 0, pos = 0;
    String xml;
    /**
     * Static, so every instance of this class shares the last parsed feed. imageNextpage reads its
     * nextpage link from here, so a first-page load must have set it first.
     */
    public static Document doc;
    /**
     * The rows the adapter shows. Each map holds one item's fields, and is only changed in
     * onPostExecute on the UI thread.
     */
    ArrayList<HashMap<String, String>> al = new ArrayList<HashMap<String, String>>();
    XMLParser parser;
    public static listadapter ladapter;
    /**
     * Starts as the tag name, but each parsed item overwrites it with that item's title1 text.
     */
    public static String title1 = "title1";
    String possystem, descriptiond;
    ProgressDialog progress;
    public static int newid, compareid;

    /**
     * Returns true as soon as any network reported by the system is CONNECTED. A missing
     * ConnectivityManager, a null array or an empty array gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Stays true once the feed has been loaded, so a view rebuilt later loads again in
     * onCreateView and later visibility changes do not.
     */
    boolean _areLecturesLoaded = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Load the feed only the first time this page becomes visible
        // Before its view is made, onCreateView loads it instead.
        if (isVisibleToUser && !_areLecturesLoaded && recyclerView != null) {
            loadLectures();
            _areLecturesLoaded = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sms_class, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvContacts);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        seemore = (TextView) rootView.findViewById(R.id.seemore);
        // A page already shown, or shown before its view was made, loads into this view.
        if (_areLecturesLoaded || getUserVisibleHint()) {
            loadLectures();
            _areLecturesLoaded = true;
        }
        return rootView;
    }

    private void loadLectures() {
        // A new adapter over the same al list replaces the static one. Both tasks call
        // notifyDataSetChanged on it after changing al.
        ladapter = new listadapter(getActivity(), al, getActivity());
        recyclerView.setAdapter(ladapter);
        progress = new ProgressDialog(getActivity());
        MyApplication.getInstance().trackScreenView("HINGLISH Screen");

        if (isNetworkAvailable()) {
            // With no connection nothing is fetched and al stays as it was. The scroll listener
            // below is still installed, but flag1 stays 0, so paging never starts.
            new MyimageLoader().execute();
        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();
        }
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                // Paging triggers when the first visible row is within four rows of the end. For
                // example, with 12 rows loaded, scrolling until row index 8 or later is first on
                // screen qualifies.
                if (pastVisiblesItems >= al.size() - 4) {
                    if (flag1 == 1) {
                        seemore.setVisibility(View.VISIBLE);
                        if (isNetworkAvailable()) {
                            // Clearing flag1 before the task starts stops the many onScrolled
                            // calls that follow from each starting a further fetch. Without a
                            // connection flag1 stays 1, so the next scroll event tries again.
                            flag1 = 0;
                            // pos goes 0 to 1 on the first next page, so that page's rows get
                            // classpos "1", the same value the first page uses. Later pages get
                            // "2", "3" and so on.
                            pos++;
                            possystem = String.valueOf(pos);
                            new imageNextpage().execute();
                        } else {
                            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        seemore.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    /**
     * Loads the first page. It shows a progress dialog, parses on a background thread, then
     * replaces al and enables paging.
     */
    public class MyimageLoader extends AsyncTask<String, Void, String> {
        // The fetched rows; they join al on the UI thread.
        ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progress = new ProgressDialog(getActivity(), R.style.MyTheme);
                progress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                progress.setIndeterminate(false);
                progress.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... arg0) {

            try {
                // The parser is kept in a field because imageNextpage reuses it. A next-page fetch
                // therefore depends on this task having run first.
                parser = new XMLParser(getActivity());
                xml = parser.getXmlFromUrl("http://www.feeds.example/rss/m/a/j4.asp?ctype=sms&catid=450");
                if (xml != null) {
                    doc = parser.getDomElement(xml); // getting DOM element

                    nl = doc.getElementsByTagName(RSSNode.Item);
                    // The loop reads exactly twelve items. An exception from a shorter feed or a
                    // missing tag ends it through the catch below, and the rows already built are
                    // still posted.
                    for (int i = 0; i < 12; i++) {
                        HashMap<String, String> aa = new HashMap<String, String>();
                        e = (Element) nl.item(i);

                        Node titleNode = e.getElementsByTagName("description").item(0);
                        descriptiond = titleNode.getFirstChild().getNodeValue();
                        // An image value that contains a space, or is empty, is stored as a single
                        // space. For example, "a b.jpg" becomes " ", while "ab.jpg" is kept as it
                        // is.
                        if (!parser.getValue(e, RSSNode.Picsms).contains(" ")) {
                            if (!parser.getValue(e, RSSNode.Picsms).isEmpty()) {
                                aa.put("picss", parser.getValue(e, RSSNode.Picsms));
                            } else {
                                aa.put("picss", " ");
                            }
                        } else {
                            aa.put("picss", " ");
                        }


                        Node titleNode1 = e.getElementsByTagName("title1").item(0);
                        title1 = titleNode1.getFirstChild().getNodeValue();
                        aa.put("description", descriptiond);
                        aa.put("Class", "IMAGES");
                        aa.put("type", "hinglish");
                        // The category name is the item's title1 with every occurrence of the
                        // fixed suffix text removed.
                        aa.put("catname", title1.replace("Jokefeed SMS", ""));
                        aa.put("classpos", "1");
                        aa.put("caturl", "http://www.feeds.example/rss/m/a/j4.asp?ctype=sms&catid=450");
                        aa.put("fburl", parser.getValue(e, RSSNode.Url));
                        aa.put("guid", parser.getValue(e, RSSNode.Guid));
                        aa.put("globalurl", "http://www.feeds.example/rss/m/a/j4.asp?ctype=sms&catid=450");
                        rows.add(aa);
                    }
                }

            } catch (Exception e) {
                // Any failure leaves rows with whatever was built. onPostExecute still runs and
                // sets flag1 to 1 even when rows is empty.
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {
            // Clearing before adding means a repeated first-page load replaces the list rather
            // than doubling it.
            al.clear();
            al.addAll(rows);
            try {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
                flag1 = 1;
                ladapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.getMessage();

            }

        }

    }

    /**
     * Fetches and appends the next page. The progress dialog sits at the bottom of the screen so
     * the list stays visible.
     */
    public class imageNextpage extends AsyncTask<String, Void, String> {
        // The fetched rows; they join al on the UI thread.
        ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progress = new ProgressDialog(getActivity(), R.style.MyTheme);
                progress.getWindow()
                        .clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                progress.setIndeterminate(false);
                progress.getWindow().setGravity(Gravity.BOTTOM);
                progress.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {

                Node datenode = doc.getElementsByTagName("nextpage").item(
                        0);
                String Global_url = datenode.getFirstChild().getNodeValue();

                xml = parser.getXmlFromUrl(Global_url);
                if (xml != null) {
                    doc = parser.getDomElement(xml); // getting DOM element
                    nl = doc.getElementsByTagName(RSSNode.Item);
                    for (int i = 0; i < 12; i++) {
                        HashMap<String, String> aa = new HashMap<String, String>();
                        e = (Element) nl.item(i);
                        if (!parser.getValue(e, RSSNode.Picsms).contains(" ")) {
                            if (!parser.getValue(e, RSSNode.Picsms).isEmpty()) {
                                aa.put("picss", parser.getValue(e, RSSNode.Picsms));
                            } else {
                                aa.put("picss", " ");
                            }
                        } else {
                            aa.put("picss", " ");
                        }

                        Node titleNode = e.getElementsByTagName("description").item(0);
                        Node titleNode1 = e.getElementsByTagName("title1").item(0);
                        title1 = titleNode1.getFirstChild().getNodeValue();
                        descriptiond = titleNode.getFirstChild().getNodeValue();
                        aa.put("description", descriptiond);
                        aa.put("Class", "IMAGES");
                        aa.put("type", "hinglish");
                        aa.put("catname", title1.replace("Jokefeed SMS", ""));
                        aa.put("caturl", Global_url);
                        aa.put("fburl", parser.getValue(e, RSSNode.Url));
                        aa.put("guid", parser.getValue(e, RSSNode.Guid));
                        aa.put("globalurl", Global_url);
                        // Tags each row with the page number taken from pos when the scroll
                        // listener started this fetch.
                        aa.put("classpos", possystem);
                        rows.add(aa);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {
            // No clear here: next-page rows are appended after the rows already in al.
            al.addAll(rows);
            try {
                progress.dismiss();
                flag1 = 1;
                // The next page is in: the indicator goes.
                seemore.setVisibility(View.GONE);
                ladapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.getMessage();
            }
            super.onPostExecute(strFromDoInBg);

        }
    }
}
