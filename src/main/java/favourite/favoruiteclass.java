/*
 * Hosts the favourites screen as swipeable tabs. On creation it makes sure the favourites table
 * exists and sets the header from the intent's "title" extra. It then builds a pager of four
 * fragments, or five when MainActivity.restricted_show is set, and selects the tab given by the
 * "value" extra. The fragments load their own data when they first become visible. The views are
 * kept in static fields, and the back button closes the screen.
 */
package favourite;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import hindi.santabanta.com.MainActivity;
import hindi.santabanta.com.R;

import java.util.ArrayList;
import java.util.List;

public class favoruiteclass extends AppCompatActivity {
    public static PagerAdapter pagerAdapter;
    public static ViewPager viewPager;
    public static TabLayout tabLayout;
    public static View layout;
    public static Toolbar mToolbar;
    public static AppBarLayout appBarLayout;
    String titlename;

    public static int selectitem;
    public static ImageButton backButton;
    Context mContext;

    private FavouriteTable ft;
    public static int i;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView so that the inflated views use this theme.
        setTheme(R.style.AppThemeBlack);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.seachbarlayout);
        mContext = getApplicationContext();

        // Opens, creates and closes the table before any tab fragment queries it through its own
        // FavouriteTable.
        ft = new FavouriteTable(mContext);
        ft.open();
        ft.CreateTable();
        ft.close();
        // The intent must carry extras and a "title" string. Otherwise titlename.contains or
        // bundle.getInt throws a NullPointerException.
        Bundle bundle = getIntent().getExtras();
        titlename = getIntent().getStringExtra("title");
        // Must run before backButton and viewPager are used below, because it is what assigns
        // them.
        id();
        TextView titleview = (TextView) findViewById(R.id.cattabtext);
        TextView description = new TextView(getApplicationContext());
        TextView desc_eng = new TextView(getApplicationContext());
        // Titles containing ";&#" hold numeric character references. Html.fromHtml decodes them,
        // and only the decoded text is copied into titleview.
        if(titlename.contains(";&#")){
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/hindi-saral1.ttf");
            description.setTypeface(tf);
            description.setText(Html.fromHtml(titlename));
            String sms = description.getText().toString();
            titleview.setText(sms);
        }else    {
            description.setVisibility(View.GONE);
            // The non-greedy pattern turns each tag into a newline, so "a<br>b" becomes "a" and
            // "b" on two lines.
            desc_eng.setText(titlename.replaceAll("\\<.*?>","\n"));
            String sms = desc_eng.getText().toString();
            titleview.setText(sms);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // The tab index follows the order of the addFragment calls: 0 images, 1 hinglish, 2 jokes,
        // 3 video, 4 restricted. A missing "value" key reads as 0.
        if(bundle.getInt("value") == 0) {
            viewPager.setCurrentItem(0);
        }else if(bundle.getInt("value") == 1) {
            viewPager.setCurrentItem(1);
        }else if(bundle.getInt("value") == 2) {
            viewPager.setCurrentItem(2);
        }else if(bundle.getInt("value") == 3) {
            viewPager.setCurrentItem(3);
        }else if(bundle.getInt("value") == 4) {
            viewPager.setCurrentItem(4);
        }
        // The limit is set to the page count or more, so every tab fragment stays alive and keeps
        // its loaded list when the user swipes.
        if(MainActivity.restricted_show){          viewPager.setOffscreenPageLimit(5);
} else {
            viewPager.setOffscreenPageLimit(4);
        }


    }

    private void id() {

        layout=findViewById(R.id.appBarLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        backButton=(ImageButton) findViewById(R.id.catnewbackbuttons);
        if(MainActivity.restricted_show){
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }else{
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        initToolbar();
        initViewPager();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The shared flag is cleared while this screen is in front and set again in onPause when
        // it leaves.
        MainActivity.activityVisible = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MainActivity.activityVisible = true;
    }
    private void initToolbar() {
        setSupportActionBar(mToolbar);
    }

    /**
     * The order of insertion fixes each tab's position. The restricted tab is added last, only
     * when MainActivity.restricted_show is set.
     */
    private void initViewPager() {
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new favimage(), "तस्वीरें");
        pagerAdapter.addFragment(new favhinglish(), "HINGLISH");
        pagerAdapter.addFragment(new favjokes(), "चुटकुले");
        pagerAdapter.addFragment(new favvideo(), "वीडियो");
        if(MainActivity.restricted_show){
            pagerAdapter.addFragment(new favrestricted(), "प्रतिबंधित");}
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * Keeps two parallel lists that addFragment fills in step, so index i gives both the fragment
     * and its tab title.
     */
    class PagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragmentList = new ArrayList();
        private final List<String> fragmentTitleList = new ArrayList();

        public PagerAdapter(FragmentManager manager) {
            super(manager);
        }

        public void addFragment(Fragment fragment, String title) {
            fragmentList.add(fragment);
            fragmentTitleList.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitleList.get(position);
        }
    }

}
