// Stand-in for PlayHaven's (Upsight's) com.playhaven.android.Placement: preload answers on the
// main Looper, loaded for a non-empty tag, failed otherwise.
package com.playhaven.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Placement {
    private final String tag;
    private PlacementListener listener;
    private boolean loading;
    private boolean loaded;

    public Placement(String tag) {
        this.tag = tag;
    }

    public String getPlacementTag() {
        return tag;
    }

    public void setListener(PlacementListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isDisplayable() {
        return loaded;
    }

    /**
     * Unlike PlayHaven, no server is asked: any non-empty tag counts as loaded content.
     */
    public void preload(Context context) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = tag != null && !tag.isEmpty();
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.contentLoaded(Placement.this);
                } else {
                    listener.contentFailed(Placement.this, new PlayHavenException("no placement tag"));
                }
            }
        });
    }
}
