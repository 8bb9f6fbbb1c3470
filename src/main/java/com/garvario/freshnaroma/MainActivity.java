/*
 * The customer home screen. On first launch it makes sure a session id exists, then starts two
 * Home_Async requests, "Category" and "Banners", that fill the category list and a row of tappable
 * banner images. Buttons open search, top savers, followers, orders and the basket, and a category
 * tap opens SubCategory. Home_Async writes into this activity's lists and views, so it is an inner
 * class tied to this instance.
 */
package com.garvario.freshnaroma;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.UUID;

/** The customer's home: categories, banners, product search, and the ways to the other customer screens. */
public class MainActivity extends AppCompatActivity {

    /**
     * The preference file and session key are the same ones CheckReviewBasket reads, so the basket
     * request uses the id stored here.
     */
    public static final String mypreferenceLogin = "myLoginprefType";
    public static final String cur_regId = "cur_regID_key";
    SharedPreferences sharedpreferences;
    ListView lst_category;
    LinearLayout ll_banners;
    EditText edt_search;
    ArrayList<String> categoryIds = new ArrayList<>();
    ArrayList<String> categoryNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        sharedpreferences = getSharedPreferences(mypreferenceLogin, MODE_PRIVATE);
        // A random UUID is stored only when no id exists yet, so the same session id stays across
        // launches until the preferences are cleared.
        if (sharedpreferences.getString(cur_regId, "").length() == 0) {
            sharedpreferences.edit().putString(cur_regId, UUID.randomUUID().toString()).apply();
        }

        lst_category = (ListView) findViewById(R.id.list_category);
        ll_banners = (LinearLayout) findViewById(R.id.ll_banners);
        edt_search = (EditText) findViewById(R.id.edt_search);

        // On recreation the fragment manager restores the fragment itself, so adding it again only
        // on a fresh start avoids a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.recharge_container, new RechargeMyWalletFragment()).commit();
        }

        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ListDetails.class);
                // Search uses category "0" with the trimmed search text in place of a category
                // name, and "type" marks it as a search.
                intent.putExtra("category_id", "0");
                intent.putExtra("category_name", edt_search.getText().toString().trim());
                intent.putExtra("type", "search");
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_top_savers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, TopSavers.class));
            }
        });
        findViewById(R.id.btn_followers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Followers.class));
            }
        });
        findViewById(R.id.btn_my_orders).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, My_Orders_Activity_New.class));
            }
        });
        findViewById(R.id.img_basket).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, CheckReviewBasket.class);
                intent.putExtra("check_val", "12");
                // Sends "[]" for both basket extras; CheckReviewBasket passes them on to the login
                // screen.
                intent.putExtra("add2caryArray", new ArrayList<String>().toString());
                intent.putExtra("listidArray", new ArrayList<String>().toString());
                startActivity(intent);
            }
        });
        lst_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, SubCategory.class);
                // categoryIds and categoryNames are index-aligned with the list rows, so the
                // tapped position picks the matching pair.
                intent.putExtra("category_id", categoryIds.get(position));
                intent.putExtra("category_name", categoryNames.get(position));
                // The home screen sends search "1" and no vendor code; the shop page sends "2"
                // with its vendor code.
                intent.putExtra("search", "1");
                startActivity(intent);
            }
        });

        // Both requests start here and each fills its own part of the screen when it finishes;
        // neither depends on the other.
        new Home_Async("Category").execute(Auth_Url.caseUrl("Category", new JSONObject()));
        new Home_Async("Banners").execute(Auth_Url.caseUrl("Banners", new JSONObject()));
    }

    @SuppressLint("StaticFieldLeak")
    class Home_Async extends AsyncTask<String, String, String> {

        /**
         * Chooses how onPostExecute treats each result: "Category" fills the list, and any other
         * name is treated as banners.
         */
        String caseName;
        /**
         * Set on the background thread and read in onPostExecute; it stays null when the body is
         * empty or not JSON.
         */
        String response_code;

        Home_Async(String caseName) {
            this.caseName = caseName;
        }

        @Override
        protected String doInBackground(String... params) {
            String data = new HTTPDataHandler().GetHTTPData(params[0]);
            try {
                // Only the first "Response" entry decides success; the raw body is returned either
                // way and parsed again later on the UI thread.
                response_code = new JSONObject(data).getJSONArray("Response").getJSONObject(0).getString("response_code");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            // Anything other than "1", including a null from a failed parse, stops here, so
            // nothing is added to the screen.
            if (!"1".equals(response_code)) {
                return;
            }
            try {
                // Every item must have all the keys read below; a missing key throws and ends the
                // loop, leaving earlier banners in place but leaving the category list without an
                // adapter.
                JSONArray jarray = new JSONObject(result).getJSONArray("Results");
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject object = jarray.getJSONObject(i);
                    if (caseName.equals("Category")) {
                        categoryIds.add(object.getString("id"));
                        categoryNames.add(object.getString("category"));
                    } else {
                        addBanner(object.getString("id"), object.getString("bannertype"), object.getString("imageurl"));
                    }
                }
                // The adapter is set once, after the loop, so the list shows all categories
                // together.
                if (caseName.equals("Category")) {
                    lst_category.setAdapter(new ArrayAdapter<>(MainActivity.this,
                            android.R.layout.simple_list_item_1, categoryNames));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one banner image, loads its picture with Picasso, and opens BannerTerms_Condition
     * with the banner's id and type when tapped.
     */
    private void addBanner(final String id, final String bannertype, String imageurl) {
        ImageView banner = new ImageView(this);
        // Fixed width of 480 pixels at full row height; the image is cropped to fill that box.
        banner.setLayoutParams(new LinearLayout.LayoutParams(480, LinearLayout.LayoutParams.MATCH_PARENT));
        banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Spaces in the image URL are encoded before loading, for example "img/sale 1.jpg" becomes
        // "img/sale%201.jpg".
        Picasso.with(getApplicationContext()).load(imageurl.replaceAll(" ", "%20")).into(banner);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, BannerTerms_Condition.class);
                intent.putExtra("category_id", id);
                intent.putExtra("bannertype", bannertype);
                startActivity(intent);
            }
        });
        ll_banners.addView(banner);
    }
}
