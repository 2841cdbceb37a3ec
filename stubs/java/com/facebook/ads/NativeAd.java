// Stand-in for Audience Network's native ad (com.facebook.ads.NativeAd): no ad server is reached;
// a load is answered on the main looper with one plain test ad.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {

    /** What loadAd is handed: the listener that hears of the load. */
    public static class LoadAdConfig {
        final NativeAdListener listener;

        LoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }

    public static class LoadAdConfigBuilder {
        private NativeAdListener listener;

        public LoadAdConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return new LoadAdConfig(listener);
        }
    }

    private boolean loaded;
    private final List<View> registeredViews = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
    }

    public LoadAdConfigBuilder buildLoadAdConfig() {
        return new LoadAdConfigBuilder();
    }

    /**
     * Audience Network requests an ad from its servers and may report onError. This stub ignores
     * that and always marks itself loaded, then calls onAdLoaded on the next main-looper turn.
     */
    public void loadAd(final LoadAdConfig config) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (config.listener != null) config.listener.onAdLoaded(NativeAd.this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * These are fixed texts in this stub. The real ad returns the text of the loaded creative.
     */
    public String getAdvertiserName() {
        return "Test advertiser";
    }

    public String getAdBodyText() {
        return "A plain test ad";
    }

    public String getAdSocialContext() {
        return "Test";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public void registerViewForInteraction(View adView, MediaView mediaView, MediaView iconView,
                                           List<View> clickableViews) {
        mediaView.setBackgroundColor(Color.GRAY);
        iconView.setBackgroundColor(Color.BLUE);
        registeredViews.clear();
        registeredViews.addAll(clickableViews);
    }

    public void unregisterView() {
        registeredViews.clear();
    }
}
