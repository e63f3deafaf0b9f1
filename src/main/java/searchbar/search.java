/*
 * Sends the typed query, once it has at least three characters, to a base search URL taken from
 * the launching intent, and parses the XML result on a background task. When the intent's "value"
 * contains "VIDEOS", videoMyimageLoader fills al, which is bound to Searchvideoadapter. Otherwise
 * MyimageLoader builds a static list of WorldPopulation rows, binds a new searchadapter and
 * filters it by the typed text. Both tasks share the activity's progress dialog and its parser,
 * doc, nl and e fields. Each new character past the third starts another task.
 */
package searchbar;

import adapters.Searchvideoadapter;
import adapters.searchadapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import hindi.santabanta.com.R;
import hindi.santabanta.com.RSSNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import xmlparser.XMLParser;

public class search extends Activity {
	String text;
	String xml;
	String getvalue,firstsearchurl;
	Document doc;
	NodeList nl;
	/**
	 * Bound once to myadpater in onCreate; only the video task rewrites its contents, and it does
	 * so on the UI thread.
	 */
	ArrayList<HashMap<String, String>> al = new ArrayList<HashMap<String, String>>();
	ListView list;
	Searchvideoadapter myadpater;
	XMLParser parser;
	searchadapter ads;

	/**
	 * Static text-search results; it is replaced with a new list at the start of each text search.
	 */
	private static List<WorldPopulation> worldpopulationlist = null;
	Element e;
	EditText edittext;
	ProgressDialog progress;

	@SuppressWarnings("deprecation")
	// method to check the network connection
	public boolean isNetworkAvailable() {
		// Returns true on the first network reporting CONNECTED; a null manager or null info array
		// gives false.
		ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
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

	// on create method
	protected void onCreate(Bundle savedInstanceState) {
		this.setTheme(R.style.AppThemeBlack);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_xml);
		// Created once here; the video task replaces it on each run, while the text task reuses
		// whichever dialog is current.
		progress = new ProgressDialog(this, R.style.MyTheme);
		final ImageButton cross = (ImageButton) findViewById(R.id.cross);
		cross.setVisibility(View.GONE);
		list = (ListView) findViewById(R.id.singlelist);
		list.setVisibility(View.GONE);
		// The adapter holds al itself, so the video results need only a notify, not a rebind.
		myadpater = new Searchvideoadapter(getApplicationContext(), al);
		list.setAdapter(myadpater);

		// Back button
		final ImageButton imgs = (ImageButton) findViewById(R.id.backbuttons);
		imgs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				search.this.finish();
				// Hides the soft keyboard from the focused view, if there is one, as the activity
				// closes.
				View view = search.this.getCurrentFocus();
				if (view != null) {
					InputMethodManager imm = (InputMethodManager) search.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		});

		// getvalue chooses which loader runs; firstsearchurl is the base URL to which the encoded
		// query is appended.
		getvalue = getIntent().getStringExtra("value");
		firstsearchurl = getIntent().getStringExtra("search_url");

		edittext = (EditText) findViewById(R.id.searchedit);

		// awesome edittext code
		edittext.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable arg0) {
				// Lowercased with the default locale; MyimageLoader passes this field to the
				// adapter's filter.
				text = edittext.getText().toString()
						.toLowerCase(Locale.getDefault());
				// Any text change, including clearing, shows the cross button.
				cross.setVisibility(View.VISIBLE);
			}

			public void beforeTextChanged(CharSequence arg0, int arg1,
					int i1, int i2) {

			}

			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

				// Below three characters no request is made and the list is just shown; e.g. "ab"
				// only shows the list, while "abc" starts a search.
				if (edittext.length() >= 3) {
					// Dismisses the dialog of an earlier request before the new task shows its
					// own.
					if (progress.isShowing()) {
						progress.dismiss();
					}

					if (isNetworkAvailable()) {

						View view = search.this.getCurrentFocus();
						if (view != null) {
							InputMethodManager imm = (InputMethodManager) search.this
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(view.getWindowToken(),
									0);
						}

						// getvalue comes from the launching intent, so it must be present before
						// the first request.
						// The query takes the text as it is now; afterTextChanged sets the field later.
						String typed = arg0.toString().toLowerCase(Locale.getDefault());
						if (getvalue.contains("VIDEOS")) {
							new videoMyimageLoader().execute(typed);
						} else {
							new MyimageLoader().execute(typed);
						}
					} else {
						Toast.makeText(getApplicationContext(),
								"No internet connection", Toast.LENGTH_LONG)
								.show();
					}
				} else {
					list.setVisibility(View.VISIBLE);
				}
			}
		});
		// cross button is clicked listener
		cross.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// setText("") runs the watcher with length 0, and afterTextChanged shows the cross
				// again, so the hide must come after it.
				edittext.setText("");
				cross.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Video search: builds one row per item that has a video_file child and swaps the rows into al
	 * on the UI thread.
	 */
	public class videoMyimageLoader extends AsyncTask<String, Void, String> {
		// This query's rows; they replace al's on the UI thread.
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {

				progress = new ProgressDialog(search.this, R.style.MyTheme);
				// A new dialog for each run, without dimming the screen behind it.
				progress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				progress.setIndeterminate(false);
				progress.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@SuppressWarnings("null")
		@Override
		protected String doInBackground(String... params) {
			HashMap<String, String> aa = null;
			parser = new XMLParser(search.this);
			// The query URL is the base URL with the encoded text appended. A base ending in "q="
			// plus "abc" gives "...q=abc".
			xml = parser.getXmlFromUrl(firstsearchurl + Uri.encode(params[0]));
			doc = parser.getDomElement(xml); // getting DOM element
			nl = doc.getElementsByTagName(RSSNode.Item);

			try {
				// An exception stops the loop but keeps the rows already added, e.g. from a
				// video_file element that has no child text.
				for (int i = 0; i < nl.getLength(); i++) {
					aa = new HashMap<String, String>();
					e = (Element) nl.item(i);
					// An item without a video_file child is skipped.
					Node video_file = e.getElementsByTagName("video_file").item(
							0);
					if (video_file == null) {
						continue;
					}
					// Each row keeps its own file in its map; RSSNode.VideoFile stays the tag name.
					String file = video_file.getFirstChild()
							.getNodeValue();
					aa.put("title", parser.getValue(e, RSSNode.Title));
					aa.put("picss", parser.getValue(e, RSSNode.Image));
					aa.put("video_type", parser.getValue(e, RSSNode.VideoType));
					aa.put("timer", parser.getValue(e, RSSNode.Time));
					aa.put("video_file", file);
					rows.add(aa);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			progress.dismiss();
			// Runs on the UI thread. myadpater was bound to al in onCreate; this query's rows
			// replace the earlier ones.
			al.clear();
			al.addAll(rows);
			myadpater.notifyDataSetChanged();
			super.onPostExecute(result);
		}
	}

	public class MyimageLoader extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				progress.setIndeterminate(true);
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// A fresh list for each run; the static field then points at the newest results.
			worldpopulationlist = new ArrayList<WorldPopulation>();
			parser = new XMLParser(search.this);
			String xml = parser.getXmlFromUrl(firstsearchurl + Uri.encode(params[0])); // getting
																		// XML
			doc = parser.getDomElement(xml); // getting DOM element
			try {
				nl = doc.getElementsByTagName(RSSNode.Item);

				for (int i = 0; i < nl.getLength(); i++) {
					e = (Element) nl.item(i);
					WorldPopulation map = new WorldPopulation();
					// The title is parsed as HTML into a TextView using the font from assets, and
					// its plain text becomes the row title, e.g. "<b>a</b>" gives "a".
					final TextView description = new TextView(
							getApplicationContext());
					Typeface tf = Typeface.createFromAsset(getAssets(),
							"fonts/hindi-saral1.ttf");
					description.setTypeface(tf);
					description.setText(Html.fromHtml(parser.getValue(e,
							RSSNode.Title)));
					String sms = description.getText().toString();
					System.out.println("value is====" + sms);
					map.setTitle(sms);
					map.seturl(parser.getValue(e, RSSNode.Url));
					// Stores the item's parent attribute and copies getvalue into every row.
					map.setparent(e.getAttribute("parent"));
					map.setvalue(getvalue);
					worldpopulationlist.add(map);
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

			progress.dismiss();
			// A new adapter over this run's list is bound each time, and then the lowercased typed
			// text is passed to its filter.
			ads = new searchadapter(getApplicationContext(), worldpopulationlist);
			ads.notifyDataSetChanged();
			// Bind the Adapter to Listview
			list.setAdapter(ads);
			ads.filter(text);
		}
	}

}
