// Stand-in for the MoPub SDK's entry point (com.mopub.common.MoPub): no ad server is reached;
// initialisation reports to its listener on the main looper, lifecycle calls are accepted.
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mopub.mobileads.MoPubRewardedVideos;

public class MoPub {

    public static void initializeSdk(Context context, SdkConfiguration configuration,
                                     final SdkInitializationListener listener) {
        MoPubRewardedVideos.startFor(context.getApplicationContext());
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInitializationFinished();
                }
            });
        }
    }

    public static void initializeRewardedVideo(Activity activity, SdkConfiguration configuration) {
        MoPubRewardedVideos.startFor(activity.getApplicationContext());
    }

    /**
     * Empty here, whereas the real SDK passes these activity lifecycle calls on to its ad
     * adapters.
     */
    public static void onCreate(Activity activity) { }

    public static void onStart(Activity activity) { }

    public static void onResume(Activity activity) { }

    public static void onPause(Activity activity) { }

    public static void onStop(Activity activity) { }

    public static void onRestart(Activity activity) { }

    public static void onDestroy(Activity activity) { }

    public static void onBackPressed(Activity activity) { }
}
