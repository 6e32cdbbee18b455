/*
 * Posts a stored local notification when its broadcast arrives. The intent's hashCode extra
 * selects which notification LocalNotificationsPlugin loads from file. The loaded ticker text,
 * title and body fill a system notification, and tapping it brings the app's launcher activity
 * forward. Failures to load or to post are logged, not thrown.
 */
package com.drarotra;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NotificationAlarmReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // the hashcode of this notification.
        int hash_code = intent.getIntExtra("hashCode", 0);

        // restore notification from file
        LocalNotification local_notification = LocalNotificationsPlugin.getNotificationFromFile(hash_code, context);

        // A missing hashCode extra reads as 0 and is looked up like any other key; a null result
        // falls to the else branch.
        if (local_notification != null)
        {
            try
            {
                // notification things
                Notification notification = new Notification(context.getApplicationInfo().icon,
                        local_notification.tickerText, System.currentTimeMillis());

                // what to do when notification is pressed
                Intent notification_intent = context.getPackageManager().getLaunchIntentForPackage(
                        context.getPackageName());
                notification_intent.setPackage(null);
                notification_intent.setAction(Intent.ACTION_MAIN);
                notification_intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // make sure old instances of the app are reused
                notification_intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // The loaded object's hashCode(), not the extra read above, serves as both the
                // PendingIntent request code and the notify id. Posting again with the same id
                // replaces the earlier entry.
                PendingIntent content_intent = PendingIntent.getActivity(context, local_notification.hashCode(), notification_intent, 0);

                // finalize the building of the notification
                notification.setLatestEventInfo(context, local_notification.alertTitle, local_notification.alertBody, content_intent);

                // set custom flags here
                notification.defaults = Notification.DEFAULT_ALL;

                // send notification
                NotificationManager notification_manager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                notification_manager.notify(local_notification.hashCode(), notification);
            } catch (Exception e)
            {
                // Any exception while building or posting is caught and logged under the DraroTra
                // tag, so onReceive returns normally.
                Log.i("DraroTra", "error sending notification: " + e.getMessage());
            }
        } else
        {
            Log.i("DraroTra", "couldn't get notification from file!");
        }
    }
}
