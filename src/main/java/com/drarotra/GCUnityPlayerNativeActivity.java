/*
 * Same lifecycle forwarding as the non-native player activity, but built on
 * UnityPlayerNativeActivity. onCreate reads the FlurryAppID string resource and creates the
 * ActivityProxyObjectHelperWrapper, and each later callback calls the superclass and then the
 * helper. onStart and onStop open and close a Flurry session around each visible period. Saving
 * instance state is the exception: there the helper sees the bundle before the superclass.
 */
package com.drarotra;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.ixsafen.ActivityProxyObjectHelperWrapper;
import com.unity3d.player.UnityPlayerNativeActivity;

public class GCUnityPlayerNativeActivity extends UnityPlayerNativeActivity 
{
  /**
   * Set in onCreate. If the wrapper constructor throws, the failure is logged and the field keeps
   * its null value.
   */
  private ActivityProxyObjectHelperWrapper m_proxy_helper = null;
  private String                           m_flurry_id    = null;
  protected void onCreate( Bundle bundle )
  {
    super.onCreate( bundle );
    
    // Resolved by resource name in this package at run time instead of through a generated R
    // field.
    int flurry_id_res = getResources().getIdentifier( "FlurryAppID", "string", getPackageName() );
    m_flurry_id = getString( flurry_id_res );
    
    try
    {
      m_proxy_helper = new ActivityProxyObjectHelperWrapper( this );
      m_proxy_helper.onCreate( bundle );
    }
    catch( Exception e )
    {
      Log.i( "DraroTra", "Failed to create proxyHelper: " + e.getMessage() );
    }
  }
  
  protected void onActivityResult( int pRequestCode, int pResultCode, Intent pData )
  {
    super.onActivityResult( pRequestCode, pResultCode, pData );
    
    m_proxy_helper.onActivityResult( pRequestCode, pResultCode, pData );
  }
  
  protected void onNewIntent( Intent intent )
  {
    super.onNewIntent( intent );
    
    m_proxy_helper.onNewIntent( intent );
  }
    
  protected void onStart()
  {
    super.onStart();
    
    Log.i( "DraroTra", "Initializing Flurry Analytics with ID: " + m_flurry_id );
    // Paired with onEndSession in onStop, so one session spans each start/stop cycle of this
    // activity.
    FlurryAgent.onStartSession( this, m_flurry_id );
    m_proxy_helper.onStart();
  }
 
  protected void onStop()
  {
    super.onStop();
    
    FlurryAgent.onEndSession( this );
    m_proxy_helper.onStop();
  }
  
  protected void onDestroy()
  {
    super.onDestroy();  
    
    m_proxy_helper.onDestroy();  
  }
  
  protected void onRestart()
  {
    super.onRestart();    
    m_proxy_helper.onRestart();
  }
  
  public void onPause()
  {
    super.onPause();
    
    m_proxy_helper.onPause();
  }

  public void onResume()
  {
    super.onResume();
    
    m_proxy_helper.onResume();
  }
  
  public void onBackPressed()
  {
    super.onBackPressed();
    
    m_proxy_helper.onBackPressed();
  }
  
  public void onSaveInstanceState( Bundle bundle )
  {
    // The order is reversed relative to the other callbacks: the helper handles the bundle before
    // the superclass stores its own state.
    m_proxy_helper.onSaveInstanceState( bundle );
    super.onSaveInstanceState( bundle );
  }

  public void onRestoreInstanceState( Bundle bundle ) {
      super.onRestoreInstanceState( bundle );
      m_proxy_helper.onRestoreInstanceState( bundle );
  }

  public void onConfigurationChanged( Configuration newConfig ) {
      super.onConfigurationChanged( newConfig );
      m_proxy_helper.onConfigurationChanged( newConfig );
  }
}
