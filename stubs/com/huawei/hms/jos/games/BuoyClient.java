package com.huawei.hms.jos.games;

/**
 * Stand-in for the HMS games library (not the real one): the float window, shown or hidden.
 */
public class BuoyClient {
    public static boolean shown;

    public void showFloatWindow() {
        shown = true;
    }

    public void hideFloatWindow() {
        shown = false;
    }
}
