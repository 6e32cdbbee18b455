/*
 * Logs each intent it receives and asks LocalNotificationsPlugin to schedule the saved
 * notifications again, using the receiver's context.
 */
package com.drarotra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

// Reschedule notifications after reboot
public class NotificationBootReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.i("DraroTra", "NotificationBootReceiver: " + intent.toString());

        LocalNotificationsPlugin.recheduleLocalNotifications(context);
    }
}
