/*
 * Registers the channel that pushed messages are posted to, with default importance, lights and a
 * badge.
 */
package com.mw.rouletteroyale;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationHelper {
    public static void createNotificationChannel(Context context) {
        // Channels exist only from Android 8.0 (API 26); older versions ignore the channel id, so
        // nothing needs to be created there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // This id must match the one MyFirebaseMessagingService passes to
            // NotificationCompat.Builder, or its notifications would have no matching channel.
            NotificationChannel notificationChannel = new NotificationChannel(context.getString(R.string.default_notification_channel_id), context.getString(R.string.fcm_default_channel), NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("Channel to receive Roulette notifications for offers");
            notificationChannel.enableLights(true);
            notificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
}
