// Stand-in for Unity's com.unity3d.player.UnityPlayerActivity: a plain Activity that makes
// itself UnityPlayer.currentActivity.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity
{
	protected void onCreate( Bundle bundle )
	{
		super.onCreate( bundle );
		UnityPlayer.currentActivity = this;
	}
}
