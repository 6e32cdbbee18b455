// Stand-in for the InMobi SDK (com.inmobi.monetization): the banner view.
// loadBanner answers through the listener on the main looper.
package com.inmobi.monetization;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class IMBanner extends FrameLayout {
    private final String appId;
    private IMBannerListener listener;

    public IMBanner(Context context, String appId, int slotSize) {
        super(context);
        // slotSize is ignored; the real banner takes its size from it.
        this.appId = appId;
    }

    public void setIMBannerListener(IMBannerListener listener) {
        this.listener = listener;
    }

    // Automatic refresh is not simulated: each banner loads only when asked.
    public void setRefreshInterval(int seconds) {
    }

    public void loadBanner() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (appId != null && !appId.isEmpty()) {
                listener.onBannerRequestSucceeded(this);
            } else {
                listener.onBannerRequestFailed(this, IMErrorCode.INVALID_REQUEST);
            }
        });
    }
}
