/*
 * Opens a store listing, checks whether a package is installed, and starts another app by package
 * name, all through the activity from NativeUtilities.get_activity(). launch_application falls
 * back to open_market when the package has no launch intent and the caller asks for that.
 * open_market builds one VIEW intent and swaps only its data URI from one fallback to the next, so
 * the flags set once apply to every attempt.
 */
package com.drarotra;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class MarketUtilities
{
    public static void open_market(String application_id, boolean is_amazon_market)
    {
        Intent intent = new Intent();
        // NEW_TASK starts the store in its own task, and SINGLE_TOP reuses an instance already on
        // top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction(Intent.ACTION_VIEW);

        Activity activity = NativeUtilities.get_activity();

        if (is_amazon_market)
        {
            try
            {
              intent.setData(Uri.parse("amzn://apps/android?p=" + application_id));
              activity.startActivity(intent);
            }
            catch (ActivityNotFoundException  amazon_exception)
            {
              try // amazon app store not available - try the market app
              {
                intent.setData(Uri.parse("market://details?id=" + application_id));
                activity.startActivity(intent);
              }
              catch (ActivityNotFoundException market_exception)
              {
                intent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + application_id));
                activity.startActivity(intent);
              }
            }
        }
        else
        {
            try // if the market app is not available then resort to using the Play Store url
            {
                intent.setData(Uri.parse("market://details?id=" + application_id));
                activity.startActivity(intent);
            }
            catch (android.content.ActivityNotFoundException exception) 
            {
                intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + application_id));
                activity.startActivity(intent);
            }
        }
    }

    public static boolean is_application_installed(String application_id)
    {
        boolean is_installed = false;
        PackageManager pm = NativeUtilities.get_activity().getPackageManager();
        try
        {
            // getPackageInfo throws NameNotFoundException for an absent package, which leaves
            // is_installed false; flags 0 ask for no extra details.
            PackageInfo package_info = pm.getPackageInfo(application_id, 0);
            if (package_info != null)
                is_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {}
        
        return is_installed;
    }
    
    public static void launch_application(String application_id, boolean open_install_location_on_fail, boolean is_amazon_market)
    {
        Intent launch_intent = NativeUtilities.get_activity().getPackageManager().getLaunchIntentForPackage(application_id);
        
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // activity; that null leads to the store when open_install_location_on_fail is true and to
        // nothing otherwise.
        if (launch_intent != null)
        {
            // NEW_TASK lets the other app start in its own task rather than on top of this one.
            launch_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NativeUtilities.get_activity().startActivity(launch_intent);
        }
        else if (open_install_location_on_fail)
            open_market(application_id, is_amazon_market);
    }
}
