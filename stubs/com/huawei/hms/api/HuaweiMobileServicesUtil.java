package com.huawei.hms.api;

import android.app.Application;

/**
 * Stand-in for the HMS base library (not the real one): keeps the application it is given.
 */
public class HuaweiMobileServicesUtil {
    public static Application application;

    public static void setApplication(Application app) {
        application = app;
    }
}
