package com.huawei.hms.support.account.result;

import org.json.JSONObject;

/**
 * Stand-in for the HMS account library (not the real one): an account, as the sign-in screen gives it. At most one is signed in.
 */
public class AuthAccount {
    public static AuthAccount signedIn;

    private final String displayName;
    private final String openId;
    private final String unionId;
    private final String accessToken;

    AuthAccount(JSONObject account) {
        displayName = account.optString("displayName");
        openId = account.optString("openId");
        unionId = account.optString("unionId");
        accessToken = account.optString("accessToken");
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
