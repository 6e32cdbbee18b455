/*
 * Connects a MoPub custom interstitial to a platform interstitial obtained through GCAdCommon. It
 * requires only the "AppPlacementInterstitial" server extra. loadInterstitial wraps the MoPub
 * listener and requests the ad, and set_platform_interstitial later registers the result with
 * GCMoPubAndroid, attaches the wrapper and loads it. Until that callback arrives, showInterstitial
 * only logs and onInvalidate does nothing.
 */
package com.drarotra;

import android.content.Context;

import com.mopub.mobileads.CustomEventInterstitial;

import java.util.Map;

public class CustomInterstitialFlurry extends CustomEventInterstitial
        implements PlatformInterstitialOwner {
    private static final String FLURRY_SDK_NAME = "Flurry";

    /**
     * Null until set_platform_interstitial delivers the ad; show and invalidate check for that.
     */
    private PlatformInterstitial m_interstitial = null;
    private MoPubCustomInterstitialListener m_interstitial_listener;

    @Override
    public void loadInterstitial(Context context,
                                    CustomEventInterstitial.CustomEventInterstitialListener interstitialListener, Map<String, Object> localExtras,
                                    Map<String, String> serverExtras) {
        m_interstitial_listener = new MoPubCustomInterstitialListener(interstitialListener);
        // When the key is missing, failure is reported through the wrapper at once and nothing is
        // requested.
        if (serverExtras.containsKey("AppPlacementInterstitial")) {
            GCAdCommon.request_platform_interstitial(FLURRY_SDK_NAME, serverExtras, this);
        } else {
            Logger.log(Logger.LOG_LEVEL.WARNING, "Did not have a placement key for "+FLURRY_SDK_NAME);
            m_interstitial_listener.ad_failed_to_load();
        }
    }

    @Override
    public void showInterstitial() {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "Showing CustomInterstitialFlurry");
        if (m_interstitial != null) {
            m_interstitial.show();
        } else {
            Logger.log(Logger.LOG_LEVEL.ERROR, "CustomInterstitialFlurry tried to show when m_interstitial was null!");
        }
    }

    // PlatformInterstitialOwner implementation
    // -------------------------------------------------------------------------------------------
    @Override
    public void set_platform_interstitial(PlatformInterstitial interstitial) {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "Initializing CustomInterstitialFlurry with a PlatformInterstitial created by the ad SDK");
        // The delivered object must also be a GenericInterstitialAdapter, otherwise the cast
        // throws.
        GenericInterstitialAdapter adapter = (GenericInterstitialAdapter)interstitial;
        GCMoPubAndroid.set_interstitial_adapter(adapter);

        m_interstitial = interstitial;
        // The wrapper is attached before load() so results from the load reach MoPub.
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
