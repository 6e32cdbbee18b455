/*
 * Serves AdMob banners through MoPub's custom event mechanism. loadBanner checks the server extras
 * and asks GCAdCommon for a platform banner, which arrives through set_platform_banner; that
 * method registers this object as delegate and starts loading. The delegate callbacks then
 * translate banner events into MoPub listener calls, and onInvalidate releases the banner.
 */
package com.drarotra;

import static com.drarotra.Logger.LOG_LEVEL.DEBUG;
import static com.drarotra.Logger.LOG_LEVEL.ERROR;
import static com.drarotra.Logger.LOG_LEVEL.WARNING;

import android.content.Context;
import android.view.View;

import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

public class CustomBannerAdMob extends CustomEventBanner implements GenericBannerDelegate, PlatformBannerOwner {
    private CustomEventBanner.CustomEventBannerListener m_banner_listener = null;
    private PlatformBanner m_banner = null;
    private String ADMOB_SDK_NAME = "AdMob";

    public CustomBannerAdMob() {
    }

    @Override
    public void loadBanner(Context context, CustomEventBannerListener bannerListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        // Stored first, because both the failure path below and every later callback use it.
        m_banner_listener = bannerListener;

        if (! serverExtras.containsKey("AppIdBanner")) {
            Logger.log(WARNING, "Did not get all required fields from server for AdMob");
            banner_failed_to_load();
        } else {
            Logger.log(DEBUG, "MoPub loading banner ad from AdMob");
            // Request platform specfic banner
            GCAdCommon.request_platform_banner(ADMOB_SDK_NAME, serverExtras, this);
        }
    }

    @Override
    public void onInvalidate() {
        if (m_banner != null) {
            m_banner.invalidate();
            m_banner = null;
        }
    }

    @Override
    public void set_platform_banner(PlatformBanner banner) {
        Logger.log(DEBUG, "Initializing CustomBannerAdMob with a PlatformBanner created by the ad SDK");
        m_banner = banner;
        // The delegate is attached before load so no load result is missed.
        m_banner.set_generic_delegate(this);
        m_banner.load();
    }

    @Override
    public void banner_clicked() {
        Logger.log(DEBUG, "CustomBannerAdMob banner_clicked");
        m_banner_listener.onBannerClicked();
    }

    @Override
    public void banner_closed() {
        Logger.log(DEBUG, "CustomBannerAdMob banner_closed");
    }

    @Override
    public void banner_failed_to_load() {
        Logger.log(DEBUG, "CustomBannerAdMob banner_failed_to_load");
        // Every load failure is reported to MoPub as no fill, whatever the cause.
        m_banner_listener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
    }

    @Override
    public void banner_left_application() {
        Logger.log(DEBUG, "CustomBannerAdMob banner_left_application");
        m_banner_listener.onLeaveApplication();
    }

    @Override
    public void banner_loaded(final View ad_view) {
        Logger.log(DEBUG, "CustomBannerAdMob banner_loaded");
        // m_banner is null after onInvalidate, so a load result arriving then is reported as an
        // invalid state; otherwise the banner's own view is sent, not the ad_view argument.
        if (m_banner == null) {
            Logger.log(ERROR, "New setup Banner view to send to mopub was null");
            m_banner_listener.onBannerFailed(MoPubErrorCode.NETWORK_INVALID_STATE);
        } else {
            m_banner_listener.onBannerLoaded(m_banner.get_view());
        }
    }
}
