/*
 * Hosts a tabbed pager of category fragments: hindi_2, JOKES and VIDEOS, plus restricked when
 * MainActivity.restricted_show is set. The int extra "value" picks the starting tab. The header
 * views are static, so showicon can swap the placeholder button for the cross button. The cross
 * and back buttons clear hindi_2's data only while page 0 is current. onResume and onPause flip
 * MainActivity.activityVisible.
 */
package cyrenia;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import hindi.santabanta.com.MainActivity;
import hindi.santabanta.com.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class categories used to display all the categories.
 */
public class categories extends FragmentActivity {
	/**
	 * Static so showicon can reach them; they are set in onCreate, so showicon needs onCreate to
	 * have run first.
	 */
	public static TabLayout tabLayout;
	public static ViewPager pager;
	public static ImageButton backButton, cross, crossnotshow;
	public static TextView cattabtext;
	public static PagerAdapter pagerAdapter;

	protected void onCreate(Bundle savedInstanceState) {

		this.setTheme(R.style.AppThemeBlack);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.categories);
		// Banner ads
		AdView mAdView = (AdView) findViewById(R.id.adView);
		// Requests and loads the banner ad into the adView from the layout.
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// Under code loads the desired tab from number.
		Bundle extras = getIntent().getExtras();

		backButton = (ImageButton) findViewById(R.id.catnewbackbuttons);
		cross = (ImageButton) findViewById(R.id.catnewcrossbuttons);
		crossnotshow = (ImageButton) findViewById(R.id.dontshow);
		cattabtext = (TextView) findViewById(R.id.cattabtext);
		pager = (ViewPager) findViewById(R.id.catpager);
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		// Must follow the findViewById calls, since initpager binds pager and tabLayout.
		initpager();

		// When cross button is pressed then it will clear all the data of
		// hashmap.
		cross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets the header text and swaps the cross button for the placeholder; data is
				// cleared only when page 0 is current.
				cattabtext.setText("Categories");
				cross.setVisibility(View.GONE);
				crossnotshow.setVisibility(View.VISIBLE);

				int currentFragment = pager.getCurrentItem();
				if (currentFragment == 0) {
					hindi_2.cleardata();
				}
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cattabtext.setText("Categories");

				// With the cross shown, back clears hindi_2 on page 0 and does nothing on other
				// pages; with it hidden, back closes the activity.
				if (cross.getVisibility() == View.VISIBLE) {
					int currentFragment = pager.getCurrentItem();
					if (currentFragment == 0) {
						hindi_2.cleardata();
						cross.setVisibility(View.GONE);
						crossnotshow.setVisibility(View.VISIBLE);
					}
				} else {
					categories.this.finish();
				}
			}
		});

		// Mapping from extra to page: 0 or 1 goes to page 0, 2 to 1, 3 to 2 and 4 to 3. A missing
		// key reads as 0 from Bundle.getInt, and any other value leaves the pager on its first
		// page.
		if ((extras.getInt("value") == 0)) {
			pager.setCurrentItem(0);
		}
		if ((extras.getInt("value") == 1)) {
			pager.setCurrentItem(0);
		}

		else if ((extras.getInt("value") == 2)) {
			pager.setCurrentItem(1);
		}
		else if ((extras.getInt("value") == 3)) {
			pager.setCurrentItem(2);
		}
		else if ((extras.getInt("value") == 4)) {
			pager.setCurrentItem(3);
		}


		// Keeps up to five pages alive when the restricked tab is added, and four otherwise, so
		// swiping does not destroy their views.
		if (MainActivity.restricted_show) {
			pager.setOffscreenPageLimit(5);
		} else {
			pager.setOffscreenPageLimit(4);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// MainActivity.activityVisible is false while this activity is in front and set back to
		// true when it pauses.
		MainActivity.activityVisible = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MainActivity.activityVisible = true;

	}

	/**
	 * Holds fragments and titles in two parallel lists indexed by page position; addFragment
	 * appends to both, so they stay in step.
	 */
	class PagerAdapter extends FragmentPagerAdapter {

		private final List<Fragment> fragmentList = new ArrayList<>();
		private final List<String> fragmentTitleList = new ArrayList<>();

		@SuppressWarnings("deprecation")
		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		// adding the title and fragment classes.
		public void addFragment(Fragment fragment, String title) {
			fragmentList.add(fragment);
			fragmentTitleList.add(title);
		}

		// getting item
		@Override
		public Fragment getItem(int position) {
			// The pager asks only for positions from 0 to getCount minus one.
			return fragmentList.get(position);
		}

		// getting the count of the list.
		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return fragmentTitleList.get(position);
		}

	}

	private void initpager() {
		// The order of addFragment calls sets the tab order: hindi_2 at 0, JOKES at 1, VIDEOS at
		// 2, then restricked at 3 if added.
		pagerAdapter = new PagerAdapter(getSupportFragmentManager());

		hindi_2 tabcomedy = new hindi_2();
		pagerAdapter.addFragment(tabcomedy,
				"\u0924\u0938\u094D\u0935\u0940\u0930\u0947\u0902");

		JOKES c3 = new JOKES();
		pagerAdapter.addFragment(c3,
				"\u091A\u0941\u091F\u0915\u0941\u0932\u0947");

		VIDEOS v = new VIDEOS();
		pagerAdapter.addFragment(v,
				"\u0935\u0940\u0921\u093F\u092F\u094B");

		
		// Condition is use to show the restricted category on the basis of the
		// boolean value.
		if (MainActivity.restricted_show) {
			restricked r = new restricked();
			pagerAdapter.addFragment(r,
					"\u092A\u094D\u0930\u0924\u093F\u092C\u0902\u0927\u093F\u0924");
		}

		pager.setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();
		// Runs after setAdapter, so the tabs are built from getPageTitle of the bound adapter.
		tabLayout.setupWithViewPager(pager);
	}

	/**
	 * Reverse of the cross click: hides the placeholder and shows the cross button.
	 */
	public static void showicon() {
		crossnotshow.setVisibility(View.GONE);
		cross.setVisibility(View.VISIBLE);

	}
}
