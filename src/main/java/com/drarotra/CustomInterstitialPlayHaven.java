/*
 * Connects a MoPub custom interstitial to a platform interstitial obtained through GCAdCommon. It
 * requires the "AppPlacementInterstitial" server extra. loadInterstitial wraps the MoPub listener
 * and sends the request. set_platform_interstitial later registers the result with GCMoPubAndroid,
 * attaches the wrapper and loads it. Requests go out under the same platform name as
 * CustomInterstitialUpsight.
 */
package com.drarotra;

import android.content.Context;

import com.mopub.mobileads.CustomEventInterstitial;

import java.util.Map;

public class CustomInterstitialPlayHaven extends CustomEventInterstitial
                                         implements PlatformInterstitialOwner {
    /**
     * Requests from this class carry "Upsight", the same name CustomInterstitialUpsight uses.
     */
    private static final String UPSIGHT_SDK_NAME = "Upsight";

    private PlatformInterstitial m_interstitial = null;
    private MoPubCustomInterstitialListener m_interstitial_listener;

    @Override
    public void loadInterstitial(Context context,
                                    CustomEventInterstitial.CustomEventInterstitialListener interstitialListener, Map<String, Object> localExtras,
                                    Map<String, String> serverExtras) {
        m_interstitial_listener = new MoPubCustomInterstitialListener(interstitialListener);
        // Without the placement key, failure is reported through the wrapper at once and no
        // request is sent.
        if (serverExtras.containsKey("AppPlacementInterstitial")) {
            GCAdCommon.request_platform_interstitial(UPSIGHT_SDK_NAME, serverExtras, this);
        } else {
            Logger.log(Logger.LOG_LEVEL.WARNING, "Did not have a placement key for PlayHaven (Upsight)");
            m_interstitial_listener.ad_failed_to_load();
        }
    }

    @Override
    public void showInterstitial() {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "Showing CustomInterstitialPlayHaven");
        if (m_interstitial != null) {
            m_interstitial.show();
        } else {
            Logger.log(Logger.LOG_LEVEL.ERROR, "CustomInterstitialPlayHaven tried to show when m_interstitial was null!");
        }
    }

    // PlatformInterstitialOwner implementation
    // -------------------------------------------------------------------------------------------
    @Override
    public void set_platform_interstitial(PlatformInterstitial interstitial) {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "Initializing CustomInterstitialPlayHaven with a PlatformInterstitial created by the ad SDK");
        // The delivered object must also be a GenericInterstitialAdapter, otherwise this cast
        // throws.
        GenericInterstitialAdapter adapter = (GenericInterstitialAdapter)interstitial;
        GCMoPubAndroid.set_interstitial_adapter(adapter);

        m_interstitial = interstitial;
        // Set before load() so load results reach the MoPub listener.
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
