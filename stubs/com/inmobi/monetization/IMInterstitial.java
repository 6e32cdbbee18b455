// Stand-in for the InMobi SDK (com.inmobi.monetization), written from this project's calls.
// loadInterstitial answers through the listener on the main looper; show works only when READY.
package com.inmobi.monetization;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class IMInterstitial {
    public enum State {
        INIT, LOADING, READY, ACTIVE
    }

    private final String appId;
    private IMInterstitialListener listener;
    private State state = State.INIT;

    public IMInterstitial(Context context, String appId) {
        this.appId = appId;
    }

    public void setIMInterstitialListener(IMInterstitialListener listener) {
        this.listener = listener;
    }

    public State getState() {
        return state;
    }

    /**
     * No server is asked, unlike InMobi: any non-empty app id ends in READY.
     */
    public void loadInterstitial() {
        state = State.LOADING;
        post(() -> {
            boolean ok = appId != null && !appId.isEmpty();
            state = ok ? State.READY : State.INIT;
            if (listener == null) {
                return;
            }
            if (ok) {
                listener.onInterstitialLoaded(this);
            } else {
                listener.onInterstitialFailed(this, IMErrorCode.INVALID_REQUEST);
            }
        });
    }

    /**
     * Nothing is displayed and no dismiss callback follows, so the state stays ACTIVE.
     */
    public void show() {
        if (state != State.READY) {
            Log.w("InMobi", "show ignored in state " + state);
            return;
        }
        state = State.ACTIVE;
        post(() -> {
            if (listener != null) {
                listener.onShowInterstitialScreen(this);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
