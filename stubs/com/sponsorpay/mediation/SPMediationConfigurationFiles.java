// Stand-in for Fyber's (SponsorPay's) com.sponsorpay.mediation.SPMediationConfigurationFiles.
package com.sponsorpay.mediation;

import android.util.Log;

/**
 * Both setters only log the path, unlike the SDK, which keeps each location to read the adapter
 * files from.
 */
public class SPMediationConfigurationFiles {
    public static void setAdaptersInfoLocation(String location) {
        Log.i("SponsorPay", "adapters.info location: " + location);
    }

    public static void setAdaptersConfigLocation(String location) {
        Log.i("SponsorPay", "adapters.config location: " + location);
    }
}
