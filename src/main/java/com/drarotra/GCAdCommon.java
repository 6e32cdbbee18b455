/*
 * Matches ad requests from MoPub custom events with the platform ads the app supplies later. A
 * request adds a random GUID and the platform name to the server extras and serialises them to
 * JSON with Gson. It stores the requester under that GUID and sends the JSON to the "AdSystem"
 * object. The matching set_ method looks the GUID up, removes the entry and passes the ad to the
 * stored owner. Banners and interstitials keep separate maps, and each GUID is delivered at most
 * once.
 */
package com.drarotra;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GCAdCommon {
    private static final String AD_SYSTEM_OBJECT_NAME = "AdSystem";
    private static final String AD_SYSTEM_BANNER_REQUEST_METHOD = "request_banner";
    private static final String AD_SYSTEM_INTERSTITIAL_REQUEST_METHOD = "request_interstitial";
    public  static final int INTERSTITIAL_DISMISSAL_DELAY = 5000;
    public static final String DEFAULT_MESSAGE_STRING = "DEFAULT";

    /**
     * Holds pending requests by GUID string; an entry stays until a reply with that GUID arrives.
     */
    private static HashMap<String, PlatformBannerOwner>      s_banner_map = new HashMap<String, PlatformBannerOwner>();
    private static HashMap<String, PlatformInterstitialOwner>s_interstitial_map = new HashMap<String, PlatformInterstitialOwner>();


    public static void request_platform_banner(String platform_name,
                                               Map<String, String> value_table,
                                               PlatformBannerOwner requester) {
        UUID id = UUID.randomUUID();
        String id_string = id.toString();
        // These keys are added to the caller's map itself, so the requester's server extras gain
        // GC_GUID and GC_PLATFORM_NAME as well as going into the JSON.
        value_table.put("GC_GUID", id_string);
        value_table.put("GC_PLATFORM_NAME", platform_name);
        Gson gson = new Gson();
        String json = gson.toJson(value_table);

        // Stored before the message is sent, so the entry already exists whenever the reply comes.
        s_banner_map.put(id_string, requester);

        NativeUtilities.send_message(AD_SYSTEM_OBJECT_NAME,
                                     AD_SYSTEM_BANNER_REQUEST_METHOD,
                                     json);
    }

    public static void set_platform_banner(String platform_name, String guid, PlatformBanner banner) {
        // A null banner is only logged here, and it is still passed to the owner below.
        if (banner == null) {
            Logger.log(Logger.LOG_LEVEL.ERROR, "GCAdCommon received a null banner from ad SDK "+platform_name);
        }

        PlatformBannerOwner owner = s_banner_map.get(guid);
        // Removed before dispatch, so a second reply with the same GUID finds no owner and is only
        // logged.
        s_banner_map.remove(guid);
        if (owner == null) {
            Logger.log(Logger.LOG_LEVEL.ERROR, "GCAdCommon received a banner from ad SDK "+platform_name+" but it had no PlatformBannerOwner to be applied to!");
        } else {
            Logger.log(Logger.LOG_LEVEL.DEBUG, "Setting platform banner for "+platform_name);
            owner.set_platform_banner(banner);
        }
    }

    public static void request_platform_interstitial(String platform_name,
                                                     Map<String, String> value_table,
                                                     PlatformInterstitialOwner requester) {
        UUID id = UUID.randomUUID();
        String id_string = id.toString();
        // Like the banner path, this adds GC_GUID and GC_PLATFORM_NAME to the caller's map.
        value_table.put("GC_GUID", id_string);
        value_table.put("GC_PLATFORM_NAME", platform_name);
        Gson gson = new Gson();
        String json = gson.toJson(value_table);


        // Registered under the new GUID before sending, so set_platform_interstitial can find the
        // requester.
        s_interstitial_map.put(id_string, requester);
        NativeUtilities.send_message(AD_SYSTEM_OBJECT_NAME,
                                     AD_SYSTEM_INTERSTITIAL_REQUEST_METHOD,
                                     json);
    }

    public static void set_platform_interstitial(String platform_name, String guid, PlatformInterstitial interstitial) {
        // A null interstitial is logged but still passed on, so the owner's
        // set_platform_interstitial receives null.
        if (interstitial == null) {
            Logger.log(Logger.LOG_LEVEL.ERROR, "GCAdCommon received a null interstitial from ad SDK "+platform_name);
        }

        PlatformInterstitialOwner owner = s_interstitial_map.get(guid);
        // Removed first, so each GUID delivers at most one interstitial and later replies with it
        // find no owner and only log.
        s_interstitial_map.remove(guid);
        if (owner == null) {
            Logger.log(Logger.LOG_LEVEL.ERROR, "GCAdCommon received a interstitial from ad SDK "+platform_name+" but it had no PlatformInterstitialOwner to be applied to!");
        } else {
            Logger.log(Logger.LOG_LEVEL.DEBUG, "Setting platform interstitial for "+platform_name);
            owner.set_platform_interstitial(interstitial);
        }
    }
}
