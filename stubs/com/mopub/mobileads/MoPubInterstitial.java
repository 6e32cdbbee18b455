// Stand-in for MoPub's com.mopub.mobileads.MoPubInterstitial: load answers its listener on the main
// Looper (loaded and ready for a non-empty ad unit id, failed otherwise); show reports shown once.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {
    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public InterstitialAdListener getInterstitialAdListener() {
        return listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                // Unlike MoPub, with no listener set this stub does nothing, so isReady stays
                // false; any non-empty ad unit id counts as loaded, with no server asked.
                if (listener == null) {
                    return;
                }
                ready = adUnitId != null && adUnitId.length() > 0;
                if (ready) {
                    listener.onInterstitialLoaded(MoPubInterstitial.this);
                } else {
                    listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.NETWORK_INVALID_STATE);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Nothing is displayed, and onInterstitialDismissed never follows.
     */
    public void show() {
        if (ready && listener != null) {
            ready = false;
            listener.onInterstitialShown(this);
        }
    }

    public void destroy() {
        ready = false;
        listener = null;
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);
        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);
        void onInterstitialShown(MoPubInterstitial interstitial);
        void onInterstitialDismissed(MoPubInterstitial interstitial);
        void onInterstitialClicked(MoPubInterstitial interstitial);
    }
}
