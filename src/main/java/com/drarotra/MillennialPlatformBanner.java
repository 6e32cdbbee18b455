/*
 * Wraps a banner view from GCMillennialAndroid behind the PlatformBanner interface and relays the
 * SDK's RequestListener callbacks to a GenericBannerDelegate. The constructor registers this
 * object as the view's listener, and load() requests an ad. The completion, failure, close and tap
 * callbacks each forward to the delegate when one is set. A caller that wants the load result sets
 * the delegate before calling load(), because an event that arrives with no delegate is only
 * logged.
 */
package com.drarotra;

import android.view.View;

import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.RequestListener;

public class MillennialPlatformBanner implements RequestListener, PlatformBanner {
    private GenericBannerDelegate m_generic_delegate = null;
    private MMAdView m_ad_view = null;

    public MillennialPlatformBanner(String app_id_banner)
    {
        // The view is built once per instance, and every later load() reuses it.
        m_ad_view = GCMillennialAndroid.instance().get_new_banner(1, app_id_banner);
        m_ad_view.setListener(this);
    }

    @Override
    public View get_view() {
        return m_ad_view;
    }

    @Override
    public void invalidate() {
        // empty
    }

    @Override
    public void load() {
        m_ad_view.getAd();
    }

    @Override
    public void set_generic_delegate(GenericBannerDelegate delegate) {
        m_generic_delegate = delegate;
    }

    @Override
    public void requestCompleted(MMAd mmad) {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "MillennialPlatformBanner: Millennial banner loaded");

        if (m_generic_delegate != null)
            m_generic_delegate.banner_loaded(m_ad_view);
    }

    @Override
    public void requestFailed(MMAd mmad, MMException exception) {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "MillennialPlatformBanner: Millennial banner failed to load.");

        if (m_generic_delegate != null)
            m_generic_delegate.banner_failed_to_load();
    }

    @Override
    public void MMAdRequestIsCaching(MMAd mmad) {
    }

    @Override
    public void MMAdOverlayLaunched(MMAd mmad) {
    }

    @Override
    public void MMAdOverlayClosed(MMAd mmad) {
        // Close and tap events reach the delegate only when the ad's listener is this banner; a
        // null ad is treated as this banner's.
        if (mmad == null || mmad.getListener() == this) {
            Logger.log(Logger.LOG_LEVEL.DEBUG, "MillennialPlatformBanner: Millennial banner dismissed.");
            
            if (m_generic_delegate != null)
                m_generic_delegate.banner_closed();
        }
    }

    @Override
    public void onSingleTap(MMAd mmad) {
        if (mmad == null || mmad.getListener() == this) {
            Logger.log(Logger.LOG_LEVEL.DEBUG, "MillennialPlatformBanner: Millennial banner clicked.");
            
            if (m_generic_delegate != null)
                m_generic_delegate.banner_clicked();
        }
    }
}
