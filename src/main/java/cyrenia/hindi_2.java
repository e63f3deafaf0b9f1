/*
 * A fragment shows a grid of category image buttons; tapping a category hides the grid, shows the
 * list, sets the heading through `categories`, builds a feed query in url and runs MyimageLoader,
 * which downloads and parses XML off the UI thread and then refills the shared row list al and its
 * adapter. The Birthday button opens Newopenclass with a fixed query instead of loading here. The
 * static al, list, lbutton and catadapter are also used by the static cleardata, which swaps the
 * grid back in. list and lbutton are null until onCreateView has run.
 */
package cyrenia;

import adapters.listcatadapter;

import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import hindi.santabanta.com.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import searchbar.Newopenclass;

import xmlparser.XMLParser;

public class hindi_2 extends Fragment implements View.OnClickListener {
    XMLParser parser;
    String lasturl;
    ImageButton birthday, character, emotions, events, funny, interesting, popular, wishes;
    ProgressDialog progress;
    /**
     * The item tag names each feed entry; title, views and url are its child tags, and the same
     * strings are the keys of every row map.
     */
    static final String KEY_ITEM = "item";
    static final String title = "title";
    static final String views = "views";
    static final String ssurl = "url";
    /**
     * Static, so one list is shared by every instance of this fragment and by cleardata; it is
     * cleared in onCreateView and replaced after each finished load.
     */
    public static ArrayList<HashMap<String, String>> al = new ArrayList<HashMap<String, String>>();
    public static ListView list;
    public static listcatadapter catadapter;
    public static LinearLayout lbutton;
    String url;

    /**
     * Returns true as soon as any network from getAllNetworkInfo is in the CONNECTED state, and
     * false when the service or the array is null or nothing is connected. It calls getActivity,
     * so the fragment must be attached.
     */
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

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.hindilistcat, container, false);
        // al is static and can still hold rows from an earlier view, so it is emptied before this
        // view's list is bound.
        al.clear();
        list = (ListView) view.findViewById(R.id.catlist);
        lbutton = (LinearLayout) view.findViewById(R.id.catwithoutcross);
        // The button grid starts visible; each category click hides it and shows the list instead.
        lbutton.setVisibility(View.VISIBLE);
        birthday = (ImageButton) view.findViewById(R.id.Birthday);
        birthday.setOnClickListener(this);
        character = (ImageButton) view.findViewById(R.id.Character);
        character.setOnClickListener(this);
        emotions = (ImageButton) view.findViewById(R.id.Emotions);
        emotions.setOnClickListener(this);
        events = (ImageButton) view.findViewById(R.id.Events);
        events.setOnClickListener(this);
        funny = (ImageButton) view.findViewById(R.id.Funny);
        funny.setOnClickListener(this);
        interesting = (ImageButton) view.findViewById(R.id.Interesting);
        interesting.setOnClickListener(this);
        popular = (ImageButton) view.findViewById(R.id.Populer);
        popular.setOnClickListener(this);
        wishes = (ImageButton) view.findViewById(R.id.Wishes);
        wishes.setOnClickListener(this);
        // This prefix ends in "subcat=", and each category appends its own value plus parent1,
        // e.g. Funny gives the prefix followed by "funny&parent1=hindi".
        lasturl = "http://www.jokefeed.example/rss/m/a/j4.asp?ctype=cat&subcat=";
        return view;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View view) {
        // Every case but Birthday hides the grid, shows the list, calls categories.showicon, sets
        // the heading and url, then calls callclass. url must be set before callclass because the
        // loader reads the field later, in doInBackground.
        switch (view.getId()) {
            case R.id.Character:
                lbutton.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                categories.showicon();
                url = lasturl + "Characters&parent1=hindi";
                categories.cattabtext.setText("\u091A\u0930\u093F\u0924\u094D\u0930");
                callclass();
                break;

            case R.id.Wishes:
                lbutton.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                categories.showicon();
                categories.cattabtext.setText("\u0936\u0941\u092D \u0915\u093E\u092E\u0928\u093E\u092F\u0947\u0902");
                url = lasturl + "Wishes&parent1=hindi";
                callclass();
                break;

            case R.id.Events:
                lbutton.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                categories.showicon();
                categories.cattabtext.setText("\u0924\u094D\u092F\u094C\u0939\u093E\u0930");
                url = lasturl + "Events&parent1=hindi";
                callclass();
                break;

            case R.id.Funny:
                lbutton.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                categories.showicon();
                categories.cattabtext.setText("\u0939\u093E\u0938\u094D\u092F");
                url = lasturl + "funny&parent1=hindi";
                callclass();
                break;

            case R.id.Interesting:
                lbutton.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                categories.showicon();
                categories.cattabtext.setText("\u0930\u0941\u091A\u093F\u0915\u0930");
                url = lasturl + "Interesting&parent1=hindi";
                callclass();
                break;

            case R.id.Emotions:
                lbutton.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                categories.showicon();
                url = lasturl + "Emotions&parent1=hindi";
                categories.cattabtext.setText("\u092D\u093E\u0935\u0928\u093E\u092F\u0947\u0902");
                callclass();
                break;

            case R.id.Populer:
                lbutton.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                categories.showicon();
                categories.cattabtext.setText("\u0932\u094B\u0915\u092A\u094D\u0930\u093F\u092F");
                url = lasturl + "Popular&parent1=hindi";
                callclass();
                break;

            // Birthday fills no list here: it starts Newopenclass with a different fixed query,
            // the same text as title and catname, "sms" as classvalue and a custom enter/exit
            // animation. makeCustomAnimation and startActivity with an options Bundle need API 16,
            // matching the TargetApi annotation on onClick.
            case R.id.Birthday:
                url = "http://www.jokefeed.example/rss/m/a/j4.asp?ctype=sms&catid=255";
                Intent intent = new Intent(getActivity(), Newopenclass.class);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(getActivity(), R.anim.animation, R.anim.animation2).toBundle();
                intent.putExtra("url", url);
                intent.putExtra("title", "\u091C\u0928\u094D\u092E\u0926\u093F\u0928");
                intent.putExtra("catname", "\u091C\u0928\u094D\u092E\u0926\u093F\u0928");
                intent.putExtra("classvalue", "sms");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent, bndlanimation);
                break;
        }
    }

    /**
     * Fetches url in the background, puts one row per "item" element in al on the UI thread, then
     * binds al to the list.
     */
    public class MyimageLoader extends AsyncTask<String, Void, String> {
        // The fetched rows; they replace al's on the UI thread.
        ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();


        /**
         * Runs on the UI thread before the download; if building or showing the spinner throws,
         * only the stack trace is printed and the load still goes ahead.
         */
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

        /**
         * Runs on a worker thread and writes only to rows, never to al, so the list bound to the
         * adapter is not changed off the UI thread. It always returns null and onPostExecute
         * ignores the value.
         */
        @Override
        protected String doInBackground(String... args) {
            String xml = null;
            try {
                parser = new XMLParser(getActivity());
                xml = parser.getXmlFromUrl(url);
                // A null fetch result leaves rows empty, so onPostExecute clears the list.
                if (xml != null) {
                    Document doc = parser.getDomElement(xml); // getting DOM element
                    NodeList nl = doc.getElementsByTagName(KEY_ITEM);
                    // Each item becomes one map with title, url and views. Any exception ends the
                    // loop and is logged, keeping the rows built so far.
                    for (int i = 0; i < nl.getLength(); i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        Element e = (Element) nl.item(i);
                        map.put(title, parser.getValue(e, title));
                        map.put(ssurl, parser.getValue(e, ssurl));
                        map.put(views, parser.getValue(e, views));
                        // Each row is tagged with its source tab; the restricted fragment uses
                        // "restricted" here.
                        map.put("tabclass", "hindi");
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
         * On the UI thread, al is replaced by rows even when rows is empty, and a new adapter is
         * bound. If progress was never created, dismiss throws, the catch swallows it and the new
         * adapter is not set.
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

    /**
     * Offline, only a toast is shown and the list keeps its current adapter.
     */
    private void callclass() {

        if (isNetworkAvailable()) {
            // An AsyncTask instance can run only once, so each load builds a new one.
            new MyimageLoader().execute();
        } else
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();
    }

    /**
     * Static reset back to the grid; list and lbutton must already have been set by onCreateView.
     */
    public static void cleardata() {
        al.clear();
        list.setVisibility(View.GONE);
        lbutton.setVisibility(View.VISIBLE);
    }
}
