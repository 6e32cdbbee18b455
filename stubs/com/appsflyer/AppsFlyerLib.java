// Stand-in for AppsFlyer (com.appsflyer): logs what would be sent under the tag "AppsFlyer".
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {
    private static String key;
    private static String userId;

    public static void setAppsFlyerKey(String devKey) {
        key = devKey;
    }

    public static void setAppUserId(String id) {
        userId = id;
    }

    public static void sendTracking(Context context) {
        Log.i("AppsFlyer", "tracking key " + key + " user " + userId);
    }

    public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
        Log.i("AppsFlyer", "event " + eventName + " value " + eventValue + " key " + key + " user " + userId);
    }
}
