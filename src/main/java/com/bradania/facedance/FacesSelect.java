/*
 * Lets the user pick one of two face options and passes the choice to GenderSelect as the int
 * extra "faceselect", with value 1 or 2. Tapping a face highlights it by image alpha and shows the
 * hidden next button, so next can be pressed only after a choice. Back shows an exit dialog that
 * holds a native ad, a rate button and an exit button, and Back while that dialog is showing only
 * dismisses it. onCreate also starts interstitial, AdMob and Facebook ad loading through AdLoader
 * and the application.
 */
package com.bradania.facedance;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bradania.facedance.Utility.AdLoader;
import com.bradania.facedance.Utility.Utils;
import com.facebook.ads.NativeAdLayout;

public class FacesSelect extends MopubInitilizer implements View.OnClickListener {

    Dialog exitDialog;
    ImageView faceOneView;
    ImageView faceTwoView;
    ImageView nextButton;
    /**
     * Stays 0 until a face is tapped; next is hidden until then, so GenderSelect only ever
     * receives 1 or 2.
     */
    int selectedFace = 0;


    /**
     * Builds a new dialog on every call, wires its buttons and ad views, and shows it. Any
     * exception while building it is caught and dropped, and then the dialog does not appear.
     */
    public void showExitDialog() {

        try {


            exitDialog = new Dialog(this);
            exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so the dialog closes only through its buttons or Back in this
            // activity, which the dialog hands its Back key on to.
            exitDialog.setCancelable(false);
            exitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Acting only on ACTION_UP runs onBackPressed once per press, and returning
                    // true for both down and up stops the dialog's own Back handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
                        onBackPressed();
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
            exitDialog.setContentView(R.layout.native_main_finish);
            LinearLayout linearLayout = exitDialog.findViewById(R.id.linear);

            Button rateButton = (Button) exitDialog.findViewById(R.id.btn_rate_us);
            Button exitButton = (Button) exitDialog.findViewById(R.id.btn_exit);
            rateButton.setOnClickListener(new  View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The dismiss is skipped while the activity is finishing or destroyed; the
                    // store intent starts either way.
                    if (!FacesSelect.this.isFinishing() && !FacesSelect.this.isDestroyed())
                    exitDialog.dismiss();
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

            exitButton.setOnClickListener(new  View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!FacesSelect.this.isFinishing() && !FacesSelect.this.isDestroyed())
                    exitDialog.dismiss();

                    // The event is logged before finish() closes this screen.
                    Utils.logAdRequest(FacesSelect.this, "main_exit_no ad_request");
                    finish();
                }
            });



            FrameLayout adPlaceholder = exitDialog.findViewById(R.id.fl_adplaceholder);
            RelativeLayout fbAdLayout = exitDialog.findViewById(R.id.fb_ad);
            ImageView adBackground = exitDialog.findViewById(R.id.ad_background);
            LinearLayout mainLayout = exitDialog.findViewById(R.id.main_layout);
            NativeAdLayout nativeAdContainer = exitDialog.findViewById(R.id.native_ad_container);

            MainApplication application = (MainApplication) getApplication();

            // Ads are wired only while the activity is not finishing; the dialog still shows
            // without them.
            if (application != null && !this.isFinishing()) {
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

            exitDialog.show();

        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Toggles the exit dialog: it is dismissed if it is showing, and otherwise a new one is
        // built and shown; the screen is closed only through the exit button.
        if (exitDialog != null && exitDialog.isShowing()) {
            if (!FacesSelect.this.isFinishing() && !FacesSelect.this.isDestroyed())
            exitDialog.dismiss();
            return;
        }

        showExitDialog();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.face1) {
            selectedFace = 1;
            // 225 and 120 are image alpha values on the 0-255 scale, so the chosen face is drawn
            // at about 88% opacity and the other is dimmed to about 47%.
            faceOneView.setImageAlpha(225);
            faceTwoView.setImageAlpha(120);
            nextButton.setVisibility(View.VISIBLE);
        }

        else if (v.getId() == R.id.face2) {
            selectedFace = 2;
            faceTwoView.setImageAlpha(225);
            faceOneView.setImageAlpha(120);
            nextButton.setVisibility(View.VISIBLE);
        }

        else if (v.getId() == R.id.next) {

            // Clears the shared Utils.isLoaded flag before GenderSelect opens; this screen is not
            // finished, so Back returns here.
            Utils.isLoaded = false;

            Intent intent = new Intent(FacesSelect.this, GenderSelect.class);
            intent.putExtra("faceselect", selectedFace);
            startActivity(intent);

        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.face_select);
        faceOneView = (ImageView) findViewById(R.id.face1);
        faceTwoView = (ImageView) findViewById(R.id.face2);
        nextButton = (ImageView) findViewById(R.id.next);

        faceOneView.setOnClickListener(FacesSelect.this);
        faceTwoView.setOnClickListener(FacesSelect.this);
        nextButton.setOnClickListener(FacesSelect.this);


        // Both faces start dimmed and next starts hidden, matching selectedFace being 0.
        faceOneView.setImageAlpha(120);
        faceTwoView.setImageAlpha(120);

        nextButton.setVisibility(View.GONE);



        // Starts interstitial loading and asks the application for AdMob and Facebook native ads,
        // which showExitDialog later passes to toggleAds.
        adManager = AdLoader.getInstance();
        adManager.loadInterstitial(this);

        MainApplication application = (MainApplication) getApplication();
        if (application != null)
        {
            application.loadAdmobAd(this);
        }
        if (application != null) {
            application.loadFacebookAd(this);
        }
        setupBannerAd();
        initAdViews();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still on screen when the activity is destroyed.
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        attachAdView();
    }
}
