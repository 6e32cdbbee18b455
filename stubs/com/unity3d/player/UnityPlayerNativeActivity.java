// Stand-in for Unity's com.unity3d.player.UnityPlayerNativeActivity: a plain Activity that makes
// itself UnityPlayer.currentActivity.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerNativeActivity extends Activity
{
	protected void onCreate( Bundle bundle )
	{
		super.onCreate( bundle );
		UnityPlayer.currentActivity = this;
	}
}
