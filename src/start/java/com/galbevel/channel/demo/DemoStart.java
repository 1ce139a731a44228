package com.galbevel.channel.demo;

import android.provider.Settings;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the demo (not a test; the default test run leaves it out): the SDK server stand-in,
 * MainActivity through ZTApplication, the buttons named in -Dbuttons pressed in order with the
 * screens answered for the account in -Daccount, then the back key. Log lines, SDK messages (tag
 * "giant") and the server's requests are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoStart {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        // The device's Android id, which a phone has and the OAID stand-in hands on.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                Long.toHexString(new Random().nextLong()));
        MainActivity activity = DemoHost.launch().get();
        for (String button : System.getProperty("buttons", "").split(",")) {
            if (!button.isEmpty()) {
                System.out.println("[host] press " + button);
                DemoHost.press(activity, button);
                DemoHost.answerScreens(activity, System.getProperty("account", "player"));
            }
        }
        System.out.println("[host] press back");
        DemoHost.pressBack(activity);
        System.out.println("[host] finished: " + activity.isFinishing());
    }
}
