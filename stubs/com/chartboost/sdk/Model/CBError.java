// Stand-in for the Chartboost SDK (com.chartboost.sdk.Model): error kinds passed to the delegate.
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError {
        // No session: onCreate got an empty app id or signature.
        INVALID_APP
    }

    // Never raised by the stand-in (clicks come from the user); only the type is used.
    public enum CBClickError {
    }
}
