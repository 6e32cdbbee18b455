// Stand-in for Fyber's (SponsorPay's) com.sponsorpay.publisher.currency.SPCurrencyServerListener.
package com.sponsorpay.publisher.currency;

public interface SPCurrencyServerListener {
    void onSPCurrencyServerError(SPCurrencyServerErrorResponse response);

    void onSPCurrencyDeltaReceived(SPCurrencyServerSuccesfulResponse response);
}
