/*
 * Fetches the app the promo server currently features, then its icon, and hands the result to the
 * delegate. requestApp calls getFeaturedAppInfo, which posts a get_featured request on a new
 * thread. On that same thread, onGetFeaturedAppInfoDone builds a FeaturedApp and posts a
 * get_graphics request. onGetIconInfoDone then downloads the icon or reads the cached file before
 * calling onGetFeaturedAppDone. The featuredApp field is shared across these steps and is what the
 * delegate receives on success and on most failures. Every delegate callback except
 * onGetFeaturedAppException runs on the background thread.
 */
package com.drarotra.crosspromo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;

import org.json.JSONObject;

public class CrossPromoFeaturedApp 
{
	//----------------------------------------------------
	private FeaturedApp featuredApp = null;
	
	private ICrossPromoEvents delegate = null;
	
	//----------------------------------------------------
	public CrossPromoFeaturedApp( ICrossPromoEvents aDelegate)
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
	public void requestApp() 
	{
		// Only exceptions raised on the calling thread reach onGetFeaturedAppException, that is,
		// those thrown while building the request or starting the thread. Results from the worker
		// thread come back through the other callbacks.
		try
		{
			this.getFeaturedAppInfo();
		}
		catch (Exception e) 
		{
		    this.delegate.onGetFeaturedAppException( e );
		}
	}
	
	//----------------------------------------------------
    public void getFeaturedAppInfo() 
    {
    	GCLog.i( "CrossPromoFeaturedApp->getFeaturedAppInfoAsThread");
    	
    	//----------------------------
    	// REQUEST INFO 
    	Hashtable<String, String> params = new Hashtable<String, String>();
    	
		String func = "get_featured";
		params.put("Auth",  this.hasher.get_hash( CrossPromoManager.getInstance().deviceID,  CrossPromoManager.getInstance().appID, func) );
		params.put("Act",   func );
		params.put("UDID",  CrossPromoManager.getInstance().deviceID);
		params.put("AppID", CrossPromoManager.getInstance().appID);
		
		// NewAppID is sent empty for this action.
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
					  onGetFeaturedAppInfoDone( responseFeature );
				  }
				  else
				  {
					  onGetFeaturedAppFailed( "NULL" );
				  }
			  } 
	       });
	   thread.start();
	}
    
	//----------------------------------------------------
    private void onGetFeaturedAppInfoDone(String  aServerResponse) 
    {
    	GCLog.i("CrossPromoFeaturedApp->onGetFeaturedAppInfoDone  "+ aServerResponse);
    	
        //----------------------------------------------------
    	//get_featured response		
	    this.featuredApp = 	new FeaturedApp( aServerResponse );
	    
	    //----------------------------------------------------
	    if (this.featuredApp.isValid)
	    {
	    	//-------------------------------------------
	    	// get icon
	    	GCLog.i( "CrossPromoFeaturedApp->requestIcon -> Getting requestIcon" );
	    	
			//-------------------------------------------
			// REQUEST INFO
	    	Hashtable<String, String> params = new Hashtable<String, String>();
	    	
			String func = "get_graphics";
			// For get_graphics, both the Auth value and AppID use the featured app's ID rather
			// than this app's ID.
			params.put("Auth",  this.hasher.get_hash( CrossPromoManager.getInstance().deviceID,  this.featuredApp.featuredID, func) );
			params.put("Act",   func );
			params.put("UDID",  CrossPromoManager.getInstance().deviceID );
			params.put("AppID", this.featuredApp.featuredID );
			params.put("NewAppID", "");
			
			//-------------------------------------------
			// CONNECT
			GCURLConnection conn =  new GCURLConnection();
			// This post runs synchronously on the worker thread that getFeaturedAppInfo already
			// started, so no second thread is created.
			String response = conn.connectToURLWithPost( "https://promo-api.example/", params);
			
			if (response != null)
			{
				onGetIconInfoDone( response );
			}
			else
			{
				delegate.onGetFeaturedAppFailed( this.featuredApp );
			}
	    }
	    else
	    {
	    	delegate.onGetFeaturedAppFailed( this.featuredApp );
	    }
	    
    }

	//----------------------------------------------------
    private void onGetFeaturedAppFailed(String aServerResponse) 
    {  		 
    	// Unlike the other failure paths, this one hands the delegate null instead of the
    	// featuredApp field, so the delegate has to accept null here.
    	this.delegate.onGetFeaturedAppFailed( null );
    }

	//----------------------------------------------------
    private void onGetIconInfoDone(String aServerResponse) 
    {  
    	GCLog.i( "CrossPromoFeaturedApp->onGetIconInfoDone -> "+aServerResponse );
    	
		try
		{
			GCLog.i( "CrossPromoFeaturedApp->onGetIconInfoDone -> 1" );
			
			boolean needToDownload = true;
			
			JSONObject jObject = new JSONObject( aServerResponse );
			
			GCLog.i( "CrossPromoFeaturedApp->onGetIconInfoDone -> 2" );
			
			//-------------------------------------------
			int status 	= jObject.getInt("status");
        	if (status==1)
        	{
        		GCLog.i( "CrossPromoFeaturedApp->onGetIconInfoDone -> 3" );
        		
        		//-------------------
        		// Don't download if the stamp is the same as the cached one
				GCLog.i( " this.featuredApp.featuredIconStamp -> "+this.featuredApp.featuredIconStamp );
				GCLog.i( "                  featuredIconStamp -> "+CrossPromoManager.getInstance().featuredAppIconStamp );
				
				// The manager's cached stamp must be non-null; a null stamp throws here and the
				// catch below reports failure. For example, cached "A" with new "A" skips the
				// download, while cached "A" with new "B" downloads.
				if ( CrossPromoManager.getInstance().featuredAppIconStamp.equals( this.featuredApp.featuredIconStamp ) )
				{
					// use cache
					needToDownload = false;
				}
				
				GCLog.i( "CrossPromoFeaturedApp->onGetIconInfoDone -> 3.5" );
				
				// An empty stamp from the server also skips the download, so the cached file is
				// shown no matter what the cached stamp is.
				if (this.featuredApp.featuredIconStamp.length()==0)
				{
					needToDownload = false;
				}
				
				GCLog.i( " this.featuredApp.featuredIconStamp1 -> "+this.featuredApp.featuredIconStamp );
				GCLog.i( "                  featuredIconStamp1 -> "+CrossPromoManager.getInstance().featuredAppIconStamp );
				
				//-------------------
				// DOWNLOAD 
				GCLog.i( "CrossPromoFeaturedApp->onGetIconInfoDone -> 4" );
				
				Bitmap icon = null;
				
				if (needToDownload)
				{
					GCLog.i( "CrossPromoFeaturedApp->onGetIconInfoDone -> NEED TO DOWNLOAD " );
					
					// The icon's relative path is read from the "Icon" field of the object under
					// key "0" and appended to the server base URL.
					JSONObject jPayload = jObject.getJSONObject("0");
					
					//------------------
					// DOWNLOAD 
					URL url = new URL( "https://promo-api.example/"+jPayload.getString("Icon") );
				   	InputStream input = url.openConnection().getInputStream();
				   	
				   	icon = BitmapFactory.decodeStream(input);
				   	input.close();
				   	
				   	//------------------
				   	// CACHE
				   	CrossPromoManager.getInstance().cacheIcon( icon, this.featuredApp.featuredIconStamp );
				}
				else
				{
					GCLog.i( "CrossPromoFeaturedApp->onGetIconInfoDone -> CACHE " );
					
					// The cache branch reads featured_app_icon.png from the app's private files
					// through the manager's context. If that file is absent, openFileInput throws
					// FileNotFoundException and the catch reports failure.
					FileInputStream fin = CrossPromoManager.getInstance().context.openFileInput( "featured_app_icon.png" );
					icon = BitmapFactory.decodeStream(fin);
					fin.close();
					
				}
				
				this.featuredApp.featuredIcon = icon;
				this.delegate.onGetFeaturedAppDone( this.featuredApp );
			}
			else
			{
				this.delegate.onGetFeaturedAppFailed( this.featuredApp );
			}
		    
        } 
        catch (Exception e1)
        { 
        	// Any exception ends here, whether from the network, JSON parsing or a file. The
        	// delegate then gets onGetFeaturedAppFailed with the partly filled featuredApp.
        	GCLog.i("onGetIconInfoDone Exception -> "+e1.getMessage() );
        	this.delegate.onGetFeaturedAppFailed( this.featuredApp );
        } 
    }

}
