// Stand-in for Fyber's (SponsorPay's) com.sponsorpay.publisher.currency.SPCurrencyServerErrorResponse.
package com.sponsorpay.publisher.currency;

public class SPCurrencyServerErrorResponse {
    private final String errorMessage;

    public SPCurrencyServerErrorResponse(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
