/*
 * Starts the AppLovin SDK with the current activity once; a static flag makes later calls only log
 * that it already ran.
 */
package com.drarotra;

import com.applovin.sdk.AppLovinSdk;

public class GCAppLovinAndroid {

    private static boolean s_initialized = false;

    public static void init_applovin() {

        if (!s_initialized) {
            Logger.log(Logger.LOG_LEVEL.VERBOSE, "Initializing GCAppLovinAndroid.");
            AppLovinSdk.initializeSdk(NativeUtilities.get_activity());
            s_initialized = true;
        } else {
            Logger.log(Logger.LOG_LEVEL.VERBOSE, "GCAppLovinAndroid was already initialized.");
        }

    }

}
