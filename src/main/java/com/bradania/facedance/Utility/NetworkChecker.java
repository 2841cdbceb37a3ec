package com.bradania.facedance.Utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network, through the system ConnectivityManager.
 */
public class NetworkChecker {

    private final Context context;
    private ConnectivityManager connectivityManager;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    /**
     * Looks up the connectivity service; isConnected calls it when it has not run yet.
     */
    public void init() {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isConnected() {
        if (connectivityManager == null)
            init();
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
