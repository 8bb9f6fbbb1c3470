/*
 * Shows the products of one vendor subcategory in a searchable list and lets the user add a
 * product to a server-side cart. onCreate builds an authentication query fragment once: a
 * timestamp is appended to a fixed secret, SHA-1 hashed, Base64-encoded twice, wrapped in an auth
 * JSON, Base64-encoded again and prefixed with the base URL. Each request then Base64-encodes a
 * "Case" JSON, appends it to that Auth_url and fetches it in an AsyncTask through HTTPDataHandler.
 * Tapping a row's add button first fetches the current cart, then works out the badge count,
 * stores it in shared preferences and sends AddtoCart, whose result dialog relaunches the screen.
 * The three tasks share response_course_code and response_course_msg, which are written in
 * doInBackground and read afterwards on the UI thread.
 */
package com.garvario.freshnaroma;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListDetails_SearchCategory extends AppCompatActivity {

    //SearchView Code
    SearchView mySearchView = null;
    //Toolbar

    Toolbar mToolbar;
    /**
     * Cart badge in the action bar; it stays null until onCreateOptionsMenu runs, which is why
     * setupBadge checks it first.
     */
    TextView textCartItemCount;
    /**
     * Set to 1 on every add tap and copied into counter_total, the quantity sent with AddtoCart.
     */
    int counter = 0;

    /**
     * In-memory cart count, worked out from the cart rows returned by the check request and then
     * saved under Itemcount.
     */
    int mCartItemCount = 0;
    ConnectionDetector cd;
    /**
     * Shown in place of the list when loading fails or the server code is not "1".
     */
    LinearLayout ll_norecords;


    /**
     * Result header shared by all three tasks; "1" means success, and showCustomDialog reads it to
     * pick its icon and message.
     */
    public String response_course_code;
    public String response_course_msg;
    JSONObject object1;


    /**
     * Flag value 0, equal to Base64.DEFAULT, so encoded text carries line breaks and a trailing
     * newline that callers strip afterwards.
     */
    public static int NO_OPTIONS = 0;
    public String response_Category_menu_items, response_Category_id;
    public String response_Cid, response_Ccategory, response_Csub_category, response_pdt_name, response_Cselling_price, response_Cmrp, response_Cdisc, response_Cavailable, response_CspecialSale_case, response_Cspecial_case, response_Cvendorprice;
    public String Sha1_of_password, digest, username, timestamp, password, shaprint;
    public String A_url, tstamp, Auth_url, Auth_param, Case_url, Case_param, Case_param_category, Image_url, url, url2, final_endode_auth, final_endode_case, final_Case, IPaddress;
    public String get_loginstatus, get_curRegId, get_itemcount, get_itemcount_ls;
    /**
     * Name of the private preferences file; the four keys below are read in onCreate, and
     * Itemcount is rewritten after each add.
     */
    public static final String mypreferenceLogin = "myLoginprefType";
    private static final String Login_status = "Login_status_key";
    public static final String cur_regId = "cur_regID_key";
    public static final String Itemcount = "cur_itemcount_key";
    private static final String customer_code = "customer_code_key";

    SharedPreferences sharedpreferences;
    FloatingActionButton fab;
    TextView txt_fab;
    public String get_user_id, get_customer_code, response_code, response_msg, response_Cmenu, stImageBase_code, strLatitude, strImg_name, strLongitude, rcode, rmsg, response_code_crGPS, response_msg_crGPS;
    public String response_Cid_check, response_CminQty, selectCatId;
    public String device_token;

    ListView lv;
    /**
     * Ids tapped in this session, recorded in tap order with repeats, and passed as text to the
     * basket screen.
     */
    ArrayList<String> add2Card_array = new ArrayList<>();
    /**
     * Id of every product loaded into the list, in response order.
     */
    ArrayList<String> listidArray = new ArrayList<>();

    List_CategoryProductsCustomAdaptor adaptor;

    /**
     * Backing list of the adaptor; getView also reads it directly by position.
     */
    List<KeyList_CategoryProducts> cat_ProductList = new ArrayList<KeyList_CategoryProducts>();
    public String getCategory_id, getCategory_name, getType, getVendor_code, pdtCategory;
    /**
     * counter_total is the quantity sent in the AddtoCart request.
     */
    int counter_total, inc_count, page_count;

    public static int[] prgmImages = {
            R.drawable.biscuits,
            R.drawable.carrot,
            R.drawable.juice,
            R.drawable.nuts,
            R.drawable.biscuits,
            R.drawable.carrot,
            R.drawable.juice,
            R.drawable.nuts,};

    String[] prgmNameList = {
            "Biscuits",
            "Carrot",
            "Juice",
            "Nuts",
            "Biscuits",
            "Carrot",
            "Juice",
            "Nuts"};

    String[] prgmNameList1 = {
            "Biscuits",
            "Carrot",
            "Juice",
            "Nuts",
            "Biscuits",
            "Carrot",
            "Juice",
            "Nuts"};

    String[] prgmNameList2 = {
            "₹20",
            "₹ 10",
            "₹ 25",
            "₹90",
            "₹15",
            "₹40",
            "₹25",
            "₹160"};


    /**
     * Base64 text of the last SHA-1 digest computed by computeSHAHash.
     */
    private String SHAHash;

    /**
     * Cleared once an add has been sent.
     */
    boolean flag_cart = true;
    long avl_qty = 0;
    JSONObject object, jsono;

    /**
     * Connectivity receiver, registered only while the activity is in the foreground.
     */
    private final BroadcastReceiver mybroadcast = new CheckConnectivity();

    @Override
    protected void onResume() {
        // Must pair with the unregister in onPause, because unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        super.onResume();
        registerReceiver(mybroadcast, new android.content.IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mybroadcast);
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_details_search_category);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.left_arrow_white);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        cd = new ConnectionDetector(getApplicationContext());

        // Defaults apply on first run: login status "0", empty registration id, item count "0",
        // customer code "0".
        sharedpreferences = getSharedPreferences(mypreferenceLogin, MODE_PRIVATE);
        get_loginstatus = sharedpreferences.getString(Login_status, "0");
        get_curRegId = sharedpreferences.getString(cur_regId, "");
        get_itemcount = sharedpreferences.getString(Itemcount, "0");
        get_customer_code = sharedpreferences.getString(customer_code, "0");

        System.out.println("get_loginstatusLD->" + get_loginstatus);
        System.out.println("get_curRegId_LD->" + get_curRegId);
        System.out.println("get_itemcount_ls_LD->" + get_itemcount);
        System.out.println("get_customer_code_LD->" + get_customer_code);

        // Base URL to which the encoded Auth part is appended.
        A_url = new Auth_Url().getAuthUrl();


        // Gives second-resolution text containing a space and colons; it travels only inside
        // Base64, so the later space stripping never touches it.
        SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date DT = new Date();

        tstamp = dtFormat.format(DT);


        username = "FnA_android_user";
        timestamp = tstamp;
        password = "YOUR_API_SECRET";
        // The timestamp is appended to the secret before hashing, so the digest changes every
        // second, and the same string is sent as "timestamp" in JSON_Auth.
        password = password + tstamp;

        // Sets shaprint as a side effect, so it must run before shaprint is read on the next line.
        computeSHAHash(password);

        Sha1_of_password = shaprint.trim();
        // Removes the trailing newline that Base64.DEFAULT adds to the hash text.
        Sha1_of_password = Sha1_of_password.replaceAll("\\n", "");
        System.out.println("Sha1_of_password=" + Sha1_of_password);
        // Encodes the Base64 hash text a second time: a 20-byte SHA-1 gives 28 Base64 characters,
        // and those 28 bytes encode to 40 characters here.
        byte[] encodeValue = Base64.encode(Sha1_of_password.getBytes(), Base64.DEFAULT);
        Log.d("TEST", "encodeValue = " + new String(encodeValue));

        digest = new String(encodeValue);
        // DEFAULT mode appended a newline, which would otherwise end up inside the auth JSON.
        digest = digest.replaceAll("\\n", "");

        // Reads digest, username, timestamp and IPaddress from fields, so it has to run after they
        // are set.
        JSON_Auth();

        byte[] data_auth = Auth_param.getBytes();
        // The newlines DEFAULT inserts stay in Auth_url until each request strips them from the
        // combined URL.
        byte[] encode_val = Base64.encode(data_auth, Base64.DEFAULT);

        final_endode_auth = new String(encode_val);
        Auth_url = "Auth=" + final_endode_auth;
        Auth_url = A_url + Auth_url;


        System.out.println("digest=" + digest);
        System.out.println("username=" + username);
        System.out.println("timestamp=" + timestamp);
        System.out.println("param=" + Auth_param);
        System.out.println("final_endode_auth=" + final_endode_auth);

        System.out.println("Auth_url=" + Auth_url);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        lv = (ListView) findViewById(R.id.list_details_search_category);
        ll_norecords = (LinearLayout) findViewById(R.id.ll_noRecords);
        mySearchView = (SearchView) findViewById(R.id.mySearchView);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        txt_fab = (TextView) findViewById(R.id.txt_fab);

        // The launching intent must carry these three extras; getCategory_id is later compared
        // with equals, so it must not be null.
        Intent intent = getIntent();
        Bundle myBundle = intent.getExtras();
        getCategory_id = myBundle.getString("category_id");
        getCategory_name = myBundle.getString("category_name");
        getVendor_code = myBundle.getString("vendor_code");

        System.out.println("getCategory_id--->" + getCategory_id);
        System.out.println("getCategory_name--->" + getCategory_name);
        System.out.println("getVendor_code--->" + getVendor_code);


        page_count = 1;

        // When offline, the Check_Internet screen opens instead and the list is never requested by
        // this instance.
        if (!cd.isConnectingToInternet()) {
            startActivity(new Intent(this, Check_Internet.class));

        } else {
            ListProducts();


        }

        mySearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search field for a tap anywhere on the view, not only on its icon.
                ListDetails_SearchCategory.this.mySearchView.setIconified(false);

            }
        });

        mySearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                // adaptor stays null until the product list has loaded, so text typed earlier
                // filters nothing; returning false keeps SearchView's default handling.
                if (adaptor != null) {
                    adaptor.getFilter().filter(newText);
                    adaptor.notifyDataSetChanged();
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String newText) {
                return false;
            }
        });



            // Only category id "20" shows the suggestion button; txt_fab is hidden only in the
            // other branch and keeps its layout visibility here.
            if(getCategory_id.equals("20")) {

                fab.setVisibility(View.VISIBLE);

            }else{

                fab.setVisibility(View.GONE);
                txt_fab.setVisibility(View.GONE);

            }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the suggestion screen for the same vendor and category.
                Intent intent=new Intent(getApplicationContext(),SuggestionActivity.class);
                intent.putExtra("vendor_code",getVendor_code);
                intent.putExtra("category",getCategory_id);
                startActivity(intent);
            }
        });


    }




    /**
     * Shares the request pipeline with AddtoCart and Chck_ListProducts: build Case_param, Base64
     * it, join it to Auth_url with "&", strip whitespace and start the task. All three write the
     * same fields, but they run one after another on the UI thread.
     */
    private void ListProducts() {

        JSON_CategoriesProducts();

        byte[] data_case = Case_param.getBytes();

        // DEFAULT encoding wraps long output with newlines, which are removed from the whole URL
        // below.
        byte[] encode_case = Base64.encode(data_case, Base64.DEFAULT);
        final_endode_case = new String(encode_case);


        Case_url = "Case=" + final_endode_case;

        url = Auth_url + "&" + Case_url;
        url2 = url.trim();
        // Removes the line breaks from both the Auth and Case Base64 parts in one pass.
        url2 = url2.replaceAll("\\n", "");
        // The Base64 alphabet contains no spaces, so this step cannot alter the encoded payloads.
        url2 = url2.replaceAll(" ", "");

        System.out.println("CategoriesProducts---" + url2);

        new ListProducts_Async().execute(url2);


    }

    /**
     * Produces {"vendor_shop_subcategory_products" :{...}}, where subcategory is the category name
     * extra and category is the category id extra; if a put throws, Case_param keeps its previous
     * value.
     */
    private void JSON_CategoriesProducts() {

        try {
            JSONObject jObjRoot = new JSONObject();
            jObjRoot.put("subcategory", getCategory_name);
            jObjRoot.put("vendor_code", getVendor_code);
            jObjRoot.put("category", getCategory_id);

            Case_param = "{\"vendor_shop_subcategory_products\" :" + jObjRoot.toString() + "}";
            Case_param = Case_param.trim();

            System.out.println("vendor_shop_category_products----" + Case_param);

        } catch (Exception e) {

        }
    }

    /**
     * Sent from the cart check task once the badge count has been decided.
     */
    private void AddtoCart() {

        JSON_AddtoCart();

        byte[] data_case = Case_param.getBytes();

        byte[] encode_case = Base64.encode(data_case, Base64.DEFAULT);
        final_endode_case = new String(encode_case);


        Case_url = "Case=" + final_endode_case;

        url = Auth_url + "&" + Case_url;
        url2 = url.trim();
        url2 = url2.replaceAll("\\n", "");
        url2 = url2.replaceAll(" ", "");

        System.out.println("Add2Products---" + url2);

        new Add2Cart_Async().execute(url2);


    }

    /**
     * Reads selectCatId, pdtCategory and counter_total, which the row tap set before the cart
     * check began; quantity is 1 on every tap.
     */
    private void JSON_AddtoCart() {

        try {
            JSONObject jObjRoot = new JSONObject();
            jObjRoot.put("id", selectCatId);
            jObjRoot.put("sessionid", get_curRegId);
            jObjRoot.put("quantity", counter_total);
            jObjRoot.put("customer_code", get_customer_code);
            jObjRoot.put("category", pdtCategory);
            jObjRoot.put("vendor_code", getVendor_code);

            Case_param = "{\"AddtoCart\" :" + jObjRoot.toString() + "}";
            Case_param = Case_param.trim();

            System.out.println("AddtoCart----" + Case_param);

        } catch (Exception e) {

        }
    }

    /**
     * Fetches the current cart for this session; its result decides the new badge count and then
     * triggers AddtoCart.
     */
    private void Chck_ListProducts() {

        JSON_CheckListProducts();

        byte[] data_case = Case_param.getBytes();

        byte[] encode_case = Base64.encode(data_case, Base64.DEFAULT);
        final_endode_case = new String(encode_case);


        Case_url = "Case=" + final_endode_case;

        url = Auth_url + "&" + Case_url;
        url2 = url.trim();
        url2 = url2.replaceAll("\\n", "");
        url2 = url2.replaceAll(" ", "");

        System.out.println("CheckListProducts---" + url2);

        new Checkout_ListProducts_check_Async().execute(url2);


    }

    private void JSON_CheckListProducts() {

        try {
            JSONObject jObjRoot = new JSONObject();
            // The cart is looked up only by the registration id stored in preferences.
            jObjRoot.put("sessionid", get_curRegId);


            Case_param = "{\"CartMenu\" :" + jObjRoot.toString() + "}";
            Case_param = Case_param.trim();

            System.out.println("CartMenu----" + Case_param);

        } catch (Exception e) {

        }
    }

    @SuppressLint("StaticFieldLeak")
    class ListProducts_Async extends AsyncTask<String, String, String> {

        String data;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(ListDetails_SearchCategory.this);
            dialog.setMessage("Loading");
            dialog.setTitle("");
            dialog.show();
            dialog.setCancelable(false);

        }

        @Override
        protected String doInBackground(String... params) {
            String dataurl = params[0];
            String ListProducts = "";
            HTTPDataHandler hh = new HTTPDataHandler();
            ListProducts = hh.GetHTTPData(dataurl);
            try {
                // If the body is not JSON or lacks "Response", the exception is caught and
                // response_course_code keeps its earlier value, null on the first load, which
                // leads to the no-records view.
                JSONObject jsonObject = new JSONObject(ListProducts);
                JSONArray jarray = jsonObject.getJSONArray("Response");
                JSONObject object = jarray.getJSONObject(0);

                response_course_code = object.getString("response_code");
                response_course_msg = object.getString("response_msg");
                System.out.println("response_course_code--------------" + response_course_code);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return ListProducts;
        }

        @Override
        protected void onPostExecute(String result) {

            dialog.dismiss();

            if ("1".equals(response_course_code)) {

                try {

                    System.out.println("response_Cid--->hi..");
                    JSONObject jsonObject = new JSONObject(result);
                    // "Data" holds categories, each with a "menu" array of products; the nested
                    // loop flattens every product of every category into cat_ProductList.
                    JSONArray jarray = jsonObject.getJSONArray("Data");

                    System.out.println("jarray.length--->" + jarray.length());
                    System.out.println("jarray1--->" + jarray);
                    for (int i = 0; i < jarray.length(); i++) {
                        object1 = jarray.getJSONObject(i);
                        response_Category_menu_items = object1.getString("category");
                        response_Category_id = object1.getString("id");
                        // getString on an array value returns the array's JSON text, so this call
                        // succeeds; the real iteration uses getJSONArray on the next line.
                        response_Cmenu = object1.getString("menu");
                        JSONArray jsono1 = object1.getJSONArray("menu");
                        System.out.println("jsono1.length--->" + jsono1.length());
                        System.out.println("jarray_menu--->" + jsono1);

                        for (int j = 0; j < jsono1.length(); j++) {
                            object = jsono1.getJSONObject(j);

                            response_Cid = object.getString("id");
                            response_Ccategory = object.getString("category");
                            response_Csub_category = object.getString("sub_category");

                            response_pdt_name = object.getString("pdt_name");
                            response_Cselling_price = object.getString("selling_price");

                            response_Cmrp = object.getString("mrp");
                            response_Cdisc = object.getString("disc");
                            response_Cavailable = object.getString("available");
                            String response_image1 = object.getString("productimage");
                            response_CspecialSale_case = object.getString("specialsales_status");
                            response_Cvendorprice = object.getString("vendorprice");


                            System.out.println("response_Cid--->" + response_Cid);
                            System.out.println("response_Ccategory--->" + response_Ccategory);
                            System.out.println("response_Csub_category--->" + response_Csub_category);
                            System.out.println("response_pdt_name--->" + response_pdt_name);
                            System.out.println("response_Cselling_price--->" + response_Cselling_price);
                            System.out.println("response_Cmrp--->" + response_Cmrp);
                            System.out.println("response_Cdisc--->" + response_Cdisc);
                            System.out.println("response_Cavailable--->" + response_Cavailable);
                            System.out.println("response_image1--->" + response_image1);
                            System.out.println("response_CspecialSale_case--->" + response_CspecialSale_case);
                            System.out.println("response_Cvendorprice--->" + response_Cvendorprice);


                            // Percent-encodes spaces only, e.g. "img/red apple.jpg" becomes
                            // "img/red%20apple.jpg".
                            String Image_url = response_image1.replaceAll(" ", "%20");

                            URL url_image1 = null;
                            try {
                                // On MalformedURLException url_image1 stays null, and
                                // String.valueOf below turns it into the text "null".
                                url_image1 = new URL(Image_url);
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }

                            System.out.println("sourceUrl--->" + url_image1);
                            // Grows in step with cat_ProductList, one id per product.
                            listidArray.add(response_Cid);

                            System.out.println("listidArray--->" + listidArray.toString());

                            cat_ProductList.add(new KeyList_CategoryProducts(response_Cid, response_pdt_name, response_Cmrp, response_Cvendorprice,
                                    response_Cdisc, response_CspecialSale_case, response_Cavailable, response_Ccategory, String.valueOf(url_image1), false));

                        }
                    }
                    // The adaptor is created once, after every product has been added, and wraps
                    // cat_ProductList itself.
                    adaptor = new List_CategoryProductsCustomAdaptor(ListDetails_SearchCategory.this, R.layout.key_data_search_category_product_list, cat_ProductList);

                    lv.setAdapter(adaptor);

                } catch (Exception e) {

                    e.getMessage();
                    // Any parse failure, such as a missing "Data" or field, hides the list and
                    // shows the no-records view.
                    lv.setVisibility(View.GONE);
                    ll_norecords.setVisibility(View.VISIBLE);
                }

            } else {

                lv.setVisibility(View.GONE);
                ll_norecords.setVisibility(View.VISIBLE);


            }


        }

    }

    @SuppressLint("StaticFieldLeak")
    class Add2Cart_Async extends AsyncTask<String, String, String> {

        String data;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(ListDetails_SearchCategory.this);
            dialog.setMessage("Loading");
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
            dialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            String dataurl = params[0];
            String Add2Cart = "";
            // Cleared before the request so that a success code left by an earlier task cannot
            // show up in this task's dialog.
            response_course_code = null;
            response_course_msg = null;
            HTTPDataHandler hh = new HTTPDataHandler();
            Add2Cart = hh.GetHTTPData(dataurl);
            try {
                JSONObject jsonObject = new JSONObject(Add2Cart);
                JSONArray jarray = jsonObject.getJSONArray("Response");
                JSONObject object = jarray.getJSONObject(0);

                response_course_code = object.getString("response_code");
                response_course_msg = object.getString("response_msg");
                System.out.println("response_course_code--------------" + response_course_code);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return Add2Cart;
        }

        @Override
        protected void onPostExecute(String result) {

            dialog.dismiss();

            // Both branches show the same dialog; showCustomDialog itself picks the icon and
            // message from the response fields.
            if ("1".equals(response_course_code)) {

                showCustomDialog();

            } else {
                showCustomDialog();

            }


        }


    }

    @SuppressLint("StaticFieldLeak")
    class Checkout_ListProducts_check_Async extends AsyncTask<String, String, String> {

        String data;
        /**
         * Task-local, so each check starts with an empty id list.
         */
        ArrayList<String> list = new ArrayList<>();
        JSONObject object1;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            String dataurl = params[0];
            String Checkout_ListProducts_chk = "";
            HTTPDataHandler hh = new HTTPDataHandler();
            Checkout_ListProducts_chk = hh.GetHTTPData(dataurl);
            try {
                JSONObject jsonObject = new JSONObject(Checkout_ListProducts_chk);
                JSONArray jarray = jsonObject.getJSONArray("Response");
                JSONObject object = jarray.getJSONObject(0);

                response_course_code = object.getString("response_code");
                response_course_msg = object.getString("response_msg");
                System.out.println("response_course_code--------------" + response_course_code);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return Checkout_ListProducts_chk;
        }

        @Override
        protected void onPostExecute(String result) {

            if ("1".equals(response_course_code)) {

                try {

                    JSONObject jsonObject = new JSONObject(result);
                    // "Results" holds one row per cart line, each with an "id".
                    JSONArray jarray_CRB = jsonObject.getJSONArray("Results");

                    System.out.println("jarray_CRB.length--->" + jarray_CRB.length());


                    // Empty cart: the tapped product is the first line, so the count goes up by
                    // one, the add is sent and the badge and stored Itemcount are updated.
                    if (jarray_CRB.length() == 0) {

                        mCartItemCount = mCartItemCount + 1;
                        if (mCartItemCount != 0) {
                            // AddtoCart only starts an async task, so updating the badge after it
                            // does not wait for the server.
                            AddtoCart();

                            funcreate();

                            System.out.println("selectCatId=" + selectCatId);

                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString(Itemcount, String.valueOf(mCartItemCount));
                            editor.apply();
                            flag_cart = false;

                        } else {

                            Toast.makeText(getApplicationContext(), "Please select quantity greater than 0", Toast.LENGTH_SHORT).show();

                        }
                    }


                    // Non-empty cart: the count becomes the number of cart rows, plus one when the
                    // tapped id is not yet among them. For rows with ids 5, 7 and 9, tapping 7
                    // gives 3 and tapping 4 gives 4.
                    if (jarray_CRB.length() != 0) {

                        System.out.println("chk--->" + jarray_CRB.length());

                        for (int i = 0; i < jarray_CRB.length(); i++) {

                            object1 = jarray_CRB.getJSONObject(i);
                            response_Cid_check = object1.getString("id");
                            // Set on each pass, so after the loop it equals the row count.
                            mCartItemCount = jarray_CRB.length();

                            System.out.println("mCartItemCount2234--->" + mCartItemCount);


                            System.out.println("select_ids--->" + response_Cid_check);
                            System.out.println("select_ids1--->" + selectCatId);

                            list.add(response_Cid_check);


                            System.out.println("select_ids1--->" + list.toString());


                        }


                        // A product already in the cart adds no new line, so the count stays at
                        // the row count while the add request is still sent.
                        if (list.contains(selectCatId)) {
                            System.out.println("Hello A");


                            mCartItemCount = jarray_CRB.length();

                            mCartItemCount = mCartItemCount;

                            funcreate();

                            System.out.println("selectCatId=" + selectCatId);

                            SharedPreferences.Editor editor = sharedpreferences.edit();

                            editor.putString(Itemcount, String.valueOf(mCartItemCount));
                            editor.apply();
                            flag_cart = false;


                            AddtoCart();


                        } else {
                            System.out.println("Hello BB");
                            // A new product adds one line to the row count.
                            mCartItemCount = mCartItemCount + 1;
                            funcreate();

                            System.out.println("selectCatId=" + selectCatId);

                            SharedPreferences.Editor editor = sharedpreferences.edit();

                            editor.putString(Itemcount, String.valueOf(mCartItemCount));
                            editor.apply();


                            flag_cart = false;
                            AddtoCart();

                        }
                    }


                } catch (Exception e) {
                    // Parse errors here are swallowed, so neither the badge nor the cart request
                    // changes.
                    e.getMessage();
                }

            }


        }

    }

    /**
     * ArrayAdapter keeps the passed list as its storage, so clear() and add() in publishResults
     * change cat_ProductList itself; allProducts is the copy that survives filtering, and getView
     * reading cat_ProductList by position matches the filtered contents.
     */
    public class List_CategoryProductsCustomAdaptor extends ArrayAdapter<KeyList_CategoryProducts> {
        Context context;
        int textViewResourceId;

        List<KeyList_CategoryProducts> my_lList = new ArrayList<KeyList_CategoryProducts>();
        List<KeyList_CategoryProducts> data;
        CheckBox imgselall;
        List<KeyList_CategoryProducts> allProducts;
        List<KeyList_CategoryProducts> suggestions;


        List_CategoryProductsCustomAdaptor(Context context, int textViewResourceId,
                                           List<KeyList_CategoryProducts> my_lList) {
            super(context, textViewResourceId, my_lList);
            this.textViewResourceId = textViewResourceId;
            this.context = context;
            this.my_lList = my_lList;

            // unfiltered copy used as the source for every filter pass
            allProducts = new ArrayList<>(my_lList);
            // Scratch list that each filter pass clears and refills.
            suggestions = new ArrayList<>(my_lList);


        }

        /**
         * Caches a row's child views in its tag so that recycled rows skip findViewById.
         */
        private class ViewHolder {
            TextView txt_id, txt_pdtName, txt_pdtMRP, txt_pdtSellPrice, txt_pdtDiscount, txtSpecialSale, txtAvailable;
            ImageView img_cat, spl_img, Image_Verified;
            Button btn_add, btn_done;
            TextView Rate_Val, Rate_count, txt_verify;
            CheckBox FavIcon;
            LinearLayout ll_ctr, ll_disc;
            TextView priority, txt_inc, txt_dec, txt_cnt;


        }

        @Override
        public View getView(final int position1, View convertView,
                            ViewGroup parent) {
            View row = convertView;
            final ViewHolder holder;

            // New rows are inflated and bound to a fresh holder; recycled rows get their holder
            // back from the tag. Only some holder fields are looked up.
            if (row == null) {
                LayoutInflater inflater = ((Activity) context)
                        .getLayoutInflater();

                row = inflater.inflate(textViewResourceId, parent, false);
                holder = new ViewHolder();

                holder.txt_id = (TextView) row.findViewById(R.id.txtId);
                holder.txt_pdtName = (TextView) row.findViewById(R.id.txtPdtName);
                holder.txt_pdtMRP = (TextView) row.findViewById(R.id.txtPdtMRP);
                holder.txt_pdtSellPrice = (TextView) row.findViewById(R.id.txtPdtSellPrice);
                holder.txt_pdtDiscount = (TextView) row.findViewById(R.id.txtPdtDiscount);
                holder.img_cat = (ImageView) row.findViewById(R.id.pl_image);
                holder.btn_add = (Button) row.findViewById(R.id.btn_add);
                holder.txtSpecialSale = (TextView) row.findViewById(R.id.txtSpecialSale);
                holder.txtAvailable = (TextView) row.findViewById(R.id.txtAvailableQty);
                holder.ll_disc = (LinearLayout) row.findViewById(R.id.ll_disc);


                row.setTag(holder);
            } else {

                holder = (ViewHolder) row.getTag();
            }


            final KeyList_CategoryProducts rowItem = cat_ProductList.get(position1);

            System.out.println("Position=" + position1);
            holder.txt_id.setText(rowItem.getId());
            holder.txt_pdtName.setText(rowItem.getPdt_name());
            holder.txt_pdtMRP.setText("₹ " + rowItem.getMrp());
            // Both prices get a rupee prefix; the values are shown as text exactly as received.
            holder.txt_pdtSellPrice.setText("₹ " + rowItem.getSelling_price());

            System.out.println("id=" + rowItem.getId());
            System.out.println("getCategory=" + rowItem.getPdt_name());
            System.out.println("rowItem.getDelete_status=" + rowItem.getMrp());
            System.out.println("rowItem.getSelling_price=" + rowItem.getSelling_price());
            System.out.println("rowItem.getDiscount=" + rowItem.getDiscount());
            System.out.println("rowItem.getPdt_image=" + rowItem.getPdt_image());
            System.out.println("rowItem.getSpecial_sale=" + rowItem.getSpecial_sale());
            System.out.println("rowItem.getAvailable=" + rowItem.getAvailable());

            // Availability must be numeric text: "12.6" rounds to 13, and non-numeric text throws
            // NumberFormatException during binding.
            long round_value = Math.round(Double.parseDouble(rowItem.getAvailable().trim()));
            System.out.println("round_value---->" + round_value);


            // Picasso loads the image asynchronously into the row's ImageView.
            if (rowItem.getPdt_image() != null) {
                Picasso.with(getApplicationContext()).
                        load(rowItem.getPdt_image())
                        .into(holder.img_cat);
            } else {
                holder.img_cat.setImageResource(R.drawable.logo_placeholder);
            }


            final ViewHolder holder1 = holder;


            // The listener is set again on every bind so that a recycled row captures its current
            // rowItem and not the product it showed before.
            holder1.btn_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each tap adds a quantity of exactly 1.
                    int resultInc = 0 + 1;   // value incremented by 1
                    counter = resultInc;

                    System.out.println("resultInc--->" + resultInc);
                    counter_total = counter;

                    System.out.println("counter_total--->" + counter_total);

                    // Stored in activity fields for JSON_AddtoCart, which reads them only after
                    // the cart check returns; a second tap before then overwrites them.
                    selectCatId = rowItem.getId();
                    pdtCategory = rowItem.getCategory();

                    System.out.println("pdtCategory--->" + pdtCategory);
                    // Starts the chain: cart check, then badge update and AddtoCart.
                    Chck_ListProducts();


                    holder1.btn_add.setVisibility(View.VISIBLE);


                    // Recorded at tap time, before the server has answered the add.
                    add2Card_array.add(rowItem.getId());
                    System.out.println("add2Card_array=" + add2Card_array.toString());


                }
            });

            return row;
        }

        @NonNull
        @Override
        public Filter getFilter() {
            return myFilter;
        }


        /**
         * Case-insensitive prefix match on the product name: "car" matches "Carrot" but not "Baby
         * carrot", and an empty pattern matches every product, which restores the full list.
         */
        Filter myFilter = new Filter() {
            protected FilterResults performFiltering(CharSequence filterPattern) {
                // performFiltering runs on a worker thread; a null pattern returns an empty result
                // with count 0, which publishResults treats as no match and so clears the list.
                if (filterPattern != null) {
                    suggestions.clear();

                    for (KeyList_CategoryProducts product : allProducts) {
                        if (product.getPdt_name().toLowerCase().startsWith(filterPattern.toString().toLowerCase())) {
                            suggestions.add(product);

                        }
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = suggestions;
                    filterResults.count = suggestions.size();

                    return filterResults;
                } else {
                    return new FilterResults();
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence pattern, FilterResults filterResults) {
                List<KeyList_CategoryProducts> filterList = (ArrayList<KeyList_CategoryProducts>) filterResults.values;
                // Count 0 clears the adapter, so a pattern with no matches shows an empty list.
                if (filterResults.count > 0) {

                    clear();
                    for (KeyList_CategoryProducts class_new : filterList) {
                        add(class_new);
                        notifyDataSetChanged();
                    }
                } else {

                    clear();
                    notifyDataSetChanged();
                }
            }


            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Text used for a product when a result is converted to a string, namely its name.
                return ((KeyList_CategoryProducts) (resultValue)).getPdt_name();
            }

        };
    }

    /**
     * Entry point used by the cart check to refresh the badge.
     */
    public void funcreate() {
        setupBadge();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The cart item has a custom action view, whose clicks do not reach onOptionsItemSelected
        // by themselves; the listener below forwards them.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        final MenuItem menuItem = menu.findItem(R.id.add_item);
        View actionView = MenuItemCompat.getActionView(menuItem);
        textCartItemCount = (TextView) actionView.findViewById(R.id.cart_badge);
        // The badge starts from the count stored in preferences when onCreate ran.
        textCartItemCount.setText(get_itemcount);

        System.out.println("ask------->" + textCartItemCount);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add_item) {
            // The stored count is parsed as an int; the basket opens only when the stored or
            // in-memory count is nonzero.
            if((Integer.parseInt(get_itemcount) == 0) && (mCartItemCount == 0)) {
                    Toast.makeText(getApplicationContext(), "Please add Item", Toast.LENGTH_LONG).show();
            }
            else {
                Intent intent = new Intent(getApplicationContext(), CheckReviewBasket.class);
                intent.putExtra("check_val", "12");
                // The lists travel as their toString text, e.g. "[12, 15]".
                intent.putExtra("add2caryArray", add2Card_array.toString());
                intent.putExtra("listidArray", listidArray.toString());
                intent.putExtra("vendor_code",getVendor_code);
                startActivity(intent);

            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The badge is updated only after the menu has been created; before that only a log line is
     * printed.
     */
    private void setupBadge() {
        if (textCartItemCount != null) {
            if (mCartItemCount == 0) {
                System.out.println("Hello cc1");
                // A zero count is written only while the badge is not GONE.
                if (textCartItemCount.getVisibility() != View.GONE) {
                    textCartItemCount.setText(String.valueOf(mCartItemCount));
                }
            } else {
                System.out.println("Hello cc2");
                // Display is capped, e.g. a count of 120 shows "99".
                textCartItemCount.setText(String.valueOf(Math.min(mCartItemCount, 99)));
                if (textCartItemCount.getVisibility() != View.VISIBLE) {
                    System.out.println("Hello cc3");
                    textCartItemCount.setVisibility(View.VISIBLE);
                    textCartItemCount.setText(String.valueOf(mCartItemCount));

                }
            }
        } else {
            System.out.println("Hello cc");
        }
    }

    /**
     * Builds {"auth" :{digest, username, timestamp, remote_ip}}; org.json put with a null value
     * removes the key, so remote_ip is present only when IPaddress is set.
     */
    void JSON_Auth() {

        try {
            JSONObject jObjRoot = new JSONObject();
            jObjRoot.put("digest", digest);
            jObjRoot.put("username", username);
            jObjRoot.put("timestamp", timestamp);
            jObjRoot.put("remote_ip", IPaddress);


            Auth_param = "{\"auth\" :" + jObjRoot.toString() + "}";
            Auth_param = Auth_param.trim();

            System.out.println("auth_contactFragment-------" + Auth_param);

        } catch (Exception e) {

        }
    }

    // Despite the name, this returns the Base64 form of the bytes.
    private static String convertToHex(byte[] data) throws java.io.IOException {
        // StringBuffer adds nothing here beyond returning the same Base64 text.
        StringBuffer sb = new StringBuffer();
        String hex = null;
        hex = Base64.encodeToString(data, 0, data.length, NO_OPTIONS);
        sb.append(hex);
        return sb.toString();
    }

    /**
     * Hashes the ASCII bytes of the text with SHA-1 and Base64-encodes the 20-byte digest into 28
     * characters plus the newline added in DEFAULT mode, storing the result in SHAHash and
     * shaprint.
     */
    public void computeSHAHash(String password) {
        MessageDigest mdSha1 = null;
        try {
            mdSha1 = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e1) {
            Log.e("myapp", "Error initializing SHA1 message digest");
        }
        try {
            mdSha1.update(password.getBytes("ASCII"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // digest() also resets the MessageDigest, so it holds no state after this call.
        byte[] data = mdSha1.digest();
        try {
            SHAHash = convertToHex(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        shaprint = SHAHash;
        System.out.println("shaprint=" + shaprint);
    }

    /**
     * Returns the first non-loopback address of the first interface that has one, which may be
     * IPv6; returns null if there is none or enumeration fails.
     */
    public String GetDeviceipMobileData() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkinterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkinterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String get_ipDataAddress = inetAddress.getHostAddress().toString();
                        System.out.println("get_ipDataAddress------>" + get_ipDataAddress);
                        return get_ipDataAddress;
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("Current IP", ex.toString());
        }
        return null;
    }

    public String GetDeviceipWiFiData() {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        @SuppressWarnings("deprecation")
        String get_ipAddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        System.out.println("get_ipAddress------>" + get_ipAddress);
        return get_ipAddress;
    }


    private void strikeThroughText(TextView price) {

        // ORing in the flag keeps the paint's other flags.
        price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }


    /**
     * Coming back to this screen relaunches it, so the list, stored item count and badge are all
     * reloaded.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        finish();
        startActivity(getIntent());
    }

    /**
     * Plain Dialog whose OK button starts this screen again without finishing the current
     * instance.
     */
    public void showAlertDialog_add(Context context, String title, String message,
                                    Boolean status) {

        final Dialog dialog = new Dialog(context);

        dialog.setContentView(R.layout.custom_alert_dialog);


        TextView dg_msg = (TextView) dialog.findViewById(R.id.text_msg);
        dg_msg.setText(message);


        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts a new copy before dismissing, so the current instance stays in the back
                // stack.
                startActivity(getIntent());

                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Shows the add result using the shared response fields: a green check for code "1", an
     * attention icon otherwise, with the server message as text.
     */
    private void showCustomDialog() {

        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        // Inflated against the content view for layout parameters but not attached, since the
        // AlertDialog hosts it.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_alert_dialog, viewGroup, false);
        TextView dg_msg = (TextView) dialogView.findViewById(R.id.text_msg);
        Button dialogButton = (Button) dialogView.findViewById(R.id.dialogButtonOK);
        ImageView img_view = (ImageView) dialogView.findViewById(R.id.res_img);

        if("1".equals(response_course_code)){

            img_view.setImageResource(R.drawable.check_green);

        }else{

            img_view.setImageResource(R.drawable.attention);
        }

        dg_msg.setText(response_course_msg);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relaunches and finishes so the reloaded screen picks up the new stored item
                // count.
                startActivity(getIntent());
                finish();
            }
        });

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);

        AlertDialog alertDialog = dialogBuilder.create();

        alertDialog.show();
    }


}
