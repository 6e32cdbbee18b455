/*
 * Static Google Play services helpers driven from the activity lifecycle. onCreate fetches the
 * advertising ID on a background thread. onResume checks whether Play services are available and
 * may offer the recovery dialog. onActivityResult records when the user cancels that dialog's
 * installer. The availability and decline flags are static and exposed through getters, and the
 * decline flag stops the dialog from being offered again on later resumes.
 */
package com.drarotra;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.unity3d.player.UnityPlayer;

public class GooglePlayServicesActivityListener
{
  /**
   * Request code passed to the error dialog. onActivityResult compares against it to tell the
   * installer's result apart from other activity results.
   */
  public final static int REQUEST_CODE_RECOVER_PLAY_SERVICES = 648512;
  
  private static boolean s_has_user_declined_install   = false;
  private static boolean s_is_google_play_installed    = false;
  
  /**
   * Declared volatile because the background thread in onCreate writes it and other threads read
   * it. It is null until that thread finishes.
   */
  private static volatile String s_google_advertising_id = null;
  
  public static void onCreate( Bundle bundle )
  {
    // Query the Google advertising ID on a background thread
    new Thread
    (
      new Runnable()
      {
        @Override
        public void run()
        {
          // Reads UnityPlayer.currentActivity on the background thread, so the Unity activity must
          // already exist when onCreate is called.
          Context app_context = UnityPlayer.currentActivity.getApplicationContext();
          try
          {
            // getAdvertisingIdInfo blocks and may not be called on the main thread, which is why
            // this runs on a separate thread.
            AdvertisingIdClient.Info ad_info = AdvertisingIdClient.getAdvertisingIdInfo( app_context );
            
            s_google_advertising_id = ad_info.getId();
            Log.v( "DraroTra", "Google Advertising ID set: " + s_google_advertising_id );
          }
          catch( Exception e )
          {
            // Fall back to android_id as the ad ID. This unique ID will not be resettable by the user.
            e.printStackTrace();
            
            s_google_advertising_id = Settings.Secure.getString( app_context.getContentResolver(), Settings.Secure.ANDROID_ID );
            Log.v( "DraroTra", "Google Advertising ID unable to be queried; falling back to Android ID: " + s_google_advertising_id );
          }
        }
      }
    ).start();
  }
  
  
  public static void onResume()
  {
    // Check Google Play availability
    process_google_play_availability();
  }
  
  
  public static void onPause()
  {
    
  }

  
  public static void onDestroy()
  {
    
  }

  
  public static void onActivityResult( int request_code, int response_code, Intent intent )
  {
    Log.v( "DraroTra", "GooglePlayServicesActivityListener: Got activity result with code " + request_code );
    
    // The user declined Google Play installation, so remember that to not re-attempt the installation process.
    if( ( request_code == REQUEST_CODE_RECOVER_PLAY_SERVICES ) &&  ( response_code == Activity.RESULT_CANCELED ) )
    {
      Log.v( "DraroTra", "GooglePlayServicesActivityListener: Google Play Services installer was canceled; will not attempt to install it again." );
      s_has_user_declined_install = true;
    }
  }
  
  
  public static void process_google_play_availability()
  {
    Log.v( "DraroTra", "Processing Google Play availability for GooglePlayServices." );
    
    final Activity  activity       = UnityPlayer.currentActivity;
    
    // Any result other than SUCCESS marks Play services unavailable, even when the error cannot be
    // recovered.
    int error_code = GooglePlayServicesUtil.isGooglePlayServicesAvailable( activity.getApplicationContext() );
    if( error_code == ConnectionResult.SUCCESS )
    {
      Log.v( "DraroTra", "Google Play was available for GooglePlayServices." );
      
      s_is_google_play_installed = true;
    }
    else
    {
      Log.w( "DraroTra", "Google Play was unavailable. Trying to recover..." );
      s_is_google_play_installed = false;
      
      // Check to see if this device's result code is recoverable
      if( GooglePlayServicesUtil.isUserRecoverableError( error_code ) )
      {
        // A recoverable error therefore offers the dialog on every resume until the user cancels
        // it once.
        if( !s_has_user_declined_install )
        {
          Dialog error_dialog = GooglePlayServicesUtil.getErrorDialog( error_code, activity, REQUEST_CODE_RECOVER_PLAY_SERVICES );
          // getErrorDialog can return null, in which case nothing is shown.
          if( error_dialog != null )
          {
            error_dialog.show();
          }
        }
      }
    }
  }
  
  
  public static boolean is_google_play_available()
  {
    return s_is_google_play_installed;
  }
  
  
  public static boolean has_user_declined_install()
  {
    return s_has_user_declined_install;
  }
  
  
  public static String get_google_advertising_id()
  {
    return s_google_advertising_id;
  }
}
