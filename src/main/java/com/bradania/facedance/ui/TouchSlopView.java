/*
 * Abstract ViewBase subclass whose constructor forwards the context and reads the scaled edge slop
 * from ViewConfiguration.
 */
package com.bradania.facedance.ui;

import android.content.Context;
import android.view.ViewConfiguration;

public abstract class TouchSlopView extends ViewBase {

    public TouchSlopView(Context context) {
        super(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        config.getScaledEdgeSlop();
    }


}
