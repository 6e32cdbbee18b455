// Stand-in for Google Mobile Ads (com.google.android.gms.ads): banner sizes in dp (-1 = full width).
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    /**
     * The height is fixed at 50 here. Google Mobile Ads gives SMART_BANNER an automatic height
     * that depends on the screen.
     */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
