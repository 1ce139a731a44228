package com.huawei.hms.support.hwid.request;

/**
 * Stand-in for the HMS account library (not the real one): what a game's ID sign-in asks for.
 */
public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new HuaweiIdAuthParams();
}
