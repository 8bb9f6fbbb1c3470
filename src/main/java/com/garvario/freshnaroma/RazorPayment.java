/*
 * Opens Razorpay checkout for the amount in the starting intent and, once payment succeeds,
 * reports the order to the server with the Razorpay payment id. onCreate fills the preference and
 * extras fields that the PaymentResultListener callbacks reuse later, so it must run before
 * checkout reports back. A success sends a Checkout request and opens OrderComplete when the
 * server accepts it. A failure shows a dialog that closes the screen.
 */
package com.garvario.freshnaroma;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import org.json.JSONObject;

public class RazorPayment extends AppCompatActivity implements PaymentResultListener {
    public static final String mypreferenceLogin = "myLoginprefType";
    public static final String cur_regId = "cur_regID_key";
    private static final String customer_code = "customer_code_key";
    private static final String cur_emailId = "cur_emailId_key";
    private static final String cur_mobile_no = "cur_mobile_no";

    SharedPreferences sharedpreferences;
    /**
     * Kept from onCreate because onPaymentSuccess reads the product, amount and payment values
     * from these extras after checkout returns.
     */
    Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedpreferences = getSharedPreferences(mypreferenceLogin, Context.MODE_PRIVATE);
        extras = getIntent().getExtras();

        Checkout co = new Checkout();
        co.setPublicKey("YOUR_RAZORPAY_KEY_ID");
        try {
            JSONObject options = new JSONObject();
            options.put("description", "Payment Details");
            options.put("currency", "INR");
            // Razorpay takes the amount in the smallest currency unit, so rupees are scaled by 100
            // and rounded: a net_amount of 249.5 becomes 24950 paise.
            options.put("amount", Math.round(extras.getDouble("net_amount") * 100));
            options.put("name", "FreshNAroma");
            JSONObject preFill = new JSONObject();
            // Prefill fills the checkout form with the stored email and mobile; missing keys fall
            // back to empty strings.
            preFill.put("email", sharedpreferences.getString(cur_emailId, ""));
            preFill.put("contact", sharedpreferences.getString(cur_mobile_no, ""));
            options.put("prefill", preFill);
            co.open(this, options);
        } catch (Exception e) {
            // Any failure while building the options or opening checkout only shows a toast with
            // the exception message; the screen stays open.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        JSONObject chekOut = new JSONObject();
        try {
            JSONObject products = new JSONObject();
            // The product id and quantity extras arrive as list-like strings; stripping the
            // brackets turns "[4, 7]" into "4, 7" before it is sent.
            products.put("pid", extras.getString("item_pdtIdArray").replace("[", "").replace("]", ""));
            products.put("qty", extras.getString("item_pdtQtyArray").replace("[", "").replace("]", ""));
            products.put("sessionid", sharedpreferences.getString(cur_regId, "0"));
            products.put("user_mode", "android");
            JSONObject customer = new JSONObject();
            customer.put("code", sharedpreferences.getString(customer_code, "0"));
            JSONObject payment = new JSONObject();
            payment.put("type", extras.getString("payment_type"));
            payment.put("amount", extras.getString("grand_total_amt"));
            payment.put("net_amount", extras.getDouble("net_amount"));
            payment.put("transactionid", razorpayPaymentID);
            payment.put("wallet_use", extras.getString("wallet_use_amt"));
            chekOut.put("products", products);
            chekOut.put("customer", customer);
            chekOut.put("payment", payment);
        } catch (Exception je) {
            // A JSON error is only printed, so the request still goes out with whatever keys were
            // added before it.
            je.printStackTrace();
        }
        // The server's answer arrives in done; only ok moves on to OrderComplete, with tot_amt
        // converted from its string extra to a double.
        new CheckReviewBasket.CaseTask() {
            @Override
            void done(JSONObject answer, boolean ok, String message) {
                if (ok) {
                    Intent intent = new Intent(RazorPayment.this, OrderComplete.class);
                    intent.putExtra("tot_amt", Double.parseDouble(extras.getString("tot_amt")));
                    startActivity(intent);
                } else {
                    Toast.makeText(RazorPayment.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute(Auth_Url.caseUrl("Checkout", chekOut));
    }

    @Override
    public void onPaymentError(int code, String response) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Ok finishes this screen and returns to the one that opened it; the error code and
        // response text are not shown.
        alertDialog.setMessage("Payment process failed.Kindly retry.");
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.show();
    }
}
