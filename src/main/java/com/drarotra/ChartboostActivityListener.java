/*
 * Forwards activity lifecycle events to the shared Chartboost instance, always passing the
 * activity from NativeUtilities. onCreate reads the app ID and signature from string resources,
 * hands them to GCChartboostAndroid and turns on impressions using activities.
 */
package com.drarotra;

import android.app.Activity;
import android.os.Bundle;

import com.chartboost.sdk.CBPreferences;
import com.chartboost.sdk.Chartboost;

public class ChartboostActivityListener {

    public static void onCreate(Bundle savedInstanceState) {
        Activity activity = NativeUtilities.get_activity();
        // The resource is looked up by name at run time; if it is missing getIdentifier returns 0
        // and getString throws Resources.NotFoundException.
        int chartboost_resource_id =  activity.getResources().getIdentifier("ChartboostID", "string", activity.getPackageName());
        String chartboost_id = activity.getString( chartboost_resource_id );

        int chartboost_resource_signature =  activity.getResources().getIdentifier("ChartboostSignature", "string", activity.getPackageName());
        String chartboost_signature = activity.getString( chartboost_resource_signature );

        GCChartboostAndroid.instance().onCreate( chartboost_id , chartboost_signature );
        CBPreferences.getInstance().setImpressionsUseActivities(true);
    }

    public static void onStart()
    {
        Chartboost.sharedChartboost().onStart( NativeUtilities.get_activity() );
    }

    public static void onStop()
    {
        Chartboost.sharedChartboost().onStop( NativeUtilities.get_activity() );
    }

    public static void onDestroy()
    {
        Chartboost.sharedChartboost().onDestroy( NativeUtilities.get_activity() );
    }

    public static void onBackPressed()
    {
        Chartboost.sharedChartboost().onBackPressed();
    }
}
