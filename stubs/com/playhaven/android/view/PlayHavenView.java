// Stand-in for PlayHaven's (Upsight's) com.playhaven.android.view.PlayHavenView: the view that
// holds a placement's content.
package com.playhaven.android.view;

import android.content.Context;
import android.widget.FrameLayout;

public class PlayHavenView extends FrameLayout {
    public enum DismissType {
        BackButton
    }

    public PlayHavenView(Context context) {
        super(context);
    }
}
