// Stand-in for Millennial Media's SDK (com.millennialmedia.android), written from this project's calls.
// fetch answers through the listener on the main looper; display shows (once) only a fetched ad.
package com.millennialmedia.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MMInterstitial implements MMAd {
    private String apid;
    private RequestListener listener;
    private boolean adAvailable;

    public MMInterstitial(Context context) {
    }

    public void setApid(String apid) {
        this.apid = apid;
    }

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    @Override
    public RequestListener getListener() {
        return listener;
    }

    public void fetch() {
        Log.d(MMSDK.TAG, "fetch apid=" + apid);
        MMSDK.request(this, apid, () -> adAvailable = true);
    }

    public boolean isAdAvailable() {
        return adAvailable;
    }

    public boolean display() {
        if (!adAvailable)
            return false;
        adAvailable = false;
        Log.d(MMSDK.TAG, "display apid=" + apid);
        // No overlay appears, so MMAdOverlayClosed never follows; the real SDK calls it on close.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null)
                listener.MMAdOverlayLaunched(this);
        });
        return true;
    }
}
