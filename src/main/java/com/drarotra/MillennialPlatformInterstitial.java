/*
 * Adapts an MMInterstitial to the PlatformInterstitial interface and forwards its RequestListener
 * callbacks to a GenericInterstitialDelegate. The constructor binds the ad unit id and registers
 * this object as the listener. load() fetches an ad, or reports success at once when one is
 * already cached, and show() displays only a cached ad. Load success and failure, overlay launch,
 * close and tap each map to one delegate call, which is skipped when no delegate is set.
 */
package com.drarotra;

import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.RequestListener;

public class MillennialPlatformInterstitial implements RequestListener, PlatformInterstitial, GenericInterstitialAdapter
{
    private GenericInterstitialDelegate m_generic_delegate = null;
    private MMInterstitial m_interstitial = null;

    public MillennialPlatformInterstitial(String app_id_interstitial)
    {
        m_interstitial = new MMInterstitial(NativeUtilities.get_activity());
        m_interstitial.setApid(app_id_interstitial);
        m_interstitial.setListener(this);
    }

    @Override
    public void set_generic_delegate(GenericInterstitialDelegate delegate) {
        m_generic_delegate = delegate;
    }

    @Override
    public void load() {
        // With an ad already cached, calling requestCompleted(null) directly gives the same
        // ad_loaded signal as a fresh fetch. requestCompleted does not read its argument, so null
        // is acceptable.
        if(!m_interstitial.isAdAvailable()) {
            m_interstitial.fetch();
        }
        else { // signal to caller that this is loaded and ready     
            requestCompleted(null);
        }
    }

    @Override
    public void show() {
        // Showing without a cached ad logs an error and returns, and no delegate callback fires.
        if (!m_interstitial.isAdAvailable()) {
            Logger.log(Logger.LOG_LEVEL.ERROR, "MillennialPlatformInterstitial was shown without being loaded");
            return;
        }
        m_interstitial.display();
    }

    @Override
    public void invalidate() {
        // empty
    }

    @Override
    public void interstitial_on_application_resume() {
        // empty
    }

    @Override
    public void MMAdRequestIsCaching(MMAd mmad) {
        // nothing
    }

    @Override
    public void MMAdOverlayLaunched(MMAd mmad) {
        // ad_shown is tied to the SDK launching its overlay, not to the show() call.
        Logger.log(Logger.LOG_LEVEL.DEBUG, "Millennial interstitial shown.");
        if (m_generic_delegate != null)
            m_generic_delegate.ad_shown();
    }

    @Override
    public void requestCompleted(MMAd mmad) {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "Millennial interstitial loaded.");
        if (m_generic_delegate != null)
            m_generic_delegate.ad_loaded();
    }

    @Override
    public void requestFailed(MMAd mmad, MMException exception)
    {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "Millennial interstitial failed to load. Exception: " + exception.getCode());
        if (m_generic_delegate != null)
            m_generic_delegate.ad_failed_to_load();
    }

    @Override
    public void MMAdOverlayClosed(MMAd mmad) {
        // Close and tap are filtered as in the banner: only an ad whose listener is this object,
        // or a null ad, reaches the delegate.
        if (mmad == null || mmad.getListener() == this) {
            Logger.log(Logger.LOG_LEVEL.DEBUG, "Millennial interstitial dismissed.");
    
            if (m_generic_delegate != null)
                m_generic_delegate.ad_closed();
        }
    }

    @Override
    public void onSingleTap(MMAd mmad) {
        if (mmad == null || mmad.getListener() == this) {
            Logger.log(Logger.LOG_LEVEL.DEBUG, "Millennial interstitial clicked.");
    
            if (m_generic_delegate != null)
                m_generic_delegate.ad_clicked();
        }
    }
}
