// Stand-in for MoPub's com.mopub.mobileads.CustomEventBanner: the mediation base class that the
// plugin's custom banners extend; MoPub (or a test) calls loadBanner and onInvalidate.
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

import java.util.Map;

public abstract class CustomEventBanner {
    public abstract void loadBanner(Context context, CustomEventBannerListener bannerListener,
                                    Map<String, Object> localExtras, Map<String, String> serverExtras);

    public abstract void onInvalidate();

    public interface CustomEventBannerListener {
        void onBannerLoaded(View bannerView);
        void onBannerFailed(MoPubErrorCode errorCode);
        void onBannerClicked();
        void onLeaveApplication();
    }
}
