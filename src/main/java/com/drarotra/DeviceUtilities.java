/*
 * Static device helpers that reach the system through the activity held by NativeUtilities, so
 * most calls need that activity to exist. The storage-path getters catch any failure and return an
 * empty string. The vendor id initialises OpenUDID once before reading it, and fatal_assert raises
 * its failure on the UI thread.
 */
package com.drarotra;

import android.app.Instrumentation;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;

import junit.framework.Assert;

import net.openudid.android.OpenUDID;

public class DeviceUtilities {
    /**
     * Makes OpenUDID.syncContext run only on the first gcapi_get_vendor_id call.
     */
    static boolean s_open_udid_init = false;
    public static void simulate_back_button() {
        Instrumentation inst = new Instrumentation();
        // sendKeyDownUpSync waits for the key to be handled and may not be called from the main
        // thread, so call this off the UI thread.
        inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
    }

    public static String get_internal_storage_path() {
        // An empty string is returned when the lookup throws, so callers should treat "" as no
        // path.
        String r_val = "";

        try {
            r_val = NativeUtilities.get_activity().getFilesDir().getAbsolutePath();
        } catch(Exception e) {
            Logger.log(Logger.LOG_LEVEL.ERROR, "Device Utilities: Could not get internal storage path!");
        }

        return r_val;
    }

    public static String get_external_storage_path() {
        String r_val = "";

        try {
            // getExternalFilesDir returns null when shared storage is unavailable; getAbsolutePath
            // then throws and the catch leaves "".
            r_val = NativeUtilities.get_activity().getExternalFilesDir(null).getAbsolutePath();
        } catch(Exception e) {
            Logger.log(Logger.LOG_LEVEL.WARNING, "Device Utilities: Could not get external storage path");
        }

        return r_val;
    }

    public static DisplayMetrics get_display_resolution() {
        return NativeUtilities.get_activity().getResources().getDisplayMetrics();
    }

    /**
     * Treats the given value as dp and converts it to pixels for the device density.
     *
     * @param dp A value in dp (density independent pixels) unit
     * @return The equivalent pixel value, truncated to an int
     */
    public static int convert_pixel_to_dip(int dp) {
        // Multiplies by the display density and truncates, for example 10 dp at density 1.5 gives
        // 15.0, so 15, and at density 1.33 gives 13.3, so 13.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                                                    get_display_resolution());
    }

    public static String gcapi_get_vendor_id() {
        if (!s_open_udid_init) {
            s_open_udid_init = true;
            OpenUDID.syncContext(NativeUtilities.get_activity());
        }

        // Runs after syncContext above has run once.
        return OpenUDID.getOpenUDIDInContext();
    }

    public static String gcapi_get_advertiser_id() {
        return GooglePlayServicesActivityListener.get_google_advertising_id();
    }

    public static void fatal_assert(final String message) {
        // The assertion is posted, so this method returns before it fails, and the failure is
        // thrown on the UI thread, not in the caller.
        NativeUtilities.get_activity().runOnUiThread(new Runnable() {
            public void run() {
                String assert_string;
                if (message != null) {
                    assert_string = message;
                } else {
                    assert_string = "Native Utilities: Assertion failed with an unknown error; " +
                            "null string passed to DeviceUtilities.fatal_assert";
                }

                // assertTrue with false always throws AssertionFailedError, and left uncaught on
                // the UI thread it ends the app.
                Assert.assertTrue(assert_string, false);
            }
        });
    }
}
