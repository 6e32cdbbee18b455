// Stand-in for PlayHaven's (Upsight's) com.playhaven.android.view.FullScreen: the activity that
// shows a placement; the back button closes it with the placement tag and dismiss type as result.
package com.playhaven.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.playhaven.android.Placement;

public class FullScreen extends Activity {
    public static Intent createIntent(Context context, Placement placement) {
        return new Intent(context, FullScreen.class).putExtra("placementTag", placement.getPlacementTag());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new PlayHavenView(this));
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent()
                .putExtra("placementTag", getIntent().getStringExtra("placementTag"))
                .putExtra("dismissType", PlayHavenView.DismissType.BackButton));
        finish();
    }
}
