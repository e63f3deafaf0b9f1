/*
 * Fetches an XML feed of video category items on a background task and shows them as rows in a
 * list. The load starts only once per fragment instance: either from setUserVisibleHint, when the
 * page becomes visible after attachment, or from onCreateView, when the page was already visible;
 * _areLecturesLoaded stops the second path. doInBackground builds its rows off the UI thread, and
 * onPostExecute copies them into the static al and binds a new adapter. list and lbutton are
 * static and set in onCreateView, so cleardata needs a created view before it is called.
 */
package cyrenia;

import adapters.listcatadapter;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import hindi.santabanta.com.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import xmlparser.XMLParser;

/**
 * The Class VIDEOS is use to show the video category.
 */
public class VIDEOS extends Fragment {
	/** The parser. */
	XMLParser parser;
	/** The progress. */
	ProgressDialog progress;
	/**
	 * Feed address passed to getXmlFromUrl in doInBackground.
	 */
	String url = "http://www.jokefeed.example/rss/m/a/j4.asp?ctype=cat&parent=video";
	/**
	 * Child tag names read from each item by parser.getValue; the row maps use the same literal
	 * strings as keys.
	 */
	static final String title = "title";
	static final String views = "views";
	static final String KEY_ITEM = "item";
	/** The static final url. */
	static final String ssurl = "url";
	/**
	 * Static, so every VIDEOS instance and the static cleardata share one adapter, list, row list
	 * and button layout.
	 */
	public static listcatadapter catadapter;
	public static ListView list;
	public static ArrayList<HashMap<String, String>> al = new ArrayList<HashMap<String, String>>();
	/**
	 * Set as soon as a load is started, even when there is no network, so later visibility changes
	 * never start another one.
	 */
	boolean _areLecturesLoaded = false;
	public static LinearLayout lbutton;

	@SuppressWarnings("deprecation")
	// method to check the network connection
	public boolean isNetworkAvailable() {
		// Returns true on the first network reporting CONNECTED; a null manager or null info array
		// gives false.
		ConnectivityManager cm = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/*
	 * @see android.support.v4.app.Fragment#setUserVisibleHint(boolean)
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A hint can arrive before the fragment has an activity; that case is left to the check in
		// onCreateView.
		if (isVisibleToUser && !_areLecturesLoaded && getActivity() != null) {
			loadLectures();
			_areLecturesLoaded = true;
		}
	}

	/*
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.
	 * LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.hindilistcat, container,
				false);
		list = (ListView) rootView.findViewById(R.id.catlist);
		lbutton = (LinearLayout) rootView.findViewById(R.id.catwithoutcross);
		list.setVisibility(View.VISIBLE);
		// A page made visible before it was attached loads now.
		if (getUserVisibleHint() && !_areLecturesLoaded) {
			loadLectures();
			_areLecturesLoaded = true;
		}
		return rootView;

	}

	private void loadLectures() {
		if (isNetworkAvailable()) {
			// onPreExecute and onPostExecute run on the UI thread, and doInBackground runs between
			// them off it.
			new MyimageLoader().execute();
		} else {
			Toast.makeText(getActivity(), "No internet connection",
					Toast.LENGTH_LONG).show();
		}
	}

	public static void cleardata() {
		// Hides the list and shows the layout found under catwithoutcross in its place.
		al.clear();
		list.setVisibility(View.GONE);
		lbutton.setVisibility(View.VISIBLE);
	}

	// Image loader Asynctask
	public class MyimageLoader extends AsyncTask<String, Void, String> {
		// The fetched rows; they replace al's on the UI thread.
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// Any exception while building or showing the dialog is printed, and the task
				// still continues.
				progress = new ProgressDialog(getActivity(), R.style.MyTheme);
				progress.setIndeterminate(true);
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				parser = new XMLParser(getActivity());
				// A null response skips parsing, leaving rows empty, so the list is shown with no
				// items.
				String xml = parser.getXmlFromUrl(url); // getting XML
				if (xml != null) {
					NodeList nl = parser.getDomElement(xml)
							.getElementsByTagName("item");
					System.out.println("nllength=" + nl.getLength());
					HashMap<String, String> aa = null;
					// Each item element becomes one map, e.g. an item titled "A" gives title=A,
					// its url and views values, and tabclass=VIDEOS.
					for (int i = 0; i < nl.getLength(); i++) {
						aa = new HashMap<String, String>();
						Element e = (Element) nl.item(i);
						aa.put("title", parser.getValue(e, title));
						aa.put("url", parser.getValue(e, ssurl));
						aa.put("views", parser.getValue(e, views));
						aa.put("tabclass", "VIDEOS");
						rows.add(aa);
					}
				}
			} catch (Exception e) {
				// An exception keeps whatever rows were added before it, and those are still
				// shown.
				Log.e("Error", String.valueOf(e.getMessage()));
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// al is changed only here on the UI thread, so the adapter never sees it change from
			// the background thread.
			al.clear();
			al.addAll(rows);
			try {
				progress.dismiss();
				// Create the Adapter
				catadapter = new listcatadapter(getActivity(), al);
				// Bind the Adapter to Listview
				list.setAdapter(catadapter);
				catadapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
