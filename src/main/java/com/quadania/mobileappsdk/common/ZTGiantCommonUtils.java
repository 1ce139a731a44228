/*
 * Writes debug messages to Android's log under the fixed tag ZTGiant.
 */
package com.quadania.mobileappsdk.common;

import android.util.Log;

public class ZTGiantCommonUtils {

    public static class ZTLog {
        public static void d(String msg) {
            Log.d("ZTGiant", msg);
        }
    }
}
