// Stand-in for Google Play services' availability helper under its obfuscated name
// (com.google.android.gms.common.c_2): r() is the shared instance, i(Context) the check (this host
// answers available), o(Activity, code, requestCode) the dialog for an unavailable code.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class c_2 {

    private static final c_2 INSTANCE = new c_2();

    public static c_2 r() {
        return INSTANCE;
    }

    public int i(Context context) {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
    }

    public Dialog o(Activity activity, int code, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services unavailable (code " + code + ")")
                .create();
    }
}
