/*
 * Runs the game's cross-promotion flow through one shared instance. start records the activity,
 * device ID and app ID, restores the cached icon stamp and sends an init request, and the request
 * objects report back through the ICrossPromoEvents methods here. A failed init is retried, and a
 * successful one asks for a featured app unless the player opted out. A returned app opens
 * CrossPromoFeaturedAppView on the UI thread; accepting it requests a reward and opens the store,
 * a permanent skip stores the opt-out, and getRewards forwards earned points to the game. start
 * must run first, since prefs() and the featured-app view read the context it sets.
 */
package com.drarotra.crosspromo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;

import com.drarotra.DeviceUtilities;
import com.drarotra.MarketUtilities;
import com.drarotra.NativeUtilities;

public class CrossPromoManager implements ICrossPromoEvents
{
	//----------------------------------------------------
	private static final String ICON_FILE = "featured_app_icon.png";
	/**
	 * Retries allowed after the first failed init: counts 0, 1 and 2 each permit one more request
	 * and 3 stops, so at most four init requests go out per start.
	 */
	private static final int MAX_TRIES = 3;
	
	/**
	 * Created lazily by getInstance and never replaced afterwards.
	 */
	private static CrossPromoManager instance = null;
	
	//----------------------------------------------------
	public Context context = null;
	public String deviceID = "";
	public String appID = "";
	/**
	 * Null until onGetFeaturedAppDone stores the server's choice.
	 */
	public FeaturedApp featuredApp = null;
	public String featuredAppIconStamp = "";
	/**
	 * Counts retries; only start resets it.
	 */
	public int tryAgainCount = 0;
	
	//----------------------------------------------------
	public static synchronized CrossPromoManager getInstance()
	{
		if (instance == null)
		{
			instance = new CrossPromoManager();
		}
		return instance;
	}
	
	//----------------------------------------------------
	//----------------------------------------------------
	//----------------------------------------------------
	
	//----------------------------------------------------
	// called by the game: register, then show the featured app
	public static void start(String aAppID)
	{
		CrossPromoManager self = getInstance();
		self.context = NativeUtilities.get_activity();
		self.deviceID = DeviceUtilities.gcapi_get_vendor_id();
		self.appID = aAppID;
		self.tryAgainCount = 0;
		
		// the cached icon is reused while its stamp is unchanged
		boolean haveIcon = self.context.getFileStreamPath( ICON_FILE ).exists();
		// When the icon file is missing the stamp is blanked, so no stamp is kept for an icon that
		// is not on disk.
		self.featuredAppIconStamp = haveIcon ? self.prefs().getString( "iconStamp", "" ) : "";
		
		new CrossPromoInit( self ).request();
	}
	
	//----------------------------------------------------
	// called by the game after start: the points go to CrossPromo.onGetRewardDone
	public static void getRewards()
	{
		new CrossPromoGetReward( getInstance() ).request();
	}
	
	//----------------------------------------------------
	private SharedPreferences prefs()
	{
		// Reads the context set by start; before start it is null and this throws
		// NullPointerException.
		return this.context.getSharedPreferences( "CrossPromo", Context.MODE_PRIVATE );
	}
	
	//----------------------------------------------------
	public void cacheIcon(Bitmap aIcon, String aStamp) throws IOException
	{
		// The file is written before the stamp is stored, so an IOException while writing leaves
		// both the in-memory and the saved stamp at their old values.
		FileOutputStream out = this.context.openFileOutput( ICON_FILE, Context.MODE_PRIVATE );
		aIcon.compress( Bitmap.CompressFormat.PNG, 100, out );
		out.close();
		
		this.featuredAppIconStamp = aStamp;
		prefs().edit().putString( "iconStamp", aStamp ).apply();
	}
	
	//----------------------------------------------------
	// Free
	public void onGetFeaturedAppActionAccept()
	{
		new CrossPromoCreateReward( this ).request();
		// The reward request goes out before the store opens, and featuredApp must already be set
		// by onGetFeaturedAppDone.
		MarketUtilities.open_market( this.featuredApp.featuredID, false );
	}
	
	//----------------------------------------------------
	// Skip with the opt-out ticked
	public void onGetFeaturedAppActionSkipPermanent()
	{
		// Persisted, so onInitDone stops before requesting a featured app on every later init.
		prefs().edit().putBoolean( "optOut", true ).apply();
	}
	
	//----------------------------------------------------
	//----------------------------------------------------
	// ICrossPromoEvents
	
	//----------------------------------------------------
	public void onInitDone(boolean aDidInit)
	{
		GCLog.i( "CrossPromoManager->onInitDone " + aDidInit );
		
		// Failure is handled first; the opt-out is only consulted after a successful init.
		if (!aDidInit)
		{
			tryAgain();
		}
		else if (prefs().getBoolean( "optOut", false ))
		{
			GCLog.i( "CrossPromoManager->onInitDone opted out" );
		}
		else
		{
			new CrossPromoFeaturedApp( this ).requestApp();
		}
	}
	
	//----------------------------------------------------
	public void onInitFailed(String aServerResponse)
	{
		GCLog.i( "CrossPromoManager->onInitFailed " + aServerResponse );
		tryAgain();
	}
	
	//----------------------------------------------------
	private void tryAgain()
	{
		if (this.tryAgainCount < MAX_TRIES)
		{
			this.tryAgainCount++;
			new CrossPromoInit( this ).request();
		}
		else
		{
			GCLog.i( "CrossPromoManager->tryAgain gave up" );
		}
	}
	
	//----------------------------------------------------
	public void onGetFeaturedAppDone(FeaturedApp aFeaturedApp)
	{
		GCLog.i( "CrossPromoManager->onGetFeaturedAppDone " + aFeaturedApp.featuredID );
		this.featuredApp = aFeaturedApp;
		
		final Intent intent = new Intent( this.context, CrossPromoFeaturedAppView.class );
		intent.putExtra( "CLIENT_PACKAGE", this.context.getPackageName() );
		// Posting to the main looper runs startActivity on the UI thread whichever thread
		// delivered this callback.
		new Handler( Looper.getMainLooper() ).post( new Runnable()
		{
			public void run()
			{
				context.startActivity( intent );
			}
		} );
	}
	
	//----------------------------------------------------
	public void onGetFeaturedAppFailed(FeaturedApp aFeaturedApp)
	{
		GCLog.i( "CrossPromoManager->onGetFeaturedAppFailed" );
	}
	
	//----------------------------------------------------
	public void onGetFeaturedAppException(Exception aException)
	{
		GCLog.i( "CrossPromoManager->onGetFeaturedAppException " + aException );
	}
	
	//----------------------------------------------------
	public void onCreateRewardDone(String aServerResponse)
	{
		GCLog.i( "CrossPromoManager->onCreateRewardDone" );
	}
	
	//----------------------------------------------------
	public void onCreateRewardFailed(String aServerResponse)
	{
		GCLog.i( "CrossPromoManager->onCreateRewardFailed " + aServerResponse );
	}
	
	//----------------------------------------------------
	public void onGetRewardDone(String aPoints)
	{
		GCLog.i( "CrossPromoManager->onGetRewardDone " + aPoints );
		NativeUtilities.send_message( "CrossPromo", "onGetRewardDone", aPoints );
	}
	
	//----------------------------------------------------
	public void onGetRewardFailed(String aServerResponse)
	{
		GCLog.i( "CrossPromoManager->onGetRewardFailed " + aServerResponse );
	}
}
