// Stand-in for Google Play services' availability helper
// (com.google.android.gms.common.GoogleApiAvailability): the check answers available on this host;
// getErrorDialog is the dialog for an unavailable code.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
    }

    public Dialog getErrorDialog(Activity activity, int code, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services unavailable (code " + code + ")")
                .create();
    }
}
