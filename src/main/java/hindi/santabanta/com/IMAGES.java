/*
 * Shows the scrolling list for the main feed and fetches more pages as the user nears the end.
 * onCreateView binds the shared adapter to al, shows a bottom progress dialog and starts
 * MyimageLoader, which parses the first twelve items on a background thread. That task also stores
 * the first item's guid in shared preferences and in AlarmService.newoldid. On a first-time open
 * it shows MainActivity.image and hides the toolbar until the first page arrives. The scroll
 * listener starts imageNextpage, which follows the nextpage link in the static doc and appends
 * rows. flag1 keeps a second next-page fetch from starting until the last one has finished.
 */
package hindi.santabanta.com;

import adapters.listadapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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

public class IMAGES extends Fragment {
    TextView seemore;
    LinearLayoutManager mLayoutManager;
    RecyclerView recyclerView;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    public static final String guid = "guid";
    Element e;
    NodeList nl;
    /**
     * flag1 is 1 only after a fetch has posted its rows, and 0 while a next-page fetch is running.
     * pos counts the next pages requested.
     */
    int flag1 = 0, pos = 0;
    String xml;
    /**
     * Opened in onCreateView before any fetch starts. MyimageLoader writes the newest guid here
     * from its background thread.
     */
    SharedPreferences pref;
    /**
     * Static, so the last parsed page is shared. imageNextpage needs a first-page load to have set
     * it.
     */
    public static Document doc;
    ArrayList<HashMap<String, String>> al = new ArrayList<HashMap<String, String>>();
    XMLParser parser;
    public static listadapter ladapter;
    public static final String catname = "catname";
    String possystem, descriptiond;
    ProgressDialog progress;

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sms_class, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvContacts);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        seemore = (TextView) rootView.findViewById(R.id.seemore);
        pref = getActivity().getSharedPreferences("imageSharedPrefs", Context.MODE_PRIVATE);
        // Unlike the deferred loading used elsewhere, this page starts its fetch as soon as its
        // view is created.
        ladapter = new listadapter(getActivity(), al, getActivity());
        recyclerView.setAdapter(ladapter);
        progress = new ProgressDialog(getActivity());
        MyApplication.getInstance().trackScreenView("IMAGES Screen");
        if (isNetworkAvailable()) {
            // The dialog is built and shown here, not in the task's empty onPreExecute.
            // onPostExecute dismisses it only if it is still showing.
            progress = new ProgressDialog(getActivity(), R.style.MyTheme);
            // The swap happens only while first_time_open contains "yes". onPostExecute reverses
            // it under the same test once the first page is in.
            if (MainActivity.first_time_open.contains("yes")) {
                MainActivity.image.setVisibility(View.VISIBLE);
                MainActivity.mToolbar.setVisibility(View.GONE);
            }
            progress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progress.setIndeterminate(false);
            progress.getWindow().setGravity(Gravity.BOTTOM);
            progress.setCanceledOnTouchOutside(false);
            progress.show();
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
                // example, with 12 rows, row index 8 or later being first on screen qualifies.
                if (pastVisiblesItems >= al.size() - 4) {
                    if (flag1 == 1) {
                        seemore.setVisibility(View.VISIBLE);
                        if (isNetworkAvailable()) {
                            // flag1 is cleared before the task starts so that later scroll events
                            // cannot start a duplicate fetch. With no connection it stays 1 and a
                            // later scroll retries.
                            flag1 = 0;
                            // The first next page gets classpos "1", the same value as the first
                            // page. Later pages get "2", "3" and so on.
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
        return rootView;
    }


    /**
     * Loads the first page and records the newest item id. It replaces al and enables paging when
     * it finishes.
     */
    public class MyimageLoader extends AsyncTask<String, Void, String> {
        // The fetched rows; they join al on the UI thread.
        ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... arg0) {

            try {
                // Kept in a field because imageNextpage reuses the parser, so paging depends on
                // this task running first.
                parser = new XMLParser(getActivity());
                xml = parser.getXmlFromUrl("http://www.feeds.example/rss/m/a/j4.asp?ctype=sms&parent=hindi");
                if (xml != null) {
                    doc = parser.getDomElement(xml); // getting DOM element
                    nl = doc.getElementsByTagName(RSSNode.Item);
                    // Remember the newest item id for the alarm service
                    Element e = (Element) nl.item(0);
                    int value = Integer.parseInt(parser.getValue(e, RSSNode.Guid));
                    System.out.println("valueishew==" + AlarmService.newoldid);
                    SharedPreferences.Editor deditor = pref.edit();
                    deditor.putInt("my old id", value);
                    deditor.commit();
                    // Reads back the value just committed, so newoldid ends up equal to value.
                    AlarmService.newoldid = pref.getInt("my old id", value);
                    System.out.println("valueishew==" + AlarmService.newoldid);
                    // Exactly twelve items are read. A shorter feed or a missing description ends
                    // the loop through the catch, and the rows already built are still posted.
                    for (int i = 0; i < 12; i++) {
                        HashMap<String, String> aa = new HashMap<String, String>();
                        e = (Element) nl.item(i);

                        Node titleNode = e.getElementsByTagName("description").item(0);
                        descriptiond = titleNode.getFirstChild().getNodeValue();
                        // An image value containing a space, or an empty one, is stored as a
                        // single space. For example, "a b.jpg" becomes " ".
                        if (!parser.getValue(e, RSSNode.Picsms).contains(" ")) {
                            if (!parser.getValue(e, RSSNode.Picsms).isEmpty()) {
                                aa.put("picss", parser.getValue(e, RSSNode.Picsms));
                            } else {
                                aa.put("picss", " ");
                            }
                        } else {
                            aa.put("picss", " ");
                        }

                        aa.put("description", descriptiond);
                        aa.put("Class", "IMAGES");
                        aa.put("type", "sms");
                        // These come from attributes of the item element. Under the DOM rules a
                        // missing attribute yields an empty string.
                        aa.put("catname", e.getAttribute("catname"));
                        aa.put("classpos", "1");
                        aa.put("caturl", e.getAttribute("caturl"));
                        aa.put("fburl", parser.getValue(e, RSSNode.Url));
                        aa.put("guid", parser.getValue(e, RSSNode.Guid));
                        aa.put("globalurl", "http://www.feeds.example/rss/m/a/j4.asp?ctype=sms&parent=hindi");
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
            // Clearing first makes any repeated first-page load replace the list instead of
            // appending to it.
            al.clear();
            al.addAll(rows);
            try {
                if (progress.isShowing()) {
                    if (MainActivity.first_time_open.contains("yes")) {
                        MainActivity.image.setVisibility(View.GONE);
                        MainActivity.mToolbar.setVisibility(View.VISIBLE);
                    }
                    progress.dismiss();
                }
                // Set even if the fetch failed and al is empty. With an empty list any scroll
                // event meets the threshold, so the next scroll can start a next-page fetch.
                flag1 = 1;
                ladapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.getMessage();

            }

        }

    }

    /**
     * Fetches the page named by the previous document's nextpage element and appends twelve rows.
     * Its progress dialog sits at the bottom of the screen.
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
                    // Replacing doc means the next run reads this page's nextpage link, so pages
                    // advance one at a time.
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
                        descriptiond = titleNode.getFirstChild().getNodeValue();
                        aa.put("description", descriptiond);
                        aa.put("Class", "IMAGES");
                        aa.put("type", "sms");
                        aa.put("catname", e.getAttribute("catname"));
                        aa.put("caturl", e.getAttribute("caturl"));
                        aa.put("fburl", parser.getValue(e, RSSNode.Url));
                        aa.put("guid", parser.getValue(e, RSSNode.Guid));
                        aa.put("globalurl", Global_url);
                        // Each row is tagged with the page number set by the scroll listener
                        // before this task started.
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
            // Rows are appended here, not swapped in, so earlier pages stay in the list.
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
