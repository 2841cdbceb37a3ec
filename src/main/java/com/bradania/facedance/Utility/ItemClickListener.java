/*
 * Callbacks for taps and long presses on a list item at an adapter position.
 */
package com.bradania.facedance.Utility;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
    void onItemLongClick(View view, int position);
}
