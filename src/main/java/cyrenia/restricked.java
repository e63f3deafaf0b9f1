/*
 * A fragment paged by a host that calls setUserVisibleHint lists one fixed feed, but only after
 * the user has confirmed with the Yes button. The confirmation is a boolean in the activity's
 * private preferences, mirrored in the static value. A load is attempted at most once per instance
 * from either setUserVisibleHint or onCreateView, guarded by _areLecturesLoaded, and again when
 * Yes is tapped. MyimageLoader then fetches and parses the feed as in hindi_2 and refills the
 * shared static al.
 */
package cyrenia;

import adapters.listcatadapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import hindi.santabanta.com.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import xmlparser.XMLParser;

public class restricked extends Fragment {
    XMLParser parser;
    ProgressDialog progress;

    static final String KEY_ITEM = "item";
    static final String title = "title";
    static final String views = "views";
    static final String ssurl = "url";
    /**
     * Static, so al, list and the adapter are shared with every instance and with cleardata.
     */
    public static ArrayList<HashMap<String, String>> al = new ArrayList<HashMap<String, String>>();
    public static ListView list;
    public static listcatadapter catadapter;
    public static LinearLayout lbutton;
    RelativeLayout buttonlayout;
    Button yes;
    /**
     * onCreateView reads this field as it stands. It matches the stored flag only after
     * loadLectures or the Yes handler has read it.
     */
    public static boolean value;
    public static SharedPreferences newtoppref;
    public static SharedPreferences.Editor jokeseditor;
    String url = "http://www.jokefeed.example/rss/m/a/j4.asp?ctype=cat&parent=hindi%20restricted";
    /**
     * Keeps visibility changes and view creation together from starting more than one automatic
     * load.
     */
    boolean _areLecturesLoaded = false;

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * The host may call this before the fragment is attached; the getActivity check skips the load
     * then, and onCreateView performs it later.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !_areLecturesLoaded && getActivity() != null) {
            loadLectures();
            _areLecturesLoaded = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.hindilistcat, container, false);


        list = (ListView) view.findViewById(R.id.catlist);
        lbutton = (LinearLayout) view.findViewById(R.id.catwithoutcross);
        list.setVisibility(View.VISIBLE);

        // While the stored confirmation is false, the prompt layout is shown and the list stays
        // empty.
        if (!value) {
            buttonlayout = (RelativeLayout) view.findViewById(R.id.catbuttonlayout);
            buttonlayout.setVisibility(View.VISIBLE);

            yes = (Button) view.findViewById(R.id.catYes);
            yes.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    buttonlayout.setVisibility(View.GONE);
                    // Relies on newtoppref having been set by an earlier loadLectures call. commit
                    // writes synchronously, so the read-back and loadLectures below both see true.
                    jokeseditor = newtoppref.edit();
                    jokeseditor.putBoolean("aman", true);
                    jokeseditor.commit();
                    value = newtoppref.getBoolean("aman", value);
                    loadLectures();

                }

            });
        }
        // A page made visible before it was attached loads now.
        if (getUserVisibleHint() && !_areLecturesLoaded) {
            loadLectures();
            _areLecturesLoaded = true;
        }

        return view;
    }

    /**
     * Rereads the preference on every call and loads only when it is true. While unconfirmed, the
     * callers still set _areLecturesLoaded, so the next load comes only from the Yes button.
     */
    private void loadLectures() {
        newtoppref = getActivity().getPreferences(Context.MODE_PRIVATE);
        value = newtoppref.getBoolean("aman", false);
        // content is loaded only once the user has confirmed
        if (value) {
            if (isNetworkAvailable()) {
                new MyimageLoader().execute();
            } else
                Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Static reset: empties al and shows the other layout; list and lbutton must already be set.
     */
    public static void cleardata() {
        al.clear();
        list.setVisibility(View.GONE);
        lbutton.setVisibility(View.VISIBLE);
    }

    /**
     * Same flow as hindi_2's loader, with a fixed url, and each row tagged "restricted".
     */
    public class MyimageLoader extends AsyncTask<String, Void, String> {
        // The fetched rows; they replace al's on the UI thread.
        ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progress = new ProgressDialog(getActivity(), R.style.MyTheme);
                progress.setIndeterminate(true);
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... args) {
            String xml = null;
            try {
                parser = new XMLParser(getActivity());
                xml = parser.getXmlFromUrl(url);
                if (xml != null) {
                    Document doc = parser.getDomElement(xml); // getting DOM element
                    NodeList nl = doc.getElementsByTagName(KEY_ITEM);
                    System.out.println("nllength=" + nl.getLength());
                    for (int i = 0; i < nl.getLength(); i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        Element e = (Element) nl.item(i);
                        map.put(title, parser.getValue(e, title));
                        map.put(ssurl, parser.getValue(e, ssurl));
                        map.put(views, parser.getValue(e, views));
                        map.put("tabclass", "restricted");
                        rows.add(map);
                    }
                }
            } catch (Exception e) {
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            return null;
        }


        /**
         * al is replaced on the UI thread and a new adapter is bound; if progress was never
         * created, dismiss throws and the adapter is not set.
         */
        protected void onPostExecute(String xml) {
            super.onPostExecute(xml);
            al.clear();
            al.addAll(rows);
            try {
                progress.dismiss();
                catadapter = new listcatadapter(getActivity(), al);
                list.setAdapter(catadapter);
                catadapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
