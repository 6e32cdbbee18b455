/*
 * Wraps an InMobi IMBanner as a PlatformBanner. The constructor creates the banner with automatic
 * refresh off, adds it to the cleaned activity layout at the requested position, and registers
 * itself as the listener. InMobi events are then logged and forwarded to the optional
 * GenericBannerDelegate as loaded, clicked, closed, left-application or failed, and the
 * interaction event is ignored. load requests one banner, and invalidate resets the layout that
 * holds it.
 */
package com.drarotra;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMBannerListener;
import com.inmobi.monetization.IMErrorCode;

import java.util.Map;

public class InMobiPlatformBanner implements PlatformBanner, IMBannerListener
{
  public static final String IN_MOBI_PARAMETER_KEY   = "tp";
  public static final String IN_MOBI_PARAMETER_VALUE = "c_mopub";
  
  
  /**
   * May be null. Every forwarding callback checks for null, so events that arrive before
   * set_generic_delegate are only logged.
   */
  private GenericBannerDelegate m_generic_delegate = null;
  
  private IMBanner              m_banner           = null;
  
  
  public InMobiPlatformBanner( String app_id_banner, AdvertisingUtilities.ViewPosition view_position )
  {
    // Create the ad view
    Activity activity = NativeUtilities.get_activity();
    
    // Create the view and show it
    m_banner = new IMBanner( activity, app_id_banner, GCInMobiAndroid.get_optimal_slot_size( activity ).intValue() );
    
    // Disable automatic refresh
    m_banner.setRefreshInterval( -1 );
    
    // The layout is cleaned and attached to the Unity view before the banner is added to it, and
    // it is positioned only after the banner is inside.
    RelativeLayout activity_layout = AdvertisingUtilities.get_cleaned_activity_layout();
    AdvertisingUtilities.add_layout_to_unity( activity_layout );
    activity_layout.addView( m_banner );
    
    AdvertisingUtilities.set_layout_position( view_position );
    
    // Set listeners
    m_banner.setIMBannerListener( this );
  }
  
  
  @Override
  public void set_generic_delegate( GenericBannerDelegate generic_delegate )
  {
    m_generic_delegate = generic_delegate;
  }
  
  
  @Override
  public View get_view()
  {
    return m_banner;
  }
  
  
  @Override
  public void invalidate()
  {
    // Hands the banner to AdvertisingUtilities.reset_activity_layout to reset the shared layout.
    AdvertisingUtilities.reset_activity_layout( m_banner );
  }
  
  
  @Override
  public void load()
  {
    // Automatic refresh is disabled in the constructor, so each new ad needs another load call.
    m_banner.loadBanner();
  }
  
  
  /**
   * InMobi's dismiss-screen event is reported as banner_closed, and its show-screen event as
   * banner_clicked.
   */
  @Override
  public void onDismissBannerScreen( IMBanner banner )
  {
    Logger.log( Logger.LOG_LEVEL.DEBUG, "InMobiPlatformBanner onDismissBannerScreen (banner closed)" );
    if( m_generic_delegate != null )
    {
      m_generic_delegate.banner_closed();
    }
  }


  @Override
  public void onBannerRequestSucceeded( IMBanner banner )
  {
    Logger.log( Logger.LOG_LEVEL.DEBUG, "InMobiPlatformBanner onBannerRequestSucceeded (banner loaded)" );
    if( m_generic_delegate != null )
    {
      // The IMBanner itself is passed along as the loaded view.
      m_generic_delegate.banner_loaded( banner );
    }
  }


  @Override
  public void onBannerInteraction( IMBanner banner, Map<String, String> params )
  {
    // Not implemented
  }


  @Override
  public void onShowBannerScreen( IMBanner banner )
  {
    Logger.log( Logger.LOG_LEVEL.DEBUG, "InMobiPlatformBanner onShowBannerScreen (banner clicked)" );
    if( m_generic_delegate != null )
    {
      m_generic_delegate.banner_clicked();
    }
  }


  @Override
  public void onLeaveApplication( IMBanner banner )
  {
    Logger.log( Logger.LOG_LEVEL.DEBUG, "InMobiPlatformBanner onLeaveApplication (ad click resulted in exit)" );
    if( m_generic_delegate != null )
    {
      m_generic_delegate.banner_left_application();
    }
  }


  @Override
  public void onBannerRequestFailed( IMBanner banner, IMErrorCode error_code )
  {
    Logger.log( Logger.LOG_LEVEL.DEBUG, "InMobiPlatformBanner onAdRequestFailed (banner failed to load) with error " + error_code );
    if( m_generic_delegate != null )
    {
      m_generic_delegate.banner_failed_to_load();
    }
  }
}
