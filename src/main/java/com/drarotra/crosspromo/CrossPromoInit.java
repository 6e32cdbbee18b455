/*
 * Registers the device with the promo server for this app and reports the result. request posts
 * the reg_device action with IDs from the CrossPromoManager singleton on a new thread. onInitDone
 * parses the reply there, so the delegate is called on that background thread. Status 1 gives
 * onInitDone(true) and any other status gives onInitDone(false). A missing or unparsable reply
 * goes to onInitFailed.
 */
package com.drarotra.crosspromo;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class CrossPromoInit 
{
	//----------------------------------------------------
	private ICrossPromoEvents delegate = null;

	//----------------------------------------------------
	public CrossPromoInit(ICrossPromoEvents aDelegate)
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
    	GCLog.i( "CrossPromoInit->requestAsThread");
    	
    	//----------------------------
    	// REQUEST INFO 
    	Hashtable<String, String> params = new Hashtable<String, String>();
    	
		String func = "reg_device";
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
				  String responseFeature = conn.connectToURLWithPost( "https://promo-api.example/", params);
				  if ( responseFeature != null)
				  {
					  onInitDone( responseFeature );
				  }
				  else
				  {
					  onInitFailed( "NULL" );
				  }
			  } 
	       });
	   thread.start();
	}
    
	//----------------------------------------------------
    private void onInitDone(String  aServerResponse) 
    {
    	GCLog.i("CrossPromoInit->onInitDone "+ aServerResponse);
		// tryAgainCount is only logged here and is not changed.
		GCLog.i("CrossPromoInit->onInitDone tryCount => "+Integer.toString( CrossPromoManager.getInstance().tryAgainCount ) );
	    			
    	boolean didInit = false;
    	
		try 
    	{
		    JSONObject jObject = new JSONObject( aServerResponse );
			int status 	= jObject.getInt("status");
	    	if (status==1)
	    	{
	    		didInit = true;
	    	}
	    	else
	    	{
	    		didInit = false;
	    	}
	    	
	    	// A readable reply whose status is not 1 still counts as a completed call. It is
	    	// reported as onInitDone(false), not as a failure.
	    	this.delegate.onInitDone( didInit );
		} 
    	catch (JSONException e) 
    	{
    		// Parse errors reach the delegate as the marker "EXCEPTION", while a missing reply
    		// arrives as "NULL", so the delegate can tell the two apart.
    		onInitFailed("EXCEPTION");
		}
    }

	//----------------------------------------------------
    private void onInitFailed(String aServerResponse) 
    {  		 
    	delegate.onInitFailed( aServerResponse );
    }
}
