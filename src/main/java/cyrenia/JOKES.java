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
 * The Class JOKES is use to show the JOKES category.
 */
public class JOKES extends Fragment {

	/** The parser. */
	XMLParser parser;

	/** The progress. */
	ProgressDialog progress;

	/** The Constant title. */
	static final String title = "title";

	/** The Constant views. */
	static final String views = "views";

	/** The Constant KEY_ITEM. */
	static final String KEY_ITEM = "item";

	/** The static final url. */
	static final String ssurl = "url";

	/** The url. */
	public static String url = "http://www.jokefeed.example/rss/m/a/j4.asp?ctype=cat&parent=4";

	/** The catadapter. */
	public static listcatadapter catadapter;

	/** The list. */
	public static ListView list;

	/** The lbutton. */
	public static LinearLayout lbutton;

	/** The list of hashmap. */
	public static ArrayList<HashMap<String, String>> al = new ArrayList<HashMap<String, String>>();

	/** The arelecturesloaded. */
	boolean _areLecturesLoaded = false;

	/**
	 * Returns true when any network is CONNECTED. Returns false if the service or its list is
	 * null.
	 */
	@SuppressWarnings("deprecation")
	// method to check the network connection
	public boolean isNetworkAvailable() {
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
		// Loads once, on the first time the tab becomes visible. The flag is set even when
		// offline, so a later visit does not retry.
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

		// list and lbutton are static and are reassigned each time the view is recreated.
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
			new MyimageLoader().execute();
		} else {
			Toast.makeText(getActivity(), "No internet connection",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Cleardata clears the hashmap list, hides the list and shows the button layout.
	 */
	public static void cleardata() {
		// list and lbutton are assigned in onCreateView, so this may run only after the view
		// exists.
		al.clear();
		list.setVisibility(View.GONE);
		lbutton.setVisibility(View.VISIBLE);
	}

	/**
	 * The Class MyimageLoader.
	 */
	// Image loader Asynctask
	public class MyimageLoader extends AsyncTask<String, Void, String> {
		// The fetched rows; they replace al's on the UI thread.
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

		/*
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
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

		/*
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected String doInBackground(String... params) {
			try {
				parser = new XMLParser(getActivity());
				String xml = parser.getXmlFromUrl(url); // getting XML
				// A null response gives no rows, so the list is shown empty.
				if (xml != null) {
					NodeList nl = parser.getDomElement(xml)
							.getElementsByTagName("item");
					System.out.println("nllength=" + nl.getLength());
					HashMap<String, String> aa = null;
					for (int i = 0; i < nl.getLength(); i++) {
						aa = new HashMap<String, String>();
						Element e = (Element) nl.item(i);
						aa.put("title", parser.getValue(e, title));
						aa.put("url", parser.getValue(e, ssurl));
						aa.put("views", parser.getValue(e, views));
						// Marks each row with the tab it came from.
						aa.put("tabclass", "JOKES");
						rows.add(aa);
					}
				}
			} catch (Exception e) {
				Log.e("Error", String.valueOf(e.getMessage()));
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the UI thread. The catch keeps a failed dismiss or adapter bind from
			// reaching the caller, for example when the fragment is no longer attached.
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
