// Stand-in for MoPub's rewarded videos (com.mopub.mobileads.MoPubRewardedVideos): no video is
// fetched or played. A load makes the ad unit ready in a callback posted to the main looper; showing
// a ready video uses it up and reports started, completed and closed, in that order.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedVideos {

    private static final Set<String> readyAdUnits = new HashSet<>();
    private static MoPubRewardedVideoListener listener;
    private static Context application;

    /** Called by the SDK's start: a new application process starts with no video and no listener. */
    public static void startFor(Context applicationContext) {
        if (application != applicationContext) {
            application = applicationContext;
            readyAdUnits.clear();
            listener = null;
        }
    }

    public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static void loadRewardedVideo(final String adUnitId) {
        post(new Runnable() {
            @Override
            public void run() {
                readyAdUnits.add(adUnitId);
                if (listener != null) listener.onRewardedVideoLoadSuccess(adUnitId);
            }
        });
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return readyAdUnits.contains(adUnitId);
    }

    public static void showRewardedVideo(final String adUnitId) {
        if (!readyAdUnits.remove(adUnitId)) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                        listener.onRewardedVideoPlaybackError(adUnitId, MoPubErrorCode.VIDEO_NOT_AVAILABLE);
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRewardedVideoStarted(adUnitId);
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward("coins", 1));
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRewardedVideoClosed(adUnitId);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
