/*
 * Supplies GCUnityPlayerActivity as the player class for GCAbstractStartupActivity.
 */
package com.drarotra;

public class GCStartupActivity extends GCAbstractStartupActivity {

    @Override
    public Class<?> get_player_class() {

        return GCUnityPlayerActivity.class;
    }

}
