// Stand-in for PlayHaven's (Upsight's) com.playhaven.android.PlayHaven: keeps the configuration
// and logs under the tag "PlayHaven".
package com.playhaven.android;

import android.content.Context;
import android.util.Log;

import com.playhaven.android.compat.UnityCompat;

public class PlayHaven {
    private static String token;
    private static String vendor;
    private static int logLevel = Log.INFO;

    public static void setVendorCompat(Context context, UnityCompat compat) {
        vendor = compat.toString();
    }

    public static void configure(Context context, String token, String secret) throws PlayHavenException {
        if (token == null || token.isEmpty() || secret == null || secret.isEmpty()) {
            throw new PlayHavenException("token and secret are required");
        }
        PlayHaven.token = token;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    // What the SDK would send, with the token and vendor it was configured with.
    public static void log(String message) {
        if (logLevel <= Log.INFO) {
            Log.i("PlayHaven", message + " token=" + token + " vendor=" + vendor);
        }
    }
}
