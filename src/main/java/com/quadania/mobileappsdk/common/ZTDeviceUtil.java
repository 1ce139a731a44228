package com.quadania.mobileappsdk.common;

import android.content.Context;
import android.provider.Settings;

public class ZTDeviceUtil {

    /**
     * The device's Android id, which the SDK server knows the device by.
     */
    public static String getDeviceUdid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
