// Stand-in for Fyber's (SponsorPay's) com.sponsorpay.utils.SponsorPayLogger.
package com.sponsorpay.utils;

import android.util.Log;

public class SponsorPayLogger {
    /**
     * Only logs the choice, unlike the SDK, where this switches its own logging on or off.
     */
    public static void enableLogging(boolean enable) {
        Log.i("SponsorPay", "logging " + (enable ? "enabled" : "disabled"));
    }
}
