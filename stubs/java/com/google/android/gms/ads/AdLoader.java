// Stand-in for AdMob's native ad loader (com.google.android.gms.ads.AdLoader): no ad server is
// reached; each request is answered on the main looper with one plain test ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {

    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        unifiedListener = builder.unifiedListener;
        adListener = builder.adListener;
    }

    /**
     * AdMob fetches an ad and may call onAdFailedToLoad. This stub ignores the request and always
     * hands a new test ad, then onAdLoaded, to the listeners on the main looper.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (unifiedListener != null) unifiedListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd());
                if (adListener != null) adListener.onAdLoaded();
            }
        });
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            unifiedListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
