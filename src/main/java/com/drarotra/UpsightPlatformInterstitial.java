/*
 * Drives one placement through load, show and dismissal for the PlatformInterstitial interface.
 * load() preloads unless the placement is already loading or loaded, and the contentLoaded and
 * contentFailed callbacks report to the delegate. show() starts a full-screen activity, and
 * UpsightActivityListener turns that activity's result into on_interstitial_dismissed. Both
 * dismissal and load failure remove the placement from GCUpsightAndroid's registry, and m_shown
 * lets show() start the activity at most once per instance.
 */
package com.drarotra;

import android.content.Intent;
import android.os.Bundle;

import com.playhaven.android.Placement;
import com.playhaven.android.PlacementListener;
import com.playhaven.android.PlayHavenException;
import com.playhaven.android.view.FullScreen;
import com.playhaven.android.view.PlayHavenView;

public class UpsightPlatformInterstitial implements PlacementListener, PlatformInterstitial, GenericInterstitialAdapter {

	private GenericInterstitialDelegate m_generic_delegate = null;
	private Placement m_placement = null;
	/**
	 * When true, the interstitial shows itself as soon as content loads, or at once if
	 * set_display_on_load finds it already displayable.
	 */
	private boolean m_display_on_load = false;
	/**
	 * Set when the activity is started and never cleared, so repeat show() calls do nothing.
	 */
	private boolean m_shown = false;
	
	public UpsightPlatformInterstitial(String app_placement, boolean display_on_load)
	{
		m_placement = new Placement(app_placement);
		m_placement.setListener(this);
		m_display_on_load = display_on_load;
	}

	@Override
	public void set_generic_delegate(GenericInterstitialDelegate generic_delegate) {
		m_generic_delegate = generic_delegate;
	}

	@Override
	public void invalidate() {
		// do nothing
	}

	@Override
	public void load() {
		if (m_placement.isLoading())
		{
			Logger.log(Logger.LOG_LEVEL.WARNING, "UpsightPlatformInterstitial tried to load when it was already loading");
		}
		else if (m_placement.isLoaded())
		{
			Logger.log(Logger.LOG_LEVEL.WARNING, "UpsightPlatformInterstitial tried to load when it was already loaded");
		}
		else
		{
			m_placement.preload(GCUpsightAndroid.get_application_context());
		}
	}

	@Override
	public void show() {
		if (m_shown == false)
		{
			if (m_placement.isDisplayable())
			{
				// ad_shown is signaled before the activity is launched, not when it appears on
				// screen.
				if (m_generic_delegate != null)
					m_generic_delegate.ad_shown();
				
				m_shown = true;
				Intent intent = FullScreen.createIntent(GCUpsightAndroid.get_application_context(), m_placement);
				// UpsightActivityListener matches this request code to send the dismissal back
				// here.
				NativeUtilities.get_activity().startActivityForResult(intent, UpsightActivityListener.INTERSTITIAL_REQUEST_CODE);
			}
			else
			{
				Logger.log(Logger.LOG_LEVEL.WARNING, "UpsightPlatformInterstitial tried to show, but it was not displayable (not loaded, or no content)");
			}
		}
	}

	@Override
	public void interstitial_on_application_resume() {
		// do nothing
	}
	
	public boolean is_displayable()
	{
		return m_placement.isDisplayable();
	}

	public void set_display_on_load(boolean display_on_load)
	{
		m_display_on_load = display_on_load;
		// A caller can switch to auto-show after loading has finished: if content is already
		// displayable, it shows now on the UI thread instead of waiting for contentLoaded.
		if (m_display_on_load && m_shown == false && is_displayable())
		{
			NativeUtilities.get_activity().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					show();
				}
			});
		}
	}

	@Override
	public void contentDismissed(Placement placement, PlayHavenView.DismissType dismissType, Bundle purchaseState) {
		// do nothing, we use the dismiss callback from the intent
	}

	// called from the activity result when the interstitial is dismissed
	public void on_interstitial_dismissed(String placement_name)
	{
		Logger.log(Logger.LOG_LEVEL.DEBUG, "Upsight content dismissed for placement " + placement_name);
		if (m_generic_delegate != null)
			m_generic_delegate.ad_closed();
		
		// Removing the entry by placement name takes this instance out of the registry that
		// UpsightActivityListener searches, so a second result for the same tag only logs an
		// error.
		GCUpsightAndroid.instance().remove_interstitial(placement_name);
	}
	
	@Override
	public void contentLoaded(Placement placement) {
		Logger.log(Logger.LOG_LEVEL.DEBUG, "Upsight content loaded for placement " + placement.getPlacementTag());
		if (m_generic_delegate != null)
			m_generic_delegate.ad_loaded();

		// show() is posted to the UI thread because it launches an activity.
		if (m_display_on_load)
		{
			NativeUtilities.get_activity().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					show();
				}
			});
		}
	}

	@Override
	public void contentFailed(Placement placement, PlayHavenException error) {
		Logger.log(Logger.LOG_LEVEL.WARNING, "Upsight content failed to load for placement " + placement.getPlacementTag() + " with error " + error);
	
		// The delegate and tag are copied into finals for the Runnable, which runs later on the UI
		// thread and reports the failure before removing the placement.
		final GenericInterstitialDelegate this_generic_delegate = m_generic_delegate;
		final String placement_name = placement.getPlacementTag();
		NativeUtilities.get_activity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (this_generic_delegate != null)
					this_generic_delegate.ad_failed_to_load();

				GCUpsightAndroid.instance().remove_interstitial(placement_name);
			}
		});
	}

}
