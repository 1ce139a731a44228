package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/**
 * Stand-in for the app store's update info (not the real one): a newer version of the app.
 */
public class ApkUpgradeInfo implements Serializable {
    private final String version;

    public ApkUpgradeInfo(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "ApkUpgradeInfo{version=" + version + "}";
    }
}
