/*
 * Drives InMobi interstitials and banners for the game and turns SDK events into named messages,
 * with parameter "InMobi", for one shared target object. All state is static, so the singleton
 * from instance() and any other instance share the same interstitial, banner, ids and flags. SDK
 * calls are posted to the UI thread, and init_interstitial and init_banner must run before any
 * request. GCInMobiDelegate and GCInMobiBannerDelegate relay SDK events back into the ad_* and
 * banner_* methods. An interstitial request either reuses a READY ad or loads one; ad_loaded then
 * shows it unless caching was asked for, which leaves show_cached_interstitial to show it later.
 */
package com.drarotra;

import static com.drarotra.Logger.LOG_LEVEL.DEBUG;
import static com.drarotra.Logger.LOG_LEVEL.WARNING;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMInterstitial;

import java.lang.reflect.Type;
import java.util.Map;

public class GCInMobiAndroid implements GenericInterstitialDelegate, GenericBannerDelegate, GenericInterstitialAdapter {

	/**
	 * Null until the UI-thread runnable of init_interstitial creates it; request_interstitial and
	 * show_cached_interstitial check for null and report failedToLoadInterstitial.
	 */
	private static IMInterstitial s_interstitial;
	
	/**
	 * Shared default interstitial listener, built on demand by inmobi_delegate().
	 */
	private static GCInMobiDelegate s_delegate;
	
	private static GCInMobiBannerDelegate s_banner_delegate;
	/**
	 * Replaced on each banner_enable and set back to null by banner_disable.
	 */
	private static IMBanner s_banner;
	
	/**
	 * Written by request_interstitial and read in ad_loaded: true means a loaded ad is only
	 * reported, not shown; show_interstitial resets it to false.
	 */
	private static boolean s_cache_next_interstitial = false;
	private static String s_message_target_object = "DEFAULT";
	/**
	 * Ids stored by the init methods; banner_enable reads s_app_id_banner each time it builds a
	 * banner.
	 */
	private static String s_app_id_interstitial = "";
	private static String s_app_id_banner = "";

	private static GCInMobiAndroid s_instance = null;
	
	public static GCInMobiAndroid instance() 
	{
		if (null == s_instance)
		{
			s_instance = new GCInMobiAndroid();
		}
		
		return s_instance;
	}
	
	public void set_callback_object (String object_name) 
	{
		if (null != object_name && 0 < object_name.length()) 
		{
	        s_message_target_object = object_name;
		}
	}
    
	/**
	 * Creates the listener on first use and points it at the singleton, so SDK events reach this
	 * class's ad_* methods.
	 */
	private static GCInMobiDelegate inmobi_delegate()
	{
		// Lazy init.
		
		if (null == s_delegate)
		{
			s_delegate = new GCInMobiDelegate();
			s_delegate.set_generic_delegate(instance());
		}
		
		return s_delegate;
	}
	
	private static GCInMobiBannerDelegate inmobi_banner_delegate()
	{
		// Lazy init.
		
		if (null == s_banner_delegate)
		{
			s_banner_delegate = new GCInMobiBannerDelegate();
			s_banner_delegate.set_generic_delegate(instance());
		}
		
		return s_banner_delegate;
	}
	
	/**
	 * After this, the next inmobi_delegate() call builds a fresh listener; an interstitial that
	 * already exists keeps the listener it was given.
	 */
	public static void clear_interstitial_delegate() 
	{
		s_delegate = null;
	}
	
	public static void clear_banner_delegate() 
	{
		if (null != s_banner) 
		{
			// This could be a problem since we lose the reference to the delegate.
			s_banner.setIMBannerListener(null);
		}
	}
	
	/**
	 * Expects a JSON object of string values, e.g.
	 * {"GC_PLATFORM_NAME":"p","GC_GUID":"g","AppIdBanner":"a"}, and a missing key yields null for
	 * that value. Registration with GCAdCommon happens later on the UI thread, and the banner
	 * position is always Bottom.
	 */
	public void create_platform_banner (String table)
	{
		Gson gson = new Gson();
        Type param_table_type = new TypeToken<Map<String, String>>(){}.getType();
        Map<String, String> value_table = gson.fromJson(table, param_table_type);
        final String platform_name = value_table.get("GC_PLATFORM_NAME");
        final String guid = value_table.get("GC_GUID");
        final String app_id_banner = value_table.get("AppIdBanner");
        
       	Activity activity = NativeUtilities.get_activity();
		activity.runOnUiThread(new Runnable() 
		{
			@Override
	        public void run() 
	        {
				GCAdCommon.set_platform_banner(platform_name, guid, new InMobiPlatformBanner(app_id_banner, AdvertisingUtilities.ViewPosition.Bottom));
	        }
		});
	}
	
	/**
	 * Parses the table the same way as create_platform_banner, but reads AppIdInterstitial and
	 * registers an interstitial wrapper instead.
	 */
	public void create_platform_interstitial (String table)
	{
		Gson gson = new Gson();
        Type param_table_type = new TypeToken<Map<String, String>>(){}.getType();
        Map<String, String> value_table = gson.fromJson(table, param_table_type);
        final String platform_name = value_table.get("GC_PLATFORM_NAME");
        final String guid = value_table.get("GC_GUID");
        final String app_id_interstitial = value_table.get("AppIdInterstitial");
        
      	Activity activity = NativeUtilities.get_activity();
		activity.runOnUiThread(new Runnable() 
		{
			@Override
	        public void run() 
	        {
				GCAdCommon.set_platform_interstitial(platform_name, guid, new InMobiPlatformInterstitial(app_id_interstitial));
	        }
		});
	}
	
	public void init_interstitial(String app_id_interstitial)
	{
		// Uses the shared, lazily built listener, so events come back to this singleton.
		init_interstitial(app_id_interstitial, inmobi_delegate());
	}
	
	public void init_interstitial(String app_id_interstitial, GCInMobiDelegate inmobi_delegate) 
	{
		// Stored before the post, so the runnable and later calls see the new id.
		s_app_id_interstitial = app_id_interstitial;
		
		Logger.log(DEBUG, "Initing InMobi Interstitial. " + app_id_interstitial);
		
		Activity activity = NativeUtilities.get_activity();
		activity.runOnUiThread(new Runnable() 
		{
			@Override
	        public void run() 
	        {
				// The SDK is initialized before the interstitial is built, and the listener is
				// attached right after creation, before any loadInterstitial call can happen.
				InMobi.initialize(NativeUtilities.get_activity(), app_id_interstitial);
				s_interstitial = new IMInterstitial(NativeUtilities.get_activity(), s_app_id_interstitial);
				s_interstitial.setIMInterstitialListener(inmobi_delegate);
				Logger.log(DEBUG, "Initing InMobi Interstitial running. " + s_app_id_interstitial);
	        }
		});
	}
	
	public void init_banner(String app_id_banner) 
	{
		Logger.log(DEBUG, "Initing InMobi Banner. id: " + app_id_banner);
		
		s_app_id_banner = app_id_banner;
		// Built here, ahead of banner_enable, which attaches this listener to each new banner.
		s_banner_delegate = inmobi_banner_delegate();
		Activity activity = NativeUtilities.get_activity();
		activity.runOnUiThread(new Runnable() 
		{
			@Override
	        public void run() 
	        {
				InMobi.initialize(NativeUtilities.get_activity(), app_id_banner);
	        }
		});
	}
	
	public void enable_sdk_logging ()
	{
		InMobi.setLogLevel(InMobi.LOG_LEVEL.VERBOSE);
	}
	
	public void request_interstitial(boolean cache)
	{
		// Set before posting, so ad_loaded, which may run inside the runnable, already sees it.
		s_cache_next_interstitial = cache;
		Logger.log(Logger.LOG_LEVEL.VERBOSE, "Requesting Interstitial. ");
		
		Activity activity = NativeUtilities.get_activity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(s_interstitial == null) {
					NativeUtilities.send_message(s_message_target_object, "failedToLoadInterstitial", "InMobi");
					Logger.log(WARNING, "GCInMobiAndroid.request_interstitial(): InMobi has not been inited");
					return;
				}
				
				// A READY ad is reused without a new load: ad_loaded is called directly and shows
				// it now when cache is false. Otherwise loadInterstitial starts a load, and its
				// success reaches ad_loaded through GCInMobiDelegate.
				if(has_cached_interstitial())
				{
					if(!cache)
					{
						Logger.log(Logger.LOG_LEVEL.VERBOSE, "InMobi showing a cached interstitial.");
					}
					
					ad_loaded();
				}
				else
				{
					s_interstitial.loadInterstitial();
				}
			}
		});
	}
	
	private void show_interstitial()
	{
		// Don't cache since we're showing.
		s_cache_next_interstitial = false;

		// The READY check runs on the calling thread, and only the show itself is posted to the UI
		// thread. When the ad is not READY, only a warning is logged and the game gets no message.
		if(s_interstitial.getState().equals(IMInterstitial.State.READY))  
		{
			Activity activity = NativeUtilities.get_activity();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(s_interstitial == null) {
						NativeUtilities.send_message(s_message_target_object, "failedToLoadInterstitial", "InMobi");
						Logger.log(WARNING, "GCInMobiAndroid.show_interstitial(): InMobi has not been inited");
						return;
					}
					
					s_interstitial.show();
				}
			});
		}
		else  
		{
			Logger.log(WARNING, "InMobi ad not loaded");
		} 
	}
	
	public boolean has_cached_interstitial()
	{
		Logger.log(DEBUG, "Checking for Cached Interstitial.");
		// True only in the READY state; any other state, including a load in progress, counts as
		// not cached.
		return s_interstitial.getState().equals(IMInterstitial.State.READY);
	}
	
	public void show_cached_interstitial()
	{
		if(s_interstitial == null) {
			NativeUtilities.send_message(s_message_target_object, "failedToLoadInterstitial", "InMobi");
			Logger.log(WARNING, "GCInMobiAndroid.show_cached_interstitial(): InMobi has not been inited");
			return;
		}
		
		// Unlike the null case, a not-READY ad sends no message, so the game gets no reply.
		if(s_interstitial.getState().equals(IMInterstitial.State.READY)) 
		{
			show_interstitial();
		}
		else 
		{
			Logger.log(WARNING, "InMobi has not cached an interstitial");
		}
	}
	

	public void stop()
	{
		
	}
	
	public void destroy()
	{
		
	}

	public void unpaused_interstitial() 
	{
		
	}
	
	public void ad_clicked() 
	{
		
	}

	public void ad_closed() 
	{
		NativeUtilities.send_message(s_message_target_object, "dismissedInterstitial", "InMobi");
	}

	public void ad_failed_to_load() 
	{
		NativeUtilities.send_message(s_message_target_object, "failedToLoadInterstitial", "InMobi");
	}

	public void ad_loaded() 
	{
		NativeUtilities.send_message(s_message_target_object, "loadedInterstitial", "InMobi");
		
		// loadedInterstitial is sent in every case; when caching was requested, the ad waits for
		// show_cached_interstitial.
		if (!s_cache_next_interstitial)
		{
			show_interstitial();
		}
	}

	public void ad_shown() 
	{
		NativeUtilities.send_message(s_message_target_object, "displayedInterstitial", "InMobi");
	}
	
	public void left_application()
	{
		
	}

	public void banner_enable(final int banner_refresh_frequency, final int banner_position) 
	{
		Activity activity = NativeUtilities.get_activity();
		activity.runOnUiThread(new Runnable() 
		{
			@Override
	        public void run() 
	        {
				Logger.log(DEBUG, "GCInMobiAndroid::banner_enable ");
				
				// A new banner is built on every call, sized by get_optimal_slot_size and using
				// the id stored by init_banner. init_banner should run first so that
				// s_app_id_banner and s_banner_delegate are set.
				s_banner = new IMBanner(NativeUtilities.get_activity(), s_app_id_banner, get_optimal_slot_size(NativeUtilities.get_activity()));
				
				RelativeLayout ad_unity_layout = AdvertisingUtilities.get_cleaned_activity_layout();
				AdvertisingUtilities.add_layout_to_unity(ad_unity_layout);
				ad_unity_layout.addView(s_banner);
				
				// A banner_position of 0 puts the layout at the bottom; any other value puts it at
				// the top.
				AdvertisingUtilities.set_layout_position(banner_position == 0 ? AdvertisingUtilities.ViewPosition.Bottom : AdvertisingUtilities.ViewPosition.Top);
	            
				Logger.log(DEBUG, "GCInMobiAndroid::banner_enable ad added to view ");
				
				// The listener is attached before loadBanner, so the first load result reaches
				// s_banner_delegate.
				s_banner.setIMBannerListener(s_banner_delegate);
				s_banner.loadBanner();
	        }
		});
	}
	
	public void banner_disable() 
	{
		// The null check runs on the calling thread; the runnable then detaches the listener,
		// removes the view through reset_activity_layout and drops the reference.
		if (null != s_banner)
		{
			Activity activity = NativeUtilities.get_activity();
			activity.runOnUiThread(new Runnable() 
			{
				@Override
		        public void run() 
		        {
					Logger.log(DEBUG, "GCInMobiAndroid::banner_disable ");
					
					clear_banner_delegate();
					AdvertisingUtilities.reset_activity_layout(s_banner);
					
					s_banner = null;
		        }
			});
		}
	}
	
	public void banner_show() 
	{
		Activity activity = NativeUtilities.get_activity();
		activity.runOnUiThread(new Runnable() 
		{
			@Override
	        public void run() 
	        {
				// Only toggles the layout's visibility; the banner stays in place and keeps its
				// listener.
				AdvertisingUtilities.set_activity_layout_visible(true);
	        }
	    });
	}
	
	public void banner_hide() 
	{
		Activity activity = NativeUtilities.get_activity();
		activity.runOnUiThread(new Runnable() 
		{
			@Override
	        public void run() 
	        {
				AdvertisingUtilities.set_activity_layout_visible(false);
	        }
	    });
	}
	
	public void banner_next() 
	{
		// Read once: a disable running on the UI thread may clear s_banner meanwhile.
		IMBanner banner = s_banner;
		if (null != banner)
		{
			// Reloads the current banner in place; with no banner this does nothing.
			banner.loadBanner();
		}
	}
	
		
	/**
	 * Returns the first slot, largest first, whose size in dp times density fits within the
	 * screen's pixel width and height. Example: at density 2.0 on a 1080x1920 screen, 728*2=1456
	 * exceeds 1080, then 468*2=936 and 60*2=120 both fit, so 12 is returned. If none fit, 15 is
	 * returned.
	 */
	public static Integer get_optimal_slot_size(Activity context) {
			    WindowManager windowmanager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			    Display display = windowmanager.getDefaultDisplay();
	
			    DisplayMetrics displayMetrics = new DisplayMetrics();
			    display.getMetrics(displayMetrics);
	
			    double density = displayMetrics.density;
			    double widthPixels = displayMetrics.widthPixels;
			    double heightPixels = displayMetrics.heightPixels;
	
			    // {slot id, width, height}, largest first
	    	int[][] maparray = {{11,  728,  90}, {12,  468,  60}, {15,  320 ,  50}};
	
			    for(int i=0;i<maparray.length;i++){
		            if( (maparray[i][1]*density) <= widthPixels && (maparray[i][2]*density) <= heightPixels){
		            			return maparray[i][0];
		            }
			    }
			    // set the smallest
			    return 15;
			}

	@Override
	public void banner_loaded(final View banner_view) 
	{
		// Sent when the banner request succeeds; the view argument is not forwarded.
		NativeUtilities.send_message(s_message_target_object, "displayedBanner", "InMobi");
	}

	@Override
	public void banner_closed() 
	{
		NativeUtilities.send_message(s_message_target_object, "closedBanner", "InMobi");
	}

	@Override
	public void banner_failed_to_load() 
	{
		NativeUtilities.send_message(s_message_target_object, "failedToLoadBanner", "InMobi");
	}

	@Override
	public void banner_clicked() 
	{
		// GCInMobiBannerDelegate calls this from onShowBannerScreen, so clickedBanner marks the
		// banner opening its screen.
		NativeUtilities.send_message(s_message_target_object, "clickedBanner", "InMobi");
	}
	
	@Override
	public void banner_left_application()
	{
		
	}
	
	@Override
	public void interstitial_on_application_resume()
	{
		// Returning to the app is reported to the game as the interstitial being dismissed.
		ad_closed();
	}
}
