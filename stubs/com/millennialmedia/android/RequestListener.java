// Stand-in for Millennial Media's SDK (com.millennialmedia.android), written from this project's calls.
package com.millennialmedia.android;

public interface RequestListener {
    void MMAdRequestIsCaching(MMAd ad);
    void MMAdOverlayLaunched(MMAd ad);
    void MMAdOverlayClosed(MMAd ad);
    void requestCompleted(MMAd ad);
    void requestFailed(MMAd ad, MMException exception);
    void onSingleTap(MMAd ad);
}
