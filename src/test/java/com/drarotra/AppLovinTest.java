/*
 * Checks that calling GCAppLovinAndroid.init_applovin twice on a fresh player logs exactly one
 * initialisation under the AppLovinSdk tag.
 */
package com.drarotra;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** AppLovin start-up. */
@RunWith( RobolectricTestRunner.class )
public class AppLovinTest
{
	/** init_applovin initialises the SDK once. */
	@Test
	public void init_applovin_initialises_the_sdk_once()
	{
		// Robolectric keeps static fields between tests, so the flag is reset here to make the
		// first call count as the first.
		ReflectionHelpers.setStaticField( GCAppLovinAndroid.class, "s_initialized", false );
		TestSupport.start_player();
		GCAppLovinAndroid.init_applovin();
		GCAppLovinAndroid.init_applovin();
		assertEquals( Arrays.asList( "initialize com.drarotra" ), TestSupport.logs( "AppLovinSdk" ) );
	}
}
