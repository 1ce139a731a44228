package com.huawei.android.sdk.drm;

/**
 * Stand-in for the app store's licence check callback (not the real one).
 */
public interface DrmCheckCallback {
    void onCheckFailed(int resultCode, String reason);
}
