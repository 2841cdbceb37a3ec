/*
 * Full-screen first-run consent: the agree button becomes active once the text has been scrolled
 * to the end, or is too short to scroll, and the policy link has been tapped. Agreeing writes
 * firstTime false to the first_time preferences, which MainScreen also reads, and then opens
 * MainScreen with this intent's extras. Declining writes true and closes the screen. Button taps
 * go through a single onClick switch, and each choice is logged to Firebase Analytics and
 * EventTracker.
 */
package com.bradania.facedance;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import analytics.events.tracking.EventTracker;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class PrivacyPolicy extends AppCompatActivity implements View.OnClickListener {

    /**
     * Kept from onCreate so onClick can write the firstTime flag.
     */
    SharedPreferences.Editor prefsEditor;
    TextView privacyButton, dontAgreeButton, agreeButton;
    ScrollView scrollView;
    /**
     * Cleared the first time the bottom is reached; after that, scrolling up no longer resets
     * readToEnd.
     */
    boolean notScrolledToEnd = true;
    boolean readToEnd = false;
    boolean visitedPolicyLink = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        SharedPreferences prefs = getSharedPreferences("first_time", MODE_PRIVATE);
        boolean firstRun = prefs.getBoolean("firstTime", true);
        prefsEditor = prefs.edit();
        privacyButton = findViewById(R.id.privay_policy);
        privacyButton.setOnClickListener(this);
        dontAgreeButton = findViewById(R.id.dont_agree);
        dontAgreeButton.setOnClickListener(this);
        agreeButton = findViewById(R.id.agree);
        agreeButton.setOnClickListener(this);
        scrollView = findViewById(R.id.scroll_view);
        if (!isLinearScrollable(scrollView)) {
            readToEnd = false;
        }
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            public void onScrollChanged() {
                if (scrollView != null) {
                    // Zero or less means the viewport's bottom has reached the content's bottom,
                    // e.g. content bottom 1500, height 700 and scrollY 800 give 0.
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
    }
    /**
     * Type 1 sends a screen event; any other type sends a section event with the screen name and
     * the choice in the gdpr key. Both go to Firebase and EventTracker, and EventTracker is
     * flushed at once.
     */
    private void logEvent(String screenName, String param,int type){
        Map<String, String> event;
        if (type==1){
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(PrivacyPolicy.this);
            Bundle bundle = new Bundle();
            bundle.putString("screen_name", screenName);
            mFirebaseAnalytics.logEvent("screen",bundle);

            event = new HashMap<String, String>();
            event.put("screen_name",screenName);

            EventTracker.trackEvent("screen",event,true);
            EventTracker.flush("screen");
        }
        else {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(PrivacyPolicy.this);
            Bundle bundle = new Bundle();
            bundle.putString("screen_name", screenName);
            bundle.putString("gdpr",param);
            mFirebaseAnalytics.logEvent("section",bundle);
            event = new HashMap<String, String>();
            event.put("screen_name",screenName);
            event.put("gdpr",param);
            EventTracker.trackEvent("section",event,true);
            EventTracker.flush("section");
        }
    }

    /**
     * Same test as isScrollable, but it measures the layout's linear view instead of the scroll
     * view's first child.
     */
    private boolean isLinearScrollable(ScrollView scrollView) {
        LinearLayout linearLayout = findViewById(R.id.linear);
        int linearHeight = linearLayout.getHeight();
        boolean canScroll = scrollView.getHeight() < linearHeight + scrollView.getPaddingTop() + scrollView.getPaddingBottom();
        return canScroll;
    }


    /**
     * True when the first child plus vertical padding exceeds the viewport height; false when
     * there is no child.
     */
    private boolean isScrollable(ScrollView scrollView) {
        View contentView = scrollView.getChildAt(0);
        if (contentView != null) {
            int contentHeight = contentView.getHeight();
            return scrollView.getHeight() < contentHeight + scrollView.getPaddingTop() + scrollView.getPaddingBottom();
        }
        return false;
    }

    public void updateAgreeButton() {
        // Needs both the scroll to the end and the link tap; after that, the agree button stays
        // enabled.
        if (readToEnd && visitedPolicyLink) {
            agreeButton.setEnabled(true);

            // Set button alpha to 1.0 to make it fully opacity
            agreeButton.setAlpha(1.0f);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.agree:
                prefsEditor.putBoolean("firstTime", false);
                // commit stores the flag before returning, ahead of MainScreen reading it in its
                // onCreate.
                prefsEditor.commit();
                logEvent("privay_policy","agree",2);
                // Carries this intent's extras on to MainScreen before this screen closes.
                startActivity(new Intent(this, MainScreen.class).putExtras(getIntent()));
                finish();
                return;
            case R.id.dont_agree:
                // Declining keeps firstTime true, so the consent is asked again on the next run.
                prefsEditor.putBoolean("firstTime", true);
                prefsEditor.commit();
                logEvent("privay_policy","dont_agree",2);

                finish();
                return;
            case R.id.privay_policy:
                // A policy too short to scroll never triggers the scroll check, so a tap on the
                // link counts it as read.
                if (!isScrollable(scrollView)) {
                    readToEnd = true;
                }
                visitedPolicyLink = true;
                updateAgreeButton();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse("http://privacy-policy.example/"));
                startActivity(browserIntent);
                return;
            default:
                return;
        }
    }
}
