// Stand-in for the Chartboost SDK (com.chartboost.sdk), written from this project's calls.
// Cache and show answer through the delegate given to onCreate, posted on the main looper.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;

public class Chartboost {
    private static final String TAG = "Chartboost";
    // The calls without a location use this one.
    private static final String LOCATION = "Default";
    private static Chartboost instance;

    public interface CBAgeGateConfirmation {
    }

    private ChartboostDelegate delegate;
    private boolean keysGiven;
    private boolean started;
    private boolean interstitialCached;
    private boolean moreAppsCached;
    private boolean interstitialShowing;
    private boolean moreAppsShowing;

    public static Chartboost sharedChartboost() {
        if (instance == null) {
            instance = new Chartboost();
        }
        return instance;
    }

    public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
        this.delegate = delegate;
        keysGiven = appId != null && !appId.isEmpty() && appSignature != null && !appSignature.isEmpty();
        started = false;
        Log.d(TAG, "onCreate appId=" + appId);
    }

    // Ads are served only in a session started after onCreate with an app id and signature.
    public void startSession() {
        started = keysGiven;
        Log.d(TAG, "startSession" + (started ? " started" : " not started"));
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart " + activity);
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop " + activity);
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy " + activity);
    }

    // Closes a showing impression; true when there was one.
    public boolean onBackPressed() {
        final boolean interstitial = interstitialShowing;
        final boolean moreApps = moreAppsShowing;
        if (!interstitial && !moreApps) {
            return false;
        }
        interstitialShowing = false;
        moreAppsShowing = false;
        post(() -> {
            if (interstitial) {
                delegate.didDismissInterstitial(LOCATION);
            }
            if (moreApps) {
                delegate.didDismissMoreApps();
            }
        });
        return true;
    }

    public boolean hasCachedInterstitial() {
        return interstitialCached;
    }

    public void cacheInterstitial() {
        post(this::loadInterstitial);
    }

    // Shows the cached ad, or loads one first.
    public void showInterstitial() {
        // Unlike the real SDK, which asks the delegate's shouldRequestInterstitial and
        // shouldDisplayInterstitial first, this stub loads and shows without consulting them. The
        // same holds for the more-apps callbacks.
        post(() -> {
            if (interstitialCached || loadInterstitial()) {
                interstitialCached = false;
                interstitialShowing = true;
                delegate.didShowInterstitial(LOCATION);
            }
        });
    }

    public boolean hasCachedMoreApps() {
        return moreAppsCached;
    }

    public void cacheMoreApps() {
        post(this::loadMoreApps);
    }

    public void showMoreApps() {
        post(() -> {
            if (moreAppsCached || loadMoreApps()) {
                moreAppsCached = false;
                moreAppsShowing = true;
                delegate.didShowMoreApps();
            }
        });
    }

    private boolean loadInterstitial() {
        if (delegate == null) {
            return false;
        }
        interstitialCached = started;
        if (started) {
            delegate.didCacheInterstitial(LOCATION);
        } else {
            delegate.didFailToLoadInterstitial(LOCATION, CBError.CBImpressionError.INVALID_APP);
        }
        return started;
    }

    private boolean loadMoreApps() {
        if (delegate == null) {
            return false;
        }
        moreAppsCached = started;
        if (started) {
            delegate.didCacheMoreApps();
        } else {
            delegate.didFailToLoadMoreApps(CBError.CBImpressionError.INVALID_APP);
        }
        return started;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
