/*
 * Hook through which an interstitial adapter is told that the application resumed.
 */
package com.drarotra;

public interface GenericInterstitialAdapter
{
  public void interstitial_on_application_resume();
}
