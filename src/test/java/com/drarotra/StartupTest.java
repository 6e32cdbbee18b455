/*
 * Builds the two launcher activities with a MAIN/LAUNCHER intent carrying a deep_link extra. It
 * checks through the activity shadow which activity each one starts and that each finishes.
 */
package com.drarotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The launcher activities hand over to the player activities. */
@RunWith( RobolectricTestRunner.class )
public class StartupTest
{
	private static Intent launcher_intent()
	{
		// The deep_link extra shows whether the launcher's extras are copied onto the player
		// intent.
		return new Intent( Intent.ACTION_MAIN ).addCategory( Intent.CATEGORY_LAUNCHER ).putExtra( "deep_link", "level7" );
	}

	@Test
	public void launch_starts_the_player_with_the_extras_and_finishes()
	{
		Activity startup = Robolectric.buildActivity( GCStartupActivity.class, launcher_intent() ).create().get();
		Intent started = shadowOf( startup ).getNextStartedActivity();
		assertEquals( GCUnityPlayerActivity.class.getName(), started.getComponent().getClassName() );
		assertEquals( "level7", started.getStringExtra( "deep_link" ) );
		assertTrue( startup.isFinishing() );

		// The native launcher must start the native player, not the standard one.
		Activity native_startup = Robolectric.buildActivity( GCStartupNativeActivity.class, launcher_intent() ).create().get();
		assertEquals( GCUnityPlayerNativeActivity.class.getName(), shadowOf( native_startup ).getNextStartedActivity().getComponent().getClassName() );
		assertTrue( native_startup.isFinishing() );
	}

	@Test
	public void launcher_intent_on_a_non_root_instance_only_finishes()
	{
		ActivityController<GCStartupActivity> controller = Robolectric.buildActivity( GCStartupActivity.class, launcher_intent() );
		// Once marked as not the task root before create, the launcher must finish without
		// starting anything.
		shadowOf( controller.get() ).setIsTaskRoot( false );
		Activity startup = controller.create().get();
		assertNull( shadowOf( startup ).getNextStartedActivity() );
		assertTrue( startup.isFinishing() );
	}
}
