package com.huawei.hms.support.account.service;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

/**
 * Stand-in for the HMS account library (not the real one): signs the one account in and out.
 */
public class AccountAuthService {
    public static final int NOT_SIGNED_IN = 2001;

    private final Activity activity;

    public AccountAuthService(Activity activity) {
        this.activity = activity;
    }

    public Task<AuthAccount> silentSignIn() {
        AuthAccount account = AuthAccount.signedIn;
        return account != null ? Task.forResult(account) : Task.<AuthAccount>forException(new ApiException(new Status(NOT_SIGNED_IN)));
    }

    /**
     * The sign-in screen. Its answer carries HUAWEIID_SIGNIN_RESULT, read by AccountAuthResult.
     */
    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.stub.SIGN_IN").setPackage(activity.getPackageName());
    }

    public Task<Void> signOut() {
        AuthAccount.signedIn = null;
        return Task.forResult(null);
    }
}
