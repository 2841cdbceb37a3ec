// Stand-in for AdMob's native ad (com.google.android.gms.ads.formats.UnifiedNativeAd): one plain
// test ad with a headline, body, call to action and a solid icon; it has no price, store, rating
// or advertiser.
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    /** The ad's icon. */
    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    private final MediaContent mediaContent = new MediaContent();
    private final Image icon = new Image(new ColorDrawable(Color.BLUE));
    private boolean destroyed;

    public String getHeadline() {
        return "Test ad";
    }

    public String getBody() {
        return "A plain test ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return icon;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    public void destroy() {
        destroyed = true;
    }
}
