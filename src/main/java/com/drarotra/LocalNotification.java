package com.drarotra;

import android.util.Log;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Notification data that round-trips through JSON. equals and hashCode use fireDate and the three
 * text fields only; userInfo is ignored.
 */
public class LocalNotification {
	
	public long fireDate;
	public String tickerText;
	public String alertTitle;
	public String alertBody;
	
	public Hashtable<String, Object> userInfo = null;
	
	// initializes the fields with default values
	public LocalNotification()
	{
		
	}
	
	// initializes the fields with values parsed from the json string
	public LocalNotification(JSONObject jsonObject)
		throws Exception
	{
		// fireDate and the three text fields are required. If one is missing, the failure is
		// logged and thrown to the caller. userInfo is optional.
		try
		{
			fireDate = jsonObject.getLong("fireDate");
			tickerText = jsonObject.getString("tickerText");
			alertTitle = jsonObject.getString("alertTitle");
			alertBody = jsonObject.getString("alertBody");
			
			JSONObject hashObject = jsonObject.optJSONObject("userInfo");
			if(hashObject != null)
			{
				userInfo = new Hashtable<String, Object>();
				
				Iterator<?> itr = hashObject.keys();
				while(itr.hasNext())
				{
					String key = (String)itr.next();
					userInfo.put(key, hashObject.get(key));
				}
			}
		}
		catch(Exception e)
		{
			Log.i("DraroTra", "error creating LocalNotification: " + e.getMessage());
			throw e;
		}
	}
	
	// initializes the fields with values parsed from the json string
	public LocalNotification(String jsonNotification)
		throws Exception
	{
		this(new JSONObject(jsonNotification));
	}
	
	@Override
	public boolean equals(Object obj)
	{
		boolean equal = false;
		if(obj != null)
		{
			if(obj == this)
			{
	            equal = true;
			}
			else
			{
				if(obj.getClass() == this.getClass())
				{
					LocalNotification notification = (LocalNotification)obj;
					// Null text fields, as the default constructor leaves them, compare equal.
					if(fireDate == notification.fireDate &&
						Objects.equals(tickerText, notification.tickerText) &&
						Objects.equals(alertTitle, notification.alertTitle) &&
						Objects.equals(alertBody, notification.alertBody))
					{
						equal = true;
					}
				}
			}
		}
		
		return equal;
	}
	
	@Override
	public int hashCode()
	{
		// cast to an int will lose some data
		int hash = (int)fireDate;
		// The hash is also used as the alarm request code and as the key for finding stored
		// entries. For example, fireDate 4294967297 (2^32 + 1) truncates to 1, the same as
		// fireDate 1.
		// A null text field adds 0.
		hash += Objects.hashCode(tickerText);
		hash += Objects.hashCode(alertTitle);
		hash += Objects.hashCode(alertBody);
		
		return hash;
	}
	
	// generates a json string using the fields in this object
	public String toJson()
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("fireDate", fireDate);
			jsonObject.put("tickerText", tickerText);
			jsonObject.put("alertTitle", alertTitle);
			jsonObject.put("alertBody", alertBody);
			
			if(userInfo != null)
			{
				JSONObject hashObject = new JSONObject();
				for(Enumeration<String> e = userInfo.keys(); e.hasMoreElements();)
				{
					String key = e.nextElement();
					// userInfo values are put as they are, so they must be types JSONObject can
					// serialize.
					hashObject.put(key, userInfo.get(key));
				}
				jsonObject.put("userInfo", hashObject);
			}
		}
		catch(Exception e)
		{
			Log.i("DraroTra", "error converting LocalNotification to JSON: " + e.getMessage());
		}
		
		return jsonObject.toString();
	}
	
}
