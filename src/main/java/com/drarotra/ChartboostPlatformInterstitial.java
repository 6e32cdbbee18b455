/*
 * Adapts Chartboost's single shared interstitial to the PlatformInterstitial interface: load
 * reports an already cached ad at once or starts caching one, and show displays the cached ad or
 * reports a failure. The delegate is kept here and also handed to the GCChartboostAndroid delegate
 * object.
 */
package com.drarotra;

import static com.drarotra.Logger.LOG_LEVEL.DEBUG;
import static com.drarotra.Logger.LOG_LEVEL.ERROR;

import com.chartboost.sdk.Chartboost;

public class ChartboostPlatformInterstitial implements PlatformInterstitial, GenericInterstitialAdapter {

    private GenericInterstitialDelegate m_generic_delegate = null;

    @Override
    public void load() {
        Logger.log(DEBUG, "ChartboostPlatformInterstitial load");
        if (Chartboost.sharedChartboost().hasCachedInterstitial()) {
            Logger.log(DEBUG, "ChartboostPlatformInterstitial had a cached interstitial");
            // The delegate has to be set before load, otherwise an immediate cache hit goes
            // unreported.
            if (m_generic_delegate != null) {
                m_generic_delegate.ad_loaded();
            }
        } else {
            Logger.log(DEBUG, "ChartboostPlatformInterstitial had no cached interstitial; caching");
            Chartboost.sharedChartboost().cacheInterstitial();
        }
    }

    @Override
    public void interstitial_on_application_resume() {
    }

    @Override
    public void set_generic_delegate(GenericInterstitialDelegate delegate) {
        m_generic_delegate = delegate;
        GCChartboostAndroid.chartboost_delegate().set_generic_delegate(delegate);
    }

    @Override
    public void invalidate() {
    }

    @Override
    public void show() {
        if (Chartboost.sharedChartboost().hasCachedInterstitial()) {
            Chartboost.sharedChartboost().showInterstitial();
        } else {
            Logger.log( ERROR, "ChartboostPlatformInterstitial was shown without being loaded");
            if (m_generic_delegate != null) {
                // Showing without a cached ad is reported as a load failure.
                m_generic_delegate.ad_failed_to_load();
            }
        }
    }
}
