// Stand-in for Unity's com.unity3d.player.UnityPlayer (the engine is the host and can't be had).
// UnitySendMessage logs what the game would receive, under the tag "Unity".
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer
{
	public static Activity currentActivity;

	public static void UnitySendMessage( String object, String method, String parameter )
	{
		Log.i( "Unity", object + "." + method + "(" + parameter + ")" );
	}
}
