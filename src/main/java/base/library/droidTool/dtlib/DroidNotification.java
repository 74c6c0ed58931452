/*
 * Builds and posts one notification through NotificationManager, creating its channel first on
 * Android 8 and later. It then optionally sends a local broadcast through dt.broadcast so that
 * open screens can react.
 */
package base.library.droidTool.dtlib;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import base.library.droidTool.DroidTool;

public class DroidNotification {
    DroidTool dt;

    public DroidNotification(DroidTool dt) {
        this.dt = dt;
    }

    /**
     * Shows a notification on channelId with the sound res/raw/<soundFileName>; tapping it sends
     * pendingIntent (null opens nothing) and autoCancel removes it then. broadcastAction, if any,
     * is sent as a local broadcast so that open screens can refresh.
     */
    public void notify(String channelId, int notificationId, int smallIconRes, int bigIconRes, String title, String message,
                       String soundFileName, boolean autoCancel, PendingIntent pendingIntent, String broadcastAction) {
        NotificationManager notificationManager = (NotificationManager) dt.c.getSystemService(Context.NOTIFICATION_SERVICE);
        // The sound uri names a raw resource by file name; a name with no matching file still
        // yields a uri.
        Uri sound = Uri.parse("android.resource://" + dt.c.getPackageName() + "/raw/" + soundFileName);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // channelId serves as both the id and the visible name. Re-creating an existing
            // channel keeps the user's settings and its first sound, so a new sound needs a new
            // channelId.
            NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(sound, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            notificationManager.createNotificationChannel(channel);
        }

        // On Android 8 and later the channel's sound is used; the builder's setSound takes effect
        // only on older versions.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(dt.c, channelId)
                .setSmallIcon(smallIconRes)
                .setLargeIcon(BitmapFactory.decodeResource(dt.c.getResources(), bigIconRes))
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setSound(sound)
                .setAutoCancel(autoCancel)
                .setContentIntent(pendingIntent);
        // Posting again with the same notificationId replaces the earlier notification.
        notificationManager.notify(notificationId, builder.build());

        // The broadcast carries the message with success true and empty param and data.
        if (!TextUtils.isEmpty(broadcastAction))
            dt.broadcast.send(broadcastAction, "", "", true, message);
    }
}
