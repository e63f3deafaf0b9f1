/*
 * Shows pages of joke items from an XML feed in a RecyclerView: the first page loads once the page
 * is visible, and further pages load as the user scrolls near the end. loadLectures attaches a
 * listadapter over the row list al, starts MyimageLoader and installs a scroll listener that
 * starts imageNextpage. Both tasks build up to 12 string maps in the background and add them to al
 * on the UI thread. flag1 gates scroll loads, and the static doc and the parser field carry state
 * between loads, so a next-page load needs a finished first load.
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

public class JOKES extends Fragment {
	public static listadapter ladapter;
	/**
	 * The last parsed page; imageNextpage reads its nextpage element and then replaces it, so each
	 * load moves one page along. It is static, so every instance of this class shares it.
	 */
	public static Document doc ;
	TextView seemore;

    /**
     * Returns true as soon as any network from getAllNetworkInfo is CONNECTED, and false when the
     * service or the list is null or none is connected. It needs an attached fragment for
     * getActivity.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null)
        {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null)
            {
                for (int i = 0; i < info.length; i++)
                {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

	/**
	 * Rows behind the adapter, one map per item. Only the tasks' onPostExecute changes it, on the
	 * UI thread.
	 */
	ArrayList<HashMap<String, String>> al=new ArrayList<HashMap<String, String>>();
	XMLParser parser;
	NodeList nl;
	Element e;
	/**
	 * Both tasks share this field; each onPreExecute overwrites it, and onPostExecute dismisses
	 * whichever dialog is stored.
	 */
	ProgressDialog progress;
	String xml,descriptiond;
	String title;

	RecyclerView recyclerView;
	LinearLayoutManager mLayoutManager;

	/**
	 * Scroll-load gate: 0 before the first page arrives and while a next page loads, 1 when a load
	 * may start, so no next page is asked for before doc and parser exist.
	 */
	int flag1=0;
	int visibleItemCount;
	int totalItemCount;
	int pastVisiblesItems;

    /**
     * The first page. Next-page loads follow each document's nextpage link and leave this as it
     * is, so a new instance starts from the first page again.
     */
    public static String Global_url="http://www.hindifeed.example/rss/m/a/j4.asp?ctype=hindijokes&parent=4";

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// load the feed only the first time the page becomes visible
		// Before its view is made, onCreateView loads it instead.
		if (isVisibleToUser && !_areLecturesLoaded && recyclerView != null) {
			loadLectures();
			_areLecturesLoaded = true;
		}
	}

	/**
	 * Keeps later visibility changes from reloading, and makes onCreateView reload into a
	 * recreated view.
	 */
	boolean _areLecturesLoaded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view=inflater.inflate(R.layout.sms_class,container,false);

		recyclerView = (RecyclerView)view.findViewById(R.id.rvContacts);
		mLayoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(mLayoutManager);

		seemore=(TextView)view.findViewById(R.id.seemore);
		// A page already shown, or shown before its view was made, loads into this view.
		if (_areLecturesLoaded || getUserVisibleHint()) {
			loadLectures();
			_areLecturesLoaded = true;
		}

		 return view;
	}

	/**
	 * The scroll listener is installed even without a network; it stays inactive until a first
	 * load sets flag1 to 1.
	 */
	private void loadLectures() {
		ladapter = new listadapter(getActivity(),al,getActivity());
		recyclerView.setAdapter(ladapter);
		MyApplication.getInstance().trackScreenView("JOKES Screen");

		if(isNetworkAvailable())
		{
			new MyimageLoader().execute();
		}
		else
		{
			Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();
		}

	recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener()  {

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);

			visibleItemCount = mLayoutManager.getChildCount();
			totalItemCount = mLayoutManager.getItemCount();
			pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

			// near the end of the list: fetch the next page unless one is already loading
			if(pastVisiblesItems>=al.size()-4)
			{
				// The test is a range, so a fling past the position still counts. With 12 rows
				// it fires from first visible position 8 on, and with 24 rows from 20.
				if(flag1==1) {
					seemore.setVisibility(View.VISIBLE);
					if (isNetworkAvailable()) {
						// Cleared before the task starts so scroll events during the load skip
						// this branch. Without a network flag1 stays 1, so the next scroll
						// retries.
						flag1 = 0;
						new imageNextpage().execute();
					} else {
						Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					seemore.setVisibility(View.GONE);
				}
			}

		}
	});
	}

	public class imageNextpage extends AsyncTask<String, Void, String> {
		// The fetched rows; they join al on the UI thread.
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			try{
				progress=new ProgressDialog(getActivity(),R.style.MyTheme);
				progress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				progress.setIndeterminate(false);
				progress.getWindow().setGravity(Gravity.BOTTOM);
				progress.show();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		@Override
		protected String doInBackground(String... arg0) {

			try{
				// The next URL is the text of the previous document's first nextpage element; this
				// local hides the static field, which keeps the first-page URL. If doc or that
				// element is absent, the exception is printed and nothing is added.
				Node datenode = doc.getElementsByTagName("nextpage").item(0);
				String Global_url=datenode.getFirstChild().getNodeValue();
				xml = parser.getXmlFromUrl(Global_url);
				if(xml!=null)
				{
					// Replaced now, so the next scroll load reads this page's nextpage link.
					doc=parser.getDomElement(xml);
					nl = doc.getElementsByTagName(RSSNode.Item);
					// At most 12 items. With only 7, nl.item(7) is null, the next call on e
					// throws, and the catch keeps the 7 rows already built.
					for (int i = 0; i < 12; i++) {
						HashMap<String, String> aa = new HashMap<String, String>();
						e = (Element) nl.item(i);

						// An empty description or title element has no first child, which throws
						// and ends the loop there.
						Node titleNode1 = e.getElementsByTagName("description").item(0);
						descriptiond=titleNode1.getFirstChild().getNodeValue();
						aa.put("description", descriptiond);

						Node titleNode = e.getElementsByTagName("title").item(0);
						title=titleNode.getFirstChild().getNodeValue();
						aa.put("title", title);


						aa.put("Class", "SMS");
						aa.put("type", "jokes");
						// getAttribute gives an empty string when the item lacks catname or
						// caturl.
						aa.put("catname", e.getAttribute("catname"));
						aa.put("caturl", e.getAttribute("caturl"));
						aa.put("fburl", parser.getValue(e, RSSNode.Url));
						aa.put("guid",  parser.getValue(e, RSSNode.Guid));
						rows.add(aa);
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Appended, so al grows by up to 12 rows per page.
			al.addAll(rows);

			try{
				progress.dismiss();
				flag1=1;
				// The next page is in: the indicator goes.
				seemore.setVisibility(View.GONE);
				ladapter.notifyDataSetChanged();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

	public class MyimageLoader extends AsyncTask<String, Void, String> {
		// The fetched rows; they join al on the UI thread.
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			try{
				progress=new ProgressDialog(getActivity(),R.style.MyTheme);
				progress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				progress.setIndeterminate(false);
				progress.show();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}


		@Override
		protected String doInBackground(String... arg0) {

			try{
				// The parser is made only here, so imageNextpage depends on this task having run.
				parser=new XMLParser(getActivity());
				xml = parser.getXmlFromUrl(Global_url);
				if(xml!=null)
				{
					doc=parser.getDomElement(xml);
					nl = doc.getElementsByTagName(RSSNode.Item);
					for (int i = 0; i < 12; i++) {
						HashMap<String, String> aa = new HashMap<String, String>();
						e = (Element) nl.item(i);

						Node titleNode1 = e.getElementsByTagName("description").item(0);
						descriptiond=titleNode1.getFirstChild().getNodeValue();
						aa.put("description", descriptiond);

						Node titleNode = e.getElementsByTagName("title").item(0);
						title=titleNode.getFirstChild().getNodeValue();
						aa.put("title", title);


						aa.put("Class", "SMS");
						aa.put("type", "jokes");
						aa.put("catname", e.getAttribute("catname"));
						aa.put("caturl", e.getAttribute("caturl"));
						aa.put("fburl", parser.getValue(e, RSSNode.Url));
						aa.put("guid",  parser.getValue(e, RSSNode.Guid));
						rows.add(aa);
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Cleared first, so a repeated first load into a recreated view replaces the rows
			// rather than adding page one twice.
			al.clear();
			al.addAll(rows);

			try{
				if (progress.isShowing()) {
					progress.dismiss();
				}
				flag1=1;
				ladapter.notifyDataSetChanged();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}
}
