package com.huawei.hms.jos;

/**
 * Stand-in for the HMS games library (not the real one): the platform tells the game to leave for anti-addiction.
 */
public interface AntiAddictionCallback {
    void onExit();
}
