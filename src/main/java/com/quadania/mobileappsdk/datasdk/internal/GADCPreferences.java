/*
 * Keeps the data SDK's private SharedPreferences file, which holds the stored OAID and the install
 * referrer JSON; each read has a default for when the key is absent.
 */
package com.quadania.mobileappsdk.datasdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The data SDK's preference file, which the app also writes its install referrer to under
 * _channelData_.
 */
public class GADCPreferences {
    private static final String FILE = "_GADC_SDK_PREFRENCE_";
    private static final String OAID = "_oaid_";
    private static final String CHANNEL_DATA = "_channelData_";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void saveOAId(Context context, String oaid) {
        // apply updates memory at once and writes to disk in the background, so the caller doesn't
        // block.
        preferences(context).edit().putString(OAID, oaid).apply();
    }

    public static String getOAId(Context context) {
        return preferences(context).getString(OAID, "");
    }

    public static String getChannelData(Context context) {
        // With nothing stored, this returns the text of an empty JSON object, which event sends as
        // channel_data.
        return preferences(context).getString(CHANNEL_DATA, "{}");
    }
}
