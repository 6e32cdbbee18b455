/*
 * Keeps one Upsight (PlayHaven SDK) interstitial per placement name in a singleton, and turns
 * their events into messages sent to a Unity object. init sets the Unity compat layer, configures
 * the SDK and sends an open request. cache_interstitial and show_interstitial reuse the map entry
 * for a placement, or create one and start its load on the UI thread. show either displays a ready
 * ad or flags a loading one to display once loaded. Interstitials made by create_interstitial get
 * this object as delegate, while create_platform_interstitial hands an undelegated one to
 * GCAdCommon.
 */
package com.drarotra;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.playhaven.android.PlayHaven;
import com.playhaven.android.PlayHavenException;
import com.playhaven.android.compat.UnityCompat;
import com.playhaven.android.req.OpenRequest;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GCUpsightAndroid implements GenericInterstitialDelegate, GenericInterstitialAdapter
{
  /**
   * Maps placement name to interstitial, with at most one entry per placement. Entries are added
   * on creation, replaced by create_platform_interstitial and dropped by remove_interstitial.
   */
  private HashMap<String, UpsightPlatformInterstitial> m_interstitials     = new HashMap<String, UpsightPlatformInterstitial>();
  
  /**
   * Created on the first call to instance() and then returned by every later call.
   */
  private static GCUpsightAndroid s_instance;
  /**
   * Name of the Unity object that receives the interstitial event messages. It keeps this initial
   * value until set_callback_object receives a non-empty name.
   */
  private static String s_message_target_object = "DEFAULT";
  public static GCUpsightAndroid instance()
  {
    if( s_instance == null )
    {
      s_instance = new GCUpsightAndroid();
    }
    
    return s_instance;
  }
  
  public void set_callback_object( String callback_object )
  {
    // Target object cannot be empty
    if( callback_object != null  &&  callback_object.length() > 0 )
    {
      s_message_target_object = callback_object;
    }
  }
  
  
  public static Context get_application_context()
  {
    return NativeUtilities.get_activity().getApplicationContext();
  }
  
  
  /**
   * Prints the stack trace into a string so the whole trace goes to Logger as a single ERROR
   * entry.
   */
  private void exception_handler( PlayHavenException e )
  {
    Writer string_writer    = new StringWriter();
    PrintWriter print_writer = new PrintWriter( string_writer );
    
    e.printStackTrace( print_writer );
    
    Logger.log( Logger.LOG_LEVEL.ERROR, string_writer.toString() );
  }
  
  
  public void init( String app_secret, String app_token )
  {
    Logger.log( Logger.LOG_LEVEL.VERBOSE, "Initing Upsight." );
    
    Context app_context = get_application_context();
    
    // The Unity compat layer is registered before configure and the open request are made.
    PlayHaven.setVendorCompat( app_context, new UnityCompat( "GCUpsightAndroid" ) );
    
    try
    {
      // configure takes the token before the secret, the reverse of init's parameter order. If
      // configure throws, the open request is skipped and only the trace is logged.
      PlayHaven.configure( app_context, app_token, app_secret );
      new OpenRequest().send( app_context );
    }
    catch( PlayHavenException e )
    {
      exception_handler( e );
    }
  }
  
  
  public void enable_sdk_logging()
  {
    PlayHaven.setLogLevel( Log.VERBOSE );
  }
  
  
  public void create_platform_interstitial( String json_dict )
  {
    Gson google_json = new Gson();
    
    // The anonymous TypeToken subclass keeps the generic Map<String, String> type, which Gson
    // needs to read the JSON object as string pairs.
    Type native_value_type = new TypeToken<Map<String, String>>(){}.getType();
    Map<String, String> value_table = google_json.<Map<String, String>>fromJson( json_dict, native_value_type );
    
    // Reads the keys GC_PLATFORM_NAME, GC_GUID and AppPlacementInterstitial. Any key missing from
    // the JSON yields null here.
    final String platform_name = value_table.get( "GC_PLATFORM_NAME" );
    final String guid          = value_table.get( "GC_GUID" );
    
    final String app_placement = value_table.get( "AppPlacementInterstitial" );
    
    // An existing entry for the placement is always replaced. A warning is logged first if that
    // entry was not yet displayable, because it is dropped mid-load.
    UpsightPlatformInterstitial temp_interstitial = m_interstitials.get( app_placement );
    if( temp_interstitial != null )
    {
      if( !temp_interstitial.is_displayable() )
      {
        Logger.log( Logger.LOG_LEVEL.WARNING, "Tried to create UpsightPlatformInterstitial for MoPub, but the placement was already loading. Behavior may be undefined. Placement: " + app_placement );
      }
      
      m_interstitials.remove( app_placement );
    }
    
    // Created with display-on-load off and with no generic delegate, so it is not loaded here and
    // its events do not reach the Unity messages below.
    final UpsightPlatformInterstitial interstitial = new UpsightPlatformInterstitial( app_placement, false );
    m_interstitials.put( app_placement, interstitial );
    
    NativeUtilities.get_activity().runOnUiThread
    ( 
      new Runnable()
      {
        @Override
        public void run()
        {
          GCAdCommon.set_platform_interstitial( platform_name, guid, interstitial );
        }
      }
    );
  }
  
  
  /**
   * If the placement already has an entry, nothing new is loaded, and a still-loading entry only
   * logs a warning. Otherwise a new interstitial is created with display-on-load off.
   */
  public void cache_interstitial( String interstitial_placement )
  {
    // Check if we already have this interstitial
    UpsightPlatformInterstitial found_interstitial = m_interstitials.get( interstitial_placement );
    
    if( found_interstitial != null )
    {
      if( !found_interstitial.is_displayable() )
      {
        Logger.log( Logger.LOG_LEVEL.WARNING, "Upsight interstitial tried to cache when it was already loading. Wait for it to finish. Placement: " + interstitial_placement );
      }
    }
    else
    {
      create_interstitial( interstitial_placement, true );
    }
  }
  
  
  /**
   * Handles three cases. A displayable ad is shown on the UI thread. A loading one is flagged to
   * display when its load finishes. An unknown placement is created with display-on-load on, so it
   * shows as soon as it loads.
   */
  public void show_interstitial( String interstitial_placement )
  {
    // Check if we already have this interstitial
    final UpsightPlatformInterstitial interstitial = m_interstitials.get( interstitial_placement );
    
    // If we did, we set the ad to show when we're done downloading the ad.
    if( interstitial != null )
    {
      if( interstitial.is_displayable() )
      {
        NativeUtilities.get_activity().runOnUiThread
        ( 
          new Runnable()
          {
            @Override
            public void run()
            {
              interstitial.show();
            }
          }
        );
      }
      else
      {
        interstitial.set_display_on_load( true );
      }
    }
    else
    {
      create_interstitial( interstitial_placement, false );
    }
  }
  
  
  private void create_interstitial( String interstitial_placement, boolean for_caching )
  {
    // The second argument is the display-on-load flag. Caching passes for_caching true, giving
    // false; showing passes false, giving true.
    final UpsightPlatformInterstitial new_interstitial = new UpsightPlatformInterstitial( interstitial_placement, !for_caching );
    new_interstitial.set_generic_delegate( this );
    // The entry is stored before the load starts, so later cache or show calls for the same
    // placement find it while it is still loading.
    m_interstitials.put( interstitial_placement, new_interstitial );
    
    NativeUtilities.get_activity().runOnUiThread
    ( 
      new Runnable()
      {
        @Override
        public void run()
        {
          new_interstitial.load();
        }
      }
    );
  }
  
  
  public UpsightPlatformInterstitial get_interstitial( String interstitial_placement )
  {
    return m_interstitials.get( interstitial_placement );
  }
  
  
  public void remove_interstitial( String interstitial_placement )
  {
    Logger.log( Logger.LOG_LEVEL.VERBOSE, "GCUpsightAndroid: Removing interstitial with placement " + interstitial_placement );
    m_interstitials.remove( interstitial_placement );
  }
  
  
  public void unpaused_interstitial()
  {
    
  }
  
  
  /**
   * Returns true only when an entry exists and reports itself displayable. An absent or
   * still-loading placement gives false.
   */
  public boolean has_cached_interstitial( String interstitial_placement )
  {
    UpsightPlatformInterstitial found_interstitial = m_interstitials.get( interstitial_placement );
    
    if( found_interstitial == null )
    {
      return false;
    }
    
    return found_interstitial.is_displayable();
  }
  
  
  public void stop()
  {
    
  }
  
  
  public void destroy ()
  {
    
  }
  
  
  @Override
  public void interstitial_on_application_resume()
  {
    
  }
  
  
  @Override
  public void ad_clicked()
  {
    
  }
  
  
  /**
   * Each of these delegate callbacks sends its event name to the target object, with Upsight as
   * the argument. The click, leave-application and resume callbacks send nothing.
   */
  @Override
  public void ad_closed()
  {
    NativeUtilities.send_message( s_message_target_object, "dismissedInterstitial", "Upsight" );
  }
  
  
  @Override
  public void ad_failed_to_load()
  {
    NativeUtilities.send_message( s_message_target_object, "failedToLoadInterstitial", "Upsight" );
  }
  
  
  @Override
  public void ad_loaded()
  {
    NativeUtilities.send_message( s_message_target_object, "loadedInterstitial", "Upsight" );
  }
  
  
  @Override
  public void ad_shown()
  {
    NativeUtilities.send_message( s_message_target_object, "displayedInterstitial", "Upsight" );
  }
  
  
  @Override
  public void left_application()
  {
    
  }
}
