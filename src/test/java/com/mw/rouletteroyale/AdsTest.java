/*
 * Drives the table's ad paths through the live config. Each test starts a fresh process with a
 * returning player, edits the downloaded net config in place so the running code reads the new
 * values, and then opens the table from the lobby. One test follows MWAdMgr from unknown consent
 * to personalized consent, then to a failed interstitial load after a spin. The other checks that
 * the more-apps web page opens on the second table open, and that CurrentDownload's install gift
 * pays 25,000 chips exactly once.
 */
package com.mw.rouletteroyale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.google.ads.consent.ConsentStatus;
import com.mw.activity.MWWebViewer;
import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWAdMgr;
import com.mw.commonutils.MWDeviceGlobals;

import org.json.JSONObject;
import org.junit.Test;


/** The table's ads: MWAdMgr with the ads stand-ins, the "more apps" page, CurrentDownload's gift. */
public class AdsTest extends ScreenSteps {

    /** The net config the device would have downloaded. */
    private static JSONObject netConfig() throws Exception {
        // Returns the object held inside the config, so a put on it changes what the app reads
        // next.
        return MWDeviceGlobals.config.getJSONObject("cfg_net").getJSONObject("cfg");
    }

    /**
     * Clicks the lobby's play button and returns the RRGameActivity that the click started.
     */
    private static RRGameActivity openTable(RRRefreshActivity lobby) {
        lobby.findViewById(R.id.playButton).performClick();
        return follow(lobby, RRGameActivity.class);
    }

    @Test
    public void consentThenNoInterstitialToShow() throws Exception {
        freshProcess();
        returningPlayer(null, null);
        RRRefreshActivity lobby = lobby();
        // Interstitials on, the first one due 2 s after the table opens.
        netConfig().put("interstitial", "Y").put("b_time", 2000);
        RRGameActivity game = openTable(lobby);
        MWAdMgr ads = game.adMgr;
        assertEquals(ConsentStatus.UNKNOWN, ads.adConsent);

        // The timer asks for consent when the ad is due; outside the EEA it is personalized, with no form.
        assertTrue(waitFor(() -> ads.adConsent != ConsentStatus.UNKNOWN, 15));
        assertEquals(ConsentStatus.PERSONALIZED, ads.adConsent);
        // Records the last failed-load stamp once consent is settled; a later change to it shows
        // that a new interstitial request has failed.
        long created = ads.lastFailedLoad;

        // After a spin the timer asks for an interstitial; the ad service has none to show.
        game.readyBut.performClick();
        assertTrue(play(game, () -> !game.gView.whl.isSpinning() && game.gView.gameViewState == 0, 60));
        assertTrue(waitFor(() -> ads.lastFailedLoad != created, 30));
        // After the failure the manager is left at state 0 with NONE as its chosen ad, and the
        // spinner below is not left showing.
        assertEquals("0 NONE", ads.adState + " " + ads.whichAd());
        assertNotEquals(View.VISIBLE, game.findViewById(R.id.adSpinner).getVisibility());
    }

    @Test
    public void moreAppsEveryNthOpenAndInstallGift() throws Exception {
        freshProcess();
        returningPlayer(null, null);
        RRRefreshActivity lobby = lobby();
        netConfig().put("ad_screen", "Y<<>>2");

        // With this ad_screen value the first table open starts no web page, and the second one
        // does.
        RRGameActivity first = openTable(lobby);
        assertNull(started(first, MWWebViewer.class));
        leave(first);
        RRGameActivity second = openTable(lobby);
        MWWebViewer page = follow(second, MWWebViewer.class);
        assertEquals("http://configservice.example/more?appid=com.mw.rouletteroyale", MWActivity.WEB_URL);
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(MWActivity.WEB_URL, shadowOf(web).getLastLoadedUrl());

        // The house-ad gift: a clicked ad's app, once installed, gives 25,000 chips, once. (Nothing in this
        // tree shows house ads, so the click is set as the ad would set it.)
        MWDeviceGlobals.config.put("#download_house_clicked_ad##", 2);
        long chips = chips();
        // Returns null while the clicked ad's app is not installed, so no gift is paid yet.
        assertNull(second.cd.isGiftAvailable(chips));
        install("com.mw.slotsroyale");
        assertEquals("Thank you for downloading Slots Royale- Slot machines. You have been gifted  Chip Worth $25000.",
                second.cd.isGiftAvailable(chips));
        assertEquals(chips + 25000, chips());
        // A second call after the payout returns null: the gift is paid once only.
        assertNull(second.cd.isGiftAvailable(chips));
    }
}
