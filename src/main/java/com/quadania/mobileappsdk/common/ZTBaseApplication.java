package com.quadania.mobileappsdk.common;

import android.app.Application;

import com.quadania.mobileappsdk.datasdk.api.GADCSDKApi;

/**
 * The SDK's Application: starts the data SDK.
 */
public class ZTBaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GADCSDKApi.instance(this);
    }
}
