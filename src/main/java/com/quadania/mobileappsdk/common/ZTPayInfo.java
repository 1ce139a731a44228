package com.quadania.mobileappsdk.common;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * What the game pays for. The values are kept under the names the SDK server's order request
 * takes; the order id is set from the server's answer.
 */
public class ZTPayInfo {
    final Map<String, Object> params = new HashMap<>();

    public void setProductId(String productId) {
        params.put("product_id", productId);
    }

    public String getProductId() {
        return (String) params.get("product_id");
    }

    public void setOpenid(String openid) {
        params.put("openid", openid);
    }

    public void setZoneId(String zoneId) {
        params.put("zone_id", zoneId);
    }

    public void setProductName(String productName) {
        params.put("product_name", productName);
    }

    public void setMoneyName(String moneyName) {
        params.put("money_name", moneyName);
    }

    public void setAmount(int amount) {
        params.put("amount", amount);
    }

    public void setCharName(String charName) {
        params.put("char_name", charName);
    }

    public void setExchangeRatio(int exchangeRatio) {
        params.put("exchange_ratio", exchangeRatio);
    }

    public void setExtra(String extra) {
        params.put("extra", extra);
    }

    public String getExtra() {
        return (String) params.get("extra");
    }

    /**
     * The extra parsed as a JSON object, or null when it is missing or not JSON.
     */
    public JSONObject getJsonExtra() {
        try {
            return new JSONObject(getExtra());
        } catch (Exception e) {
            return null;
        }
    }

    public void setOrderId(String orderId) {
        params.put("order_id", orderId);
    }

    public String getOrderId() {
        return (String) params.get("order_id");
    }
}
