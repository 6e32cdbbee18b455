/*
 * Robolectric tests for the ad overlay layout that both AdvertisingUtilities and GCPluginUtilities
 * place over the game view, and for the automation helpers that act for the game: interstitial
 * auto-dismissal flags, injected back-button presses and fatal_assert. check_layout runs one
 * scripted sequence against either class through method references. failure_on_ui_thread runs game
 * calls on their own thread and returns the failure raised when the main looper is idled.
 */
package com.drarotra;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.hardware.input.IInputManager;
import android.hardware.input.InputManagerGlobal;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import junit.framework.AssertionFailedError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

/** The ad overlay layout and the automation helpers. */
@RunWith( RobolectricTestRunner.class )
public class AdLayoutTest
{
	/**
	 * Drives one overlay API. clean returns the same layout each time and detaches it, add puts it
	 * above the game view as the content's second child, and top sets TOP or BOTTOM gravity
	 * centred horizontally. reset with a view the layout does not hold leaves it shown with its
	 * child, while reset with its own child empties it and sets it GONE.
	 */
	private static void check_layout( Supplier<RelativeLayout> clean, Consumer<RelativeLayout> add, Consumer<Boolean> top,
			Consumer<Boolean> visible, Consumer<View> reset, BooleanSupplier children_visible )
	{
		GCUnityPlayerActivity player = TestSupport.start_player();
		// A single plain child makes the layout, once added, the content's second child at index
		// 1.
		player.setContentView( new View( player ) );
		ViewGroup content = player.findViewById( android.R.id.content );
		RelativeLayout layout = clean.get();
		add.accept( layout );
		assertSame( layout, clean.get() );
		// The second clean must remove the layout from the content, since adding a view that
		// already has a parent throws IllegalStateException.
		assertNull( layout.getParent() );
		add.accept( layout );
		assertEquals( 2, content.getChildCount() );
		assertSame( layout, content.getChildAt( 1 ) );
		top.accept( true );
		assertEquals( Gravity.TOP | Gravity.CENTER_HORIZONTAL, layout.getGravity() );
		top.accept( false );
		assertEquals( Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, layout.getGravity() );

		layout.removeAllViews();
		View banner = new View( player );
		layout.addView( banner );
		visible.accept( true );
		assertTrue( children_visible.getAsBoolean() );
		banner.setVisibility( View.INVISIBLE );
		// children_visible follows each child's own visibility, not only the layout's.
		assertFalse( children_visible.getAsBoolean() );
		banner.setVisibility( View.VISIBLE );
		visible.accept( false );
		assertFalse( children_visible.getAsBoolean() );
		visible.accept( true );
		reset.accept( new View( player ) );
		assertTrue( children_visible.getAsBoolean() && layout.getChildCount() == 1 );
		reset.accept( banner );
		assertEquals( 0, layout.getChildCount() );
		assertEquals( View.GONE, layout.getVisibility() );
	}

	/**
	 * Runs game_call on a fresh thread, waits up to 5 seconds, then idles the main looper; an
	 * AssertionFailedError raised there is returned as its message, otherwise null.
	 */
	private static String failure_on_ui_thread( Runnable game_call ) throws InterruptedException
	{
		Thread game = new Thread( game_call );
		game.start();
		game.join( 5000 );
		try
		{
			TestSupport.idle();
		}
		catch( AssertionFailedError e )
		{
			return e.getMessage();
		}
		return null;
	}

	/** Both overlay layouts are cleaned and re-added over the game, positioned, shown, hidden and reset. */
	@Test
	public void overlay_layouts_hold_the_banner()
	{
		check_layout( AdvertisingUtilities::get_cleaned_activity_layout, AdvertisingUtilities::add_layout_to_unity,
				top -> AdvertisingUtilities.set_layout_position( top ? AdvertisingUtilities.ViewPosition.Top : AdvertisingUtilities.ViewPosition.Bottom ),
				AdvertisingUtilities::set_activity_layout_visible, AdvertisingUtilities::reset_activity_layout, AdvertisingUtilities::activity_layout_children_visible );
		check_layout( GCPluginUtilities::get_cleaned_activity_layout, GCPluginUtilities::add_layout_to_unity,
				top -> GCPluginUtilities.set_layout_position( top ? GCPluginUtilities.ViewPosition.Top : GCPluginUtilities.ViewPosition.Bottom ),
				GCPluginUtilities::set_activity_layout_visible, GCPluginUtilities::reset_activity_layout, GCPluginUtilities::activity_layout_children_visible );
	}

	/** Interstitial dismissal flag, back key injected from the game's thread, fatal_assert fails on the UI thread. */
	@Test
	public void automation_helpers_act_for_the_game() throws Exception
	{
		TestSupport.start_player();
		AutomationUtilities automation = new AutomationUtilities();
		automation.set_automation_interstitial_dismissal( true );
		GCPluginUtilities.instance().set_automation_interstitial_dismissal( true );
		assertTrue( automation.m_auto_dismiss_interstitials && GCPluginUtilities.instance().m_auto_dismiss_interstitials );

		final List<String> injected = new ArrayList<String>();
		InputManagerGlobal input = InputManagerGlobal.getInstance();
		Object system_input = ReflectionHelpers.getField( input, "mIm" );
		// Swaps the input manager's service for a proxy that records each call's key code and
		// action, so injected key events are captured instead of dispatched; the real service is
		// put back before the assertions.
		ReflectionHelpers.setField( input, "mIm", Proxy.newProxyInstance( IInputManager.class.getClassLoader(), new Class<?>[] { IInputManager.class },
				( proxy, method, args ) -> injected.add( ( (KeyEvent)args[0] ).getKeyCode() + "/" + ( (KeyEvent)args[0] ).getAction() ) ) );
		String failure = failure_on_ui_thread( () ->
		{
			DeviceUtilities.simulate_back_button();
			GCPluginUtilities.instance().simulate_back_button();
			DeviceUtilities.fatal_assert( "save lost" );
		} );
		ReflectionHelpers.setField( input, "mIm", system_input );
		String down = KeyEvent.KEYCODE_BACK + "/" + KeyEvent.ACTION_DOWN, up = KeyEvent.KEYCODE_BACK + "/" + KeyEvent.ACTION_UP;
		// Each simulate_back_button injects a down then an up, so the two calls give four events.
		assertEquals( asList( down, up, down, up ), injected );
		assertEquals( "save lost", failure );
		assertTrue( failure_on_ui_thread( () -> DeviceUtilities.fatal_assert( null ) ).contains( "null string passed" ) );
	}
}
