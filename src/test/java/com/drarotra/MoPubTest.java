/*
 * Plays the game against GCMoPubAndroid, with MoPubAds as the callback object. It drives
 * interstitial and banner calls, draining the main looper after each step, and compares the
 * messages the game received, stripped to the bare event name, against the expected order.
 */
package com.drarotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mopub.mobileads.MoPubView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game's MoPub interstitials and banners. */
@RunWith( RobolectricTestRunner.class )
public class MoPubTest
{
	/** Interstitial request, cache, show_cached, auto-cache after dismissal and destroy; banner enable, next with MRAID relayout, hide, show, disable. */
	@Test
	public void interstitials_and_banners_report_to_the_callback_object()
	{
		GCUnityPlayerActivity player = TestSupport.start_player();
		GCMoPubAndroid mopub = GCMoPubAndroid.instance();
		mopub.set_callback_object( "MoPubAds" );
		mopub.set_auto_cache_interstitials( true );

		// An empty unit id must produce failedToLoadInterstitial, and the real id that follows
		// then loads.
		mopub.init_interstitial( "" );
		mopub.request_interstitial( false );
		TestSupport.idle();
		mopub.init_interstitial( "mopub-interstitial" );
		mopub.request_interstitial( true );
		TestSupport.idle();
		assertTrue( mopub.has_cached_interstitial() );
		// A second request while one is already cached reports loadedInterstitial again.
		mopub.request_interstitial( true );
		mopub.show_cached_interstitial();
		TestSupport.idle();
		assertFalse( mopub.has_cached_interstitial() );
		// With auto-caching on, a dismissal starts a new load, so a cached interstitial is ready
		// again.
		mopub.onInterstitialDismissed( null );
		TestSupport.idle();
		assertTrue( mopub.has_cached_interstitial() );
		mopub.request_interstitial( false );
		TestSupport.idle();
		mopub.onInterstitialDismissed( null );
		// destroy must drop the cached interstitial.
		mopub.destroy();
		TestSupport.idle();
		assertFalse( mopub.has_cached_interstitial() );
		assertEquals( Arrays.asList( "failedToLoadInterstitial", "loadedInterstitial", "loadedInterstitial", "displayedInterstitial",
				"dismissedInterstitial", "loadedInterstitial", "loadedInterstitial", "displayedInterstitial", "dismissedInterstitial" ), events() );

		ShadowLog.clear();
		mopub.init_banner( "" );
		mopub.banner_enable( 30, 1 );
		TestSupport.idle();
		mopub.init_banner( "mopub-banner" );
		mopub.banner_enable( 30, 1 );
		TestSupport.idle();
		ViewGroup content = player.findViewById( android.R.id.content );
		// The banner's RelativeLayout is the last child added to the content view.
		RelativeLayout layout = (RelativeLayout)content.getChildAt( content.getChildCount() - 1 );
		MoPubView banner = (MoPubView)layout.getChildAt( 0 );
		assertEquals( ViewGroup.LayoutParams.WRAP_CONTENT, banner.getLayoutParams().height );
		// Once marked MRAID, banner_next must give the banner a fixed 50 dp height, converted with
		// the display density, e.g. 100 px at density 2.0, in place of wrap_content.
		banner.setMraidBanner( true );
		mopub.banner_next();
		TestSupport.idle();
		assertEquals( layout, banner.getParent() );
		assertEquals( (int)( 50 * player.getResources().getDisplayMetrics().density ), banner.getLayoutParams().height );
		mopub.banner_hide();
		assertEquals( View.GONE, layout.getVisibility() );
		mopub.banner_show();
		assertEquals( View.VISIBLE, layout.getVisibility() );
		mopub.banner_disable();
		// After banner_disable, banner_next detaches the view and leaves the layout hidden, and no
		// third loadedBanner is reported.
		mopub.banner_next();
		TestSupport.idle();
		assertNull( banner.getParent() );
		assertEquals( View.GONE, layout.getVisibility() );
		assertEquals( Arrays.asList( "failedToLoadBanner", "loadedBanner", "loadedBanner" ), events() );
	}

	private static List<String> events()
	{
		List<String> events = new ArrayList<String>();
		for( String message : TestSupport.game_messages() )
		{
			assertTrue( message, message.startsWith( "MoPubAds." ) && message.endsWith( "(MoPub)" ) );
			// 9 is the length of MoPubAds. and 7 that of (MoPub), so MoPubAds.loadedBanner(MoPub)
			// becomes loadedBanner.
			events.add( message.substring( 9, message.length() - 7 ) );
		}
		return events;
	}
}
