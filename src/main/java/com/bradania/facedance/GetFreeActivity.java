/*
 * Runs a prize wheel whose spins are tied to a MoPub rewarded video and whose results add up as
 * coins in CoinStore. onCreate shows the stored coin count, starts MoPub initialization and builds
 * the wheel. When initialization finishes, the listener registers this activity for rewarded-video
 * callbacks and loads the first video. Pressing play spins to a random slot only when a video is
 * ready; otherwise it requests a new load. When the wheel stops, the slot's label is added to the
 * stored total with the current date, and 2.5 seconds later the video is shown; closing it loads
 * the next one.
 */
package com.bradania.facedance;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bradania.facedance.Utility.CoinStore;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Set;

import rubikstudio.library.LuckyWheelView;
import rubikstudio.library.model.LuckyItem;

public class GetFreeActivity extends AppCompatActivity implements MoPubRewardedVideoListener {

    RelativeLayout wheelLayout;
    LinearLayout progressLayout;
    TextView useEffectsText;
    SdkConfiguration sdkConfiguration;
    Button playButton;
    CoinStore coinStorage;
    TextView coinsText;
    /**
     * Stored coin string; an empty value means nothing has been saved yet, which the wheel
     * listener uses to choose between saving and adding.
     */
    String savedCoins = "";
    /**
     * Running total as an int, parsed from storage only when the stored string is non-empty.
     */
    int totalCoins = 0;
    /**
     * Filled by setupWheel; its size bounds randomWheelIndex and its labels are the coin amounts.
     */
    List<LuckyItem> wheelItems = new ArrayList<>();

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Each lifecycle override here also forwards the event to MoPub.
        MoPub.onBackPressed(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        MoPub.onDestroy(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MoPub.onPause(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        MoPub.onRestart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_free);

        coinStorage = new CoinStore(this);
        savedCoins = coinStorage.getCoins();

        if ((savedCoins == null || savedCoins.equalsIgnoreCase("") )&&
                savedCoins.equalsIgnoreCase("") )
        {
            totalCoins=0;
        }
        savedCoins = coinStorage.getCoins();

        coinsText = (TextView) findViewById(R.id.free_coins);

        String coins = savedCoins;

        // Integer.valueOf requires the stored string to be a plain decimal integer; otherwise a
        // NumberFormatException is thrown here.
        if (coins!=null && !coins.equalsIgnoreCase("")) {
            totalCoins = Integer.valueOf(savedCoins);
            coinsText.setText(String.valueOf(savedCoins + " coins"));
        }
        else
        {
            coinsText.setText("0 coins");
        }

        wheelLayout = (RelativeLayout) findViewById(R.id.wheel_layout);
        // The empty listener makes this layout clickable, so taps on it are consumed instead of
        // reaching views beneath it; the same applies to progressLayout.
        wheelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        progressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        useEffectsText = (TextView) findViewById(R.id.use_effects);

        useEffectsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This text becomes visible once the total reaches 50; tapping it closes this
                // screen and returns to the previous activity.
                useEffectsText.setVisibility(View.GONE);
                finish();

            }
        });

        playButton = (Button) findViewById(R.id.play);

        // The rewarded-video ad unit id is also the SDK initialization id; the same string
        // resource is used for every load, readiness check and show below.
        sdkConfiguration = new SdkConfiguration.Builder(getResources().getString(R.string.mopub_rewraded_video))
                .withLogLevel(MoPubLog.LogLevel.DEBUG)
                .withLegitimateInterestAllowed(false)
                .build();

        // Initialization completes asynchronously, so until its listener has run and a video has
        // loaded, play only triggers another load and a toast.
        MoPub.initializeSdk(this, sdkConfiguration, createSdkListener());

        setupWheel();
    }

    private int randomWheelIndex()
    {
        // nextInt returns 0 to size-1, so with ten items an index from 0 to 9; an empty list would
        // make nextInt throw.
        Random r = new Random();
        return r.nextInt(wheelItems.size());
    }

    private SdkInitializationListener createSdkListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                MoPub.onCreate(GetFreeActivity.this);
                MoPub.initializeRewardedVideo(GetFreeActivity.this,
                        sdkConfiguration);
                // Setting the listener before loading means the load result and later show and
                // close events are delivered to this activity.
                MoPubRewardedVideos.setRewardedVideoListener(GetFreeActivity.this);
                MoPubRewardedVideos.loadRewardedVideo(getResources().getString(R.string.mopub_rewraded_video));
            }
        };
    }


    @Override
    public void onRewardedVideoLoadSuccess(String adUnitId) {

    }

    @Override
    public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {

    }

    @Override
    public void onRewardedVideoStarted(String adUnitId) {

    }

    @Override
    public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {

    }

    @Override
    public void onRewardedVideoClosed(String adUnitId) {
        // Loading the next video as soon as one closes lets the following spin pass the readiness
        // check on play.
        MoPubRewardedVideos.loadRewardedVideo(getResources().getString(R.string.mopub_rewraded_video));
    }

    @Override
    public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {

    }

    @Override
    public void onRewardedVideoClicked(String adUnitId) {

    }

    //Set up the wheel items
    public void setupWheel()
    {
        // Each call appends ten more items to wheelItems; onCreate calls it once.
        final LuckyWheelView luckyWheel = (LuckyWheelView) findViewById(R.id.luckyWheel);

        LuckyItem luckyItem1 = new LuckyItem();
        // topText is both the slot's label and, once the wheel lands on it, the number of coins
        // added; colors cycle through three shades.
        luckyItem1.topText = "1";
        luckyItem1.color = 0xFFFFF3E0;
        wheelItems.add(luckyItem1);

        LuckyItem luckyItem2 = new LuckyItem();
        luckyItem2.topText = "2";
        luckyItem2.color = 0xFFFFE0B2;
        wheelItems.add(luckyItem2);

        LuckyItem luckyItem3 = new LuckyItem();
        luckyItem3.topText = "3";
        luckyItem3.color = 0xFFFFCC80;
        wheelItems.add(luckyItem3);

        LuckyItem luckyItem4 = new LuckyItem();
        luckyItem4.topText = "4";
        luckyItem4.color = 0xFFFFF3E0;
        wheelItems.add(luckyItem4);

        LuckyItem luckyItem5 = new LuckyItem();
        luckyItem5.topText = "5";
        luckyItem5.color = 0xFFFFE0B2;
        wheelItems.add(luckyItem5);

        LuckyItem luckyItem6 = new LuckyItem();
        luckyItem6.topText = "6";
        luckyItem6.color = 0xFFFFCC80;
        wheelItems.add(luckyItem6);

        LuckyItem luckyItem7 = new LuckyItem();
        luckyItem7.topText = "7";
        luckyItem7.color = 0xFFFFF3E0;
        wheelItems.add(luckyItem7);

        LuckyItem luckyItem8 = new LuckyItem();
        luckyItem8.topText = "8";
        luckyItem8.color = 0xFFFFE0B2;
        wheelItems.add(luckyItem8);

        LuckyItem luckyItem9 = new LuckyItem();
        luckyItem9.topText = "9";
        luckyItem9.color = 0xFFFFCC80;
        wheelItems.add(luckyItem9);

        LuckyItem luckyItem10 = new LuckyItem();
        luckyItem10.topText = "10";
        luckyItem10.color = 0xFFFFE0B2;
        wheelItems.add(luckyItem10);

        luckyWheel.setData(wheelItems);
        luckyWheel.setRound(5);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Spin only when a rewarded video is ready
                if ( MoPubRewardedVideos.hasRewardedVideo(getResources().getString(R.string.mopub_rewraded_video)) ) {
                    // The target slot is drawn before spinning, and the selection listener below
                    // receives that same index when the wheel stops.
                    int index = randomWheelIndex();
                    luckyWheel.startLuckyWheelWithTargetIndex(index);
                }
                else
                {
                    // With no ready video the wheel does not spin; a new load is requested so a
                    // later press can succeed.
                    MoPubRewardedVideos.loadRewardedVideo(getResources().getString(R.string.mopub_rewraded_video));
                    Toast.makeText(getApplicationContext(), "No ad found.",Toast.LENGTH_SHORT).show();
                }
            }
        });

        luckyWheel.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(int index) {
                // The current date as a year-month-day string is stored with each coin save or
                // update.
                String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

                //If no coins already added
                if (savedCoins.equalsIgnoreCase("")) {
                    // The first save stores the label as it is; totalCoins is left unchanged here,
                    // and since one spin gives at most 10, the 50-coin check below cannot pass on
                    // this path.
                    String coins = wheelItems.get(index).topText;

                    coinStorage.saveCoins(coins, date);

                    savedCoins = coins;

                    coinsText.setText(savedCoins + " coins");
                }
                //Else add the coins to saved coins
                else
                {
                    String coins = wheelItems.get(index).topText;

                    savedCoins = coinStorage.getCoins();

                    // The total is rebuilt from storage rather than from the field: for example,
                    // stored "45" plus a landing on index 6 (label "7") gives 52, which is
                    // displayed and written back.
                    totalCoins = Integer.valueOf(savedCoins);

                    totalCoins = totalCoins + Integer.valueOf(coins);

                    coinsText.setText(String.valueOf( totalCoins + " coins" ));

                    coinStorage.updateCoins(String.valueOf(totalCoins), date);
                }


                // Reaching 50, as in the 52 example, reveals the text that leaves this screen.
                if (totalCoins >= 50)
                {
                    useEffectsText.setVisibility(View.VISIBLE);
                }


                progressLayout.setVisibility(View.VISIBLE);
                // The progress overlay covers the 2500 ms delay before the rewarded video is
                // shown; the Handler posts to the looper of the thread running this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MoPubRewardedVideos.showRewardedVideo(getResources().getString(R.string.mopub_rewraded_video));
                        progressLayout.setVisibility(View.GONE);
                    }
                }, 2500);
            }
        });
    }
}
