// Stand-in for Millennial Media's SDK (com.millennialmedia.android), written from this project's calls.
// Requests answer on the main looper: loaded for a non-empty apid, failed otherwise.
package com.millennialmedia.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class MMSDK {
    static final String TAG = "MillennialMedia";
    private static final int DEFAULT_AD_ID = View.generateViewId();

    public static void initialize(Context context) {
        Log.d(TAG, "initialize " + context.getPackageName());
    }

    public static void setBroadcastEvents(boolean enabled) {
        Log.d(TAG, "setBroadcastEvents " + enabled);
    }

    public static int getDefaultAdId() {
        return DEFAULT_AD_ID;
    }

    public static void trackConversion(Context context, String goalId) {
        // Only logged; the real SDK reports the conversion to its servers.
        Log.i(TAG, "trackConversion goalId=" + goalId + " package=" + context.getPackageName());
    }

    // Answers a request for ad through its listener; onLoaded runs just before requestCompleted.
    static void request(final MMAd ad, final String apid, final Runnable onLoaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            RequestListener listener = ad.getListener();
            if (apid == null || apid.isEmpty()) {
                if (listener != null)
                    listener.requestFailed(ad, new MMException(MMException.INVALID_APID, "No apid set"));
                return;
            }
            onLoaded.run();
            if (listener != null)
                listener.requestCompleted(ad);
        });
    }
}
