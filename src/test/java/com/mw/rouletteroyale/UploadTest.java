/*
 * Checks the whole profile-photo path in one test. A guest logs in from the lobby and the
 * add-photo button starts a picker intent. A PNG is written to a temp file and handed back as the
 * picker's result. The account record at Stands.backend, the logged-in user and AccountUser must
 * then all hold the same uploaded URL, whose content must equal the file. The test method only
 * swaps the default TLS socket factory around uploadAndLink and puts the old one back afterwards,
 * even when an assertion fails.
 */
package com.mw.rouletteroyale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.mw.rouletteroyale.user.AccountUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * The profile photo: TargetFragment's tus upload to the upload server, then update_im_url at the backend.
 * The tus client uses HttpURLConnection, whose JVM-wide default TLS may have been made by an earlier test
 * while Robolectric's Conscrypt was not the first provider; the JDK's TLS classes then fail next to it. So the
 * test gives HttpURLConnection the first provider's TLS, as Android's is. The photo's file descriptor needs
 * --add-opens=java.base/java.io=ALL-UNNAMED (Robolectric on JDK 17).
 */
public class UploadTest extends ScreenSteps {

    @Test
    public void profilePhotoUploadedAndLinked() throws Exception {
        Stands.backend();
        // Kept so the finally block can put back the JVM-wide default for the tests that run after
        // this one.
        SSLSocketFactory before = HttpsURLConnection.getDefaultSSLSocketFactory();
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(Stands.firstProviderTls().getSocketFactory());
            uploadAndLink();
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(before);
        }
    }

    private void uploadAndLink() throws Exception {
        returningPlayer(null, null);
        RRRefreshActivity lobby = lobby();
        lobby.findViewById(R.id.guestButton).performClick();
        // The guest login is asynchronous; waitFor polls until it holds or the limit of 20 passes.
        assertTrue(waitFor(RRGlobalData::isLoggedIn, 20));
        String rdsId = RRGlobalData.gamedata.getUser().getRdsId();
        // Lets work posted to the main thread after login run before the profile is opened.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The profile, its add-photo button, the picker's result.
        lobby.findViewById(R.id.image_view).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        lobby.findViewById(R.id.add_photo).performClick();
        ShadowActivity.IntentForResult pick;
        // Other activities may have been started for a result first; they are skipped until the
        // ACTION_GET_CONTENT one. If none is found, pick is null and the next line throws.
        do {
            pick = shadowOf(lobby).getNextStartedActivityForResult();
        } while (pick != null && !Intent.ACTION_GET_CONTENT.equals(pick.intent.getAction()));
        assertEquals("image/*", pick.intent.getType());
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 16 by 16 bitmap, so the upload is small but a real PNG.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The system hands the picker's result back to the activity.
        lobby.onActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // On timeout the latest toast's text is the failure message.
        assertTrue(ShadowToast.getTextOfLatestToast(), waitFor(() -> !backend().account(rdsId).get("imgurl").isEmpty(), 30));
        String url = Stands.backend().account(rdsId).get("imgurl");
        assertTrue(url, url.startsWith("https://uploads.example/files/"));
        // The user object in memory may learn the URL later than the backend, so it is polled too.
        assertTrue(waitFor(() -> url.equals(RRGlobalData.gamedata.getUser().getImageUrl()), 10));
        assertEquals(url, AccountUser.getPicUrl());
        // Reads the file back from the upload URL and compares every byte with the photo written
        // above.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
    }
}
