/*
 * Checks what MainActivity and the channel library do on start and through the activity lifecycle:
 * the channel instance, the what-8 and what-81 messages, which buttons are enabled, the back key,
 * relayed lifecycle calls, the update dialog and the HMS config. Each test launches through
 * DemoCase except hmsConfigComesFromAssets, which reads only what the application set up when
 * Robolectric created it.
 */
package com.galbevel.channel.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.galbevel.channel.huawei.ZTLibHuawei;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.games.BuoyClient;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.quadania.mobileappsdk.common.IZTLibBase;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class MainActivityTest extends DemoCase {

    private boolean enabled(String button) {
        return DemoHost.button(activity, button).isEnabled();
    }

    @Test
    public void startInitsTheChannelAndSetsTheButtons() throws Exception {
        launch();
        assertTrue(IZTLibBase.getInstance() instanceof ZTLibHuawei);
        assertEquals(0, last(8).getInt("errcode"));
        assertTrue(BuoyClient.shown);
        assertTrue(enabled("switch"));
        assertFalse(enabled("center"));
        assertFalse(enabled("loadad") || enabled("showad") || enabled("community"));
        assertTrue(enabled("login") && enabled("pay") && enabled("quit") && enabled("realname"));
    }

    @Test
    public void licenceCheckIsRefused() throws Exception {
        launch();
        JSONObject json = last(81).getJSONObject("json");
        assertEquals("DRMCheckResult", json.getString("type"));
        // Drm.check refuses every check with NOT_LICENSED, which is 1, yet the game's message is
        // expected to carry code -1.
        assertEquals(-1, json.getJSONObject("msg").getInt("code"));
    }

    @Test
    public void backKeyQuitsAndQuitButtonNeedsADialog() throws Exception {
        launch();
        DemoHost.press(activity, "quit");
        // The quit button alone sends no what-4 message; only the back key below does, and it also
        // finishes the activity.
        assertTrue(messages(4).isEmpty());
        DemoHost.pressBack(activity);
        assertEquals(0, last(4).getInt("errcode"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleIsRelayed() throws Exception {
        launch();
        controller.pause();
        assertFalse(BuoyClient.shown);
        controller.resume();
        assertTrue(BuoyClient.shown);
        // Request code 77 lets this relayed call be found in the joined log text below.
        shadowOf(activity).callOnActivityResult(77, 0, null);
        controller.pause().stop().restart().start().resume().pause().stop().destroy();
        StringBuilder relayed = new StringBuilder();
        // Log lines of every tag are joined, and each call is looked for with contains, so the
        // order of the relayed calls is not checked.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            relayed.append(item.msg).append('\n');
        }
        for (String call : new String[] {"onActivityResultQuadaNia,requestCode:77", "onStopQuadaNia", "onRestartQuadaNia", "onStartQuadaNia", "destroyQuadaNia"}) {
            assertTrue(call, relayed.toString().contains(call));
        }
    }

    @Test
    public void updateDialogOnlyForAnUpdate() throws Exception {
        launch();
        // AppUpdateClient.available is null after the @Before reset, so no dialog is shown. The
        // second launch must show exactly the object set here, which assertSame checks by
        // identity.
        assertNull(AppUpdateClient.dialog);
        AppUpdateClient.available = new ApkUpgradeInfo("1.31.23");
        launch();
        assertSame(AppUpdateClient.available, AppUpdateClient.dialog);
    }

    @Test
    public void hmsConfigComesFromAssets() throws Exception {
        // No launch happens here: the application object and the config overlay already exist once
        // Robolectric has created the application.
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, HuaweiMobileServicesUtil.application);
        // fromContext returns the one shared config whatever the context, so overlay is the source
        // last passed to overlayWith. get opens the file, and try-with-resources closes it.
        try (InputStream in = AGConnectServicesConfig.fromContext(app).overlay.get(app)) {
            JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertEquals("890086000300001234", json.getJSONObject("client").getString("cp_id"));
        }
    }
}
