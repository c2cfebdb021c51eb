/*
 * Signs nothing in and earns three achievements through the UI: a shop purchase, a WhatsApp share
 * and the first spin. It then checks what RRAchievements saved locally. Only the first-spin
 * achievement appears in the saved JSON, and none of the three reports as unlocked.
 */
package com.mw.rouletteroyale;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import com.mw.commonutils.MWDeviceGlobals;
import com.mw.rouletteroyale.utils.RRAchievements;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


/** RRAchievements with the Play Games stand-in, which never signs in: only the allowed ones wait in the outbox. */
public class AchievementsTest extends ScreenSteps {

    @Test
    public void signedOutKeepsOnlyTheLocalOutbox() throws Exception {
        freshProcess();
        returningPlayer("41", "Ada");
        // Installed before the lobby opens, for the WhatsApp share later in the test.
        install("com.whatsapp");
        RRRefreshActivity lobby = lobby();
        MWDeviceGlobals.config.put("##s_chipworth_s##", 1000000L);

        // A shop purchase (Bon Vivant) and a WhatsApp share (The Influencer) while signed out.
        lobby.findViewById(R.id.shopButton).performClick();
        RRShopActivity shop = follow(lobby, RRShopActivity.class);
        ((android.widget.GridView) shop.findViewById(R.id.shop_gridview)).getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work that the confirmation posted to the main thread, so the chip balance is
        // final before the assertion.
        ShadowLooper.idleMainLooper();
        assertEquals(800000L, chips());
        lobby.findViewById(R.id.bragButton).performClick();
        follow(lobby, ShareActivity.class).findViewById(R.id.whatsappButton).performClick();

        // The first spin (Baby's First Steps), one of the two the outbox may keep.
        lobby.findViewById(R.id.playButton).performClick();
        RRGameActivity game = follow(lobby, RRGameActivity.class);
        game.readyBut.performClick();
        // The condition waits for the wheel to stop and the view to return to state 0; assertTrue
        // fails if play returns false.
        assertTrue(play(game, () -> !game.gView.whl.isSpinning() && game.gView.gameViewState == 0, 60));
        // Exactly one spin, the one that earns Baby's First Steps.
        assertEquals(1, game.gView.whl.spincount);

        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences(RRAchievements.ACHIEVEMENTS_FILE, 0);
        String first = game.getString(R.string.achievement_babys_first_steps);
        // The exact string shows the outbox holds only the first-spin achievement, not the
        // purchase or share ones.
        assertEquals("{\"achvmnts\":[\"" + first + "\"]}", saved.getString(RRAchievements.LOCAL_SAVED_ACHVMNTS, null));
        // Nothing counts as unlocked until Play Games takes it.
        for (int id : new int[]{R.string.achievement_babys_first_steps, R.string.achievement_bon_vivant, R.string.achievement_the_influencer}) {
            assertFalse(game.mRRAchievements.isAchievementUnlocked(game.getString(id)));
        }
    }
}
