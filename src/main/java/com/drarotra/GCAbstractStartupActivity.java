package com.drarotra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * {@link GCAbstractStartupActivity} is an abstract base class for the initial activity using the
 * manifest "android.intent.action.MAIN" and "android.intent.category.LAUNCHER" intent-filters.
 *
 * The activity immediately jumps to the player activity and closes itself, or just closes itself
 * if it is not the root of its task and was started by a launcher intent.
 */
public abstract class GCAbstractStartupActivity extends Activity {

	private final String LOG_TAG = "DraroTra";

	public abstract Class<?> get_player_class();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(LOG_TAG, "GCAbstractStartupActivity::onCreate");
		super.onCreate(savedInstanceState);

        // A launcher intent reaching a non-root instance means the task already has activities.
        // Finishing then brings that task back instead of starting a second player.
        if (!isTaskRoot()) {
            Log.d(LOG_TAG, "GCAbstractStartupActivity::onCreate: this activity is not root of task!");
            Intent intent_that_started_this_activity = getIntent();
            String action = intent_that_started_this_activity.getAction();
            if(intent_that_started_this_activity.hasCategory(Intent.CATEGORY_LAUNCHER)
                && action != null
                && action.equals(Intent.ACTION_MAIN)) {
                Log.d(LOG_TAG, "GCAbstractStartupActivity::onCreate: intent has " +
                        Intent.CATEGORY_LAUNCHER +
                        " and " +
                        Intent.ACTION_MAIN +
                        " - finishing now...");
                finish();
                return;
            }
        }

        Intent intent = new Intent(this, get_player_class());
        // No transition animation is shown for this brief hop.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // Forward any extras from the intent to the player
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        }

        // Finishing right after starting keeps this activity off the back stack.
        startActivity(intent);
        finish();
	}
}
