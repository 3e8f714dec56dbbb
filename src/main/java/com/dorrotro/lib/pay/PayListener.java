package com.dorrotro.lib.pay;

/**
 * Outcome of one payment. channel is the payment channel that reported it.
 */
public interface PayListener {

    void onPaySuccess(String channel);

    void onPayFailure(String channel);

    void onPayCanceled(String channel);

    /**
     * The order could not be paid as given (bad or missing payment data).
     */
    void onPayInvalid(String channel);
}
