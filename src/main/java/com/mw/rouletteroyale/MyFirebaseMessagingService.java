/*
 * Receives Firebase Cloud Messaging pushes and registration token updates for the app.
 * onMessageReceived takes a title and body from the data payload, or else from the notification
 * payload, and passes them to sendNotification, which posts a system notification that opens
 * RRRefreshActivity. onNewToken stores the new registration id through RRApplication and then
 * calls saveRegId, which sends it to the server only while a user is logged in. One RegidObj rides
 * on each connection as extraObj, so a failed request can be resent with a shared retry count.
 */
package com.mw.rouletteroyale;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mw.rouletteroyale.user.AccountManager;

import com.snowplowanalytics.snowplow.tracker.Tracker;

import com.snowplowanalytics.snowplow.tracker.events.Structured;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Upper bound on the retry counter; with 3, a registration id is sent at most three times
     * after failures: the first request plus two retries.
     */
    public static final int RETRY_MAX = 3;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        String title = null;
        String body = null;

        // Check if message contains a data payload.
        if (remoteMessage.getData() != null && !remoteMessage.getData().isEmpty()) {
            title = remoteMessage.getData().get("title");
            body = remoteMessage.getData().get("body");
        }
        // Otherwise check if message contains a notification payload.
        else if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            body = remoteMessage.getNotification().getBody();
        }

        // Both parts are required; a message missing either one shows nothing.
        if (title != null && body != null) {
            sendNotification(title, body);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token is stored first because saveRegId reads it back from RRApplication rather than
        // taking it as a parameter.
        RRApplication.setRegid(token);
        saveRegId(null);
    }

    /**
     * Retry state for one chain of save attempts; the same instance is attached to every
     * connection in the chain, so the count survives the recursive saveRegId calls.
     */
    public static class RegidObj {
        public int retryCount = 0;
    }

    public static void saveRegId(RegidObj regidObj) {
        // A null argument starts a fresh chain with a count of zero.
        if(regidObj == null) {
            regidObj = new RegidObj();
        }
        // Nothing is sent and no retry is scheduled unless a user is logged in and a non-blank id
        // is stored.
        if(RRGlobalData.isLoggedIn() && !RRApplication.getRegid().isBlank()) {
            MWHttpConnection mwHttpConnection = new MWHttpConnection(AccountManager.getInstance().getGCMQuery(RRGlobalData.gamedata.getUser()), new MWHttpCallback() {
                @Override
                public void connectionFailed(MWHttpConnection mwHttpConnection, int code, String error) {
                    try {
                        Tracker.instance().track(Structured.builder().category("FCM").action("regid_save_failed").build());
                        RegidObj regidObj = (RegidObj)mwHttpConnection.extraObj;
                        // Example: the first two failures raise the count to 1 and then 2, and
                        // each sends another request; the third failure reaches 3, resets the
                        // count and ends the chain.
                        regidObj.retryCount++;
                        if(regidObj.retryCount < RETRY_MAX) {
                            saveRegId(regidObj);
                        } else {
                            regidObj.retryCount = 0;
                            mwHttpConnection.stopAndCleanup();
                        }
                    } catch (Throwable throwable) {

                    }
                }

                @Override
                public void connectionSuccessful(MWHttpConnection mwHttpConnection, byte[] byteData, int byteRead) {
                    try {
                        RegidObj regidObj = (RegidObj)mwHttpConnection.extraObj;
                        regidObj.retryCount++;
                        if(regidObj.retryCount < RETRY_MAX) {
                            saveRegId(regidObj);
                        } else {
                            regidObj.retryCount = 0;
                            mwHttpConnection.stopAndCleanup();
                        }
                    } catch (Throwable throwable) {

                    }
                }

                @Override
                public void connectionSuccessful(MWHttpConnection mwHttpConnection, String data) {
                    try {
                        Tracker.instance().track(Structured.builder().category("FCM").action("regid_save_succeeded").build());
                        mwHttpConnection.stopAndCleanup();
                        RegidObj regidObj = (RegidObj)mwHttpConnection.extraObj;
                        // The count is reset so the same object can start a new chain later.
                        regidObj.retryCount = 0;
                    } catch (Throwable throwable) {

                    }
                }
            });
            // This must be set before fetch, because every callback casts extraObj back to
            // RegidObj.
            mwHttpConnection.extraObj = regidObj;
            mwHttpConnection.fetch();
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String title, String messageBody) {
        Intent intent = new Intent(this, RRRefreshActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an RRRefreshActivity already at the top of its task and
        // closes any activities above it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("NotificationMessage", messageBody);
        // With request code 0 and FLAG_UPDATE_CURRENT, every notification shares one
        // PendingIntent, whose extras are replaced by the latest message body.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id))
                        .setSmallIcon(R.drawable.roulette_seg)
                        .setLargeIcon(bm)
                        .setContentTitle(title)
                        .setColor(this.getResources().getColor(android.R.color.holo_red_dark))
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The id comes from the clock, truncated to int, so successive messages usually get
        // different ids and do not replace each other.
        notificationManager.notify((int)System.currentTimeMillis() /* ID of notification */, notificationBuilder.build());
    }
}
