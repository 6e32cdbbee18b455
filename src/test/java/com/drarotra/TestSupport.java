package com.drarotra;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helpers: Robolectric keeps static fields between tests, so the classes that cache the
 * Unity activity are pointed at the new one.
 */
public class TestSupport
{
	public static GCUnityPlayerActivity start_player()
	{
		// setup takes the activity through create, start and resume.
		return build_player().setup().get();
	}

	/** A player activity not yet created, with the cached activity forgotten. */
	public static ActivityController<GCUnityPlayerActivity> build_player()
	{
		ShadowLog.clear();
		// Nulling the cached activity, context and alarm manager makes these classes pick up the
		// new player instead of one left by an earlier test.
		forget( NativeUtilities.class, "s_activity" );
		forget( GCPluginUtilities.class, "s_unity_activity" );
		forget( LocalNotificationsPlugin.class, "_activity" );
		forget( LocalNotificationsPlugin.class, "_context" );
		forget( LocalNotificationsPlugin.class, "_alarmManager" );
		return Robolectric.buildActivity( GCUnityPlayerActivity.class );
	}

	/** The messages the game received, as "object.method(parameter)". */
	public static List<String> game_messages()
	{
		return logs( "Unity" );
	}

	public static List<String> logs( String tag )
	{
		// Runs the main looper first, so posted messages are logged before they are read.
		idle();
		List<String> messages = new ArrayList<String>();
		for( ShadowLog.LogItem item : ShadowLog.getLogsForTag( tag ) )
		{
			messages.add( item.msg );
		}
		return messages;
	}

	public static void idle()
	{
		// Runs every task queued on the main looper.
		shadowOf( Looper.getMainLooper() ).idle();
	}

	private static void forget( Class<?> owner, String field_name )
	{
		ReflectionHelpers.setStaticField( owner, field_name, null );
	}
}
