// Stand-in for PlayHaven's (Upsight's) com.playhaven.android.PlayHavenException.
package com.playhaven.android;

public class PlayHavenException extends Exception {
    public PlayHavenException(String message) {
        super(message);
    }
}
