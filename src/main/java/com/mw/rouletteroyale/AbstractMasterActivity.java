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
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.j_2;
import com.android.billingclient.api.n_2;
import com.android.billingclient.api.o_2;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.l0_2;
import com.facebook.login.x_2;
import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.rouletteroyale.data.GameData;
import com.mw.rouletteroyale.inapp.utils.Biller;
import com.mw.rouletteroyale.user.AccountManager;
import com.mw.rouletteroyale.user.AccountUser;
import com.mw.rouletteroyale.utils.ErrorHandler;
import com.mw.rouletteroyale.utils.NetworkUtils;
import com.mw.rouletteroyale.utils.RRAchievements;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import oc.q_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rc.g_2;
import rc.h_2;
import rc.l_2;

import z7.f_2;

/**
 * Base activity handling in-app purchases, account creation and the notification permission.
 */
public abstract class AbstractMasterActivity extends RRActivity implements ImageDownloader.ImageDownloadCallback, LevelUpdateListener, RewardSpListener {

    public static final String TAG = "INAPPROUL";


    // Primary Data Store
    protected GameData gameData;
    private ImageDownloader imageDownloader;

    // Reference to a list of object containing the Sku's and Price Along with Data
    protected ArrayList<MWSkuDetails> inAppProductsList;

    // Progress Dialog for Showing When Purchase Is Happening
    protected ProgressDialog pdialog;

    public RRAchievements mRRAchievements;

    protected boolean queryInventoryOnReceivingBroadcastInProgress = false;
    protected boolean inAppInventoryQueryProgress = false;
    public int accessPath = 0; // 0=adfree 1=chips 2=gems 3=unlock

    protected String rdsid = null;

    protected void updateFriends(final JSONArray fb_friends) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String url = "https://backend.example/gameserver_roul" + "?action=add_fb_friends&req_sender=" + RRGlobalData.gamedata.getUser().getRdsId() + "&fbids=";

                        StringBuilder fbids = new StringBuilder();
                        fbids.append("{\"fbids\":[");
                        for (int i = 0; i < fb_friends.length(); i++) {
                            JSONObject user = fb_friends.getJSONObject(i);
                            fbids.append("\"").append(user.getString("id"));
                            if (i == fb_friends.length() - 1) {
                                fbids.append("\"");
                            } else {
                                fbids.append("\",");
                            }
                        }
                        fbids.append("]}");

                        url += URLEncoder.encode(fbids.toString());

                        MWHttpConnection fb_friends_updater = new MWHttpConnection(url, new MWHttpCallback() {
                            @Override
                            public void connectionSuccessful(MWHttpConnection connection, byte[] data, int length) {
                            }

                            @Override
                            public void connectionSuccessful(MWHttpConnection connection, String data) {
                                try {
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

    protected Biller getBiller() {
        return ((RRApplication) getApplication()).getBiller();
    }

    public boolean checkPlayServices() {
        return true;
    }

    // Listener that's called when we finish querying the product details
    Biller.QueryInventoryFinishedListener mGotInventoryListener = new Biller.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(com.android.billingclient.api.e_2 result, List<j_2> inventory) {
            try {
                Log.d(TAG, "Query inventory finished.");

                if (result.b() != 0) {
                    inventoryQueryStatus(false);
                    return;
                }

                Log.d(TAG, "Query inventory was successful.");

                try {
                    if (queryInventoryOnReceivingBroadcastInProgress) {
                        queryInventoryOnReceivingBroadcastInProgress = false;
                    } else {
                        ((RRApplication) getApplication()).setInventory(inventory);
                    }
                } catch (Throwable e) {
                }

                for (MWSkuDetails sku : inAppProductsList) {
                    for (j_2 skuDetail : inventory) {
                        if (skuDetail.b().equals(sku.getSku())) {
                            sku.setSkuDetails(skuDetail);
                            try {
                                String currencyCode = skuDetail.a().c();
                                RRApplication.saveCurrencyCode(AbstractMasterActivity.this, currencyCode);
                            } catch (Throwable e) {
                                // do nothing
                            }
                            break;
                        }
                    }
                }

                checkForPurchases();

                inventoryQueryStatus(true);
            } catch (Throwable e) {
                inventoryQueryStatus(false);
            }
        }
    };

    public void checkForPurchases() {
        if (getBiller().setUpDone()) {
            getBiller().getBillingClient().e(
                    o_2.a().b("inapp").a(),
                    new com.android.billingclient.api.l_2() {
                        @Override
                        public void onQueryPurchasesResponse(com.android.billingclient.api.e_2 billingResult, List<Purchase> list) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    for (Purchase purchase : list) {
                                        if (purchase != null && purchase.e() == 1) {
                                            preconsumeAsync(purchase, new MWConsumerResponseListener(AbstractMasterActivity.this, purchase, true));
                                        }
                                    }
                                }
                            });
                        }
                    });
        }
    }

    public void inventoryQueryStatus(boolean status) {
        inAppInventoryQueryProgress = false;
    }
    public static class OfferObj {
        public int retryCount = 0;
        public OfferObj() {
        }
    }
    public static void fetchOfferPack(final Activity ac, OfferObj ex) {
        if (ex == null) {
            ex = new OfferObj();
        }
        if (RRGlobalData.isLoggedIn()) {
            if (RRApplication.getRegid().isEmpty()) {
                return;
            }
            MWHttpConnection fetchagain = new MWHttpConnection(AccountManager.getInstance().getOfferPack(RRGlobalData.gamedata.getUser()), new MWHttpCallback() {
                @Override public void connectionSuccessful(MWHttpConnection connection, byte[] data, int length) {
                    try {
                        final int tries = 3;
                        OfferObj ex = (OfferObj)connection.extraObj;
                        ex.retryCount += 1;
                        if (ex.retryCount < tries) {
                            fetchOfferPack(ac, ex);
                        } else {
                            ex.retryCount = 0;
                            connection.stopAndCleanup();
                        }
                    } catch (Throwable err) {
                        // do nothing
                    }
                }
                @Override public void connectionSuccessful(MWHttpConnection connection, String response) {
                    try {
                        q_2.q().z(l_2.j().r("Offer").p("offer_pack_fetched").q());
                        connection.stopAndCleanup();
                        OfferObj ex = (OfferObj)connection.extraObj;
                        ex.retryCount = 0;
                        RRApplication.saveOfferPackTemp(ac, response);
                        if(MWActivity.getCurrentKnownActivity() instanceof RRRefreshActivity) {
                            ((RRRefreshActivity) MWActivity.getCurrentKnownActivity()).enableOfferPack();
                        } 
                    } catch(Throwable err)  {
                        // do nothing
                    }
                }
                @Override public void connectionFailed(MWHttpConnection connection, int code, String response) {
                    try {
                        final int tries = 3;
                        q_2.q().z(l_2.j().r("Offer").p("offer_pack_failed").q());
                        OfferObj ex = (OfferObj)connection.extraObj;
                        ex.retryCount += 1;
                        if (ex.retryCount < tries) {
                            fetchOfferPack(ac, ex);
                        } else {
                            ex.retryCount = 0;
                            connection.stopAndCleanup();
                        }
                    } catch (Throwable err) {
                        // do nothing
                    }
                }
            });
            fetchagain.extraObj = ex;
            fetchagain.fetch();
        }
    }
    // usuallly executed after successfull purchase
    public static void setpurchasedone() {
        try {
            MWDeviceGlobals.config.put("#inapp_purch_once", true);
        } catch (JSONException nfe) {
        }
    }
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
        try {
            Toast.makeText(this, "Thank you! Successfully purchased \"" + item.title + "\".", Toast.LENGTH_LONG).show();
            if ("gems".equals(item.sku_type) && !item.rewarded) {
                try {
                    RRGlobalData.config.put("##s_gemworth_s##", RRGlobalData.config.getLong("##s_gemworth_s##") + item.chip_value);
                    commitData();
                } catch (Throwable e) {
                    // do nothing
                }
            } else if ("unlock".equals(item.sku_type) && !item.rewarded) {
                try {
                    long days = System.currentTimeMillis() + (item.ad_free_value * 24 * 60 * 60 * 1000);
                    RRGlobalData.config.put("unlock", days);
                    commitData();
                } catch (Throwable e) {
                    // do nothing
                }
            } else {
                if (item.chip_value > 0 || item.ad_free_value > 0) {
                    try {
                        if (RRGameActivity.getAdDeferValue() < System.currentTimeMillis() + (item.ad_free_value * 24 * 60 * 60 * 1000)) {
                            RRGlobalData.config.put("defer", System.currentTimeMillis() + (item.ad_free_value * 24 * 60 * 60 * 1000));
                        }
                    } catch (Throwable e) {
                        // do nothing
                    }
                    try {
                        RRGlobalData.config.put("##s_chipworth_s##", RRGlobalData.config.getLong("##s_chipworth_s##") + item.chip_value);
                        RRGlobalData.config.put("diamonds", getDiamondsValue() + item.chip_value + item.ad_free_value);

                        try {
                            RRGlobalData.config.put("#s_lpsc_s#", RRGameActivity.getTodaysScore() + item.chip_value);
                        } catch (Throwable e) {
                            // do nothing
                        }
                        commitData();
                    } catch (Throwable e) {
                        // do nothing
                    }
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
                    q_2.q().z(l_2.j().r("BuyChips").p("Purchase Success").s(item.abbr).q());
                    trackEcommerceEvent(item, purchase);
                }
            }
            try {
                RRGameActivity.firePut();
            } catch (Throwable e) {
                ErrorHandler.handleException(e);
                return;
            }
            try {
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

    public void accountCreationFailed(String reason) {
        accountCreationFailed(reason, null, null);
    }

    public void fetchInstalledFacebookFriends() {
        try {
            if (NetworkUtils.isInternetWorking(this)) {
                /* make the API call */
                GraphRequest request = GraphRequest.C(
                        AccessToken.l(),
                        new GraphRequest.d_2() {
                            @Override
                            public void onCompleted(
                                    JSONArray objects,
                                    l0_2 response) {
                                try {
                                    updateFriends(objects);
                                } catch (Throwable e) {
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,picture");
                request.I(parameters);
                request.l();
            }
        } catch (Throwable e) {
        }
    }

    public void prepareInAppData() {
        try {
            if (inAppInventoryQueryProgress) {
                return;
            }
            inAppInventoryQueryProgress = true;
            inAppProductsList.clear();
            JSONObject all_inapp_conf = MWDeviceGlobals.config.getJSONObject("cfg_net").getJSONObject("cfg").getJSONObject("inapp");

            // expected to add all the products to inAppProductsList
            String[] sku_type_s = new String[]{"hot", "chips", "offers", "ads", "gems", "unlock"};
            for (int sku_type_i = 0; sku_type_i < sku_type_s.length; sku_type_i++) {
                String sku_type = sku_type_s[sku_type_i];
                JSONArray offerObj = null;
                JSONObject unch_obj = null;
                int condition = 2;
                if (sku_type.equals("offers")) {
                    // JSONArray
                    offerObj = all_inapp_conf.getJSONArray(sku_type);
                    condition = 1;
                } else {
                    // JSONObject
                    unch_obj = all_inapp_conf.getJSONObject(sku_type);
                }
                for (int offer_index = 0; offer_index < condition; offer_index++) {
                    JSONArray unbest_chips = null;
                    if (sku_type.equals("offers")) {
                        unbest_chips = offerObj;
                    } else if (offer_index == 0) {
                        unbest_chips = unch_obj.getJSONArray("best");
                    } else {
                        unbest_chips = unch_obj.getJSONArray("unbest");
                    }
                    for (int i = 0; i < unbest_chips.length(); i++) {
                        JSONObject mp_ch_j = unbest_chips.getJSONObject(i);
                        MWSkuDetails sku = new MWSkuDetails();
                        sku.setSku(mp_ch_j.getString("id"));
                        sku.chip_value = mp_ch_j.getLong("chips");
                        sku.ad_free_value = mp_ch_j.getLong("adfreedays");
                        sku.setConsumable(mp_ch_j.getBoolean("consumable"));
                        sku.setBestDeal(mp_ch_j.getBoolean("bestmarker"));
                        sku.rewarded = mp_ch_j.optBoolean("rewarded", false);
                        sku.abbr = mp_ch_j.getString("abbr");
                        sku.title = mp_ch_j.getString("title");
                        sku.short_desc = mp_ch_j.getString("short_desc");
                        sku.long_desc = mp_ch_j.getString("long_desc");
                        sku.setVip(mp_ch_j.optInt("vip", 0));
                        sku.real_price_multiple = mp_ch_j.getDouble("realprice_multiple");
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

            int i_ap_size = inAppProductsList.size();
            if (i_ap_size <= 0) {
                inventoryQueryStatus(false);
                return;
            }
            try {
                ((RRApplication) getApplication()).setAllowPurchases(true);
                if (checkPlayServices()) {
                    Biller billing = getBiller();
                    billing.setListener(((RRApplication) getApplication()).bl);

                    if (billing.setUpDone()) {
                        ArrayList<n_2.b_2> skunames = new ArrayList<>();
                        for (MWSkuDetails sku : inAppProductsList) {
                            if(sku.getSku() != null) {
                                n_2.b_2 object =
                                    n_2.b_2.a()
                                        .b(sku.getSku())
                                        .c("inapp")
                                        .a();
                                skunames.add(object);
                            }
                        }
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
    static int retry_count = 0;

    public void createMWAccount(final String url, final AccountUser au, boolean init) {
        if (init) retry_count = 0;
        retry_count += 1;
        q_2.q().z(l_2.j().r("MWAccountCreation").p("begin").s("retry").u((double) retry_count).q());
        if (retry_count > RETRY_LIMIT) {
            // Un authenticate facebook
            if(au != null) {
                x_2.m().s();
            }
            hideProgressBar();
            accountCreationFailed("MW Connection Fail", url, au);
            RRRefreshActivity.set_login_kind(RRGlobalData.isLoggedIn() ? RRRefreshActivity.LOGIN_KIND.GUEST : RRRefreshActivity.LOGIN_KIND.NONE);
            return;
        }
        MWHttpConnection account_applier = new MWHttpConnection(url, new MWHttpCallback() {
            @Override
            public void connectionSuccessful(MWHttpConnection connection, byte[] data, int length) {
            }

            @Override
            public void connectionSuccessful(MWHttpConnection connection, final String response) {
                if (au != null) {
                    RRGlobalData.gamedata.getUser().copyFrom(au);
                    if (!AccountManager.parseAndSetUserRdsIdResponse(response, RRGlobalData.gamedata.getUser())) {
                        createMWAccount(url, au, false);
                        return;
                    }
                    q_2.q().z(l_2.j().r("MWAccountCreation").p("success").q());
                    addFBfriends();
                } else {
                    AccountUser au = AccountManager.parseAccountResponse(response);
                    if (au == null) {
                        createMWAccount(url, au, false);
                        return;
                    }
                    RRGlobalData.gamedata.getUser().copyFrom(au);

                    q_2.q().z(l_2.j().r("MWAccountCreation").p("success").q());
                }
                sync_account(AccountManager.getInstance().getSyncronizeUserQuery(MWDeviceGlobals.UUID, RRGlobalData.gamedata.getUser()), true, true, connection.id == 0 ? true : false);
                MyFirebaseMessagingService.saveRegId(null);
                // Cleaning up the fragments
                popFragmentStack();
                setFirstRun();
            }

            @Override
            public void connectionFailed(MWHttpConnection connection, int code, String body) {
                createMWAccount(url, au, false);
            }
        });
        account_applier.id = (RRGlobalData.isLoggedIn() ? 2048 : 0);
        // increment timeouts
        account_applier.SO_TIMEOUT += 2000 * (retry_count - 1);
        account_applier.CONN_TINEOUT += 1000 * (retry_count - 1);

        account_applier.fetch();
    }

    public void preconsumeAsync(final Purchase purchase, final com.android.billingclient.api.g_2 listener) {
        preconsumeAsync(purchase, listener, true);
    }

    private int consume_retry = 0;

    public void preconsumeAsync(final Purchase purchase, final com.android.billingclient.api.g_2 listener, boolean init) {
        try {
            if (init) consume_retry = 0;
            consume_retry += 1;

            List<z2.l_2> params = new ArrayList<>(3);
            params.add(new z2.l_2("a", "com.mw.rouletteroyale"));
            params.add(new z2.l_2("s", (String) purchase.d().get(0)));
            params.add(new z2.l_2("t", purchase.g()));
            MWHttpConnection verifier = new MWHttpConnection("https://backend.example/vfy" + "?a=com.mw.rouletteroyale&t=" + URLEncoder.encode(purchase.g(), "utf-8") + "&s=" + URLEncoder.encode((String) purchase.d().get(0), "utf-8"), new MWHttpCallback() {
                @Override
                public void connectionSuccessful(MWHttpConnection connection, byte[] data, int length) {
                }

                @Override
                public void connectionSuccessful(MWHttpConnection connection, String response) {
                    try {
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
                        if (code == -198765 || consume_retry >= 3) {
                            Toast.makeText(AbstractMasterActivity.this, "Purchase Failed!", Toast.LENGTH_LONG).show();
                            ((RRApplication) getApplication()).trackEvent("PurchaseActivity", "Show_Purchase_List", purchase.a(), purchase.b() + " Fail");
                            hidePurchaseProgressDialog();
                        } else {
                            preconsumeAsync(purchase, listener, false);
                        }
                    } catch (Exception e) {
                    }
                }
            });
            verifier.SO_TIMEOUT += consume_retry * 2000;
            verifier.CONN_TINEOUT += consume_retry * 2000;
            verifier.fetch();
        } catch (Throwable e) {
        }
    }

    private void extendFacebookSession() {
    }


    public static class MWConsumerResponseListener implements com.android.billingclient.api.g_2 {
        AbstractMasterActivity ama;
        public Purchase purchase;
        boolean recovery;

        public MWConsumerResponseListener(AbstractMasterActivity ama, Purchase purchase, boolean recovery) {
            this.ama = ama;
            this.purchase = purchase;
            this.recovery = recovery;
        }


        @Override
        public void onConsumeResponse(com.android.billingclient.api.e_2 result, String purchaseToken) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (result.b() == 0) {
                            Log.d(TAG, "Consumption successful. Provisioning.");
                            String purchaseSKU = (String) purchase.d().get(0);
                            for (MWSkuDetails sku : ama.inAppProductsList) {
                                if (sku.getSku().equals(purchaseSKU)) {
                                    ama.addPurchasedCoins(sku, purchase);
                                    break;
                                }
                            }
                        } else {
                            q_2.q().z(l_2.j().r("BuyChips").p("Purchase Failed").s(purchase.b()).q());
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
                        ama.hidePurchaseProgressDialog();
                        if (!recovery && !(ama instanceof RRRefreshActivity)) {
                            ama.finish();
                        }
                    } catch (Throwable e) {
                    }
                }
            });
        }
    }

    public void purchasesUpdated(int responseCode, List<Purchase> list) {
        try {
            if (responseCode != 0) {
                Toast.makeText(this, "Purchase Failed!", Toast.LENGTH_LONG).show();
                hidePurchaseProgressDialog();
                Purchase purchase = null;
                if (list != null && list.size() > 0) {
                    purchase = list.get(0);
                }
                ((RRApplication) getApplication()).trackEvent("PurchaseActivity", "Show_Purchase_List", purchase != null ? purchase.a() : "", purchase != null ? purchase.b() + " Fail" : "");
                return;
            }
            if (list != null) {
                for (Purchase p : list) {
                    if (getBiller().setUpDone()) {
                        if (p.e() == 1) {
                            String purchaseSKU = (String) p.d().get(0);
                            for (MWSkuDetails sku : inAppProductsList) {
                                if (sku.getSku().equals(purchaseSKU) && sku.consumable()) {
                                    Log.d(TAG, "Purchase is " + purchaseSKU + ". Starting consumption.");
                                    preconsumeAsync(p, new MWConsumerResponseListener(this, p, false));
                                    break;
                                } else if (sku.getSku().equals(purchaseSKU)) {
                                    hidePurchaseProgressDialog();
                                    break;
                                }
                            }
                            ((RRApplication) getApplication()).trackEvent("PurchaseActivity", "Show_Purchase_List", p.a(), purchaseSKU + " Success");
                            // If purchase was successful that setpurchasedone
                            setpurchasedone();
                        }
                    } else {
                        hidePurchaseProgressDialog();
                        return;
                    }
                }
            }
        } catch (Throwable e) {

        }
    }

    public void showPurchaseConsumeFail() {
        alert("Lost Connection to Google Billing. Chips will be restored after a restart of the game.", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    public void showPurchaseInitateFail() {
        alert("Lost Connection to Google Billing. Please try again in a moment.", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }
    public void hidePurchaseProgressDialog() {
        try {
            if(pdialog != null) {
                pdialog.dismiss();
            }
        } catch (Throwable e) {
            // Ignore, Do Nothing
        }
    }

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
            pdialog.setCancelable(false);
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

    public boolean isProgressDialog123Running = false;

    public void hideProgressBar() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            inAppProductsList = ((RRApplication) getApplication()).getSkuList();
            mRRAchievements = RRAchievements.getInstance((RRApplication) getApplication());
        } catch (Throwable e) {
        }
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
        isresumed = false;
        super.onPause();
    }

    public boolean isresumed = false;

    public void notificationPopupClosed() {

    }

    private void notificationrationaleUIdialog() {
        androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(this,  R.style.Theme_Mw_AppCompat_Dialog);
        builder.d(false);

        LayoutInflater inflater = getLayoutInflater();
        View customView = inflater.inflate(R.layout.dialog_bullet_list, null);
        builder.s(customView);

        TextView customTitle = (TextView) inflater.inflate(R.layout.dialog_title_red, null);
        customTitle.setText("Notifications request");
        builder.e(customTitle);

        TextView dialogAttentionMsg = (TextView) customView.findViewById(R.id.dialogAttentionMsg);
        dialogAttentionMsg.setText(Html.fromHtml("We need to request permission to post notifications for <big><u><b>Chips</b></u></big> and <big><u><b>Offers</b></u></big>.<br/>If not useful, you can disable it from Settings."));

        View tvbullet1 = customView.findViewById(R.id.dialogBulletListLayout);
        if (tvbullet1 != null)
            tvbullet1.setVisibility(View.GONE);

        View customButton = customView.findViewById(R.id.dialogCustomButton);
        if (customButton != null)
            customButton.setVisibility(View.GONE);

        AbstractMasterActivity activity = this;

        builder.o("OK", (dailogBox, id) -> {
            try {
                activity.requestPermissionLauncher.b(android.Manifest.permission.POST_NOTIFICATIONS);
            } catch (Exception e) {
            }
            activity.notificationPopupClosed();
            dailogBox.dismiss();
        });

        builder.j("No thanks", (dailogBox, id) -> {
            activity.notificationPopupClosed();
            dailogBox.dismiss();
        });

        Dialog dialog = builder.a();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        if (dialog.getWindow()!= null) {
            Window window = dialog.getWindow();
            window.setBackgroundDrawableResource(R.drawable.rounded_dialog_bg);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        isresumed = true;
        ((RRApplication) getApplication()).mLevelManager.setCallback(this);
        ((RRApplication) getApplication()).mVipTierManager.setCallback(this);
        gameData = RRGlobalData.gamedata;
        try {
            extendFacebookSession();
        } catch (Exception e) {
        }
        try {
            if (isProgressDialog123Running) {
                isProgressDialog123Running = false;
            }
            MWActivity.currentKnownBaseActivity = AbstractMasterActivity.this;
        } catch (Exception e) {
        }

        try {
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
    public static String getHash(String vsc_hash) {
        StringBuffer sb = new StringBuffer();
        for (int i = 1; i < 56; i++) {
            sb.append("oabdxmkhadffrbcurvaftvcbtdqadfwkr4nnnaokadfaulhmigadfadzmj4mjgzy5uzb33oh7ijsy2zywxaglghr6fik7frw8xwrfsdbeeladsccybaadfyiwbiqlkadf".charAt((129 % i)));
        }
        return MWDeviceGlobals.MD5(vsc_hash + sb);
    }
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
        boolean return_flag;
        if (RRApplication.isNotificationPermissionAsked()) { //user already shown the dailog
            return_flag = false;
        } else {
            return_flag = true;
            askNotificationPermission();
        }
        return return_flag;
    }

    private void askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        RRApplication.incrNotificationPermissionAsked();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (androidx.core.content.a_2.a(this, android.Manifest.permission.POST_NOTIFICATIONS) == 0) {
                RRApplication.setNotificationAccepted(1);
                notificationPopupClosed();
            } else if (shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS)) {
                notificationrationaleUIdialog();
                q_2.q().z(l_2.j().r("PushNotifications").p("asked_rationale").q());
            } else {
                // Directly asking for notification Permission
                requestPermissionLauncher.b(android.Manifest.permission.POST_NOTIFICATIONS);
                q_2.q().z(l_2.j().r("PushNotifications").p("asked").q());
            }
        }
    }
    // Register the permissions callback, which handles the user's response to the
    // system permissions dialog.
    private final e.b_2 requestPermissionLauncher =
            registerForActivityResult(new f.c_2(), isGranted -> {
                if (isGranted) {
                    RRApplication.setNotificationAccepted(1);
                    notificationPopupClosed();
                    q_2.q().z(l_2.j().r("PushNotifications").p("granted").q());
                } else {
                    Log.d("FCM", "user disabled notifications");
                    notificationPopupClosed();

                    q_2.q().z(l_2.j().r("PushNotifications").p("denied").q());
                }
            });

    public static void fbloginsuccess(final AbstractMasterActivity act, final f_2 mGoogleApiClient) {
        /* make the API call */
        GraphRequest request = GraphRequest.B(
                AccessToken.l(),
                new GraphRequest.e_2() {
                    @Override
                    public void onCompleted(JSONObject user, l0_2 response) {
                        try {
                            AccountUser au = new AccountUser();

                            if (response.b() != null) {
                                Profile pfb = Profile.k();
                                if (pfb != null) {
                                    au.setFacebookId(pfb.l());
                                    au.setDisplayName(pfb.getName());
                                    au.setImageUrl(pfb.m(400, 400).toString());
                                } else {
                                    act.accountCreationFailed("Facebook Profile Error!");
                                    return;
                                }
                            } else {
                                au.gender = user.optString("gender", null);
                                au.age_range = user.optString("age_range", null);
                                au.locale = user.optString("locale", null);
                                au.timezone = user.optDouble("timezone", 0.0);

                                Profile pfb = Profile.k();
                                if (pfb != null) {
                                    au.setImageUrl(pfb.m(400, 400).toString());
                                    au.setFacebookId(user.optString("id", pfb.l()));
                                    au.setDisplayName(user.optString("name", pfb.l()));
                                } else {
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
                                act.mRRAchievements.UnlockAchivement(mGoogleApiClient, act.getString(R.string.achievement_debutante));
                            } catch (Throwable e) {
                            }
                            String url = AccountManager.getInstance().getCreateUserQuery(MWDeviceGlobals.UUID, au.getFacebookId(), au.getDisplayName(), au.getImageUrl(), au.getEmailId());
                            if (RRGlobalData.isLoggedIn()) {
                                url = AccountManager.getInstance().getUpdateFacebookQuery(MWDeviceGlobals.UUID, RRGlobalData.gamedata.getUser().getRdsId(), au.getFacebookId(), au.getDisplayName(), au.getImageUrl(), au.getEmailId());
                            }
                            act.createMWAccount(url, au, true);

                            RRRefreshActivity.set_login_kind(RRRefreshActivity.LOGIN_KIND.FB);
                        } catch (Throwable err) {
                            act.accountCreationFailed("Facebook data retrieval error");
                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,gender,age_range,picture,timezone,locale,link");
        request.I(parameters);
        request.l();
    }

    private static void trackEcommerceEvent(MWSkuDetails item, Purchase purchase) {
        final h_2 pr = h_2.j()
                .u(item.abbr)
                .y(item.getSku())
                .v(item.getSkuDetails().a().a())
                .w((double) item.getSkuDetails().a().b())
                .x(1)
                .t(item.getSkuDetails().a().c())
                .r();
        List<h_2> list = new LinkedList<>();
        list.add(pr);
        q_2.q().z(((g_2.c_2) g_2.j()
                .B(purchase.b())
                .j(purchase.f()))
                .u(purchase.g())
                .z(list)
                .F((double) item.getSkuDetails().a().b())
                .y(item.getSkuDetails().a().c())
                .v());
    }


    void alert(String txt, DialogInterface.OnClickListener onClickListener) {
        try {
            if (isresumed) {
                AlertDialog.Builder ab = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                ab.setMessage(txt);
                ab.setNeutralButton("OK", onClickListener);
                AlertDialog alert = ab.create();
                alert.show();
            } else {
                Toast.makeText(MWActivity.getCurrentKnownActivity(), txt, Toast.LENGTH_LONG).show();
            }
        } catch (Throwable err) {

        }
    }
}
