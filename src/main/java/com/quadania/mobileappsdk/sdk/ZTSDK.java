/*
 * Account conversion against the SDK server on behalf of a channel. The channel passes its
 * player's params, and the server's answer becomes the SDK login. A code-0 answer stores accid in
 * the shared ZTUserInfo, which isLogined and later requests read. Then exactly one login message
 * goes to the game through lib.sendMessage.
 */
package com.quadania.mobileappsdk.sdk;

import android.app.Activity;
import android.util.Log;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTConsts;
import com.quadania.mobileappsdk.common.ZTDeviceUtil;
import com.quadania.mobileappsdk.common.ZTMessage;
import com.quadania.mobileappsdk.http.httpservice.ZTHttpService;
import com.quadania.mobileappsdk.http.httpservice.callback.ZTDefaultAsynCallback;
import com.quadania.mobileappsdk.http.httpservice.response.ZTHttpBaseBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK's own server calls for the channels.
 */
public class ZTSDK {
    private static final String VERSION = "1.31.22";

    /**
     * The SDK server's answer to the last account conversion.
     */
    public JSONObject jsonObject;

    public String getCurrentVersion() {
        return VERSION;
    }

    /**
     * Converts the channel's player into an SDK account on the SDK server. On code 0 the answer is
     * kept, accid is set, the callback runs and login succeeds (message 1, errcode 0, with the
     * account); anything else is login failure (message 1, errcode -1).
     */
    public void convertAccount(Activity activity, final IZTLibBase lib, Map<String, Object> params,
                               Map<String, Boolean> options, final ZTConvertSimple callback) {
        // A copy, so the caller's map is left untouched; the fixed keys added next replace any
        // same-named keys in params.
        Map<String, Object> request = new HashMap<>(params);
        request.put("options", options);
        // This is null if initQuadaNia hasn't run yet.
        request.put("game_id", IZTLibBase.getUserInfo().get("game_id"));
        request.put("adapter", lib.getAdapter());
        request.put("device_udid", ZTDeviceUtil.getDeviceUdid(activity));
        ZTHttpService.post().url(ZTConsts.Config.CONFIG_V4_CONVERT_ACCOUNT_URL).addParams(request).enqueue(new ZTDefaultAsynCallback() {
            @Override
            public void onSuccess(ZTHttpBaseBean bean) {
                super.onSuccess(bean);
                ZTMessage message = new ZTMessage();
                // Starts as failure, so each path that doesn't finish the code-0 block reports
                // errcode -1.
                message.errcode = -1;
                try {
                    JSONObject answer = new JSONObject(bean.rawResponse);
                    if (answer.getInt("code") == 0) {
                        // Kept before accid is read. So an answer {"code":0} without accid leaves
                        // jsonObject set and accid unset, and getString throws, which reports
                        // errcode -1.
                        jsonObject = answer;
                        IZTLibBase.getUserInfo().set("accid", answer.getString("accid"));
                        // Runs before errcode becomes 0. If it throws, the login is reported as
                        // failed even though accid is already stored.
                        callback.onSuccess(ZTSDK.this, lib);
                        message.errcode = 0;
                        message.setJson_obj(answer);
                    }
                } catch (Exception e) {
                    Log.d(IZTLibBase.TAG, "convertAccount answer: " + e.getMessage());
                }
                // Sent once per answer, whether the conversion succeeded or not.
                lib.sendMessage(1, message);
            }

            @Override
            public void onServerFailure(int code, String message) {
                super.onServerFailure(code, message);
                loginFailed(lib);
            }

            @Override
            public void onNetFailure(Throwable throwable) {
                super.onNetFailure(throwable);
                loginFailed(lib);
            }
        });
    }

    /**
     * Sends errcode -1 with an empty JSON object, for both non-2xx statuses and network failures.
     */
    private static void loginFailed(IZTLibBase lib) {
        ZTMessage message = new ZTMessage();
        message.errcode = -1;
        lib.sendMessage(1, message);
    }
}
