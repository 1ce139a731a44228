/*
 * Base for the Robolectric tests. The @Before method resets the static state that the SDK
 * libraries and the request recorder keep. launch and login drive the demo through DemoHost, and
 * the static readers turn what a run left behind into JSON. messages and last parse log lines
 * tagged "giant" with MESSAGE, while requests and dataEvent split each recorded SdkServer request
 * into path and body. Subclasses call launch before anything that reads activity or controller.
 */
package com.galbevel.channel.demo;

import static org.junit.Assert.assertFalse;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.games.BuoyClient;
import com.huawei.hms.support.account.result.AuthAccount;
import com.quadania.sdkserver.SdkServer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs the demo as DemoHost starts it, and reads what the game saw: the SDK messages that
 * MainActivity logs, and the requests that reached the SDK server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DemoCase {
    /**
     * Groups are what (digits), errorcode (may be negative) and the rest as json. DOTALL lets the
     * json span lines, and matches() needs the whole log message to fit.
     */
    private static final Pattern MESSAGE = Pattern.compile("回调返回：what:(\\d+) errorcode:(-?\\d+) json:(.*)", Pattern.DOTALL);

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /**
     * These are static fields, so without this reset a value left by one test, such as
     * IapClient.paid or a recorded request, could carry into the next test run in the same class
     * loader.
     */
    @Before
    public void clearStandIns() {
        IapClient.catalogue.clear();
        IapClient.owned.clear();
        IapClient.paid = false;
        AuthAccount.signedIn = null;
        BuoyClient.shown = false;
        AppUpdateClient.available = null;
        AppUpdateClient.dialog = null;
        SdkServer.requests.clear();
    }

    /**
     * Replaces both fields on each call, so a test that launches twice reads the second activity
     * and controller.
     */
    protected MainActivity launch() throws Exception {
        controller = DemoHost.launch();
        activity = controller.get();
        return activity;
    }

    protected void login(String account) throws Exception {
        DemoHost.press(activity, "login");
        DemoHost.answerScreens(activity, account);
    }

    /** The messages of that what, oldest first, each as {"errcode":..,"json":..}. */
    protected static List<JSONObject> messages(int what) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        // Log order is kept, so found runs oldest first. A tagged line that does not match is
        // skipped, but a matching line whose json part is not a JSON object makes the JSONObject
        // constructor throw. Example: a line with what 3, errorcode -1 and json {} becomes
        // {"errcode":-1,"json":{}} in messages(3).
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("giant")) {
            Matcher m = MESSAGE.matcher(item.msg);
            if (m.matches() && Integer.parseInt(m.group(1)) == what) {
                found.add(new JSONObject().put("errcode", Integer.parseInt(m.group(2))).put("json", new JSONObject(m.group(3))));
            }
        }
        return found;
    }

    protected static JSONObject last(int what) throws Exception {
        List<JSONObject> found = messages(what);
        // Fails the test with the what in its text rather than throwing on an empty list.
        assertFalse("no message " + what, found.isEmpty());
        return found.get(found.size() - 1);
    }

    /** The first data event of that id that reached the data server. */
    protected static JSONObject dataEvent(String eventId) throws Exception {
        for (JSONObject event : requests("/data/event")) {
            if (eventId.equals(event.getString("event_id"))) {
                return event;
            }
        }
        throw new AssertionError("no event " + eventId);
    }

    /** The bodies of the requests whose path contains part. */
    protected static List<JSONObject> requests(String part) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        // Each recorded request is "<path> <body>", and the loop iterates a snapshot of the list.
        // The path is matched with contains, so "/service/notify/" also finds
        // "/order/service/notify/huawei3/5256". A request with no space makes substring(0, -1)
        // throw.
        for (String request : new ArrayList<>(SdkServer.requests)) {
            int space = request.indexOf(' ');
            if (request.substring(0, space).contains(part)) {
                found.add(new JSONObject(request.substring(space + 1)));
            }
        }
        return found;
    }
}
