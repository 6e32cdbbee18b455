/*
 * Receives Millennial interstitial events as an SDK RequestListener and forwards each one to the
 * GenericInterstitialDelegate given to set_generic_delegate, which for the default listener is the
 * GCMillennialAndroid singleton. Load results, overlay launch, close and tap become ad_loaded,
 * ad_failed_to_load, ad_shown, ad_closed and ad_clicked. Only close and tap first check that the
 * ad is null or has this object as its listener. Nothing is forwarded before a delegate is set,
 * and clear_receiver leaves the delegate in place.
 */
package com.drarotra;

import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.RequestListener;

public class GCMillennialDelegate implements RequestListener
{
	public void set_generic_delegate( GenericInterstitialDelegate object )
	{
		Logger.log( Logger.LOG_LEVEL.DEBUG, "Setting a generic delegate for millennial" );
		// Per instance, so a custom delegate passed to init_interstitial keeps its own target.
		m_generic_delegate = object;
	}

	/**
	 * Empty, so GCMillennialAndroid.clear_interstitial_delegate only drops its own reference and
	 * this object keeps forwarding.
	 */
	public void clear_receiver()
	{
	}

	/* RequestListener implementation *******************************************************************/
	@Override
    public void MMAdRequestIsCaching(MMAd mmAd){}

    @Override
    public void requestCompleted( MMAd ad )
	{
		Logger.log( Logger.LOG_LEVEL.DEBUG, "Millennial interstitial cached." );
        if( m_generic_delegate != null )
		{
			// GCMillennialAndroid.request_interstitial also calls this directly when an ad is
			// already available, so it does not always follow a fetch.
			m_generic_delegate.ad_loaded();
		}
    }


    @Override
    public void requestFailed( MMAd mmAd, MMException mmException )
	{
		Logger.log(Logger.LOG_LEVEL.DEBUG, "Millennial interstitial failed to load.");

		if( m_generic_delegate != null )
		{
			m_generic_delegate.ad_failed_to_load();
		}
    }

    @Override
    public void MMAdOverlayLaunched(MMAd mmAd) {

        Logger.log(Logger.LOG_LEVEL.DEBUG, "Millennial interstitial shown.");

        // Unlike close and tap, no listener check is made here, so every overlay launch delivered
        // to this object is reported as shown.
        if( m_generic_delegate != null )
        {
            m_generic_delegate.ad_shown();
        }

    }

    @Override
    public void MMAdOverlayClosed(MMAd mmAd)
    {
        // Events for an ad whose listener is another object are ignored, while a null ad is
        // accepted.
        if( mmAd == null || mmAd.getListener() == this )
        {
            Logger.log(Logger.LOG_LEVEL.DEBUG, "Millennial interstitial dismissed.");
            if (m_generic_delegate != null) {
                m_generic_delegate.ad_closed();
            }
        }
    }

    @Override
    public void onSingleTap(MMAd mmAd) {

        if( mmAd == null || mmAd.getListener() == this )
        {
            Logger.log(Logger.LOG_LEVEL.DEBUG, "Millennial interstitial clicked.");

            if (m_generic_delegate != null) {
                m_generic_delegate.ad_clicked();
            }
        }
    }

    /* Data members **************************************************************************************/
	private GenericInterstitialDelegate m_generic_delegate; 
}
