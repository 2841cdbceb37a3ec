/*
 * Screen where the user picks one face image and then starts video creation from it. Picking opens
 * CropScreen for a result; the cropped bitmap comes back through the static Utils.stickerBitmap,
 * is copied into Utils.maskBitmap and shown, and onResume shows Utils.maskBitmap again, so a face
 * chosen earlier still appears. The make-video button needs a network connection and a non-null
 * Utils.maskBitmap, then finishes this screen and opens VideoEditor. onCreate also sets up the
 * toolbar, a rate-us link and the ad views through MainApplication and the inherited ad helpers,
 * and sets Utils.videoUrl to "single_face" as its last step.
 */
package com.bradania.facedance;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bradania.facedance.Utility.NetworkChecker;
import com.bradania.facedance.Utility.Utils;
import com.facebook.ads.NativeAdLayout;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.mobileads.MoPubView;

import java.util.HashMap;
import java.util.Map;

public class SingleFaceActivity extends MopubInitilizer {
    /**
     * These layout views are handed to MainApplication.toggleAds in onCreate, which decides what
     * they show.
     */
    RelativeLayout fbAdContainer;
    private ImageView adBackground;
    LinearLayout mainLayout;
    MoPubView mopubView;
    NativeAdLayout nativeAdLayout;

    TextView rateUsText;
    Toolbar toolbar;
    /**
     * Created in onCreate and consulted only when the make-video button is pressed.
     */
    NetworkChecker networkChecker;
    private ImageView faceOneImage;
    private Button selectImageButton;
    private ImageView makeVideoButton;

    /**
     * Logs which video the user was on when opening image selection, to both Firebase Analytics
     * and Flurry under "Image_screen".
     */
    public void logImageScreenEvent(String value) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("videos_name", value);
        mFirebaseAnalytics.logEvent("Image_screen", params);

        Map<String, String> flurryParams = new HashMap<>();
        flurryParams.put("videos_name", value);
        FlurryAgent.logEvent("Image_screen",flurryParams,true);
        FlurryAgent.endTimedEvent("Image_screen");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1001 must match the one used when CropScreen is started. The cropped
        // bitmap comes back through Utils.stickerBitmap, not through the result Intent.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            Bitmap cropped = Utils.stickerBitmap;
            // Copied into maskBitmap because that is the field the make-video check and onResume
            // read.
            Utils.maskBitmap = cropped;
            faceOneImage.setImageBitmap(cropped);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.single_face_layout);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Face Dance");

        networkChecker = new NetworkChecker(this);

        fbAdContainer = findViewById(R.id.fb_ad);
        mainLayout = findViewById(R.id.main_layout);
        adBackground = findViewById(R.id.ad_background);
        nativeAdLayout = findViewById(R.id.native_ad_container);
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);     TextView coinStatus = findViewById(R.id.coin_status);
        FrameLayout facebookPlaceHolder = (FrameLayout) findViewById(R.id.fl_adplaceholder);

        rateUsText = findViewById(R.id.toolbar_rateus);

       // Runs before the toggleAds attempt, so this setup happens whether or not the toggle below
       // throws.
       setupBannerAd();

        try {
            // Toggle Ads( FB/AdMob )
            MainApplication mainApplication = (MainApplication) getApplication();
            if (mainApplication != null) {
                mainApplication.toggleAds(facebookPlaceHolder, mainApplication.admobLoaded, nativeAdLayout,
                        mainApplication.facebookAd, SingleFaceActivity.this, fbAdContainer, facebookPlaceHolder, adBackground, mainLayout);
            }
        } catch (Exception e) {
            // If toggling fails, MainApplication is asked to load both the Facebook and the AdMob
            // ad again for this activity.
            MainApplication mainApplication = (MainApplication) getApplication();
            if (mainApplication != null) {
                mainApplication.loadFacebookAd(SingleFaceActivity.this);
                mainApplication.loadAdmobAd(SingleFaceActivity.this);
            }
            e.printStackTrace();
        }


            //Rateus
        rateUsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK opens it as a separate task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

        initAdViews();
        faceOneImage = findViewById(R.id.cp_face_one);
        selectImageButton = findViewById(R.id.btn_image_one);
        selectImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SingleFaceActivity.this, CropScreen.class);
                // Request code 1001 is the value onActivityResult checks; if the two differ, a
                // finished crop is never shown here.
                startActivityForResult(i, 1001);
                // The event is logged after the crop screen is started, using whatever
                // Utils.selectedTitle holds at that moment.
                logImageScreenEvent(Utils.selectedTitle);
            }
        });

        makeVideoButton= findViewById(R.id.img_makeVideo);
        makeVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection the user only gets a toast, even when an image is already
                // selected.
                if (networkChecker.isConnected()) {
                    if (Utils.maskBitmap != null && Utils.maskBitmap != null) {
                        Intent intent = new Intent(SingleFaceActivity.this, VideoEditor.class);
                        // finish() is called before startActivity, so this screen leaves the back
                        // stack and going back from VideoEditor does not return here; the start
                        // still works because the activity is not yet destroyed at this point.
                        finish();
                        startActivity(intent);
                        // Utils.videoUrl is cleared after startActivity has been called in this
                        // handler; onCreate set it to "single_face".
                        Utils.videoUrl = "";
                    } else {
                        Toast.makeText(getApplicationContext(), "Please select image first.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SingleFaceActivity.this, "Plesae check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Set each time the screen is created, after all views and listeners are attached.
        Utils.videoUrl = "single_face";
    }

    @Override
    public void onDestroy() {
        // The MoPub view is destroyed only when it has been assigned, and before the activity's
        // own teardown.
        if (mopubView != null) {
            mopubView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad view is reattached on every resume, before the face image is restored.
        attachAdView();
        // Restores the face kept in the static Utils.maskBitmap, so a mask left from an earlier
        // visit is shown even before a new pick.
        if (Utils.maskBitmap != null) {
            faceOneImage.setImageBitmap(Utils.maskBitmap);
        }
    }
}
