/*
 * Connects a MoPub custom interstitial to a platform interstitial supplied through GCAdCommon. It
 * needs both the "AppIdInterstitial" and "AppSignatureInterstitial" server extras.
 * loadInterstitial wraps the MoPub listener and sends the request, or reports a load failure
 * through the wrapper. set_platform_interstitial receives the result, registers it with
 * GCMoPubAndroid, attaches the wrapper as its delegate and loads it. showInterstitial and
 * onInvalidate act only once an interstitial has arrived.
 */
package com.drarotra;

import android.content.Context;

import com.mopub.mobileads.CustomEventInterstitial;

import java.util.Map;

public class CustomInterstitialChartboost extends CustomEventInterstitial
                                          implements PlatformInterstitialOwner {
    /**
     * Sent to GCAdCommon as the platform name of every request from this class.
     */
    private static final String CHARTBOOST_SDK_NAME = "Chartboost";

    private PlatformInterstitial        m_interstitial = null;
    /**
     * A new wrapper is made on each loadInterstitial call, and both the missing-field path and the
     * platform interstitial report through it.
     */
    private MoPubCustomInterstitialListener m_interstitial_listener;

    @Override
    public void loadInterstitial(Context context,CustomEventInterstitial.CustomEventInterstitialListener interstitialListener,Map<String, Object> localExtras,
                                    Map<String, String> serverExtras) {
        m_interstitial_listener = new MoPubCustomInterstitialListener(interstitialListener);
        if (serverExtras.containsKey("AppIdInterstitial") && serverExtras.containsKey("AppSignatureInterstitial")) {
            GCAdCommon.request_platform_interstitial(CHARTBOOST_SDK_NAME, serverExtras, this);
        } else {
            Logger.log(Logger.LOG_LEVEL.WARNING, "Did not get all required fields from server for "+CHARTBOOST_SDK_NAME);
            m_interstitial_listener.ad_failed_to_load();
        }
    }

    @Override
    public void showInterstitial() {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "Showing CustomInterstitialChartboost");
        if (m_interstitial != null) {
            m_interstitial.show();
        } else {
            Logger.log(Logger.LOG_LEVEL.ERROR, "CustomInterstitialChartboost tried to show when m_interstitial was null!");
        }
    }

    @Override public void onInvalidate() {
        // Here your ad network SDK may require code to discard the ad or ad view
        if (m_interstitial != null) {
            m_interstitial.invalidate();
        }
    }

    // PlatformInterstitialOwner implementation
    // -------------------------------------------------------------------------------------------
    @Override
    public void set_platform_interstitial(PlatformInterstitial interstitial) {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "Initializing CustomInterstitialChartboost with a PlatformInterstitial created by the ad SDK");
        // The delivered interstitial must also implement GenericInterstitialAdapter, or this cast
        // throws ClassCastException.
        GenericInterstitialAdapter adapter = (GenericInterstitialAdapter)interstitial;
        GCMoPubAndroid.set_interstitial_adapter(adapter);

        m_interstitial = interstitial;
        // The delegate is attached before load, so every load outcome reaches the MoPub listener.
        m_interstitial.set_generic_delegate(m_interstitial_listener);

        m_interstitial.load();
    }
}
