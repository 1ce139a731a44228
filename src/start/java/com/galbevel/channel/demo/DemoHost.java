package com.galbevel.channel.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ProductInfo;
import com.quadania.sdkserver.SdkServer;

import java.io.InputStream;
import java.util.Properties;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's part around the demo, for the start and the tests: the SDK server stand-in, Android
 * launching MainActivity, and the phone's HMS answering the screens that the app starts.
 */
public final class DemoHost {
    public static final int SIGN_IN_REQUEST = 3000;
    public static final int PAY_REQUEST = 3001;
    /** The product that the demo's pay button buys, in the store stand-in's catalogue. */
    public static final String DEMO_PRODUCT = "susho04ww00077ho01usd01";

    /**
     * Starts the SDK server stand-in where the SDK config points, puts the demo's product in the
     * store and has Android launch MainActivity.
     */
    public static ActivityController<MainActivity> launch() throws Exception {
        Properties config = new Properties();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("ztsdk_config.properties")) {
            config.load(in);
        }
        SdkServer.start(config.getProperty("server"));
        if (IapClient.catalogue.isEmpty()) {
            IapClient.catalogue.add(new ProductInfo(DEMO_PRODUCT, 0, "红领巾", "红领巾", "CNY", 2000000));
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller;
    }

    /**
     * Runs the main thread until the app's requests have been answered and it has been quiet for
     * a while.
     */
    public static void settle() throws InterruptedException {
        int quiet = 0;
        int seen = -1;
        for (int i = 0; i < 500 && quiet < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            int now = SdkServer.requests.size();
            quiet = now == seen && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            seen = now;
        }
    }

    /** The demo screen's button of that name, as in the layout's quadania_test_btn_ ids. */
    public static View button(Activity activity, String button) {
        return activity.findViewById(activity.getResources().getIdentifier("quadania_test_btn_" + button, "id",
                activity.getPackageName()));
    }

    public static void press(Activity activity, String button) throws InterruptedException {
        View view = button(activity, button);
        if (!view.isEnabled()) {
            System.out.println("[host] " + button + " is disabled");
            return;
        }
        view.performClick();
        settle();
    }

    public static void pressBack(Activity activity) throws InterruptedException {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /**
     * Answers the screens that the app started: the sign-in screen with the account, or cancelled
     * without one; the pay screen as the billing stand-in decides.
     */
    public static void answerScreens(Activity activity, String account) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        for (ShadowActivity.IntentForResult started; (started = shadow.getNextStartedActivityForResult()) != null; ) {
            Intent answer = null;
            if (started.requestCode == SIGN_IN_REQUEST && account != null) {
                answer = signInAnswer(0, account);
            } else if (started.requestCode == PAY_REQUEST) {
                answer = new Intent();
            }
            shadow.receiveResult(started.intent, answer == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
            settle();
        }
    }

    public static Intent signInAnswer(int statusCode, String account) throws Exception {
        JSONObject result = new JSONObject()
                .put("status", new JSONObject().put("statusCode", statusCode))
                .put("account", new JSONObject().put("displayName", account).put("openId", "open-" + account)
                        .put("unionId", "union-" + account).put("accessToken", "token-" + account));
        return new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", result.toString());
    }
}
