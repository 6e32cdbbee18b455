// Stand-in for PlayHaven's (Upsight's) com.playhaven.android.req.OpenRequest: logs the app open.
package com.playhaven.android.req;

import android.content.Context;

import com.playhaven.android.PlayHaven;

public class OpenRequest {
    public void send(Context context) {
        PlayHaven.log("open " + context.getPackageName());
    }
}
