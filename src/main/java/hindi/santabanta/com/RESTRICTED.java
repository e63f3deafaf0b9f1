/*
 * Shows pages of restricted feed items in a RecyclerView only after the user has confirmed once, a
 * choice kept as mynewgpref in the activity's preferences. onCreateView reads it into resvalue;
 * while it is false a prompt layout is shown, and tapping Yes stores true and calls loadLectures
 * directly. loadLectures starts MyimageLoader for a fixed first-page feed and installs a scroll
 * listener that starts imageNextpage near the end of the list, gated by flag1. Both tasks build up
 * to 12 string maps in the background and add them to al on the UI thread. The static doc and the
 * parser field carry state between loads, and each row also records its page URL and a page
 * counter.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import xmlparser.XMLParser;

public class RESTRICTED extends Fragment {
    /**
     * Static, and reassigned from the current activity in each onCreateView.
     */
    public static SharedPreferences mypref;
    public static SharedPreferences.Editor neweditor;
    public static listadapter ladapter;
    public static Document doc;
    /**
     * Cached copy of the stored confirmation; static, so a confirmation made in one instance is
     * seen by others of this class.
     */
    public static boolean resvalue;
    /**
     * Holds the confirmation prompt, made visible only while resvalue is false.
     */
    RelativeLayout buttonlayout;
    TextView seemore;
    Button yes;
    ArrayList<HashMap<String, String>> al = new ArrayList<HashMap<String, String>>();
    XMLParser parser;
    String xml, descriptiond;
    NodeList nl;
    Element e;

    RecyclerView recyclerView;
    LinearLayoutManager mLayoutManager;
    ProgressDialog progress;

    /**
     * Scroll-load gate: 0 before the first page and while a next page loads, 1 when one may start.
     */
    int flag1 = 0;
    int visibleItemCount;
    int totalItemCount;
    int pastVisiblesItems;

    /**
     * Counts next-page requests; possystem is its text, stored in each row as classpos. The first
     * scroll load makes pos 1 and the second 2, while first-page rows carry the fixed text 1.
     */
    int pos=0;
    String possystem;


    /**
     * Set once the visibility decision is made, even when resvalue is false, so a later load then
     * comes only from the Yes button.
     */
    boolean _areLecturesLoaded = false;

    /**
     * Returns true as soon as any network from getAllNetworkInfo is CONNECTED, and false when the
     * service or the list is null or none is connected. It needs an attached fragment.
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // load only once, and only after the user has confirmed access
        // Before its view is made, resvalue is unread; onCreateView then loads instead.
        if (isVisibleToUser && !_areLecturesLoaded && recyclerView != null) {
            if(resvalue){
                loadLectures();
            }
            _areLecturesLoaded = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.sms_class, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.rvContacts);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        // Read before the visibility check below, so resvalue is current when that check decides
        // whether to load.
        mypref=getActivity().getPreferences(Context.MODE_PRIVATE);
        resvalue=mypref.getBoolean("mynewgpref",false);


        seemore = (TextView) view.findViewById(R.id.seemore);

        buttonlayout=(RelativeLayout)view.findViewById(R.id.buttonlayout);

        // ask for confirmation before showing restricted content
        if(resvalue==false) {
            buttonlayout.setVisibility(View.VISIBLE);
            yes = (Button) view.findViewById(R.id.Yes);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buttonlayout.setVisibility(View.GONE);
                    // commit writes synchronously, and resvalue is reread so later visibility
                    // checks see true. loadLectures runs directly because _areLecturesLoaded may
                    // already be set, which keeps the visibility path from loading.
                    neweditor=mypref.edit();
                    neweditor.putBoolean("mynewgpref",true);
                    neweditor.commit();
                    resvalue=mypref.getBoolean("mynewgpref",resvalue);
                    loadLectures();

                }
            });

        }
        // A page already shown, or shown before its view was made, loads into this view.
        if (_areLecturesLoaded || getUserVisibleHint()) {
            // Unconfirmed, the flag is still set, so the load waits for the Yes button.
            if(resvalue){
                loadLectures();
            }
            _areLecturesLoaded = true;
        }

        return view;
    }

     /**
      * Both the Yes button and the visibility path call this. The scroll listener it installs
      * stays inactive until a first load sets flag1 to 1.
      */
     private void loadLectures() {
        ladapter = new listadapter(getActivity(), al,getActivity());
         recyclerView.setAdapter(ladapter);
         MyApplication.getInstance().trackScreenView("RESTRICTED Screen");

        if(isNetworkAvailable())
        {
            new MyimageLoader().execute();
        }
        else
        {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();
        }

         recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

             @Override
             public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                 super.onScrolled(recyclerView, dx, dy);

                 visibleItemCount = mLayoutManager.getChildCount();
                 totalItemCount = mLayoutManager.getItemCount();
                 pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                 // near the end of the list: fetch the next page unless one is already loading
                 if(pastVisiblesItems>=al.size()-4)
                 {
                     // The test is a range, so a fling past the position still counts. With 12
                     // rows it fires from first visible position 8 on, and with 24 rows from 20.
                     if(flag1==1) {
                         seemore.setVisibility(View.VISIBLE);
                         if (isNetworkAvailable()) {
                             // The gate is cleared before the task so scroll events during the
                             // load skip this branch. The counter rises only when a request
                             // actually starts; without a network flag1 stays 1 and the next
                             // scroll retries.
                             flag1 = 0;
                             pos=pos+1;
                             possystem=String.valueOf(pos);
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
                // The next URL is the text of the previous document's first nextpage element, and
                // this local is also stored in each row as globalurl. If doc or that element is
                // absent, the exception is printed and nothing is added.
                Node datenode = doc.getElementsByTagName("nextpage").item(0);
                String Global_url=datenode.getFirstChild().getNodeValue();
                xml = parser.getXmlFromUrl(Global_url);
                if(xml!=null)
                {
                    // Replaced now, so the following scroll load reads this page's nextpage link.
                    doc=parser.getDomElement(xml);
                    nl = doc.getElementsByTagName(RSSNode.Item);
                    // At most 12 items. With only 5, nl.item(5) is null, the next call on e
                    // throws, and the catch keeps the 5 rows already built.
                    for (int i = 0; i < 12; i++) {
                        HashMap<String, String> aa = new HashMap<String, String>();
                        e = (Element) nl.item(i);

                        // A picture value that is empty or contains a space becomes a single
                        // space; for example x.jpg is kept, while "a b" becomes one space.
                        if (parser.getValue(e, RSSNode.Picsms).contains(" ") || parser.getValue(e, RSSNode.Picsms).isEmpty()) {
                            aa.put("picss", " ");
                        } else {
                            aa.put("picss", parser.getValue(e, RSSNode.Picsms));
                        }

                        // An empty description element has no first child; that throws and ends
                        // the loop there.
                        Node titleNode1 = e.getElementsByTagName("description").item(0);
                        descriptiond = titleNode1.getFirstChild().getNodeValue();
                        aa.put("description", descriptiond);


                        aa.put("Class", "IMAGES");
                        aa.put("type", "restricted");
                        // getAttribute gives an empty string when the item lacks catname or
                        // caturl.
                        aa.put("catname", e.getAttribute("catname"));
                        aa.put("caturl", e.getAttribute("caturl"));
                        aa.put("fburl", parser.getValue(e, RSSNode.Url));
                        aa.put("guid",  parser.getValue(e, RSSNode.Guid));
                        aa.put("globalurl",  Global_url);
                        aa.put("classpos",  possystem);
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
                // The first-page URL is a literal rather than a field, so every first load starts
                // at the same page; the same literal is stored in each row as globalurl.
                xml = parser.getXmlFromUrl("http://www.hindifeed.example/rss/m/a/j4.asp?ctype=sms&parent=Hindi%20Restricted");
                if(xml!=null)
                {
                    doc=parser.getDomElement(xml);
                    nl = doc.getElementsByTagName(RSSNode.Item);
                    for (int i = 0; i < 12; i++) {
                        HashMap<String, String> aa = new HashMap<String, String>();
                        e = (Element) nl.item(i);

                        Node titleNode1 = e.getElementsByTagName("description").item(0);
                        // Read before the picture value but stored after it; an empty description
                        // throws here, so that item and the later ones are skipped.
                        descriptiond=titleNode1.getFirstChild().getNodeValue();

                        if(parser.getValue(e,RSSNode.Picsms).contains(" ") || parser.getValue(e,RSSNode.Picsms).isEmpty())
                        {
                            aa.put("picss"," ");
                        }
                        else
                        aa.put("picss",parser.getValue(e, RSSNode.Picsms));

                        aa.put("description", descriptiond);
                        aa.put("Class", "IMAGES");
                        aa.put("type", "restricted");
                        aa.put("catname", e.getAttribute("catname"));
                        aa.put("caturl", e.getAttribute("caturl"));
                        aa.put("fburl", parser.getValue(e, RSSNode.Url));
                        aa.put("guid",  parser.getValue(e, RSSNode.Guid));
                        aa.put("globalurl",  "http://www.hindifeed.example/rss/m/a/j4.asp?ctype=sms&parent=Hindi%20Restricted");
                        aa.put("classpos",  "1");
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
            // Cleared first, so a repeated first load, such as one into a recreated view, replaces
            // the rows rather than adding page one twice.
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
