// Stand-in for Google Mobile Ads (com.google.android.gms.ads): the AdMob banner view.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private static final int ERROR_CODE_INVALID_REQUEST = 1;

    private String adUnitId;
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth(adSize.width > 0 ? (int) (adSize.width * density) : 0);
        setMinimumHeight((int) (adSize.height * density));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike AdMob, which requests an ad over the network and can fail for lack of fill, this stub
     * asks no server and reports loaded for any non-empty ad unit id.
     */
    public void loadAd(AdRequest request) {
        if (destroyed) {
            Log.w("AdMob", "loadAd on a destroyed AdView ignored");
            return;
        }
        final boolean hasUnit = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (hasUnit) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    public void pause() {
        Log.i("AdMob", "AdView " + adUnitId + " paused");
    }

    public void resume() {
        Log.i("AdMob", "AdView " + adUnitId + " resumed");
    }

    public void destroy() {
        destroyed = true;
        Log.i("AdMob", "AdView " + adUnitId + " destroyed");
    }
}
