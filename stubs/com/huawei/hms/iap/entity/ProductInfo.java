package com.huawei.hms.iap.entity;

import java.util.Locale;

/**
 * Stand-in for the HMS billing library (not the real one): a product of the store's catalogue.
 */
public class ProductInfo {
    private final String productId;
    private final int priceType;
    private final String productName;
    private final String productDesc;
    private final String currency;
    private final long microsPrice;

    public ProductInfo(String productId, int priceType, String productName, String productDesc, String currency, long microsPrice) {
        this.productId = productId;
        this.priceType = priceType;
        this.productName = productName;
        this.productDesc = productDesc;
        this.currency = currency;
        this.microsPrice = microsPrice;
    }

    public String getProductId() {
        return productId;
    }

    public int getPriceType() {
        return priceType;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getCurrency() {
        return currency;
    }

    public long getMicrosPrice() {
        return microsPrice;
    }

    public String getPrice() {
        return String.format(Locale.ROOT, "%s %.2f", currency, microsPrice / 1e6);
    }

    /**
     * The store sells at list price, so the original price is the price.
     */
    public long getOriginalMicroPrice() {
        return microsPrice;
    }

    public String getOriginalLocalPrice() {
        return getPrice();
    }
}
