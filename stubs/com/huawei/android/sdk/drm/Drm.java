package com.huawei.android.sdk.drm;

import android.app.Activity;

/**
 * Stand-in for the app store's licence server (not the real one). It grants no licence: every
 * check is refused.
 */
public class Drm {
    public static final int NOT_LICENSED = 1;

    public static void check(Activity activity, String packageName, String drmId, String publicKey, DrmCheckCallback callback) {
        callback.onCheckFailed(NOT_LICENSED, "no licence for " + packageName);
    }
}
