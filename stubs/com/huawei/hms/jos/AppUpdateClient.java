package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

/**
 * Stand-in for the app store's update check (not the real one): an update is offered only when the
 * store was given one, and the update dialog shown is recorded.
 */
public class AppUpdateClient {
    public static ApkUpgradeInfo available;
    public static ApkUpgradeInfo dialog;

    public void checkAppUpdate(Context context, CheckUpdateCallBack callback) {
        Intent info = new Intent();
        if (available != null) {
            info.putExtra("updatesdk_update_info", available);
        }
        callback.onUpdateInfo(info);
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean mustUpdate) {
        dialog = info;
    }
}
