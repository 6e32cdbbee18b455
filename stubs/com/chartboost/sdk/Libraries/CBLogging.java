// Stand-in for the Chartboost SDK (com.chartboost.sdk.Libraries): the logging levels used here.
package com.chartboost.sdk.Libraries;

public class CBLogging {
    public enum Level {
        ALL
    }
}
