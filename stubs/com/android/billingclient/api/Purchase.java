/*
 * Stand-in for Google Play Billing (not the real library; Play's billing service cannot run here).
 * Only the types and members that as.fxtradesignals.PurchaseManager calls, under the names it calls.
 */
package com.android.billingclient.api;

import java.util.List;

public final class Purchase {
    private final String sku;
    private final String orderId;
    private final long purchaseTime;
    private final String purchaseToken;
    /**
     * The stub client sets this on the same object, whereas a library Purchase never changes once
     * made.
     */
    boolean acknowledged;

    public Purchase(String sku, String orderId, long purchaseTime, String purchaseToken) {
        this.sku = sku;
        this.orderId = orderId;
        this.purchaseTime = purchaseTime;
        this.purchaseToken = purchaseToken;
    }

    /** The order id. */
    public String a() {
        return orderId;
    }

    /** The purchase time, in milliseconds since the epoch. */
    public long c() {
        return purchaseTime;
    }

    /** The purchase token. */
    public String d() {
        return purchaseToken;
    }

    /** The product id. */
    public String f() {
        return sku;
    }

    /** Whether the purchase is acknowledged. */
    public boolean g() {
        return acknowledged;
    }

    public static final class PurchasesResult {
        private final List<Purchase> purchases;

        PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        /** The purchases. */
        public List<Purchase> a() {
            return purchases;
        }
    }
}
