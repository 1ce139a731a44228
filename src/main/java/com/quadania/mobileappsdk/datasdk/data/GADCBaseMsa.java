/*
 * Obtains the device OAID through the MSA SDK and supplies it to the data SDK as a one-entry map.
 * agreePrivacy starts the SDK. Its asynchronous callback stores a non-empty OAID in
 * GADCPreferences and reports event "1001" with the support flag. build() reads whatever value is
 * stored there, so it only sees a new OAID after that callback has run.
 */
package com.quadania.mobileappsdk.datasdk.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.quadania.mobileappsdk.datasdk.api.GADCSDKApi;
import com.quadania.mobileappsdk.datasdk.internal.GADCHashMap;
import com.quadania.mobileappsdk.datasdk.internal.GADCPreferences;

import org.json.JSONObject;

/**
 * OAID厂商配置
 * <p>
 * 见OAID MsaSdk的说明文档
 */
public class GADCBaseMsa extends GADCIData {

    public GADCBaseMsa(Context context) {
        super(context);
    }

    /**
     * Returns the InitSdk result code, which is only logged; the OAID itself arrives later through
     * OnSupport.
     */
    private static int CallFromReflect(final Context cxt) {
        int ret = MdidSdkHelper.InitSdk(cxt, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                if (supplier != null) {
                    String oaid = supplier.getOAID();
                    Log.d("GiantSdkDC", "GADCBaseMsa-oaid : " + oaid);
                    if (!TextUtils.isEmpty(oaid)) {
                        GADCPreferences.saveOAId(cxt, oaid);
                    }
                }

                // Called even when supplier is null or the OAID is empty, so each OnSupport call
                // reports one event.
                logEvent1001(cxt, isSupport);
            }
        });
        Log.d("GiantSdkDC", "GADCBaseMsa-return value: " + ret);
        return ret;
    }

    public static void agreePrivacy(Context context) {
        Log.d("GiantSdkDC", "GADCBaseMsa-agreePrivacy : ");
        CallFromReflect(context);
    }

    /**
     * Only logs; the SDK is not started until agreePrivacy is called.
     */
    public static void initEntry(Context context) {
        Log.d("GiantSdkDC", "GADCBaseMsa-initEntry : ");
    }

    private static void logEvent1001(Context context, boolean isSupport) {
        try {
            Log.d("GiantSdkDC", "GADCBaseMsa-logEvent1001 : " + isSupport);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("init_type", "oaid");
            jsonObject.put("isSupport", isSupport ? "1" : "0");
            // isSupport is sent as "1" or "0" inside JSON text, e.g.
            // {"init_type":"oaid","isSupport":"1"}; any failure is printed and swallowed.
            GADCSDKApi.instance(context).event("1001", jsonObject.toString(), 0, true);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public GADCHashMap build() {
        // Cleared first so each build() returns only the current oaid entry.
        dataMap.clear();

        try {
            String oaId = GADCPreferences.getOAId(context);
            dataMap.put("oaid", oaId);
        } catch (Throwable ignore) {
        }

        return dataMap;
    }
}
