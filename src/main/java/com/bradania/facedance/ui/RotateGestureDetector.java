/*
 * Extends ViewBase; the constructor forwards only the context, and the Listener interface and
 * RotateGestureListener declare no methods.
 */
package com.bradania.facedance.ui;

import android.content.Context;
import android.graphics.PointF;

public class RotateGestureDetector extends ViewBase {
    static {
        new PointF();
    }

    public RotateGestureDetector(Context context, Listener listener) {
        super(context);
        new PointF();
        new PointF();
    }

    public interface Listener {
    }

    public static class RotateGestureListener implements Listener {
    }
}
