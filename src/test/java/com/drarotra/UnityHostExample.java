package com.drarotra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays Unity's part. Launches the plugin as Android's launcher would, takes the player
 * activity through its lifecycle, enables an AdMob banner as a game script does, and prints every
 * message the game receives. Run it with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith( RobolectricTestRunner.class )
public class UnityHostExample
{
	@Test
	public void run_the_game()
	{
		ShadowLog.clear();
		Intent launch = new Intent( Intent.ACTION_MAIN ).addCategory( Intent.CATEGORY_LAUNCHER );
		Activity startup = Robolectric.buildActivity( GCStartupActivity.class, launch ).create().get();
		// The player is built from the intent the launcher started, so it gets whatever the
		// launcher passed.
		Intent player_intent = shadowOf( startup ).getNextStartedActivity();
		System.out.println( "Launcher started " + player_intent.getComponent().getClassName() );

		ActivityController<GCUnityPlayerActivity> player = Robolectric.buildActivity( GCUnityPlayerActivity.class, player_intent ).setup();
		player.pause().resume();

		// The callback object is set before the banner, so the banner's messages go to AdSystem.
		GCAdMobAndroid.instance().set_callback_object( "AdSystem" );
		GCAdMobAndroid.instance().init_banner( "example-banner-unit" );
		GCAdMobAndroid.instance().banner_enable( 0, 1 );
		TestSupport.idle();
		player.pause().stop().destroy();

		// Messages are read after destroy, so every message up to the end of the lifecycle is
		// printed.
		for( String message : TestSupport.game_messages() )
		{
			System.out.println( "Game received: " + message );
		}
	}
}
