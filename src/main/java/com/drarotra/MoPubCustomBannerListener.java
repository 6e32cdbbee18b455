/*
 * Turns GenericBannerDelegate events from a platform banner into calls on the custom-event banner
 * listener passed to the constructor. Clicks, failures, loads and leaving the application are
 * passed on, while close events are only logged. Every load failure is reported with the same
 * NETWORK_NO_FILL code, whatever its cause.
 */
package com.drarotra;

import android.view.View;
import android.view.ViewGroup;

import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;

public class MoPubCustomBannerListener implements GenericBannerDelegate {
    private CustomEventBanner.CustomEventBannerListener m_banner_listener = null;

    public MoPubCustomBannerListener(CustomEventBanner.CustomEventBannerListener banner_listener)
    {
        m_banner_listener = banner_listener;
    }

    @Override
    public void banner_clicked() {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "MoPubCustomBannerListener banner_clicked");
        m_banner_listener.onBannerClicked();
    }

    @Override
    public void banner_closed() {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "MoPubCustomBannerListener banner_closed");
    }

    @Override
    public void banner_failed_to_load() {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "MoPubCustomBannerListener banner_failed_to_load - using error code NETWORK_NO_FILL");
        m_banner_listener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
    }

    @Override
    public void banner_loaded(final View banner_view) {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "MoPubCustomBannerListener banner_loaded");
        // Delivery is posted to the UI thread because it detaches a View and hands it over, which
        // must happen on the thread that owns the view hierarchy.
        NativeUtilities.get_activity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A null view is reported as NETWORK_INVALID_STATE, so the listener gets a failure
                // instead of no callback.
                if(banner_view == null) {
                    Logger.log(Logger.LOG_LEVEL.ERROR, "Banner view to send to mopub was null");
                    m_banner_listener.onBannerFailed(MoPubErrorCode.NETWORK_INVALID_STATE);
                    return;
                }

                // detach from any previous parent before handing it over
                if (banner_view.getParent() != null)
                    ((ViewGroup)banner_view.getParent()).removeView(banner_view);

                // A View can have only one parent. Without the detach above, adding the view to
                // another container throws IllegalStateException.
                m_banner_listener.onBannerLoaded(banner_view);
            }
        });
    }

    @Override
    public void banner_left_application() {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "MoPubCustomBannerListener banner_left_application");
        m_banner_listener.onLeaveApplication();
    }
}
