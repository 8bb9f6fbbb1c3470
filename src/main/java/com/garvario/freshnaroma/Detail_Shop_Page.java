/*
 * Shows one shop, picked by the "vendor_code" extra. It sends the "Category" case for that vendor,
 * fills the toolbar, name and address from the answer's "Shop" array, and lists the "Results"
 * categories. A category tap opens SubCategory scoped to this shop, and the suggestion button
 * opens SuggestionActivity for it. Both lists are filled only in the task's callback, so taps can
 * happen only after the answer has arrived.
 */
package com.garvario.freshnaroma;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A shop's page: its name and the categories it stocks; a category opens its subcategories in this shop,
 * and the suggestion button opens the suggestion form for this shop.
 */
public class Detail_Shop_Page extends AppCompatActivity {

    Toolbar mToolbar;
    TextView txt_shop_name, txt_shop_address;
    ListView lst_category;
    /**
     * Read once in onCreate and then reused by both click handlers and the request.
     */
    public String getVendor_code;
    /**
     * Index-aligned with categoryNames and with the list rows, so a tapped position maps straight
     * to its id.
     */
    ArrayList<String> categoryIds = new ArrayList<>();
    ArrayList<String> categoryNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_shop_page);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.left_arrow_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_shop_name = (TextView) findViewById(R.id.txt_shop_name);
        txt_shop_address = (TextView) findViewById(R.id.txt_shop_address);
        lst_category = (ListView) findViewById(R.id.list_shop_category);

        // Expects the starting intent to carry extras; vendor_code is null when the key is absent.
        getVendor_code = getIntent().getExtras().getString("vendor_code");

        findViewById(R.id.btn_suggestion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Detail_Shop_Page.this, SuggestionActivity.class);
                intent.putExtra("vendor_code", getVendor_code);
                // Category "0" opens the suggestion form for the shop as a whole rather than for a
                // category.
                intent.putExtra("category", "0");
                startActivity(intent);
            }
        });

        lst_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Detail_Shop_Page.this, SubCategory.class);
                intent.putExtra("category_id", categoryIds.get(position));
                intent.putExtra("category_name", categoryNames.get(position));
                // This screen sends search "2", while the home screen's category tap sends "1"
                // with no vendor code.
                intent.putExtra("search", "2");
                intent.putExtra("vendor_code", getVendor_code);
                startActivity(intent);
            }
        });

        // The try is needed because JSONObject.put declares the checked JSONException.
        try {
            new CheckReviewBasket.CaseTask() {
                @Override
                void done(JSONObject answer, boolean ok, String message) {
                    JSONArray shop = answer.optJSONArray("Shop");
                    // The shop header is filled before the success check, so a name and address in
                    // the answer still show even when the call reports failure.
                    if (shop != null && shop.length() > 0) {
                        mToolbar.setTitle(shop.optJSONObject(0).optString("shop_name"));
                        txt_shop_name.setText(shop.optJSONObject(0).optString("shop_name"));
                        txt_shop_address.setText(shop.optJSONObject(0).optString("address"));
                    }
                    if (!ok) {
                        // On failure the address line is overwritten with the server or network
                        // message, and no categories are listed.
                        txt_shop_address.setText(message);
                        return;
                    }
                    JSONArray jarray = answer.optJSONArray("Results");
                    // Each category adds its id and name at the same index in the two lists.
                    for (int i = 0; i < jarray.length(); i++) {
                        categoryIds.add(jarray.optJSONObject(i).optString("id"));
                        categoryNames.add(jarray.optJSONObject(i).optString("category"));
                    }
                    lst_category.setAdapter(new ArrayAdapter<>(Detail_Shop_Page.this,
                            android.R.layout.simple_list_item_1, categoryNames));
                }
            }.execute(Auth_Url.caseUrl("Category", new JSONObject().put("vendor_code", getVendor_code)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
