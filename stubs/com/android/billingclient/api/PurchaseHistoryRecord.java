/*
 * Stand-in for Google Play Billing (not the real library; Play's billing service cannot run here).
 * Only the types and members that as.fxtradesignals.PurchaseManager calls, under the names it calls.
 */
package com.android.billingclient.api;

public final class PurchaseHistoryRecord {
    /**
     * Only id and time, without the library's token or signature.
     */
    private final String sku;
    private final long purchaseTime;

    PurchaseHistoryRecord(String sku, long purchaseTime) {
        this.sku = sku;
        this.purchaseTime = purchaseTime;
    }

    /** The purchase time, in milliseconds since the epoch. */
    public long b() {
        return purchaseTime;
    }

    /** The product id. */
    public String e() {
        return sku;
    }
}
