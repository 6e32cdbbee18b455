/*
 * Parses a get_featured server response into the featured app's ID, icon stamp and description;
 * featuredIcon is not set here.
 */
package com.drarotra.crosspromo;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class FeaturedApp 
{
	//----------------------------------------------------
	public boolean isValid = false;
	public String featuredID = "";
	public String featuredIconStamp = "";
	public String description = "";
	public Bitmap featuredIcon = null;
	
	//----------------------------------------------------
	// get_featured response: {"status":1,"0":{"AppID":..,"IconStamp":..,"Description":..}}
	public FeaturedApp(String aServerResponse)
	{
		try
		{
			JSONObject jObject = new JSONObject( aServerResponse );
			if (jObject.getInt("status") == 1)
			{
				JSONObject jPayload = jObject.getJSONObject("0");
				this.featuredID = jPayload.getString("AppID");
				this.featuredIconStamp = jPayload.getString("IconStamp");
				this.description = jPayload.getString("Description");
				// Set last, so isValid is true only when status is 1 and all three keys parsed; a
				// missing key or bad JSON leaves it false, though fields read before the failure
				// keep their values.
				this.isValid = true;
			}
		}
		catch (JSONException e)
		{
			GCLog.i( "FeaturedApp->JSONException " + e.getMessage() );
		}
	}
}
