// Stand-in for com.ixsafen.ActivityProxyObjectHelper (outside code that can't be had): loads the
// classes that the manifest's meta-data marks with the value "ActivityListener" and calls, on each,
// the public static method of the same name and parameter types as the lifecycle call, if it has one.
package com.ixsafen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.drarotra.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ActivityProxyObjectHelper
{
	private List<Class<?>> m_listeners = new ArrayList<Class<?>>();

	public ActivityProxyObjectHelper( Activity context )
	{
		try
		{
			Bundle meta_data = context.getPackageManager().getApplicationInfo( context.getPackageName(), PackageManager.GET_META_DATA ).metaData;
			if( meta_data == null )
			{
				return;
			}
			for( String key : meta_data.keySet() )
			{
				if( "ActivityListener".equals( meta_data.get( key ) ) )
				{
					try
					{
						m_listeners.add( Class.forName( key ) );
					}
					catch( ClassNotFoundException e )
					{
						Logger.log( Logger.LOG_LEVEL.ERROR, "ActivityProxyObjectHelper could not load " + key );
					}
				}
			}
		}
		catch( PackageManager.NameNotFoundException e )
		{
			Logger.log( Logger.LOG_LEVEL.ERROR, "ActivityProxyObjectHelper could not read meta-data: " + e.getMessage() );
		}
	}

	private void invoke( String name, Class<?>[] types, Object... args )
	{
		for( Class<?> listener : m_listeners )
		{
			Method method;
			try
			{
				method = listener.getMethod( name, types );
			}
			catch( NoSuchMethodException e )
			{
				continue;
			}
			try
			{
				method.invoke( null, args );
			}
			catch( Exception e )
			{
				Throwable cause = e.getCause() != null ? e.getCause() : e;
				Logger.log( Logger.LOG_LEVEL.ERROR, listener.getName() + "." + name + " failed: " + cause );
			}
		}
	}

	public void onCreate( Bundle savedInstanceState ) { invoke( "onCreate", new Class<?>[]{ Bundle.class }, savedInstanceState ); }
	public void onNewIntent( Intent intent ) { invoke( "onNewIntent", new Class<?>[]{ Intent.class }, intent ); }
	public void onActivityResult( int requestCode, int resultCode, Intent data ) { invoke( "onActivityResult", new Class<?>[]{ int.class, int.class, Intent.class }, requestCode, resultCode, data ); }
	public void onStart() { invoke( "onStart", new Class<?>[0] ); }
	public void onStop() { invoke( "onStop", new Class<?>[0] ); }
	public void onDestroy() { invoke( "onDestroy", new Class<?>[0] ); }
	public void onRestart() { invoke( "onRestart", new Class<?>[0] ); }
	public void onPause() { invoke( "onPause", new Class<?>[0] ); }
	public void onResume() { invoke( "onResume", new Class<?>[0] ); }
	public void onBackPressed() { invoke( "onBackPressed", new Class<?>[0] ); }
	public void onSaveInstanceState( Bundle outState ) { invoke( "onSaveInstanceState", new Class<?>[]{ Bundle.class }, outState ); }
	public void onRestoreInstanceState( Bundle savedInstanceState ) { invoke( "onRestoreInstanceState", new Class<?>[]{ Bundle.class }, savedInstanceState ); }
	public void onConfigurationChanged( Configuration newConfig ) { invoke( "onConfigurationChanged", new Class<?>[]{ Configuration.class }, newConfig ); }
}
