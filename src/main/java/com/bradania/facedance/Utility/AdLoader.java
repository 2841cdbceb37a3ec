/*
 * Keeps one shared interstitial ad for the app and coordinates loading and showing it.
 * loadInterstitial starts the ad SDK, builds a fresh interstitial for the given activity, attaches
 * a listener that logs each ad event through Shared, and requests an ad. Setting showOnLoad asks
 * for the ad to be shown as soon as it loads. showInLayout shows an ad that is already ready after
 * a two-second overlay, or otherwise requests another load. Until loadInterstitial has run,
 * interstitial is null and showInLayout does nothing.
 */
package com.bradania.facedance.Utility;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.bradania.facedance.R;
import com.bradania.facedance.Shared;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class AdLoader {

    /**
     * Created eagerly, and the private constructor keeps it the only instance.
     */
    private static final AdLoader INSTANCE = new AdLoader( );
    /**
     * Null until the first loadInterstitial call; it is public so callers can check isReady
     * themselves.
     */
    public MoPubInterstitial interstitial;
    /**
     * One-shot request: the load callback clears it after showing, so each request shows at most
     * one ad.
     */
    public boolean showOnLoad = false;
    /**
     * Every loadInterstitial call passes this same configuration, with debug logging and
     * legitimate interest disallowed.
     */
    SdkConfiguration sdkConfig = new SdkConfiguration.Builder( "YOUR_MOPUB_AD_UNIT_ID"   ).withLogLevel( MoPubLog.LogLevel.DEBUG ).withLegitimateInterestAllowed(false).build();

    private AdLoader( ) {
    }

    public static AdLoader getInstance( ) {
        return INSTANCE;
    }

    /**
     * Called once from MainApplication.onCreate: loading the class there creates the shared
     * instance before any screen asks for it.
     */
    public static AdLoader init( ) {
        return INSTANCE;
    }

    /**
     * The listener ignores completion, so loadInterstitial creates and loads the ad right after
     * initializeSdk without waiting for it.
     */
    private SdkInitializationListener createInitListener( ) {
        return new SdkInitializationListener( ) {
            @Override
            public void onInitializationFinished( ) {
            }
        };
    }

    /**
     * Each call initializes the SDK and replaces interstitial with a new one bound to this
     * activity, destroying the one before; the listener logs through that activity.
     */
    public void loadInterstitial(final Activity activity) {
        MoPub.initializeSdk( activity, sdkConfig, createInitListener( )   );
        if ( interstitial != null ) interstitial.destroy( );
        interstitial = new MoPubInterstitial( activity, activity.getString( R.string.mopub_instertitial ) );
        interstitial.setInterstitialAdListener( new MoPubInterstitial.InterstitialAdListener( ) {
            @Override
            public void onInterstitialLoaded( MoPubInterstitial interstitial ) {
                Log.d( "loadAd", "yes" );
                // Reads the field rather than the callback argument, so only the interstitial that
                // loadInterstitial most recently created is shown.
                if ( AdLoader.this.showOnLoad && ( AdLoader.this.interstitial != null ) && AdLoader.this.interstitial.isReady( ) ) {
                    AdLoader.this.interstitial.show( );
                    AdLoader.this.showOnLoad = false;
                }
                Shared.logInterstitialEvent( "InterstitialLoaded", activity );
            }

            @Override
            public void onInterstitialFailed( MoPubInterstitial interstitial, MoPubErrorCode errorCode ) {
                Shared.logInterstitialEvent( "InterstitialFailed : "+errorCode, activity );
            }

            @Override
            public void onInterstitialShown( MoPubInterstitial interstitial ) {
                Shared.logInterstitialEvent( "InterstitialShown", activity );
            }

            @Override
            public void onInterstitialClicked( MoPubInterstitial interstitial ) {
                Shared.logInterstitialEvent( "InterstitialClicked", activity );
            }

            @Override
            public void onInterstitialDismissed( MoPubInterstitial interstitial ) {
                Shared.logInterstitialEvent( "InterstitialDismissed", activity );
            }
        } );
        // Logged before load is called, so this request event comes before the matching loaded or
        // failed event.
        Shared.logInterstitialEvent( "InterstitialLoaded_Request_1", activity );
        interstitial.load( );
    }

    public void showInLayout( final RelativeLayout layout) {
        // Ready case: the layout is shown, and its empty click listener swallows taps so the
        // screen underneath can't be touched during the delay.
        if(interstitial != null && interstitial.isReady() ) {
            layout.setVisibility(View.VISIBLE);
            layout.setOnClickListener( new View.OnClickListener( ) {
                @Override
                public void onClick( View v ) { /* consumes clicks while the layout is shown */  }  } );
            // Handler() binds to the calling thread's Looper, so this must run on a thread that
            // has one, normally the main thread; after 2000 ms it hides the layout and shows the
            // ad.
            new Handler( ).postDelayed( new Runnable( ) {
                public void run( ) {
                    layout.setVisibility( View.GONE );
                    interstitial.show( );
                }
            }, 2000 );

        } else
            if ( interstitial!=null ) interstitial.load( );
    }
}
