/*
 * When the activity is created, reports an app open through MoPubConversionTracker, using the
 * activity from NativeUtilities.get_activity().
 */
package com.drarotra;

import android.app.Activity;
import android.os.Bundle;

import com.mopub.mobileads.MoPubConversionTracker;

public class MoPubActivityListener {
    public static void onCreate(final Bundle savedInstanceState)
    {
        Activity activity = NativeUtilities.get_activity();
        
        MoPubConversionTracker conversion_tracker = new MoPubConversionTracker();
        conversion_tracker.reportAppOpen(activity);
    }
}
