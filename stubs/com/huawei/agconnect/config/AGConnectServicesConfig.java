package com.huawei.agconnect.config;

import android.content.Context;

/**
 * Stand-in for the AppGallery Connect config (not the real one): one config, which keeps the
 * source it is given.
 */
public class AGConnectServicesConfig {
    private static final AGConnectServicesConfig CONFIG = new AGConnectServicesConfig();

    public LazyInputStream overlay;

    public static AGConnectServicesConfig fromContext(Context context) {
        return CONFIG;
    }

    public void overlayWith(LazyInputStream source) {
        overlay = source;
    }
}
