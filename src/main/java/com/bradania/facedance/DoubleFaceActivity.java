/*
 * Prepares two faces by starting CropScreen for a result once per face, putting the first result
 * in Utils.maskBitmap and the second in Utils.previewBitmap, and showing each in its own preview.
 * The make-video button opens VideoEditor only when the network is reachable and both shared slots
 * hold a bitmap. onCreate wires the ads, toolbar and buttons, then sets Utils.cacheDir to the
 * two-face value as its last step. onResume redraws both previews from the shared slots, so the
 * faces are shown again whenever the screen returns.
 */
package com.bradania.facedance;

import android.app.Activity;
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

/**
 * Two-face mode: each face is cropped separately in CropScreen, and the video editor opens once
 * both bitmaps exist.
 */
public class DoubleFaceActivity extends MopubInitilizer {

    NetworkChecker networkChecker;
    Button imageOneButton;
    Button imageTwoButton;

    private ImageView faceOneView;
    private ImageView faceTwoView;

    ImageView makeVideoButton, adBackground;
    Toolbar toolbar;
    TextView rateUsView;
    MoPubView adView;

    RelativeLayout fbAdLayout;
    FrameLayout adPlaceholder;
    NativeAdLayout nativeAdContainer;
    LinearLayout mainLayout;



    private void setDoubleFaceMode() {
        // Sets the shared cache folder name for the two-face flow; onCreate calls this last, so
        // the value is already set before any button tap can be handled.
        Utils.cacheDir = "double_face";
    }


    public void trackImageSelected(String imageName) {
        // Logs the given name under the same event name and key to both Firebase Analytics and
        // Flurry; the Flurry event is started as timed and ended straight away.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("videos_name", imageName);
        firebaseAnalytics.logEvent("Image_screen", bundle);

        Map<String, String> params = new HashMap<>();
        params.put("videos_name", imageName);
        FlurryAgent.logEvent("Image_screen", params, true);
        FlurryAgent.endTimedEvent("Image_screen");
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1001 belongs to the first face and 1002 to the second. CropScreen passes its
        // result through Utils.stickerBitmap, and the matching shared slot takes that bitmap.
        if (requestCode == 1001) {
            // A result that is not OK leaves both slots and both previews as they were.
            if (resultCode == Activity.RESULT_OK) {
                // This copies the reference, not the pixels, so the slot and stickerBitmap point
                // to the same bitmap until a later crop assigns a new one to stickerBitmap.
                Utils.maskBitmap = Utils.stickerBitmap;
                faceOneView.setImageBitmap(Utils.maskBitmap);
            }
        }else if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                Utils.previewBitmap = Utils.stickerBitmap;
                faceTwoView.setImageBitmap(Utils.previewBitmap);
            }
        }
    }




    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.two_face_layout);

        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        fbAdLayout = findViewById(R.id.fb_ad);
        mainLayout = findViewById(R.id.main_layout);
        adBackground = findViewById(R.id.ad_background);
        nativeAdContainer = findViewById(R.id.native_ad_container);
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        MainApplication application = (MainApplication) getApplication();

        if (application != null) {
            // Passes the AdMob and Facebook state that the application holds at this moment,
            // together with this layout's ad views.
            application.toggleAds(
                    adPlaceholder,
                    application.admobLoaded,
                    nativeAdContainer,
                    application.facebookAd,
                    this,
                    fbAdLayout,
                    adPlaceholder,
                    adBackground,
                    mainLayout
            );
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Face Dance");
        TextView coinStatusView = (TextView) findViewById(R.id.coin_status);


        rateUsView = (TextView) findViewById(R.id.toolbar_rateus);
        rateUsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same store-page fallback as the other rate buttons: the market scheme first,
                // then the web page if no app handles it.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // To count with Play market backstack, After pressing back button,
                // to taken back to our application, we need to add following flags to intent.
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

        networkChecker = new NetworkChecker(this);

        initAdViews();


        faceOneView = (ImageView) findViewById(R.id.cp_face_one);
        faceTwoView = (ImageView) findViewById(R.id.cp_face_two);


        imageOneButton = (Button) findViewById(R.id.btn_image_one);


        imageOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DoubleFaceActivity.this, CropScreen.class);
                // Request code 1001 sends the crop result to the first-face slot in
                // onActivityResult.
                startActivityForResult(intent, 1001);
                // Tracks Utils.selectedTitle, the current selection, and only for the first face
                // button.
                trackImageSelected(Utils.selectedTitle);
            }
        });

        imageTwoButton = (Button) findViewById(R.id.btn_image_two);

        imageTwoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(DoubleFaceActivity.this, CropScreen.class);
                    // Request code 1002 sends the crop result to the second-face slot.
                    startActivityForResult(intent, 1002);

            }
        });


        makeVideoButton = (ImageView) findViewById(R.id.img_makeVideo);


        makeVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (networkChecker.isConnected()) {

                    // Passes only when both Utils.maskBitmap and Utils.previewBitmap are set; with
                    // one face alone, the toast below is shown.
                    if ((Utils.maskBitmap != null || Utils.previewBitmap != null) && (Utils.maskBitmap != null && Utils.previewBitmap != null)) {

                        Intent intent = new Intent(DoubleFaceActivity.this, VideoEditor.class);
                        startActivity(intent);
                        // Finishing takes this screen off the back stack before the application is
                        // asked to load an AdMob ad.
                        finish();
                        MainApplication application = (MainApplication) getApplication();
                        if (application != null) {
                            application.loadAdmobAd(DoubleFaceActivity.this);
                        }

                    }else {
                        Toast.makeText(getApplicationContext(), "Please select Both images with face.", Toast.LENGTH_SHORT).show();
                    }



                } else {
                    Toast.makeText(DoubleFaceActivity.this, "Plesae check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });


        setDoubleFaceMode();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {

        super.onResume();
        attachAdView();

        // The slots are static and are not cleared here, so a bitmap left over from an earlier
        // crop is also shown and counts toward the make-video check.
        if (Utils.maskBitmap != null) {
            faceOneView.setImageBitmap(Utils.maskBitmap);
        }
        if (Utils.previewBitmap != null) {
            faceTwoView.setImageBitmap(Utils.previewBitmap);
        }

    }

}
