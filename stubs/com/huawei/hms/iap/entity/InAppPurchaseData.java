package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the HMS billing library (not the real one): one purchase, read from the JSON that the store hands out.
 */
public class InAppPurchaseData {
    private final JSONObject data;

    public InAppPurchaseData(String json) throws JSONException {
        data = new JSONObject(json);
    }

    public String getProductId() {
        return data.optString("productId");
    }

    public String getDeveloperPayload() {
        return data.optString("developerPayload");
    }

    public int getKind() {
        return data.optInt("kind");
    }

    public String getPurchaseToken() {
        return data.optString("purchaseToken");
    }

    public int getPurchaseState() {
        return data.optInt("purchaseState", -1);
    }

    public int getPurchaseType() {
        return data.optInt("purchaseType", -1);
    }

    public long getGraceExpirationTime() {
        return data.optLong("graceExpirationTime");
    }

    public boolean isSubValid() {
        return data.optBoolean("subValid");
    }
}
