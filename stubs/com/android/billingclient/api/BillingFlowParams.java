/*
 * Stand-in for Google Play Billing (not the real library; Play's billing service cannot run here).
 * Only the types and members that as.fxtradesignals.PurchaseManager calls, under the names it calls.
 */
package com.android.billingclient.api;

public final class BillingFlowParams {
    private BillingFlowParams() {
    }

    /** A new builder. */
    public static Builder j() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setSkuDetails(SkuDetails skuDetails) {
            // The product is dropped; these params carry nothing, unlike the library's.
            return this;
        }

        /** Sets the obfuscated account id that goes with the purchase. */
        public Builder a(String obfuscatedAccountId) {
            return this;
        }

        /** Builds the parameters. */
        public BillingFlowParams a() {
            return new BillingFlowParams();
        }
    }
}
