/*
 * Forwards each activity lifecycle and state callback it receives to an ActivityProxyObjectHelper
 * built from the given activity, passing arguments through unchanged and adding no logic of its
 * own.
 */
package com.ixsafen;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public class ActivityProxyObjectHelperWrapper
{
	/**
	 * Created once in the constructor and never replaced, so every forwarded call reaches the same
	 * helper.
	 */
	private ActivityProxyObjectHelper m_wrapped_proxy;

	public ActivityProxyObjectHelperWrapper( Activity context )
	{
		// The helper keeps the activity passed here; the wrapper itself holds no reference to it.
		m_wrapped_proxy = new ActivityProxyObjectHelper( context );
	}

	public void onCreate( Bundle savedInstanceState )
	{
		m_wrapped_proxy.onCreate( savedInstanceState );
	}

	public void onNewIntent( Intent intent )
	{
		m_wrapped_proxy.onNewIntent( intent );
	}

	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		m_wrapped_proxy.onActivityResult( requestCode, resultCode, data );
	}

	public void onStart()
	{
		m_wrapped_proxy.onStart();
	}

	public void onStop()
	{
		m_wrapped_proxy.onStop();
	}

	public void onDestroy()
	{
		m_wrapped_proxy.onDestroy();
	}

	public void onRestart()
	{
		m_wrapped_proxy.onRestart();
	}

	public void onPause()
	{
		m_wrapped_proxy.onPause();
	}

	public void onResume()
	{
		m_wrapped_proxy.onResume();
	}

	public void onBackPressed()
	{
		m_wrapped_proxy.onBackPressed();
	}

	public void onSaveInstanceState( Bundle savedInstanceState )
	{
		m_wrapped_proxy.onSaveInstanceState( savedInstanceState );
	}

	public void onRestoreInstanceState( Bundle savedInstanceState )
	{
		m_wrapped_proxy.onRestoreInstanceState( savedInstanceState );
	}

	public void onConfigurationChanged( Configuration newConfig )
	{
		m_wrapped_proxy.onConfigurationChanged( newConfig );
	}
}
