/*
 * Binds a list of saved favourite items into RecyclerView rows that all use one layout, and fills
 * each row in one of three modes picked by substrings of classname: "imageclass", "smsclass" or
 * "videoclass". For every row, onBindViewHolder reads the item's fields from its map and nested
 * attribute map, fills the views, and asks FavouriteTable (opened and closed around each query)
 * whether guid and type are saved, so it can set the heart icon and the tag. It then attaches
 * listeners for sharing, copying, FB, the category screen and video playback. A heart tap removes
 * the item from the list and pushes the new size into the count of the adapter that belongs to the
 * matching favourites screen, which getItemCount then reports. Picture sharing stores the URL and
 * a prepared intent in fields, then runs ImgAsync, which downloads into bm, writes a JPEG and
 * starts a chooser.
 */
package adapters;

import android.annotation.TargetApi;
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

import com.squareup.picasso.Picasso;

import favourite.FavouriteTable;
import favourite.Is;
import favourite.Misc;
import favourite.favhinglish;
import favourite.favimage;
import favourite.favjokes;
import favourite.favrestricted;
import favourite.favvideo;

import hindi.santabanta.com.FB;
import hindi.santabanta.com.MainActivity;
import hindi.santabanta.com.R;
import hindi.santabanta.com.RSSNode;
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

import searchbar.Newopenclass;

public class LazyAdapterFavourite
        extends RecyclerView.Adapter<LazyAdapterFavourite.Myholder> {

    /**
     * Static, so all instances share it, and each constructor call overwrites it with an inflater
     * for the newest context.
     */
    private static LayoutInflater inflater = null;
    /**
     * Holds the last text handed to whatsapp1, which builds its message from this field.
     */
    String valurl;
    /**
     * Fetched again on every copy tap, together with myClip below, rather than once in the
     * constructor.
     */
    ClipboardManager clipboard;
    ClipData myClip;
    /**
     * Image URL that ImgAsync.doInBackground downloads; share and whatsapp set it just before
     * starting the task, so all tasks read this one field.
     */
    String picurl;
    /**
     * Prepared by share or whatsapp, and given its type, stream and text only in
     * ImgAsync.onPostExecute, after the download has finished.
     */
    Intent sharingIntent;
    /**
     * Bitmap downloaded by ImgAsync; onPostExecute treats null as a failed load.
     */
    Bitmap bm;
    public static boolean ShowPicSMS = false;
    String tweetactionurl, tweetimgurl;
    /**
     * Written by the picture-loading task in image mode; because every row's task shares it, that
     * task returns the bitmap and onPostExecute uses the returned value instead of this field.
     */
    Bitmap bitmap;
    /**
     * Zero means "use list.size()"; the heart listeners set it to the list size after a removal.
     * Example: with 5 items and one removed, count becomes 4; when the last item is removed, count
     * becomes 0 and getItemCount falls back to list.size(), which is also 0.
     */
    public int count = 0;
    private Context mContext;
    /**
     * Matched by substring ("sms", "restricted", "hinglish", "jokes", "quotes") to pick the screen
     * to refresh and the classvalue extra; it is also the second key, after guid, of each
     * FavouriteTable row.
     */
    private String type;
    private FavouriteTable favouriteTable;
    /**
     * The caller's list itself, assigned by reference, so the removals made by the heart listeners
     * also change the caller's list.
     */
    private ArrayList<HashMap<Object, Object>> list;
    /**
     * Selects the binding mode by substring; the three mode checks are separate ifs, so a name
     * that contains more than one marker runs more than one branch on the same holder.
     */
    String classname;

    /**
     * Keeps the arguments and builds a single FavouriteTable, which every later query reuses
     * through an open/close pair.
     */
    public LazyAdapterFavourite(Context context, ArrayList<HashMap<Object, Object>> data,
                                String type, String classname) {
        mContext = context;
        this.type = type;
        list = data;
        this.classname = classname;
        inflater = LayoutInflater.from(mContext);
        favouriteTable = new FavouriteTable(mContext);
    }

    /**
     * Reports count once a heart tap has set it, and list.size() while count is still 0.
     */
    public int getItemCount() {
        return count == 0 ? list.size() : count;
    }

    /**
     * Returns the position itself, boxed, not the item map at that position.
     */
    public Object getItem(int position) {
        return position;
    }

    /**
     * Ids are plain positions, so they shift whenever an item before them is removed.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Myholder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context mco = parent.getContext();
        View v = LayoutInflater.from(mco).
                inflate(R.layout.my_design, parent, false);

        return new Myholder(v);
    }

    /**
     * Looks up every child view once per inflated row. favourite and favouritelayout both resolve
     * R.id.favourite, so they are the same view; its tag holds RSSNode.True or RSSNode.False and
     * records whether the row is currently saved.
     */
    public class Myholder extends RecyclerView.ViewHolder {
        public RelativeLayout favourite;
        public ImageView thumb;
        public ImageButton favourite_image;
        public RelativeLayout videolayout;
        public TextView des, tv1, cattext, timer;
        public ImageView iv;
        ProgressBar progressBar, newProgressBar;
        public RelativeLayout favouritelayout, Imagelayout;
        ImageButton copy, facebook, Whatsapp, share, playbutton;
        public LinearLayout webviewlayout;


        public Myholder(View itemView) {
            super(itemView);
            favourite = (RelativeLayout) itemView.findViewById(R.id.favourite);
            thumb = (ImageView) itemView.findViewById(R.id.thumb);
            favourite_image = (ImageButton) itemView.findViewById(R.id.favoruiteimage);
            videolayout = (RelativeLayout) itemView.findViewById(R.id.videolayout);
            tv1 = (TextView) itemView.findViewById(R.id.catname);
            cattext = (TextView) itemView.findViewById(R.id.cat);
            iv = (ImageView) itemView.findViewById(R.id.imageView3);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            newProgressBar = (ProgressBar) itemView.findViewById(R.id.newprogressBar);
            favouritelayout = (RelativeLayout) itemView.findViewById(R.id.favourite);
            Imagelayout = (RelativeLayout) itemView.findViewById(R.id.myContainer);
            webviewlayout = (LinearLayout) itemView.findViewById(R.id.webviewlayout);
            Whatsapp = (ImageButton) itemView.findViewById(R.id.whatsapp1);
            share = (ImageButton) itemView.findViewById(R.id.share1);
            timer = (TextView) itemView.findViewById(R.id.timer);
            copy = (ImageButton) itemView.findViewById(R.id.copy);
            facebook = (ImageButton) itemView.findViewById(R.id.facebook1);
            playbutton = (ImageButton) itemView.findViewById(R.id.playbutton);
            des = (TextView) itemView.findViewById(R.id.desc);
        }
    }

    @Override
    public void onBindViewHolder(final Myholder holder, final int position) {

        try {
            HashMap<Object, Object> map = list.get(position);
            // CatName, CatUrlItem and RatingUrlItem are read from this nested attribute map; every
            // other field comes from map directly.
            HashMap<Object, Object> att = Misc.hashMap(map.get(RSSNode.ItemAtt));
            final String guid = map.get(RSSNode.Guid).toString();
            // The title is HTML-decoded first and then passed through SetTitle together with type.
            String subject = SetTitle(Html.fromHtml(map.get(RSSNode.Title).toString()).toString(), type);
            final String description = map.get(RSSNode.Description).toString();
            final String url = map.get(RSSNode.Url).toString();
            final String category = Html.fromHtml(att.get(RSSNode.CatName).toString()).toString();
            final String caturl = att.get(RSSNode.CatUrlItem).toString();
            final String image = map.get(RSSNode.Image).toString();
            final String picsms = map.get(RSSNode.Picsms).toString();
            final String ratingurl = att.get(RSSNode.RatingUrlItem).toString();
            // Image mode: the row starts with the picture layout shown; the branches below may
            // switch it to the text layout.
            if (classname.contains("imageclass")) {
                holder.Imagelayout.setVisibility(View.VISIBLE);
                holder.webviewlayout.setVisibility(View.GONE);
                // The font file is loaded from assets again on every bind.
                Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "roboto/RobotoSlab-Regular.ttf");
                holder.tv1.setTypeface(typeface);

                TextView categoryView = new TextView(mContext);
                // A category containing ";&#" still carries numeric character references; a
                // throwaway TextView decodes them through fromHtml, and only its plain string is
                // copied into tv1.
                if (category.contains(";&#")) {
                    Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/hindi-saral1.ttf");
                    categoryView.setTypeface(tf);
                    categoryView.setText(Html.fromHtml(category));
                    String sms = categoryView.getText().toString();
                    holder.tv1.setText(sms);
                } else {
                    holder.tv1.setText(category);
                }
                // When this flag is false, the row shows only the HTML description, and no
                // download is started.
                if (MainActivity.change_view_set) {
                    holder.progressBar.getIndeterminateDrawable().
                            setColorFilter(Color.parseColor("#F50057"),
                                    PorterDuff.Mode.MULTIPLY);
                    // onPreExecute runs on the UI thread before the download, so the row shows the
                    // text layout while the picture loads.
                    new AsyncTask() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            holder.webviewlayout.setVisibility(View.VISIBLE);
                            holder.Imagelayout.setVisibility(View.GONE);
                            holder.des.setText(Html.fromHtml(description));
                        }

                        @Override
                        protected Object doInBackground(Object[] params) {
                            // A picsms that contains a space, or is empty, counts as "no picture",
                            // and the task returns null.
                            if (picsms.contains(" ") || picsms.isEmpty()) {
                                try {
                                    holder.webviewlayout.setVisibility(View.VISIBLE);
                                    holder.Imagelayout.setVisibility(View.GONE);
                                    holder.des.setText(Html.fromHtml(description));
                                } catch (Exception e) {

                                }
                            } else {
                                try {
                                    // URL.getContent() is cast to an InputStream and decoded; any
                                    // exception, and a stream that is not an image, both give no
                                    // bitmap.
                                    URL newurl = new URL(picsms);
                                    bitmap = BitmapFactory.decodeStream((InputStream) newurl.getContent());
                                    // The bitmap is shown on the UI thread in onPostExecute
                                    return bitmap;
                                } catch (Exception e) {

                                }
                            }

                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object o) {
                            super.onPostExecute(o);
                            // A holder rebound to another row meanwhile keeps that row's views.
                            if (holder.getLayoutPosition() != position) {
                                return;
                            }
                            // Repeats the "has a picture" test from doInBackground; only an actual
                            // Bitmap result is put into iv, but the layouts switch either way.
                            if ((!picsms.contains(" ")) && (!picsms.isEmpty())) {
                                if (o instanceof Bitmap) {
                                    holder.iv.setImageBitmap((Bitmap) o);
                                }
                                holder.Imagelayout.setVisibility(View.VISIBLE);
                                holder.webviewlayout.setVisibility(View.GONE);
                                holder.progressBar.setVisibility(View.GONE);
                                holder.iv.setVisibility(View.VISIBLE);
                            } else {
                                holder.webviewlayout.setVisibility(View.VISIBLE);
                                holder.Imagelayout.setVisibility(View.GONE);
                            }
                        }
                    }.execute(null, null, null);
                } else {
                    holder.webviewlayout.setVisibility(View.VISIBLE);
                    holder.Imagelayout.setVisibility(View.GONE);
                    holder.des.setText(Html.fromHtml(description));
                }
                // The heart reflects the database at bind time: the tag and the icon are set from
                // hasRow(guid, type).
                favouriteTable.open();
                if (favouriteTable.hasRow(guid, type)) {
                    holder.favourite.setTag(RSSNode.True);
                    holder.favourite_image.setImageResource(R.drawable.heart_top_active);

                } else {
                    holder.favourite.setTag(RSSNode.False);
                    holder.favourite_image.setImageResource(R.drawable.heart_top_1);
                }
                favouriteTable.close();
                try {
                    holder.favourite_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            favouriteTable.open();
                            // A True tag deletes the saved row if it still exists; in both
                            // branches the tag and icon flip, and the item is then removed from
                            // the list below.
                            if (holder.favourite.getTag().equals(RSSNode.True)) {
                                if (favouriteTable.hasRow(guid, type)) {
                                    favouriteTable.deleteRow(guid, type);
                                }
                                holder.favourite.setTag(RSSNode.False);
                                holder.favourite_image.setImageResource(R.drawable.heart_top_1);
                            } else {
                                if (!(favouriteTable.hasRow(guid, type))) {

                                }
                                holder.favourite.setTag(RSSNode.True);
                                holder.favourite_image.setImageResource(R.drawable.heart_top_active);
                            }
                            favouriteTable.close();
                            LazyAdapterFavourite adapter = LazyAdapterFavourite.this;
                            // Each type maps to one favourites screen. Its deleteDataRSS flag is
                            // set to false, and its adapter gets the new count.
                            // A type with no screen of its own updates this adapter.
                            if (type.contains("sms")) {
                                adapter = (LazyAdapterFavourite) favimage.recyclerView.getAdapter();
                                favimage.deleteDataRSS = false;
                            }
                            if (type.contains("restricted")) {
                                adapter = (LazyAdapterFavourite) favrestricted.recyclerView.getAdapter();
                                favrestricted.deleteDataRSS = false;
                            }
                            if (type.contains("hinglish")) {
                                adapter = (LazyAdapterFavourite) favhinglish.recyclerView.getAdapter();
                                favhinglish.deleteDataRSS = false;
                            }
                            // Removes the item at the position this row had when it was bound,
                            // from this adapter's list.
                            list.remove(position);
                            // The chosen adapter receives the size of this adapter's list after
                            // the removal, and notifyDataSetChanged makes it rebind every row.
                            adapter.count = list.size();
                            adapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    Toast.makeText(mContext, "" + e, Toast.LENGTH_LONG).show();
                }
                // Text rows send the decoded description as a message; picture rows go through
                // ImgAsync to share the downloaded image.
                holder.Whatsapp.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if ((picsms.contains(" ")) || (picsms.isEmpty())) {
                            TextView descriptionView = new TextView(mContext);

                            descriptionView.setText(Html.fromHtml(description));
                            String sms = descriptionView.getText().toString();
                            // The TextView has already turned the HTML into plain text, so this
                            // regex only sees angle brackets that came from decoded entities.
                            // Example: "a&lt;br&gt;b" becomes "a<br>b" after fromHtml, then "a\nb"
                            // after the replace.
                            whatsapp1(sms.replaceAll("\\<.*?>", "\n"));
                        } else {
                            // Downloads and shares the file at image, not the picsms URL that the
                            // row displayed.
                            whatsapp(image);
                        }
                    }
                });
                // Same split as the messaging button, but share2 and share go through the general
                // send action rather than one fixed package.
                holder.share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ((picsms.contains(" ")) || (picsms.isEmpty())) {
                            TextView descriptionView = new TextView(mContext);

                            descriptionView.setText(Html.fromHtml(description));
                            String sms = descriptionView.getText().toString();
                            share2(sms.replaceAll("\\<.*?>", "\n"));
                        } else {
                            share(image);
                        }
                    }
                });
                holder.copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Concatenating the Spanned from fromHtml with a String turns it into
                        // plain text, which drops any styling before the signature line is
                        // appended.
                        myClip = ClipData.newPlainText("text", Html.fromHtml(description) + "\n \nSent from Sample App https://sample-app.example/get");

                        clipboard.setPrimaryClip(myClip);
                        Toast.makeText(mContext, "Text has been copied to clipboard.", Toast.LENGTH_SHORT).show();
                    }
                });
                holder.facebook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Text rows give FB the plain description under "sms" and the item URL
                        // under "fburl"; picture rows give it only the image URL under "pic".
                        if ((picsms.contains(" ")) || (picsms.isEmpty())) {
                            Intent myintent = new Intent(mContext, FB.class);
                            myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            TextView desc_eng = new TextView(mContext);

                            desc_eng.setText(Html.fromHtml(description));
                            String sms = desc_eng.getText().toString();
                            myintent.putExtra("class", "sms");
                            myintent.putExtra("sms", sms);
                            myintent.putExtra("fburl", url);
                            mContext.startActivity(myintent);
                        } else {
                            Intent myintent = new Intent(mContext, FB.class);
                            myintent.putExtra("class", "pic");
                            myintent.putExtra("pic", image);
                            myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(myintent);
                        }
                    }
                });


                holder.tv1.setOnClickListener(new View.OnClickListener() {

                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onClick(View v) {
                        // The category screen receives the displayed category text as both title
                        // and catname, plus the item's category URL.
                        final String catnamevalue = holder.tv1.getText().toString();
                        Intent my = new Intent(mContext, Newopenclass.class);
                        // These checks are separate ifs, so when type contains more than one
                        // marker, the last matching putExtra wins.
                        if (type.contains("sms")) {
                            my.putExtra("classvalue", "sms");
                        }
                        if (type.contains("hinglish")) {
                            my.putExtra("classvalue", "hinglish");
                        }
                        if (type.contains("restricted")) {
                            my.putExtra("classvalue", "restricted");
                        }

                        // makeCustomAnimation exists only from API 16 (JELLY_BEAN), which is why this
                        // listener is annotated @TargetApi. The bundle supplies the enter and exit
                        // animations for the category screen.
                        Bundle bndlanimation = ActivityOptions.makeCustomAnimation(mContext, R.anim.animation, R.anim.animation2).toBundle();
                        my.putExtra("url", caturl);
                        my.putExtra("title", catnamevalue);
                        my.putExtra("catname", catnamevalue);
                        my.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(my, bndlanimation);
                    }
                });
            }
            // Text mode: jokes show the subject in cattext above the category; quotes show only
            // the category.
            if (classname.contains("smsclass")) {
                if (type.contains("jokes")) {
                    holder.cattext.setVisibility(View.VISIBLE);

                    holder.cattext.setText(Html.fromHtml(subject));

                    holder.tv1.setText(Html.fromHtml(category));
                }
                if (type.contains("quotes")) {
                    holder.tv1.setText(Html.fromHtml(category));
                }

                // The description is shown as decoded HTML in des for every text-mode type.
                holder.des.setText(Html.fromHtml(description));
                favouriteTable.open();
                if (favouriteTable.hasRow(guid, type)) {
                    holder.favourite.setTag(RSSNode.True);
                    holder.favourite_image.setImageResource(R.drawable.heart_top_active);

                } else {
                    holder.favourite.setTag(RSSNode.False);
                    holder.favourite_image.setImageResource(R.drawable.heart_top_1);
                }
                favouriteTable.close();
                // Same toggle as image mode, but wrapped in a try that turns any exception into a
                // toast.
                holder.favourite_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            favouriteTable.open();
                            if (holder.favourite.getTag().equals(RSSNode.True)) {
                                if (favouriteTable.hasRow(guid, type)) {
                                    favouriteTable.deleteRow(guid, type);
                                }
                                holder.favourite.setTag(RSSNode.False);
                                holder.favourite_image.setImageResource(R.drawable.heart_top_1);
                            } else {
                                if (!(favouriteTable.hasRow(guid, type))) {

                                }
                                holder.favourite.setTag(RSSNode.True);
                                holder.favourite_image.setImageResource(R.drawable.heart_top_active);
                            }
                            favouriteTable.close();
                            // A type with no screen of its own (quotes) updates this adapter.
                            LazyAdapterFavourite adapter = LazyAdapterFavourite.this;
                            if (type.contains("jokes")) {
                                adapter = (LazyAdapterFavourite) favjokes.recyclerView.getAdapter();
                                favjokes.deleteDataRSS = false;
                            }
                            list.remove(position);
                            adapter.count = list.size();
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            Toast.makeText(mContext, "" + e, Toast.LENGTH_LONG).show();
                        }
                    }
                });
                // In text mode, messaging always sends the plain description, with HTML tags
                // replaced by newlines as in image mode.
                holder.Whatsapp.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        TextView descriptionView = new TextView(mContext);

                        descriptionView.setText(Html.fromHtml(description));
                        String sms = descriptionView.getText().toString();
                        whatsapp1(sms.replaceAll("\\<.*?>", "\n"));
                    }
                });

                holder.share.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        TextView descriptionView = new TextView(mContext);
                        descriptionView.setText(Html.fromHtml(description));
                        String sms = descriptionView.getText().toString();
                        share2(sms.replaceAll("\\<.*?>", "\n"));
                    }
                });
                holder.copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        myClip = ClipData.newPlainText("text", Html.fromHtml(description) + "\n \nSent from Sample App https://sample-app.example/get");

                        clipboard.setPrimaryClip(myClip);
                        Toast.makeText(mContext, "Text has been copied to clipboard.", Toast.LENGTH_SHORT).show();
                    }
                });
                holder.facebook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Gives FB the plain description and the item URL, with no picture branch.
                        Intent myintent = new Intent(mContext, FB.class);
                        myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        TextView description1 = new TextView(mContext);
                        description1.setText(Html.fromHtml(description));
                        String sms1 = description1.getText().toString();
                        myintent.putExtra("class", "sms");
                        myintent.putExtra("sms", sms1);
                        myintent.putExtra("fburl", url);
                        mContext.startActivity(myintent);
                    }
                });
                // Unlike image mode, title here is the category from the item data, while catname
                // is the text currently shown in tv1.
                holder.tv1.setOnClickListener(new View.OnClickListener() {

                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onClick(View v) {
                        final String catnamevalue = holder.tv1.getText().toString();
                        Intent my = new Intent(mContext, Newopenclass.class);

                        Bundle bndlanimation = ActivityOptions.makeCustomAnimation(mContext, R.anim.animation, R.anim.animation2).toBundle();
                        my.putExtra("url", caturl);
                        my.putExtra("title", category);
                        my.putExtra("catname", catnamevalue);
                        if (type.contains("jokes")) {
                            my.putExtra("classvalue", "JOKES");
                        }
                        if (type.contains("quotes")) {
                            my.putExtra("classvalue", "quotes");
                        }
                        my.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(my, bndlanimation);
                    }
                });
            }
            // Video mode: the thumbnail layout replaces the text layout; the thumbnail comes from
            // image, the playable value from picsms, and the video type from the RatingUrlItem
            // attribute.
            if (classname.contains("videoclass")) {

                holder.videolayout.setVisibility(View.VISIBLE);
                holder.webviewlayout.setVisibility(View.GONE);
                final String video_type = ratingurl;
                holder.tv1.setText(Html.fromHtml(subject));
                holder.newProgressBar.setVisibility(View.VISIBLE);
                holder.newProgressBar.getIndeterminateDrawable().
                        setColorFilter(Color.parseColor("#ff5d38"),
                                PorterDuff.Mode.MULTIPLY);

                // With no usable thumbnail URL the spinner stays visible and the play button is
                // left as it was; otherwise Picasso loads the thumbnail into thumb and the play
                // button appears.
                if ((image.contains(" ")) || (image.isEmpty())) {
                    holder.newProgressBar.setVisibility(View.VISIBLE);
                } else {
                    Picasso.with(mContext)
                            .load(image)
                            .into(holder.thumb);
                    holder.playbutton.setVisibility(View.VISIBLE);
                }
                // The duration label is hidden for all favourite videos.
                holder.timer.setVisibility(View.GONE);


                holder.tv1.setOnClickListener(new View.OnClickListener() {

                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onClick(View v) {
                        final String catnamevalue = holder.tv1.getText().toString();
                        Intent my = new Intent(mContext, Newopenclass.class);

                        Bundle bndlanimation = ActivityOptions.makeCustomAnimation(mContext, R.anim.animation, R.anim.animation2).toBundle();
                        my.putExtra("url", caturl);
                        my.putExtra("title", category);
                        my.putExtra("catname", catnamevalue);
                        my.putExtra("classvalue", "VIDEOS");
                        my.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(my, bndlanimation);
                    }
                });
                // Starts the video screen with picsms as "value" and the rating-URL attribute as
                // "video_type", using the same custom enter and exit animations.
                holder.playbutton.setOnClickListener(new View.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onClick(View v) {

                        Intent i = new Intent(mContext, video.class);
                        Bundle bundle = ActivityOptions.makeCustomAnimation(mContext,
                                R.anim.animation, R.anim.animation2).toBundle();
                        i.putExtra("value", picsms);
                        i.putExtra("video_type", video_type);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(i, bundle);
                    }
                });

                // Video rows share the item URL as text instead of a file; the catch also covers
                // startActivity failing when no app handles the targeted package.
                holder.Whatsapp.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        try {
                            Intent whatsappIntent = new
                                    Intent(Intent.ACTION_SEND);
                            whatsappIntent.setPackage("com.whatsapp");
                            whatsappIntent.setType("text/plain");
                            whatsappIntent.putExtra(Intent.EXTRA_TEXT, url + "\n\nSent from Sample App https://sample-app.example/get");
                            mContext.startActivity(whatsappIntent);
                        } catch (Exception e) {

                        }
                    }
                });
                holder.share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("text/plain");
                            // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET keeps the chooser out of the
                            // task when it is reset from the launcher.
                            share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            share.putExtra(Intent.EXTRA_TEXT, url + "\nSent from Sample App https://sample-app.example/get");
                            mContext.startActivity(Intent.createChooser(share, "Share link!"));
                        } catch (Exception e) {

                        }
                    }
                });
                holder.copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            // Copies the item URL, run through fromHtml so that entities are
                            // decoded, followed by the signature line.
                            myClip = ClipData.newPlainText("text", Html.fromHtml(url) + " \nSent from Sample App https://sample-app.example/get");
                            clipboard.setPrimaryClip(myClip);
                            Toast.makeText(mContext, "Text has been copied to clipboard.", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {

                        }
                    }
                });
                holder.facebook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // FB receives only the "fburl" extra here; unlike text mode, no "sms"
                            // text is sent.
                            Intent myintent = new Intent(mContext, FB.class);
                            myintent.putExtra("class", "sms");
                            myintent.putExtra("fburl", url);
                            myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(myintent);
                        } catch (Exception e) {

                        }
                    }
                });
                favouriteTable.open();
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
                        if (holder.favourite.getTag().equals(RSSNode.True)) {
                            if (favouriteTable.hasRow(guid, type)) {
                                favouriteTable.deleteRow(guid, type);
                            }
                            holder.favourite.setTag(RSSNode.False);
                            holder.favourite_image.setImageResource(R.drawable.heart_top_1);
                        } else {
                            if (!(favouriteTable.hasRow(guid, type))) {

                            }
                            holder.favourite.setTag(RSSNode.True);
                            holder.favourite_image.setImageResource(R.drawable.heart_top_active);
                        }
                        favouriteTable.close();
                        // Video favourites always refresh the favvideo screen's adapter, whatever
                        // type holds.
                        LazyAdapterFavourite adapter = (LazyAdapterFavourite) favvideo.recyclerView.getAdapter();
                        list.remove(position);
                        favvideo.deleteDataRSS = false;
                        adapter.count = list.size();
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends the text through a plain send intent without a chooser; if startActivity fails, the
     * catch swallows the error and nothing is shown.
     */
    protected void share2(String sms) {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, sms + "\n \nSent from Sample App https://sample-app.example/get");
            sendIntent.setType("text/plain");
            mContext.startActivity(sendIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Stores the text in valurl, limits the send intent to one package with setPackage, and
     * appends the signature line.
     */
    protected void whatsapp1(String valurl1) {
        try {
            valurl = valurl1;
            Intent whatsappIntent = new
                    Intent(Intent.ACTION_SEND);
            whatsappIntent.setPackage("com.whatsapp");
            whatsappIntent.setType("text/plain");
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, valurl + "\n \nSent from Sample App https://sample-app.example/get");
            mContext.startActivity(whatsappIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Only stores the URL and creates a bare send intent; its type, stream and text are added by
     * ImgAsync after the download.
     */
    protected void share(String image) {
        try {
            picurl = image;
            sharingIntent = new Intent(Intent.ACTION_SEND);
            new ImgAsync().execute();
        } catch (Exception e) {
        }
    }

    /**
     * Like share, but the intent is limited to one package with setPackage, so the chooser offers
     * only that app.
     */
    protected void whatsapp(String image) {
        try {
            picurl = image;
            sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setPackage("com.whatsapp");
            new ImgAsync().execute();
        } catch (Exception e) {
        }
    }

    /**
     * When the title is none of the RSSNode Null, QuestionMark or Empty markers and Is.True(type,
     * RSSNode.SMS) holds, the title is replaced by a fixed string; the Jokes and Visuals checks
     * leave it unchanged, and any other title is returned as it came in.
     */
    private String SetTitle(String title, String type) {

        if (!title.equals(RSSNode.Null)
                && !title.equals(RSSNode.QuestionMark)
                && !title.equals(RSSNode.Empty)) {
            if (Is.True(type, RSSNode.SMS))
                title = "Sample SMS";
            if (Is.True(type, RSSNode.Jokes)) {
            }
            if (Is.True(type, RSSNode.Visuals)) {
            }
        }
        return title;
    }

    /**
     * Downloads picurl into bm in the background, then writes it to a JPEG file and starts a
     * chooser with that file attached. bm is an adapter field; a failed download clears it, so
     * the null check reports the failure instead of sharing an earlier picture.
     */
    class ImgAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Created in onPreExecute and dismissed at the start of onPostExecute.
         */
        ProgressDialog pd;
        String imagePath;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(mContext, R.style.MyTheme);
            // Clearing FLAG_DIM_BEHIND stops the screen behind the dialog from being darkened.
            pd.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            pd.setIndeterminate(false);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            {

                try {
                    // MalformedURLException is an IOException, so a bad URL and a failed
                    // connection both end with bm set to null.
                    URL url = new URL(picurl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    // decodeStream returns null for data that is not an image, which also leads to
                    // the "Photo Not Loaded" toast.
                    bm = BitmapFactory.decodeStream(input);

                } catch (IOException e) {
                    bm = null;
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            pd.dismiss();

            if (bm != null) {
                try {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // The image is encoded as JPEG at quality 100 into memory before any file is
                    // touched.
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    // Every share uses the same tmp.jpeg in the public Downloads folder;
                    // createNewFile does nothing if the file already exists, and FileOutputStream
                    // then truncates it, so each share replaces the previous image.
                    File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "tmp.jpeg");
                    f.createNewFile();
                    imagePath = f.getAbsolutePath();
                    FileOutputStream fo = new FileOutputStream(f);
                    fo.write(bytes.toByteArray());
                    fo.close();
                    Log.d("done", "done");
                    File imageFileToShare = new File(imagePath);


                    Uri uri = Uri.fromFile(imageFileToShare);

                    sharingIntent.setType("image/*");
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, " \nSent from Sample App https://sample-app.example/get");
                    // The chooser wraps sharingIntent, so for whatsapp() the package set there
                    // limits the targets.
                    mContext.startActivity(Intent.createChooser(sharingIntent, "Share image using"));
                } catch (IOException e) {
                    Toast.makeText(mContext, "Photo could not be shared.", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(mContext, "Photo Not Loaded", Toast.LENGTH_LONG).show();

            }
            super.onPostExecute(result);
        }
    }

}
