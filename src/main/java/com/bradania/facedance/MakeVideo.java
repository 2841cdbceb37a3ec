/*
 * Shows the chosen video's banner with a make button that logs the video title and then moves on
 * to the cropping, single-face or double-face screen picked by Utils.mediaType. The selection is
 * read from static Utils fields, and the shared bitmaps there are cleared before moving on. As a
 * rewarded-video listener, it logs each ad callback as a video_ads event, and it passes lifecycle
 * calls to the MoPub SDK.
 */
package com.bradania.facedance;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import analytics.events.tracking.EventTracker;

import com.bradania.facedance.Utility.Utils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MakeVideo extends MopubInitilizer implements MoPubRewardedVideoListener {

    MoPubView bannerView;
    private ImageView videoImage, makeImage;
    private ProgressBar progressBar;
    private Toolbar toolbar;
    TextView rateUsView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.make_video_screen);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setTitle("Face Dance");
        TextView coinStatus = findViewById(R.id.coin_status);
        rateUsView = findViewById(R.id.toolbar_rateus);

        rateUsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike MainScreen's toolbar link, this opens the store page directly with no
                // Play services check.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.bradania.facedance"));
                startActivity(intent);
            }
        });

        videoImage = findViewById(R.id.img_video);
        makeImage = findViewById(R.id.img_make);
        progressBar = findViewById(R.id.pbr);

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int width = displaymetrics.widthPixels;
        RelativeLayout rels= findViewById(R.id.rels);
        width = width/2;

        // A selectedBanner of 0 means no banner is set, so a default image is used; any other value
        // is used as a drawable resource id.
        if (Utils.selectedBanner==0){
            videoImage.setImageResource(R.drawable.b_ba);
        }
        else {
            progressBar.setVisibility(View.VISIBLE);
            videoImage.setImageResource(Utils.selectedBanner);
            progressBar.setVisibility(View.GONE);
        }

        makeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the title before navigating, since openNextScreen can finish this activity.
                logVideoMade(Utils.selectedTitle);
                openNextScreen();
            }
        });
        // Must follow setContentView because it looks up the ad layout; onResume then attaches the
        // banner into it.
        initAdViews();
    }
    // Media type 3 goes to cropping, 1 to single face, 2 to double face
    private void openNextScreen(){
        // Cleared before any next screen starts, so it finds no mask or preview bitmaps left in
        // Utils.
        Utils.maskBitmap = null;
        Utils.previewBitmap = null;
        if (Utils.mediaType == 3) {
            Intent intent = new Intent(this,CropScreen.class);
            finish();
            startActivity(intent);
        }
        else {
            Intent faceIntent;
            if (Utils.mediaType == 1) {
                faceIntent = new Intent(this, SingleFaceActivity.class);
            }
            else if (Utils.mediaType == 2) {
                faceIntent = new Intent(this, DoubleFaceActivity.class);

            } else {
                return;
            }
            startActivity(faceIntent);
            finish();
        }
    }
    /**
     * Logs under video_ads with the callback name in vids_delegate to both Firebase and
     * EventTracker, flushing EventTracker at once.
     */
    public void logRewardEvent(String screen) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MakeVideo.this);
        Bundle bundle = new Bundle();
        bundle.putString("vids_delegate", screen);
        mFirebaseAnalytics.logEvent("video_ads", bundle);

        Map<String, String> event = new HashMap<String, String>();
        event.put("vids_delegate", screen);
        EventTracker.trackEvent("video_ads", event, true);
        EventTracker.flush("video_ads");
    }
    /**
     * Records which video was made, keyed videos_name, under the Make_video event.
     */
    public void logVideoMade(String videoName) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MakeVideo.this);
        Bundle bundle = new Bundle();
        bundle.putString("videos_name", videoName);
        mFirebaseAnalytics.logEvent("Make_video", bundle);

        Map<String, String> event = new HashMap<String, String>();
        event.put("videos_name", videoName);
        EventTracker.trackEvent("Make_video", event, true);
        EventTracker.flush("Make_video");
    }

    @Override
    public void onRewardedVideoStarted(String adUnitId) {
        logRewardEvent("onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {
        // Only this callback appends the error code to the logged value; load failures log the
        // callback name alone.
        logRewardEvent("onRewardedVideoPlaybackError : "+errorCode);

    }

    @Override
    public void onRewardedVideoClicked(String adUnitId) {
        logRewardEvent("onRewardedVideoClicked");

    }

    @Override
    public void onRewardedVideoClosed(String adUnitId) {
        logRewardEvent("onRewardedVideoClosed");

    }

    @Override
    public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
        logRewardEvent("onRewardedVideoCompleted");
    }

    @Override
    public void onRewardedVideoLoadSuccess(String adUnitId) {
        logRewardEvent("onRewardedVideoLoadSuccess");

    }

    @Override
    public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
        logRewardEvent("onRewardedVideoLoadFailure");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, which destroys any interstitial held by adManager; the
        // banner view is destroyed only if one was set.
        MoPub.onDestroy(this);
        if (bannerView!=null){
            bannerView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MoPub.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaches the application's banner on every resume; attachAdView does nothing unless
        // initAdViews has run.
        attachAdView();
        MoPub.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        MoPub.onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MoPub.onStop(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        MoPub.onRestart(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MoPub.onBackPressed(this);
    }
}
