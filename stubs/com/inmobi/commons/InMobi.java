// Stand-in for the InMobi SDK (com.inmobi.commons), written from this project's calls.
// initialize only logs; the ad objects decide from their own app id.
package com.inmobi.commons;

import android.content.Context;
import android.util.Log;

public class InMobi {
    public enum LOG_LEVEL {
        VERBOSE
    }

    private static LOG_LEVEL logLevel;

    public static void initialize(Context context, String appId) {
        Log.d("InMobi", "initialize appId=" + appId);
    }

    public static void setLogLevel(LOG_LEVEL level) {
        logLevel = level;
    }

    public static LOG_LEVEL getLogLevel() {
        return logLevel;
    }
}
