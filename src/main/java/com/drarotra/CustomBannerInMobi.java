/*
 * Serves InMobi banners through MoPub's custom event mechanism, with a MoPubCustomBannerListener
 * wrapping MoPub's listener and acting as the banner's delegate. loadBanner requires an
 * AppIdBanner server extra, then asks GCAdCommon for a platform banner that comes back through
 * set_platform_banner and is loaded there.
 */
package com.drarotra;

import static com.drarotra.Logger.LOG_LEVEL.DEBUG;
import static com.drarotra.Logger.LOG_LEVEL.WARNING;

import android.content.Context;

import com.mopub.mobileads.CustomEventBanner;

import java.util.Map;

public class CustomBannerInMobi extends CustomEventBanner implements PlatformBannerOwner {

    public static final String IN_MOBI_SDK_NAME = "InMobi";

    private MoPubCustomBannerListener m_banner_listener = null;
    private PlatformBanner m_banner = null;

    @Override
    public void loadBanner(Context context, CustomEventBannerListener bannerListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        // Created before the extras check so the failure path can report through it.
        m_banner_listener = new MoPubCustomBannerListener(bannerListener);

        if (! serverExtras.containsKey("AppIdBanner")) {
            Logger.log(WARNING, "Did not get all required fields from server for InMobi");
            m_banner_listener.banner_failed_to_load();
        } else {
            Logger.log(DEBUG, "MoPub loading banner ad from InMobi");
            GCAdCommon.request_platform_banner(IN_MOBI_SDK_NAME, serverExtras, this);
        }

    }

    @Override
    public void onInvalidate() {
        if (m_banner != null) {
            // The banner is invalidated but the reference to it is kept.
            m_banner.invalidate();
        }

    }

    @Override
    public void set_platform_banner(PlatformBanner banner) {
        Logger.log(DEBUG, "Initializing CustomBannerInMobi with a PlatformBanner created by the ad SDK");
        m_banner = banner;
        m_banner.set_generic_delegate(m_banner_listener);
        m_banner.load();
    }
}
