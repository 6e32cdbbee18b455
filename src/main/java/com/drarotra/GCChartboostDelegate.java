/*
 * Receives Chartboost SDK callbacks and routes them to two weakly held listeners: one for location
 * interstitials and one for More Apps. Both kinds are translated into the same generic calls:
 * loaded, failed, shown, clicked and closed. If a listener was never set or has been collected,
 * the callback is only logged. Every permission query answers yes except the age-gate click pause,
 * which answers no.
 */
package com.drarotra;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import java.lang.ref.WeakReference;

public class GCChartboostDelegate
        implements ChartboostDelegate {

    //If this delegate is being deleted or the unity App has been changed 
    //it is better to just not send the message and allow the delegate and it's app to be garbage collected.
    private WeakReference<GenericInterstitialDelegate> m_generic_delegate = null;
    /**
     * This is a separate slot so More Apps events can go to a different listener than location
     * interstitials.
     */
    private WeakReference<GenericInterstitialDelegate> m_more_apps_delegate = null;

    public void set_generic_delegate(GenericInterstitialDelegate set_delegate) {
        m_generic_delegate = new WeakReference<GenericInterstitialDelegate>(set_delegate);
    }

    /**
     * Returns null both when no listener was set and when the referent has been collected; callers
     * skip the event in either case.
     */
    private GenericInterstitialDelegate get_generic_delegate() {
        return m_generic_delegate == null ? null : m_generic_delegate.get();
    }

    // This enables an interstitial to track clicks and such for both More Apps and locations.

    public void set_generic_delegate_more_apps(GenericInterstitialDelegate set_delegate) {
        // Warns only when it replaces a listener that is still alive, including when the same
        // object is set again. Replacing an absent or collected listener is silent.
        if ((m_more_apps_delegate != null) && (m_more_apps_delegate.get() != null)) {
            Logger.log(Logger.LOG_LEVEL.WARNING, "Chartboost: GCChartboostDelegate replacing generic event listener for More Apps");
        }
        m_more_apps_delegate = new WeakReference<GenericInterstitialDelegate>(set_delegate);
    }

    private GenericInterstitialDelegate get_generic_delegate_more_apps() {
        return m_more_apps_delegate == null ? null : m_more_apps_delegate.get();
    }

    // Location events    
    @Override
    public boolean shouldDisplayInterstitial(String location) {
        // Always true, so no location is ever vetoed for display or request.
        return true;
    }

    @Override
    public boolean shouldRequestInterstitial(String location) {
        return true;
    }

    /// Optional enable/disable/customization methods
    @Override
    public boolean shouldRequestInterstitialsInFirstSession() {
        // Allows requests even during the app's first session.
        return true;
    }

    @Override
    public void didCacheInterstitial(String location) {
        // The location is ignored, so every location reports to the same listener.
        Logger.log(Logger.LOG_LEVEL.VERBOSE, "Chartboost interstitial Cached." );
        GenericInterstitialDelegate generic = get_generic_delegate();
        if (generic != null) {
            generic.ad_loaded();
        }
    }

    @Override
    public void didFailToLoadInterstitial( String location, CBError.CBImpressionError error ) {
        // The error is only logged; the listener gets ad_failed_to_load with no details.
        Logger.log(Logger.LOG_LEVEL.DEBUG, "Chartboost interstitial failed to load for location " + location + " with error " + error );
        GenericInterstitialDelegate generic = get_generic_delegate();
        if (generic != null) {
            generic.ad_failed_to_load();
        }
    } 

    @Override
    public void didDismissInterstitial(String location) {
        // Dismiss, not close, is mapped to ad_closed. didCloseInterstitial does nothing, so a
        // closed event comes only from a dismiss.
        Logger.log(Logger.LOG_LEVEL.VERBOSE, "Chartboost interstitial dismissed." );
        GenericInterstitialDelegate generic = get_generic_delegate();
        if (generic != null) {
            generic.ad_closed();
        }
    }

    @Override
    public void didCloseInterstitial(String location) {
    }

    @Override
    public void didClickInterstitial(String location) {
        Logger.log(Logger.LOG_LEVEL.VERBOSE, "Chartboost interstitial clicked." );
        GenericInterstitialDelegate generic = get_generic_delegate();
        if (generic != null) {
            generic.ad_clicked();
        }
    }

    @Override
    public void didShowInterstitial(String location) {
        Logger.log(Logger.LOG_LEVEL.VERBOSE, "Chartboost interstitial shown." );
        GenericInterstitialDelegate generic = get_generic_delegate();
        if (generic != null) {
            generic.ad_shown();
        }
    }

    // More apps events        
    @Override
    public boolean shouldDisplayLoadingViewForMoreApps() {
        return true;
    }

    @Override
    public boolean shouldDisplayMoreApps() {
        return true;
    }

    @Override
    public boolean shouldRequestMoreApps() {
        return true;
    }

    @Override
    public void didFailToLoadMoreApps(CBError.CBImpressionError error) {
        // This goes to the More Apps listener, which GCChartboostAndroid reports as
        // failedToLoadInterstitial.
        Logger.log(Logger.LOG_LEVEL.VERBOSE, "Chartboost interstitial failed to load More Apps with error " + error );
        if (m_more_apps_delegate != null) {
            GenericInterstitialDelegate generic = get_generic_delegate_more_apps();
            if (generic != null) {
                generic.ad_failed_to_load();
            }
        }
    }

    @Override
    public void didCacheMoreApps() {
        Logger.log(Logger.LOG_LEVEL.VERBOSE, "Chartboost More Apps cached." );
        // If no More Apps listener was registered, the event is dropped after logging.
        GenericInterstitialDelegate generic = get_generic_delegate_more_apps();
        if (generic != null) {
            generic.ad_loaded();
        }
    }

    @Override
    public void didDismissMoreApps() {
        Logger.log(Logger.LOG_LEVEL.VERBOSE, "Chartboost More Apps dismissed." );
        GenericInterstitialDelegate generic = get_generic_delegate_more_apps();
        if (generic != null) {
            generic.ad_closed();
        }
    }

    /**
     * Left empty; didDismissMoreApps supplies the closed event.
     */
    @Override
    public void didCloseMoreApps() {
    }

    @Override
    public void didClickMoreApps() {
        Logger.log(Logger.LOG_LEVEL.VERBOSE, "Chartboost More Apps clicked." );
        GenericInterstitialDelegate generic = get_generic_delegate_more_apps();
        if (generic != null) {
            generic.ad_clicked();
        }
    }

    @Override
    public void didShowMoreApps() {
        Logger.log(Logger.LOG_LEVEL.VERBOSE, "Chartboost More Apps shown." );
        GenericInterstitialDelegate generic = get_generic_delegate_more_apps();
        if (generic != null) {
            generic.ad_shown();
        }
    }

    // Other events
    @Override
    public void didFailToRecordClick( String uri, CBError.CBClickError error ) {
        // A failure to record a click is only logged; no listener is told.
        Logger.log( Logger.LOG_LEVEL.DEBUG, "Chartboost interstitial failed to load for URI " + uri + " with error " + error );
    }

    /// Age gate confirmation; clicks are never paused.
    @Override
    public boolean shouldPauseClickForConfirmation(Chartboost.CBAgeGateConfirmation callback) {
        // Returning false lets clicks go ahead without waiting for age-gate confirmation, so the
        // callback is not used.
        return false;    
    }
}
