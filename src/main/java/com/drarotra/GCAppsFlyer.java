package com.drarotra;

import com.appsflyer.AppsFlyerLib;

public class GCAppsFlyer {
	private static boolean s_initialized = false;
    public static void initialize(String dev_key, String user_id) {
        final String fDevKey = dev_key;
        final String fUserId = user_id;
        Logger.log( Logger.LOG_LEVEL.DEBUG, "Initializing AppsFlyer." );
        // Key and user id must be set before sendTracking so the first tracking call carries them.
        AppsFlyerLib.setAppsFlyerKey(fDevKey);
        AppsFlyerLib.setAppUserId(fUserId);
        AppsFlyerLib.sendTracking(NativeUtilities.get_activity().getApplicationContext());
        // Set even if the calls above did not succeed; it only records that initialize ran.
        s_initialized = true;
    }
    
    public static void track_event( String event_name, String value_string ) {
        final String fEventName = event_name;
        final String fValueString = value_string;
        
        // Events sent before initialize are dropped, not queued.
        if ( !is_appsflyer_initialized() ) {
            Logger.log( Logger.LOG_LEVEL.ERROR, "GCAppsFlyer was not initialized before calling track_event; dropping event. Is your activity set up correctly?" );
        } else {
            if ( fEventName != null ) {
                // A null value is sent as an empty string; a null event name is rejected below.
                AppsFlyerLib.sendTrackingWithEvent( NativeUtilities.get_activity().getApplicationContext(), fEventName, fValueString != null ? fValueString : "" );
            } else {
                Logger.log( Logger.LOG_LEVEL.ERROR, "GCAppsFlyer.track_event could not log at event; string event_name was null" );
            }
        }
    }
    public static boolean is_appsflyer_initialized() {
        return s_initialized;
    }
}
