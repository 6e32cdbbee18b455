/*
 * Checks that analytics events reach Flurry and AppsFlyer, read back from each SDK's log tag.
 */
package com.drarotra;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Analytics events reach Flurry and AppsFlyer. */
@RunWith( RobolectricTestRunner.class )
public class AnalyticsTest
{
	/** log_event and log_event_with_params reach Flurry; AppsFlyer tracks after initialize only, null value as "". */
	@Test
	public void events_reach_flurry_and_appsflyer()
	{
		TestSupport.start_player();
		// Resets AppsFlyer to uninitialised, so the early track_event before initialize is
		// dropped.
		ReflectionHelpers.setStaticField( GCAppsFlyer.class, "s_initialized", false );
		ShadowLog.clear();
		Analytics.log_event( "level_up" );
		Analytics.log_event_with_params( "purchase", "{\"item\":\"sword\",\"price\":\"3\"}" );
		Analytics.log_event_with_params( "empty", "{}" );
		GCAppsFlyer.track_event( "early", "1" );
		GCAppsFlyer.initialize( "dev_key", "user7" );
		GCAppsFlyer.track_event( "buy", null );
		GCAppsFlyer.track_event( null, "4" );
		// The params JSON is logged as a map, and an empty object logs as {}.
		assertEquals( asList( "event level_up", "event purchase {item=sword, price=3}", "event empty {}" ), TestSupport.logs( "Flurry" ) );
		// A null value logs as an empty string, hence the two spaces, and a null event name logs
		// nothing.
		assertEquals( asList( "tracking key dev_key user user7", "event buy value  key dev_key user user7" ), TestSupport.logs( "AppsFlyer" ) );
	}
}
