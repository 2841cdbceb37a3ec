// Stand-in for Audience Network's start (com.facebook.ads.AudienceNetworkAds): remembers which
// application started it; nothing is reached.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    private static Context initializedApplication;

    public static boolean isInitialized(Context context) {
        return initializedApplication == context.getApplicationContext();
    }

    public static void initialize(Context context) {
        initializedApplication = context.getApplicationContext();
    }
}
