/*
 * Wraps one BillingClient for the whole app. The first getInstance call builds it on the
 * application context and starts connecting. The connection result sets setUpDone and is passed to
 * the single listener, and purchase results from the store go to that same listener.
 * queryInventoryAsync and consumeAsync pass requests straight to the client and return results
 * through callbacks. A listener set after setup has finished misses setupDone, so it should read
 * setUpDone() instead.
 */
package com.mw.rouletteroyale.inapp.utils;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.List;

/**
 * Single Play Billing client for the app. setUpDone stays false until the store reports a
 * successful connection; where there is no store (no Play Store on the device, or under
 * Robolectric) it never becomes true, and callers treat purchases as unavailable.
 */
public class Biller implements PurchasesUpdatedListener, BillingClientStateListener {

    public interface BillerListener {
        void purchasesUpdated(int resultCode, List<Purchase> list);

        void setupDone(boolean result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(BillingResult result, List<ProductDetails> inventory);
    }

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static Biller instance;

    private final BillingClient billingClient;
    private boolean setUpDone = false;
    private BillerListener listener;

    private Biller(Context context) {
        billingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        billingClient.startConnection(this);
    }

    /**
     * synchronized so that two first calls cannot build two clients; using the application context
     * keeps the singleton from holding on to an Activity.
     */
    public static synchronized Biller getInstance(Context context) {
        if (instance == null) {
            instance = new Biller(context.getApplicationContext());
        }
        return instance;
    }

    public boolean setUpDone() {
        return setUpDone;
    }

    /**
     * Only one listener is kept: a new call replaces the old one, and null stops the forwarding.
     */
    public void setListener(BillerListener listener) {
        this.listener = listener;
    }

    public BillingClient getBillingClient() {
        return billingClient;
    }

    /**
     * The result and the list are passed on unchecked, so the listener must handle a non-OK
     * response code.
     */
    public void queryInventoryAsync(List<QueryProductDetailsParams.Product> products, final QueryInventoryFinishedListener l) {
        billingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult result, List<ProductDetails> list) {
                        l.onQueryInventoryFinished(result, list);
                    }
                });
    }

    /**
     * Consuming by purchase token lets the same one-time product be bought again.
     */
    public void consumeAsync(Purchase purchase, ConsumeResponseListener l) {
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), l);
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        setUpDone = result.getResponseCode() == BillingClient.BillingResponseCode.OK;
        if (listener != null) {
            listener.setupDone(setUpDone);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // setUpDone reads false from here until another onBillingSetupFinished call reports OK.
        setUpDone = false;
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> list) {
        if (listener != null) {
            listener.purchasesUpdated(result.getResponseCode(), list);
        }
    }
}
