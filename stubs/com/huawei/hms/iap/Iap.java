package com.huawei.hms.iap;

import android.app.Activity;

/**
 * Stand-in for the HMS billing library (not the real one).
 */
public class Iap {

    public static IapClient getIapClient(Activity activity) {
        return new IapClient(activity);
    }
}
