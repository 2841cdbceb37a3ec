/*
 * Plain abstract base class, not an Android View; its constructor takes a Context and ignores it.
 */
package com.bradania.facedance.ui;

import android.content.Context;

public abstract class ViewBase {

    public ViewBase(Context context) {
    }
}
