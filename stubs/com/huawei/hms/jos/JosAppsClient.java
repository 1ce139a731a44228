package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

/**
 * Stand-in for the HMS games library (not the real one): init succeeds and keeps the anti-addiction callback, which the host calls.
 */
public class JosAppsClient {
    public static AntiAddictionCallback antiAddiction;

    public Task<Void> init(AppParams params) {
        antiAddiction = params.callback;
        return Task.forResult(null);
    }
}
