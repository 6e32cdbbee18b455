// Stand-in for the Chartboost SDK (com.chartboost.sdk): settings are only kept.
package com.chartboost.sdk;

import com.chartboost.sdk.Libraries.CBLogging;

public class CBPreferences {
    private static final CBPreferences instance = new CBPreferences();

    private boolean impressionsUseActivities;
    private CBLogging.Level loggingLevel;

    public static CBPreferences getInstance() {
        return instance;
    }

    public void setImpressionsUseActivities(boolean impressionsUseActivities) {
        this.impressionsUseActivities = impressionsUseActivities;
    }

    public boolean getImpressionsUseActivities() {
        return impressionsUseActivities;
    }

    public void setLoggingLevel(CBLogging.Level loggingLevel) {
        this.loggingLevel = loggingLevel;
    }

    public CBLogging.Level getLoggingLevel() {
        return loggingLevel;
    }
}
