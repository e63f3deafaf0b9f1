/*
 * Displays a searchable list of WorldPopulation rows and opens Newopenclass for the tapped title.
 * The constructor copies the initial rows into arraylist and keeps the caller's list as the one
 * shown; filter rebuilds the shown list from that copy. Each row stores its URL and class value in
 * hidden TextViews, and the click handler reads them back from there.
 */
package adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hindi.santabanta.com.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import searchbar.Newopenclass;
import searchbar.WorldPopulation;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class searchadapter extends BaseAdapter {

	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> data;
	Context mcontext;

	// The caller's own list; filter clears and refills it, so the caller sees those changes too.
	private List<WorldPopulation> worldpopulationlist = null;
	// Copy taken at construction; every filter searches this copy, so rows hidden by one query can
	// reappear under the next.
	private ArrayList<WorldPopulation> arraylist;

	public searchadapter(Context context,
			List<WorldPopulation> worldpopulationlist) {
		mcontext = context;
		this.worldpopulationlist = worldpopulationlist;
		inflater = LayoutInflater.from(context);
		this.arraylist = new ArrayList<WorldPopulation>();
		this.arraylist.addAll(worldpopulationlist);
	}

	@Override
	public int getCount() {
		return worldpopulationlist.size();
	}

	@Override
	public Object getItem(int position) {
		return worldpopulationlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A new row is inflated on every call, and the passed-in view is ignored.
		View view1 = inflater.inflate(R.layout.textview, null);

		final TextView desc = (TextView) view1.findViewById(R.id.mpts);
		final TextView prent = (TextView) view1.findViewById(R.id.parent);
		final TextView myurl = (TextView) view1.findViewById(R.id.viewt);
		final TextView classvalue = (TextView) view1
				.findViewById(R.id.newtextview);
		// The hidden TextViews serve as per-row storage for the URL and class value.
		myurl.setVisibility(View.GONE);
		classvalue.setVisibility(View.GONE);

		final String title = worldpopulationlist.get(position).getTitle();

		desc.setText(worldpopulationlist.get(position).getTitle());
		// Shortens the parent label "Universal Jokes" to "Jokes"; getparent must not return null.
		prent.setText(worldpopulationlist.get(position).getparent().replace("Universal Jokes", "Jokes"));
		myurl.setText(worldpopulationlist.get(position).geturl());
		classvalue.setText(worldpopulationlist.get(position).getvalue());

		desc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens on a click, so a touch that starts a scroll opens nothing.
				Intent intent = new Intent(mcontext, Newopenclass.class);
				intent.putExtra("classvalue", classvalue.getText()
						.toString());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("title", title);
				intent.putExtra("catname", desc.getText().toString());
				// Adds a search extra, which the category list adapter does not send.
				intent.putExtra("search", "search");
				intent.putExtra("url", myurl.getText().toString());
				mcontext.startActivity(intent);
			}
		});

		return view1;
	}

	// Clears the shown list and refills it with the snapshot rows whose title contains charText,
	// then refreshes. charText must be non-null; it is lowercased with the default locale.
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		worldpopulationlist.clear();
		// An empty query restores every copied row in its original order.
		if (charText.length() == 0) {
			worldpopulationlist.addAll(arraylist);

		} else {
			for (WorldPopulation wp : arraylist) {
				// Case-insensitive substring match: the query "LOVE" becomes "love" and matches
				// the title "True Love Quotes".
				if (wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
					worldpopulationlist.add(wp);
				}
			}
		}
		notifyDataSetChanged();
	}
}
