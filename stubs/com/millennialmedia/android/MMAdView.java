// Stand-in for Millennial Media's SDK (com.millennialmedia.android), written from this project's calls.
// A plain FrameLayout; getAd answers through the listener on the main looper.
package com.millennialmedia.android;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class MMAdView extends FrameLayout implements MMAd {
    private String apid;
    private RequestListener listener;
    private int adWidth;
    private int adHeight;

    public MMAdView(Context context) {
        super(context);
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

    public void setWidth(int width) {
        adWidth = width;
    }

    public void setHeight(int height) {
        adHeight = height;
    }

    public void getAd() {
        Log.d(MMSDK.TAG, "getAd apid=" + apid + " size=" + adWidth + "x" + adHeight);
        // Width and height only get logged; the real view requests that size.
        MMSDK.request(this, apid, () -> { });
    }
}
