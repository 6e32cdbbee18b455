/*
 * Maps each GenericInterstitialDelegate event one to one onto the custom-event interstitial
 * listener passed to the constructor: click, load, dismiss, show and leaving the application. A
 * load failure arrives here with no cause, so every one is reported as NETWORK_NO_FILL.
 */
package com.drarotra;

import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;

public class MoPubCustomInterstitialListener implements GenericInterstitialDelegate {
    /**
     * Must be non-null, because every delegate method calls it without a check.
     */
    private CustomEventInterstitial.CustomEventInterstitialListener m_interstitial_listener;

    public MoPubCustomInterstitialListener(CustomEventInterstitial.CustomEventInterstitialListener interstitial_listener)
    {
        m_interstitial_listener = interstitial_listener;
    }

    @Override
    public void ad_clicked() {
        m_interstitial_listener.onInterstitialClicked();
    }

    @Override
    public void ad_failed_to_load() {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "MoPubCustomInterstitialListener ad_failed_to_load - using error code NETWORK_NO_FILL");
        m_interstitial_listener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
    }

    @Override
    public void ad_loaded() {
        m_interstitial_listener.onInterstitialLoaded();
        
    }

    @Override
    public void ad_closed() {
        m_interstitial_listener.onInterstitialDismissed();
    }

    @Override
    public void ad_shown() {
        m_interstitial_listener.onInterstitialShown();
    }

    @Override
    public void left_application() {
        m_interstitial_listener.onLeaveApplication();
    }
}
