package com.huawei.hms.support.hwid;

import android.app.Activity;

import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;

/**
 * Stand-in for the HMS account library (not the real one): the ID service is the same sign-in as the account service.
 */
public class HuaweiIdAuthManager {

    public static AccountAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new AccountAuthService(activity);
    }
}
