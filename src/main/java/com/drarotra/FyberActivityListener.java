/*
 * Passes an activity result, with its request code, response code and intent, unchanged to the
 * GCFyberAndroid instance.
 */
package com.drarotra;

import android.content.Intent;

public class FyberActivityListener {
    public static void onActivityResult(int request_code, int response_code, Intent intent) {
        GCFyberAndroid.instance().onActivityResult(request_code, response_code, intent);
    }
}
