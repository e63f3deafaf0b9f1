/*
 * Builds one full-screen page per item in a list of string maps and lets the user save or share
 * that item. instantiateItem inflates a page and shows either the picture that Picasso loads from
 * the "picss" URL or, when that value is empty or holds a space, the HTML "description" text. It
 * then wires up the back, save, send and post buttons. The save and send handlers store the URL
 * and file name in shared fields (picurl, download_name, sharingIntent) before starting
 * DownloadFileFromURL or ImgAsync, which read those fields on a background thread. Text-only items
 * are sent as plain text through share2 or whatsapp1, or are passed to FB through an intent.
 */
package adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import hindi.santabanta.com.FB;
import hindi.santabanta.com.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("InflateParams")
public class ImagePagerAdapter extends PagerAdapter {

	/**
	 * Used for inflation, assets, toasts and starting activities; the back button casts it to
	 * Activity, so that button needs an Activity context.
	 */
	Context mcontext;
	RelativeLayout image_layout,desc_layout;
	/**
	 * Created by whatsapp() and completed by ImgAsync.onPostExecute, so ImgAsync depends on
	 * whatsapp() having set it first.
	 */
	Intent sharingIntent;
	ImageView  imageView2;
	/**
	 * Written by ImgAsync on its background thread and read in its onPostExecute; it is reset to
	 * null on an IOException so an older bitmap is not shared.
	 */
	Bitmap bm;
	ImageButton save, whatsapp, facebook;
	SharedPreferences newpref;
	/**
	 * Source URL for both async tasks, set by a click handler just before execute because the
	 * tasks read this field, not their parameters.
	 */
	String picurl;
	Activity act;
	private ProgressDialog progress;
	/**
	 * File name in the public Downloads directory, taken from the URL's last path segment.
	 */
	String download_name;
	int defaultValue = 1;
	int savedValue;
	/**
	 * Each map is one page; the keys read are picss, text, description and fburl.
	 */
	ArrayList<HashMap<String, String>> all =new ArrayList<HashMap<String, String>>();
	/**
	 * Keeps the caller's list reference, so getCount reflects later changes once the pager is
	 * notified; it also reads the stored int myvalueis from private prefs, defaulting to 1.
	 */
	public ImagePagerAdapter(Context context,ArrayList<HashMap<String, String>> al) {
		this.mcontext = context;
		this.all = al;
		newpref = mcontext.getSharedPreferences("dddSharedPrefs", Context.MODE_PRIVATE);
		savedValue = newpref.getInt("myvalueis", defaultValue);
	}

	@Override
	public int getCount() {
		return all.size();
	}

	@SuppressLint({"ClickableViewAccessibility", "CutPasteId"})
	@SuppressWarnings("deprecation")
	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		// Inflated without a parent and added to the container below; this same View is returned
		// as the page key, and isViewFromObject compares it by identity.
		View v = ((LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.image_xml, null);
		image_layout = (RelativeLayout) v.findViewById(R.id.ssmyContainer);
		desc_layout = (RelativeLayout) v.findViewById(R.id.imagedes);
		final ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.ssprogressBar);
		ImageButton back = (ImageButton) v.findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				((Activity) mcontext).finish();

			}
		});
		// The map's picss value must be non-null, because contains and isEmpty are called on it.
		final HashMap<String, String> hash = all.get(position);
		final String image = hash.get("picss");
		TextView tt = (TextView) v.findViewById(R.id.textView1);
		Typeface typeface = Typeface.createFromAsset(mcontext.getAssets(),"roboto/RobotoSlab-Regular.ttf");
		tt.setTypeface(typeface);
		// Strips three fixed phrases before rendering the text as HTML; for example, "Restricted
		// SMS joke" becomes " joke".
		tt.setText(Html.fromHtml(hash.get("text").replace("SantaBanta SMS", "").replace("SantaBanta", "").replace("Restricted SMS", "")));
		final String desc = hash.get("description");

		final String fburl = hash.get("fburl");
		
		ImageView imageView = (ImageView) v.findViewById(R.id.imageView1);
		imageView.setPadding(20, 20, 20, 20);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ff5d38"), PorterDuff.Mode.MULTIPLY);
		// Items without a usable image URL show their text description instead
		if(image.contains(" ")||image.isEmpty()){
			// Hides the image container and shows the description container; each button handler
			// repeats the same empty-or-space test so it takes the text path too.
			image_layout.setVisibility(View.GONE);
			desc_layout.setVisibility(View.VISIBLE);
		
			TextView descp = (TextView) v.findViewById(R.id.imgaedesc);
			descp.setText(Html.fromHtml(desc));
			
		}
		else{
			imageView.setVisibility(View.VISIBLE);
		// Picasso fetches and sets the picture asynchronously, so instantiateItem returns before
		// the image appears.
		Picasso.with(mcontext).load(image).into(imageView);
		}
		
		// The page is attached to the container here, because the pager expects instantiateItem to
		// add its own view.
		container.addView(v);
		// These fields are reassigned for every page, so they refer to the newest page's buttons;
		// each listener instead uses its own captured image, desc and fburl.
		save = (ImageButton) v.findViewById(R.id.save);
		whatsapp = (ImageButton) v.findViewById(R.id.sss);
		facebook = (ImageButton) v.findViewById(R.id.ffff);

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(image.contains(" ")||image.isEmpty()){
					// A throwaway TextView turns the HTML description into plain text through
					// getText; for example, "a<br>b" becomes "a", a newline, then "b".
					TextView description = new TextView(mcontext);
					description.setText(Html.fromHtml(desc));
					final String sms = description.getText().toString();
					share2(sms);
				}
				else{
				// Keeps everything after the last slash, so a URL ending in /p/a.jpg gives a.jpg;
				// with no slash, lastIndexOf is -1 and the whole string is used.
				download_name = image.substring(image
						.lastIndexOf("/") + 1);
				// picurl and download_name must both be set before execute, since doInBackground
				// reads these fields.
				picurl = image;
				new DownloadFileFromURL()
						.execute();
				}
			}
		});
		whatsapp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(image.contains(" ")||image.isEmpty()){
					TextView description = new TextView(mcontext);
					description.setText(Html.fromHtml(desc));
					final String sms = description.getText().toString();
					// Replaces each remaining angle-bracket tag with a newline; the reluctant .*?
					// stops at the first >, so "a<x>b<y>" becomes "a", newline, "b", newline.
					String sharebody = sms.replaceAll("\\<.*?>", "\n");	
					whatsapp1(sharebody);
				}
				else{
				whatsapp(image);
				}
			}
		});
		facebook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(image.contains(" ")||image.isEmpty()){
					Intent myintent = new Intent( mcontext, FB.class);
					myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					TextView description = new TextView(mcontext);
					TextView desc_eng = new TextView(mcontext);
					Typeface tf = Typeface.createFromAsset(mcontext
							.getAssets(), "fonts/hindi-saral1.ttf");
					description.setTypeface(tf);
					description.setText(Html.fromHtml(desc));
					final String sms = description.getText().toString();
					
					// Text items pass the plain description and fburl, with class set to sms.
					myintent.putExtra("class", "sms");
					myintent.putExtra("sms", sms);
					myintent.putExtra("fburl", fburl);
					mcontext.startActivity(myintent);
				
				}
				else{
				// Image items pass only the URL, with class set to pic; no fburl is sent.
				Intent myintent = new Intent( mcontext, FB.class);
				myintent.putExtra("class", "pic");
				myintent.putExtra("pic", image);
				myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mcontext.startActivity(myintent);
				}
			}
		});

		return v;
		
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the page View itself as its
		// key.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same View that instantiateItem added.
		container.removeView((View) object);
	}

	/**
	 * Saves picurl under download_name in the public Downloads directory and shows a spinner
	 * dialog while it runs; it is started without arguments because both values come from outer
	 * fields.
	 */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			// Kept in the outer field so that onPostExecute can dismiss it.
			progress = new ProgressDialog(mcontext);
			progress.setMessage("Downloading...");
			progress.setIndeterminate(false);
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.show();
			super.onPreExecute();
		}

		/**
		 * Downloading file in background thread
		 * */@SuppressWarnings("unused")
		@Override
		protected String doInBackground(String... f_url) {
			// Any exception ends the copy and gives null, which onPostExecute reports.
			try {
				URL url = new URL(picurl);
				// This connection is opened only to read the content length; the bytes come from a
				// second request made through url.openStream().
				URLConnection conection = url.openConnection();
				conection.connect();

				int lenghtOfFile = conection.getContentLength();

				InputStream input = new BufferedInputStream(url.openStream(),
						8192);
				File path = Environment
						.getExternalStoragePublicDirectory(
								Environment.DIRECTORY_DOWNLOADS);
				File imageFileName = new File(path, download_name);
				// Built up front with a file Uri for the target path, so the media scanner can
				// index the saved picture.
				Intent intent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(imageFileName);
				intent.setData(uri);

				// Creates or truncates the target, so saving the same name again overwrites the
				// earlier file.
				OutputStream output = new FileOutputStream(imageFileName);

				byte data[] = new byte[1024];

				long total = 0;
				int count;

				while ((count = input.read(data)) != -1) {
					total += count;
					// total is a long, so total * 100 cannot overflow int on large files; for
					// example, 51200 of 204800 bytes gives 25.
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					output.write(data, 0, count);
				}

				output.flush();
				output.close();
				input.close();
				// The scanner is told once the file is written.
				mcontext.sendBroadcast(intent);
				return imageFileName.getPath();
			} catch (Exception e) {
			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			// Dismissed before either toast, so the dialog closes on both success and failure;
			// notifyDataSetChanged then refreshes the pager.
			progress.dismiss();
			notifyDataSetChanged();
			if (file_url == null) {
				Toast.makeText(mcontext, "Photo could not be saved.", Toast.LENGTH_LONG).show();
				return;
			}
			Toast.makeText(mcontext, "Photo has been saved in Download folder.",
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Downloads picurl into bm, writes it as JPEG to tmp.jpeg in Downloads and fires sharingIntent
	 * with that file; whatsapp() must have set picurl and sharingIntent first.
	 */
	class ImgAsync extends AsyncTask<Void, Void, Void> {
		String imagePath;
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(mcontext, R.style.MyTheme);
			// Clearing the dim flag keeps the page behind the dialog undimmed.
			pd.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			pd.setIndeterminate(false);
			pd.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				URL url = new URL(picurl);
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				connection.setDoInput(true);
				connection.connect();
				InputStream input = connection.getInputStream();
				// decodeStream returns null for data it cannot decode, and onPostExecute then
				// shows "Photo Not Loaded".
				bm = BitmapFactory.decodeStream(input);
				input.close();
				connection.disconnect();
			} catch (IOException e) {
				// A failed download must not share the picture of an earlier share.
				bm = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			pd.dismiss();
			if (bm != null) {
				try {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					// Quality 100 is the highest JPEG setting; the whole encoded image is buffered
					// in memory before it is written.
					bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
					File f = new File(Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
							+ File.separator + "tmp.jpeg");
					// createNewFile returns false when the file already exists; the
					// FileOutputStream below truncates it either way.
					f.createNewFile();
					imagePath = f.getAbsolutePath();
					FileOutputStream fo = new FileOutputStream(f);
					fo.write(bytes.toByteArray());
					fo.close();
					Log.d("done", "done");
				} catch (IOException e) {
					Toast.makeText(mcontext, "Photo could not be shared.", Toast.LENGTH_LONG).show();
					return;
				}
				File imageFileToShare = new File(imagePath);
				Uri uri = Uri.fromFile(imageFileToShare);
				// The intent still carries the package that whatsapp() set on it.
				sharingIntent.setType("image/*");
				sharingIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								"Send from SantaBanta App https://share.example/app");
				// The picture is attached as a file Uri to tmp.jpeg.
				sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
				mcontext.startActivity(Intent.createChooser(sharingIntent,
						"Share image using"));
			} else {
				Toast.makeText(mcontext, "Photo Not Loaded",
						Toast.LENGTH_LONG).show();
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Sends plain text to the package com.whatsapp; any exception from starting it, such as no
	 * matching activity, ends the call silently.
	 */
	private void whatsapp1(String sharebody) {
		try {
        	Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
            whatsappIntent.setPackage("com.whatsapp");
            whatsappIntent.setType("text/plain");
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, sharebody);
            mcontext.startActivity(whatsappIntent);	

}
		catch(Exception e){
			
		}
}

	/**
	 * Only prepares state and starts ImgAsync; picurl and sharingIntent are set before execute
	 * because ImgAsync reads them.
	 */
	private void whatsapp(String image) {
		try {
			picurl = image;
			System.out.println("whatsappimage===="+picurl);
			sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			
			 sharingIntent.setPackage("com.whatsapp");
			new ImgAsync().execute();

		} catch (final Exception e) {
		}

	}

	/**
	 * Sends the text plus a fixed sign-off line through a plain ACTION_SEND with no package or
	 * chooser, so the system decides how to resolve it.
	 */
	private void share2(String desc_pic) {
		try {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent
					.putExtra(
							Intent.EXTRA_TEXT,
							desc_pic
									+ " \nSend from SantaBanta App https://share.example/app");
			sendIntent.setType("text/plain");
			mcontext.startActivity(sendIntent);

		} catch (final Exception e) {
		}

	}

}
