// Stand-in for Millennial Media's SDK (com.millennialmedia.android), written from this project's calls.
package com.millennialmedia.android;

import android.util.Log;

public class MMLog {
    public static void setLogLevel(int level) {
        // Only logged here; the real call changes the SDK's log verbosity.
        Log.d(MMSDK.TAG, "setLogLevel " + level);
    }
}
