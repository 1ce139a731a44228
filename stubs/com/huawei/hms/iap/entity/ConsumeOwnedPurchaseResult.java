package com.huawei.hms.iap.entity;

/**
 * Stand-in for the HMS billing library (not the real one): a purchase was consumed.
 */
public class ConsumeOwnedPurchaseResult {
}
