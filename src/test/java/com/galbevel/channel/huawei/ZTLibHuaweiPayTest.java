/*
 * Covers the pay flow. Pressing pay sends an order request to SdkServer and starts the pay screen;
 * on a paid purchase, a notify request with the purchase is posted before a what-3 message tells
 * the game the result. IapClient.paid decides whether the pay screen answers paid. IapClient.owned
 * holds purchases as JSON strings, and launch replays them as notify requests without adding a
 * what-3 message.
 */
package com.galbevel.channel.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galbevel.channel.demo.DemoCase;
import com.galbevel.channel.demo.DemoHost;
import com.huawei.hms.iap.IapClient;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTPayInfo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;

public class ZTLibHuaweiPayTest extends DemoCase {

    /**
     * Builds an owned purchase of the demo product. For example, purchase("5256-x", 0, 0) has
     * developerPayload 5256-x, purchaseToken token-5256-x, kind 0 and purchaseState 0.
     */
    private static String purchase(String order, int kind, int state) throws Exception {
        return new JSONObject().put("productId", DemoHost.DEMO_PRODUCT).put("developerPayload", order).put("kind", kind)
                .put("purchaseToken", "token-" + order).put("purchaseState", state).toString();
    }

    private void pay() throws Exception {
        DemoHost.press(activity, "pay");
        DemoHost.answerScreens(activity, null);
    }

    @Test
    public void unpaidPayScreenFailsThePay() throws Exception {
        launch();
        DemoHost.press(activity, "pay");
        JSONObject order = requests("/order").get(0);
        assertEquals(DemoHost.DEMO_PRODUCT, order.getString("product_id"));
        assertEquals("5256", order.getString("game_id"));
        // The order id is set before the pay screen opens and starts with the game id 5256.
        assertTrue(IZTLibBase.getInstance().getPayInfo().getOrderId().startsWith("5256-"));
        // IapClient.paid is false after the @Before reset, so this screen answers unpaid, the pay
        // fails and no notify is sent.
        assertEquals(3001, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
        DemoHost.answerScreens(activity, null);
        assertEquals(-1, last(3).getInt("errcode"));
        assertTrue(requests("/service/notify/").isEmpty());
    }

    @Test
    public void paidPurchaseIsVerifiedAndConsumed() throws Exception {
        IapClient.paid = true;
        launch();
        pay();
        // The notify path carries the adapter and game id. Nothing is owned at launch, so this
        // single request is the pay's own.
        List<JSONObject> notifies = requests("/order/service/notify/huawei3/5256");
        assertEquals(1, notifies.size());
        assertEquals(IZTLibBase.getInstance().getPayInfo().getOrderId(), notifies.get(0).getString("order_id"));
        assertEquals(0, last(3).getInt("errcode"));
        // Once verified, the purchase is consumed and leaves owned.
        assertTrue(IapClient.owned.isEmpty());
    }

    @Test
    public void emptyOrderIdStartsNoPurchase() throws Exception {
        launch();
        pay();
        ZTLibHuawei lib = (ZTLibHuawei) IZTLibBase.getInstance();
        // A pay has already run and failed once. With an empty order id, postPayQuadaNia starts no
        // pay screen and adds no what-3 message.
        lib.getPayInfo().setOrderId("");
        lib.postPayQuadaNia();
        DemoHost.settle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(1, messages(3).size());
    }

    @Test
    public void ownedProductFailsThePayAndReplaysPurchases() throws Exception {
        IapClient.paid = true;
        IapClient.owned.add(purchase("5256-unknown", 0, 0));
        launch();
        // The owned purchase is replayed at launch, which gives one notify before any pay.
        assertEquals(1, requests("/service/notify/").size());
        pay();
        assertEquals(-1, last(3).getInt("errcode"));
        // The pay fails and the owned purchase is replayed once more, yet it stays in owned.
        assertEquals(2, requests("/service/notify/").size());
        assertEquals(1, IapClient.owned.size());
    }

    @Test
    public void failedOrderFailsThePay() throws Exception {
        launch();
        // With nothing set in ZTPayInfo, the pay fails before any pay screen starts.
        IZTLibBase.getInstance().payQuadaNia(new ZTPayInfo());
        DemoHost.settle();
        assertEquals(-1, last(3).getInt("errcode"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void replayVerifiesOwnedPurchasesSilently() throws Exception {
        IapClient.paid = true;
        launch();
        pay();
        // signtureData is the purchase data sent with the notify, so adding it to owned makes that
        // same purchase owned again.
        String paid = requests("/service/notify/").get(0).getString("signtureData");
        String nonConsumable = purchase("5256-other", 1, 0);
        String pending = purchase("5256-pending", 0, 1);
        IapClient.owned.add(paid);
        IapClient.owned.add(nonConsumable);
        IapClient.owned.add(pending);

        // The second launch replays owned purchases. The repeated paid one and the kind-1 one are
        // notified, but the pending one (purchaseState 1) is not, which makes three notifies in
        // all.
        launch();
        List<JSONObject> notifies = requests("/service/notify/");
        assertEquals(3, notifies.size());
        // The two replays are compared as a set, since their order is not fixed by the test.
        Set<String> replayed = new HashSet<>(Arrays.asList(notifies.get(1).getString("order_id"),
                notifies.get(2).getString("order_id")));
        assertEquals(new HashSet<>(Arrays.asList(new JSONObject(paid).getString("developerPayload"), "5256-other")), replayed);
        // Only the repeated purchase is removed from owned; the kind-1 and pending ones stay.
        assertFalse("a repeated notify (255) still consumes", IapClient.owned.contains(paid));
        assertTrue(IapClient.owned.contains(nonConsumable) && IapClient.owned.contains(pending));
        // The replay sends no what-3 message, so only the pay's own remains.
        assertEquals(1, messages(3).size());
    }

    @Test
    public void overseasAdapterGoesIntoTheNotifyUrl() throws Exception {
        IapClient.paid = true;
        launch();
        // Set after launch, so the adapter is read when the notify is sent, which puts
        // huaweioverseas2 in the path.
        IZTLibBase.getUserInfo().set("config.giant.isoverseas", "1");
        pay();
        assertEquals(1, requests("/order/service/notify/huaweioverseas2/5256").size());
        assertEquals(0, last(3).getInt("errcode"));
    }
}
