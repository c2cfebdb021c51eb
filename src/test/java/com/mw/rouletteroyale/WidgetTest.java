/*
 * Drives MWAppWidgetProvider through Robolectric's widget manager. Each addWidget call creates a
 * widget, which makes the provider fill its layout, and the test reads the chips line and the
 * last-played line back as one string. The first test plays one round at the table and checks that
 * leaving it rewrote both lines on the same widget view, then that tapping the widget starts
 * RRSplashActivity in a new task. The second writes the saved state straight into shared
 * preferences and adds a new widget for each case.
 */
package com.mw.rouletteroyale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWDeviceGlobals;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/** MWAppWidgetProvider: the home-screen widget the system updates from the saved state. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetTest extends ScreenSteps {

    /** The system adds the widget (APPWIDGET_UPDATE) and shows what the provider set. */
    private static View addWidget() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget returns the widget id; getViewFor gives the view shown for that id, which
        // later provider updates change in place.
        return widgets.getViewFor(widgets.createWidget(MWAppWidgetProvider.class, R.layout.appwidget_provider));
    }

    /** The widget's two lines, joined by "|". */
    private static String texts(View widget) {
        return ((TextView) widget.findViewById(R.id.appwidget_score)).getText() + "|"
                + ((TextView) widget.findViewById(R.id.appwidget_lasttime)).getText();
    }

    /** Placed on the home screen, the widget shows the saved chips; leaving the table refreshes it; a tap opens the splash. */
    @Test
    public void refreshedOnLeavingTheTableAndOpensTheSplash() throws Exception {
        // Marks the tutorial done, so launch returns the lobby instead of the tutorial table.
        RRGlobalData.makeTutorialDone();
        MWDeviceGlobals.config.put("###_TABLETYPECHOSEN_###", true);
        Activity lobby = TableSteps.launch();
        View widget = addWidget();
        // Before any play no date is saved, so the second line keeps its default text.
        assertEquals("Chips - 25,000|Last Played -", texts(widget));

        lobby.findViewById(R.id.playButton).performClick();
        RRGameActivity table = (RRGameActivity) TableSteps.next(lobby);
        // One bet on spot(9, -1) and one round; the chips go from 25,000 to 25,100.
        TableSteps.tap(table, TableSteps.spot(9, -1));
        TableSteps.round(table, 1);
        table.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(table.isFinishing());
        // The date line is today's date in the default locale, written when the table was left.
        assertEquals("Chips - 25,100|" + new SimpleDateFormat("dd MMMM yyyy").format(new Date()), texts(widget));

        widget.findViewById(R.id.appwidget_im_layout).performClick();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RRSplashActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue((tap.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** The widget after the app saved these chips, cash and day ("d-m-yyyy", m from 0), or nothing. */
    private static String widgetFor(Object chips, int cash, String day) {
        // With null chips the saved object is empty; otherwise cash and the day are stored beside
        // the chips under the app's keys.
        String saved = chips == null ? "{}" : "{\"##s_chipworth_s##\":" + chips + ",\"##s_cashworth_s##\":" + cash + ",\"#s_lpd_s#\":\"" + day + "\"}";
        // commit writes synchronously, so the provider reads the new state when the widget is
        // added on the next line.
        RuntimeEnvironment.getApplication().getSharedPreferences(MWActivity.FILE, 0).edit().putString(MWActivity.FILE, saved).commit();
        return texts(addWidget());
    }

    @Test
    public void widgetTexts() {
        assertEquals("Chips - Unavailable|Last Played -", widgetFor(null, 0, null));
        // Cash and chips together, with commas; the saved month counts from 0.
        assertEquals("Chips - 1,234,567|05 January 2026", widgetFor(1234000, 567, "5-0-2026"));
        // A day that does not parse keeps the chips and the default date text.
        assertEquals("Chips - 5,000|Last Played -", widgetFor(5000, 0, "today"));
    }
}
