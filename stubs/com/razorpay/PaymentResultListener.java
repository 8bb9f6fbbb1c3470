/*
 * Stand-in for the Razorpay billing SDK's listener (billing services are not rebuilt here).
 * Only the members that the app calls.
 */
package com.razorpay;

public interface PaymentResultListener {

    void onPaymentSuccess(String razorpayPaymentID);

    void onPaymentError(int code, String response);
}
