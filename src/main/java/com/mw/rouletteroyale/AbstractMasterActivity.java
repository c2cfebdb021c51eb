/*
 * Base activity for the game's screens that loads the in-app product catalogue from config,
 * queries Google Play Billing for matching product details, and credits purchases only after a
 * server verification call and a successful consume. Purchases flow from purchasesUpdated or
 * checkForPurchases through preconsumeAsync, then to MWConsumerResponseListener, then to
 * addPurchasedCoins, which writes balances into RRGlobalData.config. It also builds
 * account-creation and Facebook-update requests from Facebook Graph data and retries them a fixed
 * number of times. It asks for the notification permission once, with an optional rationale
 * dialog. Subclasses override no-op hooks such as sync_account, popFragmentStack and
 * hideProgressBar to react to these flows.
 */
package com.mw.rouletteroyale;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.rouletteroyale.data.GameData;
import com.mw.rouletteroyale.inapp.utils.Biller;
import com.mw.rouletteroyale.user.AccountManager;
import com.mw.rouletteroyale.user.AccountUser;
import com.mw.rouletteroyale.utils.ErrorHandler;
import com.mw.rouletteroyale.utils.NetworkUtils;
import com.mw.rouletteroyale.utils.RRAchievements;
import com.google.android.gms.common.api.GoogleApiClient;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import com.snowplowanalytics.snowplow.tracker.Tracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.snowplowanalytics.snowplow.tracker.events.EcommerceTransaction;
import com.snowplowanalytics.snowplow.tracker.events.EcommerceTransactionItem;
import com.snowplowanalytics.snowplow.tracker.events.Structured;

/**
 * Base activity handling in-app purchases, account creation and the notification permission.
 */
public abstract class AbstractMasterActivity extends RRActivity implements ImageDownloader.ImageDownloadCallback, LevelUpdateListener, RewardSpListener {

    /**
     * Log tag shared by the billing flow here and by the static consume listener below.
     */
    public static final String TAG = "INAPPROUL";


    // Primary Data Store
    protected GameData gameData;
    /**
     * Obtained in onCreate from RRGlobalData and given this activity as its download callback.
     */
    private ImageDownloader imageDownloader;

    // Reference to a list of object containing the Sku's and Price Along with Data
    protected ArrayList<MWSkuDetails> inAppProductsList;

    // Progress Dialog for Showing When Purchase Is Happening
    protected ProgressDialog pdialog;

    /**
     * Set in onCreate and used by fbloginsuccess to unlock the debutante achievement.
     */
    public RRAchievements mRRAchievements;

    /**
     * When true, the next successful inventory result is not stored on the application, and the
     * flag is cleared at that point.
     */
    protected boolean queryInventoryOnReceivingBroadcastInProgress = false;
    /**
     * Re-entry guard for prepareInAppData; inventoryQueryStatus clears it whenever a query ends,
     * on success or on failure.
     */
    protected boolean inAppInventoryQueryProgress = false;
    public int accessPath = 0; // 0=adfree 1=chips 2=gems 3=unlock

    /**
     * Copied from the current user in every onResume; it stays null if that lookup throws.
     */
    protected String rdsid = null;

    /**
     * Sends the ids from a Graph friends array to the game server as buddies. On success it only
     * marks the friends as added in RRGlobalData, and every error is swallowed.
     */
    protected void updateFriends(final JSONArray fb_friends) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The sender is the current user's rds id, so a user must already exist in
                        // RRGlobalData.gamedata; otherwise the exception is swallowed and nothing
                        // is sent.
                        String url = "https://backend.example/gameserver_roul" + "?action=add_fb_friends&req_sender=" + RRGlobalData.gamedata.getUser().getRdsId() + "&fbids=";

                        // Builds a small JSON document by hand. For ids "1" and "2" this gives
                        // {"fbids":["1","2"]}, and an empty array gives {"fbids":[]}.
                        StringBuilder fbids = new StringBuilder();
                        fbids.append("{\"fbids\":[");
                        for (int i = 0; i < fb_friends.length(); i++) {
                            JSONObject user = fb_friends.getJSONObject(i);
                            fbids.append("\"").append(user.getString("id"));
                            // Only the last id is closed without a trailing comma, so the array
                            // stays valid JSON.
                            if (i == fb_friends.length() - 1) {
                                fbids.append("\"");
                            } else {
                                fbids.append("\",");
                            }
                        }
                        fbids.append("]}");

                        // The whole JSON text is URL-encoded and appended as the value of the
                        // fbids parameter.
                        url += URLEncoder.encode(fbids.toString());

                        MWHttpConnection fb_friends_updater = new MWHttpConnection(url, new MWHttpCallback() {
                            @Override
                            public void connectionSuccessful(MWHttpConnection connection, byte[] data, int length) {
                            }

                            @Override
                            public void connectionSuccessful(MWHttpConnection connection, String data) {
                                try {
                                    // Only the string success path records the friends as added;
                                    // the byte and failure callbacks do nothing.
                                    RRGlobalData.setFacebookFriendsAddedAsBuddies();
                                } catch (Throwable e) {
                                }
                            }

                            @Override
                            public void connectionFailed(MWHttpConnection connection, int code, String response) {
                            }
                        });
                        fb_friends_updater.fetch();
                    } catch (Throwable e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The Biller lives on the application, so every activity shares one billing connection and its
     * setup state.
     */
    protected Biller getBiller() {
        return ((RRApplication) getApplication()).getBiller();
    }

    /**
     * Always reports Play services as available, so prepareInAppData always goes on to the billing
     * query.
     */
    public boolean checkPlayServices() {
        return true;
    }

    // Listener that's called when we finish querying the product details
    Biller.QueryInventoryFinishedListener mGotInventoryListener = new Biller.QueryInventoryFinishedListener() {
        // Receives the product-details result requested in prepareInAppData. It attaches each
        // returned ProductDetails to the matching catalogue entry, then looks for owned but
        // unconsumed purchases.
        public void onQueryInventoryFinished(BillingResult result, List<ProductDetails> inventory) {
            try {
                Log.d(TAG, "Query inventory finished.");

                // Response code 0 is the billing library's OK; anything else ends the query as a
                // failure without touching the catalogue.
                if (result.getResponseCode() != 0) {
                    inventoryQueryStatus(false);
                    return;
                }

                Log.d(TAG, "Query inventory was successful.");

                try {
                    // A query triggered by a broadcast consumes the flag here and does not replace
                    // the application's stored inventory.
                    if (queryInventoryOnReceivingBroadcastInProgress) {
                        queryInventoryOnReceivingBroadcastInProgress = false;
                    } else {
                        ((RRApplication) getApplication()).setInventory(inventory);
                    }
                } catch (Throwable e) {
                }

                // Nested match by product id. The inner break stops at the first detail for each
                // catalogue entry, and entries with no returned detail keep whatever details they
                // had before.
                for (MWSkuDetails sku : inAppProductsList) {
                    for (ProductDetails skuDetail : inventory) {
                        if (skuDetail.getProductId().equals(sku.getSku())) {
                            sku.setSkuDetails(skuDetail);
                            try {
                                // The currency code is saved once for every matched product, so
                                // the last match wins. Products without one-time offer details
                                // throw here and are skipped.
                                String currencyCode = skuDetail.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                                RRApplication.saveCurrencyCode(AbstractMasterActivity.this, currencyCode);
                            } catch (Throwable e) {
                                // do nothing
                            }
                            break;
                        }
                    }
                }

                // Runs after the details are attached, so recovered purchases can be matched to
                // priced catalogue entries when credited.
                checkForPurchases();

                // A throw anywhere above falls to the outer catch and reports failure instead.
                inventoryQueryStatus(true);
            } catch (Throwable e) {
                inventoryQueryStatus(false);
            }
        }
    };

    /**
     * Recovers one-time purchases that are owned but not yet consumed, for example after a crash
     * between payment and consume. It does nothing until billing setup is done.
     */
    public void checkForPurchases() {
        if (getBiller().setUpDone()) {
            getBiller().getBillingClient().queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType("inapp").build(),
                    new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                            // The purchases callback may arrive off the main thread, so handling
                            // is posted to the main looper, where the toasts and dialogs in the
                            // consume path can run.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    for (Purchase purchase : list) {
                                        // State 1 is the billing library's PURCHASED; pending
                                        // purchases are left alone.
                                        if (purchase != null && purchase.getPurchaseState() == 1) {
                                            // The listener is built with recovery set to true, so
                                            // a successful consume never finishes the current
                                            // activity.
                                            preconsumeAsync(purchase, new MWConsumerResponseListener(AbstractMasterActivity.this, purchase, true));
                                        }
                                    }
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Called at the end of every inventory query path. Here it only releases the re-entry guard;
     * the status argument is not read.
     */
    public void inventoryQueryStatus(boolean status) {
        inAppInventoryQueryProgress = false;
    }
    /**
     * Carries the retry count across the recursive calls of fetchOfferPack through the
     * connection's extraObj.
     */
    public static class OfferObj {
        public int retryCount = 0;
        public OfferObj() {
        }
    }
    /**
     * Fetches the logged-in user's offer pack and stores the raw response. It does nothing for
     * guests or when no registration id is known. Failures and byte-array responses count as
     * attempts: starting from 0, attempts 1 and 2 call this method again and the third stops, so
     * at most three requests are made.
     */
    public static void fetchOfferPack(final Activity ac, OfferObj offerObj) {
        if (offerObj == null) {
            offerObj = new OfferObj();
        }
        // Guests get no offer pack, and the early return below also skips users whose registration
        // id is empty.
        if (RRGlobalData.isLoggedIn()) {
            if (RRApplication.getRegid().isEmpty()) {
                return;
            }
            // The same OfferObj is attached to each new connection below, so the counter survives
            // across retries.
            MWHttpConnection offerFetch = new MWHttpConnection(AccountManager.getInstance().getOfferPack(RRGlobalData.gamedata.getUser()), new MWHttpCallback() {
                @Override public void connectionSuccessful(MWHttpConnection connection, byte[] data, int length) {
                    try {
                        // A byte-array response is not treated as an offer pack; it takes the same
                        // retry path as a failure.
                        final int tries = 3;
                        OfferObj offerObj = (OfferObj)connection.extraObj;
                        // Retries are counted before the check, so with tries set to 3 a count of
                        // 3 ends the chain and resets the counter for any later call.
                        offerObj.retryCount += 1;
                        if (offerObj.retryCount < tries) {
                            fetchOfferPack(ac, offerObj);
                        } else {
                            offerObj.retryCount = 0;
                            connection.stopAndCleanup();
                        }
                    } catch (Throwable err) {
                        // do nothing
                    }
                }
                // A string response is taken as the offer pack. It resets the retry counter and
                // saves the text without parsing it.
                @Override public void connectionSuccessful(MWHttpConnection connection, String response) {
                    try {
                        Tracker.instance().track(Structured.builder().category("Offer").action("offer_pack_fetched").build());
                        connection.stopAndCleanup();
                        OfferObj offerObj = (OfferObj)connection.extraObj;
                        offerObj.retryCount = 0;
                        // The pack is only saved as text; the screen that parses it is told to
                        // refresh only if it is the current activity.
                        RRApplication.saveOfferPackTemp(ac, response);
                        // Other activities pick up the saved pack later; only a visible
                        // RRRefreshActivity is told right away.
                        if(MWActivity.getCurrentKnownActivity() instanceof RRRefreshActivity) {
                            ((RRRefreshActivity) MWActivity.getCurrentKnownActivity()).enableOfferPack();
                        } 
                    } catch(Throwable err)  {
                        // do nothing
                    }
                }
                // Logs the failure, then retries under the same three-attempt limit as a
                // byte-array response.
                @Override public void connectionFailed(MWHttpConnection connection, int code, String response) {
                    try {
                        final int tries = 3;
                        Tracker.instance().track(Structured.builder().category("Offer").action("offer_pack_failed").build());
                        OfferObj offerObj = (OfferObj)connection.extraObj;
                        offerObj.retryCount += 1;
                        // With tries set to 3, the second failure still retries and the third
                        // gives up and resets the counter.
                        if (offerObj.retryCount < tries) {
                            fetchOfferPack(ac, offerObj);
                        } else {
                            offerObj.retryCount = 0;
                            connection.stopAndCleanup();
                        }
                    } catch (Throwable err) {
                        // do nothing
                    }
                }
            });
            // Must be set before fetch so that every callback can read the shared counter.
            offerFetch.extraObj = offerObj;
            offerFetch.fetch();
        }
    }
    // usuallly executed after successfull purchase
    public static void setpurchasedone() {
        // Records in device config that at least one purchase has completed; a JSONException is
        // ignored.
        try {
            MWDeviceGlobals.config.put("#inapp_purch_once", true);
        } catch (JSONException nfe) {
        }
    }
    /**
     * Reads the diamonds balance from config, returning 0 when the key is missing or unreadable,
     * so the first purchase starts from zero.
     */
    public static long getDiamondsValue() {
        try {
            return RRGlobalData.config.getLong("diamonds");
        } catch (Throwable err) {
            return 0L;
        }
    }

    /**
     * Here once we purchase diamond packs
     *
     */
    public void addPurchasedCoins(MWSkuDetails item, Purchase purchase) {
        // Credits one consumed purchase according to the catalogue item's sku_type and then
        // refreshes the chips UI. Each write has its own try block, so one failing update does not
        // stop the others.
        try {
            Toast.makeText(this, "Thank you! Successfully purchased \"" + item.title + "\".", Toast.LENGTH_LONG).show();
            // Only non-rewarded gems and unlock items take their own branches; a rewarded item of
            // either type falls through to the chips and ad-free branch below.
            if ("gems".equals(item.sku_type) && !item.rewarded) {
                try {
                    // Adds the pack's chip_value to the stored gem worth; a missing key throws and
                    // the credit is skipped.
                    RRGlobalData.config.put("##s_gemworth_s##", RRGlobalData.config.getLong("##s_gemworth_s##") + item.chip_value);
                    commitData();
                } catch (Throwable e) {
                    // do nothing
                }
            } else if ("unlock".equals(item.sku_type) && !item.rewarded) {
                try {
                    // The unlock expiry is set to now plus ad_free_value days in milliseconds. For
                    // example, 7 days adds 7*24*60*60*1000 = 604,800,000 ms, and the product of
                    // long and int stays a long.
                    long days = System.currentTimeMillis() + (item.ad_free_value * 24 * 60 * 60 * 1000);
                    RRGlobalData.config.put("unlock", days);
                    commitData();
                } catch (Throwable e) {
                    // do nothing
                }
            } else {
                // Items with neither chips nor ad-free days change no balance and send no purchase
                // tracking.
                if (item.chip_value > 0 || item.ad_free_value > 0) {
                    try {
                        // The ad-defer deadline only moves forward. A 3-day pack bought while 10
                        // days remain leaves the longer deadline in place.
                        if (RRGameActivity.getAdDeferValue() < System.currentTimeMillis() + (item.ad_free_value * 24 * 60 * 60 * 1000)) {
                            RRGlobalData.config.put("defer", System.currentTimeMillis() + (item.ad_free_value * 24 * 60 * 60 * 1000));
                        }
                    } catch (Throwable e) {
                        // do nothing
                    }
                    try {
                        // Chip worth grows by chip_value, while diamonds grow by chip_value plus
                        // ad_free_value.
                        RRGlobalData.config.put("##s_chipworth_s##", RRGlobalData.config.getLong("##s_chipworth_s##") + item.chip_value);
                        RRGlobalData.config.put("diamonds", getDiamondsValue() + item.chip_value + item.ad_free_value);

                        try {
                            // The stored daily score is today's score plus the purchased chips. A
                            // failure here still lets commitData run.
                            RRGlobalData.config.put("#s_lpsc_s#", RRGameActivity.getTodaysScore() + item.chip_value);
                        } catch (Throwable e) {
                            // do nothing
                        }
                        commitData();
                    } catch (Throwable e) {
                        // do nothing
                    }
                    // VIP points are added only for items whose vip value from config is positive.
                    try {
                        // update VIP
                        if (item.getVip() > 0) {
                            ((RRApplication) getApplication()).mVipTierManager.incr_sp(item.getVip(), true);
                        }
                    } catch (Throwable e) {
                        // do nothing
                    }
                    try {
                        RRApplication.setLastPurchase(item.chip_value);
                        RRApplication.setHighestPurchase(item.chip_value);
                    } catch (Throwable e) {
                    }
                    // Tracking is sent even if the balance writes above failed.
                    Tracker.instance().track(Structured.builder().category("BuyChips").action("Purchase Success").label(item.abbr).build());
                    // Reads the item's attached product details, so it depends on the inventory
                    // query having matched this product; any throw is reported by the outer catch.
                    trackEcommerceEvent(item, purchase);
                }
            }
            // If firePut throws, the error is reported and the UI refresh below is skipped.
            try {
                RRGameActivity.firePut();
            } catch (Throwable e) {
                ErrorHandler.handleException(e);
                return;
            }
            try {
                // Only screens that are RRRefreshActivity have a chips display to refresh.
                if (this instanceof RRRefreshActivity) {
                    ((RRRefreshActivity) this).updateChipsUI();
                }
            } catch (Throwable e) {
            }
        } catch (Throwable e) {
            ErrorHandler.handleException(e);
        }
    }

    /**
     * In case of failure on account creation or syncing, it is called. Used for ex. to cleanup UI states
     */
    public void accountCreationFailed(String reason, String url, AccountUser un) {
    }

    /**
     * Shorthand used by the Facebook flow when no url or user is involved.
     */
    public void accountCreationFailed(String reason) {
        accountCreationFailed(reason, null, null);
    }

    /**
     * Asks the Graph API for the user's friends and hands the result to updateFriends. It does
     * nothing when NetworkUtils reports no working connection.
     */
    public void fetchInstalledFacebookFriends() {
        try {
            if (NetworkUtils.isInternetWorking(this)) {
                /* make the API call */
                GraphRequest request = GraphRequest.newMyFriendsRequest(
                        AccessToken.getCurrentAccessToken(),
                        new GraphRequest.GraphJSONArrayCallback() {
                            @Override
                            public void onCompleted(
                                    JSONArray objects,
                                    GraphResponse response) {
                                try {
                                    updateFriends(objects);
                                } catch (Throwable e) {
                                }
                            }
                        });
                // Limits the friend fields to id, name and picture; only the id is read by
                // updateFriends.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,picture");
                request.setParameters(parameters);
                request.executeAsync();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Rebuilds inAppProductsList from device config and then asks billing for details of every
     * product id. Every exit that does not start the async query calls
     * inventoryQueryStatus(false), which also releases the guard.
     */
    public void prepareInAppData() {
        try {
            // A query already in flight is left to finish; the flag is set before any work, so
            // overlapping calls return at once.
            if (inAppInventoryQueryProgress) {
                return;
            }
            inAppInventoryQueryProgress = true;
            // Clears the list in place. In onCreate it is the application's own list, so other
            // activities see the same rebuilt catalogue.
            inAppProductsList.clear();
            // The catalogue lives under cfg_net.cfg.inapp. A missing key throws and ends the whole
            // rebuild, leaving any products added so far in the list.
            JSONObject all_inapp_conf = MWDeviceGlobals.config.getJSONObject("cfg_net").getJSONObject("cfg").getJSONObject("inapp");

            // expected to add all the products to inAppProductsList
            String[] sku_type_s = new String[]{"hot", "chips", "offers", "ads", "gems", "unlock"};
            // Products are appended type by type in this fixed order, so the list order follows
            // hot, chips, offers, ads, gems, unlock.
            for (int sku_type_i = 0; sku_type_i < sku_type_s.length; sku_type_i++) {
                String sku_type = sku_type_s[sku_type_i];
                JSONArray offersArray = null;
                JSONObject typeObj = null;
                // Non-offer types hold two arrays, best then unbest; offers is a single flat
                // array, so only one pass is made.
                int listCount = 2;
                if (sku_type.equals("offers")) {
                    // JSONArray
                    offersArray = all_inapp_conf.getJSONArray(sku_type);
                    listCount = 1;
                } else {
                    // JSONObject
                    typeObj = all_inapp_conf.getJSONObject(sku_type);
                }
                // Pass 0 reads the "best" array and pass 1 the "unbest" one; because of this,
                // items in the offers array are also marked as promoted.
                for (int offer_index = 0; offer_index < listCount; offer_index++) {
                    JSONArray products = null;
                    if (sku_type.equals("offers")) {
                        products = offersArray;
                    } else if (offer_index == 0) {
                        products = typeObj.getJSONArray("best");
                    } else {
                        products = typeObj.getJSONArray("unbest");
                    }
                    // The keys id, chips, adfreedays, consumable, bestmarker, abbr, title,
                    // short_desc, long_desc and realprice_multiple are required; rewarded and vip
                    // are optional, with defaults of false and 0.
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject productJson = products.getJSONObject(i);
                        MWSkuDetails sku = new MWSkuDetails();
                        sku.setSku(productJson.getString("id"));
                        sku.chip_value = productJson.getLong("chips");
                        sku.ad_free_value = productJson.getLong("adfreedays");
                        sku.setConsumable(productJson.getBoolean("consumable"));
                        sku.setBestDeal(productJson.getBoolean("bestmarker"));
                        sku.rewarded = productJson.optBoolean("rewarded", false);
                        sku.abbr = productJson.getString("abbr");
                        sku.title = productJson.getString("title");
                        sku.short_desc = productJson.getString("short_desc");
                        sku.long_desc = productJson.getString("long_desc");
                        sku.setVip(productJson.optInt("vip", 0));
                        sku.real_price_multiple = productJson.getDouble("realprice_multiple");
                        // checking whether the product is best
                        if (offer_index == 0) {
                            sku.promoted = true;
                        } else {
                            sku.promoted = false;
                        }
                        sku.sku_type = sku_type;
                        inAppProductsList.add(sku);
                    }
                }
            }

            // An empty catalogue fails the query without contacting billing.
            if (inAppProductsList.size() <= 0) {
                inventoryQueryStatus(false);
                return;
            }
            try {
                ((RRApplication) getApplication()).setAllowPurchases(true);
                // The purchase-update listener is attached on every rebuild, so the application's
                // billing listener is in place before any purchase starts.
                if (checkPlayServices()) {
                    Biller billing = getBiller();
                    billing.setListener(((RRApplication) getApplication()).bl);

                    // Before setup finishes no query can be made; the query fails and releases the
                    // guard so a later call can try again.
                    if (billing.setUpDone()) {
                        ArrayList<QueryProductDetailsParams.Product> skunames = new ArrayList<>();
                        for (MWSkuDetails sku : inAppProductsList) {
                            // Entries whose id was read as null are not sent to billing.
                            if(sku.getSku() != null) {
                                QueryProductDetailsParams.Product object =
                                    QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(sku.getSku())
                                        .setProductType("inapp")
                                        .build();
                                skunames.add(object);
                            }
                        }
                        // The result arrives in mGotInventoryListener, which ends the query
                        // through inventoryQueryStatus.
                        if (skunames.size() > 0) {
                            getBiller().queryInventoryAsync(skunames, mGotInventoryListener);
                        } else {
                            inventoryQueryStatus(false);
                        }
                    } else {
                        inventoryQueryStatus(false);
                    }
                } else {
                    inventoryQueryStatus(false);
                }
            } catch (Throwable e) {
                inventoryQueryStatus(false);
            }
        } catch (Throwable e) {
            inventoryQueryStatus(false);
        }
    }

    // Factor out the structure of the create_mw_account request, to be launched
    // one more time after conclusion on failures

    static final int RETRY_LIMIT = 3;
    /**
     * Static, so it is shared by every activity instance and every account request; passing init
     * as true resets it.
     */
    static int retry_count = 0;
    /**
     * The request createMWAccount has running (each retry replaces it); LoginActivity aborts it on Back.
     */
    public MWHttpConnection accountCreationConnection = null;

    /**
     * Sends a create or update account request to url and retries on failure. Calls 1 to 3 each
     * send a request; the fourth call logs out of Facebook when a Facebook user was given, hides
     * progress, reports the failure and resets the login kind.
     */
    public void createMWAccount(final String url, final AccountUser au, boolean init) {
        // Only the first call of a chain resets the counter; retries pass false so their attempts
        // add up.
        if (init) retry_count = 0;
        retry_count += 1;
        Tracker.instance().track(Structured.builder().category("MWAccountCreation").action("begin").label("retry").value((double) retry_count).build());
        // With RETRY_LIMIT at 3, a chain sends at most three requests.
        if (retry_count > RETRY_LIMIT) {
            // Un authenticate facebook
            if(au != null) {
                // A Facebook-backed user is logged out of Facebook on the final failure, so the
                // Facebook session does not outlive the failed account link.
                LoginManager.getInstance().logOut();
            }
            hideProgressBar();
            accountCreationFailed("MW Connection Fail", url, au);
            // After giving up, the login kind falls back to GUEST if an account already exists and
            // to NONE otherwise.
            RRRefreshActivity.set_login_kind(RRGlobalData.isLoggedIn() ? RRRefreshActivity.LOGIN_KIND.GUEST : RRRefreshActivity.LOGIN_KIND.NONE);
            return;
        }
        // The byte callback is ignored; the string response either carries the account data or
        // triggers another attempt.
        MWHttpConnection account_applier = new MWHttpConnection(url, new MWHttpCallback() {
            @Override
            public void connectionSuccessful(MWHttpConnection connection, byte[] data, int length) {
            }

            @Override
            public void connectionSuccessful(MWHttpConnection connection, final String response) {
                // With a Facebook user, the Facebook data is copied onto the current user and the
                // response must supply its rds id; with no user, the whole account comes from the
                // response.
                if (au != null) {
                    RRGlobalData.gamedata.getUser().copyFrom(au);
                    // A response without a usable rds id counts as a failure and uses up one
                    // attempt.
                    if (!AccountManager.parseAndSetUserRdsIdResponse(response, RRGlobalData.gamedata.getUser())) {
                        createMWAccount(url, au, false);
                        return;
                    }
                    Tracker.instance().track(Structured.builder().category("MWAccountCreation").action("success").build());
                    addFBfriends();
                } else {
                    // A response that cannot be parsed into an account counts as a failed attempt.
                    AccountUser au = AccountManager.parseAccountResponse(response);
                    if (au == null) {
                        createMWAccount(url, au, false);
                        return;
                    }
                    RRGlobalData.gamedata.getUser().copyFrom(au);

                    Tracker.instance().track(Structured.builder().category("MWAccountCreation").action("success").build());
                }
                // The sync runs silently only when the request went out with id 0, which is the
                // not-logged-in case set below.
                sync_account(AccountManager.getInstance().getSynchronizeUserQuery(MWDeviceGlobals.UUID, RRGlobalData.gamedata.getUser()), true, true, connection.id == 0);
                // Registration of the messaging id is kicked off again now that an account exists.
                MyFirebaseMessagingService.saveRegId(null);
                // Cleaning up the fragments
                popFragmentStack();
                // The subclass hooks run after the sync starts: fragments are popped first, then
                // the first-run step.
                setFirstRun();
            }

            @Override
            public void connectionFailed(MWHttpConnection connection, int code, String body) {
                // Any transport failure goes straight to the next attempt.
                createMWAccount(url, au, false);
            }
        });
        // The id records whether the user was already logged in when the request was made; the
        // success path reads it to decide whether the sync is silent.
        account_applier.id = (RRGlobalData.isLoggedIn() ? 2048 : 0);
        // increment timeouts
        account_applier.SO_TIMEOUT += 2000 * (retry_count - 1);
        // Timeouts grow with each attempt: the third attempt gets 4000 ms more socket timeout and
        // 2000 ms more connect timeout than the first.
        account_applier.CONN_TIMEOUT += 1000 * (retry_count - 1);

        // Kept so the login screen can abort the current attempt; each retry replaces it with the
        // newer connection.
        accountCreationConnection = account_applier;
        account_applier.fetch();
    }

    /**
     * Starts a new verification chain with its retry counter reset.
     */
    public void preconsumeAsync(final Purchase purchase, final ConsumeResponseListener listener) {
        preconsumeAsync(purchase, listener, true);
    }

    /**
     * Per-instance attempt counter for purchase verification; init resets it.
     */
    private int consume_retry = 0;

    /**
     * Verifies the purchase token with the game server before consuming it through billing, so
     * nothing is credited before the server replies. The listener gets the consume result and does
     * the crediting.
     */
    public void preconsumeAsync(final Purchase purchase, final ConsumeResponseListener listener, boolean init) {
        try {
            // A retry passes false, so attempts accumulate: the first call makes the counter 1.
            if (init) consume_retry = 0;
            consume_retry += 1;

            List<BasicNameValuePair> params = new ArrayList<>(3);
            params.add(new BasicNameValuePair("a", "com.mw.rouletteroyale"));
            params.add(new BasicNameValuePair("s", (String) purchase.getProducts().get(0)));
            params.add(new BasicNameValuePair("t", purchase.getPurchaseToken()));
            // Only the first product id of the purchase is sent along with its token; both are
            // URL-encoded as UTF-8.
            MWHttpConnection verifier = new MWHttpConnection("https://backend.example/vfy" + "?a=com.mw.rouletteroyale&t=" + URLEncoder.encode(purchase.getPurchaseToken(), "utf-8") + "&s=" + URLEncoder.encode((String) purchase.getProducts().get(0), "utf-8"), new MWHttpCallback() {
                @Override
                public void connectionSuccessful(MWHttpConnection connection, byte[] data, int length) {
                }

                @Override
                public void connectionSuccessful(MWHttpConnection connection, String response) {
                    // Any string response counts as verified; its body is not read.
                    try {
                        // Billing may have disconnected while the server call ran; in that case
                        // the user is told the chips will come back after a restart.
                        if (getBiller().setUpDone()) {
                            getBiller().consumeAsync(purchase, listener);
                        } else {
                            showPurchaseConsumeFail();
                        }
                    } catch (Exception e) {
                    }

                }

                @Override
                public void connectionFailed(MWHttpConnection connection, int code, String response) {
                    try {
                        // The code -198765 or a third attempt ends the chain: the user sees a
                        // failure toast and the progress dialog is closed.
                        if (code == -198765 || consume_retry >= 3) {
                            Toast.makeText(AbstractMasterActivity.this, "Purchase Failed!", Toast.LENGTH_LONG).show();
                            ((RRApplication) getApplication()).trackEvent("PurchaseActivity", "Show_Purchase_List", purchase.getDeveloperPayload(), purchase.getOrderId() + " Fail");
                            hidePurchaseProgressDialog();
                        } else {
                            // Retries reuse the same listener, so a later success still credits
                            // the right purchase.
                            preconsumeAsync(purchase, listener, false);
                        }
                    } catch (Exception e) {
                    }
                }
            });
            // Timeouts grow with the attempt number: the first attempt adds 2000 ms to each and
            // the third adds 6000 ms.
            verifier.SO_TIMEOUT += consume_retry * 2000;
            verifier.CONN_TIMEOUT += consume_retry * 2000;
            verifier.fetch();
        } catch (Throwable e) {
        }
    }

    private void extendFacebookSession() {
    }


    /**
     * Turns a consume result into crediting. recovery is true for purchases found by
     * checkForPurchases and false for purchases the user just made.
     */
    public static class MWConsumerResponseListener implements ConsumeResponseListener {
        AbstractMasterActivity ama;
        public Purchase purchase;
        boolean recovery;

        /**
         * Holds the activity whose catalogue is used to match the purchased product.
         */
        public MWConsumerResponseListener(AbstractMasterActivity ama, Purchase purchase, boolean recovery) {
            this.ama = ama;
            this.purchase = purchase;
            this.recovery = recovery;
        }


        /**
         * Credits the purchase when consume succeeds, otherwise shows an error message chosen by
         * the activity's accessPath.
         */
        @Override
        public void onConsumeResponse(BillingResult result, String purchaseToken) {
            // Posted to the main looper because it shows toasts and touches the activity's
            // dialogs.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Response code 0 is the billing library's OK.
                        if (result.getResponseCode() == 0) {
                            Log.d(TAG, "Consumption successful. Provisioning.");
                            // Only the first product of the purchase is matched. A product missing
                            // from the catalogue is consumed but not credited.
                            String purchaseSKU = (String) purchase.getProducts().get(0);
                            for (MWSkuDetails sku : ama.inAppProductsList) {
                                if (sku.getSku().equals(purchaseSKU)) {
                                    ama.addPurchasedCoins(sku, purchase);
                                    break;
                                }
                            }
                        } else {
                            Tracker.instance().track(Structured.builder().category("BuyChips").action("Purchase Failed").label(purchase.getOrderId()).build());
                            // The message depends on which purchase path the activity set in
                            // accessPath; any other value shows no toast.
                            if (ama.accessPath == 0) {
                                Toast.makeText(ama, "Error removing ads. Please restart game and play without ads. Contact Developer for more!", Toast.LENGTH_LONG).show();
                            } else if (ama.accessPath == 1) {
                                Toast.makeText(ama, "Error adding chips. Please restart game and get game chips. Contact Developer for more!", Toast.LENGTH_LONG).show();
                            } else if (ama.accessPath == 2) {
                                Toast.makeText(ama, "Error adding gems. Please restart game and get gems. Contact Developer for more!", Toast.LENGTH_LONG).show();
                            } else if (ama.accessPath == 3) {
                                Toast.makeText(ama, "Error unlocking features. Please restart game and check all features. Contact Developer for more!", Toast.LENGTH_LONG).show();
                            }
                        }
                        // The progress dialog is closed on success and on failure alike.
                        ama.hidePurchaseProgressDialog();
                        // After a fresh purchase on a dedicated purchase screen, that screen is
                        // closed. Recovered purchases and RRRefreshActivity screens stay open.
                        if (!recovery && !(ama instanceof RRRefreshActivity)) {
                            ama.finish();
                        }
                    } catch (Throwable e) {
                    }
                }
            });
        }
    }

    /**
     * Handles the result of a purchase flow. A non-zero code shows a failure and logs the first
     * purchase if there is one; on success each purchased item is consumed or just acknowledged in
     * the UI.
     */
    public void purchasesUpdated(int responseCode, List<Purchase> list) {
        try {
            if (responseCode != 0) {
                Toast.makeText(this, "Purchase Failed!", Toast.LENGTH_LONG).show();
                hidePurchaseProgressDialog();
                Purchase purchase = null;
                // The failure may come with no purchases, so empty strings are logged instead.
                if (list != null && list.size() > 0) {
                    purchase = list.get(0);
                }
                ((RRApplication) getApplication()).trackEvent("PurchaseActivity", "Show_Purchase_List", purchase != null ? purchase.getDeveloperPayload() : "", purchase != null ? purchase.getOrderId() + " Fail" : "");
                return;
            }
            if (list != null) {
                for (Purchase p : list) {
                    // If billing is not set up the dialog is closed and the remaining purchases in
                    // the list are not handled.
                    if (getBiller().setUpDone()) {
                        // Only purchases in state 1, the billing library's PURCHASED, are handled;
                        // pending ones are skipped without closing the dialog.
                        if (p.getPurchaseState() == 1) {
                            String purchaseSKU = (String) p.getProducts().get(0);
                            for (MWSkuDetails sku : inAppProductsList) {
                                // A consumable goes through verification and consume; the listener
                                // is built with recovery set to false, so a dedicated purchase
                                // screen closes afterwards.
                                if (sku.getSku().equals(purchaseSKU) && sku.consumable()) {
                                    Log.d(TAG, "Purchase is " + purchaseSKU + ". Starting consumption.");
                                    preconsumeAsync(p, new MWConsumerResponseListener(this, p, false));
                                    break;
                                } else if (sku.getSku().equals(purchaseSKU)) {
                                    // A purchase whose product is not in the catalogue matches
                                    // neither branch and leaves the dialog open.
                                    hidePurchaseProgressDialog();
                                    break;
                                }
                            }
                            ((RRApplication) getApplication()).trackEvent("PurchaseActivity", "Show_Purchase_List", p.getDeveloperPayload(), purchaseSKU + " Success");
                            // If purchase was successful that setpurchasedone
                            setpurchasedone();
                        }
                    } else {
                        // Returning here skips any purchases that follow in the list.
                        hidePurchaseProgressDialog();
                        return;
                    }
                }
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Shown when verification succeeded but billing was not ready to consume; the purchase stays
     * unconsumed, so checkForPurchases can pick it up later.
     */
    public void showPurchaseConsumeFail() {
        alert("Lost Connection to Google Billing. Chips will be restored after a restart of the game.", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     * The OK button only closes the alert; the user has to start the purchase again.
     */
    public void showPurchaseInitateFail() {
        alert("Lost Connection to Google Billing. Please try again in a moment.", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }
    /**
     * Leaves pdialog set after dismissing, so a later show call dismisses it again harmlessly.
     */
    public void hidePurchaseProgressDialog() {
        try {
            if(pdialog != null) {
                pdialog.dismiss();
            }
        } catch (Throwable e) {
            // Ignore, Do Nothing
        }
    }

    /**
     * Replaces any existing purchase dialog with a new non-cancelable one.
     */
    public void showPurchaseProgressDialog() {
        try {
            if(pdialog != null) {
                pdialog.dismiss();
                pdialog = null;
            }
        } catch (Throwable e) {
            // Ignore, Do Nothing
        }
        try {
            pdialog = new ProgressDialog(this);
            pdialog.setMessage("Please Wait!!!");
            // Not cancelable by Back or outside touches, so the user waits for the purchase to
            // resolve.
            pdialog.setCancelable(false);
            // On cancel the reference is cleared before the activity finishes, so a second cancel
            // does nothing.
            pdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    try {
                        if (pdialog != null) {
                            pdialog = null;
                            finish();
                        }
                    } catch (Throwable e) {
                    }
                }
            });
            pdialog.show();
        } catch (Throwable e) {
            // Ignore, Do Nothing
        }
    }

    /**
     * Hook called after account creation succeeds; the default does nothing.
     */
    public void sync_account(String syncQuery, boolean ignoreOnError, boolean noRetry, boolean silent) {

    }

    public void setFirstRun() {
        // by default it does nothing. OK.
    }
    public boolean popFragmentStack() {
        // by default it does nothing. OK.
        return false;
    }
    public void addFBfriends() {
        // by default it does nothing. OK.
    }

    /**
     * Only read and cleared in onResume; nothing here sets it to true.
     */
    public boolean isProgressDialogRunning = false;

    /**
     * Hook called when account creation gives up; the default does nothing.
     */
    public void hideProgressBar() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The catalogue list is the application's shared instance, so prepareInAppData refills
            // the same list every activity sees.
            inAppProductsList = ((RRApplication) getApplication()).getSkuList();
            mRRAchievements = RRAchievements.getInstance((RRApplication) getApplication());
        } catch (Throwable e) {
        }
        // The downloader comes from RRGlobalData, and setting the callback makes this activity
        // receive its download events.
        try {
            imageDownloader = RRGlobalData.getImageDownloader(this);
            imageDownloader.loadImageArr();
            try {
                imageDownloader.setImageDownloadCallback(this);
            } catch (Throwable e) {
                ErrorHandler.handleException(e);
            }
        } catch (Throwable e) {
            ErrorHandler.handleException(e);
        }
    }

    @Override
    public void onPause() {
        ((RRApplication) getApplication()).mLevelManager.setCallback(null);
        ((RRApplication) getApplication()).mVipTierManager.setCallback(null);
        // Marks the activity as not resumed, so alert falls back to a toast while paused.
        isresumed = false;
        super.onPause();
    }

    /**
     * Set in onResume and cleared in onPause; alert reads it to choose between a dialog and a
     * toast.
     */
    public boolean isresumed = false;

    /**
     * Hook run when the notification flow ends, whatever the user chose; the default does nothing.
     */
    public void notificationPopupClosed() {

    }

    /**
     * Explains why the notification permission is needed before the system prompt is shown. It
     * reuses a bullet-list layout with its list and custom button hidden.
     */
    private void notificationrationaleUIdialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this,  R.style.Theme_Mw_AppCompat_Dialog);
        builder.setCancelable(false);

        LayoutInflater inflater = getLayoutInflater();
        View customView = inflater.inflate(R.layout.dialog_bullet_list, null);
        builder.setView(customView);

        TextView customTitle = (TextView) inflater.inflate(R.layout.dialog_title_red, null);
        customTitle.setText("Notifications request");
        builder.setCustomTitle(customTitle);

        TextView dialogAttentionMsg = (TextView) customView.findViewById(R.id.dialogAttentionMsg);
        dialogAttentionMsg.setText(Html.fromHtml("We need to request permission to post notifications for <big><u><b>Chips</b></u></big> and <big><u><b>Offers</b></u></big>.<br/>If not useful, you can disable it from Settings."));

        View bulletList = customView.findViewById(R.id.dialogBulletListLayout);
        if (bulletList != null)
            bulletList.setVisibility(View.GONE);

        View customButton = customView.findViewById(R.id.dialogCustomButton);
        if (customButton != null)
            customButton.setVisibility(View.GONE);

        // Captured so the lambdas below can reach the launcher and the hook.
        AbstractMasterActivity activity = this;

        // OK launches the system permission request and then runs the closed hook straight away,
        // before the user answers the system prompt.
        builder.setPositiveButton("OK", (dialogBox, id) -> {
            try {
                activity.requestPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
            } catch (Exception e) {
            }
            activity.notificationPopupClosed();
            dialogBox.dismiss();
        });

        // Declining skips the system request but still runs the same hook.
        builder.setNegativeButton("No thanks", (dialogBox, id) -> {
            activity.notificationPopupClosed();
            dialogBox.dismiss();
        });

        Dialog dialog = builder.create();
        // Together with setCancelable(false), the user must pick one of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The rounded background is applied after show, once the window exists.
        if (dialog.getWindow()!= null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog_bg);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        isresumed = true;
        ((RRApplication) getApplication()).mLevelManager.setCallback(this);
        ((RRApplication) getApplication()).mVipTierManager.setCallback(this);
        // The game data is refreshed from global state on every resume.
        gameData = RRGlobalData.gamedata;
        try {
            extendFacebookSession();
        } catch (Exception e) {
        }
        try {
            if (isProgressDialogRunning) {
                isProgressDialogRunning = false;
            }
            // Registers this activity as the current base activity for code that reads MWActivity.
            MWActivity.currentKnownBaseActivity = AbstractMasterActivity.this;
        } catch (Exception e) {
        }

        try {
            // Caches the user's rds id; failures are reported but do not stop the resume.
            rdsid = gameData.getUser().getRdsId();
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }
    }

    @Override
    public void showSpInfo(int sp) {
        //by default nothing
    }

    @Override
    public void dataChanged() {
        // can be ignored
    }

    @Override
    public void levelIncreased() {
    }
    /**
     * Returns the MD5 of the input followed by a fixed 55-character suffix. The suffix is made by
     * picking characters of the constant string at index 129 modulo i for i from 1 to 55, so it is
     * the same on every call.
     */
    public static String getHash(String vsc_hash) {
        StringBuffer sb = new StringBuffer();
        for (int i = 1; i < 56; i++) {
            sb.append("oabdxmkhadffrbcurvaftvcbtdqadfwkr4nnnaokadfaulhmigadfadzmj4mjgzy5uzb33oh7ijsy2zywxaglghr6fik7frw8xwrfsdbeeladsccybaadfyiwbiqlkadf".charAt((129 % i)));
        }
        return MWDeviceGlobals.MD5(vsc_hash + sb);
    }
    /**
     * Looks for an exact package name among the installed applications; any error, including a
     * null name, gives false.
     */
    public static boolean installed (String packageName, Activity activity) {
        try {
            PackageManager pm = activity.getPackageManager();
            List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
            boolean installed_status = false;
            for (ApplicationInfo packageInfo : packages) {
                if (packageName.equals(packageInfo.packageName)) {
                    installed_status = true;
                    break;
                }
            }
            return installed_status;
        } catch (Throwable err) {
            // do nothing
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Asks for the notification permission unless it was already asked.
     *
     * @return true if the permission request was started now
     */
    public boolean askingForNotificationPermission(Activity activity , AbstractMasterActivity rraInstance){
        // Returns true whenever the permission was not asked before, even on devices where
        // askNotificationPermission shows nothing.
        boolean return_flag;
        // Once asked, the user is never asked again through this method.
        if (RRApplication.isNotificationPermissionAsked()) { //user already shown the dailog
            return_flag = false;
        } else {
            return_flag = true;
            // The asked counter is raised inside, so the next call returns false.
            askNotificationPermission();
        }
        return return_flag;
    }

    /**
     * Records that the permission was asked, then on Android 13 and newer either marks it
     * accepted, shows the rationale dialog, or launches the system request. Below Android 13 only
     * the counter changes.
     */
    private void askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        RRApplication.incrNotificationPermissionAsked();
        // The POST_NOTIFICATIONS runtime permission only exists from API 33.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // An already granted permission is recorded as accepted without any prompt.
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                RRApplication.setNotificationAccepted(1);
                notificationPopupClosed();
            } else if (shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS)) {
                notificationrationaleUIdialog();
                Tracker.instance().track(Structured.builder().category("PushNotifications").action("asked_rationale").build());
            } else {
                // Directly asking for notification Permission
                requestPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
                Tracker.instance().track(Structured.builder().category("PushNotifications").action("asked").build());
            }
        }
    }
    // Register the permissions callback, which handles the user's response to the
    // system permissions dialog.
    private final androidx.activity.result.ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(), isGranted -> {
                // Runs with the user's answer to the system prompt. Both outcomes close the flow
                // through notificationPopupClosed; only a grant is saved as accepted. The launcher
                // is registered as a field initializer because AndroidX requires registration
                // before the activity starts.
                if (isGranted) {
                    RRApplication.setNotificationAccepted(1);
                    notificationPopupClosed();
                    Tracker.instance().track(Structured.builder().category("PushNotifications").action("granted").build());
                } else {
                    Log.d("FCM", "user disabled notifications");
                    notificationPopupClosed();

                    Tracker.instance().track(Structured.builder().category("PushNotifications").action("denied").build());
                }
            });

    /**
     * Reads the logged-in Facebook user, builds an AccountUser from the Graph reply or the cached
     * Profile, and starts account creation, or a Facebook update for an existing account.
     */
    public static void fbloginsuccess(final AbstractMasterActivity act, final GoogleApiClient mGoogleApiClient) {
        /* make the API call */
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject user, GraphResponse response) {
                        try {
                            AccountUser au = new AccountUser();

                            // If the Graph call failed, the cached Profile is the only source;
                            // without it account creation is reported as failed.
                            if (response.getError() != null) {
                                Profile profile = Profile.getCurrentProfile();
                                if (profile != null) {
                                    au.setFacebookId(profile.getId());
                                    au.setDisplayName(profile.getName());
                                    au.setImageUrl(profile.getProfilePictureUri(400, 400).toString());
                                } else {
                                    act.accountCreationFailed("Facebook Profile Error!");
                                    return;
                                }
                            } else {
                                // The demographic fields are optional, with null and 0.0 as
                                // defaults.
                                au.gender = user.optString("gender", null);
                                au.age_range = user.optString("age_range", null);
                                au.locale = user.optString("locale", null);
                                au.timezone = user.optDouble("timezone", 0.0);

                                // With a cached Profile, its picture URI is used and the Graph id
                                // and name fall back to the Profile's values.
                                Profile profile = Profile.getCurrentProfile();
                                if (profile != null) {
                                    au.setImageUrl(profile.getProfilePictureUri(400, 400).toString());
                                    au.setFacebookId(user.optString("id", profile.getId()));
                                    au.setDisplayName(user.optString("name", profile.getName()));
                                } else {
                                    // Without a Profile the Graph id and name are required; a
                                    // missing one throws and ends in the retrieval error below,
                                    // while a missing picture is ignored.
                                    au.setFacebookId(user.getString("id"));
                                    au.setDisplayName(user.getString("name"));
                                    try {
                                        // Correct parsing of facebook object
                                        au.setImageUrl(user.getJSONObject("picture").getJSONObject("data").getString("url"));
                                    } catch (Throwable err) {
                                    }
                                }
                            }
                            try {
                                // The achievement unlock may fail without stopping the login.
                                act.mRRAchievements.unlockAchievement(mGoogleApiClient, act.getString(R.string.achievement_debutante));
                            } catch (Throwable e) {
                            }
                            // A new account is created by default; a user who is already logged in
                            // gets an update that links Facebook to the existing rds id.
                            String url = AccountManager.getInstance().getCreateUserQuery(MWDeviceGlobals.UUID, au.getFacebookId(), au.getDisplayName(), au.getImageUrl(), au.getEmailId());
                            if (RRGlobalData.isLoggedIn()) {
                                url = AccountManager.getInstance().getUpdateFacebookQuery(MWDeviceGlobals.UUID, RRGlobalData.gamedata.getUser().getRdsId(), au.getFacebookId(), au.getDisplayName(), au.getImageUrl(), au.getEmailId());
                            }
                            // Starts a fresh retry chain with the counter reset.
                            act.createMWAccount(url, au, true);

                            // The login kind is set to FB as soon as the request starts; if all
                            // attempts fail, createMWAccount sets it back.
                            RRRefreshActivity.set_login_kind(RRRefreshActivity.LOGIN_KIND.FB);
                        } catch (Throwable err) {
                            act.accountCreationFailed("Facebook data retrieval error");
                        }
                    }
                });
        // These fields feed both the demographic values and the picture fallback above.
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,gender,age_range,picture,timezone,locale,link");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Sends a Snowplow ecommerce transaction with one item for a completed purchase.
     */
    private static void trackEcommerceEvent(MWSkuDetails item, Purchase purchase) {
        // Price and total are the raw micros amount cast to double, so a 1.99 price is sent as
        // 1990000.0, and the item name is the formatted price string.
        final EcommerceTransactionItem transactionItem = EcommerceTransactionItem.builder()
                .itemId(item.abbr)
                .sku(item.getSku())
                .name(item.getSkuDetails().getOneTimePurchaseOfferDetails().getFormattedPrice())
                .price((double) item.getSkuDetails().getOneTimePurchaseOfferDetails().getPriceAmountMicros())
                .quantity(1)
                .currency(item.getSkuDetails().getOneTimePurchaseOfferDetails().getPriceCurrencyCode())
                .build();
        List<EcommerceTransactionItem> list = new LinkedList<>();
        list.add(transactionItem);
        // The purchase token goes in the affiliation field and the purchase time is used as the
        // timestamp.
        Tracker.instance().track(((EcommerceTransaction.Builder) EcommerceTransaction.builder()
                .orderId(purchase.getOrderId())
                .timestamp(purchase.getPurchaseTime()))
                .affiliation(purchase.getPurchaseToken())
                .items(list)
                .totalValue((double) item.getSkuDetails().getOneTimePurchaseOfferDetails().getPriceAmountMicros())
                .currency(item.getSkuDetails().getOneTimePurchaseOfferDetails().getPriceCurrencyCode())
                .build());
    }


    /**
     * Shows a dark alert only while the activity is resumed; otherwise the text is shown as a
     * toast on whatever activity MWActivity currently knows.
     */
    void alert(String txt, DialogInterface.OnClickListener onClickListener) {
        try {
            // While paused, showing a dialog on this activity could fail, so the toast path is
            // used instead.
            if (isresumed) {
                AlertDialog.Builder ab = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                ab.setMessage(txt);
                ab.setNeutralButton("OK", onClickListener);
                ab.create().show();
            } else {
                // The fallback toast has no button, so the click listener never runs in that case.
                Toast.makeText(MWActivity.getCurrentKnownActivity(), txt, Toast.LENGTH_LONG).show();
            }
        } catch (Throwable err) {

        }
    }
}
