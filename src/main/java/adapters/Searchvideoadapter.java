/*
 * Lists video entries from string maps, and each row shows a Picasso-loaded thumbnail, a time text
 * and a title. Tapping the title opens the video activity with the entry's file and type, using
 * custom enter and exit animations.
 */
package adapters;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import hindi.santabanta.com.R;
import hindi.santabanta.com.video;

import java.util.ArrayList;
import java.util.HashMap;

public class Searchvideoadapter extends BaseAdapter {
/**
 * Holds the caller's list directly, so getCount and getView read whatever it holds at call time.
 */
ArrayList<HashMap<String, String>> al =new ArrayList<HashMap<String, String>>();
HashMap<String, String> hash;

Context context;
LayoutInflater inflator;
View v ;
public Searchvideoadapter(Context applicationContext,ArrayList<HashMap<String, String>> catalllist) {
	this.context=applicationContext;
	this.al=catalllist;
	inflator=LayoutInflater.from(context);
}

	@Override
	public int getCount() {
		return al.size();
	}

	@Override
	public Object getItem(int position) {
		return al.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unused")
	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// convertView is replaced by a fresh inflation, so rows are never reused; hash and v are
		// fields reassigned on each call, and the listener uses the captured finals instead.
		v = convertView;
		hash=al.get(position);
		v=inflator.inflate(R.layout.videoopen, null);
		
		
		final String title=hash.get("title");
		final String image=hash.get("picss");
		final String time=hash.get("timer");
		final String video_file=hash.get("video_file");
		final String video_type = hash.get("video_type");
		
		final ImageView pic=(ImageView)v.findViewById(R.id.imageView);
		Picasso.with(context).load(image).into(pic);
		
		TextView timer=(TextView)v.findViewById(R.id.textView2);
		timer.setText(time);
		
		TextView top=(TextView)v.findViewById(R.id.textView);
		Typeface typeface = Typeface.createFromAsset(context.getAssets(),"roboto/RobotoSlab-Regular.ttf");
		top.setTypeface(typeface);
		top.setText(title);
		top.setOnClickListener(new View.OnClickListener() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onClick(View v) {
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
				// Activity.
				Intent i=new Intent(context,video.class);
				// makeCustomAnimation needs API 16, which the TargetApi annotation declares.
				Bundle bndlanimation =
		                ActivityOptions.makeCustomAnimation(context, R.anim.animation,R.anim.animation2).toBundle();
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("value", video_file);
				i.putExtra("video_type", video_type);
				context.startActivity(i, bndlanimation);
				
			}
		});
		
		return v;
	}

}
