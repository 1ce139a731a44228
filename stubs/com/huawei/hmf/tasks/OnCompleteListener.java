package com.huawei.hmf.tasks;

/**
 * Stand-in for the HMS task library (not the real one).
 */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
