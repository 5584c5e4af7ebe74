/*
 * Reads and writes three values in the app's default SharedPreferences: the chosen city's name and
 * id, and a flag for the connected dialog. Getters fall back to defaults when a key was never
 * written.
 */
package com.brilenia.hotspot.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The settings kept across starts: the chosen city and whether the "connected" dialog is showing.
 */
public class MyPreferences {

    private static final String KEY_CITY = "city";
    private static final String KEY_CITY_ID = "city_id";
    private static final String KEY_HAS_NETWORK_NORMAL_DIALOG = "has_network_normal_dialog";

    /** Until a city is chosen the Here tab shows Hangzhou, whose id is 1. */
    private static final String DEFAULT_CITY = "杭州";
    /**
     * Paired with DEFAULT_CITY; setCity and setCityId write separately, so a caller changing city
     * must call both or name and id disagree.
     */
    private static final long DEFAULT_CITY_ID = 1L;

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getCity(Context context) {
        return prefs(context).getString(KEY_CITY, DEFAULT_CITY);
    }

    public static void setCity(Context context, String city) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get in the same process already sees the new value.
        prefs(context).edit().putString(KEY_CITY, city).apply();
    }

    public static long getCityId(Context context) {
        return prefs(context).getLong(KEY_CITY_ID, DEFAULT_CITY_ID);
    }

    public static void setCityId(Context context, long cityId) {
        prefs(context).edit().putLong(KEY_CITY_ID, cityId).apply();
    }

    public static boolean getHasNetworkNormalDialog(Context context) {
        return prefs(context).getBoolean(KEY_HAS_NETWORK_NORMAL_DIALOG, false);
    }

    public static void setHasNetworkNormalDialog(Context context, boolean has) {
        prefs(context).edit().putBoolean(KEY_HAS_NETWORK_NORMAL_DIALOG, has).apply();
    }
}
