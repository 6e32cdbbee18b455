// Stand-in for HyprMX's com.hyprmx.android.sdk.R: resource ids that HyprMXActivityListener
// fills at runtime from this app's resources (src/main/res/values/hyprmx.xml).
package com.hyprmx.android.sdk;

public final class R {
    public static final class attr {
        public static int buttonSize;
    }

    public static final class string {
        public static int hyprmx_loading;
    }

    public static final class styleable {
        public static int[] HyprMXButton;
        public static int HyprMXButton_buttonSize;
    }
}
