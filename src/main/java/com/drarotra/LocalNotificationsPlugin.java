/*
 * Schedules, cancels and lists local notifications for a Unity app by pairing AlarmManager alarms
 * with a JSON array kept in the private file notifications.dat. instance() has to run first: it
 * finds UnityPlayer.currentActivity by reflection, and the lazy getActivity, getContext and
 * getAlarmManager getters depend on that lookup and cache their results in static fields. Each
 * operation reads the whole file and parses every element into a LocalNotification; when it
 * changes the set, it rewrites the whole file. An alarm is identified by its notification's
 * hashCode, which serves as both the PendingIntent request code and the intent's hashCode extra,
 * so scheduling, cancelling and rescheduling must build that intent the same way.
 */
package com.drarotra;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LocalNotificationsPlugin {
	
	// singleton instance of this class
	private static LocalNotificationsPlugin _instance;
	
	// instance of the current unity activity, used to get the alarm manager
	private static Activity _activity;
	
	// class representing the UnityPlayer class
	private static Class<?> _unityPlayerClass;
	
	// field used to get the current activity from the UnityPlayer class
	private static Field _unityPlayerActivityField;
	
	// instance of the alarm manager
	private static AlarmManager _alarmManager;
	
	// app context, for storing and retrieving notification on the file system
	private static Context _context;
	
	// name of the file where notification data is stored
	private static final String _storageFileName = "notifications.dat";
	
	/************************************************************************************************
	 * static helper methods
	 ***********************************************************************************************/
	
	//***********************************************************************************************
	public static void addNotificationToFile(LocalNotification notification)
	{		
		// Starts empty, so when the file does not exist yet, the write below creates it holding
		// only the new notification.
		LinkedList<LocalNotification> notificationList = new LinkedList<LocalNotification>();
		try
		{
			FileInputStream fis = getContext().openFileInput(_storageFileName);
			BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
			
			String line;
			String input = "";
			// Lines are joined without separators, which loses nothing because the array is
			// written back as one compact line.
			while((line = reader.readLine()) != null)
			{
				input += line;
			}
			
			reader.close();
			fis.close();
			
			JSONArray jsonArray = new JSONArray();
			// An empty file counts as an empty array. Otherwise the top-level value is cast to
			// JSONArray, and any other content throws and is logged by the catch below.
			if(input.length() > 0)
			{
				jsonArray = (JSONArray) new JSONTokener(input).nextValue();
			}
			
			for(int i=0; i < jsonArray.length(); i++)
			{
				// Each element goes through the LocalNotification string constructor, which throws
				// for entries missing fireDate or any of the three text fields.
				notificationList.add(new LocalNotification(jsonArray.getString(i)));
			}
		}
		catch(FileNotFoundException e)
		{
			Log.i("DraroTra", "notifications.dat not found: " + e.getMessage());
		}
		catch (Exception e)
		{
			Log.i("DraroTra", "error adding notification to file: " + e.getMessage());
		}
		
		// write the updated info into the file
		try
		{
			// contains uses LocalNotification.equals, which compares fireDate and the three text
			// fields but not userInfo. When a duplicate is found, the file is not written at all.
			if(!notificationList.contains(notification))
			{
				notificationList.add(notification);
				
				JSONArray jsonArray = new JSONArray();
				for(int i=0; i < notificationList.size(); i++)
				{
					// Elements are stored as the JSON text strings from toJson, which is why
					// readers fetch them with getString and parse them again.
					jsonArray.put(notificationList.get(i).toJson());
				}
				
				// MODE_PRIVATE replaces the file's contents, so the full list of old entries plus
				// the new one is written each time.
				FileOutputStream fos = getContext().openFileOutput(_storageFileName, Context.MODE_PRIVATE);
				fos.write(jsonArray.toString().getBytes());
				fos.close();
			}
		}
		catch (Exception e)
		{
			Log.i("DraroTra", "error adding notification to file: " + e.getMessage());
		}
	}
	
	//************************************************************************************************
	private static Activity getActivity()
	{
		// The activity is looked up only until a non-null value is found, then kept. If instance()
		// never ran or its reflection lookup failed, the field is null and this returns null.
		if(_activity == null && _unityPlayerActivityField != null)
		{
			try
			{
				// currentActivity is a static field, and Field.get ignores its argument for static
				// fields, so passing the class object works.
				_activity = (Activity)_unityPlayerActivityField.get(_unityPlayerClass);
			}
			catch (Exception e)
			{
				Log.i("DraroTra", "error getting currentActivity: " + e.getMessage());
			}
		}
		
		return _activity;
	}
	
	//************************************************************************************************
	private static AlarmManager getAlarmManager()
	{
		if(_alarmManager == null)
		{
			try
			{
				// Cached after the first successful lookup. If getContext returns null, the
				// resulting exception is caught and logged, null is returned, and callers then
				// fail inside their own try blocks.
				_alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
			}
			catch (Exception e)
			{
				Log.i("DraroTra", "error getting alarmManager: " + e.getMessage());
			}
		}

		return _alarmManager;
	}
	
	//************************************************************************************************
	private static Context getContext()
	{
		if(_context == null)
		{
			try
			{
				// Caches the application context rather than the activity, so the value can
				// outlive the activity. A null activity throws here and leaves _context null, so
				// the next call tries again.
				_context = getActivity().getApplicationContext();
			}
			catch (Exception e)
			{
				Log.i("DraroTra", "error getting applicationContext: " + e.getMessage());
			}
		}
		
		return _context;
	}
	

	//***********************************************************************************************
	public static LocalNotification getNotificationFromFile(int hashCode, Context context)
	{
		// Takes a Context argument instead of calling getContext, so it does not depend on
		// instance() having found the Unity activity.
		try
		{
			JSONArray jsonArray = new JSONArray();
			FileInputStream fis = context.openFileInput(_storageFileName);
			BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
			
			String line;
			String input = "";
			while((line = reader.readLine()) != null)
			{
				input += line;
			}

			reader.close();
			fis.close();
			
			if(input.length() > 0) jsonArray = (JSONArray) new JSONTokener(input).nextValue();
			
			for(int i=0; i < jsonArray.length(); i++)
			{
				LocalNotification notification = new LocalNotification(jsonArray.getString(i));
				// Returns the first entry in file order whose hashCode matches. It returns null
				// when nothing matches, the file is missing or parsing fails.
				if(notification.hashCode() == hashCode) return notification;
			}
		}
		catch(FileNotFoundException e)
		{
			Log.i("DraroTra", "notifications.dat not found: " + e.getMessage());
		}
		catch (Exception e)
		{
			Log.i("DraroTra", "error getting notification from file:  " + e.getMessage());
		}
		
		return null;
	}
	
	
	/************************************************************************************************
	 * public static methods
	 ***********************************************************************************************/
	
	// returns the singleton instance of the class
	public static LocalNotificationsPlugin instance()
	{
		// The reflection lookup runs only on the first call. Failures are just logged and leave
		// the fields null, so getActivity later returns null.
		if(_instance == null)
		{
			try
			{
				_unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
				_unityPlayerActivityField = _unityPlayerClass.getField("currentActivity");
			}
			catch (ClassNotFoundException e)
			{
				Log.i("DraroTra", "could not find UnityPlayer class: " + e.getMessage());
			}
			catch (NoSuchFieldException e)
			{
				Log.i("DraroTra", "could not find currentActivity field: " + e.getMessage());
			}
			catch (Exception e)
			{
				Log.i("DraroTra", "unkown exception occurred locating getActivity(): " + e.getMessage());
			}
			
			// The instance is created even when the lookup failed, so later calls skip the lookup
			// and it is never retried.
			_instance = new LocalNotificationsPlugin();
		}
		
		return _instance;
	}
	
	//*********************************************************************************************
	public static void removeNotificationFromFile(LocalNotification notification)
	{
		// Collects the entries to keep. A missing file is logged and no file is created.
		LinkedList<LocalNotification> notificationList = new LinkedList<LocalNotification>();
		
		try
		{
			FileInputStream fis = getContext().openFileInput(_storageFileName);
			BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
			
			String line;
			String input = "";
			while((line = reader.readLine()) != null)
			{
				input += line;
			}
			
			reader.close();
			fis.close();
			
			JSONArray jsonArray = new JSONArray();
			if(input.length() > 0) jsonArray = (JSONArray) new JSONTokener(input).nextValue();
			
			for(int i=0; i < jsonArray.length(); i++)
			{
				LocalNotification data = new LocalNotification(jsonArray.getString(i));
				// Every stored entry equal to the argument is dropped, not only the first, and
				// equality ignores userInfo.
				if(!data.equals(notification)) notificationList.add(new LocalNotification(jsonArray.getString(i)));
			}
			
			jsonArray = new JSONArray();
			for(int i=0; i < notificationList.size(); i++)
			{
				// Here elements are written as JSON objects rather than as the strings
				// addNotificationToFile stores; every reader fetches elements with getString
				// before parsing.
				jsonArray.put(new JSONObject(notificationList.get(i).toJson()));
			}
			
			// The file is rewritten even when nothing was removed.
			FileOutputStream fos = getContext().openFileOutput(_storageFileName, Context.MODE_PRIVATE);
			fos.write(jsonArray.toString().getBytes());
			fos.close();
		}
		catch(FileNotFoundException e)
		{
			Log.i("DraroTra", "notifications.dat not found: " + e.getMessage());
		}
		catch (Exception e)
		{
			Log.i("DraroTra", "error removing notification from file: " + e.getMessage());
		}
	}
	
	/*************************************************************************************************
	 * public instance methods
	 ************************************************************************************************/
	
	//*********************************************************************************************
	public void cancelAllLocalNotifications()
	{
		JSONArray jsonArray = new JSONArray();
		
		try
		{
			FileInputStream fis = getContext().openFileInput(_storageFileName);
			BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
			
			String line = "";
			String input = "";
			while((line = reader.readLine()) != null)
			{
				input += line;
			}

			reader.close();
			fis.close();
			
			if(input.length() > 0) jsonArray = (JSONArray) new JSONTokener(input).nextValue();
			
			for(int i=0; i < jsonArray.length(); i++)
			{
				// Each cancel rewrites the file through removeNotificationFromFile, but the loop
				// keeps walking the array read above, so every entry present at the start gets
				// cancelled.
				cancelLocalNotification(jsonArray.getString(i));
			}
		}
		catch(FileNotFoundException e)
		{
			Log.i("DraroTra", "notifications.dat not found: " + e.getMessage());
		}
		catch (Exception e)
		{
			Log.i("DraroTra", "error canceling all notifications: " + e.getMessage());
		}
	}
	
	//*********************************************************************************************
	public void cancelLocalNotification(String jsonNotification)
	{
		
		try
		{
			LocalNotification notification = new LocalNotification(jsonNotification);
			
			Context context = getContext();	
			Intent intent = new Intent(context, NotificationAlarmReceiver.class);
			// PendingIntent matching ignores intent extras, so the request code and receiver class
			// identify the alarm; the extra still matches what scheduling sets.
			intent.putExtra("hashCode", notification.hashCode());
			// same request code as used when scheduling, so the matching alarm is found
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notification.hashCode(), intent, PendingIntent.FLAG_ONE_SHOT);
			// The alarm is cancelled before the stored entry is removed. If this throws, the catch
			// skips the removal and the entry stays in the file.
			getAlarmManager().cancel(pendingIntent);
			
			removeNotificationFromFile(notification);
		}
		catch (Exception e)
		{
			Log.i("DraroTra", "error canceling notification: " + e.getMessage());
		}
	}
	
	//*********************************************************************************************
	public void clearLocalNotifications()
	{
		// cancel received notifications
		NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		// This runs before the try, so an exception here, such as one from a null context, reaches
		// the caller and the file is left unchanged.
		notificationManager.cancelAll();
		
		// remove notifications that have already fired
		JSONArray jsonArray = new JSONArray();
		try
		{
			FileInputStream fis = getContext().openFileInput(_storageFileName);
			BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
			
			String line;
			String input = "";
			while((line = reader.readLine()) != null)
			{
				input += line;
			}

			reader.close();
			fis.close();
			
			if(input.length() > 0) jsonArray = (JSONArray) new JSONTokener(input).nextValue();
			
			for(int i=0; i < jsonArray.length(); i++)
			{
				LocalNotification notification = new LocalNotification(jsonArray.getString(i));
				// Only entries whose fireDate is strictly before now are dropped. Entries due in
				// the future keep their alarms and stored data.
				if(notification.fireDate < System.currentTimeMillis())
				{
					// Each removal rereads and rewrites the file, while the loop continues over
					// the array read above.
					removeNotificationFromFile(notification);
				}
			}
		}
		catch(FileNotFoundException e)
		{
			Log.i("DraroTra", "notifications.dat not found: " + e.getMessage());
		}
		catch (Exception e)
		{
			Log.i("DraroTra", "error clearing notifications: " + e.getMessage());
		}
	}
	
	//*********************************************************************************************
	public String [] getAllRecievedLocalNotifications()
	{
		LinkedList<LocalNotification> notificationList = new LinkedList<LocalNotification>();
		
		try
		{
			Context context = getContext();
			JSONArray jsonArray = new JSONArray();
			FileInputStream fis = context.openFileInput(_storageFileName);
			BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
			
			String line;
			String input = "";
			while((line = reader.readLine()) != null)
			{
				input += line;
			}

			reader.close();
			fis.close();
			
			if(input.length() > 0) jsonArray = (JSONArray) new JSONTokener(input).nextValue();
			
			for(int i=0; i < jsonArray.length(); i++)
			{
				LocalNotification notification = new LocalNotification(jsonArray.getString(i));
				// Uses the same past-fireDate test as clearLocalNotifications, so this returns
				// what a clear at the same moment would remove. For example, fireDate 1000 with
				// now at 2000 is included.
				if(notification.fireDate < System.currentTimeMillis())
				{
					notificationList.add(notification);
				}
			}
		}
		catch(FileNotFoundException e)
		{
			Log.i("DraroTra", "notifications.dat not found: " + e.getMessage());
		}
		catch (Exception e)
		{
			Log.i("DraroTra", "error getting all notifications from file:  " + e.getMessage());
		}
		
		// On a missing file the list stays empty, and a zero-length array is returned rather than
		// null.
		String[] notificationArray = new String[notificationList.size()];
		for(int i=0; i < notificationList.size(); i++)
		{
			notificationArray[i] = notificationList.get(i).toJson();
		}
		
		return notificationArray;
	}
	
	//*********************************************************************************************
	public static void recheduleLocalNotifications(Context context)
	{
		// Takes a Context argument instead of using getContext, so it does not depend on
		// instance() having run.
		try
		{
			JSONArray jsonArray = new JSONArray();
			FileInputStream fis = context.openFileInput(_storageFileName);
			BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
			
			String line;
			String input = "";
			while((line = reader.readLine()) != null)
			{
				input += line;
			}

			reader.close();
			fis.close();
			
			if(input.length() > 0) jsonArray = (JSONArray) new JSONTokener(input).nextValue();
			
			for(int i=0; i < jsonArray.length(); i++)
			{
				LocalNotification notification = new LocalNotification(jsonArray.getString(i));
				// Only future entries are re-armed. Past ones stay in the file until they are
				// cleared or cancelled.
				if(notification.fireDate > System.currentTimeMillis())
				{
					Intent intent = new Intent(context, NotificationAlarmReceiver.class);
					intent.putExtra("hashCode", notification.hashCode());
					// The request code and receiver class match scheduleLocalNotification, so
					// cancelLocalNotification can cancel these alarms, and setting one replaces
					// any alarm already held for an equal PendingIntent.
					PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notification.hashCode(), intent, PendingIntent.FLAG_ONE_SHOT);
					AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
					// fireDate is wall-clock milliseconds since the epoch, the same scale as
					// System.currentTimeMillis above, and RTC_WAKEUP wakes the device when it
					// comes due.
					alarmManager.set(AlarmManager.RTC_WAKEUP, notification.fireDate, pendingIntent);
				}
			}
		}
		catch(FileNotFoundException e)
		{
			Log.i("DraroTra", "notifications.dat not found: " + e.getMessage());
		}
		catch (Exception e)
		{
			Log.i("DraroTra", "error rescheduling notifications:  " + e.getMessage());
		}
	}
	
	//**********************************************************************************************
	public void scheduleLocalNotification(String jsonNotification)
	{
		try
		{
			LocalNotification notification = new LocalNotification(jsonNotification);
			
			// store the notification so we can retrieve it when the alarm fires
			addNotificationToFile(notification);
			
			Context context = getContext();	
			Intent intent = new Intent(context, NotificationAlarmReceiver.class);
			intent.putExtra("hashCode", notification.hashCode());
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notification.hashCode(), intent, PendingIntent.FLAG_ONE_SHOT);
			// If fireDate has already passed, AlarmManager fires at once. Scheduling an equal
			// notification again leaves the file unchanged but sets the alarm again, replacing the
			// earlier one that has the same PendingIntent.
			getAlarmManager().set(AlarmManager.RTC_WAKEUP, notification.fireDate, pendingIntent);
		}
		catch (Exception e)
		{
			Log.i("DraroTra", "error scheduling notification: " + e.getMessage());
		}
	}
	
}
