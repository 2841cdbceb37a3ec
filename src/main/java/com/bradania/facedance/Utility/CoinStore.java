package com.bradania.facedance.Utility;

import android.content.Context;
import android.content.SharedPreferences;

public class CoinStore {
    /**
     * Reads the app-private "PREF" file; initValue is returned when key has no stored int.
     */
    public static int getPrefInt (Context context, String key, int initValue) {
        SharedPreferences sharedPref = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        return sharedPref.getInt(key, initValue);
    }

    public CoinStore(Context context) {

    }
}
