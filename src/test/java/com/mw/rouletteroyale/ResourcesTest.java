/*
 * Inflates the app's appwidget_provider layout under its full-screen AppCompat theme, with a plain
 * Application configured in place of the app's own, to check that the generated R ids, layouts and
 * strings resolve.
 */
package com.mw.rouletteroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {

    @Test
    public void appLayoutInflatesThroughRUnderTheAppTheme() {
        // The ContextThemeWrapper adds the theme that a bare Application context lacks, so the
        // layout's theme attributes can resolve.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        View root = LayoutInflater.from(context).inflate(R.layout.appwidget_provider, null);
        assertEquals(R.id.appwidget_im_layout, root.getId());
        assertNotNull((TextView) root.findViewById(R.id.appwidget_score));
        assertEquals("Roulette Royale", context.getString(R.string.app_name));
    }
}
