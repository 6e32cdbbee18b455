/*
 * Robolectric tests of the cross-promotion flow end to end: CrossPromoManager talks over HTTPS to
 * PromoServerStandIn on loopback. setUp points the https proxy properties at that server and
 * installs a socket factory whose only trusted certificate is the server's; tearDown undoes both,
 * since they are JVM-wide. Tests follow the manager by polling its DraroTra log lines with await,
 * then check the featured-app screen, the store page started, the game messages and the server's
 * icon count. startAndShow adds PUZZLE so that there is an app to feature, and builds the featured
 * screen from the intent the player started.
 */
package com.drarotra.crosspromo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotra.GCUnityPlayerActivity;
import com.drarotra.TestSupport;
import com.drarotra.crosspromo.server.PromoServerStandIn;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Cross promotion against the promotion server stand-in, reached over TLS through the https proxy properties. */
@RunWith( RobolectricTestRunner.class )
public class CrossPromoTest
{
	private static final String GAME = "com.example.game", PUZZLE = "com.example.puzzle";

	private GCUnityPlayerActivity player;
	private PromoServerStandIn server;
	/**
	 * The factory in place before setUp, put back in tearDown.
	 */
	private SSLSocketFactory defaultTls;

	@Before
	public void setUp() throws Exception
	{
		player = TestSupport.start_player();
		server = new PromoServerStandIn();
		// GAME is the asking app, and the server never features the asking app, so until PUZZLE is
		// added get_featured has nothing to offer.
		server.addApp( GAME, "The game", 0x336699 );
		proxy( server.getPort() );
		// Saved before the replacement so that tearDown can restore the JVM-wide default;
		// otherwise later tests would trust only this server.
		defaultTls = HttpsURLConnection.getDefaultSSLSocketFactory();
		HttpsURLConnection.setDefaultSSLSocketFactory( server.getTrustingSocketFactory() );
	}

	@After
	public void tearDown()
	{
		server.stop();
		HttpsURLConnection.setDefaultSSLSocketFactory( defaultTls );
		// These are system properties shared by the whole JVM, so they are cleared rather than
		// left for the next test class.
		System.clearProperty( "https.proxyHost" );
		System.clearProperty( "https.proxyPort" );
	}

	@Test
	public void shows_the_featured_app_and_free_creates_the_reward_and_opens_the_store()
	{
		CrossPromoFeaturedAppView view = startAndShow();
		// The description is the one PUZZLE was added with, and a decoded bitmap shows that the
		// icon was downloaded.
		assertEquals( "A puzzle game", this.<TextView>find( view, "textView" ).getText().toString() );
		assertNotNull( ((BitmapDrawable)this.<ImageView>find( view, "imageView2" ).getDrawable()).getBitmap() );

		find( view, "freeBtn" ).performClick();
		assertTrue( view.isFinishing() );
		// Clicking free finishes the screen at once, so the reward's done line is awaited before
		// the store check.
		await( "CrossPromoManager->onCreateRewardDone" );
		assertEquals( "market://details?id=" + PUZZLE, shadowOf( player ).getNextStartedActivity().getDataString() );

		// The server answers get_rewards with 100 points per reward created for this app, so the
		// one reward gives 100.
		CrossPromoManager.getRewards();
		// Polls up to 400 times, 50 ms apart, about 20 s.
		for ( int i = 0; i < 400 && TestSupport.game_messages().isEmpty(); i++ ) pause(); // wait for the game's message itself
		assertEquals( Collections.singletonList( "CrossPromo.onGetRewardDone(100)" ), TestSupport.game_messages() );
	}

	@Test
	public void skip_with_the_opt_out_ticked_stops_later_showings()
	{
		CrossPromoFeaturedAppView view = startAndShow();
		// The unchecked box is the click target; after the click the checked image must be
		// visible.
		find( view, "optOutUnchecked" ).performClick();
		assertEquals( View.VISIBLE, find( view, "optOutChecked" ).getVisibility() );
		find( view, "skipBtn" ).performClick();
		assertTrue( view.isFinishing() );

		// The second start ends in the opted-out line and starts no screen.
		CrossPromoManager.start( GAME );
		await( "CrossPromoManager->onInitDone opted out" );
		assertNull( shadowOf( player ).getNextStartedActivity() );
	}

	@Test
	public void an_unchanged_icon_stamp_reads_the_cached_file()
	{
		find( startAndShow(), "skipBtn" ).performClick();
		// One icon download so far, saved in the app's files as featured_app_icon.png.
		assertEquals( 1, server.getIconsServed() );
		assertTrue( player.getFileStreamPath( "featured_app_icon.png" ).exists() );

		// startAndShow adds PUZZLE again with the same colour, so its stamp stays ff8800. The
		// client then takes the CACHE path and the server's count stays at 1.
		CrossPromoFeaturedAppView again = startAndShow();
		assertEquals( 1, server.getIconsServed() );
		assertTrue( TestSupport.logs( "DraroTra" ).contains( "CrossPromoFeaturedApp->onGetIconInfoDone -> CACHE " ) );
		assertNotNull( this.<ImageView>find( again, "imageView2" ).getDrawable() );
	}

	@Test
	public void status_0_ends_in_the_failure_callback_and_no_screen()
	{
		CrossPromoManager.start( GAME ); // no other app to feature: get_featured answers status 0
		await( "CrossPromoManager->onGetFeaturedAppFailed" );
		assertNull( shadowOf( player ).getNextStartedActivity() );

		server.addApp( PUZZLE, "A puzzle game", -1 ); // featured, but get_graphics answers status 0
		// Clears the first failure's line so that the next await waits for a new one.
		ShadowLog.clear();
		CrossPromoManager.start( GAME );
		await( "CrossPromoManager->onGetFeaturedAppFailed" );
		assertNull( shadowOf( player ).getNextStartedActivity() );
	}

	@Test
	public void a_server_that_does_not_answer_ends_in_onInitFailed() throws Exception
	{
		// Port 0 takes a free loopback port, and closing the socket right after leaves the proxy
		// properties pointing at a port with no listener, so connections to it fail.
		ServerSocket closed = new ServerSocket( 0, 1, InetAddress.getLoopbackAddress() );
		proxy( closed.getLocalPort() );
		closed.close();

		CrossPromoManager.start( GAME );
		await( "CrossPromoManager->tryAgain gave up" );
		// Four onInitFailed lines are expected by the time the manager logs that tryAgain gave up.
		long failures = TestSupport.logs( "DraroTra" ).stream().filter( m -> m.startsWith( "CrossPromoManager->onInitFailed" ) ).count();
		assertEquals( 4, failures );
		assertNull( shadowOf( player ).getNextStartedActivity() );
	}

	//----------------------------------------------------
	private CrossPromoFeaturedAppView startAndShow()
	{
		// put replaces an existing entry, so calling this twice still leaves one PUZZLE.
		server.addApp( PUZZLE, "A puzzle game", 0xFF8800 );
		// await matches any line still in the log, so the log is cleared first to wait only for
		// this run's lines.
		ShadowLog.clear();
		CrossPromoManager.start( GAME );
		await( "CrossPromoManager->onGetFeaturedAppDone" );
		Intent intent = null;
		// The screen's start may still be queued, so the main looper is idled and the player
		// checked up to 100 times, 50 ms apart. If no intent ever comes, intent stays null and the
		// next line fails with a NullPointerException.
		for ( int i = 0; i < 100 && intent == null; i++ )
		{
			TestSupport.idle();
			intent = shadowOf( player ).getNextStartedActivity();
			pause();
		}
		assertEquals( CrossPromoFeaturedAppView.class.getName(), intent.getComponent().getClassName() );
		assertEquals( player.getPackageName(), intent.getStringExtra( "CLIENT_PACKAGE" ) );
		// Robolectric creates and sets up a CrossPromoFeaturedAppView from the started intent.
		return Robolectric.buildActivity( CrossPromoFeaturedAppView.class, intent ).setup().get();
	}

	@SuppressWarnings( "unchecked" )
	private <T extends View> T find( CrossPromoFeaturedAppView view, String name )
	{
		// Looks a view up by its id name in the resources. The cast to the caller's type is
		// unchecked, so a wrong type shows up as a ClassCastException where the result is used.
		return (T)view.findViewById( view.getResources().getIdentifier( name, "id", view.getPackageName() ) );
	}

	private static void await( String message )
	{
		// Up to 400 polls, 50 ms apart (about 20 s), each matching the prefix against every
		// DraroTra line in the log.
		for ( int i = 0; i < 400; i++ )
		{
			if ( TestSupport.logs( "DraroTra" ).stream().anyMatch( m -> m.startsWith( message ) ) ) return;
			pause();
		}
		fail( "never logged: " + message );
	}

	private static void pause()
	{
		// An interrupt is swallowed and the polling loops simply go on.
		try { Thread.sleep( 50 ); } catch ( InterruptedException e ) { }
	}

	private static void proxy( int port )
	{
		// HttpsURLConnection reads these properties, so later https requests are tunnelled through
		// the given loopback port.
		System.setProperty( "https.proxyHost", "127.0.0.1" );
		System.setProperty( "https.proxyPort", Integer.toString( port ) );
	}
}
