// Stand-in for MoPub's com.mopub.mobileads.MoPubView: a banner view whose loadAd answers its
// listener on the main Looper, loaded for a non-empty ad unit id, failed otherwise.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
    private String adUnitId;
    private BannerAdListener listener;
    private boolean mraidBanner;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener == null) {
                    return;
                }
                // No ad content is added to the view; the real banner shows the loaded creative
                // inside it.
                if (adUnitId != null && adUnitId.length() > 0) {
                    listener.onBannerLoaded(MoPubView.this);
                } else {
                    listener.onBannerFailed(MoPubView.this, MoPubErrorCode.NETWORK_INVALID_STATE);
                }
            }
        });
    }

    // No refresh timer in the stand-in: each banner is loaded by an explicit loadAd.
    public void setTimeout(int milliseconds) {
    }

    // Whether the loaded ad is MRAID comes from the ad server, which has no stand-in: tests set it.
    public void setMraidBanner(boolean mraidBanner) {
        this.mraidBanner = mraidBanner;
    }

    public boolean hasMraidBanner() {
        return mraidBanner;
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);
        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);
        void onBannerClicked(MoPubView banner);
        void onBannerExpanded(MoPubView banner);
        void onBannerCollapsed(MoPubView banner);
    }
}
