// Stand-in for MoPub's com.mopub.mobileads.AdViewController: there is no ad server here, so the
// view keeps the size its own network gave it.
package com.mopub.mobileads;

import android.view.View;

public class AdViewController {
    public static void setShouldHonorServerDimensions(View view) {
    }
}
