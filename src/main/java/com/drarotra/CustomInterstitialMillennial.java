/*
 * Connects a MoPub custom interstitial to a platform interstitial supplied through GCAdCommon. It
 * is requested under the platform name that CustomBannerMillennial defines and is gated on the
 * "AppIdInterstitial" server extra. loadInterstitial wraps the MoPub listener and sends the
 * request. set_platform_interstitial registers the delivered ad with GCMoPubAndroid, makes the
 * wrapper its delegate and loads it. showInterstitial and onInvalidate do nothing useful until
 * that delivery.
 */
package com.drarotra;

import android.content.Context;

import com.mopub.mobileads.CustomEventInterstitial;

import java.util.Map;

public class CustomInterstitialMillennial extends CustomEventInterstitial
                                          implements PlatformInterstitialOwner {
    /**
     * Built in loadInterstitial, and used both for the immediate failure and as the platform
     * interstitial's delegate.
     */
    private MoPubCustomInterstitialListener m_interstitial_listener = null;
    private PlatformInterstitial            m_interstitial = null;

    @Override
    public void loadInterstitial(Context context,CustomEventInterstitial.CustomEventInterstitialListener interstitialListener,Map<String, Object> localExtras,
                                    Map<String, String> serverExtras) {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "Created CustomInterstitialMillennial via MoPub");
        m_interstitial_listener = new MoPubCustomInterstitialListener(interstitialListener);

        if (serverExtras.containsKey("AppIdInterstitial")) {
            // Shares the banner class's constant so banner and interstitial requests carry the
            // same platform name.
            GCAdCommon.request_platform_interstitial(CustomBannerMillennial.MILLENNIAL_SDK_NAME, serverExtras, this);
        } else {
            Logger.log(Logger.LOG_LEVEL.ERROR, "Did not get all required fields from server for Millennial");
            m_interstitial_listener.ad_failed_to_load();
        }
    }

    // PlatformInterstitialOwner implementation
// -------------------------------------------------------------------------------------------
    @Override
    public void set_platform_interstitial(PlatformInterstitial interstitial) {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "Initializing CustomInterstitialMillennial with a PlatformInterstitial created by the ad SDK");
        // The cast requires the delivered interstitial to implement GenericInterstitialAdapter as
        // well, or it throws.
        GenericInterstitialAdapter adapter = (GenericInterstitialAdapter)interstitial;
        GCMoPubAndroid.set_interstitial_adapter(adapter);

        m_interstitial = interstitial;
        // Attached before load() so every load outcome is forwarded to MoPub.
        m_interstitial.set_generic_delegate(m_interstitial_listener);

        m_interstitial.load();
    }

    @Override
    public void showInterstitial() {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "Showing CustomInterstitialMillennial");
        // Null means no interstitial has been delivered yet, so nothing is shown and only an error
        // is logged.
        if (m_interstitial != null) {
            m_interstitial.show();
        } else {
            Logger.log(Logger.LOG_LEVEL.ERROR, "CustomInterstitialMillennial tried to show when m_interstitial was null!");
        }
    }

    @Override
    public void onInvalidate() {
        // Here your ad network SDK may require code to discard the ad or ad view
        if (m_interstitial != null) {
            m_interstitial.invalidate();
        }
    }
}
