/*
 * Robolectric tests for the ad network plugins the game calls directly: AdMob, Chartboost, Fyber,
 * InMobi and Millennial. Each test starts the player, points the plugin's messages at an
 * "AdSystem" object, and checks both the messages the game receives, read through sent(), and the
 * banner views placed in the ad overlay layout. Callbacks an SDK would make are driven by calling
 * the plugin's delegates or listeners directly, some fetched by reflection. Static state is
 * cleared by reflection where a test needs a plugin that has not been initialised.
 */
package com.drarotra;

import static java.util.Arrays.asList;
import static java.util.Collections.nCopies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chartboost.sdk.CBPreferences;
import com.chartboost.sdk.Libraries.CBLogging;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMInterstitial;
import com.sponsorpay.publisher.currency.SPCurrencyServerErrorResponse;
import com.sponsorpay.publisher.currency.SPCurrencyServerSuccesfulResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;

/** The ad networks the game calls directly. */
@RunWith( RobolectricTestRunner.class )
public class AdNetworksTest
{
	/**
	 * Expected value when no message should have been sent.
	 */
	private static final List<String> NONE = Collections.emptyList();

	private static List<String> sent()
	{
		// Clearing the log after reading means each call returns only what was logged since the
		// previous call.
		List<String> messages = TestSupport.game_messages();
		ShadowLog.clear();
		return messages;
	}

	private static RelativeLayout ad_layout( Activity activity )
	{
		// The overlay is expected as the first child of the content view; the cast throws
		// ClassCastException if another view sits there.
		return (RelativeLayout)( (ViewGroup)activity.findViewById( android.R.id.content ) ).getChildAt( 0 );
	}

	private static void assert_shown_then_hidden( Runnable show, Runnable hide, View layout )
	{
		show.run();
		assertEquals( View.VISIBLE, layout.getVisibility() );
		hide.run();
		// Hiding sets GONE, not INVISIBLE.
		assertEquals( View.GONE, layout.getVisibility() );
	}

	/** AdMob banner: failure, plain at the top, smart at the bottom added once across loads, click, show, hide, disable. */
	@Test
	public void admob_banner()
	{
		Activity activity = TestSupport.start_player();
		AdvertisingUtilities.reset_activity_layout();
		GCAdMobAndroid admob = GCAdMobAndroid.instance();
		admob.set_callback_object( "AdSystem" );
		// An empty unit ID makes banner_enable report failedToLoadBanner instead of loading.
		admob.init_banner( "" );
		// The second argument picks the position: 1 gives TOP here and 0 gives BOTTOM below.
		admob.banner_enable( 30, 1 );
		assertEquals( asList( "AdSystem.failedToLoadBanner(AdMob)" ), sent() );

		admob.init_banner( "admob-unit" );
		admob.use_smart_banners( false );
		admob.banner_enable( 30, 1 );
		assertEquals( asList( "AdSystem.loadedBanner(AdMob)" ), sent() );
		RelativeLayout layout = ad_layout( activity );
		assertEquals( 1, layout.getChildCount() );
		// A plain banner has a 320 minimum width; the smart banner below has 0.
		assertEquals( 320, layout.getChildAt( 0 ).getMinimumWidth() );
		assertEquals( Gravity.TOP | Gravity.CENTER, layout.getGravity() );
		admob.banner_disable();
		assertEquals( 0, layout.getChildCount() );

		admob.use_smart_banners( true );
		admob.banner_enable( 30, 0 );
		admob.banner_next();
		TestSupport.idle();
		admob.banner_next();
		// Three loads (the enable and two next calls) send three messages but leave one banner
		// view, so later loads add no views.
		assertEquals( nCopies( 3, "AdSystem.loadedBanner(AdMob)" ), sent() );
		assertEquals( 1, layout.getChildCount() );
		assertEquals( 0, layout.getChildAt( 0 ).getMinimumWidth() );
		assertEquals( Gravity.BOTTOM | Gravity.CENTER, layout.getGravity() );

		// Reads the private banner so its listener callbacks can be invoked directly, as the SDK
		// would.
		AdMobPlatformBanner banner = (AdMobPlatformBanner)ReflectionHelpers.getField( admob, "m_banner" );
		banner.onAdOpened();
		banner.onAdLeftApplication();
		assertEquals( asList( "AdSystem.clickedBanner(AdMob)", "AdSystem.bannerLeavingApplication(AdMob)" ), sent() );
		assert_shown_then_hidden( admob::banner_show, admob::banner_hide, layout );

		WeakReference<AdMobPlatformBanner> dropped = new WeakReference<AdMobPlatformBanner>( banner );
		// Drops the test's own strong reference so only the plugin could keep the banner alive.
		banner = null;
		// A repeated disable, and a next after disable, run from the game thread, must neither
		// fail nor send anything.
		on_game_thread( () -> { admob.banner_disable(); admob.banner_disable(); admob.banner_next(); } );
		TestSupport.idle();
		assertEquals( 0, layout.getChildCount() );
		assertEquals( NONE, sent() );
		// Up to 20 collections give the weak reference a chance to clear; a null result shows the
		// plugin no longer holds the banner.
		for( int i = 0; i < 20 && dropped.get() != null; i++ ) System.gc();
		assertNull( dropped.get() );
	}

	/** A delegate of the given interface that notes the name of each call. */
	private static <T> T recorder( Class<T> type, List<String> heard )
	{
		// Every call returns heard.add's true, so this fits interfaces whose methods return void
		// or boolean.
		return type.cast( Proxy.newProxyInstance( type.getClassLoader(), new Class<?>[] { type }, ( proxy, method, args ) -> heard.add( method.getName() ) ) );
	}

	/** Runs a game script's calls on its own thread, as Unity does; their UI work waits in the main looper. */
	static void on_game_thread( Runnable calls )
	{
		Thread game = new Thread( calls );
		game.start();
		// Waits without a timeout; an interrupt becomes an AssertionError so the test fails.
		try { game.join(); } catch( InterruptedException e ) { throw new AssertionError( e ); }
	}

	/** Chartboost interstitial with and without cache, More Apps, back button, failure, SDK logging. */
	@Test
	public void chartboost_interstitial_and_more_apps()
	{
		TestSupport.start_player();
		GCChartboostAndroid chartboost = GCChartboostAndroid.instance();
		chartboost.set_callback_object( "AdSystem" );
		// Wires the delegate that chartboost_delegate returns to this plugin, so its callbacks
		// become AdSystem messages.
		GCChartboostAndroid.chartboost_delegate().set_generic_delegate( chartboost );
		String loaded = "AdSystem.loadedInterstitial(Chartboost)";
		String displayed = "AdSystem.displayedInterstitial(Chartboost)";
		String failed = "AdSystem.failedToLoadInterstitial(Chartboost)";
		String clicked = "AdSystem.clickedInterstitial(Chartboost)";
		String dismissed = "AdSystem.dismissedInterstitial(Chartboost)";

		// true only caches and sends loaded; false, used below, also shows the ad and sends loaded
		// then displayed.
		chartboost.request_interstitial( true );
		assertEquals( asList( loaded ), sent() );
		assertTrue( chartboost.has_cached_interstitial() );
		chartboost.request_interstitial( true );
		chartboost.show_cached_interstitial();
		assertEquals( asList( loaded, displayed ), sent() );
		assertFalse( chartboost.has_cached_interstitial() );
		// Showing with nothing cached sends failed; the click and the back press then send clicked
		// and dismissed.
		chartboost.show_cached_interstitial();
		GCChartboostAndroid.chartboost_delegate().didClickInterstitial( "Default" );
		chartboost.back_button_pressed();
		assertEquals( asList( failed, clicked, dismissed ), sent() );

		chartboost.request_interstitial( false );
		TestSupport.idle();
		chartboost.back_button_pressed();
		assertEquals( asList( loaded, displayed, dismissed ), sent() );

		chartboost.cache_more_apps();
		TestSupport.idle();
		assertTrue( chartboost.has_cached_more_apps() );
		chartboost.show_more_apps();
		TestSupport.idle();
		GCChartboostAndroid.chartboost_delegate().didClickMoreApps();
		chartboost.back_button_pressed();
		assertEquals( asList( loaded, displayed, clicked, dismissed ), sent() );

		// Empty IDs make the next request and the next cache each report failed.
		chartboost.onCreate( "", "" );
		chartboost.request_interstitial( true );
		chartboost.cache_more_apps();
		assertEquals( asList( failed, failed ), sent() );
		chartboost.enable_sdk_logging();
		assertEquals( CBLogging.Level.ALL, CBPreferences.getInstance().getLoggingLevel() );
	}

	/** Fyber: no offer or error, offer activity and its result (ignored before init), currency answers, toast, logging. */
	@Test
	public void fyber_offer_and_rewards()
	{
		Activity activity = TestSupport.start_player();
		// Clears the static singleton so instance() builds one that has not been initialised.
		ReflectionHelpers.setStaticField( GCFyberAndroid.class, "s_instance", null );
		GCFyberAndroid fyber = GCFyberAndroid.instance();
		fyber.set_callback_object( "AdSystem" );
		Intent finished = new Intent().putExtra( "ENGAGEMENT_STATUS", "CLOSE_FINISHED" );
		// A result arriving before init is ignored.
		FyberActivityListener.onActivityResult( 7833651, Activity.RESULT_OK, finished );
		assertEquals( NONE, sent() );

		// With an empty app ID, both showing and a brand-engage error send failed.
		fyber.init( "", "token", "player9", "adapters.info", "adapters.config" );
		fyber.show_interstitial();
		fyber.onSPBrandEngageError( "timeout" );
		assertEquals( nCopies( 2, "AdSystem.failedToLoadInterstitial(Fyber)" ), sent() );

		fyber.init( "fyber-app", "token", "player9", "adapters.info", "adapters.config" );
		fyber.show_interstitial();
		assertEquals( asList( "AdSystem.loadedInterstitial(Fyber)", "AdSystem.displayedInterstitial(Fyber)" ), sent() );
		ShadowActivity.IntentForResult offer = shadowOf( activity ).getNextStartedActivityForResult();
		// The offer activity is started for a result and carries the player ID as userId.
		assertEquals( "player9", offer.intent.getStringExtra( "userId" ) );
		// A result whose request code does not match the offer's is ignored; only the matching one
		// sends dismissed.
		FyberActivityListener.onActivityResult( offer.requestCode + 1, Activity.RESULT_OK, finished );
		FyberActivityListener.onActivityResult( offer.requestCode, Activity.RESULT_OK, finished );
		assertEquals( asList( "AdSystem.dismissedInterstitial(Fyber)" ), sent() );

		// The 5.7 delta reaches the game as REWARD_AMOUNT "5", without its fraction.
		fyber.onSPCurrencyDeltaReceived( new SPCurrencyServerSuccesfulResponse( 5.7 ) );
		fyber.onSPCurrencyServerError( new SPCurrencyServerErrorResponse( "no connection" ) );
		assertEquals( asList( "AdSystem.rewardGranted({\"REWARD_AMOUNT\":\"5\",\"PROVIDER_NAME\":\"Fyber\"})",
				"AdSystem.rewardFailedToGrant({\"REWARD_FAILED_MESSAGE\":\"no connection\",\"PROVIDER_NAME\":\"Fyber\"})" ), sent() );
		fyber.set_show_toast_notification( false );
		fyber.enable_sdk_logging();
		// Both settings log under the SponsorPay tag rather than sending game messages.
		assertEquals( asList( "toast on coin request: false", "logging enabled" ), TestSupport.logs( "SponsorPay" ) );
	}

	/** InMobi interstitial before and after init, with and without cache; banner enable, next, show, hide, disable; slot size. */
	@Test
	public void inmobi_interstitial_and_banner()
	{
		Activity activity = TestSupport.start_player();
		AdvertisingUtilities.reset_activity_layout();
		// Clears the static interstitial so the test starts with none cached.
		ReflectionHelpers.setStaticField( GCInMobiAndroid.class, "s_interstitial", null );
		GCInMobiAndroid inmobi = GCInMobiAndroid.instance();
		inmobi.set_callback_object( "AdSystem" );
		String loaded = "AdSystem.loadedInterstitial(InMobi)";
		String displayed = "AdSystem.displayedInterstitial(InMobi)";
		String failed = "AdSystem.failedToLoadInterstitial(InMobi)";
		inmobi.request_interstitial( true );
		inmobi.show_cached_interstitial();
		inmobi.init_interstitial( "" );
		inmobi.request_interstitial( true );
		// Before init, both request and show fail, and init with an empty ID still fails, giving
		// three messages.
		assertEquals( nCopies( 3, failed ), sent() );

		inmobi.init_interstitial( "inmobi-app" );
		inmobi.request_interstitial( true );
		assertEquals( asList( loaded ), sent() );
		assertTrue( inmobi.has_cached_interstitial() );
		inmobi.show_cached_interstitial();
		assertEquals( asList( displayed ), sent() );
		( (GCInMobiDelegate)ReflectionHelpers.getStaticField( GCInMobiAndroid.class, "s_delegate" ) ).onDismissInterstitialScreen( null );
		inmobi.show_cached_interstitial();
		assertEquals( asList( "AdSystem.dismissedInterstitial(InMobi)" ), sent() );
		// false requests and shows at once, sending loaded then displayed.
		inmobi.request_interstitial( false );
		assertEquals( asList( loaded, displayed ), sent() );

		inmobi.init_banner( "" );
		inmobi.banner_enable( 30, 0 );
		assertEquals( asList( "AdSystem.failedToLoadBanner(InMobi)" ), sent() );
		inmobi.banner_disable();
		inmobi.init_banner( "inmobi-banner" );
		inmobi.banner_enable( 30, 1 );
		TestSupport.idle();
		inmobi.banner_next();
		// The enable and the next call each send displayedBanner, with one banner view in the
		// layout.
		assertEquals( nCopies( 2, "AdSystem.displayedBanner(InMobi)" ), sent() );
		RelativeLayout layout = ad_layout( activity );
		assertEquals( 1, layout.getChildCount() );
		assertEquals( Gravity.TOP | Gravity.CENTER, layout.getGravity() );
		assert_shown_then_hidden( inmobi::banner_show, inmobi::banner_hide, layout );
		inmobi.banner_disable();
		// After disable, next adds no view and sends nothing.
		inmobi.banner_next();
		assertEquals( 0, layout.getChildCount() );
		assertEquals( NONE, sent() );

		// The slot size follows the screen configuration: default qualifiers give 15 and 800x600
		// dp gives 11.
		assertEquals( 15, (int)GCInMobiAndroid.get_optimal_slot_size( activity ) );
		RuntimeEnvironment.setQualifiers( "w800dp-h600dp" );
		assertEquals( 11, (int)GCInMobiAndroid.get_optimal_slot_size( activity ) );
	}

	/** Millennial interstitial (default or given delegate), banner sized to the display, conversion tracking. */
	@Test
	@Config( qualifiers = "w800dp-h480dp" )
	public void millennial_interstitial_banner_and_tracking() throws Exception
	{
		Activity activity = TestSupport.start_player();
		AdvertisingUtilities.reset_activity_layout();
		ReflectionHelpers.setStaticField( GCMillennialAndroid.class, "s_interstitial", null );
		GCMillennialAndroid millennial = GCMillennialAndroid.instance();
		millennial.set_callback_object( "AdSystem" );
		String loaded = "AdSystem.loadedInterstitial(Millennial)";
		String displayed = "AdSystem.displayedInterstitial(Millennial)";
		String failed = "AdSystem.failedToLoadInterstitial(Millennial)";
		millennial.request_interstitial( true );
		millennial.show_interstitial();
		millennial.show_cached_interstitial();
		assertFalse( millennial.has_cached_interstitial() );
		// Each of the three calls made before init sends failed with the not-inited reason;
		// has_cached_interstitial sends nothing.
		assertEquals( nCopies( 3, "AdSystem.failedToLoadInterstitial(Millennial: Plugin has not been inited.)" ), sent() );
		millennial.init_interstitial( "" );
		millennial.request_interstitial( true );
		assertEquals( asList( failed ), sent() );

		millennial.init_interstitial( "mm-interstitial" );
		millennial.request_interstitial( true );
		assertEquals( asList( loaded ), sent() );
		millennial.request_interstitial( true );
		// The check runs on another thread, as the game would call it, and the main looper is
		// idled until the task completes.
		FutureTask<Boolean> cached = new FutureTask<Boolean>( millennial::has_cached_interstitial );
		new Thread( cached ).start();
		while( !cached.isDone() ) TestSupport.idle();
		assertTrue( cached.get() );
		millennial.show_cached_interstitial();
		assertEquals( asList( loaded, displayed ), sent() );
		millennial.show_cached_interstitial();
		millennial.show_interstitial();
		// Once the cached ad is shown, show_cached_interstitial names the empty cache, while
		// show_interstitial sends plain failed.
		assertEquals( asList( "AdSystem.failedToLoadInterstitial(Millennial: No interstitial has been cached.)", failed ), sent() );

		List<String> heard = new ArrayList<String>();
		GCMillennialDelegate given = new GCMillennialDelegate();
		given.set_generic_delegate( recorder( GenericInterstitialDelegate.class, heard ) );
		// With a given delegate, ad events go to its generic delegate instead of the game.
		millennial.init_interstitial( "mm-interstitial", given );
		millennial.request_interstitial( false );
		TestSupport.idle();
		MMAd ad = (MMAd)ReflectionHelpers.getStaticField( GCMillennialAndroid.class, "s_interstitial" );
		assertSame( given, ad.getListener() );
		ad.getListener().onSingleTap( ad );
		ad.getListener().MMAdOverlayClosed( ad );
		given.MMAdOverlayClosed( new MMInterstitial( activity ) );
		// Four events but only three names: the close for an ad other than the current one is not
		// passed on.
		assertEquals( asList( "ad_loaded", "ad_clicked", "ad_closed" ), heard );
		assertEquals( NONE, sent() );
		// Initialising without a delegate sends messages to the game again.
		millennial.init_interstitial( "mm-interstitial" );
		millennial.request_interstitial( false );
		assertEquals( asList( loaded, displayed ), sent() );

		millennial.init_banner( "" );
		millennial.banner_enable( 30, 0 );
		assertEquals( asList( "AdSystem.failedToLoadBanner(Millennial)" ), sent() );
		millennial.banner_disable();
		millennial.init_banner( "mm-banner" );
		new GCMillennialBannerDelegate().set_generic_delegate( recorder( GenericBannerDelegate.class, heard ) );
		millennial.banner_enable( 30, 0 );
		TestSupport.idle();
		millennial.banner_next();
		assertEquals( nCopies( 2, "AdSystem.displayedBanner(Millennial)" ), sent() );
		RelativeLayout layout = ad_layout( activity );
		assertEquals( 1, layout.getChildCount() );
		MMAdView banner = (MMAdView)layout.getChildAt( 0 );
		// On the 800 dp wide screen set by the method's Config, the banner is 728 wide.
		assertEquals( 728, banner.getLayoutParams().width );
		assertEquals( Gravity.BOTTOM | Gravity.CENTER, layout.getGravity() );
		// Taps and overlay closes on the banner reach the game as clicked and closed.
		banner.getListener().onSingleTap( banner );
		banner.getListener().MMAdOverlayClosed( banner );
		assertEquals( asList( "AdSystem.clickedBanner(Millennial)", "AdSystem.closedBanner(Millennial)" ), sent() );
		assert_shown_then_hidden( millennial::banner_show, millennial::banner_hide, layout );
		// Disable and next from the game thread wait in the main looper until it is idled;
		// afterwards the layout is empty and nothing was sent.
		on_game_thread( () -> { millennial.banner_disable(); millennial.banner_next(); } );
		TestSupport.idle();
		assertEquals( 0, layout.getChildCount() );
		assertEquals( NONE, sent() );

		millennial.init_conversion_tracking( "" );
		millennial.init_conversion_tracking( "goal7" );
		// An empty goal ID logs nothing; only goal7 is tracked.
		assertEquals( asList( "trackConversion goalId=goal7 package=com.drarotra" ), TestSupport.logs( "MillennialMedia" ) );
	}
}
