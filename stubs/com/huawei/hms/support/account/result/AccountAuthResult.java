package com.huawei.hms.support.account.result;

import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the HMS account library (not the real one): the sign-in screen's answer, {"status":{"statusCode":..},"account":{..}}. A status of 0
 * signs its account in.
 */
public class AccountAuthResult {
    private Status status;

    public AccountAuthResult fromJson(String json) throws JSONException {
        JSONObject result = new JSONObject(json);
        status = new Status(result.getJSONObject("status").getInt("statusCode"));
        if (status.getStatusCode() == 0) {
            AuthAccount.signedIn = new AuthAccount(result.getJSONObject("account"));
        }
        return this;
    }

    public Status getStatus() {
        return status;
    }
}
