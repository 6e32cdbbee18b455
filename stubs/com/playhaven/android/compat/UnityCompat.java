// Stand-in for PlayHaven's (Upsight's) com.playhaven.android.compat.UnityCompat.
package com.playhaven.android.compat;

public class UnityCompat {
    private final String handler;

    public UnityCompat(String handler) {
        this.handler = handler;
    }

    @Override
    public String toString() {
        return "Unity/" + handler;
    }
}
