/*
 * Reports a reward claim for the currently featured app to the promo server and turns the reply
 * into a delegate callback. request reads the device ID, app ID and featured app ID from the
 * CrossPromoManager singleton and posts them on a new thread. onCreateRewardDone then parses the
 * reply. A status of 1 goes to the delegate's onCreateRewardDone, and anything else goes to
 * onCreateRewardFailed. Both delegate callbacks run on that background thread, not on the caller's
 * thread.
 */
package com.drarotra.crosspromo;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class CrossPromoCreateReward 
{
	//----------------------------------------------------
	private ICrossPromoEvents delegate = null;

	//----------------------------------------------------
	public CrossPromoCreateReward(ICrossPromoEvents aDelegate)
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
    	GCLog.i( "CrossPromoCreateReward->requestAsThread");
    	
    	//----------------------------
    	// REQUEST INFO 
    	Hashtable<String, String> params = new Hashtable<String, String>();
    	
		String func = "create_reward";
		// The Auth value comes from the same device ID, app ID and action name that are sent in
		// the other fields, so all of them must change together.
		params.put("Auth",  this.hasher.get_hash( CrossPromoManager.getInstance().deviceID,  CrossPromoManager.getInstance().appID, func) );
		params.put("Act",   func );
		params.put("UDID",  CrossPromoManager.getInstance().deviceID);
		params.put("AppID", CrossPromoManager.getInstance().appID);
		
		// CrossPromoManager.featuredApp must be set before request is called, because its
		// featuredID is read here on the caller's thread.
		params.put("NewAppID", CrossPromoManager.getInstance().featuredApp.featuredID);
		
		//----------------------------
		// THREAD
		final GCURLConnection conn =  new GCURLConnection();
		
		Thread thread = new Thread(new Runnable() 
	       { 
			   public void run() 
			   { 
				  String responseFeature = conn.connectToURLWithPost( "https://promo-api.example/", params);
				  if ( responseFeature != null)
				  {
					  onCreateRewardDone( responseFeature );
				  }
				  else
				  {
					  // When there is no reply, the literal string "NULL" is sent in place of a
					  // server body.
					  onCreateRewardFailed( "NULL" );
				  }
			  } 
	       });
	   thread.start();
	}
    
	//----------------------------------------------------
    private void onCreateRewardDone(String  aServerResponse) 
    {
    	GCLog.i("CrossPromoCreateReward->onCreateRewardDone "+ aServerResponse);
    	
    	boolean goodStatus = false;
    	try
    	{
		    JSONObject jObject = new JSONObject( aServerResponse );
		    
	    	//----------------------------------------------------
			int status 	= jObject.getInt("status");
	    	// Only status 1 counts as success. For example, status 0 ends in onCreateRewardFailed
	    	// with the raw reply, and so does a reply with no "status" key, because getInt throws
	    	// JSONException.
	    	if (status==1)
	    	{
	    		goodStatus = true;
	    		GCLog.i("CrossPromoCreateReward->onCreateRewardDone "+ "GOOD");
	    	}
	    	else
	    	{
	    		goodStatus  = false;
	    	}
		    
        } 
        catch (JSONException e1)
        { 
        	goodStatus = false;
        	GCLog.i("CrossPromoCreateReward->onCreateRewardDone "+ "BAD");
        } 
	    
	    if (goodStatus)
	    {
	    	delegate.onCreateRewardDone( aServerResponse );
	    }
	    else
	    {
	    	delegate.onCreateRewardFailed( aServerResponse );
	    }
    }

	//----------------------------------------------------
    private void onCreateRewardFailed(String aServerResponse) 
    {  		 
    	delegate.onCreateRewardFailed( aServerResponse );
    }
}
