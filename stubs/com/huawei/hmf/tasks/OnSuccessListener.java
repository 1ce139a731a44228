package com.huawei.hmf.tasks;

/**
 * Stand-in for the HMS task library (not the real one).
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
