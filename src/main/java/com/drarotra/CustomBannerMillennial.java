/*
 * Connects a MoPub custom-event banner slot to a platform banner that the app supplies through
 * GCAdCommon. loadBanner saves the MoPub listener, then either fails at once when the
 * "AppIdBanner" server extra is missing or sends a GUID-keyed request. When the app answers,
 * set_platform_banner stores the banner, makes this object its delegate and loads it. Its
 * GenericBannerDelegate callbacks then forward to the saved listener, so loadBanner must run
 * before any of them.
 */
package com.drarotra;

import android.content.Context;
import android.view.View;

import com.mopub.mobileads.AdViewController;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

public class CustomBannerMillennial extends CustomEventBanner
                                    implements GenericBannerDelegate, PlatformBannerOwner {
    /**
     * Public so CustomInterstitialMillennial can request under the same platform name.
     */
    public static final String MILLENNIAL_SDK_NAME = "Millennial";

    /**
     * Null until set_platform_banner runs, which is why onInvalidate and the UI-thread check in
     * banner_loaded test it.
     */
    private PlatformBanner                  m_banner;
    /**
     * Set in loadBanner; the callbacks that report to MoPub dereference it without a check.
     */
    private CustomEventBanner.CustomEventBannerListener m_banner_listener;

    @Override
    public void loadBanner(Context context, CustomEventBanner.CustomEventBannerListener bannerListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "Created CustomBannerMillennial via MoPub");
        m_banner_listener = bannerListener;

        if (!serverExtras.containsKey("AppIdBanner")) {
            Logger.log(Logger.LOG_LEVEL.ERROR, "CustomBannerMillennial did not get all required fields from server for "+MILLENNIAL_SDK_NAME);
            // Goes through the same callback as a failed platform load, so MoPub gets
            // NETWORK_NO_FILL in both cases.
            banner_failed_to_load();
        } else {
            GCAdCommon.request_platform_banner(MILLENNIAL_SDK_NAME, serverExtras, this);
        }
    }

    @Override
    public void onInvalidate() {
        // Here your ad network SDK may require code to discard the ad view or activity.
        if (m_banner != null) {
            m_banner.invalidate();
        }
    }
    @Override
    public void banner_clicked() {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "CustomBannerMillennial banner_clicked");
        m_banner_listener.onBannerClicked();
    }
    @Override
    public void banner_closed() {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "CustomBannerMillennial banner_closed");
    }
    @Override
    public void banner_failed_to_load() {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "CustomBannerMillennial banner_failed_to_load");
        m_banner_listener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
    }
    @Override
    public void banner_left_application() {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "CustomBannerMillennial banner_left_application");
        m_banner_listener.onLeaveApplication();
    }
    @Override
    public void banner_loaded(View view) {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "CustomBannerMillennial banner_loaded");

        // The view argument is not used; on the UI thread the view is read again from m_banner,
        // and MoPub gets NETWORK_INVALID_STATE if there is none.
        NativeUtilities.get_activity().runOnUiThread(new Runnable() {
            public void run() {
                if (m_banner == null || m_banner.get_view() == null) {
                    Logger.log(Logger.LOG_LEVEL.ERROR, "Banner view to send to mopub was null");
                    m_banner_listener.onBannerFailed(MoPubErrorCode.NETWORK_INVALID_STATE);
                } else {
                    m_banner_listener.onBannerLoaded(m_banner.get_view());
                }
            }
        });
    }

    // PlatformBannerOwner implementation
    // -------------------------------------------------------------------------------------------
    @Override
    public void set_platform_banner(PlatformBanner banner) {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "Initializing CustomBannerMillennial with a PlatformBanner created by the ad SDK");
        m_banner = banner;
        m_banner.set_generic_delegate(this);

        View banner_view = m_banner.get_view();
        // Applied to the same view object that banner_loaded later passes to MoPub.
        AdViewController.setShouldHonorServerDimensions(banner_view);

        // Called only after this object is the delegate, so load results from the platform banner
        // have somewhere to go.
        m_banner.load();
    }
}
