/*
 * Connects a MoPub custom interstitial to a platform interstitial requested through GCAdCommon
 * under "Upsight". It requires the "AppPlacementInterstitial" server extra. loadInterstitial wraps
 * the MoPub listener and sends the request. set_platform_interstitial registers the delivered ad
 * with GCMoPubAndroid, attaches the wrapper as its delegate and loads it. show and invalidate act
 * only after that delivery.
 */
package com.drarotra;

import android.content.Context;

import com.mopub.mobileads.CustomEventInterstitial;

import java.util.Map;

public class CustomInterstitialUpsight extends CustomEventInterstitial
                                       implements PlatformInterstitialOwner {
    private static final String UPSIGHT_SDK_NAME = "Upsight";

    /**
     * Null until set_platform_interstitial runs; show and invalidate test it before use.
     */
    private PlatformInterstitial m_interstitial = null;
    private MoPubCustomInterstitialListener m_interstitial_listener;

    @Override
    public void loadInterstitial(Context context,
                                    CustomEventInterstitial.CustomEventInterstitialListener interstitialListener, Map<String, Object> localExtras,
                                    Map<String, String> serverExtras) {
        m_interstitial_listener = new MoPubCustomInterstitialListener(interstitialListener);
        // A missing key fails immediately through the wrapper and sends no request.
        if (serverExtras.containsKey("AppPlacementInterstitial")) {
            GCAdCommon.request_platform_interstitial(UPSIGHT_SDK_NAME, serverExtras, this);
        } else {
            Logger.log(Logger.LOG_LEVEL.WARNING, "Did not have a placement key for Upsight");
            m_interstitial_listener.ad_failed_to_load();
        }
    }

    @Override
    public void showInterstitial() {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "Showing CustomInterstitialUpsight");
        if (m_interstitial != null) {
            m_interstitial.show();
        } else {
            Logger.log(Logger.LOG_LEVEL.ERROR, "CustomInterstitialUpsight tried to show when m_interstitial was null!");
        }
    }

    // PlatformInterstitialOwner implementation
    // -------------------------------------------------------------------------------------------
    @Override
    public void set_platform_interstitial(PlatformInterstitial interstitial) {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "Initializing CustomInterstitialUpsight with a PlatformInterstitial created by the ad SDK");
        // Throws ClassCastException unless the delivered interstitial also implements
        // GenericInterstitialAdapter.
        GenericInterstitialAdapter adapter = (GenericInterstitialAdapter)interstitial;
        GCMoPubAndroid.set_interstitial_adapter(adapter);

        m_interstitial = interstitial;
        // The delegate is attached before load() so load outcomes reach MoPub.
        m_interstitial.set_generic_delegate(m_interstitial_listener);

        m_interstitial.load();
    }

    @Override
    public void onInvalidate() {
        if (m_interstitial != null) {
            m_interstitial.invalidate();
        }
    }
}
