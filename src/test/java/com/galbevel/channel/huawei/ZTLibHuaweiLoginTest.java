/*
 * Drives the login button and sign-in screen through DemoHost, then checks the what-1 and what-7
 * messages, user info and the requests sent to SdkServer. A normal login sends the signed-in
 * player to /account/convert and hands the game an account id built from the player id. With
 * config.login.third set, the player itself goes to the game and no convert request is made.
 * Switching account and the anti-addiction exit both sign out.
 */
package com.galbevel.channel.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galbevel.channel.demo.DemoCase;
import com.galbevel.channel.demo.DemoHost;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.support.account.result.AuthAccount;
import com.quadania.mobileappsdk.common.IZTLibBase;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class ZTLibHuaweiLoginTest extends DemoCase {

    @Test
    public void loginConvertsThePlayerIntoAnAccount() throws Exception {
        launch();
        DemoHost.press(activity, "login");
        // peek leaves the request-code-3000 screen in the queue, so answerScreens below can still
        // answer it.
        assertEquals(3000, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
        DemoHost.answerScreens(activity, "alice");

        // The player id is "open-" plus the account name. The account id in the message and in
        // user info adds "hw-" in front of it.
        JSONObject convert = requests("/account/convert").get(0);
        // The sign must be sent as a single line.
        assertFalse(convert.getString("sign").contains("\n"));
        assertEquals("890086000300001234", convert.getString("cp_id"));
        assertEquals("open-alice", convert.getString("player_id"));
        JSONObject login = last(1);
        assertEquals(0, login.getInt("errcode"));
        assertEquals("hw-open-alice", login.getJSONObject("json").getString("accid"));
        assertEquals("hw-open-alice", new JSONObject(IZTLibBase.getUserInfo().get("entity")).getString("accid"));
        // The sign handed to the game is also kept in user info.
        assertEquals(login.getJSONObject("json").getString("sign"), IZTLibBase.getUserInfo().get("sign"));
        assertTrue(IZTLibBase.getInstance().isLogined());

        // When already signed in, a second press starts no sign-in screen but still sends a second
        // what-1 message.
        DemoHost.press(activity, "login");
        assertNull("signed in: no sign-in screen", shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(2, messages(1).size());
    }

    @Test
    public void cancelledOrRefusedSignInFailsLogin() throws Exception {
        launch();
        // A null account answers the screen without signing in, which gives the first errcode -1.
        login(null);
        DemoHost.press(activity, "login");
        // Result code 0 is Activity.RESULT_CANCELED. With it this second attempt also fails, and
        // no convert request is ever sent.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 0, DemoHost.signInAnswer(1, "bob"));
        DemoHost.settle();
        List<JSONObject> logins = messages(1);
        assertEquals(2, logins.size());
        assertEquals(-1, logins.get(0).getInt("errcode"));
        assertEquals(-1, logins.get(1).getInt("errcode"));
        assertFalse(IZTLibBase.getInstance().isLogined());
        assertTrue(requests("/account/convert").isEmpty());
    }

    @Test
    public void thirdLoginHandsThePlayerToTheGame() throws Exception {
        launch();
        // Set after launch and before the press, so it takes effect during this login.
        IZTLibBase.getUserInfo().set("config.login.third", "1");
        login("carol");
        JSONObject player = last(1).getJSONObject("json");
        assertEquals("open-carol", player.getString("playerId"));
        assertTrue(player.getString("playerSign").length() > 0);
        assertTrue(requests("/account/convert").isEmpty());
    }

    @Test
    public void roleReportsReachTheDataServer() throws Exception {
        launch();
        login("dave");
        for (String event : new String[] {"role_login", "role_create", "role_level_up"}) {
            // The event's data field is itself a JSON string, so it is parsed again here. The
            // event id serves as the assertion message, so a failure names the report.
            JSONObject report = new JSONObject(dataEvent(event).getString("data"));
            assertEquals(event, "123", report.getString("role_id"));
            assertEquals("roleName", report.getString("role_name"));
            assertEquals("12", report.getString("role_level"));
            assertEquals("hw-open-dave", report.getString("accid"));
        }
    }

    @Test
    public void switchAndAntiAddictionExitSignOut() throws Exception {
        launch();
        login("erin");
        DemoHost.press(activity, "switch");
        assertEquals(0, last(7).getInt("errcode"));
        assertFalse(IZTLibBase.getInstance().isLogined());
        // Switching also clears the signed-in account held in AuthAccount.
        assertNull(AuthAccount.signedIn);

        login("erin");
        assertTrue(IZTLibBase.getInstance().isLogined());
        // Calls the exit callback kept in JosAppsClient.antiAddiction directly. It sends a second
        // what-7 message and clears accid from user info.
        JosAppsClient.antiAddiction.onExit();
        assertEquals(2, messages(7).size());
        assertNull(IZTLibBase.getUserInfo().get("accid"));
    }
}
