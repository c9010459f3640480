/*
 * Stand-in for Google Play Billing (not the real library; Play's billing service cannot run here).
 * Only the types and members that as.fxtradesignals.PurchaseManager calls, under the names it calls.
 */
package com.android.billingclient.api;

import java.util.List;

public final class SkuDetailsParams {
    final List<String> skusList;

    private SkuDetailsParams(List<String> skusList) {
        this.skusList = skusList;
    }

    /** A new builder. */
    public static Builder d() {
        return new Builder();
    }

    public static final class Builder {
        private List<String> skusList;

        public Builder setSkusList(List<String> skusList) {
            this.skusList = skusList;
            return this;
        }

        public Builder setType(String type) {
            // The type is dropped; the stub client matches products by id alone.
            return this;
        }

        /** Builds the parameters. */
        public SkuDetailsParams a() {
            return new SkuDetailsParams(skusList);
        }
    }
}
