/*
 * Reaches the player runtime through reflection instead of a compile-time reference. It looks up
 * the player class by name, then reads that class's static currentActivity field and static
 * UnitySendMessage method. Each result is cached in a static field on its first success. A failed
 * lookup is logged, leaves the cache null, and is tried again on the next call. The other classes
 * here use get_activity() to start intents, run code on the UI thread and reach the
 * PackageManager.
 */
package com.drarotra;

import android.app.Activity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NativeUtilities {
    private static Class<?> s_unity_player_class = null;
    private static Method s_send_message_method = null;
    private static Activity s_activity = null;
    private static String PLAYER_CLASS_NAME = "com.unity3d.player.UnityPlayer";

    public static void send_message(String gameObject, String method, String stringParameter) {
        if(s_send_message_method == null) {
            try {
                Class<?> player_class = NativeUtilities.get_player_class();
                s_send_message_method = player_class.getMethod("UnitySendMessage",String.class, String.class, String.class);
            }
            catch(Exception e) {
                Logger.log(Logger.LOG_LEVEL.ERROR, "Native Utilities: Error retrieving send message method: " + e.getMessage());
            }
        }

        Logger.log(Logger.LOG_LEVEL.VERBOSE, "Native Utilities: Sending message to \"" + gameObject + "\" : \"" + method + "\"");

        try {
            // The method is static, so invoke gets a null receiver. If the lookup above failed,
            // this call throws and the error is logged instead of the message being sent.
            s_send_message_method.invoke(null, gameObject ,method, stringParameter);
        }
        catch(Exception e) {
            Logger.log(Logger.LOG_LEVEL.ERROR, "Native Utilities: Error sending message: " + e.toString());
        }
    }

    public static Activity get_activity() {
        if(s_activity == null) {
            try {
                Class<?> player_class = NativeUtilities.get_player_class();
                Field activity_field = player_class.getField("currentActivity");
                // For a static field, the object passed to get is ignored. Once an activity is
                // cached, later calls return it without reading the field again.
                s_activity = (Activity)activity_field.get(player_class);
            }
            catch(Exception e) {
                Logger.log(Logger.LOG_LEVEL.ERROR, "Native Utilities: Error getting currentActivity: " + e.getMessage());
            }
        }

        return s_activity;
    }

    private static Class<?> get_player_class() {
        if(s_unity_player_class == null) {
            try {
                s_unity_player_class = Class.forName(PLAYER_CLASS_NAME);
            }
            catch (ClassNotFoundException e) {
                Logger.log(Logger.LOG_LEVEL.ERROR, "Native Utilities: Error getting player class: " + e.getMessage());
            }
        }

        return s_unity_player_class;
    }
}
