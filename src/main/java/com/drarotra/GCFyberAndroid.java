/*
 * Connects the game to the SponsorPay (Fyber) SDK for rewarded video offers and reports each step
 * back as a named message, with parameter "Fyber" or a JSON string. init must run first: on the UI
 * thread it points the SDK at the adapter files, starts it, and sets the flag that
 * onActivityResult checks. show_interstitial asks the SDK for an offer, and the SDK answers
 * through the listener methods here, which either report failure or launch the offer activity.
 * When that activity returns, onActivityResult reports the dismissal, while the reward or its
 * failure arrives separately through the currency server callbacks.
 */
package com.drarotra;

import static com.drarotra.Logger.LOG_LEVEL.DEBUG;
import static com.drarotra.Logger.LOG_LEVEL.ERROR;
import static com.drarotra.Logger.LOG_LEVEL.VERBOSE;
import static com.drarotra.Logger.LOG_LEVEL.WARNING;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.sponsorpay.SponsorPay;
import com.sponsorpay.mediation.SPMediationConfigurationFiles;
import com.sponsorpay.publisher.SponsorPayPublisher;
import com.sponsorpay.publisher.currency.SPCurrencyServerErrorResponse;
import com.sponsorpay.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.publisher.currency.SPCurrencyServerSuccesfulResponse;
import com.sponsorpay.publisher.mbe.SPBrandEngageRequestListener;
import com.sponsorpay.utils.SponsorPayLogger;

import java.util.HashMap;

public class GCFyberAndroid implements SPBrandEngageRequestListener, SPCurrencyServerListener
{

	/**
	 * Request code passed to startActivityForResult for the offer activity; onActivityResult
	 * ignores any result whose requestCode differs, so both uses must stay equal.
	 */
	private final int FYBER_ACTIVITY_REQUEST_CODE = 7833651;
	
	/**
	 * Created lazily by instance(); every call after the first returns the same object.
	 */
	private static GCFyberAndroid s_instance = null;
	/**
	 * Shared target name for every message sent by send_message; stays "DEFAULT" until
	 * set_callback_object gets a non-empty name.
	 */
	private static String s_message_target_object = "DEFAULT";
	/**
	 * Set only inside the UI-thread runnable of init, after SponsorPay.start returns, so results
	 * arriving before that are dropped by onActivityResult.
	 */
	private boolean m_initialized = false;
	
	/**
	 * Returns the GCFyberAndroid singleton instance.
	 * 
	 * @return A static reference to the single instance of GCFyberAndroid.
	 */
	public static GCFyberAndroid instance() 
	{
		if (null == s_instance)
		{
			s_instance = new GCFyberAndroid();
		}
		
		return s_instance;
	}
	
	public void set_callback_object (String object_name) 
	{
		// Null or empty names are ignored, keeping the previous target.
		if (null != object_name && 0 < object_name.length()) 
		{
	        s_message_target_object = object_name;
		}
	}
	
	public void enable_sdk_logging()
	{
		SponsorPayLogger.enableLogging(true);
	}
	
	public void init (String game_bundle, String security_token, String user_id, String adapters_info, String adapters_config)
	{
		final Activity activity = NativeUtilities.get_activity();
		// All SDK setup runs later on the UI thread; init returns before it is done, so
		// m_initialized may still be false right after this call.
		activity.runOnUiThread(new Runnable() 
		{
	        public void run() 
	        {
	        	Logger.log(VERBOSE, "Initializing Fyber with app id: " + game_bundle + " user id: " + user_id);
	        	Logger.log(VERBOSE, "Fyber adapters.info location: " + adapters_info);
	        	Logger.log(VERBOSE, "Fyber adapters.config location: " + adapters_config);
	        	SPMediationConfigurationFiles.setAdaptersInfoLocation(adapters_info);
	        	SPMediationConfigurationFiles.setAdaptersConfigLocation(adapters_config);
	        	SponsorPay.start(game_bundle, user_id, security_token, activity);
	        	m_initialized = true;
	        }
		});
	}
	
	public void show_interstitial() 
	{
		Logger.log(VERBOSE, "GCFyberAndroid.show_interstitial");
		
		final Activity activity = NativeUtilities.get_activity();
		// The same object serves as both the offer listener and the currency listener, so offer
		// and reward callbacks both land in this class.
		final SPBrandEngageRequestListener listener = this;
		final SPCurrencyServerListener currency_listener = this;
		
		activity.runOnUiThread(new Runnable() 
		{
	        public void run() 
	        {
	        	// Check for offers; an available offer arrives in onSPBrandEngageOffersAvailable, and the
	        	// finished activity comes back through onActivityResult.
	    		boolean success = com.sponsorpay.publisher.SponsorPayPublisher.getIntentForMBEActivity(activity, listener, currency_listener);
	    		// The boolean result is only logged; outcomes reach the game through the listener
	    		// callbacks.
	    		Logger.log(VERBOSE, "GCFyberAndroid tried to show interstitial; returned " + String.valueOf(success));
	        }
		});
	}
	
	public void set_show_toast_notification(boolean show_notification)
	{
		final Activity activity = NativeUtilities.get_activity();
		activity.runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				Logger.log(VERBOSE, "Fyber setting toast notification display to " + String.valueOf(show_notification));
				// Only forwards the flag to the SDK; nothing in this class reads it back.
				SponsorPayPublisher.displayNotificationForSuccessfullCoinRequest(show_notification);
			}
		});
	}
	
	private void send_message (String message, String parameter)
	{
		// Every message goes to the shared s_message_target_object through NativeUtilities.
		NativeUtilities.send_message(s_message_target_object, message, parameter);
	}
	
	public void onActivityResult (int requestCode, int resultCode, Intent data) 
	{
		Logger.log(VERBOSE, "GCFyberAndroid onActivityResult");
		
		if (!m_initialized)
		{
			Logger.log(WARNING, "GCFyberAndroid onActivityResult skipped; Fyber has not been initialized yet");
			return;
		}
		
		if (requestCode == FYBER_ACTIVITY_REQUEST_CODE)
		{
			// A null Intent leaves engagement_result null, which falls to the final branch and
			// logs at ERROR level.
			String engagement_result = null != data ? data.getStringExtra("ENGAGEMENT_STATUS") : null;
			
			if ("ERROR".equals(engagement_result)) 
			{
				// request error - handle error
				Logger.log(VERBOSE, "Fyber activity result: An error occurred; the video was interrupted or failed to play");
			} 
			else if ("CLOSE_ABORTED".equals(engagement_result)) 
			{
				// the user did not watch the video completely
				Logger.log(VERBOSE, "Fyber activity result: Video playback was aborted");
			} 
			else if ("CLOSE_FINISHED".equals(engagement_result)) 
			{
				// the reward is granted through onSPCurrencyDeltaReceived
				Logger.log(VERBOSE, "Fyber activity result: Video finished, player will be rewarded");

			} 
			else 
			{
				Logger.log(ERROR, "Fyber activity result: Unknown activity result with engagement_result: " + (null == engagement_result ? "null" : engagement_result));
			}
			
			// Sent for every result with the matching request code, whatever the status, so the
			// game always hears that the offer closed; rewards are not decided here.
			send_message("dismissedInterstitial", "Fyber");
		}
	}
	
	public void onSPBrandEngageOffersAvailable (Intent spBrandEngageActivity) 
	{ 
		// the spBrandEngageActivity is the intent to fly to get rewarded
		Logger.log(VERBOSE, "GCFyberAndroid received an available offer (video, interstitial, or offerwall)");
		
		// Messages go in this order: loadedInterstitial, then the launch request, then
		// displayedInterstitial, which is sent as soon as startActivityForResult returns rather
		// than when the activity appears.
		send_message("loadedInterstitial", "Fyber");
		
		// Get the Activity from NativeUtilities and start it.
		NativeUtilities.get_activity().startActivityForResult(spBrandEngageActivity, FYBER_ACTIVITY_REQUEST_CODE);
		send_message("displayedInterstitial", "Fyber");
	}
	
	public void onSPBrandEngageOffersNotAvailable () 
	{ 
		// no offers available; not an error per se.
		Logger.log(DEBUG, "GCFyberAndroid received no offers (video, interstitial, or offerwall)");
		// The no-offer path and the error path send the same failedToLoadInterstitial message, so
		// the game cannot tell them apart from the message alone.
		send_message("failedToLoadInterstitial", "Fyber");
	}
	
	public void onSPBrandEngageError (String errorMessage) 
	{ 
		// an error occurred while checking or initializing the offer.
		Logger.log(WARNING, "GCFyberAndroid failed to receive an offer with error: " + errorMessage);
		send_message("failedToLoadInterstitial", "Fyber");
	}
	
	public void onSPCurrencyServerError (SPCurrencyServerErrorResponse response)
	{
		// the currency server request has failed.
		String error_message = response.getErrorMessage();
		
		Logger.log(WARNING, "GCFyberAndroid onSPCurrencyServerError: " + error_message);
		
		// The parameter is a JSON object with keys PROVIDER_NAME and REWARD_FAILED_MESSAGE, built
		// with Gson from this map.
		HashMap<String,String> parameter_map = new HashMap<String,String>();
		parameter_map.put("PROVIDER_NAME", "Fyber");
		parameter_map.put("REWARD_FAILED_MESSAGE", error_message);
		
		Gson gson = new Gson();
      	String json = gson.toJson(parameter_map);
      	send_message("rewardFailedToGrant", json);
	}
	
	public void onSPCurrencyDeltaReceived (SPCurrencyServerSuccesfulResponse response)
	{
		// The delta of coins reported by the currency server is passed on to the game as an integer reward amount.
		double dt_coins = response.getDeltaOfCoins();
		// The (int) cast truncates toward zero: a delta of 2.7 gives 2 and -1.5 gives -1, so the
		// value the log calls rounded is the truncated one.
		int dt_coins_rounded = (int)dt_coins;
		String dt_coins_as_string = String.valueOf(dt_coins_rounded);
		
		Logger.log(VERBOSE, "GCFyberAndroid onSPCurrencyDeltaReceived reward delta: " + dt_coins + " rounded: " + dt_coins_rounded + " final string: " + dt_coins_as_string);
        
        HashMap<String,String> parameter_map = new HashMap<String,String>();
        parameter_map.put("PROVIDER_NAME", "Fyber");
        // REWARD_AMOUNT carries the amount as a decimal string, e.g. "2", inside the JSON object
        // sent as rewardGranted.
        parameter_map.put("REWARD_AMOUNT", dt_coins_as_string);
        
        Gson gson = new Gson();
        String json = gson.toJson(parameter_map);
        send_message("rewardGranted", json);
	}

}
