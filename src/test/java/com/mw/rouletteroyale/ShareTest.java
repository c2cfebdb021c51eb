/*
 * Checks ShareActivity as the lobby's invite and brag buttons open it: the player's own coupon,
 * taken from the device UUID, which share targets are shown, and what redeeming a code does to the
 * chip count. couponsCountToTheJackpot uses the redeem dialog with a promotion code, an empty
 * code, the player's own code and five friends' codes. Before each friend's code is redeemed,
 * friendDevice sends a direct HTTP request so the coupon server knows that code. The expected chip
 * total is kept in a local variable and compared after every step, and the screen's invite count
 * is checked before each friend redeems.
 */
package com.mw.rouletteroyale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.FacebookActivity;
import com.mw.commonutils.MWDeviceGlobals;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

/** ShareActivity, reached from the lobby's brag and invite buttons: share targets, the own coupon, redeeming. */
public class ShareTest extends ScreenSteps {

    private static String text(ShareActivity share, int id) {
        return ((TextView) share.findViewById(id)).getText().toString();
    }

    @Test
    public void shareTargetsFromTheLobby() throws Exception {
        returningPlayer("21", "Sam");
        RRRefreshActivity lobby = lobby();
        // The first seven characters of the device UUID, upper-cased, are what the screen shows as
        // the player's own coupon.
        String coupon = MWDeviceGlobals.UUID.substring(0, 7).toUpperCase();

        // Invite (2) on a device without WhatsApp: the own coupon, no WhatsApp button.
        lobby.findViewById(R.id.inviteButton).performClick();
        ShareActivity invite = follow(lobby, ShareActivity.class);
        assertEquals(coupon, text(invite, R.id.couponText));
        assertEquals("1. Share your coupon - " + coupon + " & Win JACKPOT chance!", text(invite, R.id.shareCouponText));
        assertEquals(View.GONE, invite.findViewById(R.id.whatsappButtonParent).getVisibility());
        // Facebook: no Facebook app here, so the SDK's share dialog opens its web dialog (INTERNET is
        // granted at install on a device).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        invite.findViewById(R.id.facebookButton).performClick();
        // started skips other intents, so any activity the click started before FacebookActivity
        // is ignored.
        assertNotNull("Facebook share dialog", started(invite, FacebookActivity.class));

        // Brag (1) with WhatsApp installed: the coupon text goes to WhatsApp and the screen closes.
        install("com.whatsapp");
        lobby.findViewById(R.id.bragButton).performClick();
        ShareActivity brag = follow(lobby, ShareActivity.class);
        assertEquals("1. Share your coupon - " + coupon + " & Invite friends to Redeem!", text(brag, R.id.shareCouponText));
        brag.findViewById(R.id.whatsappButton).performClick();
        // The send intent is the first activity the brag screen started, read directly from its
        // shadow.
        Intent send = shadowOf(brag).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        // Only part of the shared text is checked; the 50,000 matches the chips each redeemed code
        // adds in the next test.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Use my coupon - " + coupon + " to get 50,000 chips."));
        assertTrue(brag.isFinishing());
    }

    /** Another device checks its own coupon, so the stand-in knows that code. */
    private static void friendDevice(String code) throws Exception {
        // Sending the GET is all that matters, and the stream is closed unread; the code goes in
        // as the my parameter.
        new URL("http://coupons.example/srscore?type=coup&my=" + code + "&fr=NOSUCH0&first=1").openStream().close();
    }

    /** Types the code into the redeem dialog and presses Ok; returns the dialog that was open. */
    private static Dialog redeem(ShareActivity share, String code) {
        share.findViewById(R.id.redeemCouponButton).performClick();
        // The latest dialog is the redeem dialog the click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.username_edit)).setText(code);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the Ok click posted; a server check then goes on on another thread, and
        // errorAfter waits for it.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    /** Waits for the redeem dialog the screen shows again with its error (not the progress dialog of a check). */
    private static String errorAfter(Dialog previous) throws Exception {
        // Both conditions are needed: the dialog must differ from the one just used and must have
        // ldbd_info_view, which a check's progress dialog does not have.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != previous
                && ShadowDialog.getLatestDialog().findViewById(R.id.ldbd_info_view) != null, 20));
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ldbd_info_view)).getText().toString();
    }

    @Test
    public void couponsCountToTheJackpot() throws Exception {
        Stands.backend();
        returningPlayer("22", "Kim");
        RRRefreshActivity lobby = lobby();
        lobby.findViewById(R.id.inviteButton).performClick();
        ShareActivity share = follow(lobby, ShareActivity.class);
        // Starting balance; each later assertEquals adds the expected award to chips in place, so
        // the running total is checked in one step.
        long chips = chips();

        // The promotion code is checked on the device, once.
        redeem(share, "ROUL01");
        // ROUL01 is checked without any wait, so the balance is already raised when the dialog
        // closes.
        assertEquals(chips += 50000, chips());
        assertEquals("Coupon Already Used!", errorAfter(redeem(share, "ROUL01")));
        assertEquals("Coupon Empty!", errorAfter(redeem(share, "")));
        // The player's own code: the coupon server refuses it.
        assertTrue(errorAfter(redeem(share, share.getCouponCode())).startsWith("Invalid Coupon!"));
        assertEquals(chips, chips());

        // Five friends' codes: 50,000 chips each, the fifth wins the jackpot instead.
        for (int friend = 1; friend <= 5; friend++) {
            friendDevice("FRIEND" + friend);
            lobby.findViewById(R.id.inviteButton).performClick();
            ShareActivity next = follow(lobby, ShareActivity.class);
            // Before friend n redeems, n − 1 of the 5 codes have counted; on the third pass the
            // text is "2/5 ".
            assertEquals((friend - 1) + "/5 ", text(next, R.id.couponAvailCount));
            // The lower-case entry still matches the upper-case code registered above.
            redeem(next, "friend" + friend);
            // A successful redemption finishes the screen, so each pass opens a new one from the
            // lobby.
            assertTrue(waitFor(next::isFinishing, 20));
            // Passes 1 to 4 add 50,000 each and the fifth adds 1,050,000, so the five add 4 ×
            // 50,000 + 1,050,000 = 1,250,000.
            assertEquals(chips += friend < 5 ? 50000 : 1050000, chips());
        }
        assertEquals("JACKPOT! Awarding 1,050,000 Chips.", ShadowToast.getTextOfLatestToast());
        lobby.findViewById(R.id.inviteButton).performClick();
        ShareActivity after = follow(lobby, ShareActivity.class);
        assertEquals("50K+ CHIPS!", text(after, R.id.jackpotTitle));
        assertEquals(View.GONE, after.findViewById(R.id.jackpotStatusTextParent).getVisibility());
        // A friend's code counts once.
        assertTrue(errorAfter(redeem(after, "FRIEND1")).startsWith("Invalid Coupon!"));
        assertEquals(chips, chips());
        // The count stays at 5 after the repeated code is refused.
        assertEquals(5, MWDeviceGlobals.config.getInt(ShareActivity.NUM_INVITE_ACCEPT_COUPONS));
    }
}
