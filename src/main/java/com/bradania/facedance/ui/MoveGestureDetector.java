/*
 * Extends TouchSlopView; the constructor passes only the context up, and ExtendedListener declares
 * no methods.
 */
package com.bradania.facedance.ui;

import android.content.Context;

public class MoveGestureDetector extends TouchSlopView {
    public MoveGestureDetector(Context context, ExtendedListener listener) {
        super(context);
    }

    public interface ExtendedListener {
    }

    public static class MoveGestureListener implements ExtendedListener {
    }
}
