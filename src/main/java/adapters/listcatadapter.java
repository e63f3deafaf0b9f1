/*
 * Shows a list of categories from string maps, with a title and a view count on each row, and
 * opens Newopenclass for the tapped title. Titles holding HTML numeric entities are decoded
 * through Html.fromHtml on a throwaway TextView; others have a few break and bold tags stripped as
 * plain text. A separator view appears only on the fourth row.
 */
package adapters;

import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hindi.santabanta.com.R;

import java.util.ArrayList;
import java.util.HashMap;

import searchbar.Newopenclass;

public class listcatadapter extends BaseAdapter {

	View v;
	/**
	 * Raw list that ends up holding the caller's list of string maps; getView casts each element
	 * back to a map.
	 */
	ArrayList aa = new ArrayList();
	HashMap<String, String> hash;
	Context mContext;
	LayoutInflater inflator;
	/**
	 * Overwritten by every getView call with that row's parsed view count.
	 */
	int value;

	public listcatadapter(Context applicationContext, ArrayList<HashMap<String, String>> ai) {
		mContext = applicationContext;
		this.aa = ai;
		inflator = LayoutInflater.from(applicationContext);
	}
	@Override
	public int getCount() {
		return aa.size();
	}

	@Override
	public Object getItem(int position) {
		return aa.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		v = convertView;
		hash = (HashMap<String, String>) aa.get(position);
		// A new row is inflated on every call, so convertView is never reused.
		v = inflator.inflate(R.layout.textview, null);
		TextView tt = (TextView) v.findViewById(R.id.mpts);
		final View myview= v.findViewById(R.id.afterfour);
		String desc_fi = hash.get("title");
		
		final String tabclass = hash.get("tabclass");
		final TextView description = new TextView(mContext);
		final TextView desc_eng = new TextView(mContext);
		// position is zero-based, so 3 is the fourth row.
		if(position==3){
			myview.setVisibility(View.VISIBLE);
		}else{
			myview.setVisibility(View.GONE);
		}
		// Titles containing HTML entities are Hindi text and need the Hindi font
		if(desc_fi.contains(";&#")){
		Typeface tf = Typeface.createFromAsset(mContext
				.getAssets(), "fonts/hindi-saral1.ttf");
		description.setTypeface(tf);
		description.setText(Html.fromHtml(desc_fi));
		final String sms = description.getText().toString();
		tt.setText(sms);
		}
		else{
			description.setVisibility(View.GONE);
			// Removes the three br spellings and turns <b> and <b/> into spaces, so "Top<br>10<b>"
			// becomes "Top10 "; other tags stay as written.
			desc_eng.setText(desc_fi.replace("<br>", "").replace("<br/>", "").replace("<br />", "").replace("<b>", " ").replace("<b/>", " ")); 
			final String sms = desc_eng.getText().toString();
			tt.setText(sms);
		}
		final String title = hash.get("title");
		System.out.println("catname===="+title);
		
		TextView viewsText = (TextView) v.findViewById(R.id.parent);
		final String url = hash.get("url");
		// views must be a decimal integer string, or parseInt throws NumberFormatException and the
		// row is not built.
		value = Integer.parseInt(hash.get("views"));
		

			viewsText.setText(hash.get("views"));

		tt.setOnClickListener(new View.OnClickListener() {

			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onClick(View v) {
				Intent my = new Intent(mContext, Newopenclass.class);
				Bundle bndlanimation =
		                ActivityOptions.makeCustomAnimation(mContext, R.anim.animation,R.anim.animation2).toBundle();
				// tabclass must be non-null; any value containing "hindi" is sent as sms, and
				// every other value passes through unchanged.
				if(tabclass.contains("hindi")){
					my.putExtra("classvalue", "sms");
				}
				else{
				my.putExtra("classvalue", tabclass);
				}
				my.putExtra("url", url);
				my.putExtra("title", title);
				// The title is sent under both the title and catname keys.
				my.putExtra("catname", title);
				my.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(my, bndlanimation);
			}
		});
		
		return v;
	}

}
