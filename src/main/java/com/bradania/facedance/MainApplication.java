/*
 * Sets up and runs the app's advertising from the Application object. At startup it starts crash
 * reporting, analytics and four ad SDKs, and it creates a MoPub bottom banner once MoPub reports
 * it is ready. Screens call loadAdmobAd and loadFacebookAd to fetch native ads, toggleAds to
 * switch which network's ad fills their containers, and attachBannerTo to move the shared banner
 * into a layout. The load callbacks and toggleAds share state through fields: the latest AdMob
 * view, the loaded, failed and shown flags, and the adState toggle. When toggleAds has found no
 * usable ad and saved a container, a later AdMob load callback adds its view to that container
 * itself.
 */
package com.bradania.facedance;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradania.facedance.Utility.Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;
import java.util.List;

public class MainApplication extends MultiDexApplication {

    /**
     * Stays null until MoPub's init listener creates it, so attachBannerTo does nothing before
     * then.
     */
    MoPubView bannerView;
    /**
     * Set by toggleAds only on its fallback path, which waits for a fresh AdMob ad; bindUnifiedAd
     * adds the new view here once that ad arrives.
     */
    FrameLayout adContainer;
    /**
     * Replaced by each loadFacebookAd call; toggleAds reads the NativeAd passed in by the caller,
     * not this field.
     */
    NativeAd facebookAd = null;

    /**
     * Last bound AdMob view; toggleAds treats non-null as an AdMob ad ready to show, and its no-ad
     * branch in state 0 clears it.
     */
    UnifiedNativeAdView admobAdView = null;
    /**
     * Kept so the previous AdMob ad can be destroyed when a newer one replaces it.
     */
    private UnifiedNativeAd unifiedNativeAd;
    AdLoader adLoader;
    String logTag = "FBADS";

    public boolean admobLoaded = false;

    /**
     * Holds only 0 or 1; each toggleAds call flips it, and state 0 checks AdMob first while state
     * 1 checks Facebook first.
     */
    int adState = 0;

    /**
     * Once a Facebook ad has been shown, the next AdMob display also requests a fresh Facebook ad.
     */
    private boolean facebookAdShown = false;
    /**
     * Once AdMob has been shown, each Facebook display also requests a fresh AdMob ad.
     */
    private boolean admobAdShown = false;
    private boolean facebookAdLoaded = false;
    /**
     * Set by an AdMob load failure, by a Facebook error and by every non-fallback AdMob display;
     * together with facebookAdLoaded false, it sends toggleAds to its fallback path.
     */
    private boolean admobAdFailed = false;

    private void bindFacebookAd(NativeAd ad, Activity activity, NativeAdLayout adView) {
        // Unregister last ad
        ad.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflate the Ad view.
        View adUnit = inflater.inflate(R.layout.native_ad_unit, adView, false);
        // Inflated with attachToRoot false so the layout params come from adView, then added
        // explicitly.
        adView.addView(adUnit);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = adUnit.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, ad, adView);
        // Clearing the container before adding keeps repeated binds from stacking AdChoices icons
        // at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adUnit.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adUnit.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adUnit.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adUnit.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adUnit.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adUnit.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adUnit.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // Clickable areas of the ad.
        List<View> clickableViews = new ArrayList<>();
        // Only the icon, media and button respond to clicks; title, body and social context do
        // not.
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);
        ad.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Registers each asset view with the UnifiedNativeAdView, fills it from the ad and hides
     * assets the ad lacks; the AdMob load listener is its only caller.
     */
    private void bindUnifiedAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView, Activity activity) {
        admobLoaded = true;
        // Set the media view.
        adView.setMediaView((com.google.android.gms.ads.formats.MediaView) adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // Headline and media content are set directly.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // Optional assets are hidden when they are missing.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        admobAdView = adView;
        // setNativeAd comes after every asset view is assigned and filled, so the view is bound
        // with its final assets.
        admobAdView.setNativeAd(nativeAd);
        // Direct display happens only if toggleAds took its fallback path (or a failure flag was
        // set) and no Facebook ad is loaded. Example: toggleAds in state 0 sees admobAdFailed true
        // and facebookAdLoaded false, saves adContainer and calls loadAdmobAd; when the ad
        // arrives, this branch adds it.
        if(admobAdFailed && !facebookAdLoaded && adContainer != null) {
            Utils.logAdRequest(activity, "admob_show_direct");
            // A view can have only one parent, so it is detached first; otherwise addView throws
            // IllegalStateException.
            if (admobAdView.getParent() != null)
                ((ViewGroup)admobAdView.getParent()).removeView(admobAdView);
            Log.d("ADS", "Find");
            adContainer.addView(admobAdView);
        }
    }

    /**
     * Builds an AdLoader with unmuted-video native options and an event listener, then requests
     * one ad. The result arrives asynchronously in onUnifiedNativeAdLoaded; failures arrive in
     * onAdFailedToLoad.
     */
    public void loadAdmobAd(Activity activity) {
        Utils.logAdRequest(activity, "admob_ad_request");
        AdLoader.Builder builder = new AdLoader.Builder(this, "YOUR_ADMOB_AD_UNIT_ID");
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                Utils.logAdRequest(activity, "admob_ad_successful");
                // Destroy the previous ad before replacing it.
                if (MainApplication.this.unifiedNativeAd != null) {
                    MainApplication.this.unifiedNativeAd.destroy();
                }
                MainApplication.this.unifiedNativeAd = unifiedNativeAd;
                // Inflated with no parent, so it stays detached until bindUnifiedAd or toggleAds
                // adds it to a container.
                UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) activity.getLayoutInflater()
                        .inflate(R.layout.ad_unified, null);
                bindUnifiedAd(unifiedNativeAd, unifiedNativeAdView, activity);
            }
        });
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions);
        builder.withNativeAdOptions(adOptions.build());
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Utils.logAdRequest(activity, "admob_ad_click");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Utils.logAdRequest(activity, "admob_ad_close");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                String error =
                        String.format(
                                "domain: %s, code: %d, message: %s",
                                adError.getDomain(), adError.getCode(), adError.getMessage());
                // admobAdView keeps its previous value, so an older bound view can still be shown
                // by toggleAds.
                admobLoaded = false;
                admobAdFailed = true;
                Utils.logAdRequest(activity, "admob_ad_request_failed");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Utils.logAdRequest(activity, "admob_ad_impression");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Utils.logAdRequest(activity, "admob_ad_leftapplication");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Utils.logAdRequest(activity, "admob_ad_loaded");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Utils.logAdRequest(activity, "admob_ad_open");
            }

        });

        // The field is replaced on every call.
        adLoader = builder.build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files before onCreate runs, so classes split across dex files
        // can be found.
        MultiDex.install(this);
    }

    /**
     * Passed to MoPub.initializeSdk in onCreate; the banner can only be created after the SDK
     * finishes initializing.
     */
    public SdkInitializationListener createInitListener() {
        return new SdkInitializationListener() {
            /**
             * Creates and loads the bottom banner once the MoPub SDK is ready.
             */
            @Override
            public void onInitializationFinished() {

                // Create a new MoPubView object
                bannerView = new MoPubView(MainApplication.this);
                // Set the ad unit id
                bannerView.setAdUnitId(getResources().getString(R.string.mopub_banner_bottom));
                // Load an ad!
                bannerView.loadAd();
                // Set a BannerAdListener to get notified when an ad has loaded/expanded/collapsed/etc.
                bannerView.setBannerAdListener(new MoPubView.BannerAdListener() {
                    // These callbacks only write to the log; a failed banner still leaves
                    // bannerView set, and attachBannerTo adds it anyway.
                    @Override
                    public void onBannerClicked(MoPubView moPubView) {
                        Log.d("BannerAds", "onBannerClicked");
                    }

                    @Override
                    public void onBannerCollapsed(MoPubView moPubView) {
                        Log.d("BannerAds", "onBannerCollapsed");
                    }

                    @Override
                    public void onBannerExpanded(MoPubView moPubView) {
                        Log.d("BannerAds", "onBannerExpanded");
                    }

                    @Override
                    public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
                        Log.d("BannerAds", "onBannerFailed");
                    }

                    @Override
                    public void onBannerLoaded(MoPubView moPubView) {
                        Log.d("BannerAds", "onBannerLoaded");
                    }
                });
            }
        };
    }

    /**
     * One banner instance is shared across screens, so it is detached from its current parent
     * before it is added to the new layout.
     */
    public void attachBannerTo (LinearLayout layout) {
        if(bannerView != null) {
            if(bannerView.getParent() != null)
                ((ViewGroup)bannerView.getParent()).removeView(bannerView);
            layout.addView(bannerView);
        }
    }

    /**
     * Creates a new NativeAd on every call, replacing facebookAd, and starts an asynchronous load
     * whose callbacks update facebookAdLoaded and admobAdFailed.
     */
    public void loadFacebookAd(Activity activity) {
        Utils.logAdRequest(activity, "facebook_ad_request");
        facebookAd = new NativeAd(activity, "YOUR_FACEBOOK_PLACEMENT_ID");

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Utils.logAdRequest(activity, "facebook_ad_onMediaDownloaded");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.d(logTag, adError.getErrorMessage());
                // An error also sets admobAdFailed, so with no Facebook ad loaded the next
                // toggleAds falls back, and a newly loaded AdMob ad is added straight into
                // adContainer.
                facebookAdLoaded = false;
                admobAdFailed = true;
                Utils.logAdRequest(activity, "facebook_ad_onError");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                facebookAdLoaded = true;
                // toggleAds does not rely on this flag alone; it checks isAdLoaded on the ad it is
                // given.
                Log.d(logTag, "Load");
                Utils.logAdRequest(activity, "facebook_ad_onAdLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Utils.logAdRequest(activity, "facebook_ad_onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Utils.logAdRequest(activity, "facebook_ad_onLoggingImpression");
            }
        };

        // Request an ad
        facebookAd.loadAd(
                facebookAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Switches the ad shown in the caller's views each time it is called. Each state has three
     * outcomes: show the AdMob view, bind the caller's Facebook ad, or request both networks.
     * After showing one network, it requests a fresh ad from the other network if that network has
     * been shown before. Example: adState 0, admobAdView null, nativeAd not loaded leads to the
     * last branch, which sets adState to 1 and starts both loads.
     */
    public void toggleAds(FrameLayout adContainer, boolean loadAds, NativeAdLayout nativeAdLayout, NativeAd nativeAd, Activity activity, RelativeLayout facebookAdView, FrameLayout admobAdFrame, ImageView loadingAdsImgv, LinearLayout adsLayout) {
        adsLayout.setBackgroundColor(getResources().getColor(R.color.color_white));
        if(adState == 0) {
            // The state flips before the branch runs, so the next call checks the networks in the
            // other order even if nothing was shown.
            adState = 1;
            if (adContainer != null && this.admobAdView != null) {
                Utils.logAdRequest(activity, "admob_ad_show");
                // Fallback path: rather than reshow the existing view, it saves the container for
                // bindUnifiedAd and requests a new AdMob ad.
                if (admobAdFailed && !facebookAdLoaded) {
                    admobAdFrame.setVisibility(View.VISIBLE);
                    facebookAdView.setVisibility(View.GONE);
                    this.adContainer = adContainer;
                    loadAdmobAd(activity);
                } else {
                    if(loadingAdsImgv.getVisibility() == View.VISIBLE)
                        loadingAdsImgv.setVisibility(View.GONE);
                    adsLayout.setBackgroundColor(getResources().getColor(R.color.color_white));
                    admobAdShown = true;
                    // Marking the shown view as failed makes the next call with no Facebook ad
                    // request a fresh AdMob ad instead of reshowing this one.
                    admobAdFailed = true;
                    admobAdFrame.setVisibility(View.VISIBLE);
                    facebookAdView.setVisibility(View.GONE);
                    if (this.admobAdView.getParent() != null)
                        ((ViewGroup) this.admobAdView.getParent()).removeView(this.admobAdView);
                    Log.d("ADS", "Find");
                    adContainer.addView(this.admobAdView);
                }

                // loadFacebookAd replaces only the facebookAd field; the nativeAd parameter stays
                // the object the caller passed.
                if(!nativeAd.isAdLoaded() || facebookAdShown) {
                    loadFacebookAd(activity);
                    Utils.logAdRequest(activity, "facebook_ad_load_request");
                }
            } else if (adContainer != null && nativeAd.isAdLoaded()) {
                Utils.logAdRequest(activity, "facebook_ad_show");
                facebookAdShown = true;
                facebookAdLoaded = true;
                admobAdFrame.setVisibility(View.GONE);
                facebookAdView.setVisibility(View.VISIBLE);
                bindFacebookAd(nativeAd, activity, nativeAdLayout);

                if (admobAdShown) {
                    Utils.logAdRequest(activity, "admob_ad_load_request");
                    // Clearing the flag means the new AdMob ad is not added directly on arrival; a
                    // later toggleAds call shows it through the non-fallback branch.
                    admobAdFailed = false;
                    loadAdmobAd(activity);
                }
            } else {
                // Clearing the view keeps the AdMob branch from showing an old view until a new
                // load binds one.
                this.admobAdView = null;
                loadAdmobAd(activity);
                loadFacebookAd(activity);
                Utils.logAdRequest(activity, "facebook_admob_ad_load_request");
            }
        } else if(adState == 1) {
            adState = 0;
            if (adContainer != null && nativeAd.isAdLoaded()) {
                Utils.logAdRequest(activity, "facebook_ad_show_1");
                facebookAdShown = true;
                facebookAdLoaded = true;
                admobAdFrame.setVisibility(View.GONE);
                facebookAdView.setVisibility(View.VISIBLE);
                bindFacebookAd(nativeAd, activity, nativeAdLayout);

                if (admobAdShown) {
                    if(loadingAdsImgv.getVisibility() == View.VISIBLE)
                        loadingAdsImgv.setVisibility(View.GONE);
                    adsLayout.setBackgroundColor(getResources().getColor(R.color.lightgreen));
                    Utils.logAdRequest(activity, "admob_ad_load_request_1");
                    admobAdFailed = false;
                    loadAdmobAd(activity);
                }
            } else if (adContainer != null && this.admobAdView != null) {
                Utils.logAdRequest(activity, "admob_ad_show_1");
                if (admobAdFailed && !facebookAdLoaded) {
                    admobAdFrame.setVisibility(View.VISIBLE);
                    facebookAdView.setVisibility(View.GONE);
                    this.adContainer = adContainer;
                    loadAdmobAd(activity);
                } else {
                    admobAdShown = true;
                    admobAdFailed = true;
                    admobAdFrame.setVisibility(View.VISIBLE);
                    facebookAdView.setVisibility(View.GONE);
                    if (this.admobAdView.getParent() != null)
                        ((ViewGroup) this.admobAdView.getParent()).removeView(this.admobAdView);
                    Log.d("ADS", "Find");
                    adContainer.addView(this.admobAdView);
                }

                if(!nativeAd.isAdLoaded() || facebookAdShown) {
                    loadFacebookAd(activity);
                    Utils.logAdRequest(activity, "facebook_ad_load_request_1");
                }
            } else {
                loadFacebookAd(activity);
                loadAdmobAd(activity);
                Utils.logAdRequest(activity, "facebook_admob_ad_load_request_1");
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {

            @Override

            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }

        });
        // Fully qualified because the Google AdLoader class is imported under the same simple
        // name.
        com.bradania.facedance.Utility.AdLoader.init();
        AdLoader.Builder builder = new AdLoader.Builder(this, "YOUR_ADMOB_AD_UNIT_ID");

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        // Configure and start tracking with the Flurry key.
        FlurryAgent.Builder flurryBuilder = new FlurryAgent.Builder();
        flurryBuilder.withLogEnabled(true);
        flurryBuilder.withCaptureUncaughtExceptions(true);
        // The value is in milliseconds.
        flurryBuilder.withContinueSessionMillis(10L);
        flurryBuilder.withLogEnabled(true);
        flurryBuilder.build(this, getResources().getString(R.string.flurry_id));

        MobileAds.initialize(this, getResources().getString(R.string.ad_app_id));
        // MoPub is configured with the bottom-banner ad unit ID, debug logging and legitimate
        // interest disallowed.
        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(getResources().getString(R.string.mopub_banner_bottom))
                .withLogLevel(MoPubLog.LogLevel.DEBUG)
                .withLegitimateInterestAllowed(false)
                .build();

        MoPub.initializeSdk(this, sdkConfiguration, createInitListener());

        // The check avoids initializing Audience Network a second time.
        if (!AudienceNetworkAds.isInitialized(this)) {
            AudienceNetworkAds.initialize(this);
        }

        AppOpenManager appOpenManager = new AppOpenManager(this);
    }
}
