package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the HMS billing client (not the real one): a store with a product catalogue and
 * the player's owned purchases, as JSON purchase data. The pay screen answers unpaid (60000);
 * only a test may set paid, and then the purchase is made and owned.
 */
public class IapClient {
    public static final int ORDER_STATE_CANCEL = 60000;
    public static final int ORDER_PRODUCT_OWNED = 60051;
    public static final int ORDER_STATE_FAILED = -1;

    public static final List<ProductInfo> catalogue = new ArrayList<>();
    public static final List<String> owned = new ArrayList<>();
    public static boolean paid = false;
    private static PurchaseIntentReq pending;

    private final Activity activity;

    IapClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * Unlike the HMS client, which asks the store's server and can fail, this answers at once from
     * the static catalogue with return code 0, keeping only products whose price type and id both
     * match the request.
     */
    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        List<ProductInfo> products = new ArrayList<>();
        for (ProductInfo product : catalogue) {
            if (product.getPriceType() == req.getPriceType() && req.getProductIds().contains(product.getProductId())) {
                products.add(product);
            }
        }
        return Task.forResult(new ProductInfoResult(0, "success", products));
    }

    /**
     * A product of the catalogue gets a status that resolves to the pay screen.
     */
    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        for (ProductInfo product : catalogue) {
            if (product.getProductId().equals(req.getProductId()) && product.getPriceType() == req.getPriceType()) {
                pending = req;
                Intent payScreen = new Intent("com.huawei.hms.iap.stub.PAY").setPackage(activity.getPackageName())
                        .putExtra("productId", req.getProductId());
                return Task.forResult(new PurchaseIntentResult(new Status(0, payScreen)));
            }
        }
        return Task.forException(new IapApiException(new Status(ORDER_STATE_FAILED)));
    }

    /**
     * The HMS client reads the outcome from the pay screen's result intent; this stub ignores
     * data, takes the request saved by createPurchaseIntent and clears it, and reports a cancel
     * (60000) unless a test has set paid.
     */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        PurchaseIntentReq req = pending;
        pending = null;
        if (!paid || req == null) {
            return new PurchaseResultInfo(ORDER_STATE_CANCEL, null, null);
        }
        for (String purchase : owned) {
            if (req.getProductId().equals(read(purchase).getProductId())) {
                return new PurchaseResultInfo(ORDER_PRODUCT_OWNED, null, null);
            }
        }
        try {
            JSONObject purchase = new JSONObject();
            purchase.put("productId", req.getProductId());
            purchase.put("developerPayload", req.getDeveloperPayload());
            purchase.put("kind", req.getPriceType());
            purchase.put("purchaseToken", UUID.randomUUID().toString());
            purchase.put("purchaseState", 0);
            purchase.put("purchaseTime", System.currentTimeMillis());
            purchase.put("subValid", req.getPriceType() == 2);
            String json = purchase.toString();
            owned.add(json);
            return new PurchaseResultInfo(0, json, sign(json));
        } catch (Exception e) {
            return new PurchaseResultInfo(ORDER_STATE_FAILED, null, null);
        }
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> data = new ArrayList<>();
        List<String> signatures = new ArrayList<>();
        for (String purchase : owned) {
            if (read(purchase).getKind() == req.getPriceType()) {
                data.add(purchase);
                signatures.add(sign(purchase));
            }
        }
        return Task.forResult(new OwnedPurchasesResult(data, signatures));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        for (String purchase : owned) {
            if (read(purchase).getPurchaseToken().equals(req.getPurchaseToken())) {
                owned.remove(purchase);
                return Task.forResult(new ConsumeOwnedPurchaseResult());
            }
        }
        return Task.forException(new IapApiException(new Status(ORDER_STATE_FAILED)));
    }

    private static InAppPurchaseData read(String purchase) {
        try {
            return new InAppPurchaseData(purchase);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The store's signature of purchase data: its SHA-256 digest in Base64.
     */
    private static String sign(String purchase) {
        // HMS signs purchase data with an RSA private key (SHA256WithRSA) that the app checks with
        // its public key; this unkeyed digest would fail such a check.
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(purchase.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
