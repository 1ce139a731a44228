/*
 * Runs a DRM licence check through the Drm library and reports the outcome to the SDK. check
 * passes the developer id, public key and app id to Drm.check. Its callback maps success to 0 and
 * a failure with a reason to -1. sendCheckResultMsg wraps that code in a JSON message sent as 81
 * through IZTLibBase, so the SDK singleton must already exist.
 */
package com.galbevel.channel.hwhuawei.drm;

import android.app.Activity;
import android.util.Log;

import com.huawei.android.sdk.drm.Drm;
import com.huawei.android.sdk.drm.DrmCheckCallback;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTMessage;

import org.json.JSONObject;

public final class HWDRM {

    public static void check(final Activity activity, String developId, String drmPublicKey, String giantAppId) {
        Drm.check(activity, developId, drmPublicKey, giantAppId, new DrmCheckCallback() {

            public void onCheckSuccess() {
                Log.e("HWFRMCheckResult", 0+"");
                sendCheckResultMsg(0);
            }

            public void onCheckFailed(int i) {

            }

            public void onCheckFailed(int resultCode, String reason) {
                Log.e("HWFRMCheckResult", "code"+resultCode);
                sendCheckResultMsg(-1);
            }
        });
    }
    private static void sendCheckResultMsg(int errCode){
        // For success this builds {"type":"DRMCheckResult","msg":{"code":0}}. The message errcode
        // is 0 either way, so receivers read the result from msg.code.
        JSONObject jsonObject = new JSONObject();
        JSONObject msg = new JSONObject();
        try {
            msg.put("code",errCode);
            jsonObject.put("type", "DRMCheckResult");
            jsonObject.put("msg", msg);
            ZTMessage ztMessage = new ZTMessage();
            ztMessage.errcode = 0;
            ztMessage.setJson_obj(jsonObject);
            IZTLibBase.getInstance().sendMessage(81, ztMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
