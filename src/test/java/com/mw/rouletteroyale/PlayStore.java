/*
 * Replaces the billing library's client in Robolectric tests with an in-memory store. The shadowed
 * Builder.build returns a PlayStore, and every instance shares the static catalogue, owned list
 * and flow counter with the tests. Connecting always succeeds at once, and product queries build
 * ProductDetails from the catalogue. Billing flows are only counted, purchase queries return a
 * copy of owned, and consuming removes the matching purchase. Because the state is static, reset
 * must run before a test fills the catalogue or hands over purchases. Every call outside that path
 * throws UnsupportedOperationException, so an app change that starts using one fails loudly.
 */
package com.mw.rouletteroyale;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener;
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener;
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ExternalOfferAvailabilityListener;
import com.android.billingclient.api.ExternalOfferInformationDialogListener;
import com.android.billingclient.api.ExternalOfferReportingDetailsListener;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Test double of the Play Store, as the billing 7.1.1 client the app gets in tests that name
 * PlayStore.Builder in @Config(shadows); every other run has no store. It connects, prices the products a
 * test puts in its catalogue, counts the billing flows the app launches, and holds the purchases a test
 * hands it until the app consumes them. The store's own purchase report is the test's call to the app's
 * Biller (a PurchasesUpdatedListener).
 */
public class PlayStore extends BillingClient {
    /** Product id to price in micros (USD) of the products the store sells. */
    static final Map<String, Long> catalogue = new LinkedHashMap<>();
    /** Purchases made and not yet consumed. */
    static final List<Purchase> owned = new ArrayList<>();
    /** How many billing flows the app launched. */
    static int flows = 0;

    /** The library's builder hands out the store double instead of its own client. */
    @Implements(className = "com.android.billingclient.api.BillingClient$Builder", isInAndroidSdk = false)
    public static class Builder {
        /**
         * Robolectric runs this in place of the library's Builder.build, so each client the app
         * builds is a new PlayStore. Because all state is static, it does not matter how many
         * clients the app creates.
         */
        @Implementation
        protected BillingClient build() {
            return new PlayStore();
        }
    }

    /**
     * The fields are static and can survive from one test to the next. A test that skips this
     * would see the previous test's catalogue, purchases and flow count.
     */
    static void reset() {
        catalogue.clear();
        owned.clear();
        flows = 0;
    }

    /** A purchase of productId with purchaseToken, as the store reports one. */
    static Purchase purchase(String productId, String purchaseToken) throws Exception {
        // Builds the JSON the Purchase constructor parses; orderId is derived from the token, so
        // "token-1" gives "GPA.token-1". The purchase is not added to owned, so consumeAsync will
        // answer ITEM_NOT_OWNED for it unless a test also hands it to the store.
        return new Purchase(new JSONObject().put("orderId", "GPA." + purchaseToken)
                .put("packageName", "com.mw.rouletteroyale").put("productId", productId)
                .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                .put("purchaseToken", purchaseToken).toString(), "");
    }

    /** A purchase the store holds until the app consumes it. */
    static Purchase hand(String productId, String purchaseToken) throws Exception {
        Purchase p = purchase(productId, purchaseToken);
        // Only purchases added here can be consumed. The same object is returned, so a test can
        // pass it to onPurchasesUpdated and later compare owned against it.
        owned.add(p);
        return p;
    }

    static BillingResult result(int code) {
        // Tests also use this to fake the store's callbacks to the app, e.g. result(0) for OK.
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        // The listener is called synchronously, so the app's setup callback has run before
        // startConnection returns. isReady and getConnectionState agree by always reporting a
        // connection.
        listener.onBillingSetupFinished(result(BillingResponseCode.OK));
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public int getConnectionState() {
        return ConnectionState.CONNECTED;
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> list = new ArrayList<>();
        try {
            // ProductDetails has no public constructor, so the JSON constructor is opened by
            // reflection. The params are ignored and every catalogue entry comes back as one inapp
            // product, in insertion order because the map is a LinkedHashMap.
            Constructor<ProductDetails> make = ProductDetails.class.getDeclaredConstructor(String.class);
            make.setAccessible(true);
            for (Map.Entry<String, Long> p : catalogue.entrySet()) {
                // The formatted price is derived from the micros; for example, 9990000 / 1e6 =
                // 9.99 gives "$9.99", which is the text the purchase screen shows.
                JSONObject offer = new JSONObject().put("priceAmountMicros", p.getValue()).put("priceCurrencyCode", "USD")
                        .put("formattedPrice", String.format("$%.2f", p.getValue() / 1e6));
                // The title and name are both the product id itself.
                list.add(make.newInstance(new JSONObject().put("productId", p.getKey()).put("type", "inapp")
                        .put("title", p.getKey()).put("name", p.getKey()).put("description", "")
                        .put("oneTimePurchaseOfferDetails", offer).toString()));
            }
        } catch (Exception e) {
            // Reflection or JSON failures are turned into an unchecked exception. The test then
            // fails at the query instead of the app receiving a short list.
            throw new IllegalStateException(e);
        }
        // The answer is delivered on the calling thread before this method returns.
        listener.onProductDetailsResponse(result(BillingResponseCode.OK), list);
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Only the count changes: no purchase is made and nothing is reported. Tests play the
        // store's report themselves by calling the biller's onPurchasesUpdated.
        flows++;
        return result(BillingResponseCode.OK);
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        // Hands out a copy, so consumeAsync can later remove from owned without changing a list
        // the app is still walking.
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), new ArrayList<>(owned));
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        // Purchases are matched by token only, and the first match is removed. Returning right
        // after the remove keeps the loop from advancing over the changed list.
        for (Purchase p : owned) {
            if (p.getPurchaseToken().equals(params.getPurchaseToken())) {
                owned.remove(p);
                listener.onConsumeResponse(result(BillingResponseCode.OK), params.getPurchaseToken());
                return;
            }
        }
        // A token the store does not hold, such as one built by purchase() but never handed over,
        // ends here.
        listener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED), params.getPurchaseToken());
    }

    // ---- what the app never calls ----

    @Override
    public BillingResult isFeatureSupported(String feature) {
        // Throwing instead of returning a result makes any new call from the app fail the test
        // right at the call site.
        throw new UnsupportedOperationException();
    }

    @Override
    public BillingResult showAlternativeBillingOnlyInformationDialog(Activity a, AlternativeBillingOnlyInformationDialogListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BillingResult showExternalOfferInformationDialog(Activity a, ExternalOfferInformationDialogListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void endConnection() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getBillingConfigAsync(GetBillingConfigParams p, BillingConfigResponseListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams p, PurchaseHistoryResponseListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void queryPurchasesAsync(String type, PurchasesResponseListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams p, SkuDetailsResponseListener l) {
        throw new UnsupportedOperationException();
    }
}
