package com.drarotra;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Bridges one AdMob banner to the message target object, keeping the live banner and whether its
 * view is already in the activity layout.
 */
public class GCAdMobAndroid
    implements GenericBannerDelegate {

    private String               m_app_id_banner             = "";
    private String               m_message_target_object     = "DEFAULT";
    private AdMobPlatformBanner  m_banner                    = null;
    /**
     * Reset to false whenever the banner is replaced or removed, so the next banner_loaded inserts
     * the new view exactly once.
     */
    private boolean              m_view_added_to_layout      = false;
    /**
     * Defaults to smart banners until use_smart_banners(false) is called.
     */
    private boolean              m_use_smart_banners         = true;

    private static GCAdMobAndroid s_instance;

    /**
     * Lazily created without locking, so it should first be called from a single thread.
     */
    public static GCAdMobAndroid instance() {
        if ( s_instance == null ) {
            s_instance = new GCAdMobAndroid();
        }
        return s_instance;
    }

    public void set_callback_object( String object_name ) {
        // Null or empty names are ignored and the previous target, initially "DEFAULT", is kept.
        if ( (object_name != null) && (object_name.length() > 0) ) {
            m_message_target_object = object_name;
        }
    }

    public void init_banner( final String app_id_banner ) {
        Logger.log( Logger.LOG_LEVEL.VERBOSE, "Initing AdMob Banner." );
        // Only stored; the id takes effect at the next banner_enable.
        m_app_id_banner = app_id_banner;
    }

    public void banner_enable( final int banner_refresh_frequency, final int banner_position ) {
        // Dispatch this method to be executed on the UI thread.
        final Activity activity = NativeUtilities.get_activity();
        activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                Logger.log( Logger.LOG_LEVEL.DEBUG, "GCAdMobAndroid::banner_enable " );
                // Any earlier banner is invalidated first, so at most one banner keeps loading and
                // calling back.
                if ( m_banner != null ) {
                    m_banner.invalidate();
                }
                m_view_added_to_layout = false;
                // Position 0 means Bottom; every other value means Top. The refresh frequency
                // argument is not used here.
                m_banner = new AdMobPlatformBanner( m_app_id_banner, banner_position==0 ? AdvertisingUtilities.ViewPosition.Bottom : AdvertisingUtilities.ViewPosition.Top );
                // The delegate is the singleton, so callbacks reach the same object whose m_banner
                // they read.
                m_banner.set_generic_delegate( GCAdMobAndroid.instance() );
                m_banner.load();
            }
        });
    }

    public void banner_disable() {
        // The null check runs on the calling thread and again inside the UI runnable, where an
        // earlier queued disable may already have dropped the banner.
        if ( m_banner != null ) {
            // Dispatch this method to be executed on the UI thread.
            final Activity activity = NativeUtilities.get_activity();
            activity.runOnUiThread( new Runnable() {
                @Override
                public void run() {
                    Logger.log( Logger.LOG_LEVEL.VERBOSE, "GCAdMobAndroid::banner_disable" );
                    if ( m_banner == null ) {
                        return;
                    }

                    // The view is taken out of the layout before invalidate so the layout no
                    // longer holds the banner being dropped.
                    AdvertisingUtilities.reset_activity_layout( m_banner.get_view() );

                    m_banner.invalidate();
                    m_banner = null;
                    m_view_added_to_layout = false;
                }
            });
        }
    }

    /**
     * Only toggles layout visibility; the banner keeps loading while hidden.
     */
    public void banner_show() {
        // Dispatch this method to be executed on the UI thread.
        final Activity activity = NativeUtilities.get_activity();
        activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                AdvertisingUtilities.set_activity_layout_visible( true );
            }
        });
    }

    public void banner_hide() {
        // Dispatch this method to be executed on the UI thread.
        final Activity activity = NativeUtilities.get_activity();
        activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                AdvertisingUtilities.set_activity_layout_visible( false );
            }
        });
    }

    public void banner_next() {
        Logger.log(Logger.LOG_LEVEL.VERBOSE, "AdMob banner_next");
        if ( m_banner != null ) {
            // Dispatch this method to be executed on the UI thread.
            final Activity activity = NativeUtilities.get_activity();
            activity.runOnUiThread( new Runnable() {
                @Override
                public void run() {
                    // Reloads the current banner in place; its view is already in the layout, so
                    // banner_loaded will not add it again. A disable queued before may have dropped it.
                    if ( m_banner != null ) {
                        m_banner.load();
                    }
                }
            });
        } else {
            Logger.log(Logger.LOG_LEVEL.ERROR, "AdMob banner_next could not load a new ad; m_banner was null");
        }
    }

    /**
     * Expects a flat JSON object of string values; a missing key yields null, and null or empty
     * JSON gives a null map and a NullPointerException.
     */
    public void create_platform_banner( String jsonParams ) {

        Gson gson = new Gson();

        Type type = new TypeToken<Map<String, String>>(){}.getType();
        Map<String, String> valueTable = gson.fromJson( jsonParams, type );

        final String platform_name = valueTable.get( "GC_PLATFORM_NAME" );
        final String guid = valueTable.get( "GC_GUID" );

        final String app_id_banner = valueTable.get( "AppIdBanner" );

        // Dispatch this method to be executed on the UI thread.
        final Activity activity = NativeUtilities.get_activity();
        activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                // Create the new AdMob platform banner.
                AdMobPlatformBanner platform_banner = new AdMobPlatformBanner( app_id_banner, AdvertisingUtilities.ViewPosition.Bottom );
                 // Associate the platform banner with it's passed in guid.
                GCAdCommon.set_platform_banner( platform_name, guid, platform_banner );
            }
        });
    }

    public void use_smart_banners( boolean use_smart_banners ) {
        m_use_smart_banners = use_smart_banners;
    }

    /**
     * Read by other classes when they build the ad request; the setting affects only banners
     * loaded after it changes.
     */
    public AdSize get_banner_type() {
        return m_use_smart_banners ? AdSize.SMART_BANNER : AdSize.BANNER;
    }

    /// Interface implementations ///

    @Override
    public void banner_loaded( View banner_view ) {
        // The first load after enable adds the view and sets its position; later loads only
        // refresh the ad and send the message.
        if ( ( m_view_added_to_layout==false ) ) {
            // Add our view and rearrange stuff to allow it to be available.
            RelativeLayout activity_layout = AdvertisingUtilities.get_cleaned_activity_layout();
            AdvertisingUtilities.add_layout_to_unity( activity_layout );
            activity_layout.addView( m_banner.get_view() );
            AdvertisingUtilities.set_layout_position( m_banner.get_banner_position() );

            m_view_added_to_layout = true;
            Logger.log( Logger.LOG_LEVEL.DEBUG, "GCAdMobAndroid::banner_enable ad added to view " );
        }
        // Sent on every load, including reloads triggered by banner_next.
        NativeUtilities.send_message( m_message_target_object, "loadedBanner", "AdMob" );
    }

    @Override
    public void banner_closed() {
        NativeUtilities.send_message( m_message_target_object, "closedBanner", "AdMob" );
    }

    @Override
    public void banner_failed_to_load() {
        NativeUtilities.send_message( m_message_target_object, "failedToLoadBanner", "AdMob" );
    }
    
    @Override
    public void banner_clicked() {
        NativeUtilities.send_message( m_message_target_object, "clickedBanner", "AdMob" );
    }
    
    @Override
    public void banner_left_application() {
        NativeUtilities.send_message( m_message_target_object, "bannerLeavingApplication", "AdMob" );
    }

}
