// Stand-in for MoPub's com.mopub.mobileads.MoPubConversionTracker: logs the app open it would send.
package com.mopub.mobileads;

import android.content.Context;
import android.util.Log;

public class MoPubConversionTracker {
    public void reportAppOpen(Context context) {
        Log.i("MoPub", "app open: " + context.getPackageName());
    }
}
