package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

/**
 * Stand-in for the app store's update callback (not the real one).
 */
public interface CheckUpdateCallBack {
    void onUpdateInfo(Intent intent);
}
