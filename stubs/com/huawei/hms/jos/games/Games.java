package com.huawei.hms.jos.games;

import android.app.Activity;

/**
 * Stand-in for the HMS games library (not the real one).
 */
public class Games {

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }

    public static BuoyClient getBuoyClient(Activity activity) {
        return new BuoyClient();
    }
}
