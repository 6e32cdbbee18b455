/*
 * Implemented by objects that accept a PlatformInterstitial instance to hold.
 */
package com.drarotra;

public interface PlatformInterstitialOwner {
    void set_platform_interstitial(PlatformInterstitial platform_interstitial);
}
