package com.quadania.mobileappsdk.datasdk.api;

import android.content.Context;
import android.util.Log;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTConsts;
import com.quadania.mobileappsdk.common.ZTDeviceUtil;
import com.quadania.mobileappsdk.datasdk.data.GADCBaseMsa;
import com.quadania.mobileappsdk.datasdk.internal.GADCPreferences;
import com.quadania.mobileappsdk.http.httpservice.ZTHttpService;
import com.quadania.mobileappsdk.http.httpservice.callback.ZTDefaultAsynCallback;
import com.quadania.mobileappsdk.utils.ReflectUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The data SDK: one instance for the application. It reaches the OAID part (GADCBaseMsa) by
 * reflection, and sends events to the data server.
 */
public class GADCSDKApi {
    private static final String TAG = "GiantSdkDC";
    private static final String MSA = "com.quadania.mobileappsdk.datasdk.data.GADCBaseMsa";
    private static GADCSDKApi sInstance;

    private final Context context;

    private GADCSDKApi(Context context) {
        this.context = context;
        callMsa("initEntry");
    }

    public static synchronized GADCSDKApi instance(Context context) {
        Context application = context.getApplicationContext();
        if (sInstance == null || sInstance.context != application) {
            sInstance = new GADCSDKApi(application);
        }
        return sInstance;
    }

    /**
     * The player agreed to the privacy terms: the OAID lookup starts.
     */
    public void agreePrivacy() {
        callMsa("agreePrivacy");
    }

    private void callMsa(String method) {
        try {
            ReflectUtils.reflect(MSA).method(method, context);
        } catch (Throwable t) {
            Log.d(TAG, "GADCBaseMsa." + method + " not called: " + t);
        }
    }

    /**
     * Posts the event with the game, the device, the OAID fields and the install referrer.
     */
    public void event(String eventId, String data, int level, boolean instant) {
        Map<String, Object> params = new HashMap<>(new GADCBaseMsa(context).build());
        params.put("event_id", eventId);
        params.put("data", data);
        params.put("level", level);
        params.put("instant", instant);
        params.put("game_id", IZTLibBase.getUserInfo().get("game_id"));
        params.put("device_udid", ZTDeviceUtil.getDeviceUdid(context));
        params.put("channel_data", GADCPreferences.getChannelData(context));
        ZTHttpService.post().url(ZTConsts.Config.CONFIG_DATA_EVENT_URL).addParams(params).enqueue(new ZTDefaultAsynCallback());
    }
}
