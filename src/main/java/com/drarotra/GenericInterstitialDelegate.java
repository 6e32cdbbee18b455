/*
 * Callbacks an interstitial wrapper uses to report click, close, load, show, failure and
 * leave-application events, whichever network supplied the ad.
 */
package com.drarotra;

public interface GenericInterstitialDelegate
{
    public void ad_clicked();

    public void ad_closed();
    
    public void ad_failed_to_load();
    
    public void ad_loaded();
    
    public void ad_shown();
    
    public void left_application();
}
