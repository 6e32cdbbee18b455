package com.drarotra;

import android.app.Activity;

import com.sponsorpay.mediation.SPMediationAdapter;
import com.sponsorpay.publisher.interstitial.mediation.SPInterstitialMediationAdapter;

import java.util.Set;

/**
 * Exposes AppLovin video ads through SponsorPay mediation; interstitials and listeners are not
 * provided.
 */
public class AppLovinMediationAdapter extends SPMediationAdapter {
    /**
     * Name of the SponsorPay Mediation adapter for AppLovin.
     */
    private static final String ADAPTER_NAME = "AppLovin";

    /**
     * Version of the Mediation adapter for AppLovin.
     */
    private static final String ADAPTER_VERSION = "1.0.0";

    /**
     * The video mediation adapter for this mediation network.
     */
    private AppLovinVideoMediationAdapter mVideoAdapter;

    /**
     * The AppLovin SDK is initialised before the video adapter is built so the adapter can rely on
     * it.
     */
    @Override
    public boolean startAdapter(Activity activity) {
       // Initialize the Applovin SDK
        GCAppLovinAndroid.init_applovin();

        // Initialize the Video adapter
        mVideoAdapter = new AppLovinVideoMediationAdapter(this, activity);

        // Always reports a successful start; initialisation failures are not reported here.
        return true;
    }

    @Override
    public String getName() {
        return ADAPTER_NAME;
    }

    @Override
    public String getVersion() {
        return ADAPTER_VERSION;
    }

    @Override
    public AppLovinVideoMediationAdapter getVideoMediationAdapter() {
        return mVideoAdapter;
    }

    /**
     * Returning null here means no interstitial adapter for this network.
     */
    @Override
    public SPInterstitialMediationAdapter<SPMediationAdapter> getInterstitialMediationAdapter() {
        // Not used
        return null;
    }

    @Override
    protected Set<? extends Object> getListeners() {
        // Not used
        return null;
    }
}
