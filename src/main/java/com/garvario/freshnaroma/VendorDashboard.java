/*
 * Vendor home screen: it shows the shop name and subscription expiry saved in the login
 * preferences and wires three buttons to Vendor_Orders, Vendor_SuggestionList and
 * RazorPayment_VendorSubscription. It then asks the server for the product categories. Each
 * category in the answer becomes an inflated row in ll_categories, and that row's two buttons open
 * the stock screens for its category. The list is fetched once in onCreate, so rows are built only
 * when the activity is created.
 */
package com.garvario.freshnaroma;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;


import org.json.JSONArray;
import org.json.JSONObject;

public class VendorDashboard extends AppCompatActivity {

    public static final String mypreferenceLogin = "myLoginprefType";
    private static final String vendor_profilename = "vendor_profilename_key";
    private static final String vendor_subs_expiry = "vendor_subs_expiry_key";

    SharedPreferences sharedpreferences;
    LinearLayout ll_categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vendor_dashboard);
        sharedpreferences = getSharedPreferences(mypreferenceLogin, Context.MODE_PRIVATE);
        ((TextView) findViewById(R.id.txt_shop_name)).setText(sharedpreferences.getString(vendor_profilename, ""));
        ((TextView) findViewById(R.id.txt_expiry)).setText("Subscription till " + sharedpreferences.getString(vendor_subs_expiry, ""));
        ll_categories = (LinearLayout) findViewById(R.id.ll_categories);

        findViewById(R.id.btn_today_orders).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VendorDashboard.this, Vendor_Orders.class));
            }
        });
        findViewById(R.id.btn_suggestions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VendorDashboard.this, Vendor_SuggestionList.class));
            }
        });
        findViewById(R.id.btn_renew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VendorDashboard.this, RazorPayment_VendorSubscription.class);
                // The renewal amount and plan come from string resources; the amount is parsed to
                // a double, matching how RazorPayment reads net_amount with getDouble.
                intent.putExtra("net_amount", Double.parseDouble(getString(R.string.vendor_subscription_amount)));
                intent.putExtra("plan", getString(R.string.vendor_subscription_plan));
                startActivity(intent);
            }
        });

        new CheckReviewBasket.CaseTask() {
            @Override
            void done(JSONObject answer, boolean ok, String message) {
                // On failure only a long toast shows and no category rows are added.
                if (!ok) {
                    Toast.makeText(VendorDashboard.this, message, Toast.LENGTH_LONG).show();
                    return;
                }
                // Results holds one object per category with id and category fields; for example
                // {"id":"2","category":"Vegetables"} makes a row labelled Vegetables whose buttons
                // pass category_id "2".
                JSONArray jarray = answer.optJSONArray("Results");
                for (int i = 0; i < jarray.length(); i++) {
                    // Declared inside each iteration and final, so each row's click listeners
                    // capture that row's own id and name.
                    final String category_id = jarray.optJSONObject(i).optString("id");
                    final String category_name = jarray.optJSONObject(i).optString("category");
                    // Inflated against ll_categories to get its layout parameters but not
                    // attached, because addView below adds it once its buttons are wired.
                    View row = getLayoutInflater().inflate(R.layout.key_data_vendor_category_list, ll_categories, false);
                    ((TextView) row.findViewById(R.id.txt_category)).setText(category_name);
                    row.findViewById(R.id.btn_my_stock).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(VendorDashboard.this, Vendor_MyStock_Update.class);
                            intent.putExtra("category_id", category_id);
                            intent.putExtra("category_name", category_name);
                            startActivity(intent);
                        }
                    });
                    row.findViewById(R.id.btn_add_stock).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(VendorDashboard.this, Vendor_Categorywise_StockUpdate.class);
                            intent.putExtra("category_id", category_id);
                            intent.putExtra("category_name", category_name);
                            // chk_flag "1" is sent only from the add-stock button; the my-stock
                            // button passes just the id and name.
                            intent.putExtra("chk_flag", "1");
                            startActivity(intent);
                        }
                    });
                    ll_categories.addView(row);
                }
            }
        }.execute(Auth_Url.caseUrl("Category", new JSONObject()));
    }
}
