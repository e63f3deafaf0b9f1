/*
 * Runs the app's main screen: a toolbar, a banner ad, a tab strip over a pager of content
 * fragments, and a popup menu of toggles. The activity's private preferences hold boolean flags
 * for picture or text view, an extra fifth tab, and the daily notifications. onCreate reads them
 * before building the views, and the tab set depends on them. Each toggle that changes the layout
 * writes its flag, then starts a fresh MainActivity with "open_new" set to "no" and finishes this
 * one, so the tabs are rebuilt from the stored value. Three daily repeating alarms at fixed hours
 * each broadcast to their own receiver class.
 */
package hindi.santabanta.com;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import favourite.FavouriteTable;
import favourite.favoruiteclass;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import searchbar.search;

import cyrenia.categories;

/**
 * Most views and flags are public static fields, so they are reachable without an instance and are
 * reassigned each time a new instance runs onCreate.
 */
public class MainActivity extends AppCompatActivity {

    public static ViewPager viewPager;
    public static TextView toptext;
    /**
     * Each flag below mirrors one stored key and is read back from storage after every write, so
     * the field and the file agree.
     */
    public static SharedPreferences preferences, awspreference;
    public static ImageButton searchb, favourite, notification, change_view, menu_bar, Restricted_on_off;
    /**
     * Defaults when the key is absent: change_view_set false, restricted_show false, menu_bar_bol
     * false, notification_tgpref true, alarm_set true.
     */
    public static boolean notification_tgpref, change_view_set, alarm_set, menu_bar_bol, restricted_show;
    public static SharedPreferences.Editor editor, awseditor, change_view_editor, menu_bar_editor, restricted_editor;
    public static SharedPreferences menu_bar_pref, change_view_pref, restricted_pref;
    public static TabLayout tabLayout;
    public static PagerAdapter pagerAdapter;
    public static AppBarLayout appBarLayout;
    public static ImageView image;
    public static Toolbar mToolbar;
    private static String TAG = MainActivity.class.getSimpleName();
    /**
     * Set to false in onResume and true in onPause, so it is false while this activity is in the
     * foreground.
     */
    public static boolean activityVisible = true;
    /**
     * first_time_open is "yes" unless the launching intent's "open_new" extra contains "no", as
     * the self-restart intents send.
     */
    public static String text, first_time_open = "yes";
    /**
     * The three managers, pending intents and calendars are used as matched triples: index 1 goes
     * with 13:00, 2 with 16:00 and 3 with 19:00.
     */
    AlarmManager alarmManager1, alarmManager2, alarmManager3;
    PendingIntent pendingIntent1, pendingIntent2, pendingIntent3;
    Calendar calendar1, calendar2, calendar3;
    Context mContext;
    Point point;
    /**
     * Kept as a field so the menu button, the popup's own rows and callfav can dismiss the same
     * window.
     */
    PopupWindow changeStatusPopUp;
    private FavouriteTable favouriteTable;
    public static View layout;
    Bundle extras1;
    /**
     * Index of the selected pager page, set in onPageSelected and sent as the "value" extra to the
     * favourites and categories screens; it stays 0 until the user changes page.
     */
    int value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is applied before super.onCreate and setContentView so that it takes effect on
        // the views inflated from the layout.
        setTheme(R.style.AppThemeBlack);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        extras1 = getIntent().getExtras();//get extras
        // permitAll turns off every StrictMode thread check for the main thread, so work such as
        // disk or network access there is not reported or penalised.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The result is not used here; on API 23 and above without the grant this only starts the
        // request.
        isStoragePermissionGranted();
        // All five handles are the same activity-private file (MODE_PRIVATE), so the keys "image",
        // "restricted", "menu", "gpref" and "alarm" share one namespace and must stay distinct.
        preferences = getPreferences(MODE_PRIVATE);
        awspreference = getPreferences(MODE_PRIVATE);
        change_view_pref = getPreferences(MODE_PRIVATE);
        restricted_pref = getPreferences(MODE_PRIVATE);
        menu_bar_pref = getPreferences(MODE_PRIVATE);

        // These reads must come before id(), which uses restricted_show to choose the tab mode and
        // whether a fifth page is added.
        change_view_set = change_view_pref.getBoolean("image", false);
        restricted_show = restricted_pref.getBoolean("restricted", false);
        menu_bar_bol = menu_bar_pref.getBoolean("menu", false);
        notification_tgpref = preferences.getBoolean("gpref", true);
        alarm_set = awspreference.getBoolean("alarm", true);

        // id() binds the views and builds the toolbar and pager, so everything below that touches
        // viewPager, menu_bar, searchb or change_view depends on it running first.
        id();

        // Example: a restart from one of the toggles carries "open_new" = "no", which gives "no";
        // a launch with no extras, or without that key, gives "yes".
        if (extras1 != null) {

            text = extras1.getString("open_new");
            if (text != null) {
                // contains rather than equals, so any value holding the letters "no" counts.
                if (text.contains("no")) {

                    first_time_open = "no";
                } else {
                    first_time_open = "yes";

                }
            } else {
                first_time_open = "yes";
            }
        } else {
            first_time_open = "yes";
        }

        // The same number is the expected "engimage" extra and the notification id that gets
        // cancelled.
        final int engimg = 300;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt returns 0 for a missing key, so an intent without "engimage" never matches; a
            // match opens page 0 and removes notification 300 from the status bar.
            if (extras.getInt("engimage") == engimg) {

                viewPager.setCurrentItem(0);
                int id = extras.getInt("engimage");
                NotificationManager myNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                myNotificationManager.cancel(id);
            }
        }

        mContext = getApplicationContext();

        // The favourites table is created up front and the handle closed again, so later screens
        // find it present.
        favouriteTable = new FavouriteTable(mContext);
        favouriteTable.open();
        favouriteTable.CreateTable();
        favouriteTable.close();

        /**************ON clicking of menu button***************/

        menu_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.out.println("value is" + menu_bar_bol);

                if (menu_bar_bol) {
                    menu_bar_editor = menu_bar_pref.edit();
                    menu_bar_editor.putBoolean("menu", false);
                    menu_bar_editor.commit();
                    menu_bar.setBackgroundResource(R.drawable.menu_bar);
                    menu_bar_bol = menu_bar_pref.getBoolean("menu", menu_bar_bol);
                    System.out.println("value ishere");
                    if (changeStatusPopUp != null) {
                        changeStatusPopUp.dismiss();
                    }
                } else {
                    menu_bar_editor = menu_bar_pref.edit();
                    menu_bar_editor.putBoolean("menu", true);
                    menu_bar_editor.commit();
                    menu_bar.setBackgroundResource(R.drawable.menu_bar_new);
                    menu_bar_bol = menu_bar_pref.getBoolean("menu", menu_bar_bol);

                    int[] location = new int[2];
                    // The button's screen position anchors the popup; showStatusPopup adds fixed
                    // offsets to it.
                    v.getLocationOnScreen(location);

                    //show the popup window
                    point = new Point();
                    point.x = location[0];
                    point.y = location[1];
                    showStatusPopup(MainActivity.this, point, v);
                }//Else
            }//onClick
        });


        // onPageSelected is not invoked for the first page shown, so the search target for page 0
        // is attached here; page changes later replace this listener.
        if (viewPager.getCurrentItem() == 0) {

            searchb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent search1 = new Intent(MainActivity.this, search.class);
                    search1.putExtra("value", "sms");
                    search1.putExtra("search_url", "http://www.jokesportal.example/rss/m/a/j4.asp?ctype=search&type=sms&parent=hindi&q=");
                    InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm1.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    startActivity(search1);

                }
            });
        }

        // The button shows the icon for the mode the user can switch to, based on the stored
        // "image" flag.
        if (change_view_set) {
            change_view.setBackgroundResource(R.drawable.text_hinglish);
        } else {
            change_view.setBackgroundResource(R.drawable.set_image);
        }

        Intent intent1 = new Intent(this, AlarmReceiver.class);
        Intent intent2 = new Intent(this, AlarmReceiver2.class);
        Intent intent3 = new Intent(this, AlarmReceiver3.class);

        alarmManager1 = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager2 = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager3 = (AlarmManager) getSystemService(ALARM_SERVICE);

        // All three use request code 0, but their intents name different receiver classes, so the
        // system treats them as three distinct pending intents; FLAG_UPDATE_CURRENT refreshes
        // extras on a matching one.
        pendingIntent1 = PendingIntent.getBroadcast(this, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        pendingIntent2 = PendingIntent.getBroadcast(this, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
        pendingIntent3 = PendingIntent.getBroadcast(this, 0, intent3, PendingIntent.FLAG_UPDATE_CURRENT);

        calendar1 = Calendar.getInstance();
        calendar2 = Calendar.getInstance();
        calendar3 = Calendar.getInstance();

        // Each calendar moves only the clock, giving 13:00, 16:00 and 19:00 local time. A time
        // already past today is moved to tomorrow, so AlarmManager does not deliver it at once.
        calendar1.set(Calendar.HOUR_OF_DAY, 13);
        calendar1.set(Calendar.MINUTE, 0);

        calendar1.set(Calendar.SECOND, 0);
        calendar2.set(Calendar.HOUR_OF_DAY, 16);
        calendar2.set(Calendar.MINUTE, 0);
        calendar2.set(Calendar.SECOND, 0);

        calendar3.set(Calendar.HOUR_OF_DAY, 19);
        calendar3.set(Calendar.MINUTE, 0);
        calendar3.set(Calendar.SECOND, 0);
        for (Calendar calendar : new Calendar[]{calendar1, calendar2, calendar3}) {
            if (calendar.before(Calendar.getInstance())) {
                calendar.add(Calendar.DATE, 1);
            }
        }

        // Example: on the first launch both keys are absent and default to true, so the alarms are
        // set and "alarm" is stored as false; later launches skip this block, and only callnoty
        // sets or cancels them afterwards.
        if (notification_tgpref && alarm_set) {
            alarmManager1.setRepeating(AlarmManager.RTC_WAKEUP, calendar1.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent1);
            alarmManager2.setRepeating(AlarmManager.RTC_WAKEUP, calendar2.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent2);
            alarmManager3.setRepeating(AlarmManager.RTC_WAKEUP, calendar3.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent3);
            awseditor = awspreference.edit();
            awseditor.putBoolean("alarm", false);
            awseditor.commit();
            alarm_set = awspreference.getBoolean("alarm", alarm_set);

        }

        // Flips the stored "image" flag, shows which mode is now on, and restarts the activity so
        // the pages load in the new mode.
        change_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (change_view_set) {

                    change_view_editor = change_view_pref.edit();//Open the editor of change view SharedPreferences
                    change_view_editor.putBoolean("image", false);//put boolean value in it
                    change_view_editor.commit();
                    change_view.setBackgroundResource(R.drawable.set_image);
                    Toast.makeText(getApplicationContext(), "Activating Text SMS.", Toast.LENGTH_LONG).show();
                } else {
                    change_view_editor = change_view_pref.edit();
                    change_view_editor.putBoolean("image", true);
                    change_view_editor.commit();
                    change_view.setBackgroundResource(R.drawable.text_hinglish);
                    Toast.makeText(getApplicationContext(), "Activating Picture SMS.", Toast.LENGTH_LONG).show();
                }
                // Read back after the commit, so the field holds the value just written.
                change_view_set = change_view_pref.getBoolean("image", change_view_set);
                Intent myintent = new Intent(MainActivity.this, MainActivity.class);
                myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                myintent.putExtra("open_new", "no");
                startActivity(myintent);
                // The new instance replaces this one.
                finish();

            }
        });

        //view pager page limit
        if (restricted_show) {
            viewPager.setOffscreenPageLimit(5);
        } else {
            viewPager.setOffscreenPageLimit(4);
        }

    }//OnCreate()

    /**********To show pop up window when clicking on menu_bar**********/
    private void showStatusPopup(final Activity context, Point p, View v) {


        // Inflate the popup_layout.xml
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The static layout field, first set in id() to the app bar, now points to the popup
        // content.
        layout = layoutInflater.inflate(R.layout.popup_layout, null);

        // Example: a button at screen point (600, 50) places the popup's corner at (680, 170) in
        // pixels.
        int OFFSET_X = 80;
        int OFFSET_Y = 120;


        changeStatusPopUp = new PopupWindow(this);
        changeStatusPopUp.setContentView(layout);
        changeStatusPopUp.setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
        changeStatusPopUp.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        changeStatusPopUp.setBackgroundDrawable(new BitmapDrawable());
        changeStatusPopUp.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y + OFFSET_Y);

        notification = (ImageButton) layout.findViewById(R.id.notification);
        favourite = (ImageButton) layout.findViewById(R.id.favouritemain);
        Restricted_on_off = (ImageButton) layout.findViewById(R.id.restricted);
        RelativeLayout Fav_layout = (RelativeLayout) layout.findViewById(R.id.favourite_layout);
        RelativeLayout noti_layout = (RelativeLayout) layout.findViewById(R.id.notification_layout);
        // Icons reflect the stored state at the moment the popup opens.
        if (notification_tgpref) {
            notification.setBackgroundResource(R.drawable.notification_icon_active);
        } else {
            notification.setBackgroundResource(R.drawable.notification_icon);
        }
        if (restricted_show) {
            Restricted_on_off.setBackgroundResource(R.drawable.on);
        } else {
            Restricted_on_off.setBackgroundResource(R.drawable.off);
        }

        // Flips the stored "restricted" flag and also flips "menu", then closes the popup and
        // restarts the activity so id() and initViewPager rebuild the tab mode and page count for
        // the new value.
        Restricted_on_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (restricted_show) {

                    restricted_editor = restricted_pref.edit();//Open the editor of restricted SharedPreferences
                    restricted_editor.putBoolean("restricted", false);//put boolean value in it
                    restricted_editor.commit();
                    Restricted_on_off.setBackgroundResource(R.drawable.off);
                } else {
                    restricted_editor = restricted_pref.edit();
                    restricted_editor.putBoolean("restricted", true);
                    restricted_editor.commit();
                    Restricted_on_off.setBackgroundResource(R.drawable.on);
                }
                if (menu_bar_bol) {
                    menu_bar_editor = menu_bar_pref.edit();
                    menu_bar_editor.putBoolean("menu", false);
                    menu_bar_editor.commit();
                    menu_bar_bol = menu_bar_pref.getBoolean("menu", menu_bar_bol);
                } else {
                    menu_bar_editor = menu_bar_pref.edit();
                    menu_bar_editor.putBoolean("menu", true);
                    menu_bar_editor.commit();
                    menu_bar_bol = menu_bar_pref.getBoolean("menu", menu_bar_bol);
                }
                // Read back after the commit so the field matches storage before the restart.
                restricted_show = restricted_pref.getBoolean("restricted", restricted_show);
                changeStatusPopUp.dismiss();
                Intent myintent = new Intent(MainActivity.this, MainActivity.class);
                myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                myintent.putExtra("open_new", "no");
                startActivity(myintent);
                // The new instance replaces this one.
                finish();

            }
        });

        // The row and its icon both toggle notifications; the popup stays open so the new icon
        // state is visible.
        noti_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callnoty();
            }
        });

        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callnoty();
            }
        });
        // Favourites can be opened from the row or the icon; both close the popup first.
        Fav_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStatusPopUp.dismiss();
                callfav();
            }
        });
        favourite.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                changeStatusPopUp.dismiss();
                callfav();
            }
        });
    }

    /***************Setting up of background notifications**********************/
    private void callnoty() {
        if (notification_tgpref) {

            // Cancelling with the same pending intents used to schedule removes those exact
            // alarms.
            alarmManager1.cancel(pendingIntent1);
            alarmManager2.cancel(pendingIntent2);
            alarmManager3.cancel(pendingIntent3);

            notification.setBackgroundResource(R.drawable.notification_icon);
            editor = preferences.edit();
            editor.putBoolean("gpref", false);
            editor.commit();
            Toast.makeText(getApplicationContext(), "The Notifications are now OFF", Toast.LENGTH_LONG).show();
        } else {

            // The trigger times are the calendars computed in onCreate, so they reflect the time
            // this instance was created.
            alarmManager1.setRepeating(AlarmManager.RTC_WAKEUP, calendar1.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent1);
            alarmManager2.setRepeating(AlarmManager.RTC_WAKEUP, calendar2.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent2);
            alarmManager3.setRepeating(AlarmManager.RTC_WAKEUP, calendar3.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent3);

            notification.setBackgroundResource(R.drawable.notification_icon_active);
            editor = preferences.edit();
            editor.putBoolean("gpref", true);
            editor.commit();
            Toast.makeText(getApplicationContext(), "The Notifications are now ON", Toast.LENGTH_LONG).show();
        }
        // Keeps the field in step with storage so the next tap takes the other branch.
        notification_tgpref = preferences.getBoolean("gpref", notification_tgpref);
    }//callnoty()

    /***********************Calling The Favouraite Page********************************/
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void callfav() {
        Intent my = new Intent(MainActivity.this, favoruiteclass.class);
        Bundle bndlanimation =
                ActivityOptions.makeCustomAnimation(MainActivity.this, R.anim.animation, R.anim.animation2).toBundle();
        my.putExtra("value", value);
        my.putExtra("title", "Favourites");
        my.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(my, bndlanimation);
        // After favourites opens, "menu" is stored as false, as the popup was dismissed, and the
        // field is read back from storage.
        menu_bar_editor = menu_bar_pref.edit();
        menu_bar_editor.putBoolean("menu", false);
        menu_bar_editor.commit();
        menu_bar_bol = menu_bar_pref.getBoolean("menu", menu_bar_bol);
        menu_bar.setBackgroundResource(R.drawable.menu_bar);
    }//callfav()


    /**
     * Returns true when write access to external storage is already granted or the platform is
     * below API 23; otherwise starts the request with code 1 and returns false right away, before
     * the user answers.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityVisible = false;

    }

    @Override
    protected void onPause() {
        super.onPause();
        activityVisible = true;
    }

    /**
     * Binds the main views to their static fields, sets the tab mode, then builds the toolbar and
     * pager; restricted_show must already be loaded.
     */
    private void id() {

        layout = findViewById(R.id.appBarLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        searchb = (ImageButton) findViewById(R.id.search);
        menu_bar = (ImageButton) findViewById(R.id.menu_bar);
        change_view = (ImageButton) findViewById(R.id.change_view);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        toptext = (TextView) findViewById(R.id.title);
        image = (ImageView) findViewById(R.id.imageView1);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        // Scrollable mode when a fifth tab will be added, so the tabs are not squeezed; fixed mode
        // spreads four tabs across the width.
        if (restricted_show) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        initToolbar();
        initViewPager();
    }

    /************************1.INITIALIZE TOOLBAR *************************/
    private void initToolbar() {

        mToolbar.setNavigationIcon(R.drawable.categories3);
        setSupportActionBar(mToolbar);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {

                Intent cat = new Intent(MainActivity.this, categories.class);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation, R.anim.animation2).toBundle();
                cat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                cat.putExtra("value", value);
                startActivity(cat, bndlanimation);
            }
        });
    }

    /*************************2.INITIALISE VIEW PAGER********************************/
    private void initViewPager() {

        // The adapter holds fragment instances created here and returns the same ones for the life
        // of this activity.
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new IMAGES(), "तस्वीरें");
        pagerAdapter.addFragment(new HINGLISH(), "HINGLISH");
        pagerAdapter.addFragment(new JOKES(), "चुटकुले");
        pagerAdapter.addFragment(new VIDEOS(), "वीडियो");
        if (restricted_show) {
            pagerAdapter.addFragment(new RESTRICTED(), "प्रतिबंधित");
        }
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // Builds one tab for each page, labelled with the adapter's page titles, and links tab
        // taps to pager pages.
        tabLayout.setupWithViewPager(viewPager);

        //Updates the search action and title when the page changes
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Records the index first so favourites and categories get the current page even
                // if no case below matches.
                value = position;
                // Each case swaps the search button's target (content type and search query
                // prefix) and the title text; pages 0 and 1 use the same search.
                switch (position) {
                    case 0:
                        searchb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent search1 = new Intent(getApplicationContext(), search.class);
                                search1.putExtra("value", "sms");
                                search1.putExtra("search_url", "http://www.jokesportal.example/rss/m/a/j4.asp?ctype=search&type=sms&parent=hindi&q=");
                                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm1.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                                startActivity(search1);

                            }
                        });
                        toptext.setText("तस्वीरें");
                        toptext.setVisibility(View.VISIBLE);
                        break;

                    case 1:
                        searchb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent search1 = new Intent(getApplicationContext(), search.class);
                                search1.putExtra("value", "sms");
                                search1.putExtra("search_url", "http://www.jokesportal.example/rss/m/a/j4.asp?ctype=search&type=sms&parent=hindi&q=");
                                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm1.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                                startActivity(search1);

                            }
                        });
                        toptext.setText("Hinglish");
                        toptext.setVisibility(View.VISIBLE);
                        break;

                    case 2:
                        searchb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent search1 = new Intent(getApplicationContext(), search.class);
                                search1.putExtra("value", "JOKES");
                                search1.putExtra("search_url", "http://www.jokesportal.example/rss/m/a/j4.asp?ctype=search&type=jokes&parent=hindi%20Jokes&q=");
                                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm1.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                                startActivity(search1);

                            }
                        });
                        toptext.setText("चुटकुले");
                        toptext.setVisibility(View.VISIBLE);

                        break;

                    case 3:
                        searchb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent search1 = new Intent(getApplicationContext(), search.class);
                                search1.putExtra("value", "VIDEOS");
                                search1.putExtra("search_url", "http://www.jokesportal.example/rss/m/a/j4.asp?ctype=search&type=video&q=");
                                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm1.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                                startActivity(search1);

                            }
                        });
                        toptext.setText("वीडियो");
                        toptext.setVisibility(View.VISIBLE);

                        break;
                    // Only reachable when the fifth page exists; until RESTRICTED.resvalue is true
                    // the search button shows a toast instead of opening search.
                    case 4:
                        toptext.setText("प्रतिबंधित");
                        toptext.setVisibility(View.VISIBLE);
                        searchb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!RESTRICTED.resvalue) {
                                    Toast.makeText(MainActivity.this, "Please click the below button first.", Toast.LENGTH_SHORT).show();
                                } else {
                                    Intent search1 = new Intent(getApplicationContext(), search.class);
                                    search1.putExtra("value", "restricted");
                                    search1.putExtra("search_url", "http://www.jokesportal.example/rss/m/a/j4.asp?ctype=search&type=sms&parent=hindi%20restricted&q=");
                                    InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm1.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                                    startActivity(search1);
                                }
                            }
                        });
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }//initViewPager()

    /**
     * Keeps two parallel lists, so a fragment and its title always share one index; addFragment is
     * the only place both grow.
     */
    class PagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> fragmentTitleList = new ArrayList<>();

        public PagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * Must be called before the adapter is attached to the pager, as initViewPager does, so
         * that getCount and the tab titles see every page.
         */
        public void addFragment(Fragment fragment, String title) {

            fragmentList.add(fragment);
            fragmentTitleList.add(title);
        }

        @Override
        public Fragment getItem(int position) {

            // Throws if position is outside the added pages; the pager asks only for indexes below
            // getCount.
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

    /**
     * super.onBackPressed finishes the activity, and the task is then sent to the background.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        moveTaskToBack(true);
    }

    /**
     * The back key is consumed here: returning true without calling super keeps the default back
     * handling from running for this event, so the task moves to the background and the activity
     * is not finished.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}//End of class
