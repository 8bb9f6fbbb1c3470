/*
 * Stand-in for the Razorpay billing SDK's Checkout (billing services are not rebuilt here).
 * It takes no payment: every open() answers unpaid, through the activity's onPaymentError.
 */
package com.razorpay;

import android.app.Activity;

import org.json.JSONObject;

public class Checkout {

    public static final int PAYMENT_CANCELED = 0;

    private String publicKey;

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void open(Activity activity, JSONObject options) {
        if (activity instanceof PaymentResultListener) {
            ((PaymentResultListener) activity).onPaymentError(PAYMENT_CANCELED,
                    "Payments are not available in this build");
        }
    }
}
