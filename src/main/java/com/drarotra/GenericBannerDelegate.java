/*
 * Callbacks a banner wrapper uses to report load, click, close, exit and failure events in a
 * network-independent form.
 */
package com.drarotra;

import android.view.View;

public interface GenericBannerDelegate
{
  public void banner_clicked();
  
  public void banner_closed();
  
  public void banner_failed_to_load();
  
  public void banner_left_application();
  
  public void banner_loaded( View banner_view );
}
