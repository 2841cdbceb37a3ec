// Stand-in for AdMob's entry point (com.google.android.gms.ads.MobileAds): no ad server is
// reached; initialisation reports complete on the main looper, or keeps the app id it is given.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static String appId;

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }
}
