// Stand-in for AdMob's ad event callbacks (com.google.android.gms.ads.AdListener).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() { }

    public void onAdClosed() { }

    public void onAdFailedToLoad(LoadAdError error) { }

    public void onAdImpression() { }

    public void onAdLeftApplication() { }

    public void onAdLoaded() { }

    public void onAdOpened() { }
}
