// Stand-in for MoPub's full-screen ad (com.mopub.mobileads.MoPubInterstitial): nothing is fetched
// or drawn. load() makes it ready in a callback posted to the main looper; show() uses a ready ad up
// and reports it shown, then dismissed.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private InterstitialAdListener listener;
    private boolean ready;
    private boolean destroyed;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MoPubInterstitial(Activity activity, String adUnitId) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * This always succeeds here, whereas the real interstitial requests an ad and can report
     * onInterstitialFailed.
     */
    public void load() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                ready = true;
                if (listener != null) listener.onInterstitialLoaded(MoPubInterstitial.this);
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public boolean show() {
        if (!isReady()) return false;
        ready = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onInterstitialShown(MoPubInterstitial.this);
            }
        });
        // Dismissed follows straight after shown here, whereas the real ad reports it only when
        // the user closes it.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onInterstitialDismissed(MoPubInterstitial.this);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        ready = false;
        listener = null;
    }
}
