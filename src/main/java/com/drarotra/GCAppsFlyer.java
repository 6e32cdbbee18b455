/*
 * Sets up AppsFlyer with a developer key and user id, sends the first tracking call, and then
 * forwards named events. A static flag makes track_event drop events until initialize has run.
 */
package com.drarotra;

import com.appsflyer.AppsFlyerLib;

public class GCAppsFlyer {
	private static boolean s_initialized = false;
    public static void initialize(String dev_key, String user_id) {
        Logger.log( Logger.LOG_LEVEL.DEBUG, "Initializing AppsFlyer." );
        AppsFlyerLib.setAppsFlyerKey(dev_key);
        AppsFlyerLib.setAppUserId(user_id);
        AppsFlyerLib.sendTracking(NativeUtilities.get_activity().getApplicationContext());
        // The flag is set only after the key, user id and first tracking call, so if any of them
        // throws, is_appsflyer_initialized stays false.
        s_initialized = true;
    }
    
    public static void track_event( String event_name, String value_string ) {
        if ( !is_appsflyer_initialized() ) {
            Logger.log( Logger.LOG_LEVEL.ERROR, "GCAppsFlyer was not initialized before calling track_event; dropping event. Is your activity set up correctly?" );
        } else {
            if ( event_name != null ) {
                // A null value is sent as an empty string. A null event name is logged and skipped
                // instead of sent.
                AppsFlyerLib.sendTrackingWithEvent( NativeUtilities.get_activity().getApplicationContext(), event_name, value_string != null ? value_string : "" );
            } else {
                Logger.log( Logger.LOG_LEVEL.ERROR, "GCAppsFlyer.track_event could not log at event; string event_name was null" );
            }
        }
    }
    public static boolean is_appsflyer_initialized() {
        return s_initialized;
    }
}
