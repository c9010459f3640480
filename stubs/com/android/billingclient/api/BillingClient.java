/*
 * Stand-in for Google Play Billing (not the real library; Play's billing service cannot run here).
 * Only the types and members that as.fxtradesignals.PurchaseManager calls, under the names it calls.
 * It answers unpaid: the connection sets up, nothing is owned, the purchase flow ends without
 * payment. Only a test's own call to setOwnedPurchaseForTest makes it report a bought product.
 * Callbacks arrive on the main thread, as the real client delivers them.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BillingClient {
    /** The products this app sells: product id, price, currency. */
    private static final String[][] CATALOGUE = {{"remove_ads", "4.99", "USD"}};

    private static Purchase ownedPurchase;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /** For tests only: the purchase the stand-in then reports as owned, or null for none. */
    public static void setOwnedPurchaseForTest(Purchase purchase) {
        ownedPurchase = purchase;
    }

    public static Builder newBuilder(Context context) {
        // The context is not kept, unlike the library's builder.
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        // Always answers OK and never calls onBillingServiceDisconnected, where the library
        // reports real setup failures and lost connections.
        mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    /** The purchases owned, of the given type. */
    public Purchase.PurchasesResult a(String skuType) {
        // The type is ignored and the result has no response code, unlike the library's purchase
        // query.
        List<Purchase> purchases = new ArrayList<>();
        if (ownedPurchase != null) {
            purchases.add(ownedPurchase);
        }
        return new Purchase.PurchasesResult(purchases);
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        List<PurchaseHistoryRecord> history = new ArrayList<>();
        if (ownedPurchase != null) {
            history.add(new PurchaseHistoryRecord(ownedPurchase.f(), ownedPurchase.c()));
        }
        mainHandler.post(() -> listener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), history));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String[] product : CATALOGUE) {
            if (params.skusList.contains(product[0])) {
                details.add(new SkuDetails(product[1], product[2]));
            }
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    /** The flow ends without payment: the user leaves it unpaid. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No purchase screen opens and the params are ignored; every flow ends USER_CANCELED.
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                new BillingResult(BillingResponseCode.USER_CANCELED), Collections.emptyList()));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        int responseCode = BillingResponseCode.ITEM_NOT_OWNED;
        if (ownedPurchase != null && ownedPurchase.d().equals(params.purchaseToken)) {
            ownedPurchase.acknowledged = true;
            responseCode = BillingResponseCode.OK;
        }
        BillingResult result = new BillingResult(responseCode);
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Enables pending purchases. */
        public Builder b() {
            return this;
        }

        /** Builds the client. */
        public BillingClient a() {
            // Builds with no listener set, where the library throws.
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int USER_CANCELED = 1;
        public static final int OK = 0;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }
}
