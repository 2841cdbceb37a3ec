/*
 * Main tabbed screen: a toolbar with a rate-us link, three tabs (Movies, Saved Work, Game Arena)
 * bound to a ViewPager, a banner ad from the MopubInitilizer base, and a first-run privacy consent
 * dialog. onCreate builds the tabs and pager, then reads the firstTime flag from the first_time
 * preferences and shows the dialog while that flag is still true. The dialog's agree button stays
 * inactive until readToEnd and visitedPolicyLink are both true. readToEnd is set by the scroll
 * listener or by tapping the link on a short policy, and visitedPolicyLink is set by the link tap.
 * Agreeing writes firstTime false, so later launches skip the dialog, and user actions are
 * reported to Firebase Analytics and EventTracker through logEvent.
 */
package com.bradania.facedance;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import analytics.events.tracking.EventTracker;

import com.bradania.facedance.Utility.Utils;
import com.bradania.facedance.adapter.FaceTabPagerAdapter;
import com.bradania.facedance.adapter.TabPagerAdapter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Inherits MoPub SDK setup and lifecycle forwarding from MopubInitilizer, along with setupBannerAd
 * and adManager, which onCreate uses.
 */
public class MainScreen extends MopubInitilizer {
    TextView rateUsView;
    private ViewPager pager;
    private PagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    private final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Assigned in onCreate before showPrivacyPolicy can run; the agree click listener writes
     * through it, so it must be set before the dialog opens.
     */
    SharedPreferences prefs = null;

    // Looger Methods
    private void logEvent(String screenName, String param,int type){
        Map<String, String> event;
        // Type 1 logs a screen view under the event name screen with the screen_name key.
        if (type==1){
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MainScreen.this);
            Bundle bundle = new Bundle();
            bundle.putString("screen_name", screenName);
            mFirebaseAnalytics.logEvent("screen",bundle);

            event = new HashMap<String, String>();
            event.put("screen_name",screenName);

            EventTracker.setEnabled(true);
            EventTracker.setLogLevel(Log.DEBUG);
            EventTracker.trackEvent("screen",event,true);
            EventTracker.flush("screen");
        }
        // Type 2 logs a button action under this class's simple name with the value in the cat
        // key; screenName is not sent.
        if (type==2){
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MainScreen.this);
            Bundle bundle = new Bundle();
            bundle.putString("cat", param);
            mFirebaseAnalytics.logEvent(MainScreen.class.getSimpleName(),bundle);

            event = new HashMap<String, String>();
            event.put("cat",param);

            EventTracker.setEnabled(true);
            EventTracker.setLogLevel(Log.DEBUG);
            EventTracker.trackEvent(MainScreen.class.getSimpleName(),event,true);
            EventTracker.flush(MainScreen.class.getSimpleName());
        }
        else {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MainScreen.this);
            Bundle bundle = new Bundle();
            bundle.putString("tabs", param);
            mFirebaseAnalytics.logEvent("tab_name",bundle);

            event = new HashMap<String, String>();
            event.put("tabs",param);

            EventTracker.setEnabled(true);
            EventTracker.setLogLevel(Log.DEBUG);
            EventTracker.trackEvent("tab_name",event,true);
            EventTracker.flush("tab_name");
        }
    }
    // Setting Custom Views
    TextView privacyButton, dontAgreeButton, agreeButton;
    ScrollView scrollView;
    /**
     * Cleared the first time the scroll reaches the end, after which scrolling back up no longer
     * resets readToEnd.
     */
    boolean notScrolledToEnd = true;
    /**
     * readToEnd and visitedPolicyLink must both be true before updateAgreeButton activates the
     * agree button.
     */
    boolean readToEnd = false;
    boolean visitedPolicyLink = false;
    View policyView;

    /**
     * Measures the policy layout's linear view rather than the scroll view's first child;
     * otherwise it applies the same height test as isScrollable.
     */
    private boolean isLinearScrollable(ScrollView scrollView) {
        LinearLayout linearLayout = policyView.findViewById(R.id.linear);
        int linearHeight = linearLayout.getHeight();
        boolean canScroll = scrollView.getHeight() < linearHeight + scrollView.getPaddingTop() + scrollView.getPaddingBottom();
        return canScroll;
    }

    /**
     * True when the first child plus the vertical padding is taller than the viewport. For
     * example, a height of 800 with a 700 child and 60 padding top and bottom gives 800 < 820, so
     * it scrolls. With no child it returns false.
     */
    private boolean isScrollable(ScrollView scrollView) {
        View contentView = scrollView.getChildAt(0);
        if (contentView != null) {
            int contentHeight = contentView.getHeight();
            return scrollView.getHeight() < contentHeight + scrollView.getPaddingTop() + scrollView.getPaddingBottom();
        }
        return false;
    }

    /**
     * The agree button can only become enabled here, never disabled again; it needs both a scroll
     * to the end and a tap on the policy link.
     */
    public void updateAgreeButton() {
        if (readToEnd && visitedPolicyLink) {
            agreeButton.setEnabled(true);

            // Set button alpha to 1.0 to make it fully opacity
            agreeButton.setAlpha(1.0f);
        }
    }
    /**
     * Builds the consent dialog from the privacy layout; it is not cancelable, so back or an
     * outside tap cannot dismiss it and only agree or don't-agree closes it.
     */
    public void showPrivacyPolicy(){
        LayoutInflater inflater = getLayoutInflater();
        policyView = inflater.inflate(R.layout.activity_privacy_policy,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(policyView);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        privacyButton = policyView.findViewById(R.id.privay_policy);
        privacyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    logEvent("main_activity", "privacy_btn",2);
                    // A policy too short to scroll never fires the end-of-scroll check, so tapping
                    // the link also counts it as read.
                    if (!isScrollable(scrollView)) {
                        readToEnd = true;
                    }
                    visitedPolicyLink = true;
                    updateAgreeButton();
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://privacy-policy.example/"));
                    // The page is opened only when some activity can handle the view intent;
                    // otherwise nothing is launched.
                    if (i.resolveActivity(getPackageManager()) != null) {
                        startActivity(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dontAgreeButton = policyView.findViewById(R.id.dont_agree);
        dontAgreeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                logEvent("main_activity", "dnt_agree",2);
                dialog.dismiss();
                // Declining closes the whole screen without writing the preference, so the dialog
                // appears again on the next launch.
                finish();
            }
        });
        agreeButton = policyView.findViewById(R.id.agree);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                logEvent("main_activity", "agree",2);
                 // Storing false here is what stops onCreate from showing the dialog again.
                 prefs.edit().putBoolean("firstTime",false).apply();
                dialog.dismiss();
            }
        });
        scrollView = policyView.findViewById(R.id.scroll_view);
        if (!isLinearScrollable(scrollView)) {
            readToEnd = false;
        }
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            public void onScrollChanged() {
                if (scrollView != null) {
                    // Distance from the viewport's bottom edge to the content's bottom; e.g.
                    // content bottom 2000, height 800 and scrollY 1200 give 0, which counts as the
                    // end.
                    int scrollDiff = (scrollView.getChildAt(0).getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
                    if (scrollDiff <= 0) { // reached the end
                        notScrolledToEnd = false;
                        readToEnd = true;
                        updateAgreeButton();
                    } else if (notScrolledToEnd) { // check only if the user wasn't scrolled to the end before
                        readToEnd = false;
                    }
                }
            }
        });
        dialog.show();
    }
    @Override
    public void onBackPressed() {
        // Back moves the pager one page toward the first tab (page 2 goes to 1) and only leaves
        // the screen from page 0.
        if (pager.getCurrentItem() == 0) {
            finish();
        }
        else {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_screen);
        // Any exception while building the screen is printed and swallowed, so the remaining steps
        // in this block are skipped while the activity stays open.
        try {
            RelativeLayout bannerAdContainer = findViewById(R.id.bannerAdContainer);
            toolbar = findViewById(R.id.other_toolbar);
            setSupportActionBar(toolbar);

            getSharedPreferences("com.bradania.facedance",MODE_PRIVATE);
            TextView coinStatus = findViewById(R.id.coin_status);
            rateUsView = findViewById(R.id.toolbar_rateus);

            rateUsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The market link is opened only when Google Play services report success;
                    // otherwise a toast is shown and nothing is launched.
                    int resultCode =
                            GooglePlayServicesUtil
                                    .isGooglePlayServicesAvailable(getBaseContext());
                    if(resultCode== ConnectionResult.SUCCESS){
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                        startActivity(intent);
                    }else{
                        Toast.makeText(MainScreen.this, "GooglePlayServices not supported in your device!!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Logs the Movies tab as the first page shown, because the first tab is selected
            // before the tab listener is attached.
            logEvent(MainScreen.class.getSimpleName(), "Movies",3);

            tabLayout = findViewById(R.id.tab_layout);
            TabLayout.Tab firstTab = tabLayout.newTab(); // Create a new Tab names "First"
            firstTab.setText("Movies"); // set the Text for the first Tab
            tabLayout.addTab(firstTab);
            TabLayout.Tab secondTab = tabLayout.newTab(); // Create a new Tab named "Second"
            secondTab.setText("Saved Work"); // Set the text for the second Tab
            tabLayout.addTab(secondTab);
            TabLayout.Tab thirdTab = tabLayout.newTab(); // Create a new Tab named "Third"
            thirdTab.setText("Game Arena"); // Set the text for the third Tab

            tabLayout.addTab(thirdTab);

        TabPagerAdapter tp = new TabPagerAdapter(getSupportFragmentManager());
        pager = (ViewPager)findViewById(R.id.pager);
        // The adapter gets the tab count (3 here) and the faceselect intent extra, which defaults
        // to 0 when missing.
        pagerAdapter = new FaceTabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(),getIntent().getIntExtra("faceselect",0));
        // A limit of 3 keeps all pages alive as the user moves between tabs, so their fragments
        // are not rebuilt.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(pagerAdapter);
        // Returning false leaves every touch to the pager's own handling, so swiping between pages
        // still works.
        pager.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Keeps the tab indicator in step when the user swipes the pager; the tab listener below
        // handles the other direction.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
                tab.getPosition();
                // The tab text is one of the labels set above, so the logged value is Movies,
                // Saved Work or Game Arena.
                logEvent(MainScreen.class.getSimpleName(), tab.getText().toString(),3);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
            // Must run before the next lines, since it assigns both adManager and bannerContainer,
            // which they read.
            setupBannerAd();

            if (adManager.interstitial != null && adManager.interstitial.isReady()) {
                adManager.showInLayout(bannerContainer);
            } else {
                adManager.showInLayout(bannerContainer);
            }
            // Same preferences file and key that PrivacyPolicy writes, so consent given on either
            // screen skips the dialog here.
            prefs = getSharedPreferences("first_time",MODE_PRIVATE);
            if (prefs.getBoolean("firstTime",true)){
                showPrivacyPolicy();
            }
            ImageView settingItems = findViewById(R.id.ic_settings);
            settingItems.setVisibility(View.VISIBLE);


        }catch (Exception exp){
            exp.printStackTrace();
        }
    }


    /**
     * Returns true without adding any items here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    /**
     * Forwards this activity's intent extras to the settings screen and stores this activity in
     * Utils under mainActivity before starting it.
     */
    public void setttingClick(View view){
        logEvent(MainScreen.class.getSimpleName(), "settings",2);
        Intent intent = new Intent(this,newSettingsActivity.class).putExtras(getIntent());
        Utils.putActivity("mainActivity",this);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drops the mask and preview bitmaps held statically in Utils each time this screen
        // returns; MakeVideo does the same reset before leaving.
        Utils.maskBitmap = null;
        Utils.previewBitmap = null;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Opens the store page over https without the Play services check that the toolbar link
        // makes.
        if (id == R.id.rate_us) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            logEvent(MainScreen.class.getSimpleName(), "Rate_us",2);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.bradania.facedance"));
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
