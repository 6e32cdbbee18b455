/*
 * Builds GCUnityPlayerActivity through Robolectric controllers and checks that lifecycle calls, a
 * configuration change, a back press and an activity result reach the listeners the player
 * forwards them to. The evidence is log lines under each SDK's tag and the messages sent to the
 * game. Static state that outlives a test, such as the Play services decline flag, is reset before
 * use.
 */
package com.drarotra;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.provider.Settings;

import com.chartboost.sdk.CBPreferences;
import com.hyprmx.android.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


/** The player activity hands its lifecycle to Flurry and the manifest's listeners. */
@RunWith( RobolectricTestRunner.class )
public class PlayerActivityTest
{
	/** Create, start, pause, resume, a rotation, back, stop and destroy reach their listeners. */
	@Test
	public void lifecycle_reaches_flurry_and_the_activity_listeners()
	{
		ActivityController<GCUnityPlayerActivity> controller = TestSupport.build_player().setup();
		GCUnityPlayerActivity player = controller.get();
		// setup runs create, start and resume, so the session start, the Chartboost create and
		// session, and the MoPub app-open line are already logged.
		assertTrue( TestSupport.logs( "Flurry" ).contains( "session start, key flurry-app-id" ) );
		assertEquals( asList( "onCreate appId=chartboost-app-id", "startSession started" ), TestSupport.logs( "Chartboost" ).subList( 0, 2 ) );
		assertTrue( CBPreferences.getInstance().getImpressionsUseActivities() );
		assertTrue( TestSupport.logs( "MoPub" ).contains( "app open: com.drarotra" ) );
		// The HyprMX string id in the SDK's R class must equal the id resolved by name in the app
		// package and be non-zero, and the styleable array's first entry must be the buttonSize
		// attribute.
		assertEquals( player.getResources().getIdentifier( "hyprmx_loading", "string", "com.drarotra" ), R.string.hyprmx_loading );
		assertNotEquals( 0, R.string.hyprmx_loading );
		assertEquals( R.attr.buttonSize, R.styleable.HyprMXButton[0] );

		GCAdMobAndroid.instance().init_banner( "admob-unit" );
		GCAdMobAndroid.instance().banner_enable( 0, 0 );
		TestSupport.idle();
		// A banner must exist before the pause, or no AdView pause and resume lines could appear.
		controller.pause().resume();
		assertTrue( TestSupport.logs( "AdMob" ).contains( "AdView admob-unit paused" ) );
		assertTrue( TestSupport.logs( "AdMob" ).contains( "AdView admob-unit resumed" ) );

		Configuration rotated = new Configuration( player.getResources().getConfiguration() );
		rotated.orientation = rotated.orientation == Configuration.ORIENTATION_LANDSCAPE ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
		// A flipped orientation must be handled in place: the controller keeps the same activity,
		// and it is not destroyed.
		controller.configurationChange( rotated );
		assertSame( player, controller.get() );
		assertFalse( player.isDestroyed() );

		GCChartboostAndroid.chartboost_delegate().set_generic_delegate( GCChartboostAndroid.instance() );
		GCChartboostAndroid.instance().set_callback_object( "AdSystem" );
		GCChartboostAndroid.instance().show_interstitial();
		TestSupport.idle();
		// Pressing back while the Chartboost interstitial shows must dismiss it and send
		// dismissedInterstitial to AdSystem.
		player.onBackPressed();
		assertTrue( TestSupport.game_messages().contains( "AdSystem.dismissedInterstitial(Chartboost)" ) );

		controller.stop().destroy();
		assertTrue( TestSupport.logs( "Flurry" ).contains( "session end" ) );
		assertTrue( TestSupport.logs( "AdMob" ).contains( "AdView admob-unit destroyed" ) );
	}

	/** Without Google Play services the error dialog shows until the user cancels it, and the advertising id is ANDROID_ID. */
	@Test
	public void missing_play_services_show_the_dialog_until_cancelled() throws Exception
	{
		// The decline flag is static and survives between tests, so it is reset for the dialog to
		// appear.
		ReflectionHelpers.setStaticField( GooglePlayServicesActivityListener.class, "s_has_user_declined_install", false );
		ShadowDialog.reset();
		ActivityController<GCUnityPlayerActivity> controller = TestSupport.build_player();
		// ANDROID_ID is set before setup, so it is already present when the activity is created.
		Settings.Secure.putString( controller.get().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4" );
		controller.setup();
		AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
		assertTrue( dialog.isShowing() );
		dialog.cancel();
		TestSupport.idle();
		ShadowDialog.reset();
		// After the cancel, a pause and resume must not show the dialog again.
		controller.pause().resume();
		assertNull( ShadowDialog.getLatestDialog() );

		// The advertiser id arrives asynchronously, so this polls up to 100 times at 20 ms
		// intervals, about two seconds.
		for( int i = 0; i < 100 && !"a1b2c3d4".equals( DeviceUtilities.gcapi_get_advertiser_id() ); i++ )
		{
			Thread.sleep( 20 );
		}
		assertEquals( "a1b2c3d4", DeviceUtilities.gcapi_get_advertiser_id() );
	}

	/** An activity result reaches Fyber through the player. */
	@Test
	public void activity_result_reaches_fyber()
	{
		GCUnityPlayerActivity player = TestSupport.start_player();
		GCFyberAndroid.instance().set_callback_object( "AdSystem" );
		GCFyberAndroid.instance().init( "fyber-app", "token", "user", "", "" );
		TestSupport.idle();
		// The player must pass this result, request code 7833651 with ENGAGEMENT_STATUS
		// CLOSE_FINISHED, to Fyber, which then sends dismissedInterstitial to the game.
		shadowOf( player ).callOnActivityResult( 7833651, Activity.RESULT_OK, new Intent().putExtra( "ENGAGEMENT_STATUS", "CLOSE_FINISHED" ) );
		assertTrue( TestSupport.game_messages().contains( "AdSystem.dismissedInterstitial(Fyber)" ) );
	}
}
