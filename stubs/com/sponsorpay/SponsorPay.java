// Stand-in for Fyber's (SponsorPay's) com.sponsorpay.SponsorPay: keeps the credentials given to start.
package com.sponsorpay;

import android.app.Activity;
import android.util.Log;

public class SponsorPay {
    private static String appId;
    private static String userId;

    public static void start(String appId, String userId, String securityToken, Activity activity) {
        SponsorPay.appId = appId == null ? "" : appId;
        SponsorPay.userId = userId;
        Log.i("SponsorPay", "start app " + appId + " user " + userId + " from " + activity.getPackageName());
    }

    // null until start is called
    public static String getAppId() {
        return appId;
    }

    public static String getUserId() {
        return userId;
    }
}
