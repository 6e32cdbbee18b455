/*
 * Robolectric tests that drive the static utility classes through a started player activity and
 * check what they produce. They cover the intents started for store pages and app launches,
 * storage paths and display metrics under fixed screen qualifiers, messages routed to the game,
 * log lines filtered by level, and an md5 digest. handle makes a package look installed to the
 * shadow package manager, so that later intents can resolve against it. started drains the intents
 * the player started and returns them in start order.
 */
package com.drarotra;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

/** Store and apps, device helpers, messages and logs, md5. */
@RunWith( RobolectricTestRunner.class )
public class UtilitiesTest
{
	/**
	 * Registers an activity named package_name + ".Main" with one filter for the given action and
	 * category, plus the data scheme when it is not null. Matching intents then resolve, which
	 * matters once checkActivities(true) is on. Calling it again for the same package adds a
	 * second filter to the same activity, as is done for com.browser.
	 */
	private static void handle( String package_name, String action, String category, String scheme ) throws Exception
	{
		ComponentName component = new ComponentName( package_name, package_name + ".Main" );
		ShadowPackageManager pm = shadowOf( RuntimeEnvironment.getApplication().getPackageManager() );
		pm.addActivityIfNotPresent( component );
		IntentFilter filter = new IntentFilter( action );
		filter.addCategory( category );
		if( scheme != null )
			filter.addDataScheme( scheme );
		pm.addIntentFilterForActivity( component, filter );
	}

	/**
	 * getNextStartedActivity hands back the most recent intent each time, so inserting each one at
	 * index 0 returns the list oldest first. Each entry is the intent's data URI; an intent with
	 * no data, such as an app launch, gives its component's package name instead.
	 */
	private static List<String> started( Activity activity )
	{
		List<String> started = new ArrayList<String>();
		for( Intent intent; ( intent = shadowOf( activity ).getNextStartedActivity() ) != null; )
			started.add( 0, intent.getData() != null ? intent.getDataString() : intent.getComponent().getPackageName() );
		return started;
	}

	/** Amazon and Play store pages with their fallbacks, launch_application, is_application_installed. */
	@Test
	public void store_pages_fall_back_and_applications_launch() throws Exception
	{
		GCUnityPlayerActivity player = TestSupport.start_player();
		UnityPlayer.currentActivity = null; // no activity to start the store from: nothing opens
		UtilityToolsPlugin.instance().OpenMarket( "com.game", 0 );
		UnityPlayer.currentActivity = player;
		// From here on, starting an intent that no registered filter matches throws
		// ActivityNotFoundException. Which page each store call ends on therefore depends on the
		// handle calls made before it.
		shadowOf( RuntimeEnvironment.getApplication() ).checkActivities( true );
		// At first only http pages resolve, so the first expected entries are web pages.
		handle( "com.browser", Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "http" );
		MarketUtilities.open_market( "com.game", true );
		UtilityToolsPlugin.instance().OpenMarket( "com.game", 0 );
		MarketUtilities.launch_application( "com.game", false, false );
		MarketUtilities.launch_application( "com.game", true, false );
		handle( "com.market", Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "market" );
		UtilityToolsPlugin.instance().OpenMarket( "com.game", 1 );
		MarketUtilities.open_market( "com.game", false );
		handle( "com.amazon", Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "amzn" );
		MarketUtilities.open_market( "com.game", true );
		UtilityToolsPlugin.instance().OpenMarket( "com.game", 1 );
		// com.browser has only a VIEW filter so far, so no launch intent for it resolves. The only
		// expected entry naming com.browser as a store page is on the amzn scheme.
		MarketUtilities.launch_application( "com.browser", true, true );
		handle( "com.browser", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER, null );
		MarketUtilities.launch_application( "com.browser", true, true );
		// Ten opening calls run after currentActivity is restored, but only nine intents are
		// expected, so one of them starts nothing. The entries follow the handlers: web pages
		// first, market pages once that scheme resolves, amzn pages once that scheme resolves, and
		// last the com.browser package itself once it has a launcher filter.
		assertEquals( asList( "http://www.amazon.com/gp/mas/dl/android?p=com.game", "http://play.google.com/store/apps/details?id=com.game",
				"http://play.google.com/store/apps/details?id=com.game", "market://details?id=com.game", "market://details?id=com.game",
				"amzn://apps/android?p=com.game", "amzn://apps/android?p=com.game", "amzn://apps/android?p=com.browser", "com.browser" ), started( player ) );
		// handle registered com.browser, while com.game was never registered.
		assertTrue( MarketUtilities.is_application_installed( "com.browser" ) );
		assertFalse( MarketUtilities.is_application_installed( "com.game" ) );
	}

	/** Storage paths, display, dp to pixels, vendor id and advertiser id (ANDROID_ID without Play services). */
	@Test
	@Config( qualifiers = "w360dp-h640dp-xhdpi" )
	public void device_helpers_answer_for_the_player() throws Exception
	{
		// A value unique to this run, so the advertiser id check can only pass by reading it back
		// from ANDROID_ID.
		String android_id = Long.toHexString( System.nanoTime() );
		Settings.Secure.putString( RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, android_id );
		GCUnityPlayerActivity player = TestSupport.start_player();
		assertEquals( player.getFilesDir().getAbsolutePath(), DeviceUtilities.get_internal_storage_path() );
		assertEquals( player.getExternalFilesDir( null ).getAbsolutePath(), DeviceUtilities.get_external_storage_path() );
		// The GCPluginUtilities forms must give the same answers as DeviceUtilities.
		assertEquals( DeviceUtilities.get_internal_storage_path(), GCPluginUtilities.get_internal_storage_path() );
		assertEquals( DeviceUtilities.get_external_storage_path(), GCPluginUtilities.get_external_storage_path() );
		// The qualifiers give a 360 by 640 dp screen at xhdpi, which is density 2. The display is
		// therefore 360 × 2 = 720 pixels wide and 640 × 2 = 1280 pixels high.
		assertEquals( 720, DeviceUtilities.get_display_resolution().widthPixels );
		assertEquals( 1280, GCPluginUtilities.get_display_resolution().heightPixels );
		// At density 2, an input of 10 is expected to give 10 × 2 = 20.
		assertEquals( 20, DeviceUtilities.convert_pixel_to_dip( 10 ) );
		assertEquals( 20, GCPluginUtilities.convert_pixel_to_dip( 10 ) );
		// The vendor id must be 16 lowercase hex digits and the same on a second call.
		String vendor_id = DeviceUtilities.gcapi_get_vendor_id();
		assertTrue( vendor_id.matches( "[0-9a-f]{16}" ) && vendor_id.equals( DeviceUtilities.gcapi_get_vendor_id() ) );
		// The advertiser id is polled up to 100 times, 20 ms apart (about two seconds), before the
		// final check, since it need not be ready at once.
		for( int tries = 0; tries < 100 && !android_id.equals( DeviceUtilities.gcapi_get_advertiser_id() ); tries++ )
			Thread.sleep( 20 );
		assertEquals( android_id, DeviceUtilities.gcapi_get_advertiser_id() );
	}

	/** Messages reach the game (DEFAULT becomes the default target); log levels filter, out-of-range ints ignored. */
	@Test
	public void messages_reach_the_game_and_logs_are_filtered()
	{
		TestSupport.start_player();
		// Each delivered message is recorded as target.method(argument).
		NativeUtilities.send_message( "Game", "on_ready", "1" );
		GCPluginUtilities.instance().set_default_message_target( "Hud" );
		// The expected Hud.on_ad(2) shows that an empty target leaves Hud as the default.
		GCPluginUtilities.instance().set_default_message_target( "" );
		// DEFAULT_MESSAGE_STRING as the target goes to the current default, Hud, while an explicit
		// target such as Shop is used as given.
		GCPluginUtilities.send_message( GCPluginUtilities.DEFAULT_MESSAGE_STRING, "on_ad", "2" );
		GCPluginUtilities.send_message( "Shop", "on_buy", "3" );
		GCPluginUtilities.instance().set_default_message_target( "DraroTraManager" );
		assertEquals( asList( "Game.on_ready(1)", "Hud.on_ad(2)", "Shop.on_buy(3)" ), TestSupport.game_messages() );

		// Had 5 been taken, b at level 2 would be dropped; had -1 been taken, a at level 1 would
		// pass. The expected logs rule out both, so Logger stays at level 2.
		Logger.set_log_level( 2 );
		Logger.set_log_level( 5 );
		Logger.set_log_level( -1 );
		GCPluginUtilities.instance().set_log_level( 3 );
		GCPluginUtilities.instance().set_log_level( 5 );
		// Clears earlier lines so that logs reads only what the five calls below produce.
		ShadowLog.clear();
		Logger.log_msg( 1, "a" );
		Logger.log_msg( 2, "b" );
		// Level 7 is expected to produce no line.
		Logger.log_msg( 7, "c" );
		// b and d have the same level 2, and no level changes between them, yet only b is
		// expected. So Logger and GCPluginUtilities.log_msg do not treat the same number the same
		// way. The expected prefixes map 2 to WARNING and 3 to ERROR.
		GCPluginUtilities.instance().log_msg( 2, "d" );
		GCPluginUtilities.instance().log_msg( 3, "e" );
		// The lines are read before the level is set back to 3, and that reset comes before the
		// assertion, so a failing check still leaves the level restored.
		List<String> logged = TestSupport.logs( "DraroTra" );
		Logger.set_log_level( 3 );
		assertEquals( asList( "WARNING: b", "ERROR: e" ), logged );
	}

	/** md5_string gives the lowercase hex digest, "" when it cannot hash. */
	@Test
	public void md5_string_gives_the_hex_digest()
	{
		// The digest of abc, as 32 lowercase hex digits.
		assertEquals( "900150983cd24fb0d6963f7d28e17f72", CryptoUtilities.md5_string( "abc" ) );
		assertEquals( "", CryptoUtilities.md5_string( null ) );
	}
}
