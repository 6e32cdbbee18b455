/*
 * Drives GCUpsightAndroid with UpsightAds as the callback object and checks the PlayHaven log and
 * the game messages. Each shown placement starts FullScreen for a result. dismiss_full_screen
 * builds that activity from the started intent, backs out of it, and delivers its result to the
 * player, after which the placement must be gone.
 */
package com.drarotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.playhaven.android.view.FullScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** The game's Upsight placements. */
@RunWith( RobolectricTestRunner.class )
public class UpsightTest
{
	/** init, cache and show by placement, show on load, failure drops the placement, dismissal through the activity result. */
	@Test
	public void placements_load_show_and_dismiss_through_the_activity_result()
	{
		GCUnityPlayerActivity player = TestSupport.start_player();
		GCUpsightAndroid upsight = GCUpsightAndroid.instance();
		upsight.set_callback_object( "UpsightAds" );
		// An empty secret and token must not open a session, so nothing is logged.
		upsight.init( "", "" );
		assertTrue( TestSupport.logs( "PlayHaven" ).isEmpty() );
		upsight.init( "upsight-secret", "upsight-token" );
		assertEquals( Arrays.asList( "open com.drarotra token=upsight-token vendor=Unity/GCUpsightAndroid" ), TestSupport.logs( "PlayHaven" ) );

		upsight.cache_interstitial( "level_end" );
		TestSupport.idle();
		assertTrue( upsight.has_cached_interstitial( "level_end" ) );
		upsight.show_interstitial( "level_end" );
		dismiss_full_screen( player, "level_end" );

		// Showing an uncached placement loads it and then shows it, reporting loaded and
		// displayed.
		upsight.show_interstitial( "bonus" );
		TestSupport.idle();
		dismiss_full_screen( player, "bonus" );
		// Showing right after caching, with no looper drain in between, must still end in a
		// display.
		upsight.cache_interstitial( "store" );
		upsight.show_interstitial( "store" );
		TestSupport.idle();
		dismiss_full_screen( player, "store" );

		// An empty placement fails to load, sends failedToLoadInterstitial and keeps no entry.
		upsight.cache_interstitial( "" );
		TestSupport.idle();
		assertNull( upsight.get_interstitial( "" ) );
		String[] expected = { "loaded", "displayed", "dismissed", "loaded", "displayed", "dismissed", "loaded", "displayed", "dismissed", "failedToLoad" };
		for( int i = 0; i < expected.length; i++ )
		{
			expected[i] = "UpsightAds." + expected[i] + "Interstitial(Upsight)";
		}
		assertEquals( Arrays.asList( expected ), TestSupport.game_messages() );
	}

	private static void dismiss_full_screen( Activity player, String placement )
	{
		ShadowActivity.IntentForResult started = shadowOf( player ).getNextStartedActivityForResult();
		// FullScreen must be started with the listener's request code, so its result can be routed
		// back to the player.
		assertEquals( UpsightActivityListener.INTERSTITIAL_REQUEST_CODE, started.requestCode );
		FullScreen full_screen = Robolectric.buildActivity( FullScreen.class, started.intent ).setup().get();
		full_screen.onBackPressed();
		Intent result = shadowOf( full_screen ).getResultIntent();
		assertEquals( placement, result.getStringExtra( "placementTag" ) );
		// The result's placementTag names the placement, and delivering it to the player must send
		// dismissed and remove that placement.
		shadowOf( player ).receiveResult( started.intent, shadowOf( full_screen ).getResultCode(), result );
		assertNull( GCUpsightAndroid.instance().get_interstitial( placement ) );
	}
}
