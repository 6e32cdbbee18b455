/*
 * Relays InMobi interstitial listener events to the GenericInterstitialDelegate set on this
 * instance and logs each one. Load, failure, show and dismissal map to ad_loaded,
 * ad_failed_to_load, ad_shown and ad_closed; leaving the app maps to left_application and any
 * interaction to ad_clicked. Until set_generic_delegate is called, events are only logged, and the
 * interaction event is not logged at all.
 */
package com.drarotra;

import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMInterstitial;
import com.inmobi.monetization.IMInterstitialListener;

import java.util.Map;

public class GCInMobiDelegate implements IMInterstitialListener {
	
	/**
	 * Per instance, so a custom delegate passed to init_interstitial keeps its own target.
	 */
	private GenericInterstitialDelegate m_generic_delegate = null;
	
	public void set_generic_delegate(GenericInterstitialDelegate object) {
		Logger.log(Logger.LOG_LEVEL.DEBUG, "Setting a generic delegate for InMobi");
		m_generic_delegate = object;
	}
	
	@Override
	public void onInterstitialLoaded(IMInterstitial interstitial) {
		Logger.log(Logger.LOG_LEVEL.DEBUG, "InMobi interstitial cached.");

		// With GCInMobiAndroid as the target, this leads into ad_loaded, which shows the ad unless
		// caching was requested.
		if(m_generic_delegate != null)
			m_generic_delegate.ad_loaded();		
	}

	@Override
	public void onInterstitialFailed(IMInterstitial interstitial, IMErrorCode error_code) {
		Logger.log(Logger.LOG_LEVEL.WARNING, "InMobi interstitial Failed to load. ERROR: " + error_code);
		
		if(m_generic_delegate != null)
			m_generic_delegate.ad_failed_to_load();
	}

	@Override
	public void onDismissInterstitialScreen(IMInterstitial interstitial) {
		Logger.log(Logger.LOG_LEVEL.DEBUG, "InMobi interstitial dismissed.");
		
		if(m_generic_delegate != null)
			m_generic_delegate.ad_closed();
	}

	@Override
	public void onLeaveApplication(IMInterstitial interstitial) {
		Logger.log(Logger.LOG_LEVEL.DEBUG, "InMobi interstitial leaving application.");
		
		if(m_generic_delegate != null)
			m_generic_delegate.left_application();
	}

	@Override
	public void onShowInterstitialScreen(IMInterstitial interstitial) {
		Logger.log(Logger.LOG_LEVEL.DEBUG, "InMobi interstitial displayed.");
		
		if(m_generic_delegate != null)
			m_generic_delegate.ad_shown();
	}

	@Override
	public void onInterstitialInteraction(IMInterstitial interstitial, Map<String, String> params) {
		if(m_generic_delegate != null)
			m_generic_delegate.ad_clicked();
	}
	
}
