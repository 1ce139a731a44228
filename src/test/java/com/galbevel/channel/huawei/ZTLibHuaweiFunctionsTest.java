/*
 * Calls the channel library's named functions through IZTLibBase.callFunction and checks the
 * what-81 messages, started activities and log lines they produce. Parameters are a string map
 * built by params, with JSON arrays passed as strings. The last test shows that platform and
 * adapter are read from user info on each call, not fixed at launch.
 */
package com.galbevel.channel.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galbevel.channel.demo.DemoCase;
import com.galbevel.channel.demo.DemoHost;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ProductInfo;
import com.quadania.mobileappsdk.common.IZTLibBase;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ZTLibHuaweiFunctionsTest extends DemoCase {

    /**
     * Takes alternating keys and values: params("productType", "2") maps productType to 2. An odd
     * count makes pairs[i + 1] throw, and a repeated key keeps its last value.
     */
    private static Map<String, String> params(String... pairs) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return params;
    }

    @Test
    public void skuDetailsListTheRequestedProducts() throws Exception {
        launch();
        // This product has 2 as its second argument, while the query below asks for productType 0.
        // Only the demo product comes back, priced 2000000 micros rather than this one's 30000000.
        IapClient.catalogue.add(new ProductInfo("vip.month", 2, "VIP", "A month of VIP", "CNY", 30000000));
        IZTLibBase.getInstance().callFunction("querySkuDetailsAsync",
                params("skus", "[\"" + DemoHost.DEMO_PRODUCT + "\",\"vip.month\"]", "productType", "0"));
        JSONObject message = last(81).getJSONObject("json");
        assertEquals("skuDetails", message.getString("type"));
        JSONArray skus = message.getJSONObject("msg").getJSONArray("skus");
        assertEquals(1, skus.length());
        assertEquals(DemoHost.DEMO_PRODUCT, skus.getJSONObject(0).getString("productId"));
        assertEquals(2000000, skus.getJSONObject(0).getLong("price_amount_micros"));
    }

    @Test
    public void paidListAddsPurchaseObjectsForSubscriptions() throws Exception {
        launch();
        // Owned purchases are kept as JSON strings; this one has kind 2 and subValid true.
        IapClient.owned.add(new JSONObject().put("productId", "vip.month").put("kind", 2).put("purchaseState", 0)
                .put("subValid", true).put("developerPayload", "5256-vip").toString());
        IZTLibBase.getInstance().callFunction("getPaidList", params("productType", "2"));
        JSONObject msg = last(81).getJSONObject("json").getJSONObject("msg");
        assertEquals("vip.month", msg.getJSONArray("productId").getString(0));
        // The purchase's subValid comes back under the key isSubValid.
        assertTrue(msg.getJSONArray("purchaseObj").getJSONObject(0).getBoolean("isSubValid"));

        // Asking for productType 0 finds nothing owned. The reply then has an empty productId
        // array and no purchaseObj key at all.
        IZTLibBase.getInstance().callFunction("getPaidList", params("productType", "0"));
        msg = last(81).getJSONObject("json").getJSONObject("msg");
        assertEquals(0, msg.getJSONArray("productId").length());
        assertFalse(msg.has("purchaseObj"));
    }

    @Test
    public void policiesOpenTheDarkChannelPages() throws Exception {
        launch();
        IZTLibBase.getInstance().callFunction("openPrivacyPolicy", Collections.<String, String>emptyMap());
        // getNextStartedActivity takes each intent off the queue, so the second call reads the
        // page opened by openUserPolicy. The null parameter map passed there is accepted too.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://policy.example/channel-privacy-dark.html", page.getDataString());
        IZTLibBase.getInstance().callFunction("openUserPolicy", null);
        assertEquals("https://policy.example/channel-license-dark.html", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void functionsTheChannelLacksDoNothing() throws Exception {
        launch();
        // Counting first sets aside the messages from launch. The count must not grow after the
        // press and both ad calls.
        int before = messages(81).size();
        DemoHost.press(activity, "realname");
        IZTLibBase.getInstance().callFunction("loadChannelAd", null);
        IZTLibBase.getInstance().callFunction("showChannelAd", null);
        DemoHost.settle();
        assertEquals(before, messages(81).size());
        // A null result also means launch itself left no started activity in the queue.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag(IZTLibBase.TAG).stream().anyMatch(item -> item.msg.contains("setAchievement")));
    }

    @Test
    public void platformAndAdapterFollowTheOverseasSetting() throws Exception {
        launch();
        assertEquals(34, IZTLibBase.getInstance().getPlatform());
        assertEquals("huawei3", IZTLibBase.getInstance().getAdapter());
        // Although set after launch, this changes both values at once: 34 and huawei3 become 135
        // and huaweioverseas2.
        IZTLibBase.getUserInfo().set("config.giant.isoverseas", "1");
        assertEquals(135, IZTLibBase.getInstance().getPlatform());
        assertEquals("huaweioverseas2", IZTLibBase.getInstance().getAdapter());
    }
}
