package com.huawei.hmf.tasks;

/**
 * Stand-in for the HMS task library (not the real one).
 */
public interface OnFailureListener {
    void onFailure(Exception e);
}
