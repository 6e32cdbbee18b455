/*
 * Wraps one AdMob AdView as a PlatformBanner: the constructor builds and registers the view,
 * load() requests an ad, and the AdListener callbacks forward results to a generic delegate. Every
 * instance shares one static delegate, so the delegate set most recently receives callbacks from
 * all banners. A static weak registry of live instances lets the lifecycle methods pause, resume
 * or destroy every registered banner's view at once.
 */
package com.drarotra;

import static com.drarotra.Logger.LOG_LEVEL.DEBUG;
import static com.drarotra.Logger.LOG_LEVEL.VERBOSE;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.WeakHashMap;

public class AdMobPlatformBanner extends AdListener implements PlatformBanner, GenericInterstitialAdapter {

    /**
     * Static, so set_generic_delegate on any banner replaces the delegate for all of them; it is
     * null until the first call, and every callback checks it before use.
     */
    private static GenericBannerDelegate s_generic_delegate = null;
    /**
     * Keyed weakly so a banner dropped by its owner can be collected without unregistering; the
     * value is not used and stays null, since a value holding the key would keep it alive.
     */
    private static WeakHashMap<AdMobPlatformBanner, AdMobPlatformBanner> s_all_admob_banners = new WeakHashMap<AdMobPlatformBanner, AdMobPlatformBanner>();

    private AdView m_ad_view = null;
    private AdvertisingUtilities.ViewPosition m_view_position;

    /**
     * Needs the activity from NativeUtilities, since the AdView is built on it; registration in
     * the weak map is the last step, after the view is configured.
     */
    public AdMobPlatformBanner(String app_id_banner, AdvertisingUtilities.ViewPosition view_position) {
        // Setup the view
        m_ad_view = new AdView(NativeUtilities.get_activity());
        m_ad_view.setAdSize(GCAdMobAndroid.instance().get_banner_type());
        m_ad_view.setAdUnitId(app_id_banner);
        // This object receives the AdView's events; invalidate() detaches it again.
        m_ad_view.setAdListener(this);

        m_view_position = view_position;

        s_all_admob_banners.put(this, null);
    }

    @Override
    public View get_view() {
        return m_ad_view;
    }

    @Override
    public void invalidate() {
        // Detaching the listener before destroying means no further ad events reach this object or
        // the shared delegate.
        m_ad_view.setAdListener(null);
        m_ad_view.destroy();
    }

    @Override
    public void load() {
        // Create ad request.
        AdRequest admob_request = new AdRequest.Builder().build();

        // Begin loading the banner.
        m_ad_view.loadAd(admob_request);
    }

    @Override
    public void set_generic_delegate(GenericBannerDelegate delegate) {
        s_generic_delegate = delegate;
    }

    @Override
    public void interstitial_on_application_resume() {
        // Not implemented
    }

    public AdvertisingUtilities.ViewPosition get_banner_position() {
        return m_view_position;
    }

    public static void on_resume_all_admob_banners() {
        // Iterates the weak key set; banners the garbage collector has already removed drop out of
        // the map and are not visited.
        for (AdMobPlatformBanner banner : s_all_admob_banners.keySet()) {
            if (banner.m_ad_view != null) {
                banner.m_ad_view.resume();
            }
        }
    }

    public static void on_pause_all_admob_banners() {
        for (AdMobPlatformBanner banner : s_all_admob_banners.keySet()) {
            if (banner.m_ad_view != null) {
                banner.m_ad_view.pause();
            }
        }
    }

    public static void on_destroy_all_admob_banners() {
        for (AdMobPlatformBanner banner : s_all_admob_banners.keySet()) {
            if (banner.m_ad_view != null) {
                banner.m_ad_view.destroy();
            }
        }
    }

   /********************
    * ADMOB interfaces *
    ********************/

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Logger.log(DEBUG, "AdMobPlatformBanner onAdFailedToLoad with errorCode: " + errorCode);
        if (s_generic_delegate != null) {
            s_generic_delegate.banner_failed_to_load();
        }
    }

    @Override
    public void onAdLeftApplication() {
        Logger.log(VERBOSE, "AdMobPlatformBanner onAdLeftApplication");
        if (s_generic_delegate != null) {
            s_generic_delegate.banner_left_application();
        }
    }

    @Override
    public void onAdOpened() {
        Logger.log(VERBOSE, "AdMobPlatformBanner onAdOpened");
        // An opened ad is reported to the delegate as a click.
        if (s_generic_delegate != null) {
            s_generic_delegate.banner_clicked();
        }
    }

    @Override
    public void onAdLoaded() {
        Logger.log(VERBOSE, "AdMobPlatformBanner onAdLoaded");
        if (s_generic_delegate != null) {
            // Hands over the AdView itself, the same object get_view() returns.
            s_generic_delegate.banner_loaded(m_ad_view);
        }
    }

}
