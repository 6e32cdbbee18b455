/*
 * Routes activity results back to interstitials. A result carrying INTERSTITIAL_REQUEST_CODE is
 * matched to its interstitial by the placementTag extra, which is then told it was dismissed.
 * Results with other codes are only logged.
 */
package com.drarotra;

import android.content.Intent;

import com.playhaven.android.view.PlayHavenView;

public class UpsightActivityListener {
	/**
	 * Must match the request code that UpsightPlatformInterstitial.show() passes to
	 * startActivityForResult.
	 */
	public final static int INTERSTITIAL_REQUEST_CODE = 9665236;

	public static void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		Logger.log(Logger.LOG_LEVEL.VERBOSE, "UpsightActivityListener: Got activity result with code " + requestCode); 
		if (requestCode == INTERSTITIAL_REQUEST_CODE)
		{
			String placement_tag = intent.getStringExtra("placementTag");
			PlayHavenView.DismissType dismiss_type = (PlayHavenView.DismissType)intent.getSerializableExtra("dismissType");
			Logger.log(Logger.LOG_LEVEL.VERBOSE, "...and it was INTERSTITIAL_REQUEST_CODE, for placement " + placement_tag + " with dismiss type " + dismiss_type);
			UpsightPlatformInterstitial interstitial =  GCUpsightAndroid.instance().get_interstitial(placement_tag);
			if (interstitial == null)
			{
				Logger.log(Logger.LOG_LEVEL.ERROR, "UpsightActivityListener could not find an interstitial with placement tag " + placement_tag);
			}
			else
			{
				interstitial.on_interstitial_dismissed(placement_tag);
			}
		}
	}
}
