/*
 * Sends named analytics events to Flurry, either alone or with parameters decoded from a JSON
 * string.
 */
package com.drarotra;

import static com.drarotra.Logger.LOG_LEVEL.VERBOSE;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class Analytics {

    public static void log_event(String event_name)
    {
        Logger.log(VERBOSE, "Analytics.log_event logging event: " + event_name);
        // Calling FlurryAgent.logEvent
        FlurryAgent.logEvent(event_name);
    }

    public static void log_event_with_params(String event_name, String dictionary_json)
    {
        Logger.log(VERBOSE, "Analytics.log_event_with_params logging event: " + event_name + " with params: " + dictionary_json);

        // Converting the dictionary_json to a map
        Gson gson = new Gson();
        // Expects a flat JSON object of string values, for example {"level":"3"} becomes a map
        // with key level and value "3", which Flurry receives unchanged.
        Map<String, String> value_table = gson.fromJson(dictionary_json, new TypeToken<Map<String, String>>(){}.getType());

        // Calling FlurryAgent.logEvent
        FlurryAgent.logEvent(event_name, value_table);
    }
}
