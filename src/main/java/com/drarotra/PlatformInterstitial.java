package com.drarotra;

/**
 * One ad network's interstitial, driven through a common interface.
 */
public interface PlatformInterstitial {
    void load();
    void show();
    void invalidate(); // clear out any misc stored bits
    void set_generic_delegate(GenericInterstitialDelegate generic_delegate);
}
