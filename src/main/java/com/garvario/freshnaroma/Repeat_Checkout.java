/*
 * Repeats a past order without showing any layout: onCreate posts a repeatorder request carrying
 * the order number, customer code and vendor code from the intent, plus the stored session id.
 * When the server answers, success opens CheckReviewBasket and failure shows the server's message
 * as a toast; in both cases the screen then finishes.
 */
package com.garvario.freshnaroma;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class Repeat_Checkout extends AppCompatActivity {
    public static final String mypreferenceLogin = "myLoginprefType";
    public static final String cur_regId = "cur_regID_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        JSONObject repeat = new JSONObject();
        try {
            repeat.put("order_no", extras.getString("order_no"));
            repeat.put("customer_code", extras.getString("customer_code"));
            repeat.put("vendor_code", extras.getString("vendor_code"));
            // The stored session id goes along with the order; "0" is sent when none is stored.
            repeat.put("sessionid", getSharedPreferences(mypreferenceLogin, Context.MODE_PRIVATE)
                    .getString(cur_regId, "0"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new CheckReviewBasket.CaseTask() {
            @Override
            void done(JSONObject answer, boolean ok, String message) {
                if (ok) {
                    startActivity(new Intent(Repeat_Checkout.this, CheckReviewBasket.class));
                } else {
                    Toast.makeText(Repeat_Checkout.this, message, Toast.LENGTH_SHORT).show();
                }
                // Finishing in both branches keeps this blank screen off the back stack.
                finish();
            }
        }.execute(Auth_Url.caseUrl("repeatorder", repeat));
    }
}
