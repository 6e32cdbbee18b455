/*
 * Asks the promo server for this device's reward points in the app and reports them through the
 * delegate. request posts the get_rewards action with IDs from the CrossPromoManager singleton on
 * a new thread. onGetRewardDone parses the reply on that thread, so delegate callbacks run there
 * too. Points are passed on as a string, and the delegate does any numeric conversion.
 */
package com.drarotra.crosspromo;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class CrossPromoGetReward 
{
	//----------------------------------------------------
	private ICrossPromoEvents delegate = null;

	//----------------------------------------------------
	public CrossPromoGetReward(ICrossPromoEvents aDelegate )
    {
		this.delegate = aDelegate;
		this.hasher = new GCCrypt();
    }

	//----------------------------------------------------
	private GCCrypt hasher;
	
	//----------------------------------------------------
	//----------------------------------------------------
	//----------------------------------------------------
	
	//----------------------------------------------------
    public void request() 
    {
    	GCLog.i( "CrossPromoGetReward->requestAsThread");
    	
    	//----------------------------
    	// REQUEST INFO 
    	Hashtable<String, String> params = new Hashtable<String, String>();
    	
		String func = "get_rewards";
		params.put("Auth",  this.hasher.get_hash( CrossPromoManager.getInstance().deviceID,  CrossPromoManager.getInstance().appID, func) );
		params.put("Act",   func );
		params.put("UDID",  CrossPromoManager.getInstance().deviceID);
		params.put("AppID", CrossPromoManager.getInstance().appID);
		params.put("NewAppID", "");
		
		//----------------------------
		// THREAD
		final GCURLConnection conn =  new GCURLConnection();
		
		Thread thread = new Thread(new Runnable() 
	       { 
			   public void run() 
			   { 
				  String responseFeature = conn.connectToURLWithPost("https://promo-api.example/", params);
				  if ( responseFeature != null)
				  {
					  onGetRewardDone( responseFeature );
				  }
				  else
				  {
					  onGetRewardFailed( "NULL" );
				  }
			  } 
	       });
	   thread.start();
	}
    
	//----------------------------------------------------
    private void onGetRewardDone(String  aServerResponse) 
    {
    	GCLog.i("CrossPromoGetReward->onGetRewardsDone "+ aServerResponse);
    	
    	boolean goodStatus = false;
		// onGetRewardDone on the delegate is only reached after p_points has replaced this value.
		String  points = "0";
		
    	try
    	{
    		JSONObject jObject = new JSONObject( aServerResponse );
	    
	    	//----------------------------------------------------
			int status 	= jObject.getInt("status");
	    	if (status==1)
	    	{
	    		goodStatus = true;
	    		
				// Points live in the object under key "0". For example,
				// {"status":1,"0":{"p_points":"25"}} yields "25". A status-1 reply without that
				// object throws, and the catch sets goodStatus back to false.
				JSONObject jPayload = jObject.getJSONObject("0");
				points  = jPayload.getString("p_points");
	    	}
	    	else
	    	{
	    		goodStatus = false;
	    	}
        } 
        catch (JSONException e1)
        { 
        	goodStatus = false;
        } 
	    
	    if (goodStatus)
	    {
	    	this.delegate.onGetRewardDone( points );
	    }
	    else
	    {
	    	// Failure passes the raw reply so the delegate can see what the server sent. A missing
	    	// reply arrives as the string "NULL" instead.
	    	this.delegate.onGetRewardFailed( aServerResponse );
	    }
    }

	//----------------------------------------------------
    private void onGetRewardFailed(String aServerResponse) 
    {  		 
    	this.delegate.onGetRewardFailed( aServerResponse );
    }
}
