// Stand-in for Google Play services' com.google.android.gms.common: availability is whether the
// package com.google.android.gms is installed; the error dialog reports a cancel as an activity result.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;

public class GooglePlayServicesUtil {
    /**
     * Unlike Play services, which also checks version and enabled state, this stub only checks
     * that the package is installed, so it never returns SERVICE_VERSION_UPDATE_REQUIRED or
     * SERVICE_DISABLED.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING
                || errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                || errorCode == ConnectionResult.SERVICE_DISABLED;
    }

    public static Dialog getErrorDialog(int errorCode, final Activity activity, final int requestCode) {
        String problem;
        switch (errorCode) {
            case ConnectionResult.SERVICE_MISSING: problem = "is missing"; break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED: problem = "needs an update"; break;
            case ConnectionResult.SERVICE_DISABLED: problem = "is disabled"; break;
            default: problem = "failed with error " + errorCode;
        }
        // This dialog has no buttons, whereas the library's dialog offers to install, update or
        // enable Play services.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage("Google Play services " + problem + ".")
                .create();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                try {
                    Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onResult.setAccessible(true);
                    onResult.invoke(activity, requestCode, Activity.RESULT_CANCELED, null);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return dialog;
    }
}
