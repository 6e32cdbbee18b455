/*
 * Runs the Unity player activity and forwards each Android lifecycle callback to an
 * ActivityProxyObjectHelperWrapper, and brackets each start/stop span with a Flurry analytics
 * session. onCreate builds the helper and reads the Flurry ID, and every later callback depends on
 * that having run first. In most callbacks the superclass runs first and the helper second. Saving
 * instance state is the one case where the helper goes first.
 */
package com.drarotra;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.ixsafen.ActivityProxyObjectHelperWrapper;
import com.unity3d.player.UnityPlayerActivity;

public class GCUnityPlayerActivity extends UnityPlayerActivity 
{
  /**
   * Created in onCreate. If the constructor throws, the error is only logged at info level and the
   * field keeps its null value.
   */
  private ActivityProxyObjectHelperWrapper m_proxy_helper = null;
  private String                           m_flurry_id    = null;
  protected void onCreate( Bundle bundle )
  {
    super.onCreate( bundle );
    
    // The Flurry app ID is looked up by name at run time, as a string resource named FlurryAppID
    // in the app's own package, so no generated R class is referenced here.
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
    // The session opens in onStart and closes in onStop, so each Flurry session covers one visible
    // period of the activity. The ID is logged each time a session opens.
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
    // The helper is given the bundle before the superclass saves its own state into it. Restoring
    // is done the other way round.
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
