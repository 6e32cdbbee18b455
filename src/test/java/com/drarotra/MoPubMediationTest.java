/*
 * Tests MoPub custom event classes that ask the game for an ad instead of loading one themselves.
 * loadBanner or loadInterstitial sends an AdSystem.request_* message to the game. The test plays
 * the game's part by passing that message's argument to the network's create_platform_* method.
 * The network's outcome comes back to a Recorder listener as a list of words. Each network is one
 * row of an Object[] table, and messages to the game are read back from the Unity log tag through
 * TestSupport.
 */
package com.drarotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.inmobi.monetization.IMBannerListener;
import com.millennialmedia.android.RequestListener;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

/** MoPub's custom events get their ads from the networks through the game's AdSystem. */
@RunWith( RobolectricTestRunner.class )
public class MoPubMediationTest
{
	/** AdMob, InMobi and Millennial custom banners load, fail, click, leave and invalidate; a missing AppIdBanner fails at once. */
	@Test
	public void custom_banners_load_through_the_ad_system()
	{
		Activity player = TestSupport.start_player();
		// Each row holds, in order: the platform name, the custom banner constructor, the
		// network's create_platform_banner, a step that fires the SDK listener's open and leave
		// callbacks, and the expected event words. Millennial's step fires only a tap, so it
		// expects just loaded clicked.
		Object[][] networks = {
			{ "AdMob", (Supplier<CustomEventBanner>)CustomBannerAdMob::new, (Consumer<String>)GCAdMobAndroid.instance()::create_platform_banner,
				(Consumer<Object>)listener -> { ( (AdListener)listener ).onAdOpened(); ( (AdListener)listener ).onAdLeftApplication(); }, "loaded clicked left" },
			{ "InMobi", (Supplier<CustomEventBanner>)CustomBannerInMobi::new, (Consumer<String>)GCInMobiAndroid.instance()::create_platform_banner,
				(Consumer<Object>)listener -> { ( (IMBannerListener)listener ).onShowBannerScreen( null ); ( (IMBannerListener)listener ).onLeaveApplication( null ); }, "loaded clicked left" },
			{ "Millennial", (Supplier<CustomEventBanner>)CustomBannerMillennial::new, (Consumer<String>)GCMillennialAndroid.instance()::create_platform_banner,
				(Consumer<Object>)listener -> ( (RequestListener)listener ).onSingleTap( null ), "loaded clicked" } };
		List<CustomEventBanner> loaded = new ArrayList<CustomEventBanner>();
		for( Object[] network : networks )
		{
			ShadowLog.clear();
			Recorder recorder = new Recorder();
			( (Supplier<CustomEventBanner>)network[1] ).get().loadBanner( player, recorder, null, new HashMap<String, String>() );
			// With no extras at all, the banner fails before any request reaches the game.
			assertEquals( "failed", String.join( " ", recorder.m_events ) );
			// An empty AppIdBanner still sends a request, but the network fails it once the main
			// looper runs; a named id loads.
			for( String app_id : new String[]{ "", network[0] + "-banner" } )
			{
				recorder = new Recorder();
				CustomEventBanner banner = ( (Supplier<CustomEventBanner>)network[1] ).get();
				banner.loadBanner( player, recorder, null, extras( "AppIdBanner", app_id ) );
				( (Consumer<String>)network[2] ).accept( request_to_ad_system( "request_banner", (String)network[0] ) );
				// Network callbacks are posted to the main looper, so it is drained before the
				// recorded events are read.
				TestSupport.idle();
				// Empty ids end here after a single failed event. Otherwise, the loaded view's
				// field named listener is read by reflection and driven by the row's step, so the
				// click and leave pass back through the adapter to the Recorder.
				if( app_id.isEmpty() )
				{
					assertEquals( "failed", String.join( " ", recorder.m_events ) );
					continue;
				}
				( (Consumer<Object>)network[3] ).accept( ReflectionHelpers.getField( recorder.m_view, "listener" ) );
				assertEquals( network[4], String.join( " ", recorder.m_events ) );
				// Only banners that loaded are kept, to be invalidated at the end.
				loaded.add( banner );
			}
		}
		ShadowLog.clear();
		for( CustomEventBanner banner : loaded )
		{
			banner.onInvalidate();
		}
		// After every loaded banner is invalidated, the AdMob tag must hold exactly one line, the
		// destroy of the AdMob-banner view.
		assertEquals( Arrays.asList( "AdView AdMob-banner destroyed" ), TestSupport.logs( "AdMob" ) );
	}

	/** Chartboost, InMobi, Millennial, Upsight and PlayHaven custom interstitials load and show, missing keys fail at once, the resume notice reaches the registered adapter once; Flurry ends at its request. */
	@Test
	public void custom_interstitials_load_through_the_ad_system()
	{
		Activity player = TestSupport.start_player();
		// Each row holds, in order: the platform name, the custom interstitial constructor, the
		// network's create_platform_interstitial or null, the expected events, and then the extras
		// keys the adapter needs. PlayHaven reuses the Upsight name and create method. Flurry has
		// no create method and expects no events.
		Object[][] networks = {
			{ "Chartboost", (Supplier<CustomEventInterstitial>)CustomInterstitialChartboost::new, (Consumer<String>)GCChartboostAndroid.instance()::create_platform_interstitial,
				"loaded shown", "AppIdInterstitial", "AppSignatureInterstitial" },
			{ "InMobi", (Supplier<CustomEventInterstitial>)CustomInterstitialInMobi::new, (Consumer<String>)GCInMobiAndroid.instance()::create_platform_interstitial,
				"loaded shown dismissed", "AppIdInterstitial" },
			{ "Millennial", (Supplier<CustomEventInterstitial>)CustomInterstitialMillennial::new, (Consumer<String>)GCMillennialAndroid.instance()::create_platform_interstitial,
				"loaded shown", "AppIdInterstitial" },
			{ "Upsight", (Supplier<CustomEventInterstitial>)CustomInterstitialUpsight::new, (Consumer<String>)GCUpsightAndroid.instance()::create_platform_interstitial,
				"loaded shown", "AppPlacementInterstitial" },
			{ "Upsight", (Supplier<CustomEventInterstitial>)CustomInterstitialPlayHaven::new, (Consumer<String>)GCUpsightAndroid.instance()::create_platform_interstitial,
				"loaded shown", "AppPlacementInterstitial" },
			{ "Flurry", (Supplier<CustomEventInterstitial>)CustomInterstitialFlurry::new, null, "", "AppPlacementInterstitial" } };
		for( int row = 0; row < networks.length; row++ )
		{
			Object[] network = networks[row];
			Map<String, String> extras = new HashMap<String, String>();
			// Keys start at index 4, and each gets the value id- plus the row index, e.g. id-0 for
			// both Chartboost keys.
			for( int key = 4; key < network.length; key++ )
			{
				extras.put( (String)network[key], "id-" + row );
			}
			// Each pass removes one required key, and the incomplete map must fail at once and
			// send no message to the game.
			for( String key : new ArrayList<String>( extras.keySet() ) )
			{
				ShadowLog.clear();
				Map<String, String> missing = new HashMap<String, String>( extras );
				missing.remove( key );
				Recorder recorder = new Recorder();
				( (Supplier<CustomEventInterstitial>)network[1] ).get().loadInterstitial( player, recorder, null, missing );
				assertEquals( "failed", String.join( " ", recorder.m_events ) );
				assertTrue( TestSupport.game_messages().isEmpty() );
			}
			ShadowLog.clear();
			Recorder recorder = new Recorder();
			CustomEventInterstitial interstitial = ( (Supplier<CustomEventInterstitial>)network[1] ).get();
			interstitial.loadInterstitial( player, recorder, null, extras );
			// Every row, Flurry included, must send exactly one request_interstitial message
			// naming its platform.
			String request = request_to_ad_system( "request_interstitial", (String)network[0] );
			// Flurry stops after its request, so its expected event string is empty.
			if( network[2] != null )
			{
				( (Consumer<String>)network[2] ).accept( request );
				TestSupport.idle();
				interstitial.showInterstitial();
				TestSupport.idle();
				// The second call must add no further event, so InMobi's expected string holds
				// dismissed only once.
				GCMoPubAndroid.instance().unpaused_interstitial();
				GCMoPubAndroid.instance().unpaused_interstitial();
			}
			assertEquals( network[3], String.join( " ", recorder.m_events ) );
		}
	}

	/**
	 * Builds a one-entry extras map for a custom event's load call.
	 */
	private static Map<String, String> extras( String key, String value )
	{
		Map<String, String> extras = new HashMap<String, String>();
		extras.put( key, value );
		return extras;
	}

	/**
	 * Asserts that the game got exactly one AdSystem.method(...) message carrying GC_PLATFORM_NAME
	 * for platform_name and a GC_GUID. It then clears the log so the next check starts empty and
	 * returns the text inside the parentheses, which is what create_platform_* takes;
	 * AdSystem.request_banner({...}) yields {...}.
	 */
	private static String request_to_ad_system( String method, String platform_name )
	{
		List<String> messages = TestSupport.game_messages();
		assertEquals( 1, messages.size() );
		String prefix = "AdSystem." + method + "(";
		String message = messages.get( 0 );
		assertTrue( message, message.startsWith( prefix ) && message.contains( "\"GC_PLATFORM_NAME\":\"" + platform_name + "\"" ) && message.contains( "\"GC_GUID\":" ) );
		ShadowLog.clear();
		// Strips the prefix and the single closing parenthesis.
		return message.substring( prefix.length(), message.length() - 1 );
	}

	/**
	 * Listener for both kinds of custom event, which records each callback as a word so a whole
	 * sequence compares as one string. m_view keeps the loaded banner for the reflective listener
	 * lookup.
	 */
	private static class Recorder implements CustomEventBanner.CustomEventBannerListener, CustomEventInterstitial.CustomEventInterstitialListener
	{
		List<String> m_events = new ArrayList<String>();
		View         m_view   = null;

		public void onBannerLoaded( View banner_view ) { m_view = banner_view; m_events.add( "loaded" ); }
		public void onBannerFailed( MoPubErrorCode error_code ) { m_events.add( "failed" ); }
		public void onBannerClicked() { m_events.add( "clicked" ); }
		public void onLeaveApplication() { m_events.add( "left" ); }
		public void onInterstitialLoaded() { m_events.add( "loaded" ); }
		public void onInterstitialFailed( MoPubErrorCode error_code ) { m_events.add( "failed" ); }
		public void onInterstitialShown() { m_events.add( "shown" ); }
		public void onInterstitialClicked() { m_events.add( "clicked" ); }
		public void onInterstitialDismissed() { m_events.add( "dismissed" ); }
	}
}
