/*
 * Supplies GCUnityPlayerNativeActivity as the player class for GCAbstractStartupActivity.
 */
package com.drarotra;

public class GCStartupNativeActivity extends GCAbstractStartupActivity {

    @Override
    public Class<?> get_player_class() {

        return GCUnityPlayerNativeActivity.class;
    }

}
