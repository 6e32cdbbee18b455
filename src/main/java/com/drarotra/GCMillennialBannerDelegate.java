/*
 * Receives Millennial banner events as an SDK RequestListener and forwards them to the
 * GenericBannerDelegate given to set_generic_delegate, which for GCMillennialAndroid's default
 * banner listener is its singleton. Load success and failure are always forwarded. Close and tap
 * are forwarded only when the ad is null or names this object as its listener. Overlay-launch and
 * caching events are ignored, and every forward is skipped while no delegate is set.
 */
package com.drarotra;

import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.RequestListener;

public class GCMillennialBannerDelegate implements RequestListener
{
	public void set_generic_delegate( GenericBannerDelegate object )
	{
		Logger.log( Logger.LOG_LEVEL.DEBUG, "Setting a generic banner delegate for millennial" );
		// Per instance, so each banner's callbacks reach the delegate set on its own listener.
		m_generic_delegate = object;
	}

	/**
	 * Does nothing. The generic delegate is kept after the owner drops this object.
	 */
	public void clear_receiver()
	{
	}

	/* RequestListener implementation *******************************************************************/
	@Override
	public void requestCompleted( MMAd ad )
	{
		Logger.log( Logger.LOG_LEVEL.DEBUG, "Millennial banner loaded" );

		if( m_generic_delegate != null )
		{
			// No view is passed; GCMillennialAndroid.banner_loaded does not use the argument.
			m_generic_delegate.banner_loaded(null);
		}
	}

	@Override
	public void requestFailed( MMAd ad, MMException exception )
	{
		Logger.log( Logger.LOG_LEVEL.DEBUG, "Millennial banner Failed to load." );

		if( m_generic_delegate != null )
		{
			m_generic_delegate.banner_failed_to_load();
		}
	}

    @Override
    public void MMAdOverlayLaunched(MMAd mmAd) {}

    @Override
    public void MMAdRequestIsCaching(MMAd mmAd){}

    @Override
    public void MMAdOverlayClosed(MMAd mmAd)
    {
        // Skips events for an ad whose listener is another object; a null ad is still treated as
        // this banner's.
        if (mmAd == null || mmAd.getListener() == this)
        {
            Logger.log(Logger.LOG_LEVEL.DEBUG, "Millennial banner dismissed.");
            if( m_generic_delegate != null )
            {
                m_generic_delegate.banner_closed();
            }
        }
    }

    @Override
    public void onSingleTap(MMAd mmAd)
    {
        if (mmAd == null || mmAd.getListener() == this)
        {
            Logger.log(Logger.LOG_LEVEL.DEBUG, "Millennial banner clicked.");
            if( m_generic_delegate != null )
            {
                m_generic_delegate.banner_clicked();
            }
        }
    }

	/* Data members **************************************************************************************/
	private GenericBannerDelegate m_generic_delegate; 
}
