/*
 * Bridges the Chartboost SDK to the game side. Requests call one shared Chartboost object, mostly
 * by posting to the UI thread. SDK events come back through a GCChartboostDelegate bound to this
 * singleton, which turns each one into a named message for the callback object. onCreate is the
 * only place that hands the delegate to the SDK, so events reach this class only after it has run.
 */
package com.drarotra;

import android.app.Activity;

import com.chartboost.sdk.CBPreferences;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class GCChartboostAndroid 
implements  GenericInterstitialDelegate,
            GenericInterstitialAdapter {

    /**
     * chartboost_singleton looks this up again on every call while it is still null, logging an
     * error each time.
     */
    private static Chartboost s_chartboost;
    private static GCChartboostDelegate s_delegate;
    private static GCChartboostAndroid s_instance;
    private static String s_message_target_object = "DEFAULT";

    public static GCChartboostAndroid instance() {
        if ( s_instance == null ) {
            s_instance = new GCChartboostAndroid();
        }
        return s_instance;
    }

    /**
     * The name is static, so it applies to messages from every instance. A null or empty name is
     * ignored and the previous target is kept.
     */
    public void set_callback_object( String object_name ) {
        if ( (object_name != null) && (object_name.length() > 0) ) {
            s_message_target_object = object_name;
        }
    }

    private static Chartboost chartboost_singleton() {
        if ( s_chartboost == null ) {
            s_chartboost = Chartboost.sharedChartboost();
        }
        if ( s_chartboost == null ) {
            Logger.log( Logger.LOG_LEVEL.ERROR, "Could not get shared chartboost object." );
        }
        return s_chartboost;
    }
    
    /**
     * The delegate is created on first use and bound to instance(), so onCreate and the More Apps
     * calls share one delegate.
     */
    public static GCChartboostDelegate chartboost_delegate() {
        if ( s_delegate == null ) {
            s_delegate = new GCChartboostDelegate();
            s_delegate.set_generic_delegate( GCChartboostAndroid.instance() );
        }
        return s_delegate;
    }

    public void onCreate( String appId, String appSignature ) {
        chartboost_singleton().onCreate( NativeUtilities.get_activity(), appId, appSignature, chartboost_delegate());
        // The SDK serves and tracks ads only once its session is started.
        chartboost_singleton().startSession();
    }
    
    /**
     * With cache true, an ad that is already cached is reported at once as loaded; otherwise a
     * cache request is posted and the delegate reports the result later. With cache false, the ad
     * is shown whether or not one is cached, and the cache check only adds a log line.
     */
    public void request_interstitial( boolean cache ) {
        if ( cache ) {
            if ( has_cached_interstitial() ) {
                ad_loaded();
            } else
            { cache_interstitial(); }
        } else {
            if ( has_cached_interstitial() ) {
                Logger.log( Logger.LOG_LEVEL.DEBUG, "Chartboost showing a cached interstitial." );
            }
            show_interstitial();
        }
    }
    
    public void show_interstitial() {
        // Dispatch this method to be executed on the UI thread.
        final Activity activity = NativeUtilities.get_activity();
        activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                chartboost_singleton().showInterstitial( );
            }
        });
    }
    
    /**
     * The outcome arrives later through the delegate's didCacheInterstitial or
     * didFailToLoadInterstitial.
     */
    private void cache_interstitial()
    {
        Logger.log( Logger.LOG_LEVEL.DEBUG, "Caching Interstitial." );
        final Activity activity = NativeUtilities.get_activity();
        activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                chartboost_singleton().cacheInterstitial();
            }
        });
    }
    
    /**
     * This check runs on the calling thread, unlike the posted cache and show calls.
     */
    public boolean has_cached_interstitial()
    {
        Logger.log( Logger.LOG_LEVEL.DEBUG, "Checking for Cached Interstitial." );
        return chartboost_singleton().hasCachedInterstitial(  );
    }

    /**
     * When nothing is cached, it sends failedToLoadInterstitial instead of showing, which is the
     * same message an SDK load failure produces.
     */
    public void show_cached_interstitial()
    {
        if (has_cached_interstitial()) {
            show_interstitial();
        } else {
            Logger.log( Logger.LOG_LEVEL.WARNING, "Chartboost has not cached an interstitial" );
            NativeUtilities.send_message( s_message_target_object, "failedToLoadInterstitial", "Chartboost" );
        }
    }

    //Notes on the following more apps events
    // - We want to track the same events for more apps so we forward the events to this object
    
    public void cache_more_apps()
    {
        //Add our listener for caching interstitials
        chartboost_delegate().set_generic_delegate_more_apps(this);
        //initiate caching
        final Activity activity = NativeUtilities.get_activity();
        // The More Apps listener is set before the post, so the delegate can already route
        // didCacheMoreApps or didFailToLoadMoreApps here.
        activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                chartboost_singleton().cacheMoreApps();
            }
        });
    }



    public boolean has_cached_more_apps()
    {
        Logger.log( Logger.LOG_LEVEL.VERBOSE, "Checking for cached More Games interstitial." );
        return chartboost_singleton().hasCachedMoreApps( );
    }

    /**
     * This object is registered again on every call. The delegate warns on each call after the
     * first while this object is still reachable.
     */
    public void show_more_apps()
    {
        //Add our listener for showing interstitials
        chartboost_delegate().set_generic_delegate_more_apps(this);
        //initiate showing
        final Activity activity = NativeUtilities.get_activity();
        activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                chartboost_singleton().showMoreApps();
            }
        });
    }

    public void back_button_pressed() {
        final Activity activity = NativeUtilities.get_activity();
        activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                chartboost_singleton().onBackPressed();
            }
        });
    }

    /// Platform callbacks
    public void stop() {
    }

    public void destroy() {
    }

    public void unpaused_interstitial() {
    }

    /**
     * Reads the platform name and guid from the JSON string map on the calling thread. It then
     * builds the interstitial on the UI thread and registers it with GCAdCommon under that name
     * and guid. Missing keys come through as null.
     */
    public void create_platform_interstitial( String jsonParams ) {

        Gson gson = new Gson();

        Type type = new TypeToken<Map<String, String>>(){}.getType();
        Map<String, String> valueTable = gson.fromJson( jsonParams, type );

        final String platform_name = valueTable.get( "GC_PLATFORM_NAME" );
        final String guid = valueTable.get( "GC_GUID" );

        // Dispatch this method to be executed on the UI thread.
        final Activity activity = NativeUtilities.get_activity();
        activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                // Create the new Chartboost platform interstitial.
                ChartboostPlatformInterstitial platform_interstitial = new ChartboostPlatformInterstitial();
                // Associate the platform interstitial with it's passed in guid.
                GCAdCommon.set_platform_interstitial( platform_name, guid, platform_interstitial );
            }
        });
    }

    /**
     * Turns on full SDK logging, posted to the UI thread like the other SDK calls.
     */
    public void enable_sdk_logging (  )
    {
        final Activity activity = NativeUtilities.get_activity();
        activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                CBPreferences.getInstance().setLoggingLevel( CBLogging.Level.ALL );
            }
        });
    }

    /// Interface implementations ///

    /// GCChartboostDelegate calls the following GenericInterstitialDelegate events in this class.

    @Override
    public void ad_clicked() {
        // Each event maps to one fixed message name, tagged Chartboost and sent to the current
        // callback object.
        NativeUtilities.send_message( s_message_target_object, "clickedInterstitial", "Chartboost" );
    }

    @Override
    public void ad_closed() {
        NativeUtilities.send_message( s_message_target_object, "dismissedInterstitial", "Chartboost" );
    }

    @Override
    public void ad_failed_to_load() {
        NativeUtilities.send_message( s_message_target_object, "failedToLoadInterstitial", "Chartboost" );
    }

    @Override
    public void ad_loaded() {
        NativeUtilities.send_message( s_message_target_object, "loadedInterstitial", "Chartboost" );
    }

    @Override
    public void ad_shown() {
        NativeUtilities.send_message( s_message_target_object, "displayedInterstitial", "Chartboost" );
    }

    /**
     * Both of these are left empty, so leaving the app and resuming send no message.
     */
    @Override
    public void left_application() {
    }

    @Override
    public void interstitial_on_application_resume() {
    }
}
