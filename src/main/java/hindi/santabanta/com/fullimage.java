/*
 * Shows full-size entries from an XML feed one per page in a ViewPager, opening at the page index
 * given in the intent and fetching more as the user swipes toward the end. onCreate reads the pos
 * and url extras, binds an adapter to al and starts MyLoader; a page-change listener starts
 * imageNextpage. Both tasks parse up to twelve item elements in the background and add them to al
 * on the UI thread. Each next-page fetch follows the nextpage link of the last doc parsed, and
 * flag1 is 0 until a load finishes and while a fetch runs.
 */
package hindi.santabanta.com;

import adapters.ImagePagerAdapter;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import xmlparser.XMLParser;

@SuppressLint("ClickableViewAccessibility")
public class fullimage extends Activity {
public static ViewPager viewPager;
/**
 * defaultPos keeps its default of 0 here, so a missing pos extra opens the first page.
 */
int pos,defaultPos;
public static String descriptiond="description";
public static String Global_url;
XMLParser parser;
Document doc;
NodeList nl;
String xml;
/**
 * title1 and descriptiond are overwritten by every parsed item, so after a load they hold the last
 * item's values.
 */
static String title1="title1";
static final String KEY_ITEM = "item";
static final String KEY_PICSMS="picsms";
static final String catname="catname";
static ImagePagerAdapter adapter;
ArrayList<HashMap<String, String>> al = new ArrayList<HashMap<String, String>>();
ActionBar actionbar;
ProgressDialog progress;
int flag1=0;
public boolean isNetworkAvailable() {
    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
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
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
this.setTheme(R.style.AppThemeBlack);
setContentView(R.layout.pager);
viewPager = (ViewPager) findViewById(R.id.view_pager);
pos = getIntent().getIntExtra("pos", defaultPos);
Global_url=getIntent().getStringExtra("url");
// The adapter starts over an empty al; MyLoader later replaces it once rows arrive.
adapter = new ImagePagerAdapter(this,al);
viewPager.setAdapter(adapter);
if(isNetworkAvailable()){
new MyLoader().execute();
}
else {
	Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_LONG).show();
}
viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
// The test is an exact match, so a fetch starts only when the selected index equals al.size()-4.
// With 12 pages loaded that is page 8, and after the next 12 arrive it is page 20.
@Override
public void onPageSelected(int arg0) {
	// Near the last loaded page: fetch the next page
	if(arg0==al.size()-4 && flag1==1){
	if(isNetworkAvailable()){
		flag1=0;
		new imageNextpage().execute();
	}
	else{
		Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_LONG).show();
	}
	}
}
@Override
public void onPageScrolled(int arg0, float arg1, int arg2) {
}
@Override
public void onPageScrollStateChanged(int arg0) {
}
});
}
public class imageNextpage extends AsyncTask<String, Void, String>{
// The fetched pages; they join al on the UI thread.
ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
@Override
protected void onPreExecute() {
	super.onPreExecute();
	try{
		progress= new ProgressDialog(fullimage.this,R.style.MyTheme);
		progress.setIndeterminate(false);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.show();

	}catch (Exception e) {
		e.printStackTrace();
	}
}
@Override
protected String doInBackground(String... params) {
	try{
		parser = new XMLParser(fullimage.this);
		// Follows the nextpage link of the previously parsed doc. Any failure here is caught and
		// adds no rows.
		Node datenode = doc.getElementsByTagName(RSSNode.Nextpage).item(0);
		Global_url = datenode.getFirstChild().getNodeValue();
		xml = parser.getXmlFromUrl(Global_url); // getting XML from URL
		doc = parser.getDomElement(xml);
		nl = doc.getElementsByTagName(RSSNode.Item);
		// Takes the first twelve items. A shorter page ends in a NullPointerException that the
		// catch absorbs, keeping the rows already built, so 5 items give 5 pages. An item missing
		// its title1 or description child stops the loop the same way.
		for (int i = 0; i < 12; i++) {
			HashMap<String, String> aa = new HashMap<String, String>();
			org.w3c.dom.Element e = (org.w3c.dom.Element) nl.item(i);
			Node titleNode1 = e.getElementsByTagName(RSSNode.ShareTitle).item(0);
			// A fixed site phrase in the share title is replaced by one space before the title is
			// stored as text.
			title1 = titleNode1.getFirstChild().getNodeValue().replace("SantaBanta Hindi SMS", " ");
			aa.put("text", title1);
			aa.put("picss", parser.getValue(e,RSSNode.Picsms));
			aa.put("fburl", parser.getValue(e,RSSNode.Url));
			Node titleNode = e.getElementsByTagName(RSSNode.Description).item(0);
			descriptiond =  titleNode.getFirstChild().getNodeValue();
			aa.put(RSSNode.Description,descriptiond);
			rows.add(aa);
		}
	}
	catch(Exception e){
		e.printStackTrace();
	}
	return null;
}
@Override
protected void onPostExecute(String result) {
	super.onPostExecute(result);
	// Rows join al before the try, so they are kept even if dismiss fails. flag1 and the notify
	// only happen if dismiss succeeds.
	al.addAll(rows);
	try{
		progress.dismiss();
		flag1=1;
		adapter.notifyDataSetChanged();
	}catch (Exception e) {
		e.printStackTrace();
	}
	
}

}
public class MyLoader extends AsyncTask<String, Void, String> {
			// The fetched pages; they join al on the UI thread.
			ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				try{
					progress= new ProgressDialog(fullimage.this,R.style.MyTheme);
					progress.setIndeterminate(false);
					progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progress.show();

				}catch (Exception e) {
			        e.printStackTrace();
			}
			}
			@Override
			protected String doInBackground(String... params) {
				try{
					parser = new XMLParser(fullimage.this);
					xml = parser.getXmlFromUrl(Global_url); // getting XML from URL
					doc = parser.getDomElement(xml);
					nl = doc.getElementsByTagName(RSSNode.Item);
					for (int i = 0; i < 12; i++) {
						HashMap<String, String> aa = new HashMap<String, String>();
						org.w3c.dom.Element e = (org.w3c.dom.Element) nl.item(i);
						Node titleNode1 = e.getElementsByTagName(RSSNode.ShareTitle).item(0);
						title1 = titleNode1.getFirstChild().getNodeValue().replace("SantaBanta Hindi SMS", " ");
						aa.put("text", title1);
						aa.put("picss", parser.getValue(e,RSSNode.Picsms));
						aa.put("fburl", parser.getValue(e,RSSNode.Url));
						Node titleNode = e.getElementsByTagName(RSSNode.Description).item(0);
						descriptiond =  titleNode.getFirstChild().getNodeValue();
						aa.put(RSSNode.Description,descriptiond);
						rows.add(aa);
					}
				}
				catch(Exception e){
				e.printStackTrace();
				}
				return null;
			}
			@Override
	
			protected void onPostExecute(String result) {
			super.onPostExecute(result);
				al.addAll(rows);
				try{
					// A new adapter is set so the pager reads the filled al, and it replaces the
					// static adapter that imageNextpage later notifies. setCurrentItem runs only
					// after this, once pages exist for pos to select.
					adapter = new ImagePagerAdapter(fullimage.this,al);
					viewPager.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					viewPager.setCurrentItem(pos);
					// These come last, so if anything above throws, flag1 stays 0 and swiping
					// never starts a next-page fetch.
					progress.dismiss();
					flag1=1;
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
}
