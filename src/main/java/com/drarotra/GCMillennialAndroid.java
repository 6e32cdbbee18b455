/*
 * Connects the Millennial Media SDK to the rest of the plugin through one lazily created
 * singleton. Callers set ad unit ids, request, show and hide interstitials and banners, and call
 * the two platform-object factory methods. SDK callbacks come back through GCMillennialDelegate or
 * GCMillennialBannerDelegate into the handlers here, which forward them as named messages to the
 * object named in s_message_target_object. SDK objects are created and touched inside runnables
 * posted to the activity's UI thread, and all state lives in static fields shared by every caller.
 * Because init_interstitial only posts the creation, an interstitial call made right after it may
 * still find s_interstitial null and report that the plugin has not been inited.
 */
package com.drarotra;

import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMLog;
import com.millennialmedia.android.MMSDK;

import java.util.Map;
import java.util.concurrent.FutureTask;

public class GCMillennialAndroid implements GenericInterstitialDelegate,
                                            GenericBannerDelegate,
                                            GenericInterstitialAdapter
{
    /**
     * Creates the singleton on first use, and only then sets the SDK log level, turns on broadcast
     * events and initializes the SDK with the current activity. Later calls return the same object
     * and skip all SDK setup.
     */
    public static GCMillennialAndroid instance()
    {
        // Init this class if needed.
        if (s_instance == null)
        {
            s_instance = new GCMillennialAndroid();
            MMLog.setLogLevel(0);
            MMSDK.setBroadcastEvents(true);
            MMSDK.initialize(NativeUtilities.get_activity());
        }
        return s_instance;
    }

    public void set_callback_object (String object_name)
    {
        // Null or empty names are ignored, so the previous target, or "DEFAULT" at start, keeps
        // receiving messages.
        if (object_name != null && object_name.length() > 0)
            s_message_target_object = object_name;
    }

    // Todo: Should we reinit in resume, like adcolony? 
    public void unpaused_interstitial () {}

    // Stub methods (they are necessary dependent methods of other advertisement network and is not usually used)
    public void stop() {}
    public void destroy() {}
    public void left_application(){}
    public void interstitial_on_application_resume() {}

    ///////////////////////////////////////////////////////////////////////////
    // Millnenial interstitial interface.
    ///////////////////////////////////////////////////////////////////////////

    public void init_interstitial(String app_id_interstitial)
    {
        // Stored on the calling thread, but the interstitial itself is created only when the
        // posted runnable runs, so s_interstitial stays null until then.
        s_app_id_interstitial = app_id_interstitial;

        // Init in UI thread.
        NativeUtilities.get_activity().runOnUiThread(new Runnable(){
            @Override
            public void run()
            {
                Logger.log( Logger.LOG_LEVEL.DEBUG, "Initing Millennial Interstitial. ");
                // Each call builds a fresh MMInterstitial and replaces s_interstitial, so any
                // earlier instance is no longer reachable from this class.
                s_interstitial = new MMInterstitial(NativeUtilities.get_activity());
                // The listener set below is the shared GCMillennialDelegate from
                // millennial_interstitial_delegate, whose callbacks reach ad_loaded,
                // ad_failed_to_load and the other handlers of this singleton.
                s_interstitial.setApid(app_id_interstitial);

                // TODO:If we want multipe intersitials we should make sure this delegate
                // Knows which ad has asked it to send messages. Otherwise it overwrites previous apids.
                s_interstitial.setListener(millennial_interstitial_delegate());
            }
        });
    }

    // This method allows a delegate to be used instead of the default.
    public void init_interstitial(String app_id_interstitial, GCMillennialDelegate delegate)
    {
        s_app_id_interstitial = app_id_interstitial;

        // Init in UI thread.
        NativeUtilities.get_activity().runOnUiThread(new Runnable(){
            @Override
            public void run()
            {
                Logger.log(Logger.LOG_LEVEL.DEBUG, "Initing Millennial Interstitial. id: " + app_id_interstitial);
                s_interstitial = new MMInterstitial(NativeUtilities.get_activity());
                s_interstitial.setApid(s_app_id_interstitial);
                // The caller's delegate is set as the listener and s_delegate is left unchanged.
                // Its callbacks reach whatever its own set_generic_delegate pointed to.
                s_interstitial.setListener(delegate);
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////
    // Millnenial banner interface.
    ///////////////////////////////////////////////////////////////////////////

    public void init_banner(String app_id_banner)
    {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "Initing Millennial Banner. id: " +app_id_banner);
        s_app_id_banner = app_id_banner;
        // millennial_banner_delegate returns s_banner_delegate when it is already set, so a
        // delegate passed earlier to the other overload stays in place. Nothing is created in the
        // SDK until banner_enable.
        s_banner_delegate = millennial_banner_delegate();
    }

    // This method allows a delegate to be used instead of the default.
    public void init_banner(String app_id_banner, GCMillennialBannerDelegate delegate)
    {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "Initing Millennial Banner with delegate. id: " +app_id_banner);
        s_app_id_banner = app_id_banner;
        // banner_enable reaches this delegate through millennial_banner_delegate. banner_disable
        // clears it, after which a default delegate is built instead.
        s_banner_delegate = delegate;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Millnenial conversion tracking interface.
    ///////////////////////////////////////////////////////////////////////////
    public void init_conversion_tracking(String app_id_tracking)
    {
        // Null or empty ids skip tracking and leave s_app_id_tracking as it was.
        if (app_id_tracking != null && !app_id_tracking.isEmpty()) {
            Logger.log(Logger.LOG_LEVEL.DEBUG, "Initing Millennial conversion tracking with id: " + app_id_tracking);
            s_app_id_tracking = app_id_tracking;
            // Each call with a non-empty id reports the conversion immediately, using the
            // application context rather than the activity.
            MMSDK.trackConversion(NativeUtilities.get_activity().getApplicationContext(), s_app_id_tracking);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Millnenial logging interface.
    ///////////////////////////////////////////////////////////////////////////
    public void enable_sdk_logging()
    {
        // Being an instance method, this always runs after instance() has set its initial level,
        // so the level set here stays in effect.
        MMLog.setLogLevel(3);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Millnenial interface.
    ///////////////////////////////////////////////////////////////////////////

    // Request the ad. Show immediately if not caching.
    public void request_interstitial( final boolean cache )
    {
        // The check runs on the calling thread, before anything is posted.
        if (s_interstitial == null)
        {
            NativeUtilities.send_message(s_message_target_object,
                    "failedToLoadInterstitial",
                    "Millennial: Plugin has not been inited.");
            Logger.log(Logger.LOG_LEVEL.WARNING, "Millennial has not been inited");
            return;
        }

        // Read later by ad_loaded. True means the next load is only reported; false means
        // ad_loaded also calls show_interstitial.
        s_cache_next_interstitial = cache;

        Logger.log( Logger.LOG_LEVEL.DEBUG, "Requesting Interstitial." );

        // This non-blocking load occurs on another thread and calls
        // [[mmInterstitial listener] requestCompleted:mmInterstitial] if successful.
        NativeUtilities.get_activity().runOnUiThread(new Runnable(){
            @Override
            public void run()
            {
                // Hack because the requestCompleted message isn't sent when already cached.
                if( !s_interstitial_shown && s_interstitial.isAdAvailable())
                {
                    // This branch runs when an ad is already available. s_interstitial_shown is
                    // only ever assigned false in this class, so the test rests on isAdAvailable.
                    if ( !cache )
                        Logger.log(Logger.LOG_LEVEL.DEBUG, "Millennial showing a cached interstitial.");

                    // Calling the listener directly routes through
                    // GCMillennialDelegate.requestCompleted to ad_loaded. With cache false the ad
                    // is then shown at once; with cache true only loadedInterstitial is sent.
                    s_interstitial.getListener().requestCompleted(s_interstitial);
                }
                else
                {
                    // The result arrives later through the listener's requestCompleted or
                    // requestFailed.
                    s_interstitial.fetch();
                    s_interstitial_shown = false;
                }
            }
        });
    }

    // Displays the loaded interstitial, or reports a failure if none is available.
    public void show_interstitial( )
    {
        Logger.log( Logger.LOG_LEVEL.DEBUG, "Showing millennial ad" );
        // Cleared first, so a load that completes after this call is displayed by ad_loaded rather
        // than only reported.
        s_cache_next_interstitial = false;

        if ( s_interstitial == null )
        {
            NativeUtilities.send_message(s_message_target_object,
                    "failedToLoadInterstitial",
                    "Millennial: Plugin has not been inited.");
            Logger.log( Logger.LOG_LEVEL.WARNING, "Millennial has not been inited" );
            return;
        }

        NativeUtilities.get_activity().runOnUiThread(new Runnable(){
            @Override
            public void run()
            {
                // When no ad is ready, the listener's requestFailed is called with a null
                // exception. For the default delegate this ends in ad_failed_to_load and a
                // failedToLoadInterstitial message.
                if (!s_interstitial.isAdAvailable())
                {
                    s_interstitial.getListener().requestFailed(s_interstitial, null);
                    Logger.log(Logger.LOG_LEVEL.WARNING, "Millennial ad has not been loaded");
                }
                else
                {
                    s_interstitial.display();
                }
            }
        });
    }

    // Check to see if a CACHED ad is waiting.
    public boolean has_cached_interstitial(){

        // Without an interstitial there is nothing to check, so false is returned and no message
        // is sent.
        if (s_interstitial == null)
        {
            Logger.log(Logger.LOG_LEVEL.WARNING, "Millennial has not been inited");
            return false;
        }
        else
        {
            // The UI thread updates the flag; the calling thread waits for it, so the value
            // returned here is current.
            FutureTask<Void> refresh = new FutureTask<Void>(new Runnable(){
                @Override
                public void run()
                {
                    set_cached(s_interstitial.isAdAvailable());
                }
            }, null);
            // If this runs on the UI thread, runOnUiThread executes the task at once instead of
            // queueing it, so the get() below does not wait on a later post.
            NativeUtilities.get_activity().runOnUiThread(refresh);
            try
            {
                // get() blocks until the task has run, which also makes the UI thread's write to
                // s_cache_check visible here. If get() throws, the exception is logged and the
                // value left by the previous check is returned.
                refresh.get();
            }
            catch (Exception e)
            {
                Logger.log(Logger.LOG_LEVEL.ERROR, "Millennial cache check failed: " + e);
            }

            Logger.log(Logger.LOG_LEVEL.DEBUG, "Interstitial Cached? " + s_cache_check);
            return s_cache_check;
        }
    }

    /**
     * Within this class, only the refresh task in has_cached_interstitial calls this, passing the
     * latest isAdAvailable result.
     */
    public void set_cached(boolean cached)
    {
        s_cache_check = cached;
    }

    public void show_cached_interstitial( )
    {
        if (s_interstitial == null)
        {
            NativeUtilities.send_message(s_message_target_object,
                    "failedToLoadInterstitial",
                    "Millennial: Plugin has not been inited.");
            Logger.log( Logger.LOG_LEVEL.WARNING, "Millennial has not been inited" );
            return;
        }

        // Prefer cached.
        NativeUtilities.get_activity().runOnUiThread(new Runnable(){
            @Override
            public void run()
            {
                // Availability is checked here and again inside show_interstitial's own post. An
                // ad that goes away in between therefore ends in requestFailed rather than a
                // display.
                if( !s_interstitial.isAdAvailable())
                {
                    NativeUtilities.send_message(s_message_target_object,
                            "failedToLoadInterstitial",
                            "Millennial: No interstitial has been cached.");
                    Logger.log(Logger.LOG_LEVEL.WARNING, "Millennial ad has not been cached");
                }
                else
                {
                    // show_interstitial also clears s_cache_next_interstitial, so a later load is
                    // displayed immediately.
                    show_interstitial();
                }
            }
        });
    }

    // Set flag when interstitial comes through.
    public void ad_loaded()
    {
        // Sent on every load, cached or not, before any display decision.
        NativeUtilities.send_message(s_message_target_object,
                "loadedInterstitial",
                "Millennial");

        // Check the previous setting.
        if ( !s_cache_next_interstitial )
            show_interstitial();
    }

    // Occurs when interstitial was shown.
    public void ad_shown()
    {
        NativeUtilities.send_message(s_message_target_object,
                "displayedInterstitial",
                "Millennial");
    }

    // Called when an interstitial ad is clicked.
    public void ad_clicked()
    {
        NativeUtilities.send_message( s_message_target_object,
                "clickedInterstitial",
                "Millennial" );
    }

    // Called when an interstitial ad is dismissed.
    public void ad_closed()
    {
        NativeUtilities.send_message( s_message_target_object,
                "dismissedInterstitial",
                "Millennial" );
    }

    /**
     * Uses the same message name as the not-inited paths, but the payload carries only the network
     * name.
     */
    public void ad_failed_to_load()
    {
        NativeUtilities.send_message(s_message_target_object,
                "failedToLoadInterstitial",
                "Millennial");
    }

    /**
     * Created once and shared by every init_interstitial call that takes no delegate. The
     * instance() call here also triggers singleton and SDK setup if they have not happened yet.
     */
    private static GCMillennialDelegate millennial_interstitial_delegate()
    {
        if( s_delegate == null )
        {
            s_delegate = new GCMillennialDelegate();
            s_delegate.set_generic_delegate(GCMillennialAndroid.instance());
        }
        return s_delegate;
    }

    /**
     * Returns s_banner_delegate unchanged when it is set, including a caller-supplied one;
     * otherwise builds a default that forwards to the singleton.
     */
    private static GCMillennialBannerDelegate millennial_banner_delegate()
    {
        if( s_banner_delegate == null )
        {
            s_banner_delegate = new GCMillennialBannerDelegate();
            s_banner_delegate.set_generic_delegate(instance());
        }
        return s_banner_delegate;
    }

    /**
     * GCMillennialDelegate.clear_receiver is empty, so this only drops the shared reference. An
     * MMInterstitial that still holds the old delegate keeps calling it.
     */
    public static void clear_interstitial_delegate()
    {
        if( s_delegate != null )
        {
            s_delegate.clear_receiver();
            s_delegate = null;
        }
    }

    /**
     * Called from banner_disable. The next millennial_banner_delegate call then builds a fresh
     * default, even if init_banner had supplied a custom delegate.
     */
    public static void clear_banner_delegate()
    {
        if( s_banner_delegate != null )
        {
            s_banner_delegate.clear_receiver();
            s_banner_delegate = null;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Banner methods.
    ///////////////////////////////////////////////////////////////////////////
    // Banner size constants
    private static final int MM_LARGE_BANNER_WIDTH = 728;
    /**
     * Each width and height pair is in dp. get_new_banner picks the largest pair whose width fits
     * the display, then converts it to pixels.
     */
    private static final int MM_LARGE_BANNER_HEIGHT = 90;
    private static final int MM_MEDIUM_BANNER_WIDTH = 480;
    private static final int MM_MEDIUM_BANNER_HEIGHT = 60;
    private static final int MM_SMALL_BANNER_WIDTH = 320;
    private static final int MM_SMALL_BANNER_HEIGHT = 50;

    // Enables and displays the given banner type.
    public void banner_enable( final int banner_refresh_frequency, final int banner_position)
    {
        // A new banner view is built on every call, inside the UI-thread runnable, using whatever
        // s_app_id_banner holds at that moment.
        NativeUtilities.get_activity().runOnUiThread(new Runnable(){

            @Override
            public void run()
            {
                // Set up the ad view.
                s_banner = get_new_banner(banner_position, s_app_id_banner);

                Logger.log(Logger.LOG_LEVEL.DEBUG, "GCMillennialAndroid::banner_enable ");
                RelativeLayout activity_layout = AdvertisingUtilities.get_cleaned_activity_layout();
                AdvertisingUtilities.add_layout_to_unity(activity_layout);

                // The size and top or bottom alignment come from the layout parameters that
                // get_new_banner set.
                activity_layout.addView(s_banner);
                // Position 0 is the bottom of the screen.
                AdvertisingUtilities.ViewPosition view_position = banner_position == 0 ?
                            AdvertisingUtilities.ViewPosition.Bottom : AdvertisingUtilities.ViewPosition.Top;
                // Any value other than 0, such as 1 or -1, counts as top, matching the alignment
                // rule in get_new_banner.
                AdvertisingUtilities.set_layout_position(view_position);

                Logger.log(Logger.LOG_LEVEL.DEBUG, "GCMillennialAndroid::banner_enable ad added to view ");

                // Set up listeners and get the first ad.
                s_banner.setListener(millennial_banner_delegate());
                // The load result reaches the banner delegate, which calls banner_loaded or
                // banner_failed_to_load here for the default delegate.
                s_banner.getAd();
            }
        });
    }

    // Get a new banner ad with the provided position and id.
    // Not that you have to use the provided delegate to get call backs.
    // for this banner.
    public MMAdView get_new_banner(int banner_position, String app_id_banner)
    {
        // banner_enable calls this from inside its UI-thread runnable. The returned view is not
        // yet added to any layout and has no listener.
        MMAdView banner_ad = new MMAdView(NativeUtilities.get_activity());
        banner_ad.setApid(app_id_banner);
        // The view id comes from MMSDK.getDefaultAdId, so every banner built here gets that same
        // id.
        banner_ad.setId(MMSDK.getDefaultAdId());

        // Logic to determine ad size.
        int ad_width = MM_SMALL_BANNER_WIDTH;
        int ad_height = MM_SMALL_BANNER_HEIGHT;

        // widthPixels is compared with each candidate width after convert_pixel_to_dip. The first
        // test that passes wins, otherwise the small 320x50 pair stays. For example, if only the
        // converted 480 fits, 480x60 is chosen.
        int display_width = DeviceUtilities.get_display_resolution().widthPixels;
        if (display_width >= DeviceUtilities.convert_pixel_to_dip(MM_LARGE_BANNER_WIDTH))
        {
            ad_width = MM_LARGE_BANNER_WIDTH;
            ad_height = MM_LARGE_BANNER_HEIGHT;
        }
        else if (display_width >= DeviceUtilities.convert_pixel_to_dip(MM_MEDIUM_BANNER_WIDTH))
        {
            ad_width = MM_MEDIUM_BANNER_WIDTH;
            ad_height = MM_MEDIUM_BANNER_HEIGHT;
        }

        // The SDK view receives the size in dp, while the layout parameters need pixels.
        // applyDimension multiplies by the display density and the cast truncates: at density 1.5,
        // 320x50 becomes 480x75; at 1.33, a width of 728 becomes 968.
        banner_ad.setWidth(ad_width);
        banner_ad.setHeight(ad_height);

        // Translate DPs to Pix
        ad_width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ad_width, DeviceUtilities.get_display_resolution());
        ad_height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ad_height, DeviceUtilities.get_display_resolution());

        // Align at the bottom or top center
        RelativeLayout.LayoutParams adParams =
                new RelativeLayout.LayoutParams(ad_width, ad_height);
        // Position 0 aligns to the parent's bottom and any other value to the top; both cases are
        // centered horizontally.
        adParams.addRule(banner_position == 0 ? RelativeLayout.ALIGN_PARENT_BOTTOM :
                                                    RelativeLayout.ALIGN_PARENT_TOP);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        banner_ad.setLayoutParams(adParams);
        return banner_ad;
    }

    // Removes the current ad and hides future banners.
    public void banner_disable()
    {
        // There is nothing to remove when no banner has been enabled, or when a disable has
        // already run.
        if (s_banner == null)
        {
            Logger.log(Logger.LOG_LEVEL.DEBUG, "GCMillennialAndroid::banner_disable(): s_banner is null!");
            return;
        }

        NativeUtilities.get_activity().runOnUiThread(new Runnable(){

            @Override
            public void run()
            {
                Logger.log(Logger.LOG_LEVEL.DEBUG, "GCMillennialAndroid::banner_disable");
                // The view is removed through the shared layout helper, and the delegate is
                // dropped so the next banner_enable starts with a fresh default.
                AdvertisingUtilities.reset_activity_layout(s_banner);
                clear_banner_delegate();
                s_banner = null;
            }
        });
    }

    // Shows an ad that has been removed.
    public void banner_show()
    {
        // Only the shared layout's visibility changes. The banner view and its delegate stay, so
        // showing again after banner_hide needs no new request.
        NativeUtilities.get_activity().runOnUiThread(new Runnable(){
            @Override
            public void run()
            {
                AdvertisingUtilities.set_activity_layout_visible(true);
            }
        });        
        return;
    }

    // Hides an ad that has been shown.
    public void banner_hide()
    {
        NativeUtilities.get_activity().runOnUiThread(new Runnable(){
            @Override
            public void run()
            {
                AdvertisingUtilities.set_activity_layout_visible(false);
            }
        });
    }

    // Requests the next banner ad.
    public void banner_next()
    {
        // Checked here to skip posting when no banner exists, and again on the UI thread because
        // banner_disable's runnable may clear s_banner before this post runs.
        if( s_banner != null )
        {
            NativeUtilities.get_activity().runOnUiThread(new Runnable(){
            @Override
            public void run()
            {
                if( s_banner != null )
                    s_banner.getAd();
            }
            });
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Platform banner methods.
    ///////////////////////////////////////////////////////////////////////////
    public void create_platform_banner (String table_string)
    {
        // Extract the specifics from table string
        Gson gson = new Gson();
        // Every value is read as a string. A key missing from the JSON object yields null, which
        // is passed on as is.
        Map<String, String> value_table = gson.fromJson(table_string, new TypeToken<Map<String, String>>() {}.getType());

        final String platform_name = value_table.get("GC_PLATFORM_NAME");
        final String guid = value_table.get("GC_GUID");
        final String app_id_banner = value_table.get("AppIdBanner");
        NativeUtilities.get_activity().runOnUiThread(new Runnable(){
            @Override
            public void run()
            {
                // The platform banner object is constructed on the UI thread and registered under
                // the parsed platform name and guid.
                GCAdCommon.set_platform_banner(platform_name, guid, new MillennialPlatformBanner(app_id_banner));
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////
    // Platform interstitital methods.
    ///////////////////////////////////////////////////////////////////////////
    public void create_platform_interstitial (String table_string)
    {
        // Extract the specifics from table string
        Gson gson = new Gson();
        Map<String, String> value_table = gson.fromJson(table_string, new TypeToken<Map<String, String>>() {}.getType());

        final String platform_name = value_table.get("GC_PLATFORM_NAME");
        final String guid = value_table.get("GC_GUID");
        final String app_id_interstitial = value_table.get("AppIdInterstitial");

        NativeUtilities.get_activity().runOnUiThread(new Runnable(){
            @Override
            public void run()
            {
                // Same pattern as create_platform_banner, but reads AppIdInterstitial and
                // registers an interstitial object.
                GCAdCommon.set_platform_interstitial(platform_name, guid, new MillennialPlatformInterstitial(app_id_interstitial));
            }
        });
    }

    /**
     * The view argument is not used; GCMillennialBannerDelegate passes null.
     */
    public void banner_loaded(View banner_view)
    {
        NativeUtilities.send_message(s_message_target_object, "displayedBanner", "Millennial" );
    }

    public void banner_closed()
    {
        NativeUtilities.send_message(s_message_target_object, "closedBanner", "Millennial" );
    }

    public void banner_failed_to_load()
    {
        NativeUtilities.send_message(s_message_target_object, "failedToLoadBanner", "Millennial" );
    }

    public void banner_clicked()
    {
        NativeUtilities.send_message(s_message_target_object, "clickedBanner", "Millennial" );
    }

    public void banner_left_application() {}

    // Singleton stuff
    private static GCMillennialAndroid s_instance = null;
    /**
     * Default interstitial listener, created lazily by millennial_interstitial_delegate and shared
     * by init_interstitial calls that take no delegate.
     */
    private static GCMillennialDelegate s_delegate;
    /**
     * Either a caller-supplied delegate from init_banner or the lazily built default; null again
     * after banner_disable.
     */
    private static GCMillennialBannerDelegate s_banner_delegate;

    /**
     * Assigned only inside UI-thread runnables; null until the first init_interstitial post has
     * run.
     */
    private static MMInterstitial s_interstitial = null;
    /**
     * The banner view currently in the layout; null before banner_enable and after
     * banner_disable's post has run.
     */
    private static MMAdView s_banner = null;

    /**
     * Stay empty until the matching init call; banner_enable passes s_app_id_banner to the view
     * even while it is still empty.
     */
    private static String s_app_id_interstitial = "";
    private static String s_app_id_banner = "";
    private static String s_app_id_tracking = "";

    private static boolean s_cache_next_interstitial = false;
    /**
     * Every send_message call in this class targets this name.
     */
    private static String s_message_target_object = "DEFAULT";
    private static boolean s_interstitial_shown = false;
    /**
     * Last result written by set_cached; has_cached_interstitial returns it.
     */
    private static boolean s_cache_check = false;
}
