package com.garvario.freshnaroma;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/** A shop's page: its name and the categories it stocks; a category opens its subcategories in this shop. */
public class Detail_Shop_Page extends AppCompatActivity {

    Toolbar mToolbar;
    TextView txt_shop_name, txt_shop_address;
    ListView lst_category;
    public String getVendor_code, Auth_url;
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

        getVendor_code = getIntent().getExtras().getString("vendor_code");

        lst_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Detail_Shop_Page.this, SubCategory.class);
                intent.putExtra("category_id", categoryIds.get(position));
                intent.putExtra("category_name", categoryNames.get(position));
                intent.putExtra("search", "2");
                intent.putExtra("vendor_code", getVendor_code);
                startActivity(intent);
            }
        });

        try {
            String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            MessageDigest mdSha1 = MessageDigest.getInstance("SHA-1");
            String sha1 = Base64.encodeToString(mdSha1.digest(("YOUR_API_PASSWORD" + timestamp).getBytes("ASCII")), Base64.NO_WRAP);
            JSONObject auth = new JSONObject();
            auth.put("digest", Base64.encodeToString(sha1.getBytes(), Base64.NO_WRAP));
            auth.put("username", "FnA_android_user");
            auth.put("timestamp", timestamp);
            auth.put("remote_ip", "");
            String Auth_param = "{\"auth\" :" + auth.toString() + "}";
            String Case_param = "{\"Category\" :" + new JSONObject().put("vendor_code", getVendor_code).toString() + "}";
            Auth_url = new Auth_Url().getAuthUrl() + "Auth=" + Base64.encodeToString(Auth_param.getBytes(), Base64.NO_WRAP);
            String url = Auth_url + "&Case=" + Base64.encodeToString(Case_param.getBytes(), Base64.NO_WRAP);
            new ShopCategories_Async().execute(url.replaceAll("\\n", "").replaceAll(" ", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    class ShopCategories_Async extends AsyncTask<String, String, String> {

        String response_code, response_msg;

        @Override
        protected String doInBackground(String... params) {
            String data = new HTTPDataHandler().GetHTTPData(params[0]);
            try {
                JSONObject head = new JSONObject(data).getJSONArray("Response").getJSONObject(0);
                response_code = head.getString("response_code");
                response_msg = head.getString("response_msg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject reply = new JSONObject(result);
                JSONArray shop = reply.optJSONArray("Shop");
                if (shop != null && shop.length() > 0) {
                    mToolbar.setTitle(shop.getJSONObject(0).getString("shop_name"));
                    txt_shop_name.setText(shop.getJSONObject(0).getString("shop_name"));
                    txt_shop_address.setText(shop.getJSONObject(0).getString("address"));
                }
                if (!"1".equals(response_code)) {
                    txt_shop_address.setText(response_msg);
                    return;
                }
                JSONArray jarray = reply.getJSONArray("Results");
                for (int i = 0; i < jarray.length(); i++) {
                    categoryIds.add(jarray.getJSONObject(i).getString("id"));
                    categoryNames.add(jarray.getJSONObject(i).getString("category"));
                }
                lst_category.setAdapter(new ArrayAdapter<>(Detail_Shop_Page.this,
                        android.R.layout.simple_list_item_1, categoryNames));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
