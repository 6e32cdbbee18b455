/*
 * Forwards activity lifecycle events to every registered AdMob banner by calling the matching
 * static AdMobPlatformBanner method.
 */
package com.drarotra;

public class AdMobActivityListener {
    public static void onResume()
    {
        AdMobPlatformBanner.on_resume_all_admob_banners();
    }
    
    public static void onPause()
    {
        AdMobPlatformBanner.on_pause_all_admob_banners();
    }

    public static void onDestroy()
    {
        AdMobPlatformBanner.on_destroy_all_admob_banners();
    }
}
