// Stand-in for Fyber's (SponsorPay's) com.sponsorpay.publisher.SponsorPayPublisher: the offer
// request answers on the main Looper through the listener it was given.
package com.sponsorpay.publisher;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sponsorpay.SponsorPay;
import com.sponsorpay.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.publisher.mbe.SPBrandEngageRequestListener;

public class SponsorPayPublisher {
    public static boolean getIntentForMBEActivity(Activity activity, final SPBrandEngageRequestListener listener,
            SPCurrencyServerListener currencyListener) {
        // Unlike the SDK, no offer request is sent: a null app id gives an error, an empty one no
        // offers, and any other one an offer.
        final String appId = SponsorPay.getAppId();
        final Intent offer = new Intent("com.sponsorpay.publisher.mbe.ENGAGE")
                .putExtra("appId", appId)
                .putExtra("userId", SponsorPay.getUserId());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (appId == null) {
                    listener.onSPBrandEngageError("SponsorPay.start was not called");
                } else if (appId.isEmpty()) {
                    listener.onSPBrandEngageOffersNotAvailable();
                } else {
                    listener.onSPBrandEngageOffersAvailable(offer);
                }
            }
        });
        return appId != null;
    }

    public static void displayNotificationForSuccessfullCoinRequest(boolean show) {
        Log.i("SponsorPay", "toast on coin request: " + show);
    }
}
