/*
 * Drives MyFirebaseMessagingService directly through handleIntent, with the two intent actions the
 * messaging library delivers, and checks what the app does with a token and with a message.
 * tokenPermissionAndMessage follows one token from before any account exists, through the guest
 * login and the notification-permission rationale, to the backend account's reg_id and
 * push_accepted fields, and ends with a tap on the notification. tokenRetriesAndMessageFields
 * counts failed saves in the Tracker log and checks that a notification needs both a title and a
 * body. Both tests use the service built in a field and the application's NotificationManager.
 */
package com.mw.rouletteroyale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * MyFirebaseMessagingService started as the FCM library starts it (its handleIntent with the token and
 * message intents; it needs no FirebaseApp), and the Android 13 permission rationale after the first account.
 */
public class PushTest extends ScreenSteps {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built through Robolectric's service controller, so onCreate has already run when
     * handleIntent is first called.
     */
    private final MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private void token(String token) {
        // The NEW_TOKEN action with a "token" extra is how handleIntent reaches onNewToken.
        fcm.handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token));
    }

    private void message(String title, String body) {
        // Title and body go in as plain data extras, so onMessageReceived decides whether anything
        // is posted.
        fcm.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", title).putExtra("body", body));
    }

    @Test
    public void tokenPermissionAndMessage() throws Exception {
        Stands.backend();
        // With no rdsId, the device has finished the tutorial but has no account yet.
        returningPlayer(null, null);
        // The token comes before there is an account: it is kept on the device.
        token("token-first-run");
        assertEquals("token-first-run", RRApplication.getRegid());

        // First run: the profile asks for a login; the guest account is made at the backend, then the token saved.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        // The rationale flag is set before this lobby starts, so it is already in place when the
        // first account is made.
        RRRefreshActivity lobby = lobby();
        lobby.findViewById(R.id.guestButton).performClick();
        // Both conditions are awaited together because login alone can be true before the
        // rationale dialog is posted.
        assertTrue(waitFor(() -> RRGlobalData.isLoggedIn() && ShadowDialog.getLatestDialog() != null, 20));
        String rdsId = RRGlobalData.gamedata.getUser().getRdsId();
        // The token kept from before the account is sent once an rdsId exists; push_accepted stays
        // "0" because the permission is not granted yet.
        assertTrue(waitFor(() -> "token-first-run".equals(backend().account(rdsId).get("reg_id")), 20));
        assertEquals("0", backend().account(rdsId).get("push_accepted"));

        // The rationale, then the system's request; granted, the token is saved again as accepted.
        Dialog rationale = ShadowDialog.getLatestDialog();
        // The message is checked only by its prefix, so the rest of the text can change.
        assertTrue(((TextView) rationale.findViewById(R.id.dialogAttentionMsg)).getText().toString()
                .startsWith("We need to request permission to post notifications"));
        ((AlertDialog) rationale).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the positive button, so the system permission request is
        // recorded on the shadow activity.
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest request = shadowOf(lobby).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        // The grant on the shadow application makes later permission checks agree with the result
        // passed below, where 0 is PackageManager.PERMISSION_GRANTED.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        lobby.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        // After the grant, the same token is saved a second time, now with push_accepted "1".
        assertTrue(waitFor(() -> "1".equals(backend().account(rdsId).get("push_accepted")), 20));

        // A message: a notification on the app's registered channel; its tap opens the lobby with the message.
        message("Chips!", "Free chips are waiting");
        // get(0) is the message just sent, because this test posts no other notification.
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.default_notification_channel_id), shown.getChannelId());
        // The channel must both match default_notification_channel_id and already be registered
        // with the manager; a notification on an unregistered channel would pass the check above
        // but fail this one.
        assertNotNull(notifications.getNotificationChannel(shown.getChannelId()));
        assertEquals("Chips!: Free chips are waiting", shown.extras.getString(Notification.EXTRA_TITLE) + ": " + shown.extras.getString(Notification.EXTRA_TEXT));
        // Sending the content PendingIntent records the started activity on the application, which
        // is read back after the looper idles.
        shown.contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(RRRefreshActivity.class.getName(), tap.getComponent().getClassName());
        // Only the body travels in the NotificationMessage extra, not the title.
        assertEquals("Free chips are waiting", tap.getStringExtra("NotificationMessage"));
    }

    private static int failedSaves() {
        // One Tracker log line containing action=regid_save_failed is written for each failed save
        // attempt.
        return (int) ShadowLog.getLogsForTag("Tracker").stream().filter(i -> i.msg.contains("action=regid_save_failed")).count();
    }

    @Test
    public void tokenRetriesAndMessageFields() throws Exception {
        Stands.backend();
        // No account: nothing is sent.
        token("token-a");
        // waitFor with a condition that never holds is a fixed one-second pause that still moves
        // the main looper, giving any wrongly sent save time to show up.
        waitFor(() -> false, 1);
        assertEquals(0, failedSaves());
        // An account the backend does not know: three tries, then it stops.
        RRGlobalData.gamedata.getUser().setRdsId("999999");
        token("token-b");
        assertTrue(waitFor(() -> failedSaves() == 3, 30));
        // After the third failure, two more seconds pass so that a fourth attempt would show up in
        // the count below.
        waitFor(() -> false, 2);
        assertEquals(3, failedSaves());

        // Both title and body are needed for a notification.
        message("Only a title", null);
        // A null body is enough to post nothing.
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        message("Title", "Body");
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }
}
