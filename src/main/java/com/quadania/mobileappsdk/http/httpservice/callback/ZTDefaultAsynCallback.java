package com.quadania.mobileappsdk.http.httpservice.callback;

import android.util.Log;

import com.quadania.mobileappsdk.http.httpservice.response.ZTHttpBaseBean;

/**
 * The answer to a request, on the main thread. The defaults only log; callers override what they
 * act on.
 */
public class ZTDefaultAsynCallback {
    private static final String TAG = "ZTHttpService";

    public void onSuccess(ZTHttpBaseBean bean) {
        Log.d(TAG, "onSuccess");
    }

    public void onServerFailure(int code, String message) {
        Log.d(TAG, "onServerFailure " + code + ": " + message);
    }

    public void onNetFailure(Throwable throwable) {
        Log.d(TAG, "onNetFailure " + throwable);
    }
}
