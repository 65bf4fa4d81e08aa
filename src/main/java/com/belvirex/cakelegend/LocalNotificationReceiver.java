/*
 * Runs when an alarm from CakeLegend.scheduleLocalNotification fires, and builds the notification
 * from the intent's id and message extras.
 */
package com.belvirex.cakelegend;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Posts the local notification that CakeLegend.scheduleLocalNotification set an alarm for:
 * the app name as title, the message as text, and a tap opens the app.
 */
public class LocalNotificationReceiver extends BroadcastReceiver
{
    static final String EXTRA_ID = "id";
    static final String EXTRA_MESSAGE = "message";
    private static final String CHANNEL_ID = "local_notifications";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();

        Notification.Builder builder;
        // Android 8.0 and later need a channel. It is created on every broadcast with the app name
        // as its name; creating one with an existing id does not add a second.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        }
        else
        {
            builder = new Notification.Builder(context);
        }

        // A tap opens the package's launch activity. The same PendingIntent, with request code 0,
        // is updated for every notification.
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent content = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        builder.setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(appName)
                .setContentText(intent.getStringExtra(EXTRA_MESSAGE))
                .setContentIntent(content)
                .setAutoCancel(true);
        // The alarm's id becomes the notification id, so notifications with different ids stay
        // side by side. A missing id gives 0.
        manager.notify(intent.getIntExtra(EXTRA_ID, 0), builder.build());
    }
}
