/*
 * Stand-in for Google Play Billing (not the real library; Play's billing service cannot run here).
 * Only the types and members that as.fxtradesignals.PurchaseManager calls, under the names it calls.
 */
package com.android.billingclient.api;

public final class SkuDetails {
    private final String price;
    private final String priceCurrencyCode;

    SkuDetails(String price, String priceCurrencyCode) {
        this.price = price;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    /** The price. */
    public String a() {
        // Bare 4.99 here; the library's price includes a currency symbol.
        return price;
    }

    /** The price's currency code. */
    public String b() {
        return priceCurrencyCode;
    }
}
