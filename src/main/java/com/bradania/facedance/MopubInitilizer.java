/*
 * Base activity for ad screens: onCreate starts the MoPub SDK with the ad unit id from a string
 * resource, and lifecycle callbacks are forwarded to MoPub. Subclasses call initAdViews and then
 * attachAdView to show the application's banner, or setupBannerAd to hide the rel_ad container and
 * fetch the AdLoader singleton.
 */
package com.bradania.facedance;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bradania.facedance.Utility.AdLoader;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;

public class MopubInitilizer extends AppCompatActivity {

    public AdLoader adManager;
    public RelativeLayout bannerContainer;
    LinearLayout adLayout;
    MainApplication app;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Need to initialize MoPub before the ad server can return ads.
        MoPub.initializeSdk(this, new SdkConfiguration.Builder(getResources().getString(R.string.mopub_instertitial))
                .withLogLevel(MoPubLog.LogLevel.DEBUG)
                .withLegitimateInterestAllowed(false)
                .build(), createSdkListener());
    }
    // Listener Objects
    private SdkInitializationListener createSdkListener() {
        // The listener ignores completion, so nothing here waits for the SDK to finish before ads
        // are requested.
        return new SdkInitializationListener(){
            @Override
            public void onInitializationFinished(){ /* do nothing */ }
        };
    }

    // Initialize Layout
    public void initAdViews() {
        // Both lookups need the subclass's layout to be set first; attachAdView checks them for
        // null before use.
        adLayout = findViewById(R.id.layad);
        app = (MainApplication) getApplication();
    }
    // Generic Methods for class
    public void setupBannerAd(){
        bannerContainer = findViewById(R.id.rel_ad);
        // Hides the container only if it is visible; adManager comes from AdLoader's shared
        // instance, so screens share one loader.
        if (bannerContainer.getVisibility() == View.VISIBLE){
            bannerContainer.setVisibility(View.GONE);
        }
        adManager = AdLoader.getInstance();
    }
    public void attachAdView(){
        if (app != null && adLayout != null) {
            app.attachBannerTo(adLayout);
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        MoPub.onStart(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        MoPub.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MoPub.onPause(this);
    }
    @Override
    public void onStop() {
        super.onStop();
        MoPub.onStop(this);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        MoPub.onRestart(this);
    }
    @Override
    protected void onDestroy(){
        // The interstitial is destroyed before super.onDestroy, and only when setupBannerAd has
        // assigned adManager.
        if (adManager != null && adManager.interstitial != null){
            adManager.interstitial.destroy();
        }
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MoPub.onBackPressed(this);
    }
}
