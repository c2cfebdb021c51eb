/*
 * Shows the coupon and sharing popup: it displays this device's coupon code, lets the player send
 * it through WhatsApp or a Facebook link post, and redeems friends' codes for chips. Redemption
 * starts at the Redeem button and opens the input dialog (myShowDialog 1024). The one promotional
 * code is checked locally; any other code goes to an HTTP check whose reply arrives in
 * connectionSuccessful or connectionFailed. Coupon flags, the redeemed-coupon count and the chip
 * balance all live in the shared MWDeviceGlobals.config store, which updateUI and giveBonus read
 * and write. The entryPoint extra picks share or invite wording and analytics labels. Facebook
 * flows need initFB to create callbackManager before onActivityResult can forward results to it.
 */
package com.mw.rouletteroyale;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.ProfileTracker;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.login.LoginManager;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.rouletteroyale.user.FacebookManager;
import com.mw.rouletteroyale.utils.NetworkUtils;

import java.net.URLEncoder;

import com.snowplowanalytics.snowplow.tracker.Tracker;

import org.json.JSONException;

import com.snowplowanalytics.snowplow.tracker.events.Structured;

/**
 * One instance receives view clicks, MWHttpConnection results, AppUtils callbacks and
 * GoogleApiClient connection events, so every callback below runs on this activity and shares its
 * fields.
 */
public class ShareActivity extends AbstractMasterActivity implements  View.OnClickListener,AppUtilsCallBack,MWHttpCallback,GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener{

    private static final String TAG = "ShareActivity";

	Button okButton;
    Button redeemButton;
    ImageButton whatsappButton;
    ImageButton fbButton;
    // 1 = share, 2 = invite
    int entryPoint = 2;

	/**
	 * Config key set to 1 after the first code the server accepts; fireUniqueCheck sends first=1
	 * while it still reads 0 and first=0 afterwards.
	 */
	public static final String INVITE_COUPON_STATE = "invite_coupon";
	/**
	 * Config key set to 1 once the promotional code has been redeemed, so a second entry of that
	 * code is refused instead of paying out again.
	 */
	public static final String PROMOTION_COUPON_STATE = "promotion_coupon";

	/**
	 * These strings are passed to RRApplication.trackEvent as event names and labels, so renaming
	 * one changes what the analytics records.
	 */
	public static final String __NAME = "ShareActivity";
	public static final String __SHARE = "Share";
    public static final String __JACKPOTACHIEVED ="JackpotAchieved";

    public static final String __REDEEMBUTTON = "RedeemButton";
    public static final String __REDEEMBUTTONPOPUP = "RedeemButtonPopup";

    public static final String __SHARELAUNCH = "Launch";
    public static final String __SHAREWHATSAPP = "WhatsappShare";
    public static final String __SHAREFB = "FBShare";
    public static final String __SHAREGPLUS = "GPlusShare";
    public static final String __PLUSONE = "PlusOne";
    public static final String __SHARETWITTER = "TwitterShare";
    public static final String __SHARECLOSE = "Close";
    public static final String __SHAREFAIL = "Fail";
    public static final String __SHARESUCCESS = "Success";

    public static final String __INVITEWHATSAPP = "WhatsappInvite";
    public static final String __INVITEFB = "FBInvite";
    public static final String __INVITEGPLUS = "GPlusInvite";
    public static final String __INVITETWITTER = "TwitterInvite";

	/**
	 * Text shown in red in the redeem dialog's info line. Set it before each showUNDialog call;
	 * the Redeem button clears it so the dialog first opens without an error.
	 */
	private String errorText = "";
	/**
	 * Stays null until onCreateDialog(2) runs on the first showDialog(2), which is why every
	 * cancel on it is wrapped in a try.
	 */
	ProgressDialog pdialog = null ;

    protected FacebookResponseHandler facebookResponseHandler;

	/**share**/
	public static final String WHATSAPP = "W";
	/**
	 * Medium codes are appended as the s= query value by getShareMsg and compared in
	 * getShareMsgText to pick the message text.
	 */
	public static final String TWITTER = "T";
	public static final String GSHARE = "GPLUS";
	public static final String FSHARE = "FBS";

	public static final String GAINVITE = "GAI";
	public static final String FBINVITE = "FBI";

	AppUtils appUtils;
	/**
	 * Left null when the Play services check fails; onStart, onStop and the achievement unlock
	 * wrap their use of it in try blocks.
	 */
	public GoogleApiClient mGoogleApiClient;

	// Request code for the Google+ share result
    private static final int REQUEST_SHARE_GOOGLE_PLUS = 1;

    /**
     * onActivityResult matches only this code and REQUEST_SHARE_GOOGLE_PLUS itself, and hands
     * every other code to the Facebook callbackManager, so a new request code must not reuse
     * either value.
     */
    private static final int PLUS_ONE_REQUEST_CODE = 12;

    //FB share and Invite stuff

    protected FacebookManager facebookManager;
    /**
     * Created once in initFB and must exist before any Facebook dialog registers a callback;
     * onActivityResult forwards unmatched results to it.
     */
    public CallbackManager callbackManager;
    /**
     * True between onResume and onPause. The Facebook tracker callbacks return early while it is
     * false, so a profile change that happens while this screen is hidden does not restart
     * sharing.
     */
    private boolean is_share_onTop = false;

    // Facebook access token and profile change notification
    AccessTokenTracker accessTokenTracker;
    /**
     * Both trackers are created in initFB, started on every initFB call, and stopped when a share
     * or invite ends and again in onDestroy.
     */
    ProfileTracker profileTracker;

    //pending sharing management
    int pendingSharing = 0;

    /**
     * Built once by handleSharing and reused, so repeated Facebook taps register new callbacks on
     * the same dialog.
     */
    private ShareDialog shareDialog;


	@Override
	public void onResume(){
		super.onResume();
        is_share_onTop = true;
	}

	@Override
	public void onPause(){
        is_share_onTop = false;
		super.onPause();
	}

	/**
	 * Reads entryPoint, applies the app font to the text views, sizes the popup and inflates the
	 * share-button row. It then wires the click listeners, builds the Games client when possible,
	 * and fills the texts through updateUI.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharelayout);

        try {
            // getExtras() is null when the launching intent carries no extras; the catch then
            // leaves entryPoint at its default of 2, invite mode.
            entryPoint = this.getIntent().getExtras().getInt("##intent_from##", 2);
        }
        catch(Throwable e){}

        AppUtils.applyFont(this,(TextView)findViewById(R.id.jackpotTitle));
        AppUtils.applyFont(this,(TextView)findViewById(R.id.couponText));
        AppUtils.applyFont(this,(TextView)findViewById(R.id.shareCouponText));
        AppUtils.applyFont(this,(TextView)findViewById(R.id.earnChipsText));
        AppUtils.applyFont(this,(TextView)findViewById(R.id.jackpotWinConditionText));

        AppUtils.applyFont(this,(TextView)findViewById(R.id.okButton));
        AppUtils.applyFont(this,(TextView)findViewById(R.id.redeemCouponButton));

        // The LayoutParams object is changed in place before the first layout pass; a 1080x1920
        // screen gives 810 wide by 1536 high.
        ViewGroup.LayoutParams lp = findViewById(R.id.shareactivity_parent).getLayoutParams();
        lp.width = MWDeviceGlobals.getWidth()*3/4;
        lp.height = MWDeviceGlobals.getHeight()*4/5;

        LinearLayout shareParentView = (LinearLayout) findViewById(R.id.buttons_parent);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflating with attachToRoot false and then calling addView gives the row layout params
        // from shareParentView and adds it exactly once.
        LinearLayout shareView = (LinearLayout) inflater.inflate(R.layout.share_buttons, shareParentView, false);
        shareParentView.addView(shareView);

        // If one view is missing or has another type, the cast or call throws and the remaining
        // listeners are never set.
        try {
            okButton = (Button) this.findViewById(R.id.okButton);
            redeemButton = (Button) this.findViewById(R.id.redeemCouponButton);
            whatsappButton = (ImageButton) this.findViewById(R.id.whatsappButton);
            fbButton = (ImageButton) this.findViewById(R.id.facebookButton);

            okButton.setOnClickListener(this);
            redeemButton.setOnClickListener(this);
            whatsappButton.setOnClickListener(this);
            fbButton.setOnClickListener(this);
        }
        catch(Throwable e){
        }

        try {
            appUtils = new AppUtils(this);
            // The client is built only when Play services are usable; otherwise mGoogleApiClient
            // stays null.
            if (AppUtils.checkPlayServices(this)) {
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .addApi(Games.API)
                        .addScope(Games.SCOPE_GAMES)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .build();
            }
            updateUI();
        }catch(Throwable e){}



	}

    /**
     * The request now in flight. Callbacks compare the connection against it by identity, so
     * replies from other connections are ignored, and it is set to null once its reply has been
     * handled.
     */
    MWHttpConnection couponCheck = null;
	/**
	 * Sends the entered code together with the first seven characters of the device UUID (not
	 * uppercased, unlike getCouponCode) and the first flag. Any exception while building or
	 * starting the request cancels the progress dialog and reopens the redeem dialog with a
	 * connection message. A UUID shorter than seven characters makes substring throw and takes
	 * that path.
	 */
	public void fireUniqueCheck(CharSequence charSequence){

		// Must come before fetch so that pdialog exists by the time a callback cancels it.
		myShowDialog(2);
		try {
			couponCheck = new MWHttpConnection(
					"http://coupons.example/srscore"
							+ "?type=coup" + "&my="
							+ MWDeviceGlobals.UUID.substring(0, 7)
							+ "&fr="
							+ URLEncoder.encode(charSequence.toString(), "UTF-8")
							+ (getInviteCouponState() == 0 ? "&first=1"
									: "&first=0"), this);
			// The reply arrives asynchronously in connectionSuccessful with a String body or in
			// connectionFailed, both matched against couponCheck.
			couponCheck.fetch();
		} catch (Throwable e) {
			try {
				pdialog.cancel();
			} catch (Throwable tq) {
			}
			errorText = ("Internet Connection required to redeem Coupon code!");
			showUNDialog();
		}
	}

	@Override
	public void connectionFailed(MWHttpConnection conn, int code, String message) {
		if (conn == couponCheck) {
			couponCheck = null;
			try {
				pdialog.cancel();
			} catch (Throwable tq) {
			}
			((RRApplication)getApplication()).trackEvent(__NAME,__SHARE,__REDEEMBUTTONPOPUP,__SHAREFAIL);
			errorText = "Please Check your Internet Connection. Server unreachable";
			showUNDialog();
		}
	}

	@Override
	public void connectionSuccessful(MWHttpConnection conn, byte[] theBody,
			int code) {

	}

	/**
	 * A body of exactly "0" means the code was accepted; any other body, including an empty one,
	 * counts as invalid. On acceptance it marks the invite state, pays out, counts the coupon and
	 * closes the activity.
	 */
	@Override
	public void connectionSuccessful(MWHttpConnection conn, String theBody) {
		if (conn == couponCheck) {
			couponCheck = null;

			try {
                if ("0".equals(theBody)) {
                    try {
                        pdialog.cancel();
                    } catch (Throwable tq) {
                    }

                    // Written before updateUI so later checks send first=0.
                    MWDeviceGlobals.config.put(INVITE_COUPON_STATE, 1);
                    updateUI();
                    // The count is read before incrementCouponAccept, so the +1 includes this
                    // redemption. With 4 already counted, 4+1 equals 5 and the jackpot of
                    // 1,050,000 is paid; with 2 counted, 50,000 is paid. From 5 on the sum is
                    // never 5 again, so later codes pay 50,000.
                    if(numInviteCoupons() + 1 == 5) {
                        showToastLong("JACKPOT! Awarding " + RRGameActivity.insertCommas(1050000L) + " Chips.");
                        giveBonus(1050000L,false);
                        Tracker.instance().track(Structured.builder().category("Jackpot").action("jackpot").build());
                    }
                    else {
                        showToastShort("Coupon Code Valid. Awarding " + RRGameActivity.insertCommas(50000L) + " Chips.");
                        giveBonus(50000L,false);
                        Tracker.instance().track(Structured.builder().category("Jackpot").action("coupon_redeemed").build());
                    }

                    // Runs after the bonus, so a jackpot check in a later redemption sees this
                    // coupon counted.
                    incrementCouponAccept();
                    ((RRApplication)getApplication()).trackEvent(__NAME,__SHARE,__REDEEMBUTTONPOPUP,__SHARESUCCESS);
                    this.finish();
                } else {
					
					try {
						pdialog.cancel();
					} catch (Throwable tq) {
					}

					errorText = ("Invalid Coupon! Try Coupons of friends who you invited or the one who invited you. Promotional Coupons can also be used!");
					showUNDialog();
                    Tracker.instance().track(Structured.builder().category("Jackpot").action("coupon_invalid").build());
                    ((RRApplication)getApplication()).trackEvent(__NAME,__SHARE,__REDEEMBUTTONPOPUP,__SHAREFAIL);
				}
			} catch (JSONException e) {
				e.printStackTrace();
                if(this.getWindow()!= null){
                    try {
                        myShowDialog(1);
                    } catch (Exception ex) {}
                }

			}
		}
	}

    /**
     * Reopens the redeem input dialog with the current errorText. The window check and catch keep
     * this from throwing when the activity can no longer show dialogs.
     */
    public void showUNDialog() {
        if(this.getWindow()!= null){
            try {
                myShowDialog(1024);
            } catch (Exception e) {}
        }
    }

	/*****************************************************
	 static variables of our application followed
	*******************************************************/

	public static final String NUM_INVITE_ACCEPT_COUPONS = "#ss_num_invite_accept_coupons_ss#";

	/**
	 * Returns 0 when the key is missing or unreadable, so a fresh install counts as a first
	 * redemption.
	 */
	public static long getInviteCouponState() {
		try {
			return MWDeviceGlobals.config.getLong(INVITE_COUPON_STATE);
		} catch (Throwable e) {
			return 0;
		}
	}

	/**
	 * Returns 0 when the key is missing or unreadable, which lets the promotional code be
	 * redeemed.
	 */
	public static long getPromotionCouponState() {
		try {
			return MWDeviceGlobals.config.getLong(PROMOTION_COUPON_STATE);
		} catch (Throwable e) {
			return 0;
		}
	}

    /**
     * == compares references, so the Twitter text is chosen when the caller passes the TWITTER
     * constant itself. That text adds the current chip balance from "##s_chipworth_s##". If
     * reading the balance throws JSONException, it falls through to the shorter text used for
     * other media.
     */
    @Override
    public String getShareMsgText(String medium) {
        if(medium == TWITTER) {
            try {
                return "I have $" + RRGameActivity.insertCommas(MWDeviceGlobals.config.getLong("##s_chipworth_s##")) + " on Roulette Royale. It is terrific. Use my coupon - " + getCouponCode()
                        + " to get "+ RRGameActivity.insertCommas(50000L) + " chips. #RouletteRoyale";
            }
            catch(JSONException je){}
        }
        return "Roulette Royale is terrific. Use my coupon - " + getCouponCode()
                                + " to get "+ RRGameActivity.insertCommas(50000L) + " chips. #RouletteRoyale";

    }

    @Override
    public String getShareMsg(String medium) {
        // The medium code is appended for attribution; getShareMsg(WHATSAPP) ends in "?s=W".
        return getShareMsgText(medium) + " https://www.game-site.example/getroulette" + "?s="+ medium;
    }

    @Override
    public void onConnected(Bundle bundle) {
        mRRAchievements.moutbox.pushAccomplishments(mGoogleApiClient);

    }
    /**
     * id 2 shows the managed progress dialog, whose pdialog is created through onCreateDialog. id
     * 1024 builds a new redeem input dialog on each call, and id 2048 shows the scheme
     * explanation. Any other id returns with nothing shown.
     */
    public void myShowDialog(int id)
	{
        if(id == 2){
            showDialog(2);
            return;
        }
        if(id == 1024){
            View redeemView = LayoutInflater.from(this).inflate(R.layout.redeem_dialog, null);
            final EditText couponInput = (EditText) redeemView.findViewById(R.id.username_edit);
            // The input always starts empty, so after an error the player types the code again.
            couponInput.setText("");
            TextView info_view = (TextView)redeemView.findViewById(R.id.ldbd_info_view);
            info_view.setText(errorText);
            info_view.setTextColor(0xfffa3b51);

            Dialog spDialog = (new androidx.appcompat.app.AlertDialog.Builder(
                    this).setIcon(0)
                    .setTitle(
                            "Enter below Friend's Coupon code who you invited")
                    .setView(redeemView)
                    .setPositiveButton(
                            "Ok",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {

                                    // Only a zero-length entry is refused here. Input made only of
                                    // spaces passes on and is sent to the server untrimmed.
                                    if (couponInput.getText().toString().length() <= 0
                                            ) {
                                        Tracker.instance().track(Structured.builder().category("Jackpot").action("coupon_empty").build());
                                        errorText = "Coupon Empty!";
                                        showUNDialog();
                                        return;
                                    }

                                    try {

                                        // The promotional code is compared after trimming and is
                                        // case-sensitive, so "roul01" goes to the server check
                                        // instead.
                                        if("ROUL01".equals(couponInput.getText().toString().trim()))
                                        {

                                            Tracker.instance().track(Structured.builder().category("Jackpot").action("coupon_ROUL01").build());

                                            // The state is set to 1 before the payout, so entering
                                            // the code again reaches the already-used branch. The
                                            // activity stays open after a successful promotion.
                                            if(getPromotionCouponState() == 0){
                                                MWDeviceGlobals.config.put(PROMOTION_COUPON_STATE, 1);
                                                showToastShort("Coupon Code Valid. Awarding " + RRGameActivity.insertCommas(50000L) + " Chips.");
                                                giveBonus(50000L, false);
                                                ((RRApplication) getApplication()).trackEvent(__NAME, __SHARE, __REDEEMBUTTONPOPUP, "PROMOTION_ROUL01");
                                                return;
                                            } else {
                                                Tracker.instance().track(Structured.builder().category("Jackpot").action("coupon_already_used").build());
                                                errorText = ("Coupon Already Used!");
                                                showUNDialog();
                                                ((RRApplication) getApplication()).trackEvent(__NAME, __SHARE, __REDEEMBUTTONPOPUP, "PROMOTION_ROUL01_RESUSE");
                                                return;
                                            }
                                        }
                                    }
                                    catch(Throwable e)
                                    {

                                    }

                                    // Reached for every non-promotional code, and also when the
                                    // promotional branch throws. The text is sent as typed, not
                                    // trimmed.
                                    fireUniqueCheck(couponInput
                                            .getText());

                                }
                            })
                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    ((RRApplication)getApplication()).trackEvent(__NAME,__SHARE,__REDEEMBUTTONPOPUP,__SHARECLOSE);
                                    // The AlertDialog buttons already close the dialog; this
                                    // dismiss is wrapped so it cannot throw out of the handler.
                                    if (dialog != null)
                                        try {
                                            dialog.dismiss();
                                        } catch (Throwable p) {
                                        }
                                }
                            }).create());
            // Back or an outside touch cancels the dialog and fires the listener below, which logs
            // the same close event as the Cancel button.
            spDialog.setCancelable(true);
            spDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ((RRApplication)getApplication()).trackEvent(__NAME,__SHARE,__REDEEMBUTTONPOPUP,__SHARECLOSE);
                }
            });
            spDialog.show();
            return ;
        }

        // This dialog shows fixed text only; its Ok button just closes it.
        if(id == 2048){

            Dialog spDialog = (new androidx.appcompat.app.AlertDialog.Builder(
                    this).setIcon(0)
                    .setTitle(
                            "Coupon Scheme Details & Procedure")
                    .setMessage(
                            "1. Invite your friend with your Coupon code\n"
                                    + "2. Ask him to install the game and Redeem your code \n"
                                    + "3. After he gets chips, Ask his Coupon code and Redeem it on your phone\n"
                                    + "4. Then only you will receive chips & Coupon will be valid\n"
                                    + "5. Repeat above for 5 friends to receive JACKPOT")
                    .setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        dialog.dismiss();
                                    } catch (Throwable e) {
                                    }
                                }
                            }).create());

            spDialog.setCancelable(true);
            spDialog.show();
            return ;
        }

		}

	/**
	 * The code is the first seven UUID characters in upper case; a UUID starting "3fa85f64" gives
	 * "3FA85F6". It falls back to "RCOUPON" when the UUID is null or shorter than seven
	 * characters.
	 */
	public String getCouponCode() {
		String couponCode = "RCOUPON";
		if (MWDeviceGlobals.UUID != null
				&& MWDeviceGlobals.UUID.length() >= 7) {
			couponCode = MWDeviceGlobals.UUID.substring(0, 7).toUpperCase();
		}
		return couponCode;
	}

	/**
	 * Returns 0 when getCouponCode returns a UUID-based code and -1 for the fallback; the value is
	 * passed as the extra argument to trackEvent on share success.
	 */
	public int getCouponCodeType() {
		int couponCode = -1;
		if (MWDeviceGlobals.UUID != null
				&& MWDeviceGlobals.UUID.length() >= 7) {
			couponCode = 0;
		}
		return couponCode;
	}

    public void showToastLong(String message) {
        Toast.makeText(this,message,Toast.LENGTH_LONG).show();
    }

    public void showToastShort(String message) {
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v){
        switch(v.getId()){
            case R.id.okButton:
                try {
                    finish();
                }
                catch (Throwable e){

                }
                break;
            case R.id.redeemCouponButton:
                ((RRApplication)getApplication()).trackEvent(__NAME,__SHARE,__REDEEMBUTTON,__SHARELAUNCH);
                Tracker.instance().track(Structured.builder().category("Jackpot").action("redeem_press").build());
                // Cleared so the dialog opened by the Redeem button shows no earlier error.
                errorText = "";
                showUNDialog();
                break;
            case R.id.whatsappButton:
                if(entryPoint == 2) {
                    ((RRApplication)getApplication()).trackEvent(__NAME, __SHARE, __INVITEWHATSAPP, __SHARELAUNCH);
                }
                else if (entryPoint == 1){
                    ((RRApplication)getApplication()).trackEvent(__NAME,__SHARE,__SHAREWHATSAPP,__SHARELAUNCH);
                }
                Tracker.instance().track(Structured.builder().category("Jackpot").action("whatsapp").build());
                // The achievement is unlocked on the press, before WhatsApp opens, so it does not
                // depend on a message being sent.
                unlockShareAchivement();
                onClickWhatsApp();
                break;
            case R.id.detailsbut:
                showcoupondetails();
                Tracker.instance().track(Structured.builder().category("Jackpot").action("show_details").build());
                break;
            case R.id.giftbut:
                showcoupondetails();
                break;
            case R.id.facebookButton:
                try {
                    // Both branches end in shareOnFb, because inviteFbFriends delegates to it;
                    // only the logged label differs.
                    if(entryPoint == 2) {
                        ((RRApplication) getApplication()).trackEvent(__NAME, __SHARE, __INVITEFB, __SHARELAUNCH);
                        inviteFbFriends();
                    } else if (entryPoint == 1){
                        ((RRApplication)getApplication()).trackEvent(__NAME, __SHARE, __SHAREFB, __SHARELAUNCH);
                        shareOnFb();
                    }
                    Tracker.instance().track(Structured.builder().category("Jackpot").action("facebook").build());
                }
                catch(Throwable e){}
                break;
            default:
                break;
        }
    }

	public void showcoupondetails() {
        myShowDialog(2048);
	}


    /**
     * When canShow is false, nothing is shown and none of the registered callbacks fire, so
     * pendingSharing and the trackers stay as they were.
     */
    public void postOnFB(ShareDialog shareDialog) {
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("https://www.facebook.com/ExampleGamePage"))
                .build();

        if (ShareDialog.canShow(ShareLinkContent.class)) {
            shareDialog.show(content);
        }
    }

    /**
     * Shows a network alert instead of the dialog when NetworkUtils reports no working connection.
     */
    public void shareOnFacebook(){
        if (NetworkUtils.isInternetWorking(this) == false) {
            NetworkUtils.buildNetworkAlertDialogWithOKButton(this, getString(R.string.networkError),
                    getString(R.string.checkInternetConnection)).show();
        } else {
            handleSharing();
        }
    }

    /**
     * Creates the ShareDialog once and registers a fresh callback on every call. All three
     * outcomes reset pendingSharing and stop both trackers. Only success unlocks the achievement,
     * logs the coupon type and closes the activity, while a failure leaves it open with a toast.
     * callbackManager must already exist, so initFB has to run first.
     */
    public void handleSharing(){
        try {
            if(shareDialog == null){
                shareDialog = new ShareDialog(this);
            }
            FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
                @Override
                public void onCancel() {
                    pendingSharing = 0;
                    try {
                        if (accessTokenTracker != null) accessTokenTracker.stopTracking();
                    }catch(Throwable e){}
                    try {
                        if (profileTracker != null) profileTracker.stopTracking();
                    }
                    catch(Throwable e){}
                    ((RRApplication)getApplication()).trackEvent(__NAME, __SHARE, __SHAREFB, __SHARECLOSE);
                }

                @Override
                public void onError(FacebookException error) {
                    pendingSharing = 0;
                    try {
                        if (accessTokenTracker != null) accessTokenTracker.stopTracking();
                    }catch(Throwable e){}
                    try {
                        if (profileTracker != null) profileTracker.stopTracking();
                    }
                    catch(Throwable e){}

                    ((RRApplication)getApplication()).trackEvent(__NAME, __SHARE, __SHAREFB, __SHAREFAIL);
                    showToastShort("Sharing Coupon code Failed!");
                }

                @Override
                public void onSuccess(Sharer.Result result) {
                    pendingSharing = 0;
                    try {
                        if (accessTokenTracker != null) accessTokenTracker.stopTracking();
                    }catch(Throwable e){}
                    try {
                        if (profileTracker != null) profileTracker.stopTracking();
                    }
                    catch(Throwable e){}
                    unlockShareAchivement();
                    ((RRApplication)getApplication()).trackEvent(__NAME, __SHARE, __SHAREFB, __SHARESUCCESS, getCouponCodeType());
                    // The qualified this is needed inside the anonymous callback to close the
                    // activity rather than refer to the callback.
                    ShareActivity.this.finish();
                }
            };
            shareDialog.registerCallback(this.callbackManager, callback);
            postOnFB(shareDialog);
        }catch(Throwable e){

        }
    }

    /**
     * initFB must run before sharing so callbackManager exists when handleSharing registers its
     * callback; exceptions from either step are swallowed.
     */
    public void shareOnFb(){
        try {
            initFB();
            shareOnFacebook();
        }
        catch(Throwable e){}
    }

    /**
     * The intent is limited to the WhatsApp package. If that app is absent, startActivity throws,
     * the catch skips finish, and the popup stays open.
     */
    public void onClickWhatsApp() {
		try {
			String shareText = getShareMsg(WHATSAPP);
			Intent whatsappIntent = new Intent();
			whatsappIntent.setAction(Intent.ACTION_SEND);
			whatsappIntent.putExtra(Intent.EXTRA_TEXT, shareText);
			whatsappIntent.setType("text/plain");
			whatsappIntent.setPackage("com.whatsapp");
			startActivity(whatsappIntent);
			this.finish();
		} catch (Throwable e) {
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

    /**
     * With managed dialogs this runs for the first showDialog(2) only, and the same pdialog is
     * shown again later. Cancelling it does not stop the request; its callback still runs and
     * handles the reply.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 2) {
            pdialog = new ProgressDialog(this);
            pdialog.setMessage("Checking Coupon validity...");
            pdialog.setIndeterminate(true);
            pdialog.setCancelable(true);
            pdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });

            pdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            return pdialog;
        }
        return super.onCreateDialog(id);
    }

    @Override
	public void onStart() {
		super.onStart();
		// It connects only when the player has not signed out, is not already signed in, has
		// internet and auto sign-in is enabled. A null client makes connect throw, and the catch
		// absorbs it.
		if (!RRGlobalData.isGoogleApiExplicitSignout() && !RRRefreshActivity.isSignedIn(mGoogleApiClient) && MWHttpConnection.haveInternet(this)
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
			// It disconnects only when signed in, so an unconnected or null client is left alone.
			if (RRRefreshActivity.isSignedIn(mGoogleApiClient))
				mGoogleApiClient.disconnect();
		} catch (Throwable e) {
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the trackers that initFB started, so no profile or token callbacks reach a
		// destroyed activity.
		if (accessTokenTracker != null) accessTokenTracker.stopTracking();
		if (profileTracker != null) profileTracker.stopTracking();
		super.onDestroy();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {

            super.onActivityResult(requestCode, resultCode, data);

            if (requestCode == REQUEST_SHARE_GOOGLE_PLUS) {
                if (resultCode == RESULT_OK) {
                    // A successful Google+ share unlocks the achievement, logs the coupon type and
                    // closes the popup; a failure keeps it open with a toast.
                    unlockShareAchivement();
                    ((RRApplication)getApplication()).trackEvent(__NAME,__SHARE,__SHAREGPLUS,__SHARESUCCESS,getCouponCodeType());
                    this.finish();
                }
                else {
                    ((RRApplication)getApplication()).trackEvent(__NAME,__SHARE,__SHAREGPLUS,__SHAREFAIL);
                    showToastShort("Sharing Coupon code Failed!");
                }
            }
            else if (requestCode == PLUS_ONE_REQUEST_CODE){
                if (resultCode == RESULT_OK) {
                    ((RRApplication)getApplication()).trackEvent(__NAME,__SHARE,__PLUSONE,__SHARESUCCESS);
                } else {
                    ((RRApplication)getApplication()).trackEvent(__NAME,__SHARE,__PLUSONE,__SHAREFAIL);
                }
            }
            else{
                if (callbackManager != null) {
                    callbackManager.onActivityResult(requestCode, resultCode, data);
                }
            }

        }catch(Throwable e){}
    }

    /**
     * Sets the Facebook manager's context and initializes the SDK on every call. callbackManager
     * and both trackers are created only once, and the LoginManager callback is registered only
     * when the manager is first created, so repeated calls do not register it twice. Tracking
     * starts again on each call, since the share callbacks stop it.
     */
    public void initFB() {
        facebookManager = FacebookManager.getInstance();
        facebookManager.setContext(this);
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(callbackManager,facebookManager.loginResult);
        }
        if (profileTracker == null) {
            profileTracker = new ProfileTracker() {
                @Override
                protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                    // Ignores changes while the popup is not in the foreground; a non-null new
                    // profile may resume a pending share through onProfileChanged.
                    if (is_share_onTop == false)
                        return;
                    if (currentProfile != null)
                        onProfileChanged();
                }
            };
        }
        profileTracker.startTracking();
        if (accessTokenTracker == null) {
            accessTokenTracker = new AccessTokenTracker() {
                @Override
                protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                    if (is_share_onTop == false)
                        return;
                }
            };
        }
        accessTokenTracker.startTracking();
    }

    /**
     * Opens a Facebook game request dialog after initFB. Its callbacks follow the share flow:
     * every outcome resets pendingSharing and stops the trackers, and success also unlocks the
     * achievement and closes the activity.
     */
    public void inviteFB() {
        try {
            initFB();
            FacebookDialogBase inviteDialog  = new GameRequestDialog(this);
            FacebookCallback facebookCallback = new FacebookCallback<GameRequestDialog.Result>() {

                @Override
                public void onSuccess(GameRequestDialog.Result result) {
                    pendingSharing = 0;
                    try {
                        if (accessTokenTracker != null) accessTokenTracker.stopTracking();
                    }catch(Throwable e){}
                    try {
                        if (profileTracker != null) profileTracker.stopTracking();
                    }
                    catch(Throwable e){}
                    unlockShareAchivement();
                    ((RRApplication)getApplication()).trackEvent(__NAME, __SHARE, __INVITEFB, __SHARESUCCESS, getCouponCodeType());

                    ShareActivity.this.finish();
                }

                @Override
                public void onCancel() {
                    pendingSharing = 0;
                    try {
                        if (accessTokenTracker != null) accessTokenTracker.stopTracking();
                    }catch(Throwable e){}
                    try {
                        if (profileTracker != null) profileTracker.stopTracking();
                    }
                    catch(Throwable e){}
                    ((RRApplication)getApplication()).trackEvent(__NAME, __SHARE, __INVITEFB, __SHARECLOSE);
                }

                @Override
                public void onError(FacebookException error) {
                    pendingSharing = 0;
                    try {
                        if (accessTokenTracker != null) accessTokenTracker.stopTracking();
                    }catch(Throwable e){}
                    try {
                        if (profileTracker != null) profileTracker.stopTracking();
                    }
                    catch(Throwable e){}
                    ((RRApplication)getApplication()).trackEvent(__NAME, __SHARE, __INVITEFB, __SHAREFAIL);
                    showToastShort("Inviting Friends Failed!");
                }
            };
            inviteDialog.registerCallback(callbackManager,facebookCallback);
            inviteDialog.show(new GameRequestContent.Builder().setMessage("Come join me. Let's play roulette!").build());
        }
        catch(Throwable e){}
    }

    /**
     * Delegates to shareOnFb, so the invite path posts the same link as a share.
     */
    public void inviteFbFriends(){
        shareOnFb();
    }

    /**
     * Called by the profile tracker; it re-runs handleSharing only while pendingSharing is 1.
     */
    public void onProfileChanged() {
        if (pendingSharing == 1)
            handleSharing();
    }

    /**
     * Any exception from the unlock is swallowed so the share flow that called it carries on.
     */
    private void unlockShareAchivement() {
        try {
            mRRAchievements.unlockAchievement(mGoogleApiClient, getString(R.string.achievement_the_influencer));
        } catch (Throwable e) {
        }
    }

    /**
     * Read then write: a missing key reads as 0 and is stored as 1. A failed write leaves the
     * count unchanged.
     */
    public void incrementCouponAccept() {
        try {
            MWDeviceGlobals.config.put(NUM_INVITE_ACCEPT_COUPONS, numInviteCoupons() + 1);
        } catch (Exception e) {
        }
    }

    /**
     * Returns 0 when the key is missing, so the redeemed-coupon count starts at zero.
     */
    public int numInviteCoupons() {
        try {
            return MWDeviceGlobals.config
                    .getInt(NUM_INVITE_ACCEPT_COUPONS);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * True while fewer than five coupons have been redeemed; a count of 4 gives true and 5 gives
     * false.
     */
    public boolean jackpotAvailable() {
        return (numInviteCoupons() < 5);
    }

    /**
     * Fills the popup texts from config state. Everything runs in one try, so a failure at any
     * step skips the rest, including hiding the WhatsApp button.
     */
    public void updateUI(){
        try {
            ((TextView) this.findViewById(R.id.couponText)).setText(getCouponCode());
            ((TextView) this.findViewById(R.id.earnChipsText)).setText("2. Get Friend's coupon & Redeem below for " + RRGameActivity.insertCommas(50000L) + " chips");
            if (jackpotAvailable()) {
                ((TextView) this.findViewById(R.id.couponAvailCount)).setText(numInviteCoupons() + "/5 ");
                ((TextView) this.findViewById(R.id.jackpotWinConditionText)).setText("Need 5 coupons of friends for " + RRGameActivity.insertCommas(1000000L) + " JACKPOT");
            } else {
                try {
                    ((TextView) this.findViewById(R.id.jackpotTitle)).setText("50K+ CHIPS!");
                    ((LinearLayout) this.findViewById(R.id.jackpotStatusTextParent)).setVisibility(View.GONE);
                } catch (Throwable e) {
                }
            }

            // Share mode uses one wording. In invite mode the wording depends on whether the
            // jackpot is still open.
            if (entryPoint == 1) {
                ((TextView) this.findViewById(R.id.shareCouponText))
                        .setText("1. Share your coupon - " + getCouponCode() + " & Invite friends to Redeem!");
            } else {
                if(jackpotAvailable() && entryPoint != 1) {
                    ((TextView) this.findViewById(R.id.shareCouponText))
                            .setText("1. Share your coupon - " + getCouponCode() + " & Win JACKPOT chance!");
                }else if(!jackpotAvailable()){
                    ((TextView) this.findViewById(R.id.shareCouponText))
                            .setText("1. Share your coupon - " + getCouponCode() + " & Invite friends");
                }
            }

            // The button and its parent are hidden when WhatsApp is not installed, so
            // onClickWhatsApp is not reached on such devices.
            if (!(installed("com.whatsapp", this))) {
                whatsappButton.setVisibility(View.GONE);
                ((LinearLayout) this.findViewById(R.id.whatsappButtonParent)).setVisibility(View.GONE);
            }
        }
        catch(Throwable e){}
    }

    /**
     * Adds bonus to the stored chip balance, so 200,000 plus 50,000 becomes 250,000. With
     * checkOnlyOnce it returns false without paying once the share flag is set. If the balance key
     * is absent, the read throws and nothing is added, yet the method still returns true.
     */
    public boolean giveBonus(long bonus, boolean checkOnlyOnce) {

        if (checkOnlyOnce == true) {
            boolean shareBonusGiven = false;
            try {
                shareBonusGiven = MWDeviceGlobals.config.getBoolean("STAG_SHARE_SHAREBONUS_GIVEN_#");
            } catch (Throwable e) {
            }
            if (shareBonusGiven == true) {
                return false;
            }
        }

        try {
            MWDeviceGlobals.config.put("##s_chipworth_s##", MWDeviceGlobals.config.getLong("##s_chipworth_s##") + bonus);
        }
        catch(Throwable e){}

        // The flag is written only after the chips are added, so a failed payout still marks the
        // share bonus as given.
        if (checkOnlyOnce == true) {
            showToastShort("Adding Share Bonus to your Chip Worth.");
            try {
                MWDeviceGlobals.config.put("STAG_SHARE_SHAREBONUS_GIVEN_#", true);
            } catch (Throwable e) {
            }
        }
        return true;
    }
}
