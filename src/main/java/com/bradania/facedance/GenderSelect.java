/*
 * Lets the user pick one of up to three selection icons, then continue to MainScreen, while also
 * filling the screen's ad area. onCreate dims every icon, hides the next button and picks the icon
 * images from the incoming "faceselect" extra. onClick brightens the tapped icon, dims the others
 * and reveals next. Tapping next passes the same extra on to MainScreen. Ads are shown through
 * MainApplication.toggleAds, and if that call throws, the application is asked to load new ads
 * instead.
 */
package com.bradania.facedance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bradania.facedance.Utility.Utils;
import com.facebook.ads.NativeAdLayout;

public class GenderSelect extends MopubInitilizer implements View.OnClickListener {

    ImageView maleIcon, femaleIcon, malefemaleIcon, nextIcon, adBackground;
    NativeAdLayout nativeAdLayout;
    RelativeLayout fbAdLayout;
    LinearLayout mainLayout;
    FrameLayout adPlaceholder;


    @Override
    public void onClick(View v) {

        // Exactly one of the three icons is drawn at alpha 225 and the rest at 120, so the bright
        // one marks the current choice; nothing else records which icon was picked.
        if (v.getId()==R.id.male)
        {
            maleIcon.setImageAlpha(225);
            femaleIcon.setImageAlpha(120);
            malefemaleIcon.setImageAlpha(120);
        }
        else if (v.getId()==R.id.female)
        {
            maleIcon.setImageAlpha(120);
            femaleIcon.setImageAlpha(225);
            malefemaleIcon.setImageAlpha(120);
        }
        else if (v.getId()==R.id.malefemale)
        {
            maleIcon.setImageAlpha(120);
            femaleIcon.setImageAlpha(120);
            malefemaleIcon.setImageAlpha(225);
        }
        else
        {
            // The next button and any other view leave through the return below, so only the three
            // choice icons reach the line that shows next.
            if (v.getId()==R.id.next)
            {
                Intent intent = new Intent(this, MainScreen.class);
                // The extra is re-read from this activity's intent with default 0 and passed on,
                // so MainScreen sees 0 if this screen was started without it.
                intent.putExtra("faceselect",getIntent().getIntExtra("faceselect",0));
                startActivity(intent);
            }
            return;
        }
        nextIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gender_select);

        maleIcon = (ImageView) findViewById(R.id.male);
        femaleIcon = (ImageView) findViewById(R.id.female);
        malefemaleIcon = (ImageView) findViewById(R.id.malefemale);
        nextIcon = (ImageView) findViewById(R.id.next);

        maleIcon.setOnClickListener(this);
        femaleIcon.setOnClickListener(this);
        malefemaleIcon.setOnClickListener(this);
        nextIcon.setOnClickListener(this);

        // Starting at alpha 120 with next hidden means the user must tap a choice before next
        // appears.
        maleIcon.setImageAlpha(120);
        femaleIcon.setImageAlpha(120);
        malefemaleIcon.setImageAlpha(120);
        nextIcon.setVisibility(View.GONE);


        // Only the value 2 switches to the paired images and shows the third icon; a missing extra
        // reads as 0 and, like any other value, leaves two icons.
        if (getIntent().getIntExtra("faceselect",0)==2)
        {
            maleIcon.setImageResource(R.drawable.male_male);
            femaleIcon.setImageResource(R.drawable.female_female);
            malefemaleIcon.setImageResource(R.drawable.male_female);
            malefemaleIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            maleIcon.setImageResource(R.drawable.male);
            femaleIcon.setImageResource(R.drawable.female);
            malefemaleIcon.setVisibility(View.GONE);
        }


        fbAdLayout = findViewById(R.id.fb_ad);
        mainLayout = findViewById(R.id.main_layout);
        adBackground = findViewById(R.id.ad_background);
        nativeAdLayout = findViewById(R.id.native_ad_container);
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        adPlaceholder = findViewById(R.id.fl_adplaceholder);

        // toggleAds receives both ad objects held by the application plus the layouts it can show
        // or hide; it is skipped while the activity is finishing.
        try {
            MainApplication application = (MainApplication) getApplication();
            if (application!=null) {
                if (!isFinishing()) {
                    application.toggleAds(adPlaceholder, application.admobLoaded, nativeAdLayout, application.facebookAd, this, fbAdLayout, adPlaceholder, adBackground, mainLayout);
                }
            }

        }
        catch (Exception ex)
        {
            // If toggleAds throws, the exception is caught here and fresh Facebook and AdMob loads
            // are requested instead, so onCreate still completes.
            MainApplication application = (MainApplication) getApplication();
            if (application!=null) {
                if (!isFinishing()) {
                    application.loadFacebookAd(this);
                    application.loadAdmobAd(this);
                }
            }
            ex.printStackTrace();
        }

        //Reset admob loaded boolean
        Utils.isLoaded = false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
