/*
 * Connects a MoPub custom interstitial to a platform interstitial requested through GCAdCommon
 * under the name "InMobi", gated on the "AppIdInterstitial" server extra. loadInterstitial wraps
 * the listener and sends the request. The set_platform_interstitial callback registers the
 * delivered ad with GCMoPubAndroid, attaches the wrapper and loads it.
 */
package com.drarotra;

import android.content.Context;

import com.mopub.mobileads.CustomEventInterstitial;

import java.util.Map;

public class CustomInterstitialInMobi extends CustomEventInterstitial
                                      implements PlatformInterstitialOwner {
    /**
     * Recreated on each loadInterstitial, and later given to the platform interstitial as its
     * delegate.
     */
    private MoPubCustomInterstitialListener m_interstitial_listener = null;
    private PlatformInterstitial            m_interstitial = null;

    @Override
    public void loadInterstitial(Context context,CustomEventInterstitial.CustomEventInterstitialListener interstitialListener,Map<String, Object> localExtras,
                                    Map<String, String> serverExtras) {
        m_interstitial_listener = new MoPubCustomInterstitialListener(interstitialListener);

        // A missing key fails immediately through the wrapper instead of sending a request.
        if (serverExtras.containsKey("AppIdInterstitial")) {
            GCAdCommon.request_platform_interstitial("InMobi", serverExtras, this);
        } else {
            Logger.log(Logger.LOG_LEVEL.WARNING, "Did not get all required fields from server for InMobi");
            m_interstitial_listener.ad_failed_to_load();
        }
    }

    @Override
    public void showInterstitial() {
        // Relies on set_platform_interstitial having run; m_interstitial stays null before that.
        m_interstitial.show();
    }

    @Override
    public void onInvalidate() {
        // Here your ad network SDK may require code to discard the ad or ad view
        if (m_interstitial != null) {
            m_interstitial.invalidate();
        }
    }

    // PlatformInterstitialOwner implementation
    // -------------------------------------------------------------------------------------------
    @Override
    public void set_platform_interstitial(PlatformInterstitial interstitial) {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "Initializing CustomInterstitialInMobi with a PlatformInterstitial created by the ad SDK");
        // Throws ClassCastException unless the delivered object is also a
        // GenericInterstitialAdapter.
        GenericInterstitialAdapter adapter = (GenericInterstitialAdapter)interstitial;
        GCMoPubAndroid.set_interstitial_adapter(adapter);

        m_interstitial = interstitial;
        // The delegate is set before load() so load results reach MoPub.
        m_interstitial.set_generic_delegate(m_interstitial_listener);

        m_interstitial.load();
    }
}
