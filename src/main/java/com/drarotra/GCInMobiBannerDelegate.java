/*
 * Relays InMobi banner listener events to a GenericBannerDelegate and logs each one. A successful
 * request becomes banner_loaded and a failed one banner_failed_to_load; showing the banner screen
 * becomes banner_clicked, dismissing it banner_closed, and leaving the app
 * banner_left_application. The target is static, so every instance forwards to whichever delegate
 * was set last, and while it is null events are only logged.
 */
package com.drarotra;

import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMBannerListener;
import com.inmobi.monetization.IMErrorCode;

import java.util.Map;

public class GCInMobiBannerDelegate implements IMBannerListener
{
	private static GenericBannerDelegate s_generic_delegate = null;
	
	public void set_generic_delegate(GenericBannerDelegate object) 
	{
		Logger.log(Logger.LOG_LEVEL.VERBOSE, "Setting a generic banner delegate for InMobi");
		s_generic_delegate = object;
	}

	@Override
	public void onDismissBannerScreen(IMBanner view) 
	{
		Logger.log(Logger.LOG_LEVEL.VERBOSE, "GCInMobiBannerDelegate onDismissAdScreen");
		
		if (s_generic_delegate != null) 
			s_generic_delegate.banner_closed();
	}

	@Override
	public void onBannerInteraction(IMBanner banner, Map<String, String> params) 
	{
		
	}

	
	@Override
	public void onBannerRequestSucceeded(IMBanner view) 
	{
		Logger.log(Logger.LOG_LEVEL.VERBOSE, "GCInMobiBannerDelegate onBannerRequestSucceeded");
		
		if (s_generic_delegate != null) 
			s_generic_delegate.banner_loaded(view);
	}

	@Override
	public void onShowBannerScreen(IMBanner view) 
	{
		Logger.log(Logger.LOG_LEVEL.VERBOSE, "GCInMobiBannerDelegate onShowBannerScreen.");
		
		if (s_generic_delegate != null) 
			s_generic_delegate.banner_clicked();
	}

	@Override
	public void onLeaveApplication(IMBanner view) 
	{
		Logger.log(Logger.LOG_LEVEL.VERBOSE, "GCInMobiBannerDelegate Banner Leaving Application.");
		
		if (s_generic_delegate != null) 
			s_generic_delegate.banner_left_application();		
	}

	
	@Override
	public void onBannerRequestFailed(IMBanner view, IMErrorCode error_code) 
	{
		Logger.log(Logger.LOG_LEVEL.VERBOSE, "GCInMobiBannerDelegate Banner Failed to load.");
		
		if (s_generic_delegate != null) 
			s_generic_delegate.banner_failed_to_load();		
	}

	
}
