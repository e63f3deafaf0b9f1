/*
 * Binds a RecyclerView row for each string map in the list, and picks the image, text (SMS) or
 * video layout from the map's "Class" value. Each kind sets its own click handlers for share,
 * copy, social posting, favourites and opening a category screen. Favourite state is read from
 * FavouriteTable at bind time into the holder's favourite tag, and each click toggles it, opening
 * and closing the table around every access. Picture sharing goes through the shared fields picurl
 * and sharingIntent, which whatsapp or share set before starting ImgAsync. ImgAsync downloads the
 * picture, writes it to a file and launches a chooser.
 */
package adapters;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.squareup.picasso.Picasso;

import favourite.FavouriteTable;

import hindi.santabanta.com.FB;
import hindi.santabanta.com.MainActivity;
import hindi.santabanta.com.R;
import hindi.santabanta.com.RSSNode;
import hindi.santabanta.com.fullimage;
import hindi.santabanta.com.video;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import searchbar.Newopenclass;

import xmlparser.XMLParser;

public class listadapter extends RecyclerView.Adapter<listadapter.Myholder> {

	public static Document doc;
	/**
	 * Backing rows. Each map holds string values under keys such as "Class", "type", "guid",
	 * "catname" and "description". Only the reference passed to the constructor is stored, so
	 * changes to that list show up here.
	 */
	ArrayList<HashMap<String, String>> al = new ArrayList<HashMap<String, String>>();
	Bitmap bitmap;
	Context context;
	/**
	 * Overwritten at the start of every bind. It only describes the row being bound while
	 * onBindViewHolder runs, so click handlers copy the values they need into final locals.
	 */
	HashMap<String, String> hash;
	/**
	 * Picture address set by whatsapp or share and read later by ImgAsync.doInBackground on its
	 * worker thread.
	 */
	String picurl;
	NodeList nl;


	ClipboardManager clipboard;

	ClipData myClip;

	/**
	 * Bitmap downloaded by ImgAsync. A null value makes onPostExecute show the "not loaded"
	 * message instead of sharing.
	 */
	Bitmap bm;
	int post = 3;
	int post2 = 3;
	/**
	 * Scratch index written by the image click handlers just before imagefullscreen is called.
	 */
	int pos;

	/**
	 * Send intent that whatsapp or share creates. ImgAsync.onPostExecute then adds the picture
	 * stream and text. A second share started before the first finishes replaces it.
	 */
	Intent sharingIntent;
	Activity activity;

	private FavouriteTable favouriteTable;
	XMLParser parser;

	String tweetimgurl;
	String tweetactionurl;


	/**
	 * Keeps the activity, context and list, opens a FavouriteTable handle on the context and
	 * initialises the Facebook SDK before any row is bound.
	 */
	public listadapter(Context context, ArrayList<HashMap<String, String>> al,
					   Activity activity1) {
		super();
		this.activity = activity1;
		this.context = context;
		this.al = al;

		favouriteTable = new FavouriteTable(context);
		FacebookSdk.sdkInitialize(context);

	}

	@Override
	public Myholder onCreateViewHolder(final ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView adds the row view itself.
		Context mco = parent.getContext();
		LayoutInflater inflater = LayoutInflater.from(mco);
		View v = inflater.inflate(R.layout.my_design, parent, false);
		return new Myholder(v);
	}

	@Override
	public int getItemCount() {
		// One row per map, so an empty list shows nothing.
		return al.size();
	}

	public Object getItem(int position) {
		return al.get(position);

	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when rows are inserted or removed above.
		return position;
	}

	/**
	 * A single holder type serves every row kind, so binding must set the visibility of each
	 * layout it uses. A recycled holder otherwise keeps the previous row's layout.
	 */
	public class Myholder extends RecyclerView.ViewHolder {
		public ProgressBar progressBar;
		public ProgressBar newProgressBar;

		public RelativeLayout favouritelayout;
		public RelativeLayout favourite;
		public RelativeLayout videolayout;
		public LinearLayout webviewlayout;
		public RelativeLayout Imagelayout;


		public ImageView iv;
		public ImageView thumb;
		public TextView text;
		public TextView cattext;
		public TextView desc;
		public TextView timer;

		public ImageButton favourite_image;
		public ImageButton Whatsapp;
		public ImageButton share;
		public ImageButton copy;
		public ImageButton facebook;
		public ImageButton playbutton;


		public Myholder(View v) {
			super(v);
			received_id(v);
		}

		void received_id(View v) {

			progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
			newProgressBar = (ProgressBar) v.findViewById(R.id.newprogressBar);

			// favouritelayout and favourite resolve to the same view id. The handlers keep the
			// favourite flag in favourite's tag.
			favouritelayout = (RelativeLayout) v.findViewById(R.id.favourite);
			favourite = (RelativeLayout) v.findViewById(R.id.favourite);
			videolayout = (RelativeLayout) v.findViewById(R.id.videolayout);
			webviewlayout = (LinearLayout) v.findViewById(R.id.webviewlayout);
			Imagelayout = (RelativeLayout) v.findViewById(R.id.myContainer);

			iv = (ImageView) v.findViewById(R.id.imageView3);
			thumb = (ImageView) v.findViewById(R.id.thumb);

			text = (TextView) v.findViewById(R.id.catname);
			cattext = (TextView) v.findViewById(R.id.cat);
			desc = (TextView) v.findViewById(R.id.desc);
			timer = (TextView) v.findViewById(R.id.timer);

			favourite_image = (ImageButton) v.findViewById(R.id.favoruiteimage);
			Whatsapp = (ImageButton) v.findViewById(R.id.whatsapp1);
			share = (ImageButton) v.findViewById(R.id.share1);
			copy = (ImageButton) v.findViewById(R.id.copy);
			facebook = (ImageButton) v.findViewById(R.id.facebook1);
			playbutton = (ImageButton) v.findViewById(R.id.playbutton);

		}

	}

	@Override
	public void onBindViewHolder(final Myholder holder, final int position) {
		hash = al.get(position);

		// The three kind checks below are separate ifs that use contains, so a Class value holding
		// two of the markers runs both blocks on the same holder.
		String classvalue = hash.get("Class");
		String catname;

		if (classvalue.contains("IMAGES")) {
			final String classpos = hash.get("classpos");
			// Throws NumberFormatException if classpos is missing or not an integer. The value
			// sets the page offset used by the image click handlers.
			int newpos = Integer.parseInt(classpos);
			final String type = hash.get("type");
			holder.Imagelayout.setVisibility(View.VISIBLE);
			holder.webviewlayout.setVisibility(View.GONE);
			holder.videolayout.setVisibility(View.GONE);

			catname = hash.get("catname");
			final String desc_pic = hash.get("picss");
			final String guid = hash.get("guid");
			final String desc_fi = hash.get("description");
			final String fburl = hash.get("fburl");
			final String caturl = hash.get("caturl");
			final String newe = hash.get("globalurl");


			Typeface typeface = Typeface.createFromAsset(context.getAssets(), "roboto/RobotoSlab-Regular.ttf");
			holder.text.setTypeface(typeface);

			// A name containing numeric HTML entities is rendered through Html.fromHtml in the
			// Hindi font. Otherwise every HTML tag is replaced by a newline, so "a<br>b" shows as
			// "a", newline, "b".
			if (catname.contains(";&#")) {
				Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/hindi-saral1.ttf");
				holder.text.setTypeface(tf);
				holder.text.setText(Html.fromHtml(catname));
			} else {
				holder.text.setText(catname.replaceAll("\\<.*?>", "\n"));
			}

			// With the global flag set, the row tries to load the picture. Without it, the row
			// only shows the description text.
			if (MainActivity.change_view_set) {

				holder.progressBar.getIndeterminateDrawable()
						.setColorFilter(Color.parseColor("#F50057"), PorterDuff.Mode.MULTIPLY);
				// The raw AsyncTask runs in three steps: onPreExecute shows the text layout,
				// doInBackground fetches the picture over the network, and onPostExecute swaps in
				// the image if one arrived.
				new AsyncTask() {

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						holder.webviewlayout.setVisibility(View.VISIBLE);
						holder.Imagelayout.setVisibility(View.GONE);
						holder.desc.setText(Html.fromHtml(desc_fi));


					}

					@Override
					protected Object doInBackground(Object[] params) {

						// A picture value that is empty or contains a space means the row has no
						// picture. The same test is repeated in every image-row share handler.
						if (desc_pic.contains(" ") || desc_pic.isEmpty()) {
							try {
								holder.webviewlayout.setVisibility(View.VISIBLE);
								holder.Imagelayout.setVisibility(View.GONE);
								holder.desc.setText(Html.fromHtml(desc_fi));
							} catch (Exception e) {

							}


						} else {

							try {
								URL newurl = new URL(desc_pic);

								// The decoded bitmap is also kept in the shared bitmap field. It
								// is null if the stream cannot be decoded, and onPostExecute then
								// falls back to text.
								bitmap = BitmapFactory
										.decodeStream((InputStream) newurl
												.getContent());
								// the view is updated on the UI thread in onPostExecute
								return bitmap;


							} catch (Exception e) {

							}

						}


						// Reached when the row has no picture or the download threw, so
						// onPostExecute gets null and keeps the text layout.
						return null;
					}

					@Override
					protected void onPostExecute(Object o) {
						super.onPostExecute(o);
						// A holder rebound to another row meanwhile keeps that row's views.
						if (holder.getLayoutPosition() != position) {
							return;
						}

						// The picture layout is shown only when the download returned a bitmap;
						// otherwise the row shows its text.
						if (!desc_pic.contains(" ") && !desc_pic.isEmpty() && o instanceof Bitmap) {
							holder.iv.setImageBitmap((Bitmap) o);
							holder.Imagelayout.setVisibility(View.VISIBLE);
							holder.webviewlayout.setVisibility(View.GONE);
							holder.progressBar.setVisibility(View.VISIBLE);
							holder.iv.setVisibility(View.VISIBLE);
						} else {
							holder.webviewlayout.setVisibility(View.VISIBLE);
							holder.Imagelayout.setVisibility(View.GONE);


						}

					}
				}.execute(null, null, null);

			} else {
				// Without the picture mode, image rows look like text rows.
				holder.webviewlayout.setVisibility(View.VISIBLE);
				holder.Imagelayout.setVisibility(View.GONE);
				holder.desc.setText(Html.fromHtml(desc_fi));

			}
			// Rows at position 12 or later are mapped back into their page by subtracting classpos
			// times 12. For example, position 27 with classpos 2 opens index 3, while position 15
			// with classpos 0 stays 15. Positions below 12 are passed unchanged.
			holder.desc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (position >= 12) {
						pos = position - (newpos) * 12;
						imagefullscreen(newe, pos);

					} else {

						imagefullscreen(newe, position);

					}

				}
			});

			// Same position mapping as the description click, so tapping the picture and the text
			// opens the same full-screen index.
			holder.iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (position >= 12) {
						pos = position - (newpos) * 12;
						imagefullscreen(newe, pos);

					} else {

						imagefullscreen(newe, position);

					}

				}
			});

			holder.text.setOnClickListener(new View.OnClickListener() {

				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					// Sends the displayed, already rendered name rather than the raw catname
					// value.
					String catnamevalue = holder.text.getText().toString();

					Intent my = new Intent(context, Newopenclass.class);

					// These checks are separate ifs, so the last match wins. A type containing
					// both "sms" and "hinglish" sends "hinglish", and a type matching none sends
					// no classvalue extra.
					if (type.contains("sms")) {
						my.putExtra("classvalue", "sms");

					}
					if (type.contains("restricted")) {
						my.putExtra("classvalue", "restricted");

					}
					if (type.contains("hinglish")) {
						my.putExtra("classvalue", "hinglish");

					}


					Bundle bndlanimation =
							ActivityOptions.makeCustomAnimation(context, R.anim.animation,R.anim.animation2).toBundle();

					my.putExtra("url", caturl);
					my.putExtra("type", type);
					my.putExtra("title", catnamevalue);
					my.putExtra("catname", catnamevalue);
					// FLAG_ACTIVITY_NEW_TASK lets the start succeed when the stored context is not
					// an Activity.
					my.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(my,bndlanimation);

				}
			});

			holder.Whatsapp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Text-only rows send the plain text directly. Picture rows go through
					// whatsapp, which downloads the image first.
					if (desc_pic.contains(" ") || desc_pic.isEmpty()) {
						// The throwaway TextView only turns the HTML description into plain text.
						TextView description = new TextView(context);
						description.setText(Html.fromHtml(desc_fi));
						String sms = description.getText().toString();
						whatsapp1(sms);
					} else {
						whatsapp(desc_pic);
					}

				}
			});

			holder.copy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
					// The clip holds the rendered description plus a fixed promotional footer. The
					// same footer is added by every share path in this class.
					myClip = ClipData.newPlainText("text", Html.fromHtml(desc_fi) + "\n \nSent from JokeBox App https://app.example/get");
					clipboard.setPrimaryClip(myClip);
					Toast.makeText(context, "Text has been copied to clipboard.", Toast.LENGTH_SHORT).show();


				}
			});


			holder.share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (desc_pic.contains(" ") || desc_pic.isEmpty()) {
						TextView description = new TextView(context);
						description.setText(Html.fromHtml(desc_fi));
						String sms = description.getText().toString();
						share2(sms);
					} else {
						share(desc_pic);
					}


				}
			});
			// Copies the name into a final local so the anonymous listeners below can read it.
			final String s = catname;
			holder.facebook.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Text rows send the plain description, marked "sms", together with fburl.
					// Picture rows send only the picture address, marked "pic".
					if (desc_pic.contains(" ") || desc_pic.isEmpty()) {

						Intent myintent = new Intent(context, FB.class);
						myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						TextView description = new TextView(context);
						TextView name = new TextView(context);
						Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/hindi-saral1.ttf");
						description.setTypeface(tf);
						description.setText(Html.fromHtml(desc_fi));
						String sms = description.getText().toString();
						myintent.putExtra("class", "sms");
						myintent.putExtra("sms", sms);
						myintent.putExtra("fburl", fburl);
						context.startActivity(myintent);

					} else {
						Intent myintent = new Intent(context, FB.class);
						myintent.putExtra("class", "pic");
						myintent.putExtra("pic", desc_pic);
						myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(myintent);
					}
				}
			});
			// The table is opened, created if absent, and queried by guid and type. It is closed
			// again before the handler is attached, and each click reopens it.
			favouriteTable.open();
			favouriteTable.CreateTable();
			if (favouriteTable.hasRow(guid, type)) {

				holder.favourite.setTag(RSSNode.True);
				holder.favourite_image.setImageResource(R.drawable.heart_top_active);
			} else {
				holder.favourite.setTag(RSSNode.False);
				holder.favourite_image.setImageResource(R.drawable.heart_top_1);

			}
			favouriteTable.close();


			holder.favourite_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					favouriteTable.open();
					favouriteTable.CreateTable();

					// The tag set at bind time or by the previous click decides whether this click
					// removes or adds. The database is checked again before deleting, so a row
					// already gone only flips the icon.
					if (holder.favourite.getTag().equals(RSSNode.True)) {
						if (favouriteTable.hasRow(guid, type)) {

							favouriteTable.deleteRow(guid, type);
							Toast.makeText(context, "value delete", Toast.LENGTH_LONG).show();
						}
						holder.favourite.setTag(RSSNode.False);
						holder.favourite_image.setImageResource(R.drawable.heart_top_1);

					} else {
						Toast.makeText(context, "Added to Favourites", Toast.LENGTH_LONG).show();
						// Here the row is written with no hasRow check. Only the tag decides
						// between add and delete.
						favouriteTable.addRow(guid, type, fburl, s, desc_fi, s, caturl, desc_pic, s, desc_pic);
						holder.favourite.setTag(RSSNode.True);
						holder.favourite_image.setImageResource(R.drawable.heart_top_active);

					}
					favouriteTable.close();
				}
			});

		}

		// Text rows may be joke, quote or other SMS types. They never load a picture and always
		// share the plain description.
		if (classvalue.contains("SMS")) {
			final String type = hash.get("type");
			catname = hash.get("catname");
			final String author = hash.get("author");
			final String title = hash.get("title");
			final String guid = hash.get("guid");
			final String desc_fi = hash.get("description");
			final String fburl = hash.get("fburl");
			final String caturl = hash.get("caturl");
			Typeface typeface = Typeface.createFromAsset(context.getAssets(), "roboto/RobotoSlab-Regular.ttf");
			holder.text.setTypeface(typeface);

			// SMS rows show the text layout, never the video one.
			holder.videolayout.setVisibility(View.GONE);
			// Imagelayout is not changed here, so it keeps whatever state the previous binding
			// left on a recycled holder.
			holder.webviewlayout.setVisibility(View.VISIBLE);
			// Jokes show the title above the name in cattext. Other SMS types hide cattext.
			if (type.contains("jokes")) {
				holder.cattext.setVisibility(View.VISIBLE);
				holder.cattext.setText(Html.fromHtml(title));
				holder.text.setText(Html.fromHtml(catname));

			} else {
				holder.cattext.setVisibility(View.GONE);
				holder.text.setText(Html.fromHtml(catname));

			}
			holder.desc.setText(Html.fromHtml(desc_fi));


			holder.Whatsapp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					TextView description = new TextView(context);
					description.setText(Html.fromHtml(desc_fi));
					String sms = description.getText().toString();
					whatsapp1(sms);

				}
			});

			favouriteTable.open();
			favouriteTable.CreateTable();
			if (favouriteTable.hasRow(guid, type)) {


				holder.favourite.setTag(RSSNode.True);
				holder.favourite_image.setImageResource(R.drawable.heart_top_active);
			} else {
				holder.favourite.setTag(RSSNode.False);
				holder.favourite_image.setImageResource(R.drawable.heart_top_1);

			}
			favouriteTable.close();
			final String s = catname;
			holder.favourite_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					favouriteTable.open();
					favouriteTable.CreateTable();

					if (holder.favourite.getTag().equals(RSSNode.True)) {
						if (favouriteTable.hasRow(guid, type)) {

							favouriteTable.deleteRow(guid, type);
							Toast.makeText(context, "value delete", Toast.LENGTH_LONG).show();
						}
						holder.favourite.setTag(RSSNode.False);
						holder.favourite_image.setImageResource(R.drawable.heart_top_1);

					} else {

						// Unlike the image and video handlers, the add path checks hasRow first,
						// so a second add for the same guid and type writes nothing and shows no
						// toast. Quotes store the author in the ninth slot, and other types store
						// the title in the fourth.
						if (!favouriteTable.hasRow(guid, type)) {
							if (type.contains("quotes")) {
								favouriteTable.addRow(guid, type, fburl, s, desc_fi, s, caturl, fburl, author, fburl);
							} else {
								favouriteTable.addRow(guid, type, fburl, title, desc_fi, s, caturl, fburl, s, fburl);
							}

							Toast.makeText(context, "Added to Favourites", Toast.LENGTH_LONG).show();
						}
						holder.favourite.setTag(RSSNode.True);
						holder.favourite_image.setImageResource(R.drawable.heart_top_active);


					}
					favouriteTable.close();

				}
			});


			holder.text.setOnClickListener(new View.OnClickListener() {
				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				@Override
				public void onClick(View v) {
					String catnamevalue = holder.text.getText().toString();

					Intent my = new Intent(context, Newopenclass.class);
					Bundle bndlanimation =
							ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();

					my.putExtra("url", caturl);
					// Sends the raw category name as the title and the displayed text as catname.
					my.putExtra("title", s);
					my.putExtra("catname", catnamevalue);

					// Separate ifs, so a type matching both "jokes" and "quotes" ends up with
					// "quotes".
					if (type.contains("jokes")) {
						my.putExtra("classvalue", "JOKES");

					}
					if (type.contains("quotes")) {
						my.putExtra("classvalue", "quotes");

					}

					my.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(my, bndlanimation);

				}
			});

			holder.share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView description = new TextView(context);
					description.setText(Html.fromHtml(desc_fi));
					String sms = description.getText().toString();
					share2(sms);
				}
			});

			holder.copy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
					myClip = ClipData.newPlainText("text", Html.fromHtml(desc_fi) + "\n \nSent from JokeBox App https://app.example/get");
					clipboard.setPrimaryClip(myClip);
					Toast.makeText(context, "Text has been copied to clipboard.", Toast.LENGTH_SHORT).show();

				}
			});


			holder.facebook.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent myintent = new Intent(context, FB.class);
					myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					TextView description = new TextView(context);
					description.setText(Html.fromHtml(desc_fi));
					String sms = description.getText().toString();
					myintent.putExtra("class", "sms");
					myintent.putExtra("sms", sms);
					myintent.putExtra("fburl", fburl);
					context.startActivity(myintent);
				}
			});
		}

		// Video rows fill the video layout and share the video page address instead of a picture
		// or text.
		if (classvalue.contains("VIDEOS")) {

			// Video rows hide the text and image layouts and show the video layout.
			holder.webviewlayout.setVisibility(View.GONE);
			holder.Imagelayout.setVisibility(View.GONE);
			holder.videolayout.setVisibility(View.VISIBLE);

			final String videofile = hash.get("video_file");

			final String guid = hash.get("guid");

			final String caturl = hash.get("caturl");
			final String catname1 = hash.get("catname");

			final String title = hash.get("title");
			// The timer text is also what the favourite stores in its fifth slot.
			String timer = hash.get("timer");
			final String video_type = hash.get("video_type");

			String thumb = hash.get("picss");
			final String videourl = hash.get("urlll");


			Typeface typeface = Typeface.createFromAsset(context.getAssets(), "roboto/RobotoSlab-Regular.ttf");
			holder.text.setTypeface(typeface);
			holder.text.setText(title);
			// The progress bar starts visible on every bind. When a thumbnail exists, Picasso
			// loads it into the thumb view.
			holder.newProgressBar.setVisibility(View.VISIBLE);
			holder.newProgressBar.getIndeterminateDrawable()
					.setColorFilter(Color.parseColor("#ff5d38"), PorterDuff.Mode.MULTIPLY);


			// With no usable thumbnail, the progress bar stays visible and the play button is
			// hidden.
			if (thumb.contains(" ") || thumb.isEmpty()) {
				holder.newProgressBar.setVisibility(View.VISIBLE);
				holder.playbutton.setVisibility(View.GONE);
			} else {
				Picasso.with(context).load(thumb).into(holder.thumb);

				holder.playbutton.setVisibility(View.VISIBLE);
			}


			// The timer is shown as stored, with no formatting.
			holder.timer.setText(timer);

			holder.text.setOnClickListener(new View.OnClickListener() {
				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				@Override
				public void onClick(View v) {
					Intent my = new Intent(context, Newopenclass.class);
					Bundle bndlanimation =
							ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();


					my.putExtra("url", caturl);
					// Here the category name goes out as "title" and the video title as "catname",
					// the reverse of the text rows.
					my.putExtra("title", catname1);
					my.putExtra("catname", title);
					my.putExtra("classvalue", "VIDEOS");
					my.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(my, bndlanimation);


				}
			});


			favouriteTable.open();
			favouriteTable.CreateTable();
			// Video favourites always use the fixed type "video" instead of the row's type, so
			// they are looked up and deleted under that key.
			if (favouriteTable.hasRow(guid, "video")) {


				holder.favourite.setTag(RSSNode.True);
				holder.favourite_image.setImageResource(R.drawable.heart_top_active);
			} else {
				holder.favourite.setTag(RSSNode.False);
				holder.favourite_image.setImageResource(R.drawable.heart_top_1);

			}
			favouriteTable.close();


			holder.favourite_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					favouriteTable.open();
					favouriteTable.CreateTable();

					if (holder.favourite.getTag().equals(RSSNode.True)) {
						if (favouriteTable.hasRow(guid, "video")) {

							favouriteTable.deleteRow(guid, "video");
							Toast.makeText(context, "value delete", Toast.LENGTH_LONG).show();
						}
						holder.favourite.setTag(RSSNode.False);
						holder.favourite_image.setImageResource(R.drawable.heart_top_1);

					} else {
						Toast.makeText(context, "Added to Favourites", Toast.LENGTH_LONG).show();
						// Stores every field needed to rebuild the video row: page address, title,
						// timer, category, thumbnail, video type and file.
						favouriteTable.addRow(guid, "video", videourl, title, timer, catname1, caturl, thumb, video_type, videofile);
						holder.favourite.setTag(RSSNode.True);
						holder.favourite_image.setImageResource(R.drawable.heart_top_active);

					}
					favouriteTable.close();
				}
			});


			holder.playbutton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Uses the stored context without FLAG_ACTIVITY_NEW_TASK, unlike the other
					// launches in this class.
					Intent i = new Intent(context, video.class);
					i.putExtra("value", videofile);
					i.putExtra("video_type", video_type);
					context.startActivity(i);
				}
			});

			holder.Whatsapp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Any failure to start the send, including a missing target package, is caught
					// and ignored, so the user sees nothing.
					try {
						Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
						whatsappIntent.setPackage("com.whatsapp");
						whatsappIntent.setType("text/plain");
						whatsappIntent.putExtra(Intent.EXTRA_TEXT, videourl + "\n" + "Sent from JokeBox App https://app.example/get");
						context.startActivity(whatsappIntent);
					} catch (Exception e) {

					}

				}
			});


			holder.share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {

						// Plain-text share through a system chooser, carrying the video page
						// address and the footer.
						Intent share = new Intent(android.content.Intent.ACTION_SEND);
						share.setType("text/plain");
						share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
						share.putExtra(Intent.EXTRA_TEXT, videourl + "\nSent from JokeBox App https://app.example/get");
						context.startActivity(Intent.createChooser(share, "Share link!"));
					} catch (Exception e) {

					}


				}
			});


			holder.copy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
						myClip = ClipData.newPlainText("text", Html.fromHtml(videourl) + "\n \nSent from JokeBox App https://app.example/get");
						clipboard.setPrimaryClip(myClip);
						Toast.makeText(context, "Text has been copied to clipboard.", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {

					}

				}
			});


			holder.facebook.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						// Sends only the page address as fburl, with no sms extra.
						Intent myintent = new Intent(context, FB.class);
						myintent.putExtra("class", "sms");
						myintent.putExtra("fburl", videourl);
						myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(myintent);
					} catch (Exception e) {

					}
				}
			});

		}
	}

	/**
	 * Limits the send intent to one package. ImgAsync later adds the picture stream and shows a
	 * chooser for that intent.
	 */
	private void whatsapp(String pic) {
		try {
			picurl = pic;
			sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setPackage("com.whatsapp");

			new ImgAsync().execute();
		} catch (Exception e) {

		}
	}


	/**
	 * Same as whatsapp but with no package set, so every app that accepts image sends appears in
	 * the chooser.
	 */
	private void share(String pic) {
		try {
			picurl = pic;
			sharingIntent = new Intent(Intent.ACTION_SEND);
			new ImgAsync().execute();
		} catch (Exception e) {

		}
	}


	/**
	 * Opens the full-screen viewer with the image list address and the index inside that page.
	 * notifyDataSetChanged first rebinds every visible row, which also restarts their picture
	 * loads.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void imagefullscreen(final String url, final int pos) {
		final Intent image = new Intent(context, fullimage.class);


		Bundle bndlanimation =
				ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();

		image.putExtra("url", url);
		image.putExtra("pos", pos);
		image.putExtra("fromclass", "mainclass");

		notifyDataSetChanged();
		context.startActivity(image, bndlanimation);
	}

	/**
	 * Sends plain text with the footer without a chooser. Any start failure is caught and ignored.
	 */
	private void share2(String sms) {
		try {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, sms + "\n \nSent from JokeBox App https://app.example/get");
			sendIntent.setType("text/plain");
			context.startActivity(sendIntent);
		} catch (Exception e) {

		}

	}


	/**
	 * Plain-text send limited to one package. If that package cannot receive it, the exception is
	 * swallowed.
	 */
	private void whatsapp1(String sms) {

		try {
			Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
			whatsappIntent.setPackage("com.whatsapp");
			whatsappIntent.setType("text/plain");
			whatsappIntent.putExtra(Intent.EXTRA_TEXT, sms + "\n \nSent from JokeBox App https://app.example/get");
			context.startActivity(whatsappIntent);
		} catch (Exception e) {

		}

	}


	/**
	 * Takes its address from picurl and its intent from sharingIntent, so whatsapp or share must
	 * set both before execute.
	 */
	class ImgAsync extends AsyncTask<Void, Void, Void> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			// Uses the app's dialog theme and removes the dim behind it. The dialog stays until
			// onPostExecute dismisses it.
			pd = new ProgressDialog(context, R.style.MyTheme);
			pd.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			pd.setIndeterminate(false);
			pd.show();

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// picurl must be a full URL. An IOException clears bm, so onPostExecute reports
				// the failure.
				URL url = new URL(picurl);
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				connection.setDoInput(true);
				connection.connect();
				InputStream input = connection.getInputStream();
				// decodeStream returns null for data it cannot decode, which gives the same "Photo
				// Not Loaded" result as a network error.
				bm = BitmapFactory.decodeStream(input);
			} catch (IOException e) {
				bm = null;
			}
			return null;
		}

		String imagePath;

		@Override
		protected void onPostExecute(Void result) {
			pd.dismiss();
			if (bm != null)

			{
				try {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					// JPEG at quality 100, compressed in memory before anything touches the file.
					bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
					// A fixed file name in the public Downloads folder, so each share overwrites
					// the previous image.
					File f = new File(Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_DOWNLOADS) + File.separator +
							"tmp.jpeg");

					f.createNewFile();
					imagePath = f.getAbsolutePath();
					FileOutputStream fo;

					fo = new FileOutputStream(f);

					fo.write(bytes.toByteArray());
					fo.close();
					Log.d("done", "done");

					File imageFileToShare = new File(imagePath);
					Uri uri = Uri.fromFile(imageFileToShare);
					sharingIntent.setType("image/*");
					sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
					// The text extra is a blank line followed by the footer, sent alongside the
					// image.
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, " " + "\n" + "Sent from JokeBox App https://app.example/get");
					context.startActivity(Intent.createChooser(sharingIntent, "Share image using"));

				} catch (IOException e) {
					// Reached when creating or writing the file fails. The intent is not started.
					Toast.makeText(context, "Photo could not be shared.", Toast.LENGTH_LONG).show();
				}

			} else
				Toast.makeText(context, "Photo Not Loaded", Toast.LENGTH_LONG).show();
			super.onPostExecute(result);
		}
	}
}
