/*
 * Adapts an InMobi SDK interstitial to the generic interstitial interfaces by turning SDK listener
 * callbacks into calls on a GenericInterstitialDelegate. The constructor creates the SDK ad and
 * registers this object as its listener. After that, load and show drive the SDK, and each
 * callback is passed on to the delegate. Each callback checks for a null delegate, so events that
 * arrive before set_generic_delegate are only logged and are otherwise lost.
 */
package com.drarotra;

import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMInterstitial;
import com.inmobi.monetization.IMInterstitialListener;

import java.util.Map;

public class InMobiPlatformInterstitial implements PlatformInterstitial, IMInterstitialListener, GenericInterstitialAdapter{

    private GenericInterstitialDelegate m_generic_delegate = null;
    private IMInterstitial m_interstitial = null;

    public InMobiPlatformInterstitial( String app_id_interstitial){

        // The SDK ad is bound to whatever activity NativeUtilities returns at construction time,
        // and the listener is set before any load, so every SDK callback below reaches this
        // object.
        m_interstitial = new IMInterstitial(NativeUtilities.get_activity(), app_id_interstitial);
        m_interstitial.setIMInterstitialListener(this);
    }

    @Override
    public void set_generic_delegate(GenericInterstitialDelegate delegate) {
        m_generic_delegate = delegate;
    }

    @Override
    public void load() {
        m_interstitial.loadInterstitial();
    }

    @Override
    public void show() {
        // Shows the ad only in READY state. In any other state the ad is not shown and the
        // delegate gets no call, so callers should wait for ad_loaded before calling show.
        if(m_interstitial.getState().equals(IMInterstitial.State.READY)) {
            m_interstitial.show();
        } else {
            Logger.log(Logger.LOG_LEVEL.ERROR, "InMobiPlatformInterstitial was shown without being loaded");
        }
    }

    @Override
    public void invalidate() {

    }

    @Override
    public void interstitial_on_application_resume() {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "InMobiPlatformInterstitial interstitial_on_application_resume; closing ad");
        // ad_closed is sent here on resume and also from onDismissInterstitialScreen, so a
        // delegate can get it from either path.
        if(m_generic_delegate != null) m_generic_delegate.ad_closed();
    }

// IMInterstitial Listener

    @Override
    public void onInterstitialLoaded(IMInterstitial imInterstitial) {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "InMobiPlatformInterstitial onInterstitialLoaded (ad loaded)");
        if(m_generic_delegate != null) m_generic_delegate.ad_loaded();
    }

    @Override
    public void onInterstitialFailed(IMInterstitial imInterstitial, IMErrorCode imErrorCode) {
        Logger.log(Logger.LOG_LEVEL.WARNING, "InMobiPlatformInterstitial onInterstitialFailed ERROR: " + imErrorCode);
        if(m_generic_delegate != null) m_generic_delegate.ad_failed_to_load();
    }

    @Override
    public void onDismissInterstitialScreen(IMInterstitial imInterstitial) {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "InMobiPlatformInterstitial onDismissInterstitialScreen");
        if(m_generic_delegate != null) m_generic_delegate.ad_closed();
    }

    @Override
    public void onLeaveApplication(IMInterstitial imInterstitial) {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "InMobiPlatformInterstitial onLeaveApplication");
        if(m_generic_delegate != null) m_generic_delegate.left_application();
    }

    @Override
    public void onShowInterstitialScreen(IMInterstitial imInterstitial) {
        Logger.log(Logger.LOG_LEVEL.DEBUG, "InMobiPlatformInterstitial onShowInterstitialScreen (show)");
        if(m_generic_delegate != null) m_generic_delegate.ad_shown();
    }

    @Override
    public void onInterstitialInteraction(IMInterstitial imInterstitial, Map<String, String> map) {
        // Every interaction counts as a click, whatever the map holds, and the map is not passed
        // on.
        if(m_generic_delegate != null) m_generic_delegate.ad_clicked();
    }

}
