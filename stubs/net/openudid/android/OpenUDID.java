// Stand-in for OpenUDID (net.openudid.android): a random 64-bit hex id made once and kept in
// SharedPreferences.
package net.openudid.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class OpenUDID {
    private static String openUdid;

    public static void syncContext(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
        openUdid = prefs.getString("openudid", null);
        if (openUdid == null) {
            openUdid = String.format("%016x", new SecureRandom().nextLong());
            prefs.edit().putString("openudid", openUdid).commit();
        }
    }

    public static String getOpenUDIDInContext() {
        return openUdid;
    }
}
