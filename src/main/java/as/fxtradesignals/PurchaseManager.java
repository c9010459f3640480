/*
 * Tracks one one-time in-app product through the Play Billing client and keeps its purchase state
 * in two fields and in Preferences. The constructor builds a client with this object as both
 * purchase and connection listener, then starts connecting. Once setup succeeds, the current
 * purchases, or failing that the purchase history, decide whether the upgrade is recorded. A buy
 * goes querySkuDetails, then showSubscriptionDialog, then launchBillingFlow, and the result comes
 * back through onPurchasesUpdated, which saves and acknowledges the purchase or clears the state
 * and shows a message. savePurchase and resetPurchaseState are the only methods that change the
 * fields and the stored keys together.
 */
package as.fxtradesignals;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PurchaseManager implements PurchasesUpdatedListener, BillingClientStateListener {
    /**
     * Mirrors the stored upgrade key; it is loaded in the constructor and after that is rewritten
     * only by savePurchase and resetPurchaseState.
     */
    boolean upgraded = false;
    Activity activity;
    private String tag = "BillingQuill";
    /**
     * The only ids this class accepts; a purchase or history record whose checked value is not in
     * this array clears the stored state.
     */
    private String[] productIds = {"remove_ads"};
    /**
     * Index into productIds for the item querySkuDetails asks for, so it must stay 0 while the
     * array has one entry; any other value throws ArrayIndexOutOfBoundsException, which the
     * RuntimeException catch there absorbs, and no dialog appears.
     */
    public int productIndex = 0;
    private BillingClient billingClient;
    /**
     * Set in the same steps as upgraded; querySkuDetails checks it along with the stored flag, so
     * a purchase saved this session blocks a second buy.
     */
    private boolean purchased = false;
    /**
     * Public so a caller can replace it before launchBillingFlow, which passes it with every flow.
     */
    public String developerPayload = "ANY_PAYLOAD_STRING_QUILL";
    private Preferences preferences;

    public PurchaseManager(Activity activity) {
        this.activity = activity;
        preferences = new Preferences(activity);
        // Restores the last known state before the billing connection answers; equals is called on
        // the stored value, so getString must return a non-null value even when the key is
        // missing.
        upgraded = preferences.getString("upgrade").equals("yes");
        BillingClient.Builder builder = BillingClient.newBuilder(activity.getApplicationContext());
        builder.setListener(this);
        builder.b();
        billingClient = builder.a();
        // startConnection returns before setup completes, and the outcome arrives later in
        // onBillingSetupFinished on this same object.
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingServiceDisconnected() {

    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Any setup result other than OK does nothing here, leaving the state the constructor
        // read.
        if (billingResult.a() == BillingClient.BillingResponseCode.OK) {
            List<Purchase> purchase = billingClient.a(BillingClient.SkuType.INAPP).a();
            // Only the first purchase in the synchronous query is examined: if its value is in
            // productIds it is saved and acknowledged, and any other value resets the state. An
            // empty list falls back to the asynchronous history query. Example: a first purchase
            // whose checked value is remove_ads makes savePurchase store yes under upgrade.
            if (purchase.size() > 0) {
                if (Arrays.asList(productIds).contains(purchase.get(0).f())) {
                    Log.e(tag, "INNAP List " + purchase.toString());
                    savePurchase(purchase.get(0).f(), purchase.get(0).a(), String.valueOf(purchase.get(0).c()));
                    acknowledgePurchase(purchase.get(0));
                } else {
                    resetPurchaseState();
                }
            } else {
                queryInAppPurchases();
            }
        }
    }

    /**
     * Reset the purchase state when no valid purchase is found
     */
    private void resetPurchaseState() {
        // Clears both fields and every key savePurchase writes, so the two methods together keep
        // the fields and preferences in step; the Acknowladge key is not touched.
        upgraded = false;
        purchased = false;
        preferences.putString("SKU", "");
        preferences.putString("orderId", "");
        preferences.putString("upgrade", "no");
        preferences.putString("purchase_time", "");
        preferences.log(tag + " can`t find any Purchase");
    }

    /**
     * Query In-App purchases when no purchase is found in the initial query
     */
    private void queryInAppPurchases() {
        queryPurchases(BillingClient.SkuType.INAPP); // Query the In-App purchase history
    }

    public void querySkuDetails() {
        // Product details are requested only when neither the stored flag nor the purchased field
        // shows ownership; otherwise the already-purchased message is shown at once.
        if (!preferences.getString("upgrade").equals("yes") && !purchased) {
            try {
                List<String> skuList = new ArrayList<>();
                skuList.add(productIds[productIndex]);
                SkuDetailsParams.Builder params = SkuDetailsParams.d();
                params.setSkusList(skuList);
                params.setType(BillingClient.SkuType.INAPP);
                billingClient.querySkuDetailsAsync(params.a(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                        // The dialog opens from this asynchronous callback only for an OK result
                        // with a non-null list; an empty list still reaches
                        // showSubscriptionDialog, which then shows Item Not Found.
                        if (billingResult.a() == BillingClient.BillingResponseCode.OK && list != null) {
                            showSubscriptionDialog(list);
                        }
                    }
                });
            } catch (IllegalStateException | IllegalArgumentException | NullPointerException e) {
                e.getStackTrace();
            } catch (RuntimeException e) {
                e.getStackTrace();
            }
        } else {
            showMessage("Massage", "This item is already Purchased");
        }
    }

    private void savePurchase(String sku, String orderId, String time) {
        preferences.putString("SKU", sku);
        preferences.putString("orderId", orderId);
        preferences.putString("purchase_time", time);
        // upgrade is written last, after SKU, orderId and purchase_time, and both fields are then
        // set to true.
        preferences.putString("upgrade", "yes");
        upgraded = true;
        purchased = true;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Every branch ends in one message dialog. Every branch other than OK calls
        // resetPurchaseState first.
        if (billingResult.a() == BillingClient.BillingResponseCode.OK) {
            if (list != null && list.size() > 0) {
                // Only the first purchase in the list is saved and acknowledged.
                savePurchase(list.get(0).f(), list.get(0).a(), String.valueOf(list.get(0).c()));
                acknowledgePurchase(list.get(0));
                showMessage("Massage", "Purchase Successfully");
            } else {
                showMessage("Massage", "Some thing wrong, please contact to your provider");
            }
        } else if (billingResult.a() == BillingClient.BillingResponseCode.USER_CANCELED) {
            resetPurchaseState();
            showMessage("Massage", "User canceled Purchase");
        } else if (billingResult.a() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
            resetPurchaseState();
            showMessage("Massage", "Sorry Network connection is down");
        } else if (billingResult.a() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            resetPurchaseState();
            showMessage("Massage", "Billing API version is not supported for the type requested");
        } else if (billingResult.a() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            resetPurchaseState();
            preferences.log(tag + " Return on status ");
            showMessage("Massage", "This item is already Purchased");
        } else {
            resetPurchaseState();
            // The numeric result is put into the title so codes without their own branch can be
            // told apart.
            showMessage("Massage " + billingResult.a(), "Error: Some thing wrong, Please try again, Or contact to your provider");
        }
    }

    /**
     * Acknowledge a purchase made by the user.
     *
     * @param skuList the purchase to acknowledge.
     */
    private void acknowledgePurchase(Purchase skuList) {
        // The request is built from the purchase's d() value and sent only when g() returns false.
        // The listener stores the string true or false under Acknowladge, and nothing else in this
        // class reads that key.
        if (!skuList.g()) {
            AcknowledgePurchaseParams.Builder acknowledgePurchaseParams = AcknowledgePurchaseParams.b();
            acknowledgePurchaseParams.a(skuList.d());
            AcknowledgePurchaseParams acknowledgePurchaseParam = acknowledgePurchaseParams.a();
            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    if (billingResult.a() == BillingClient.BillingResponseCode.OK) {
                        preferences.putString("Acknowladge", "true");
                    } else {
                        preferences.putString("Acknowladge", "false");
                    }
                }
            };
            billingClient.acknowledgePurchase(acknowledgePurchaseParam, acknowledgePurchaseResponseListener);
        }
    }


    /**
     * Query the purchase history for a given SkuType.
     */
    public void queryPurchases(final String skuType) {
        // The query is asynchronous, so the listener below may run after the constructor has
        // returned and after dialogs have been shown.
        try {
            PurchaseHistoryResponseListener purchasesResponseListener = new PurchaseHistoryResponseListener() {
                @Override
                public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                    if (billingResult.a() == 0) {
                        preferences.log(tag + " find success Purchase  Size =" + list.size() + " SKU = " + list.toString());
                        // Each record either saves or resets in list order, so the last record
                        // decides the final state. Example: records whose e() values are
                        // remove_ads then another id end with upgrade no; the reverse order ends
                        // with yes.
                        if (list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                String purchase = list.get(i).e();
                                if (Arrays.asList(productIds).contains(purchase)) {
                                    // History records pass an empty orderId, so the orderId key is
                                    // blank when the upgrade is restored this way.
                                    savePurchase(purchase, "", String.valueOf(list.get(i).b()));
                                    preferences.log(tag + " find success Purchase");
                                } else {
                                    resetPurchaseState();
                                }
                            }
                        }
                    }
                }
            };
            billingClient.queryPurchaseHistoryAsync(skuType, purchasesResponseListener);
        } catch (IllegalStateException | IllegalArgumentException | NullPointerException e) {
            e.getStackTrace();
        } catch (RuntimeException e) {
            e.getStackTrace();
        }
    }


    /**
     * Shows the subscription dialog.
     *
     * @param skuDetails SKU details returned by the query
     */
    public void showSubscriptionDialog(final List<SkuDetails> skuDetails) {
        // An empty list returns here before any view is inflated, so the later size checks in this
        // method always pass.
        if (skuDetails.size() <= 0) {
            showMessage("Not Found", "Item Not Found");
            return;
        }
        Log.e("", "Sub Item Size- " + skuDetails.size() + "SKU:-" + skuDetails.toString());
        final View dialogView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.subcription_layout, null);
        TextView price = dialogView.findViewById(R.id.Rs);
        TextView title = dialogView.findViewById(R.id.title);
        TextView text = dialogView.findViewById(R.id.description);
        final RadioGroup rbText = dialogView.findViewById(R.id.Product_id);
        final RadioButton test1 = dialogView.findViewById(R.id.Test1);
        final RadioButton test2 = dialogView.findViewById(R.id.Test2);
        // Test1 starts selected. Tapping the cardView1 layout selects Test1, and a tap on any
        // other view wired to the listener selects Test2.
        rbText.check(test1.getId());
        final ConstraintLayout cardView1 = dialogView.findViewById(R.id.test1);
        ConstraintLayout cardView2 = dialogView.findViewById(R.id.test2);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == cardView1.getId()) {
                    rbText.check(test1.getId());
                } else {
                    rbText.check(test2.getId());
                }
            }
        };
        cardView1.setOnClickListener(clickListener);
        cardView2.setOnClickListener(clickListener);
        if (skuDetails.size() > 0) {
            cardView1.setVisibility(View.VISIBLE);
            price.setText(skuDetails.get(0).a() + " " + skuDetails.get(0).b() + "  Billed on this Purchased");
            text.setText("This Purchase give you unlimited notifications and Remove ads. You will charge " + skuDetails.get(0).a() + " " + skuDetails.get(0).b() + ". On Purchase.\n\nFeatures:\n\tRemove Ads\n\tUnlimited notifications\n\tBuy/Sell change alert\n\tSupport priority\n\t1 Time/Life Time payment\n");
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setView(dialogView);
        dialog.setTitle("Subscription");
        // Not cancelable, so the dialog closes only through Buy or Cancel.
        dialog.setCancelable(false);
        // Buy always starts the flow for the first SKU, and the outcome returns through
        // onPurchasesUpdated rather than here.
        dialog.setPositiveButton("Buy", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (skuDetails.size() > 0)
                    launchBillingFlow(skuDetails.get(0));
            }
        });
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only shows a second message; no purchase state changes.
                showMessage("Subscription", "User Cancel Subscription Order");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Starts the billing flow for the given SKU.
     *
     * @param sku SKU details to buy
     */
    public void launchBillingFlow(SkuDetails sku) {
        // Builds the flow parameters from the SKU and developerPayload and starts the flow over
        // activity. The result reaches onPurchasesUpdated because the client was built with this
        // object as its listener.
        BillingFlowParams.Builder params = BillingFlowParams.j();
        params.setSkuDetails(sku);
        params.a(developerPayload);
        BillingFlowParams flowParams = params.a();
        billingClient.launchBillingFlow(activity, flowParams);
    }

    public void showMessage(String title, String msg) {
        // Any runtime exception while building or showing the alert is caught here, so callers
        // never see it; the Ok button only closes the dialog.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(title);
            builder.setMessage(msg);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.create().show();
        } catch (IllegalStateException | IllegalArgumentException | NullPointerException e) {
            e.getStackTrace();
        } catch (RuntimeException e) {
            e.getStackTrace();
        }
    }
}
