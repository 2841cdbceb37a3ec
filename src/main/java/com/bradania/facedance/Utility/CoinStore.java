package com.bradania.facedance.Utility;

import android.content.Context;
import android.content.SharedPreferences;

public class CoinStore {
    private final SharedPreferences sharedPref;

    /**
     * Reads the app-private "PREF" file; initValue is returned when key has no stored int.
     */
    public static int getPrefInt (Context context, String key, int initValue) {
        SharedPreferences sharedPref = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        return sharedPref.getInt(key, initValue);
    }

    public CoinStore(Context context) {
        sharedPref = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
    }

    /**
     * The stored coins under "coin", the key getPrefInt readers use, or "" when none are stored.
     */
    public String getCoins() {
        return sharedPref.contains("coin") ? String.valueOf(sharedPref.getInt("coin", 0)) : "";
    }

    /**
     * Stores coins, a decimal integer string, and the date they were won on.
     */
    public void saveCoins(String coins, String date) {
        sharedPref.edit().putInt("coin", Integer.parseInt(coins)).putString("date", date).apply();
    }

    public void updateCoins(String coins, String date) {
        saveCoins(coins, date);
    }
}
