/*
 * Holds a flag, readable by subclasses and the package, telling whether interstitials should be
 * dismissed automatically, and logs each change to it.
 */
package com.drarotra;

import com.drarotra.Logger.LOG_LEVEL;

public class AutomationUtilities {
    protected boolean m_auto_dismiss_interstitials = false;

    public void set_automation_interstitial_dismissal(boolean dismiss) {
        m_auto_dismiss_interstitials = dismiss;
        Logger.log(LOG_LEVEL.DEBUG, "Automation Utilities: Setting Interstitial Dismissal to: " + m_auto_dismiss_interstitials );
    }
}
