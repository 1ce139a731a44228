package com.huawei.hms.iap.entity;

/**
 * Stand-in for the HMS billing library (not the real one).
 */
public class OwnedPurchasesReq {
    private int priceType;

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public int getPriceType() {
        return priceType;
    }
}
