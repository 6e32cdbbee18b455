/*
 * Opens an app's store listing from Android code running inside a Unity player, using the current
 * activity found by reflection. The constructor looks up the UnityPlayer class and its
 * currentActivity field once. getActivity reads that static field on every call and falls back to
 * _activity when the lookup failed or threw. OpenMarket builds one VIEW intent and tries store
 * addresses in turn, moving on only when no installed activity can handle the current one.
 */
package com.drarotra;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class UtilityToolsPlugin
{
	/**
	 * Fallback returned by getActivity when the Unity field is unavailable.
	 */
	private Activity _activity;

	// These fields store the information necessary to talk with the Unity Player
	private Class<?> _unityPlayerClass;
	private Field _unityPlayerActivityField;
	private Method _unitySendMessageMethod;

	/**
	 * Created lazily on the first instance() call and shared after that.
	 */
	private static UtilityToolsPlugin _instance;
	public static UtilityToolsPlugin instance()
	{
		if( _instance == null )
			_instance = new UtilityToolsPlugin();
		return _instance;
	}

	public UtilityToolsPlugin()
	{
		try
		{
			// If any lookup throws, the fields assigned before it keep their values and the rest
			// stay null; getActivity checks the activity field for null.
			_unityPlayerClass = Class.forName( "com.unity3d.player.UnityPlayer" );
			_unityPlayerActivityField = _unityPlayerClass.getField( "currentActivity" );
			_unitySendMessageMethod = _unityPlayerClass.getMethod( "UnitySendMessage", String.class, String.class, String.class );
		}
		catch( ClassNotFoundException e )
		{
			Log.i( "DraroTra", "could not find UnityPlayer class: " + e.getMessage() );
		}
		catch( Exception e )
		{
			Log.i( "DraroTra", "unkown exception occurred locating UnityPlayer.currentActivity: " + e.getMessage() );
		}
	}

	/*
	* Returns the U3D activity if we are using Unity Android
	*/	
	private Activity getActivity()
	{
		if( _unityPlayerActivityField != null )
		{
			try
			{
				// currentActivity is static, so the object argument to get is ignored.
				return (Activity)_unityPlayerActivityField.get( _unityPlayerClass );
			}
			catch( Exception e )
			{
				Log.i( "DraroTra", "error getting currentActivity: " + e.getMessage() );
			}
		}

		return _activity;
	}

	/**
	* OpenMarket - Add the isAmazon parameter for a second param and open Amazon if 1 is passed in
	*/
	public void OpenMarket( String packageID, int isAmazon )
	{
		// Without an activity there is nothing to start the intent from, so the call does nothing.
		if( getActivity() == null )
		{
			Log.i( "DraroTra", "OpenMarket: no activity to open the store from" );
			return;
		}

		Intent intent = new Intent();
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP );
		intent.setAction( Intent.ACTION_VIEW );

		// Only exactly 1 selects the Amazon chain; 0, 2 or any other value takes the Play path.
		if( isAmazon == 1 )
		{
			try
			{
				intent.setData( Uri.parse( "amzn://apps/android?p=" + packageID ) );
				getActivity().startActivity( intent );
			}
			catch( android.content.ActivityNotFoundException e )
			{
				try
				{
					// The same intent is reused; only its data changes, so the action and flags
					// set above still apply.
					intent.setData( Uri.parse( "market://details?id=" + packageID ) );
					getActivity().startActivity( intent );
				}
				catch( android.content.ActivityNotFoundException anfe )
				{
					intent.setData( Uri.parse( "http://www.amazon.com/gp/mas/dl/android?p=" + packageID ) );
					getActivity().startActivity( intent );
				}
			}
		}
		else
		{
			try
			{
				intent.setData( Uri.parse( "market://details?id=" + packageID ) );
				getActivity().startActivity( intent );
			}
			catch( android.content.ActivityNotFoundException anfe )
			{
				intent.setData( Uri.parse( "http://play.google.com/store/apps/details?id=" + packageID ) );
				getActivity().startActivity( intent );
			}
		}
	}


	//////////////////////////////////////////////////////////////////////////////////////////
	// The activity has been stopped.
	protected void onStop()
	{
		Log.i( "DraroTra", "The activity has been stopped!" );
	}


	// The activity has been paused.
	protected void onPause()
	{
		Log.i( "DraroTra", "The activity has been paused!" );
	}


	public void Destroy()
	{
	}
}
