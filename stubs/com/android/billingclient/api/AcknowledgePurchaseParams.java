/*
 * Stand-in for Google Play Billing (not the real library; Play's billing service cannot run here).
 * Only the types and members that as.fxtradesignals.PurchaseManager calls, under the names it calls.
 */
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
    final String purchaseToken;

    private AcknowledgePurchaseParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    /** A new builder. */
    public static Builder b() {
        return new Builder();
    }

    public static final class Builder {
        private String purchaseToken;

        /** Sets the token of the purchase to acknowledge. */
        public Builder a(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /** Builds the parameters. */
        public AcknowledgePurchaseParams a() {
            // Builds with no token set, where the library's builder throws.
            return new AcknowledgePurchaseParams(purchaseToken);
        }
    }
}
