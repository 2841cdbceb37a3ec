// Stand-in for Audience Network's AdChoices icon (com.facebook.ads.AdOptionsView): a small "i" label.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdOptionsView extends LinearLayout {

    public AdOptionsView(Context context, NativeAd ad, NativeAdLayout layout) {
        super(context);
        TextView label = new TextView(context);
        label.setText("i");
        addView(label);
    }
}
