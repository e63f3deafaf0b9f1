/*
 * Shows a scrolling list of video entries from an XML feed in a RecyclerView and fetches more
 * pages as the user nears the end. onCreateView or setUserVisibleHint calls loadLectures, which
 * binds an adapter to al, starts MyimageLoader for the first page and installs a scroll listener
 * that starts imageNextpage. Both tasks parse up to twelve item elements into maps in the
 * background and add them to al on the UI thread. They share parser and the static doc: the first
 * load creates both, and each next-page fetch follows the nextpage link of the last doc parsed.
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

public class VIDEOS extends Fragment {
LinearLayoutManager mLayoutManager;
public static String Global_url;
String title,video_file;
/**
 * flag1 starts at 0 and becomes 1 when a task's onPostExecute reaches it. The scroll listener sets
 * it back to 0 just before starting a next-page fetch, so no next page is fetched before the first
 * load ends.
 */
int flag1 = 0;
int pastVisiblesItems, visibleItemCount, totalItemCount;
XMLParser parser;
String ss = "VIDEOS";
 NodeList nl;
/**
 * Last parsed feed document, shared by every VIDEOS instance. imageNextpage reads its nextpage
 * element to find the next URL, so some page must already have been parsed.
 */
public static Document doc;
String xml;
TextView seemore;
RecyclerView recyclerView;
public static listadapter ladapter;
Element e;
ArrayList<HashMap<String, String>> al = new ArrayList<HashMap<String, String>>();
ProgressDialog progress;
boolean _areLecturesLoaded = false;
/**
 * Returns true as soon as any network reports CONNECTED, and false when the service or its list is
 * null. It calls getActivity(), so the fragment must be attached.
 */
public boolean isNetworkAvailable() {
    ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
    if(connectivityManager != null) {
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
        if(networkInfos != null) {
            for(int i=0; i< networkInfos.length; i++) {
                if(networkInfos[i].getState()== NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
    }
    return false;
}
@Override
public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);

    // Load the list the first time the fragment becomes visible
    if (isVisibleToUser && !_areLecturesLoaded && recyclerView != null) {
        // The flag is set after the call, so a later visibility change never starts a second first
        // load. loadLectures uses recyclerView, which only onCreateView assigns; before that,
        // onCreateView loads instead.
        loadLectures();
        _areLecturesLoaded = true;
    }
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View rootView = inflater.inflate(
            R.layout.sms_class, container, false);
    recyclerView=(RecyclerView)rootView.findViewById(R.id.rvContacts);
    mLayoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(mLayoutManager);
    seemore=(TextView)rootView.findViewById(R.id.seemore);
    // A page already shown, or shown before its view was made, loads into this view.
    if (_areLecturesLoaded || getUserVisibleHint()) {
        loadLectures();
        _areLecturesLoaded = true;
    }

    return rootView;
}
private void loadLectures() {
	// Each load starts again from the first-page URL, because imageNextpage overwrites this static
	// field with each nextpage link.
	Global_url = "http://www.santabanta.com/rss/m/a/j4.asp?ctype=video";
	 ladapter = new listadapter(getActivity(),al,getActivity());
	 recyclerView.setAdapter(ladapter);
	 MyApplication.getInstance().trackScreenView("VIDEOS Screen");
	 if(isNetworkAvailable()){
			 new MyimageLoader().execute();
						}
						else {
							Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();
						}
	recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);

				visibleItemCount = mLayoutManager.getChildCount();
				totalItemCount = mLayoutManager.getItemCount();
				// Only the first visible position and al.size() decide. With 12 rows, the fetch
				// starts once position 8 is the top visible row. With 4 rows or fewer, the
				// threshold is 0 or less, so any scroll with a visible row qualifies.
				pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
				// Near the end of the list: fetch the next page
				if ( (pastVisiblesItems ) >= al.size()-4 ){
					if(flag1==1){
						seemore.setVisibility(View.VISIBLE);
						if(isNetworkAvailable()){
							// Cleared before execute, so scroll events during the fetch take the
							// else branch and hide seemore instead of starting a second fetch.
							flag1=0;
							new imageNextpage().execute();
						}
						else {
							Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();
						}
					}
					else{
						seemore.setVisibility(View.GONE);
					}
				}

		}
	});

}
public class imageNextpage extends AsyncTask<String, Void, String>{
	// The fetched rows; they join al on the UI thread.
	ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		try{
			progress= new ProgressDialog(getActivity(),R.style.MyTheme);
			// No dimming and bottom gravity keep the list visible above the spinner.
			progress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			progress.setIndeterminate(false);
			progress.getWindow().setGravity(Gravity.BOTTOM);
			progress.show();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	protected String doInBackground(String... params) {
		try{
			// Uses the doc and parser left by the previous load. If the feed has no nextpage
			// element, the NullPointerException is caught below and no rows are added.
			Node datenode = doc.getElementsByTagName(RSSNode.Nextpage).item(0);
			Global_url = datenode.getFirstChild().getNodeValue();
			xml = parser.getXmlFromUrl(Global_url); // getting XML from URL
			if(xml!=null){
				doc = parser.getDomElement(xml);
				nl = doc.getElementsByTagName(RSSNode.Item);

				// Reads the first twelve items. On a shorter page, nl.item returns null, using e
				// throws, and the catch keeps the rows built so far, so a page of 8 items gives 8
				// rows. An item without a video_file child ends the loop the same way.
				for (int i = 0; i < 12; i++) {
					HashMap<String, String> aa = new HashMap<String, String>();
					e = (Element) nl.item(i);
					Node titleNode1 = e.getElementsByTagName(RSSNode.VideoFile).item(0);
					video_file = titleNode1.getFirstChild().getNodeValue();
					aa.put("Class", ss);
					aa.put(RSSNode.CatUrl,e.getAttribute(RSSNode.CatUrl));
					aa.put(RSSNode.CatName,e.getAttribute(RSSNode.CatName));
					aa.put("urlll",  parser.getValue(e,RSSNode.Url));
					aa.put(RSSNode.VideoType,  parser.getValue(e,RSSNode.VideoType));
					aa.put("timer",  parser.getValue(e,RSSNode.Time));
					aa.put("title", parser.getValue(e, RSSNode.Title));
					aa.put("picss", parser.getValue(e, RSSNode.Image));
					aa.put("guid", parser.getValue(e, RSSNode.Guid));
					aa.put(RSSNode.VideoFile, video_file);
					rows.add(aa);
				}
			}
		}

		catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	@Override
	protected void onPostExecute(String result) {
		al.addAll(rows);
		try{
			// If progress was never created, dismiss throws, and the catch skips flag1=1 and the
			// notify, so no further page fetch starts.
			progress.dismiss();
			flag1=1;
			// The next page is in: the indicator goes.
			seemore.setVisibility(View.GONE);
			ladapter.notifyDataSetChanged();
		}catch (Exception e) {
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
			progress= new ProgressDialog(getActivity(),R.style.MyTheme);
			progress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			progress.setIndeterminate(false);
			progress.show();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	@Override
	protected String doInBackground(String... params) {
		try{
			// The parser made here is reused by every later imageNextpage, which creates none of
			// its own.
			parser = new XMLParser(getActivity());
			xml = parser.getXmlFromUrl(Global_url); // getting XML from URL
			if(xml!=null){
				doc = parser.getDomElement(xml);
				nl = doc.getElementsByTagName(RSSNode.Item);

				for (int i = 0; i < 12; i++) {
					HashMap<String, String> aa = new HashMap<String, String>();
					e = (Element) nl.item(i);
					Node titleNode1 = e.getElementsByTagName(RSSNode.VideoFile).item(0);
					video_file = titleNode1.getFirstChild().getNodeValue();
					aa.put("Class", ss);
					aa.put(RSSNode.CatUrl,e.getAttribute(RSSNode.CatUrl));
					aa.put(RSSNode.CatName,e.getAttribute(RSSNode.CatName));
					aa.put("urlll",  parser.getValue(e,RSSNode.Url));
					aa.put("timer",  parser.getValue(e,RSSNode.Time));
					aa.put(RSSNode.VideoType,  parser.getValue(e,RSSNode.VideoType));
					aa.put("title", parser.getValue(e, RSSNode.Title));
					aa.put("picss", parser.getValue(e, RSSNode.Image));
					aa.put("guid", parser.getValue(e, RSSNode.Guid));
					aa.put(RSSNode.VideoFile, video_file);
					rows.add(aa);
				}
			}
		}

		catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	@Override
	protected void onPostExecute(String result) {
		// Clearing first means a repeated first load replaces the list rather than appending a
		// second copy of the first page.
		al.clear();
		al.addAll(rows);
		try{
			if(progress.isShowing()){
				progress.dismiss();
			}
			flag1=1;
			ladapter.notifyDataSetChanged();
		}catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}

}
}
