// Stand-in for AppLovin's com.applovin.sdk.AppLovinSdk: initialising only logs.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
    public static void initializeSdk(Context context) {
        Log.i("AppLovinSdk", "initialize " + context.getPackageName());
    }
}
