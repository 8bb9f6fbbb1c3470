/*
 * Shows the current basket. It sends the "CartMenu" case with the stored session id, lists each
 * returned item with its line total, and keeps a running basket total. The checkout button then
 * opens LoginActivity, passing on the basket extras this screen was started with, or opens
 * PaymentMethod with the total and the ids and quantities collected from the answer. The nested
 * CaseTask is the shared background request helper, also used by Detail_Shop_Page: it fetches one
 * URL, parses the JSON and judges success from the first "Response" entry.
 */
package com.garvario.freshnaroma;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckReviewBasket extends AppCompatActivity {
    /**
     * Same preference file name and session key as MainActivity, so the session id that
     * MainActivity creates on first launch is the one sent here.
     */
    public static final String mypreferenceLogin = "myLoginprefType";
    private static final String Login_status = "Login_status_key";
    public static final String cur_regId = "cur_regID_key";

    SharedPreferences sharedpreferences;
    Toolbar mToolbar;
    ListView lst_basket;
    TextView txt_total, txt_empty;
    Button btn_checkout;
    /**
     * Rounded to two decimals after every addition, so float drift does not build up across items.
     */
    Double total = 0.0;
    /**
     * These two lists stay index-aligned: entry i of each belongs to the same basket item, in
     * answer order.
     */
    ArrayList<String> strPdtIdArray = new ArrayList<>();
    ArrayList<String> strPdtQtyArray = new ArrayList<>();
    ArrayList<String> basketList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_review_basket);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("My Basket");
        mToolbar.setNavigationIcon(R.drawable.left_arrow_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sharedpreferences = getSharedPreferences(mypreferenceLogin, Context.MODE_PRIVATE);
        lst_basket = (ListView) findViewById(R.id.list_basket);
        txt_total = (TextView) findViewById(R.id.txt_basket_total);
        txt_empty = (TextView) findViewById(R.id.txt_basket_empty);
        btn_checkout = (Button) findViewById(R.id.btn_checkout);
        btn_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Checkout();
            }
        });

        JSONObject session = new JSONObject();
        try {
            // Falls back to "0" when no session id has been stored yet.
            session.put("sessionid", sharedpreferences.getString(cur_regId, "0"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new CaseTask() {
            @Override
            void done(JSONObject answer, boolean ok, String message) {
                JSONArray items = answer.optJSONArray("Results");
                // One check covers a failed call, a missing "Results" array and an empty basket:
                // each shows the empty notice and hides checkout, so neither the total nor the
                // lists get filled.
                if (!ok || items == null || items.length() == 0) {
                    txt_empty.setVisibility(View.VISIBLE);
                    btn_checkout.setVisibility(View.GONE);
                    return;
                }
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    // Both fields must hold numeric text; optString gives "" for a missing key,
                    // and parsing "" throws.
                    double price = Double.parseDouble(item.optString("selling_price"));
                    int qty = Integer.parseInt(item.optString("cartqty"));
                    // Line total rounded to cents, for example price 0.333 and qty 3 give 0.999,
                    // then round(99.9) is 100, so the line shows 1.0.
                    double sum = Math.round(price * qty * 100) / 100.0;
                    // Example: a running total of 37.5 plus a line of 1.0 becomes 38.5.
                    total = Math.round((total + sum) * 100) / 100.0;
                    strPdtIdArray.add(item.optString("id"));
                    strPdtQtyArray.add(item.optString("cartqty"));
                    // Each row reads as the product name, then "qty x ₹ price = ₹ line total" on a
                    // second line.
                    basketList.add(item.optString("pdt_name") + "\n" + qty + " x ₹ " + price + " = ₹ " + sum);
                }
                lst_basket.setAdapter(new ArrayAdapter<>(CheckReviewBasket.this,
                        android.R.layout.simple_list_item_1, basketList));
                txt_total.setText("Total ₹ " + total);
            }
        }.execute(Auth_Url.caseUrl("CartMenu", session));
    }

    //=======Checkout: pay, or log in first=========
    private void Checkout() {
        // A missing login flag counts as "0", that is, not logged in.
        if ("0".equals(sharedpreferences.getString(Login_status, "0"))) {
            Intent login = new Intent(CheckReviewBasket.this, LoginActivity.class);
            login.putExtra("login_cnt", "1");
            // Passes on unchanged the two basket strings this screen was started with, so the
            // login screen gets the same basket data.
            login.putExtra("add2caryArray", getIntent().getStringExtra("add2caryArray"));
            login.putExtra("listidArray", getIntent().getStringExtra("listidArray"));
            startActivity(login);
        } else {
            Intent pay = new Intent(CheckReviewBasket.this, PaymentMethod.class);
            pay.putExtra("item_amount", String.valueOf(total));
            // ArrayList.toString gives text such as "[7, 9]", so PaymentMethod receives a
            // bracketed, comma-and-space separated string rather than JSON.
            pay.putExtra("item_pdtIdArray", strPdtIdArray.toString());
            pay.putExtra("item_pdtQtyArray", strPdtQtyArray.toString());
            startActivity(pay);
        }
    }

    // Sends one case in the background and hands its answer to done()
    @SuppressLint("StaticFieldLeak")
    abstract static class CaseTask extends AsyncTask<String, String, JSONObject> {
        /**
         * The result is never null: an empty or non-JSON body makes the JSONObject constructor
         * throw, and an empty object is returned in its place.
         */
        @Override
        protected JSONObject doInBackground(String... urls) {
            try {
                return new JSONObject(new HTTPDataHandler().GetHTTPData(urls[0]));
            } catch (JSONException e) {
                return new JSONObject();
            }
        }

        @Override
        protected void onPostExecute(JSONObject answer) {
            JSONArray list = answer.optJSONArray("Response");
            // With no "Response" array, an empty head is used, so ok is false and the default
            // network message is reported.
            JSONObject head = list == null ? new JSONObject() : list.optJSONObject(0);
            // Success means exactly the string "1" in response_code; the server's response_msg is
            // passed on when present.
            done(answer, "1".equals(head.optString("response_code")),
                    head.optString("response_msg", "A Network error occurred while communicating with the server."));
        }

        /**
         * Runs on the UI thread with the parsed answer, so views can be updated here directly.
         */
        abstract void done(JSONObject answer, boolean ok, String message);
    }
}
