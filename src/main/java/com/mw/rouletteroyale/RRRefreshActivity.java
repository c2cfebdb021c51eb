/*
 * Runs the lobby. onCreate loads the saved state, wires the buttons, the popups, the daily bonus
 * and the player fragment, and builds a Play Games client when Play services exist. Google sign-in
 * goes out with startActivityForResult and comes back through onActivityResult into
 * googleSignInResult. Facebook results go to callbackManager. Account requests update
 * RRGlobalData.gamedata and persist it with commitData. isPlayerFragmentShown tracks whether the
 * profile is open. Closing the profile, or a notification popup, posts message 3 to handler, which
 * runs the daily bonus check again. The login kind is kept in the saved config, read by login_kind
 * and written by set_login_kind.
 */
package com.mw.rouletteroyale;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.rouletteroyale.fragments.SourceFragment;
import com.mw.rouletteroyale.fragments.TargetFragment;
import com.mw.rouletteroyale.user.AccountManager;
import com.mw.rouletteroyale.user.AccountUser;
import com.mw.rouletteroyale.utils.DailyBonus;
import com.mw.rouletteroyale.utils.RRProgressBar;

import java.util.Random;

import org.json.JSONObject;

/**
 * The lobby shown after the splash. It holds the player strip (SourceFragment, replaced by the
 * profile TargetFragment), the daily bonus, the live and tournament popups, and the buttons to
 * the single-player table, the luxury shop, sharing and the offer pack.
 */
public class RRRefreshActivity extends AbstractMasterActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {
    /**
     * This is the screen name that onResume reports to RRApplication.trackScreen.
     */
    public static final String __NAME = "RRRefreshActivity";

    /**
     * Stored in config by its constant name. login_kind reads back any unknown or missing value as
     * NONE.
     */
    public enum LOGIN_KIND { NONE, GUEST, FB, GOOGLE }

    // Config keys. The login kind is kept in the persisted config; the Facebook flag is read from
    // the downloaded cfg_net.cfg section.
    private static final String LOGIN_KIND_KEY = "##login_kind##";
    private static final String FB_LOGIN_KEY = "fblogin";

    /**
     * onActivityResult uses this code to tell a Google sign-in result apart. Every other request
     * code goes to the Facebook callbackManager.
     */
    private static final int RC_GOOGLE_SIGN_IN = 9001;

    /**
     * Created in onCreate, so it is null before then; onActivityResult checks for that.
     */
    public CallbackManager callbackManager;
    /**
     * Stays null when checkPlayServices fails. Every use goes through isSignedIn, a null check or
     * a try block.
     */
    public GoogleApiClient mGoogleApiClient;

    /**
     * True until an account exists. On a first run the profile is opened for login with its close
     * button hidden.
     */
    public boolean firstRun = false;
    /**
     * Decides whether Back and closeProfile close the profile, and whether the daily bonus check
     * is given targetFragment. popFragmentStack clears it.
     */
    public boolean isPlayerFragmentShown = false;
    public TargetFragment targetFragment;
    /**
     * Set in onCreate, either newly made or found among the restored fragments. It can stay null
     * after a restore, so every call on it sits in a try block.
     */
    public SourceFragment sourceFragment;

    private MultiplayerPopupManager mMultiplayerPopupManager;
    private DailyBonus dailyBonus;
    /**
     * Non-null only while the gift icon is visible and animating. enableOfferPack starts it and
     * cancels it.
     */
    private Animator offerGiftAnimator;

    /**
     * Message 3 is sent by DailyBonus once the server date has arrived; the check then shows the
     * bonus popup unless the profile is open.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only message 3 is handled; any other what value is ignored.
            switch (msg.what) {
                case 3:
                    try {
                        dailyBonus.check(isPlayerFragmentShown ? targetFragment : null);
                    } catch (Throwable e) {
                    }
                    break;
            }
        }
    };

    public RRRefreshActivity() {
        // This part of the setup runs when the activity object is built, ahead of init2 in
        // onCreate.
        RRActivity.init1();
    }

    public static LOGIN_KIND login_kind() {
        try {
            // A missing key yields NONE's own name, and so NONE. A stored name that matches no
            // constant makes valueOf throw, which also gives NONE.
            return LOGIN_KIND.valueOf(RRGlobalData.config.optString(LOGIN_KIND_KEY, LOGIN_KIND.NONE.name()));
        } catch (Throwable e) {
            return LOGIN_KIND.NONE;
        }
    }

    public static void set_login_kind(LOGIN_KIND kind) {
        try {
            // The value is stored as the enum's name, so renaming a constant makes values saved
            // earlier read back as NONE.
            RRGlobalData.config.put(LOGIN_KIND_KEY, kind.name());
        } catch (Throwable e) {
        }
    }

    /**
     * The client stays null when Play services are missing, so null counts as signed out.
     */
    public static boolean isSignedIn(GoogleApiClient client) {
        return client != null && client.isConnected();
    }

    /**
     * No screen asks the player to accept score sharing, so scores are uploaded for logged-in
     * players only (RRGameActivity.firePutConditional).
     */
    public static boolean isAcceptRequired() {
        return false;
    }

    public static boolean permissionDenied() {
        try {
            // A missing key means no permission has been denied yet.
            return MWDeviceGlobals.config.optBoolean(MWActivity.PERMISSION_DENIED_ALREADY, false);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Facebook login is offered unless the net config turns it off.
     */
    public static boolean get_fblogin() {
        try {
            // If either the cfg_net or the cfg object is missing, getJSONObject throws and the
            // catch returns true. Facebook login stays on when no net config has been downloaded.
            return MWDeviceGlobals.config.getJSONObject("cfg_net").getJSONObject("cfg").optBoolean(FB_LOGIN_KEY, true);
        } catch (Throwable e) {
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved game data is loaded before super.onCreate, so anything super restores, such as
        // fragments, already sees the saved user.
        RRActivity.init2(this);
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rrfresh);
        // Evaluated after init2, so it reflects the saved account rather than the guest that
        // RRGlobalData starts with.
        firstRun = !RRGlobalData.isLoggedIn();

        // The profile's Facebook LoginButton registers on this manager; results come back
        // through onActivityResult.
        try {
            // A failure here is swallowed so the lobby still opens. The callback manager below is
            // created either way.
            FacebookSdk.sdkInitialize(getApplicationContext());
        } catch (Throwable e) {
        }
        callbackManager = CallbackManager.Factory.create();

        mMultiplayerPopupManager = new MultiplayerPopupManager(this, (RelativeLayout) findViewById(R.id.roomsDialogParent), (FrameLayout) findViewById(R.id.live_container));
        dailyBonus = new DailyBonus(this);

        // Each id gets its own try, so a view missing from the layout (a null findViewById) skips
        // only that one button.
        int[] buttons = new int[]{R.id.playButton, R.id.live_Button, R.id.tournment_button, R.id.shopButton, R.id.inviteButton, R.id.bragButton, R.id.offerGiftIcon};
        for (int id : buttons) {
            try {
                findViewById(id).setOnClickListener(this);
            } catch (Throwable e) {
            }
        }
        AppUtils.applyFont(this, (ViewGroup) findViewById(R.id.leftButtonsGroup));
        AppUtils.applyFont(this, (ViewGroup) findViewById(R.id.rightButtonGroup));

        // With no saved state, a new player fragment is added. After a recreation the
        // FragmentManager has already restored it, and adding another would stack two.
        if (savedInstanceState == null) {
            sourceFragment = SourceFragment.create();
            getSupportFragmentManager().beginTransaction().add(R.id.player_container, sourceFragment).commit();
        } else {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof SourceFragment) {
                    sourceFragment = (SourceFragment) f;
                }
            }
        }
        // This runs only on a fresh create, so recreating the activity does not open the profile a
        // second time.
        if (firstRun && savedInstanceState == null) {
            // Runs after the fragment's views exist. showTarget() keeps the close button hidden,
            // so the player picks guest, Facebook or Google first.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        sourceFragment.showTarget();
                    } catch (Throwable e) {
                    }
                }
            });
        }

        try {
            // The Games client is built only when Play services check out. Otherwise
            // mGoogleApiClient stays null.
            if (AppUtils.checkPlayServices(this)) {
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(Games.API)
                        .addScope(Games.SCOPE_GAMES)
                        .build();
            }
        } catch (Throwable e) {
        }

        prepareInAppData();
        // The offer pack is fetched here. Its icon appears later through enableOfferPack, which
        // onResume and inventoryQueryStatus call.
        AbstractMasterActivity.fetchOfferPack(this, null);
    }

    @Override
    public void onResume() {
        // The daily bonus check runs on every resume, not only the first. It is given the profile
        // fragment while the profile is open.
        super.onResume();
        ((RRApplication) getApplication()).trackScreen(__NAME);
        getMultiplayerPopupManager().onResume();
        dailyBonus.check(isPlayerFragmentShown ? targetFragment : null);
        enableOfferPack();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-connect happens only when the player has not signed out on purpose, is not already
        // connected, is online and has auto sign-in enabled. A null client makes connect() throw,
        // and the catch swallows it.
        if (!RRGlobalData.isGoogleApiExplicitSignout() && !isSignedIn(mGoogleApiClient) && MWHttpConnection.haveInternet(this)
                && MWDeviceGlobals.autoSignInPlayGames) {
            try {
                mGoogleApiClient.connect();
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // This pairs with the connect in onStart, so the client is connected only while the
            // activity is visible.
            if (isSignedIn(mGoogleApiClient)) {
                mGoogleApiClient.disconnect();
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Once the client connects, it is handed to mRRAchievements.moutbox so that
        // accomplishments can be pushed through it.
        mRRAchievements.moutbox.pushAccomplishments(mGoogleApiClient);
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (MWDeviceGlobals.isApi19andAbove()) {
            if (hasFocus) {
                getWindow().getDecorView().setSystemUiVisibility(5894);
            }
        }
    }

    /**
     * Back closes an open live or tournament popup, then the profile (except on a first run,
     * where the player has to log in), and only then the lobby.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // removePopup(true) returns true when a popup was open and has been removed, so that
            // press is used up.
            if (getMultiplayerPopupManager().removePopup(true)) {
                return true;
            }
            // On a first run the profile is not popped. Back falls through to super and leaves the
            // lobby instead.
            if (!firstRun && popFragmentStack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.playButton) {
            launchGame(MultiplayerPopupManager.ROULETTE, null);
        } else if (id == R.id.live_Button || id == R.id.tournment_button) {
            // Multiplayer tables need an account; without one the profile opens for login.
            if (!RRGlobalData.isLoggedIn()) {
                try {
                    // If there is no account, nothing else happens on this tap; the popup is not
                    // shown.
                    sourceFragment.showTarget(false);
                } catch (Throwable e) {
                }
                return;
            }
            getMultiplayerPopupManager().showPopup(id == R.id.live_Button ? MultiplayerPopupManager.LIVE_ROULETTE : MultiplayerPopupManager.TOURNAMENT_ROULETTE);
        } else if (id == R.id.shopButton) {
            startActivity(new Intent(this, RRShopActivity.class));
        } else if (id == R.id.bragButton || id == R.id.inviteButton) {
            // 1 = share, 2 = invite
            Intent shareIntent = new Intent(this, ShareActivity.class);
            shareIntent.putExtra("##intent_from##", id == R.id.bragButton ? 1 : 2);
            startActivity(shareIntent);
        } else if (id == R.id.offerGiftIcon) {
            launchOfferPack();
        }
    }

    /**
     * Opens the purchase screen straight on the offer pack's SKU, as the game's hot deal does.
     */
    private void launchOfferPack() {
        // Both conditions must hold: purchases allowed and an offer available. Otherwise only a
        // toast appears.
        if (((RRApplication) getApplication()).allowPurchases() && RRApplication.isOfferAvailable(this)) {
            Intent i = new Intent(this, PurchaseActivity.class);
            i.putExtra("BEST_DEAL", true);
            i.putExtra("ACCESS_PATH", 1);
            i.putExtra("BEST_DEAL_SKU", RRApplication.getOfferPackTemp(this));
            startActivity(i);
        } else {
            Toast.makeText(this, PurchaseActivity.purchasesNotAvailableProgress, Toast.LENGTH_LONG).show();
        }
    }

    public MultiplayerPopupManager getMultiplayerPopupManager() {
        return mMultiplayerPopupManager;
    }

    /**
     * Chips the player can stake: chips plus cash, which the game folds into chips on start.
     */
    public long getChips() {
        // Missing keys count as 0. For example, 500 chips and 200 cash give 700.
        return MWDeviceGlobals.config.optLong("##s_chipworth_s##", 0) + MWDeviceGlobals.config.optLong("##s_cashworth_s##", 0);
    }

    /**
     * Takes a View so it can act as a layout onClick handler.
     */
    public void getchips_but(View v) {
        launchPurchaseAcitivity();
    }

    /**
     * gameType 0 is the single-player table, 1 a live table and 2 a tournament, whose buy-in and
     * prize come from the popup. The popup is cleared without disconnecting, because the game
     * goes on with the joined room.
     */
    public void launchGame(int gameType, JSONObject gameState) {
        Intent intent = new Intent(this, RRGameActivity.class);
        intent.putExtra(MultiplayerPopupManager.GAME_TYPE, gameType);
        if (gameType == MultiplayerPopupManager.TOURNAMENT_ROULETTE) {
            intent.putExtra(MultiplayerPopupManager.BUY_IN, getMultiplayerPopupManager().channel);
            intent.putExtra(MultiplayerPopupManager.JACKPOT, getMultiplayerPopupManager().jackpot);
            try {
                // The buy-in is paid from chips and cash, folded together as the table folds them.
                MWDeviceGlobals.config.put("##s_chipworth_s##", getChips() - getMultiplayerPopupManager().channel);
                // Example: 500 chips, 200 cash and a buy-in of 300 leave 400 chips and 0 cash.
                MWDeviceGlobals.config.put("##s_cashworth_s##", 0L);
                // The deducted balance is saved before the table starts, so the game activity
                // reads the new values.
                commitData();
            } catch (Throwable t) {
            }
        }
        if (gameState != null) {
            // Sent as a string, since a JSONObject cannot be put into an Intent extra directly.
            intent.putExtra(MultiplayerPopupManager.GAME_STATE, gameState.toString());
        }
        // The single-player button opens no popup, so there is nothing to clear for it.
        if (gameType != MultiplayerPopupManager.ROULETTE) {
            getMultiplayerPopupManager().removePopup(false);
        }
        startActivity(intent);
    }

    public void notifycurrencychanged() {
        // The offer is withheld for some currencies (RRApplication.inapp_disabled).
        enableOfferPack();
    }

    public void enableOfferPack() {
        try {
            View gift = findViewById(R.id.offerGiftIcon);
            if (RRApplication.isOfferAvailable(this)) {
                // The icon is shown and its animation started only when it was hidden before.
                // Repeated calls from onResume, currency changes and inventory queries therefore
                // do not restart the animation.
                if (gift.getVisibility() != View.VISIBLE) {
                    gift.setVisibility(View.VISIBLE);
                    offerGiftAnimator = AnimatorInflater.loadAnimator(this, R.animator.offer_gift_animator);
                    offerGiftAnimator.setTarget(gift);
                    offerGiftAnimator.start();
                }
            } else {
                // When no offer is available the icon becomes GONE, and its running animation is
                // stopped and dropped.
                gift.setVisibility(View.GONE);
                if (offerGiftAnimator != null) {
                    offerGiftAnimator.cancel();
                    offerGiftAnimator = null;
                }
            }
        } catch (Throwable e) {
        }
    }

    public void updateChipsUI() {
        try {
            // Each fragment update has its own try, so a failure in the list does not stop the
            // profile from updating.
            sourceFragment.updateChipsUI();
        } catch (Throwable e) {
        }
        try {
            if (isPlayerFragmentShown && targetFragment != null) {
                targetFragment.updateChipsUI();
            }
        } catch (Throwable e) {
        }
    }

    public void hideButtonGroups() {
        // popFragmentStack brings both groups back to VISIBLE when the profile closes.
        setButtonGroupsVisibility(View.INVISIBLE);
    }

    private void setButtonGroupsVisibility(int visibility) {
        try {
            findViewById(R.id.leftButtonsGroup).setVisibility(visibility);
            findViewById(R.id.rightButtonGroup).setVisibility(visibility);
        } catch (Throwable e) {
        }
    }

    /**
     * XML onClick of the profile's close button.
     */
    public void closeProfile(View v) {
        popFragmentStack();
    }

    @Override
    public boolean popFragmentStack() {
        try {
            if (isPlayerFragmentShown) {
                // popBackStack is asynchronous. The flag, the buttons and the spinner below change
                // at once, without waiting for the fragment to leave.
                getSupportFragmentManager().popBackStack();
                isPlayerFragmentShown = false;
                setButtonGroupsVisibility(View.VISIBLE);
                // The spinner of a login sits in player_container and outlives the fragment.
                hideProgressBar();
                // The daily bonus waits while the profile is open.
                handler.sendEmptyMessage(3);
                // This returns true only when the profile was open. Otherwise the result is false
                // and onKeyDown passes Back on.
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    @Override
    public void setFirstRun() {
        // Acts only once. Later calls find firstRun false and do nothing, so the permission is
        // asked for a single time.
        if (firstRun) {
            firstRun = false;
            // The new account can now get chip and offer notifications.
            askingForNotificationPermission(this, this);
        }
    }

    @Override
    public void notificationPopupClosed() {
        // A bonus popup held back while the notification prompt was open is checked for again
        // here.
        handler.sendEmptyMessage(3);
    }

    @Override
    public void hideProgressBar() {
        try {
            RRProgressBar._instance.hide(this);
        } catch (Throwable e) {
        }
    }

    @Override
    public void addFBfriends() {
        fetchInstalledFacebookFriends();
    }

    /**
     * A login that was cancelled or failed leaves the profile open for another try; a failed
     * server request (url given) is also reported.
     */
    @Override
    public void accountCreationFailed(String reason, String url, AccountUser un) {
        hideProgressBar();
        if (url != null) {
            // The dialog's button has no action of its own; tapping it just closes the alert.
            alert(getString(R.string.mw_account_fail), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }
    }

    /**
     * Replaces the local account with the server's copy. A new account (silent) is not announced.
     */
    @Override
    public void sync_account(final String syncQuery, final boolean ignoreOnError, final boolean noRetry, final boolean silent) {
        try {
            new MWHttpConnection(syncQuery, new MWHttpCallback() {
                @Override
                public void connectionSuccessful(MWHttpConnection connection, byte[] data, int length) {
                }

                @Override
                public void connectionSuccessful(MWHttpConnection connection, String response) {
                    // A response that cannot be parsed goes down the same failure path as a
                    // network error, so it also gets the one retry.
                    AccountUser au = AccountManager.parseAccountResponse(response);
                    if (au == null) {
                        connectionFailed(connection, -1, response);
                        return;
                    }
                    RRGlobalData.gamedata.getUser().copyFrom(au);
                    // The updated user is saved at once, before the UI refresh.
                    commitData();
                    try {
                        sourceFragment.updateUI();
                    } catch (Throwable e) {
                    }
                    if (!silent) {
                        Toast.makeText(RRRefreshActivity.this, getString(R.string.you_are_signed_in), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void connectionFailed(MWHttpConnection connection, int code, String response) {
                    // There is one retry. The first failure calls again with noRetry true. A
                    // second failure reports through accountCreationFailed, passing syncQuery as
                    // the url so the alert shows, unless ignoreOnError is set.
                    if (!noRetry) {
                        sync_account(syncQuery, ignoreOnError, true, silent);
                    } else if (!ignoreOnError) {
                        accountCreationFailed("MW Sync Fail", syncQuery, null);
                    }
                }
            }).fetch();
        } catch (Throwable e) {
        }
    }

    @Override
    public void inventoryQueryStatus(boolean status) {
        // Once the store inventory has been queried, the offer icon is shown or hidden again.
        super.inventoryQueryStatus(status);
        enableOfferPack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Google results never reach callbackManager, and everything else goes to the Facebook
        // SDK.
        if (requestCode == RC_GOOGLE_SIGN_IN) {
            googleSignInResult(data);
        } else if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private GoogleSignInClient getGoogleSignInClient() {
        // Uses the default sign-in options plus the email address.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        return GoogleSignIn.getClient(this, gso);
    }

    public void signinGoogle() {
        // The explicit-signout flag is cleared first, so onStart's auto-connect is allowed again
        // after this sign-in.
        RRGlobalData.setGoogleApiExplicitSignout(false);
        try {
            startActivityForResult(getGoogleSignInClient().getSignInIntent(), RC_GOOGLE_SIGN_IN);
        } catch (Throwable e) {
            accountCreationFailed("Google Login error " + e.toString());
        }
    }

    public void signOutGoogle() {
        // Setting the flag stops onStart from reconnecting the Games client on the next start.
        RRGlobalData.setGoogleApiExplicitSignout(true);
        try {
            getGoogleSignInClient().signOut();
        } catch (Throwable e) {
        }
        try {
            if (isSignedIn(mGoogleApiClient)) {
                mGoogleApiClient.disconnect();
            }
        } catch (Throwable e) {
        }
        // A player who still has a server account falls back to GUEST; one without an account
        // falls back to NONE.
        set_login_kind(RRGlobalData.isLoggedIn() ? LOGIN_KIND.GUEST : LOGIN_KIND.NONE);
    }

    /**
     * The game server's account requests know a device (create_guest) or a Facebook id (create_fb,
     * update_user), not a Google account. So a player without an account gets a guest account under
     * the Google name, and one who has an account keeps it; the profile then closes as after any
     * login.
     */
    private void googleSignInResult(Intent data) {
        try {
            // getResult throws ApiException when the sign-in did not succeed. The handler below
            // reports its status code.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            if (RRGlobalData.isLoggedIn()) {
                // An existing account is kept and only the profile closes.
                popFragmentStack();
            } else {
                // create_guest sends the user's name (AccountManager.getCreateUserQuery).
                RRGlobalData.gamedata.getUser().setDisplayName(account.getDisplayName());
                // The device UUID identifies the guest account; true is passed as the last
                // argument.
                createMWAccount(AccountManager.getInstance().getCreateUserQuery(MWDeviceGlobals.UUID), null, true);
            }
            // The kind is recorded as soon as Google sign-in succeeds, before the account request
            // has answered.
            set_login_kind(LOGIN_KIND.GOOGLE);
            try {
                // After a manual sign-in the Games client is connected too, if one exists.
                if (mGoogleApiClient != null && !isSignedIn(mGoogleApiClient)) {
                    mGoogleApiClient.connect();
                }
            } catch (Throwable e) {
            }
        } catch (ApiException e) {
            accountCreationFailed("Google Login error " + e.getStatusCode());
        } catch (Throwable e) {
            accountCreationFailed("Google Login error " + e.toString());
        }
    }

    /**
     * VIP centre: the player's tier, status points and the five tiers with their thresholds, the
     * current one marked and filled up to the points earned in it.
     */
    public void getVipCentrePopup() {
        try {
            VipTierManager vtm = ((RRApplication) getApplication()).mVipTierManager;
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.vip_centre_layout, null);

            int sp = vtm.get_sp();
            int tier = vtm.get_tier();
            // The entries are indexed by tier minus one. limits[i] is where tier i+1 starts.
            int[] limits = vtm.getTierLimits();

            ((TextView) view.findViewById(R.id.vip_playername)).setText(RRGlobalData.getUserName());
            ((TextView) view.findViewById(R.id.vip_header)).setText(vtm.get_vipbadge_string());
            ((TextView) view.findViewById(R.id.vip_points)).setText(RRGameActivity.insertCommas(sp) + " SP");
            vtm.set_tierImage((ImageView) view.findViewById(R.id.vipbadge_image), -1);
            ((TextView) view.findViewById(R.id.vip_bonus)).setText(
                    "Daily bonus x" + vtm.getDailyBonusMultiplier()
                    + "   Level-up bonus x" + vtm.getLevelUpBonusMultiplier()
                    + "   Top-up x" + vtm.getBankruptIncrement());

            int[] layouts = new int[]{R.id.bronze_layout, R.id.silver_layout, R.id.gold_layout, R.id.diamond_layout, R.id.ruby_layout};
            int[] titles = new int[]{R.id.bronze_title, R.id.silver_title, R.id.gold_title, R.id.diamond_title, R.id.ruby_title};
            int[] spvalues = new int[]{R.id.bronze_spvalue, R.id.silver_spvalue, R.id.gold_spvalue, R.id.diamond_spvalue, R.id.ruby_spvalue};
            int[] tierimages = new int[]{R.id.bronze_tier, R.id.silver_tier, R.id.gold_tier, R.id.diamond_tier, R.id.ruby_tier};
            int[] progressbars = new int[]{R.id.bronze_progressbar, R.id.silver_progressbar, R.id.gold_progressbar, R.id.diamond_progressbar, R.id.ruby_progressbar};
            int[] pointers = new int[]{R.id.bronze_pointer, R.id.silver_pointer, R.id.gold_pointer, R.id.diamond_pointer, R.id.ruby_pointer};
            for (int i = 0; i < layouts.length; i++) {
                // t counts tiers from 1, as get_tier does, while i indexes the arrays.
                int t = i + 1;
                ((TextView) view.findViewById(titles[i])).setText(vtm.badge_names[i]);
                ((TextView) view.findViewById(spvalues[i])).setText(RRGameActivity.insertCommas(limits[i]) + " SP");
                ((ImageView) view.findViewById(tierimages[i])).setImageResource(vtm.get_resid_for_vipbadge(t));
                // Tiers below the player's are full, those above empty; the current one is filled
                // by the share of its range already earned (the top tier counts as full).
                int progress;
                // The top tier has no next limit, so it is drawn full. This also means limits[i +
                // 1] is never read beyond index 4.
                if (t < tier || (t == tier && t == layouts.length)) {
                    progress = 100;
                } else if (t > tier) {
                    progress = 0;
                } else {
                    // Example: limits 1000 and 5000 with 3000 SP give (3000-1000)*100/4000 = 50.
                    // The 100L keeps the product in long, and Math.max(1, ...) avoids dividing by
                    // zero when two limits are equal.
                    progress = (int) ((sp - limits[i]) * 100L / Math.max(1, limits[i + 1] - limits[i]));
                    // The result is clamped to 0..100, in case the points lie outside the tier's
                    // range.
                    progress = Math.max(0, Math.min(100, progress));
                }
                ((ProgressBar) view.findViewById(progressbars[i])).setProgress(progress);
                // The pointer marks the current tier only. Tiers above the player's are drawn at
                // half opacity.
                view.findViewById(pointers[i]).setVisibility(t == tier ? View.VISIBLE : View.INVISIBLE);
                view.findViewById(layouts[i]).setAlpha(t <= tier ? 1.0f : 0.5f);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_Mw_AppCompat_Dialog);
            builder.setCancelable(true);
            builder.setView(view);
            TextView title = (TextView) inflater.inflate(R.layout.dialog_title_red, null);
            title.setText(getString(R.string.vipcentre));
            builder.setCustomTitle(title);
            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            // The window can be null, so it is checked before the rounded background is set.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog_bg);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Friend table, from the live popup: create one under a new code (reported to the profile
     * server so friends see it in their live list) or join one by its code.
     */
    public void showTableDialog() {
        try {
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.dialog_table_options, null);
            ((TextView) view.findViewById(R.id.dialogTableOptionsMsg)).setText(getString(R.string.dialog_table_options_msg));

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_Mw_AppCompat_Dialog);
            builder.setCancelable(true);
            builder.setView(view);
            TextView title = (TextView) inflater.inflate(R.layout.dialog_title_red, null);
            title.setText(getString(R.string.friends_tables_text));
            builder.setCustomTitle(title);
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);

            Button create = (Button) view.findViewById(R.id.btnCreateTable);
            create.setText(getString(R.string.btn_create_table));
            create.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // 100000 + nextInt(900000) falls in 100000..999999, so the code always has six
                    // digits. Example: nextInt returns 42 and the code is "100042".
                    String code = String.valueOf(100000 + new Random().nextInt(900000));
                    // The profile server is told of the code before the join, so friends can find
                    // the table.
                    getMultiplayerPopupManager().sendChannelNameToProfileServer(code);
                    joinTable(code);
                }
            });
            Button enter = (Button) view.findViewById(R.id.btnEnterTableCode);
            enter.setText(getString(R.string.btn_enter_table_code));
            enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    showTableCodeDialog();
                }
            });

            dialog.show();
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog_bg);
            }
        } catch (Throwable e) {
        }
    }

    private void showTableCodeDialog() {
        try {
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.dialog_textfield_input, null);
            ((TextView) view.findViewById(R.id.dialogTextFieldMsg)).setText(getString(R.string.dialog_textfield_msg));
            final EditText input = (EditText) view.findViewById(R.id.dialogInputEditText);
            input.setHint(getString(R.string.dialog_textfield_hint));
            final TextView error = (TextView) view.findViewById(R.id.dialogInputErrorMsg);
            error.setVisibility(View.GONE);

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_Mw_AppCompat_Dialog);
            builder.setCancelable(true);
            builder.setView(view);
            TextView title = (TextView) inflater.inflate(R.layout.dialog_title_red, null);
            title.setText(getString(R.string.dialog_textfield_title));
            builder.setCustomTitle(title);
            // Replaced after show() so an empty code keeps the dialog open.
            builder.setPositiveButton(getString(R.string.join), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
            // getButton returns the button only after show(). Replacing its listener here stops
            // the default dismiss.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The input is trimmed, so a code of spaces alone counts as empty and shows
                    // the error.
                    String code = input.getText().toString().trim();
                    if (code.length() == 0) {
                        error.setText(getString(R.string.dialog_textfield_error));
                        error.setVisibility(View.VISIBLE);
                        return;
                    }
                    dialog.dismiss();
                    joinTable(code);
                }
            });
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog_bg);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * JOIN with the table code as channel, the same message a tap on an online friend sends. The
     * room is connected while the live popup is open; otherwise it is a connection error.
     */
    private void joinTable(String channel) {
        try {
            GameRoom gr = ((RRApplication) getApplication()).gr;
            // The join is sent only over a connected room. Otherwise the popup shows its
            // connection error.
            if (gr != null && gr.mGameRoomConnected) {
                // The spinner is placed in the popup container while the JOIN is pending.
                RRProgressBar.get(null, false).show(this, getMultiplayerPopupManager().mPopUpViewContainer, false);
                // The message carries the player's image url, the table code, the getChips() total
                // and the popup's isEuropean() setting. The final true is passed to sendMessage.
                gr.sendMessage(gr.getMessage("JOIN",
                        null,
                        RRGlobalData.gamedata.getUser().getImageUrl(),
                        channel,
                        getChips(),
                        0L, getMultiplayerPopupManager().isEuropean(), null), true);
            } else {
                getMultiplayerPopupManager().connectionError();
            }
        } catch (Throwable e) {
        }
    }
}
