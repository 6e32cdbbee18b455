/*
 * Runs MoPub interstitial and banner ads for a Unity host. Public calls store ad unit ids and
 * queue work on the activity's UI thread, and MoPub answers through the listener methods here,
 * each of which forwards an event name to the callback target through
 * NativeUtilities.send_message. All state is static and shared, and instance() supplies the object
 * registered as listener. Interstitials need init_interstitial before request_interstitial or
 * show_cached_interstitial; a load ends in onInterstitialLoaded, which shows the ad unless the
 * request was cache-only, and a dismissal can queue a new cache-only request. Banners need
 * init_banner before banner_enable, and onBannerLoaded places the view into the shared activity
 * layout.
 */
package com.drarotra;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

public class GCMoPubAndroid implements MoPubInterstitial.InterstitialAdListener, MoPubView.BannerAdListener
{
    //--------------------------------------------------------------------------------------------------------------

    ///// Class Variables. =====================================================================================
    private static GCMoPubAndroid s_instance = null;

    private static String s_app_id_interstitial    = "";
    private static String s_app_id_banner          = "";
    /**
     * When true, every dismissal queues a cache-only request so that an ad is already loaded for
     * the next show.
     */
    private static boolean s_auto_cache_interstitial  = true;
    /**
     * Read by onInterstitialLoaded to choose between only caching (true) and going on to show
     * (false); request_interstitial sets it and show_interstitial clears it.
     */
    private static boolean s_cache_next_interstitial  = false;
    /**
     * Target name passed to every send_message call; it starts as the shared DEFAULT marker and
     * changes only through set_callback_object.
     */
    private static String  s_message_target_object    = GCPluginUtilities.DEFAULT_MESSAGE_STRING;

    private static MoPubInterstitial s_interstitial = null;
    // mopub's banner object is a viewgroup attached to the 
    // activity rather than unity.
    private static MoPubView s_banner = null;
    /**
     * Set by set_interstitial_adapter and used up by unpaused_interstitial.
     */
    private static GenericInterstitialAdapter s_active_adapter = null;

    // The following values are used to re-add the layout that houses
    // the mopub banner; the values are cached for future reference as
    // to their state when the mopub banner is currently hidden.
    private static AdvertisingUtilities.ViewPosition s_last_view_position = AdvertisingUtilities.ViewPosition.Bottom;
    /**
     * MRAID state of the previous banner load; onBannerLoaded compares the new load with it to
     * decide whether the view must be re-attached.
     */
    private static boolean          s_was_last_banner_mraid  = false;

    final private boolean CORRECT_MOPUB_SDK_VERSION = true;

    
    //--------------------------------------------------------------------------------------------------------------


    ///// Constructor / singleton pattern.  =====================================================================================
    public GCMoPubAndroid()
    {
    }
    
    /**
     * Lazily creates the shared object that init_interstitial_runnable registers as interstitial
     * listener; banner_enable registers s_instance directly, so instance() has to have been called
     * before a banner is enabled.
     */
    public static GCMoPubAndroid instance()
    {
        if(s_instance == null)
        {
            s_instance = new GCMoPubAndroid();
        }

        return s_instance;
    }
    //--------------------------------------------------------------------------------------------------------------


    //-------------------------------------------------------------------------------------------------
    public void set_callback_object(String new_target)
    {
        // Null or empty names are ignored and the previous target stays.
        if(new_target != null && new_target.length() > 0)
        {
            s_message_target_object = new_target;
        }
    }
    //-------------------------------------------------------------------------------------------------
    public void set_auto_cache_interstitials(boolean should_cache)
    {
        s_auto_cache_interstitial = should_cache;
    }
    //-------------------------------------------------------------------------------------------------
    public void init_interstitial( String app_id )
    {
        Logger.log(Logger.LOG_LEVEL.DEBUG,"Initing MoPub Interstitial. " + app_id);
        s_app_id_interstitial = app_id;
        // The MoPubInterstitial is built on the UI thread, so s_interstitial stays null until this
        // runnable has run.
        NativeUtilities.get_activity().runOnUiThread(new init_interstitial_runnable());
    }
    //-------------------------------------------------------------------------------------------------
    public void init_banner( String app_id )
    {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "Initing MoPub Banner. " + app_id);
        // Only stores the id; no view exists until banner_enable reads it.
        s_app_id_banner = app_id;
    }
    //-------------------------------------------------------------------------------------------------
    public void request_interstitial( boolean cache_only )
    {
        // Set on the calling thread before the runnable is queued, so onInterstitialLoaded sees
        // the requested mode whether it is reached from the cached branch or later from MoPub
        // after load().
        s_cache_next_interstitial = cache_only;
        
        // Queued behind any init runnable posted earlier from the same thread, so a request made
        // right after init_interstitial finds s_interstitial built.
        NativeUtilities.get_activity().runOnUiThread(new request_interstitial_runnable(cache_only));
    }
    //-------------------------------------------------------------------------------------------------
    class request_interstitial_runnable implements Runnable
    {
        request_interstitial_runnable(boolean cache_only)
        {
            // The captured flag only changes logging below; whether the ad is shown depends on
            // s_cache_next_interstitial.
            m_cache_only = cache_only;
        }
        public void run()
        {
            // Not inited yet: a load failure is reported instead of throwing.
            if(s_interstitial == null)
            {
                NativeUtilities.send_message(s_message_target_object,"failedToLoadInterstitial", "MoPub");
                Logger.log(Logger.LOG_LEVEL.WARNING,"MoPub has not been inited (request_interstitial)");
            }
            else if(has_cached_interstitial())
            {
                if(!m_cache_only)
                {
                    Logger.log(Logger.LOG_LEVEL.DEBUG,"MoPub showing a cached interstitial.");
                }
                
                // An interstitial is already cached, so report it through the
                // listener as if a new one had just been loaded.
                s_interstitial.getInterstitialAdListener().onInterstitialLoaded(s_interstitial);
            }
            else
            {
                // MoPub answers later through onInterstitialLoaded or onInterstitialFailed.
                s_interstitial.load();
                // The expectation here is that if not caching, the rest of this should be
                // attended to by the onInterstitialLoaded callback.
            }
        }
        
        private boolean m_cache_only = false;
    }
    //-------------------------------------------------------------------------------------------------
    private void show_interstitial()
    {
        Logger.log(Logger.LOG_LEVEL.DEBUG,"Attempting to show interstitial. ");
        
        // Cleared so that the next load reaching onInterstitialLoaded will show, unless another
        // cache-only request sets the flag again.
        s_cache_next_interstitial = false;
        
        NativeUtilities.get_activity().runOnUiThread(new Runnable(){
            public void run()
            {
                // A not-ready ad is only logged here; no event is sent to the callback target.
                if(s_interstitial == null)
                {
                    NativeUtilities.send_message(s_message_target_object,"failedToLoadInterstitial", "MoPub");
                    Logger.log(Logger.LOG_LEVEL.WARNING,"MoPub has not been inited (show_interstitial)");
                }
                else if(s_interstitial.isReady())
                {
                    Logger.log(Logger.LOG_LEVEL.DEBUG,"Interstitial is ready. ");
                    s_interstitial.show();
                }
                else
                {
                    Logger.log(Logger.LOG_LEVEL.WARNING,"MoPub ad not loaded");
                }
            }
        });
    }
    //-------------------------------------------------------------------------------------------------
    public boolean has_cached_interstitial()
    {
        Logger.log(Logger.LOG_LEVEL.DEBUG,"Checking for Cached Interstitial.");
        
        // True only when the interstitial exists and MoPub reports it ready; it is false before
        // init_interstitial's runnable has run.
        if(s_interstitial != null && s_interstitial.isReady())
        {
            return true;
        }
        
        return false;
    }
    //-------------------------------------------------------------------------------------------------
    public void show_cached_interstitial()
    {
        // Goes through show_interstitial, which also clears the cache-only flag.
        show_interstitial();
    }
    //-------------------------------------------------------------------------------------------------
    public void stop()
    {
    }
    //-------------------------------------------------------------------------------------------------
    public void destroy()
    {
        NativeUtilities.get_activity().runOnUiThread(new Runnable(){
            public void run() {
                if(s_interstitial != null)
                {
                    // Let mopub do the dirty work.
                    s_interstitial.destroy();
                    // s_interstitial is intentionally not set to null here.
                }
            }
        });
    }
    //-------------------------------------------------------------------------------------------------
    public void unpaused_interstitial()
    {
        // Hands the resume to the adapter once and then drops it, so a second call without a new
        // set_interstitial_adapter does nothing.
        if(s_active_adapter != null)
        {
            s_active_adapter.interstitial_on_application_resume();
            s_active_adapter = null;
        }
    }
    //-------------------------------------------------------------------------------------------------
    //InterstitialListener
    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode error_code)
    {
        Logger.log(Logger.LOG_LEVEL.DEBUG,"MoPub interstitial failed to load. ERROR: " + error_code.toString());
        // Sends the same event name that the not-inited paths use.
        NativeUtilities.send_message(s_message_target_object,"failedToLoadInterstitial", "MoPub");
    }
    //-------------------------------------------------------------------------------------------------
    //InterstitialListener
    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial)
    {
        Logger.log(Logger.LOG_LEVEL.DEBUG,"MoPub interstitial loaded.");
        NativeUtilities.send_message(s_message_target_object,"loadedInterstitial", "MoPub");
        
        // Example: after a dismissal with auto-caching on, request_interstitial(true) set the
        // flag, so the reloaded ad is only reported and not shown.
        if(!s_cache_next_interstitial) show_interstitial();
    }
    //-------------------------------------------------------------------------------------------------
    //InterstitialListener
    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial)
    {
        Logger.log(Logger.LOG_LEVEL.DEBUG,"MoPub interstitial displayed.");
        NativeUtilities.send_message(s_message_target_object,"displayedInterstitial", "MoPub");
    }
    //-------------------------------------------------------------------------------------------------
    //InterstitialListener
    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial)
    {
        Logger.log(Logger.LOG_LEVEL.DEBUG,"MoPub interstitial dismissed.");
        NativeUtilities.send_message(s_message_target_object,"dismissedInterstitial", "MoPub");
        
        if(s_auto_cache_interstitial) 
        {
            Logger.log(Logger.LOG_LEVEL.DEBUG,"MoPub Auto-Caching Interstitial.");
            // Cache-only, so the new ad waits for show_cached_interstitial.
            request_interstitial(true);
        }
    }
    //-------------------------------------------------------------------------------------------------
    //InterstitialListener 	
    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial)
    {
        Logger.log(Logger.LOG_LEVEL.DEBUG,"MoPub interstitial clicked.");
        NativeUtilities.send_message(s_message_target_object,"clickedInterstitial", "MoPub");
    }
    //-------------------------------------------------------------------------------------------------

	public void banner_enable(final int refresh_period, final int vpos)
	{
		NativeUtilities.get_activity().runOnUiThread(new Runnable(){
			public void run()
			{
		        Logger.log(Logger.LOG_LEVEL.DEBUG, "GCMoPubAndroid::banner_enable ");
		        
		        // Each call tears down any previous banner, then creates a new MoPubView.
		        if(s_banner != null)
		        {
		            AdvertisingUtilities.reset_activity_layout(s_banner);
		            // Unhooking the listener first means the replaced view no longer reports to
		            // this object.
		            s_banner.setBannerAdListener(null);
		            s_banner.destroy();
		        }
		        s_banner = new MoPubView(NativeUtilities.get_activity());
				s_banner.setAdUnitId(s_app_id_banner);
				// vpos 0 means Bottom and any other value means Top; the choice is stored so
				// onBannerLoaded can apply it whenever it attaches the view.
				s_last_view_position = (vpos == 0) ? AdvertisingUtilities.ViewPosition.Bottom : AdvertisingUtilities.ViewPosition.Top;
		        
		        // Uses s_instance, which stays null until instance() has been called.
		        s_banner.setBannerAdListener(s_instance);
		        s_banner.loadAd();
		        // refresh_period is multiplied by 1000, so 30 becomes 30000, and this is set after
		        // loadAd has been started.
		        s_banner.setTimeout(refresh_period * 1000);
			}
		});
	}
	
	//--------------------------------------------------------------------------------------------------------------
	public void banner_disable()
	{
		// Checked on the caller thread; the runnable checks again because s_banner may change
		// before it runs.
		if(s_banner != null)
		{
			NativeUtilities.get_activity().runOnUiThread(new Runnable(){
				public void run()
				{
					Logger.log(Logger.LOG_LEVEL.DEBUG, "GCMoPubAndroid::banner_disable ");
					
					AdvertisingUtilities.reset_activity_layout(s_banner);
					
					if(s_banner != null)
					{
						s_banner.setBannerAdListener(null);
						s_banner.destroy();
					}
					
					// Cleared so that banner_next and onBannerLoaded treat the banner as gone.
					s_banner = null;
				}
			});
		}
	}
	
	//--------------------------------------------------------------------------------------------------------------
	public void banner_show()
	{
		NativeUtilities.get_activity().runOnUiThread(new Runnable(){
			public void run()
			{
				// Only the shared layout's visibility changes; s_banner itself is not touched.
				AdvertisingUtilities.set_activity_layout_visible(true);
			}
		});
	}
	
	//--------------------------------------------------------------------------------------------------------------
	public void banner_hide()
	{
		NativeUtilities.get_activity().runOnUiThread(new Runnable(){
			public void run()
			{
				AdvertisingUtilities.set_activity_layout_visible(false);
			}
		});
	}
	
	public void banner_next()
	{
		NativeUtilities.get_activity().runOnUiThread(new Runnable(){
			public void run()
			{
				Logger.log(Logger.LOG_LEVEL.DEBUG, "GCMoPubAndroid::banner_next ");
				// Does nothing while banners are disabled.
				if(s_banner != null)
					s_banner.loadAd();
			}
		});
	}
	
    //--------------------------------------------------------------------------------------------------------------
    @Override
    public void onBannerLoaded(MoPubView bannerView)
    {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "GCMoPubAndroid::onBannerLoaded ");
        // The event is sent before the view is placed, and also when s_banner is null.
        NativeUtilities.send_message(s_message_target_object,"loadedBanner", "MoPub");

        if(s_banner != null)
        {
            // Check to see if the banner is already added to a view.
            final boolean banner_was_used = (s_banner.getParent() != null);            
            // Example: the previous load was non-MRAID and attached, and this one is MRAID, so
            // banner_was_used is true and mraid_state_changed is true; the view is detached and
            // re-added at the 50dp height.
            final boolean last_ad_was_mraid = s_banner.hasMraidBanner();
            
            // If the last ad was an MRAID ad, and the new ad is not,
            // or vice-versa, then mark a difference flag.
            final boolean mraid_state_changed = (s_was_last_banner_mraid ^ last_ad_was_mraid);
            
            // Recorded on every load, so the next load compares against this one even when this
            // call returns early.
            s_was_last_banner_mraid = last_ad_was_mraid;
            
            // Already attached and the MRAID state is unchanged: nothing to do.
            if(banner_was_used && !mraid_state_changed) return;
            
            // If the banner already has a parent, remove it from that
            // parent so it can be re-added to our layout.
            if(banner_was_used)
            {
                final ViewParent view_parent = s_banner.getParent();
                // A parent that is not a ViewGroup cannot be detached from, so the method gives up
                // and leaves the view where it is.
                final ViewGroup new_view_parent_to_ad = (view_parent instanceof ViewGroup) ? (ViewGroup)view_parent : null;

                if(new_view_parent_to_ad == null)
                {
                    Logger.log(Logger.LOG_LEVEL.ERROR,"MoPub banner's parent was not a ViewGroup; this should not be possible!");
                    return;
                }

                Logger.log(Logger.LOG_LEVEL.DEBUG,"Removing MoPub banner from parent group");
                // Android refuses to add a view that still has a parent, so it has to be detached
                // before the addView calls below.
                new_view_parent_to_ad.removeView(s_banner);
            }
            
            // The layout is fetched, attached to the activity and given the stored position before
            // the banner goes in.
            final RelativeLayout activity_layout = AdvertisingUtilities.get_cleaned_activity_layout();

            AdvertisingUtilities.add_layout_to_unity(activity_layout);

            AdvertisingUtilities.set_layout_position(s_last_view_position);
            
            // MRAID banners get their height locked to 50dp here.
            if(last_ad_was_mraid)
            {
                // 50dp is scaled by the display density; for example density 2.0 gives 100 pixels
                // and 3.0 gives 150.
                final int banner_height_pixels = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,50,DeviceUtilities.get_display_resolution());
                final ViewGroup.LayoutParams mopub_banner_layout = 
                     new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, banner_height_pixels);
                
                activity_layout.addView(s_banner,mopub_banner_layout);
                
                Logger.log(Logger.LOG_LEVEL.DEBUG,"MoPub banner is an MRAID banner; locking banner height to 50dp");
            }
            else
            {
               
                // Non-MRAID banners are added with the layout's default parameters.
                activity_layout.addView(s_banner);
            }
            // The banner's own layout parameters are left alone; it is placed
            // inside a relative layout whose gravity sets the alignment.

            Logger.log(Logger.LOG_LEVEL.DEBUG,"GCMoPubAndroid::onBannerLoaded ad added to view ");
        }
        
    }
    //--------------------------------------------------------------------------------------------------------------
    @Override
    public void onBannerFailed(MoPubView bannerView, MoPubErrorCode error_code)
    {
        Logger.log(Logger.LOG_LEVEL.ERROR, "GCMoPubAndroid::onBannerFailed " + error_code);
        // Only reports the failure; there is no retry and the layout is left as it is.
        NativeUtilities.send_message(s_message_target_object,"failedToLoadBanner", "MoPub");
    }
    //--------------------------------------------------------------------------------------------------------------
    @Override
    public void onBannerClicked(MoPubView bannerView)
    {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "GCMoPubAndroid::onBannerClicked ");
        NativeUtilities.send_message(s_message_target_object,"clickedBanner", "MoPub");
    }
    //--------------------------------------------------------------------------------------------------------------
    @Override
    public void onBannerExpanded(MoPubView bannerView)
    {
        // Expand and collapse are only logged; no event goes to the callback target.
        Logger.log(Logger.LOG_LEVEL.DEBUG, "GCMoPubAndroid::onBannerExpanded ");
    }
    //--------------------------------------------------------------------------------------------------------------
    @Override
    public void onBannerCollapsed(MoPubView bannerView)
    {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "GCMoPubAndroid::onBannerCollapsed ");
    }

    /**
     * Kept until unpaused_interstitial uses it; a later call replaces any adapter not yet used.
     */
    public static void set_interstitial_adapter(GenericInterstitialAdapter adapter)
    {
        s_active_adapter = adapter;
    }


    //-------------------------------------------------------------------------------------------------
    class init_interstitial_runnable implements Runnable
    {
        private init_interstitial_runnable()
        {
        };
        public void run()
        {
            Logger.log(Logger.LOG_LEVEL.DEBUG, "MoPub init_interstitial runnable started");
            // Built with the id stored by init_interstitial; the listener is set before the object
            // is published to s_interstitial, so any request that sees it also gets its callbacks
            // here.
            MoPubInterstitial new_interstitial = new MoPubInterstitial(NativeUtilities.get_activity(), s_app_id_interstitial);
            new_interstitial.setInterstitialAdListener(GCMoPubAndroid.instance());
            s_interstitial = new_interstitial;
            Logger.log(Logger.LOG_LEVEL.DEBUG, "MoPub init_interstitial runnable finished");

        };
    };

}
