package com.bradania.facedance.minigame;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels, for the camera preview's requested size and aspect ratio.
 */
public final class ScreenSize {

    private ScreenSize() {
    }

    public static int getWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
