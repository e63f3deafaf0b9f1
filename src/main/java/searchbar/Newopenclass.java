/*
 * Shows a feed as a paged list in a RecyclerView. onCreate reads the feed URL, title, category
 * name and a class value from the starting Intent, binds an adapter over the shared list al, and
 * starts MyimageLoader if a network is connected. Each task downloads and parses the XML feed off
 * the UI thread and turns up to twelve item elements into string maps. The map keys depend on
 * whether the class value names sms/restricted/hinglish, JOKES or VIDEOS, and the maps are
 * appended to al on the UI thread. The parsed page stays in the static doc so imageNextpage can
 * read the URL of the following page from its nextpage element. flag1 records whether such a page
 * exists, and the scroll listener starts a next-page fetch only while flag1 is 1, so one page is
 * requested at a time.
 */
package searchbar;

import adapters.listadapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import hindi.santabanta.com.MainActivity;
import hindi.santabanta.com.R;
import hindi.santabanta.com.RSSNode;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import xmlparser.XMLParser;

public class Newopenclass extends Activity {
	
	/**
	 * Latest parsed feed page. Each task replaces it, and both onPostExecute methods and
	 * imageNextpage read its nextpage element.
	 */
	public static Document doc=null;
	Element e;
	 ImageButton back;
	public static listadapter ladapter;
	/**
	 * Filled from the Intent in onCreate; titlename is copied into the "catname" key of every row.
	 */
	public static String catname,titlename;
	String descriptiond,title,Global_url;
	String xml;
	RecyclerView recyclerView;
	LinearLayoutManager mLayoutManager;
	LinearLayout hidden;
	int pastVisiblesItems, visibleItemCount, totalItemCount;
	TextView seemore;
	/**
	 * Set to 1 by onPostExecute when the last page's nextpage element has content. The scroll
	 * listener clears it before it starts imageNextpage, so later scroll events during that fetch
	 * do nothing.
	 */
	int flag1=0;
	/**
	 * Counts next-page requests; possystem holds it as text and becomes the "classpos" of image
	 * rows from later pages.
	 */
	int pos=0;
	TextView titleview;
	ProgressDialog progress;
	String video_file;
	Node titleNode;
	String possystem;
	/**
	 * Backing list of the adapter. Only onPostExecute changes it, on the UI thread, and
	 * notifyDataSetChanged follows.
	 */
	ArrayList<HashMap<String, String>> al = new ArrayList<HashMap<String, String>>();
	/**
	 * Returns true at the first network whose state is CONNECTED. It returns false when there is
	 * no connectivity service, no network info array, or no connected entry.
	 */
	public  boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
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
	XMLParser parser;
	NodeList nl;
	public static String classname;
	 /**
	  * While this screen is in front, MainActivity.activityVisible is false; onPause sets it back
	  * to true.
	  */
	 protected void onResume() {
	        super.onResume();
	        MainActivity.activityVisible = false;
	    }
	    

	    @Override
	    protected void onPause() {
	        super.onPause();
	        MainActivity.activityVisible = true;
	    }
	    
	@Override
	protected void onDestroy() {
		// A dialog still up from a fetch would leak this screen's window.
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated views pick it
        // up.
        setTheme(R.style.AppThemeBlack);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_class);
		AdView mAdView = (AdView) findViewById(R.id.adView);
		mAdView.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		hidden = (LinearLayout) findViewById(R.id.hidden);
		hidden.setVisibility(View.VISIBLE);
		recyclerView = (RecyclerView) findViewById(R.id.rvContacts);
		mLayoutManager = new LinearLayoutManager(getApplicationContext());
		recyclerView.setLayoutManager(mLayoutManager);

		seemore = (TextView) findViewById(R.id.seemore);
		titleview = (TextView) findViewById(R.id.tabtext);
		back = (ImageButton)findViewById(R.id.newbackbuttons);
		
		// The class value picks the parsing branch in both tasks, and the url is the first page to
		// fetch. The title may carry HTML markup, which Html.fromHtml renders in the header.
		Intent intent = getIntent();
		Global_url=intent.getStringExtra("url");
		titlename=intent.getStringExtra("title");
		catname=intent.getStringExtra("catname");
		classname=intent.getStringExtra("classvalue");
		titleview.setText(Html.fromHtml(titlename));
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ladapter = new listadapter(Newopenclass.this, al,Newopenclass.this);
		recyclerView.setAdapter(ladapter);
		

		// Only the first page is fetched here. Without a connection the list stays empty and just
		// a toast is shown.
		if (isNetworkAvailable()){
		new MyimageLoader().execute();
		 }
		    else{
		    	Toast.makeText(Newopenclass.this, "No internet connection", Toast.LENGTH_LONG).show();
		    }
		


		// Checks the scroll position on every scroll callback to decide whether to fetch another
		// page.
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
		  @Override
		  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		      super.onScrolled(recyclerView, dx, dy);
		        visibleItemCount = mLayoutManager.getChildCount();
		        totalItemCount = mLayoutManager.getItemCount();
		        pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
		        // load the next page when the list nears its end
		        if (pastVisiblesItems >= al.size() -4) {
		        	
		            // The check fires once the first visible row reaches al.size() - 4. With 12
		            // rows, that is row 8.
		            if (flag1 == 1){
		            // The see-more indicator stays visible while the next page loads;
		            // imageNextpage hides it again.
		            seemore.setVisibility(View.VISIBLE);
		            if (isNetworkAvailable()){
		            	// flag1 is cleared before the fetch starts, so the next scroll callbacks
		            	// cannot launch a second request for the same page.
		            	flag1=0;
		            	pos=pos+1;
		            	possystem=String.valueOf(pos);
		    	         new imageNextpage().execute();
				        }else{
					    	Toast.makeText(Newopenclass.this, "No internet connection", Toast.LENGTH_LONG).show();
					    }
		            }
		            else
		            {
		            	 // No further page is known (flag1 is 0), so the indicator is hidden.
		            	 seemore.setVisibility(View.GONE);
		            }
		         }
		  }
		});
	}
	/**
	 * Loads the first page from Global_url; rows collects results in the background and is merged
	 * into al only in onPostExecute.
	 */
	public class MyimageLoader extends AsyncTask<String, Void, String> {
	    // The fetched rows; they join al on the UI thread.
	    ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

        @Override
        protected void onPreExecute() {
                super.onPreExecute();
                try {

                // The dialog is kept in the progress field so onPostExecute and onDestroy can
                // dismiss it.
                progress = new ProgressDialog(Newopenclass.this,R.style.MyTheme);
 		        progress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
 		        progress.setIndeterminate(false);
 		       
 		        progress.show();
                }catch (Exception e) {
                        e.printStackTrace(); 
            	}  
                }
       
       /**
        * The three class checks are separate ifs, not else-ifs. A class value matching more than
        * one fetches the URL once per match and appends each kind of row. The tests are
        * case-sensitive: "sms" matches only the first block, "VIDEOS" only the last. The return
        * value is always null.
        */
       protected String doInBackground(String... arg1) {
    	   
    	   if(classname.contains("restricted") || classname.contains("sms") || classname.contains("hinglish")){
    		   try{
    			   parser = new XMLParser(Newopenclass.this);  
   	    		xml = parser.getXmlFromUrl(Global_url);
   	    		if (xml != null) {
   	    			doc = parser.getDomElement(xml);
   	    			nl = doc.getElementsByTagName(RSSNode.Item);
   	    			// The loop always asks for twelve items. nl.item returns null past the last
   	    			// one, the next call on e then throws, and the catch keeps the rows already
   	    			// added. A page with 7 items therefore yields 7 rows.
   	    			for (int i = 0; i<12; i++) {

   	    				HashMap<String, String> hashaa = new HashMap<String, String>();
   	    				e = (Element) nl.item(i);

   	    				// A picture value is kept only if it is non-empty and has no space;
   	    				// otherwise a single space is stored in its place.
   	    				if(!parser.getValue(e, RSSNode.Picsms).contains(" ")&& !parser.getValue(e, RSSNode.Picsms).isEmpty()){
   		    				hashaa.put("picss", parser.getValue(e, RSSNode.Picsms));	
   		    				} else{
   		    				hashaa.put("picss", " ");	
   		    			}
   	    				// The description is the text of the first child of the first description
   	    				// element. An item without one throws and ends the loop at that item.
   	    				titleNode = e.getElementsByTagName("description").item(0);
   	    				descriptiond = titleNode.getFirstChild().getNodeValue();
   	    				hashaa.put("description", descriptiond);

   	    				hashaa.put("catname", titlename);	
   	    				hashaa.put("type", classname);
   	    				hashaa.put("caturl", Global_url);
   	    				hashaa.put("fburl", parser.getValue(e,RSSNode.Url));
   	    				hashaa.put("guid", parser.getValue(e,RSSNode.Guid));
   	    				hashaa.put("Class", "IMAGES");
   	    				hashaa.put("globalurl", Global_url);
   	    				// First-page image rows always carry classpos "1".
   	    				hashaa.put("classpos", "1");


   	    				rows.add(hashaa);

   	    			}

   	    		}
   	    	}
   	    	catch(Exception e){
   	    		e.printStackTrace();
   	    	}
    	   }
    	   
    	   
    	   // contains alone decides the match, since any string ending in JOKES also contains it.
    	   if(classname.contains("JOKES") || classname.endsWith("JOKES")){
   	    	try{
   	    	parser = new XMLParser(Newopenclass.this);    		
   			
   			xml = parser.getXmlFromUrl(Global_url);
   			if (xml != null) {
   				
  				doc = parser.getDomElement(xml);
  				nl = doc.getElementsByTagName(RSSNode.Item);
				for (int i = 0; i<12; i++) {
					 
					HashMap<String, String> hashaa = new HashMap<String, String>();
					
	    				e = (Element) nl.item(i);
	    				titleNode = e.getElementsByTagName("description").item(0);
	    				descriptiond = titleNode.getFirstChild().getNodeValue();
	    				
	    				hashaa.put("catname", titlename);
	    				hashaa.put("Class", "SMS");
	    				hashaa.put("type", "jokes");
	    				// Joke rows also carry the text of the item's first title element.
	    				Node titleNode1 = e.getElementsByTagName("title").item(0);
	    				title = titleNode1.getFirstChild().getNodeValue();
	    				hashaa.put("title", title);
	    				hashaa.put("fburl", parser.getValue(e,RSSNode.Url));
	    				hashaa.put("description", descriptiond);
	    				hashaa.put("guid", parser.getValue(e,RSSNode.Guid));
	    				hashaa.put("caturl", Global_url);
	    				 
						rows.add(hashaa);
				}
	    			}
   	    	}catch(Exception e){
   	    		e.printStackTrace();
   	    	}
    	   }
    	   
    	   if(classname.contains("VIDEOS") || classname.endsWith("VIDEOS")){
    		   try{
       	    		parser = new XMLParser(Newopenclass.this);  
       	    		xml = parser.getXmlFromUrl(Global_url);
       	    		if (xml != null) {
       	    			doc = parser.getDomElement(xml);
       	    			nl = doc.getElementsByTagName(RSSNode.Item);
       	    			for (int i = 0; i<12; i++) {

       	    				HashMap<String, String> aa = new HashMap<String, String>();
       	    				e = (Element) nl.item(i);

       	    			
       	    				// The video file is the text of the first video_file element; an item
       	    				// without one ends the loop like a missing description.
       	    				titleNode = e.getElementsByTagName("video_file").item(0);
       	    				video_file = titleNode.getFirstChild().getNodeValue();
       	    				
       	    				aa.put("Class", "VIDEOS");
       	    				aa.put("caturl", Global_url);
       	    				aa.put("catname", titlename	);	
       	    				aa.put("urlll", parser.getValue(e,RSSNode.Url));	
       	    				aa.put("timer", parser.getValue(e,RSSNode.Time));	
       	    				aa.put("picss", parser.getValue(e,RSSNode.Image));	
       	    				aa.put("video_type", parser.getValue(e,RSSNode.VideoType));	
       	    				aa.put("guid", parser.getValue(e,RSSNode.Guid));	
       	    				aa.put("title", parser.getValue(e,RSSNode.Title));	
       	    				aa.put("video_file", video_file);	
       	    				rows.add(aa);	
       	    			}
       	    		}
       	    	}catch(Exception e){
       	    		e.printStackTrace();
       	    	}
    	   }

    	return null;
    	   
       }
       /**
        * Runs on the UI thread, so the fetched rows can safely join the adapter's list here.
        */
       protected void onPostExecute(String url) {
       super.onPostExecute(url);
       al.addAll(rows);
       
    		 try{
    			 if (progress.isShowing()) {
                     progress.dismiss();
               }
		         // The nextpage element decides whether scrolling may load more. For example, an
		         // empty nextpage element has no child nodes, so flag1 is 0 and the list ends. One
		         // holding a URL has one text child, so flag1 is 1.
		         titleNode = doc.getElementsByTagName("nextpage").item(0);
		         if(titleNode.getChildNodes().getLength()==0){
		        	 	flag1=0;
		         }
		         else
		         {
		        	 flag1=1;
		         }
		        
		        
		        ladapter.notifyDataSetChanged();
    		 }catch(Exception e){
    			 e.printStackTrace();
    		 }
     }
 }
	

/**
 * Loads the page named by the current doc's nextpage element. It reuses the parser created by
 * MyimageLoader, so it can only run after the first page has loaded.
 */
public class imageNextpage extends AsyncTask<String, Void, String> {
	 // The fetched rows; they join al on the UI thread.
	 ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
	
    @Override
    protected void onPreExecute() {
            super.onPreExecute();
            try {

            progress = new ProgressDialog(Newopenclass.this,R.style.MyTheme);
                    progress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    progress.setIndeterminate(false);
                    // Unlike the first-page dialog, this one sits at the bottom of the screen,
                    // below the rows already shown.
                    progress.getWindow().setGravity(Gravity.BOTTOM);
                    progress.show();

            }catch (Exception e) {
                    e.printStackTrace(); 
        }
    
            }
   
   protected String doInBackground(String... arg1) {
	   
	   // Same class tests as MyimageLoader, but each block first replaces Global_url with the
	   // nextpage URL. The new rows' caturl and globalurl therefore hold that page's address, not
	   // the one from the Intent.
	   if(classname.contains("sms") || classname.contains("restricted") || classname.contains("hinglish")){
		   try{
			   Node datenode = doc.getElementsByTagName("nextpage").item(0);
			   Global_url=datenode.getFirstChild().getNodeValue();	
	    		xml = parser.getXmlFromUrl(Global_url);
	    		if (xml != null) {
	    			// Replacing doc here lets onPostExecute, and the next imageNextpage, read the
	    			// following page's link.
	    			doc = parser.getDomElement(xml);
	    			nl = doc.getElementsByTagName(RSSNode.Item);
	    			for (int i = 0; i<12; i++) {
	    				HashMap<String, String> hashaa = new HashMap<String, String>();
	    				e = (Element) nl.item(i);

	    				if(!parser.getValue(e, RSSNode.Picsms).contains(" ")&& !parser.getValue(e, RSSNode.Picsms).isEmpty()){
		    				hashaa.put("picss", parser.getValue(e, RSSNode.Picsms));	
		    				} else{
		    				hashaa.put("picss", " ");	
		    			}
	    				titleNode = e.getElementsByTagName("description").item(0);
	    				descriptiond = titleNode.getFirstChild().getNodeValue();
	    				hashaa.put("description", descriptiond);

	    				hashaa.put("catname", titlename);	
	    				hashaa.put("type", classname);
	    				hashaa.put("Class", "IMAGES");
	    				hashaa.put("caturl", Global_url);
	    				hashaa.put("fburl", parser.getValue(e,RSSNode.Url));
	    				hashaa.put("guid", parser.getValue(e,RSSNode.Guid));
	    				hashaa.put("globalurl", Global_url);
	    				// classpos takes the current request count, so rows from the first next
	    				// page get "1", from the second "2", and so on.
	    				hashaa.put("classpos", possystem);	
	    				rows.add(hashaa);

	    			}

	    		}
	    	}
	    	catch(Exception e){
	    		e.printStackTrace();
	    	}
	   }
	   	   if(classname.contains("VIDEOS") || classname.endsWith("VIDEOS")){
	   		   try{
		   			Node datenode = doc.getElementsByTagName("nextpage").item(0);
					 Global_url=datenode.getFirstChild().getNodeValue();	
		  	    		xml = parser.getXmlFromUrl(Global_url);
		  	    		if (xml != null) {
		  	    			doc = parser.getDomElement(xml);
		  	    			nl = doc.getElementsByTagName(RSSNode.Item);
		  	    			for (int i = 0; i<12; i++) {
		  	    					HashMap<String, String> aa = new HashMap<String, String>();
		  	    					e = (Element) nl.item(i);

		  	    				titleNode = e.getElementsByTagName("video_file").item(0);
		   	    				video_file = titleNode.getFirstChild().getNodeValue();
		  	    					aa.put("Class", "VIDEOS");
		  	    					aa.put("caturl", Global_url);
	  	    						aa.put("catname", titlename	);	
	  	    						aa.put("urlll", parser.getValue(e,RSSNode.Url));
	  	    						aa.put("timer", parser.getValue(e,RSSNode.Time));	
	  	    						aa.put("picss", parser.getValue(e,RSSNode.Image));	
	  	    						aa.put("video_type", parser.getValue(e,RSSNode.VideoType));	
	  	    						aa.put("guid", parser.getValue(e,RSSNode.Guid));	
	  	    						aa.put("title", parser.getValue(e,RSSNode.Title));	
	  	    						aa.put("video_file", video_file);	
		   	    					rows.add(aa);

		  	    			}

		  	    		}
		  	    	}
		  	    	catch(Exception e){
		  	    		e.printStackTrace();
		  	    	}
	   	   }
	   
	   if(classname.contains("JOKES") || classname.endsWith("JOKES")){
	    	try{
	    		
				Node datenode = doc.getElementsByTagName("nextpage").item(0);
				Global_url=datenode.getFirstChild().getNodeValue();	
		    	xml = parser.getXmlFromUrl(Global_url);
				if (xml != null) {
					
					doc = parser.getDomElement(xml);
					nl = doc.getElementsByTagName(RSSNode.Item);
					for (int i = 0; i<12; i++) {
						 
						HashMap<String, String> hashaa = new HashMap<String, String>();
						
		  	    				e = (Element) nl.item(i);
		  	    				titleNode = e.getElementsByTagName("description").item(0);
			    				descriptiond = titleNode.getFirstChild().getNodeValue();
			    				hashaa.put("catname", titlename);
			    				hashaa.put("Class", "SMS");
			    				hashaa.put("type", "jokes");
			    				Node titleNode1 = e.getElementsByTagName("title").item(0);
			    				title = titleNode1.getFirstChild().getNodeValue();
			    				hashaa.put("title", title);
			    				hashaa.put("fburl", parser.getValue(e,RSSNode.Url));
			    				hashaa.put("description", descriptiond);
			    				hashaa.put("guid", parser.getValue(e,RSSNode.Guid));
			    				hashaa.put("caturl", Global_url);
			    				 
							rows.add(hashaa);
					}
		  	    			
		  	    	}
				
		  	    	}catch(Exception e){
		  	    		e.printStackTrace();
		  	    	}
	    	   }

	return null;
	   
   }
   /**
    * Mirrors the first-page onPostExecute: it appends rows, closes the dialog, and recomputes
    * flag1 from the new doc so scrolling can request the page after this one.
    */
   protected void onPostExecute(String url) {
   super.onPostExecute(url);
   al.addAll(rows);

		 try{
			        progress.dismiss();
			        // The next page is in: the indicator goes.
			        seemore.setVisibility(View.GONE);
			        
			         titleNode = doc.getElementsByTagName("nextpage").item(0);
			         if(titleNode.getChildNodes().getLength()==0){
			        	 	flag1=0;
			         }
			         else
			         {
			        	 flag1=1;
			         }
			        
			        ladapter.notifyDataSetChanged();
		 }catch(Exception e){
			 e.printStackTrace();
		 }
 }
}

}
