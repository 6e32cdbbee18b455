/*
 * Drives LocalNotificationsPlugin with JSON built by notification() and checks three results
 * through Robolectric shadows: the notifications.dat file in the app's files directory, the alarms
 * held by the AlarmManager shadow, and the notifications posted to the NotificationManager shadow.
 * set_up starts a fresh player before each test, so the plugin's cached activity, context and
 * alarm manager point at the new one. It then takes one timestamp an hour ahead and one an hour
 * back. Alarms are fired by handing their saved intent straight to NotificationAlarmReceiver or,
 * after a reboot, to SharedBroadcastReceiver.
 */
package com.drarotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** Local notifications scheduled, fired, cancelled, cleared and rescheduled after a reboot. */
@RunWith( RobolectricTestRunner.class )
public class LocalNotificationsTest
{
	/**
	 * One hour in milliseconds, the gap between now and both the future and the past fire dates.
	 */
	private static final long HOUR = 3600000L;

	private Context m_context;
	private LocalNotificationsPlugin m_plugin;
	private long m_future;
	private long m_past;

	@Before
	public void set_up()
	{
		TestSupport.start_player();
		m_context = RuntimeEnvironment.getApplication();
		m_plugin = LocalNotificationsPlugin.instance();
		// Both timestamps are taken in set_up, so each test sees fire dates one hour either side
		// of its own start.
		m_future = System.currentTimeMillis() + HOUR;
		m_past = System.currentTimeMillis() - HOUR;
	}

	private static String notification( long fire_date, String title )
	{
		// For title Tea and fire_date 1000 this gives {"fireDate":1000,"tickerText":"Ticker
		// Tea","alertTitle":"Tea","alertBody":"Body Tea"}, so each field can be told apart in the
		// posted notification.
		return "{\"fireDate\":" + fire_date + ",\"tickerText\":\"Ticker " + title + "\",\"alertTitle\":\"" + title + "\",\"alertBody\":\"Body " + title + "\"}";
	}

	private String stored() throws Exception
	{
		File file = new File( m_context.getFilesDir(), "notifications.dat" );
		// An absent file reads as an empty string, so contains checks fail instead of throwing
		// before anything has been stored.
		return file.exists() ? new String( Files.readAllBytes( file.toPath() ) ) : "";
	}

	private ShadowAlarmManager alarms()
	{
		return shadowOf( (AlarmManager)m_context.getSystemService( Context.ALARM_SERVICE ) );
	}

	private ShadowNotificationManager tray()
	{
		return shadowOf( (NotificationManager)m_context.getSystemService( Context.NOTIFICATION_SERVICE ) );
	}

	/** Schedule stores the entry and sets an RTC_WAKEUP alarm at fireDate for the alarm receiver. */
	@Test
	public void schedule_stores_and_sets_the_alarm() throws Exception
	{
		// Only the exact substring "alertTitle":"Milk", is removed, which leaves otherwise valid
		// JSON, so a missing file entry and a missing alarm can only come from the absent title.
		m_plugin.scheduleLocalNotification( notification( m_future, "Milk" ).replace( "\"alertTitle\":\"Milk\",", "" ) ); // no title: refused
		assertFalse( stored().contains( "Milk" ) );
		assertNull( alarms().getNextScheduledAlarm() );
		// Equality and hashing must also hold for empty LocalNotification objects, and the hash
		// must be exactly 0.
		assertTrue( new LocalNotification().equals( new LocalNotification() ) );
		assertEquals( 0, new LocalNotification().hashCode() );

		m_plugin.scheduleLocalNotification( notification( m_future, "Tea" ) );

		assertTrue( stored().contains( "Tea" ) );
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertEquals( AlarmManager.RTC_WAKEUP, alarm.type );
		assertEquals( m_future, alarm.triggerAtTime );
		// The class name of the receiver the alarm targets is read from the intent saved in the
		// PendingIntent shadow.
		assertEquals( NotificationAlarmReceiver.class.getName(), shadowOf( alarm.operation ).getSavedIntent().getComponent().getClassName() );
	}

	/** The fired alarm posts the stored notification opening the launcher; an unknown hash posts nothing. */
	@Test
	public void fired_alarm_posts_the_notification() throws Exception
	{
		m_plugin.scheduleLocalNotification( notification( m_future, "Tea" ) );
		// This is the intent the system would deliver when the alarm fires, so the test replays it
		// directly.
		Intent fired = shadowOf( alarms().getNextScheduledAlarm().operation ).getSavedIntent();

		// A copy carrying hashCode 12345 must match no stored entry, so the tray stays empty, and
		// the original intent is left unchanged for the next call.
		new NotificationAlarmReceiver().onReceive( m_context, new Intent( fired ).putExtra( "hashCode", 12345 ) );
		assertEquals( 0, tray().size() );

		new NotificationAlarmReceiver().onReceive( m_context, fired );
		Notification posted = tray().getAllNotifications().get( 0 );
		assertEquals( "Ticker Tea", posted.tickerText.toString() );
		assertEquals( "Tea", shadowOf( posted ).getContentTitle().toString() );
		assertEquals( "Body Tea", shadowOf( posted ).getContentText().toString() );
		// Tapping the notification must open GCStartupActivity, the launcher, not the player
		// directly.
		assertEquals( GCStartupActivity.class.getName(), shadowOf( posted.contentIntent ).getSavedIntent().getComponent().getClassName() );
	}

	/** Cancel one and cancel all cancel the alarms and remove the entries. */
	@Test
	public void cancel_removes_alarm_and_entry() throws Exception
	{
		m_plugin.scheduleLocalNotification( notification( m_future, "Tea" ) );
		m_plugin.scheduleLocalNotification( notification( m_future + HOUR, "Cake" ) );

		// Cancelling takes the same JSON as scheduling, and only the matching Tea entry and its
		// alarm go. Cake's alarm at m_future + HOUR is left.
		m_plugin.cancelLocalNotification( notification( m_future, "Tea" ) );
		assertEquals( 1, alarms().getScheduledAlarms().size() );
		assertEquals( m_future + HOUR, alarms().peekNextScheduledAlarm().triggerAtTime );
		assertFalse( stored().contains( "Tea" ) );
		assertTrue( stored().contains( "Cake" ) );

		m_plugin.cancelAllLocalNotifications();
		assertEquals( 0, alarms().getScheduledAlarms().size() );
		assertFalse( stored().contains( "Cake" ) );
	}

	/** Clear empties the tray and drops past entries; the received list holds past ones; no file gives none. */
	@Test
	public void clear_drops_past_entries_and_lists_received() throws Exception
	{
		// With no notifications file yet, the received list is empty, and clearing must not throw.
		assertEquals( 0, m_plugin.getAllRecievedLocalNotifications().length );
		m_plugin.clearLocalNotifications();

		m_plugin.scheduleLocalNotification( notification( m_past, "Tea" ) );
		m_plugin.scheduleLocalNotification( notification( m_future, "Cake" ) );
		// Exactly one scheduled alarm is fired, so exactly one notification reaches the tray.
		new NotificationAlarmReceiver().onReceive( m_context, shadowOf( alarms().peekNextScheduledAlarm().operation ).getSavedIntent() );
		assertEquals( 1, tray().size() );

		// Received means the fire date has already passed: Tea, an hour back, is listed, and Cake,
		// an hour ahead, is not.
		List<String> received = Arrays.asList( m_plugin.getAllRecievedLocalNotifications() );
		assertEquals( 1, received.size() );
		assertTrue( received.get( 0 ).contains( "\"alertTitle\":\"Tea\"" ) );

		// Clearing empties the tray and deletes past entries from the file, so Tea goes, Cake
		// stays, and the received list drops to zero.
		m_plugin.clearLocalNotifications();
		assertEquals( 0, tray().size() );
		assertFalse( stored().contains( "Tea" ) );
		assertTrue( stored().contains( "Cake" ) );
		assertEquals( 0, m_plugin.getAllRecievedLocalNotifications().length );
	}

	/** BOOT_COMPLETED through SharedBroadcastReceiver sets the future alarms again, not the past ones. */
	@Test
	public void boot_reschedules_future_alarms() throws Exception
	{
		m_plugin.scheduleLocalNotification( notification( m_past, "Tea" ) );
		m_plugin.scheduleLocalNotification( notification( m_future, "Cake" ) );
		AlarmManager alarm_manager = (AlarmManager)m_context.getSystemService( Context.ALARM_SERVICE );
		// Every alarm is cancelled by its PendingIntent, as a reboot would lose them, while the
		// stored file keeps both entries.
		for( ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms() )
		{
			alarm_manager.cancel( alarm.operation );
		}
		assertEquals( 0, alarms().getScheduledAlarms().size() );

		// The boot broadcast must reload the file and set alarms only for entries still in the
		// future: Cake at m_future, not Tea at m_past.
		new SharedBroadcastReceiver().onReceive( m_context, new Intent( Intent.ACTION_BOOT_COMPLETED ) );

		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
		assertEquals( 1, scheduled.size() );
		assertEquals( m_future, scheduled.get( 0 ).triggerAtTime );
	}
}
