/*
 * Looks up the shops that carry one product and lists them, with the product's name and picture
 * shown above the list. The product id comes from the launching intent and the coordinates come
 * from saved preferences. onCreate first builds an authentication query part: the Base64 of a
 * SHA-1 digest of password plus timestamp goes into an "auth" JSON, which is itself
 * Base64-encoded. ListProducts then appends a Base64 "Case" JSON and runs ListProducts_Async,
 * which fetches the URL off the UI thread and fills ShopListAdapter. Tapping a row opens
 * Detail_Shop_Page with that shop's vendor code. A separate autosearch path reuses the same
 * authenticated URL to fill the ListView with matching names.
 */
package com.garvario.freshnaroma;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request and response values live in fields shared by onCreate, the JSON builders and the async
 * tasks. Each builder writes Case_param, and each task writes its response code field in the
 * background before its UI-thread step reads it.
 */
public class SearchVendor_Products extends AppCompatActivity {
    Toolbar mToolbar;
    ConnectionDetector cd;
    /**
     * A_url is the service prefix and Auth_url is that prefix plus "Auth=<base64>". Case_param is
     * the raw request JSON, url joins Auth_url and "Case=<base64>" with '&', and url2 is url with
     * newlines and spaces removed.
     */
    public String A_url, Auth_url, Auth_param, Case_param, Case_param_category, Case_url, url, url2, final_Case;
    public String final_endode_auth, final_endode_case;
    public String rcode, rmsg;
    /**
     * Filled from the first entry of the "Response" array in doInBackground; a code of "1" selects
     * the success branch in onPostExecute.
     */
    public String response_course_code, response_course_msg;
    /**
     * object is reused as the per-item cursor by every parsing loop, so after a loop it holds the
     * last array element.
     */
    JSONObject jsono, object;
    /**
     * Keys into the preference file named by mypreferenceLogin; onCreate reads login status,
     * registration id, item count, customer code, coordinates and locality through them.
     */
    public static final String Itemcount = "cur_itemcount_key";
    public static final String cur_regId = "cur_regID_key";
    private static final String customer_code = "customer_code_key";
    public static final String customer_lattitude = "customer_lattitude_key";
    public static final String customer_longitude = "customer_longitude_key";
    public static final String mypreferenceLogin = "myLoginprefType";
    private static final String Login_status = "Login_status_key";
    private static final String cur_Latitude = "cur_Latitude";
    private static final String cur_Longitude = "cur_Longitude";
    private static final String cur_Locality = "cur_Locality";
    public String get_loginstatus, get_customer_code, get_curRegId, device_token, strImg_name, getCategory_id, getType, stImageBase_code, get_itemcount, get_itemcount_ls;
    public String get_Latitude, get_Longitude, get_Locality;
    public String strLatitude, strLongitude;
    SharedPreferences sharedpreferences;
    /**
     * username, timestamp and digest are copied into the auth JSON, and timestamp must be the same
     * string that was appended to password before hashing.
     */
    public String username, password, timestamp, tstamp, Sha1_of_password, digest, Image_url, IPaddress;
    public String selectCatId;
    /**
     * Holds the Base64 text of the last SHA-1 result; computeSHAHash copies it into shaprint.
     */
    private String SHAHash;
    public String response_shop_type, response_pdt_name, response_Cid, response_Cvendor_code, response_Cshop_name, response_Caddress, response_Cpincode, response_Ccountry_code, response_Ccontact_no, response_Clatitude, response_Clongitude, response_Cstatus, response_Cdistance, response_Ccategory, response_Csub_category, response_Cselling_price, response_Cmrp, response_Cdisc, response_Cavailable, response_CspecialSale_case;
    public String response_Cname, response_Cabout, response_Cdescription, response_Cfood_time, response_Cid_check, response_Clocation, response_CminQty, response_Cslogan, response_Cveg, response_Creslogo, response_food_prepare_time;
    /**
     * listidArray gets each shop id in response order; cat_ProductList holds the rows
     * ShopListAdapter renders, and getView reads it by position.
     */
    ArrayList<String> add2Card_array = new ArrayList<>();
    ArrayList<String> listidArray = new ArrayList<>();
    ShopListAdapter adaptor;
    List<KeyShopList> cat_ProductList = new ArrayList<>();
    private ArrayAdapter<String> listAdapter;
    ArrayList<String> shopNameArray = new ArrayList<>();

    String setFrom, response_pdtCode;
    public String get_id;
    CircleImageView cgn_pdt;
    TextView txt_restaurant_name;

    String response_id, response_asc_code, response_asc_msg, response_category, response_sub_category;
    /**
     * Cleaned product names from the autosearch tasks, deduplicated after every insert.
     */
    ArrayList<String> productNames;
    EditText edt_SearchList;
    SearchView editsearch;
    ListView listView;
    String txtAutotextValue, productName, keyword_val, keyId_val, key_typeval;
    /**
     * The keyword task fills hm and spinnerMap with cleaned name to id, and keywordMap with
     * cleaned name to raw name.
     */
    HashMap<String, String> locCityMap;
    HashMap<String, String> spinnerMap;
    HashMap<String, String> keywordMap;
    Map<String, String> hm;
    ArrayAdapter<String> adapter1;
    ArrayAdapter<String> productNamesAdapter;
    int textlength = 0;
    String str_lattitude, str_longitude;
    LinearLayout ll_norecords;
    TextView  no_response_msg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every view looked up below, or findViewById returns null and the
        // later casts and setText calls fail.
        setContentView(R.layout.search_vendor_shop_list_details);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("Shop List");
        mToolbar.setNavigationIcon(R.drawable.left_arrow);
        // The back arrow just finishes this activity.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        cd = new ConnectionDetector(getApplicationContext());

        productNames = new ArrayList<String>();
        locCityMap = new HashMap<String, String>();
        spinnerMap = new HashMap<String, String>();
        keywordMap = new HashMap<String, String>();
        hm = new HashMap<String, String>();

        // Missing keys fall back to "0", except the registration id (empty) and the item count (a
        // single space). The "0" coordinates then flow unchanged into the search request.
        sharedpreferences = getSharedPreferences(mypreferenceLogin, Context.MODE_PRIVATE);
        get_loginstatus = sharedpreferences.getString(Login_status, "0");
        get_curRegId = sharedpreferences.getString(cur_regId, "");
        get_itemcount = sharedpreferences.getString(Itemcount, " ");
        get_customer_code = sharedpreferences.getString(customer_code, "0");
        get_Latitude = sharedpreferences.getString(customer_lattitude, "0");
        get_Longitude = sharedpreferences.getString(customer_longitude, "0");
        get_Locality = sharedpreferences.getString(cur_Locality, "0");

        System.out.println("get_loginstatusLD->" + get_loginstatus);
        System.out.println("get_curRegId_LD->" + get_curRegId);
        System.out.println("get_itemcount_ls_LD->" + get_itemcount);
        System.out.println("get_customer_code_LD->" + get_customer_code);
        System.out.println("get_Latitude->" + get_Latitude);
        System.out.println("get_Longitude->" + get_Longitude);
        System.out.println("get_Locality->" + get_Locality);

        /********** Authentication Start here ******/
        Auth_Url getAuthUrl = new Auth_Url();
        A_url = getAuthUrl.getAuthUrl();


        // Local time to the second; the same string is both appended to the password before
        // hashing and sent as the auth timestamp, so the two stay in step.
        tstamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        username = "YOUR_API_USERNAME";
        timestamp = tstamp;
        password = "YOUR_API_PASSWORD" + tstamp;
        // computeSHAHash returns nothing and leaves its result in shaprint, so it has to run
        // before shaprint is read.
        computeSHAHash(password);
        Sha1_of_password = shaprint.trim();
        // With flags 0, the 20-byte SHA-1 becomes 28 Base64 characters plus a trailing newline.
        // trim and this replace strip that newline so it does not enter the second encoding.
        Sha1_of_password = Sha1_of_password.replaceAll("\\n", "");
        System.out.println("Sha1_of_password=" + Sha1_of_password);
        // The hash text is Base64-encoded a second time: 28 bytes become 40 characters plus a
        // newline, which the replace at 170 removes before digest is sent.
        byte[] encodeValue = Base64.encode(Sha1_of_password.getBytes(), Base64.DEFAULT);
        Log.d("TEST", "encodeValue = " + new String(encodeValue));

        digest = new String(encodeValue);
        digest = digest.replaceAll("\\n", "");
        // JSON_Auth reads digest, username, timestamp and IPaddress, so it must run after they are
        // set and before Auth_param is encoded.
        JSON_Auth();
        // Base64.DEFAULT wraps lines every 76 characters, so final_endode_auth can contain
        // newlines; ListProducts and JSON_AutoText_search strip them from the whole URL later.
        byte[] param_auth = Base64.encode(Auth_param.getBytes(), Base64.DEFAULT);
        final_endode_auth = new String(param_auth);

        Auth_url = "Auth=" + final_endode_auth;
        // The query part is appended directly to the prefix from Auth_Url with no separator added
        // here.
        Auth_url = A_url + Auth_url;
        System.out.println("digest=" + digest);
        System.out.println("username=" + username);

        System.out.println("timestamp=" + timestamp);
        System.out.println("param=" + Auth_param);
        System.out.println("final_endode_auth=" + final_endode_auth);
        System.out.println("Auth_url=" + Auth_url);
        /******** Authentication End here ******/

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Keeps the keyboard hidden when the screen opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        listView = (ListView)findViewById(R.id.list_shop_details);
        ll_norecords=(LinearLayout)findViewById(R.id.ll_noRecords);
        no_response_msg=(TextView)findViewById(R.id.txt_res_msg);
        cgn_pdt=(CircleImageView)findViewById(R.id.image_view_cl);
        txt_restaurant_name=(TextView)findViewById(R.id.txt_restaurant_name);

        str_lattitude=get_Latitude;
        str_longitude=get_Longitude;


        // getExtras() is null when the intent carries no extras, so the launcher must always put
        // an "id" extra or this line throws.
        get_id = getIntent().getExtras().getString("id");
        System.out.println("get_id--->"+get_id);


        // When offline, only the Check_Internet screen is started; no request is made and the list
        // stays empty.
        if (!cd.isConnectingToInternet()) {
            startActivity(new Intent(SearchVendor_Products.this, Check_Internet.class));
        } else {
            ListProducts();
        }
    }


/****** List Products Code Start Here*******/
    private void ListProducts(){
            JSON_Products();
            // Case_param must be non-null here, so JSON_Products has to succeed first.
            byte[] param_Case = Base64.encode(Case_param.getBytes(), Base64.DEFAULT);
            final_endode_case = new String(param_Case);
            Case_url = "Case=" + final_endode_case;
            url = Auth_url + "&" + Case_url;
            url2 = url.trim();
            // Removes the line breaks Base64.DEFAULT inserts. For example, a 120-byte JSON encodes
            // to 160 characters split after character 76 and 152. Removing spaces does not touch
            // the request data, because the Base64 alphabet has no spaces.
            url2 = url2.replaceAll("\\n", "");
            url2 = url2.replaceAll(" ", "");
            System.out.println("ShopList_Products---" + url2);
            new ListProducts_Async().execute(url2);
    }
    /**
     * Fetches the search URL in the background, keeps only the response code and message there,
     * and does all JSON walking and view updates in onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    class ListProducts_Async extends AsyncTask<String, String, String> {

        String data;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it stays on screen until onPostExecute dismisses
            // it.
            dialog = new ProgressDialog(SearchVendor_Products.this);
            dialog.setMessage("Loading");
            dialog.setTitle("");
            dialog.show();
            dialog.setCancelable(false);

        }

        @Override
        protected String doInBackground(String... strings) {
            String urlVal = strings[0];
            HTTPDataHandler obj = new HTTPDataHandler();
            // The raw body is both parsed here and returned, so onPostExecute parses the same text
            // again.
            data = obj.GetHTTPData(urlVal);
            try {

                // On a JSONException the code and message keep their earlier values; on a first
                // run that leaves the code null, which sends onPostExecute to its failure branch.
                JSONObject response_obj = new JSONObject(data);
                JSONArray Jarray = response_obj.getJSONArray("Response");
                JSONObject jsnObj = Jarray.getJSONObject(0);
                response_course_code = jsnObj.getString("response_code");
                response_course_msg = jsnObj.getString("response_msg");
                System.out.println("response_course_code--------------" + response_course_code);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            JSONArray jarray, jarray1;
            dialog.dismiss();
            // The constant is on the left so a null code compares as false instead of throwing.
            if ("1".equals(response_course_code)) {
                try {
                    System.out.println("response_Cid--->hi..");

                    JSONObject current_obj = new JSONObject(result);
                    // Every "Product" entry overwrites the header name and picture, so with two
                    // entries the header shows the second one.
                    jarray = current_obj.getJSONArray("Product");
                    System.out.println("jarray_ShopInfo.length--->" + jarray.length());
                    System.out.println("jarray_ShopInfo--->" + jarray);

                    for (int i = 0; i < jarray.length(); i++) {                                                              // JSON Parseing

                        object = jarray.getJSONObject(i);
                        response_Cid = object.getString("id");

                        response_Ccategory = object.getString("category");
                        response_Csub_category = object.getString("sub_category");
                        response_pdt_name = object.getString("pdt_name");
                        response_Cselling_price = object.getString("selling_price");
                        response_Cmrp = object.getString("mrp");
                        response_Cdisc = object.getString("disc");
                        response_Cavailable = object.getString("available");
                        String response_image = object.getString("productimage");
                        response_CspecialSale_case = object.getString("specialsales_status");



                        System.out.println("response_Cid--->" + response_Cid);
                        System.out.println("response_Ccategory--->" + response_Ccategory);
                        System.out.println("response_Csub_category--->" + response_Csub_category);
                        System.out.println("response_pdt_name--->" + response_pdt_name);
                        System.out.println("response_Cselling_price--->" + response_Cselling_price);
                        System.out.println("response_Cmrp--->" + response_Cmrp);
                        System.out.println("response_Cdisc--->" + response_Cdisc);
                        System.out.println("response_Cavailable--->" + response_Cavailable);
                        System.out.println("response_image1--->" + response_image);
                        System.out.println("response_CspecialSale_case--->" + response_CspecialSale_case);

                        // Spaces in the image address are percent-encoded as %20 before parsing it
                        // into a URL.
                        String s = response_image.replaceAll(" ", "%20");
                        URL sourceUrl = null;
                        try {
                            sourceUrl = new URL(s);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                        System.out.println("sourceUrl--->" + sourceUrl);
                        // Shown in upper case, e.g. "green tea" becomes "GREEN TEA".
                        txt_restaurant_name.setText(response_pdt_name.toUpperCase());
                        if (response_image != null) {
                            Picasso.with(getApplicationContext())
                                    .load(String.valueOf(sourceUrl))
                                    .into(cgn_pdt);
                        } else {
                            cgn_pdt.setImageResource(R.drawable.home);
                        }


                    }

                    // Each "Data" entry is one shop; a missing key in any entry throws to the
                    // catch below, and the adapter is then never set.
                    jarray1 = current_obj.getJSONArray("Data");
                    System.out.println("jarray.length--->" + jarray1.length());
                    System.out.println("jarray1--->" + jarray1);

                    for (int i = 0; i < jarray1.length(); i++) {                                                              // JSON Parseing

                        object = jarray1.getJSONObject(i);
                        response_Cid = object.getString("id");
                        response_Cvendor_code = object.getString("vendor_code");

                        response_Cshop_name = object.getString("shop_name");
                        response_Caddress= object.getString("address");

                        response_Cpincode= object.getString("pincode");
                        response_Ccountry_code = object.getString("country_code");
                        response_Ccontact_no = object.getString("contact_no");
                        response_Clatitude = object.getString("latitude");
                        response_Clongitude = object.getString("longitude");
                        response_Cstatus = object.getString("status");

                        response_Cdistance = object.getString("distance");

                        System.out.println("response_Cid--->" + response_Cid);
                        System.out.println("response_Cvendor_code--->" + response_Cvendor_code);
                        System.out.println("response_Cshop_name--->" + response_Cshop_name);
                        System.out.println("response_Cpincode--->" + response_Cpincode);
                        System.out.println("response_Ccountry_code--->" + response_Ccountry_code);
                        System.out.println("response_Ccontact_no--->" + response_Ccontact_no);
                        System.out.println("response_Clatitude--->" + response_Clatitude);
                        System.out.println("response_Caddress--->" + response_Caddress);
                        System.out.println("response_Clongitude--->" + response_Clongitude);
                        System.out.println("response_Cstatus--->" + response_Cstatus);
                        System.out.println("response_Cdistance--->" + response_Cdistance);

                        listidArray.add(response_Cid);
                        System.out.println("listidArray--->"+listidArray.toString());
                        shopNameArray.add(response_Cname);
                        System.out.println("listidArray--->"+listidArray.toString());

                        // Arguments go in the order id, vendor code, shop name, address, distance,
                        // contact number, then false.
                        cat_ProductList.add(new KeyShopList(response_Cid ,response_Cvendor_code,response_Cshop_name, response_Caddress, response_Cdistance,  response_Ccontact_no, false));

                    }
                    // The adapter is given the same list object that getView reads through
                    // cat_ProductList.
                    adaptor = new ShopListAdapter(SearchVendor_Products.this, R.layout.list_view_shop_details, cat_ProductList);
                    listView.setAdapter(adaptor);

                } catch (Exception e) {
                    String error = e.getMessage();
                    listView.setVisibility(View.GONE);
                    ll_norecords.setVisibility(View.VISIBLE);
                }

            } else {

                // Even on a failure code, the product header is still filled from "Product" if
                // that array is present; errors there are swallowed.
                try {
                    JSONObject current_obj = new JSONObject(result);
                    jarray = current_obj.getJSONArray("Product");
                    System.out.println("jarray_ShopInfo.length--->" + jarray.length());
                    System.out.println("jarray_ShopInfo--->" + jarray);

                    for (int i = 0; i < jarray.length(); i++) {                                                              // JSON Parseing

                        object = jarray.getJSONObject(i);
                        response_Cid = object.getString("id");

                        response_Ccategory = object.getString("category");
                        response_Csub_category = object.getString("sub_category");
                        response_pdt_name = object.getString("pdt_name");
                        response_Cselling_price = object.getString("selling_price");
                        response_Cmrp = object.getString("mrp");
                        response_Cdisc = object.getString("disc");
                        response_Cavailable = object.getString("available");
                        String response_image = object.getString("productimage");
                        response_CspecialSale_case = object.getString("specialsales_status");



                        System.out.println("response_Cid--->" + response_Cid);
                        System.out.println("response_Ccategory--->" + response_Ccategory);
                        System.out.println("response_Csub_category--->" + response_Csub_category);
                        System.out.println("response_pdt_name--->" + response_pdt_name);
                        System.out.println("response_Cselling_price--->" + response_Cselling_price);
                        System.out.println("response_Cmrp--->" + response_Cmrp);
                        System.out.println("response_Cdisc--->" + response_Cdisc);
                        System.out.println("response_Cavailable--->" + response_Cavailable);
                        System.out.println("response_image1--->" + response_image);
                        System.out.println("response_CspecialSale_case--->" + response_CspecialSale_case);

                        String s = response_image.replaceAll(" ", "%20");
                        URL sourceUrl = null;
                        try {
                            sourceUrl = new URL(s);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                        System.out.println("sourceUrl--->" + sourceUrl);
                        txt_restaurant_name.setText(response_pdt_name.toUpperCase());
                        if (response_image != null) {
                            Picasso.with(getApplicationContext())
                                    .load(String.valueOf(sourceUrl))
                                    .into(cgn_pdt);
                        } else {
                            cgn_pdt.setImageResource(R.drawable.home);
                        }


                    }

                } catch (Exception e) {
                    String error = e.getMessage();

                }
                // Runs whether or not the header parse succeeded, so a non-success response always
                // shows the server message in place of the list.
                listView.setVisibility(View.GONE);
                ll_norecords.setVisibility(View.VISIBLE);
                no_response_msg.setText(response_course_msg);

            }
        }
    }
    /* Shop list Adaptor class Start here  */
    public class ShopListAdapter extends ArrayAdapter<KeyShopList> {
        Context context;
        int layoutResourceId;
        List<KeyShopList> allShops = new ArrayList<>();
        List<KeyShopList> my_lList = new ArrayList<>();
        private List<KeyShopList> itemsModelListFiltered;
        private List<KeyShopList> itemsModelsl;


        /**
         * allShops and my_lList both point at the list passed to super, so all three see the same
         * entries.
         */
        public ShopListAdapter(Context context, int layoutResourceId, List<KeyShopList> allShops) {
            super(context, layoutResourceId, allShops);
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            this.allShops = allShops;
            this.my_lList = allShops;
        }



        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            final ShopHolder shopHolder;
            System.out.println("response_Cid--->hi 12..");
            View view = convertView;
            // A row layout is inflated only when no recycled view is offered; the holder is stored
            // as the view's tag and reused on later binds.
            if (convertView == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                view = inflater.inflate(layoutResourceId, parent, false);
                shopHolder = new ShopHolder();
                shopHolder.txtVendor_Code = (TextView) view.findViewById(R.id.text_vendor_code);
                shopHolder.id = (TextView) view.findViewById(R.id.txt_id);
                shopHolder.txtShop_name = (TextView) view.findViewById(R.id.text_shop_name);
                shopHolder.txtAddress = (TextView) view.findViewById(R.id.text_address);
                shopHolder.txtDistance = (TextView) view.findViewById(R.id.text_distance);
                view.setTag(shopHolder);

            } else {
                shopHolder = (ShopHolder) convertView.getTag();
            }

            // Reads from the activity's list rather than the adapter's, which is safe only because
            // the adapter was built on that same list.
            final KeyShopList keyListItems = cat_ProductList.get(position);

            System.out.println("response_Cid--->hi 123..");

            System.out.println("response_Cid-------" + keyListItems.getId());
            System.out.println("ven_code-------" + keyListItems.getVendor_code());
            System.out.println("shop_name-------" + keyListItems.getShop_name());
            System.out.println("address-------" + keyListItems.getAddress());
            System.out.println("distance-------" + keyListItems.getDistance());
            System.out.println("contact_no-------" + keyListItems.getContact_no());


            shopHolder.txtShop_name.setText((keyListItems.getShop_name()));
            shopHolder.id.setText((keyListItems.getId()));
            shopHolder.txtAddress.setText((keyListItems.getAddress()));
            // The distance string gets a unit suffix, e.g. "2.5" becomes "2.5 km".
            shopHolder.txtDistance.setText(keyListItems.getDistance() + " km");

            // A new listener is set on every bind so a recycled row opens the shop it now shows,
            // not the one it showed before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(SearchVendor_Products.this,Detail_Shop_Page.class);
                    intent.putExtra("vendor_code",keyListItems.getVendor_code());
                    startActivity(intent);
                }
            });
            return view;
        }


        /**
         * Caches the row's views; getView fills txtShop_name, id, txtAddress and txtDistance with
         * text.
         */
        class ShopHolder {
            CircleImageView imgIcon;
            TextView txtShop_name;
            TextView id;
            TextView txtAddress;
            TextView txtRate;
            TextView txt_contactNo;
            TextView txtVendor_Code;
            TextView txtDistance;
            TextView txtDelivery_time;

        }


   }
/****** List Products Code End Here*******/

    /****** Code Start Here for Web Service URL*******/

    private void JSON_Products() {
        try {
            JSONObject auth_object = new JSONObject();

            auth_object.put("latitude", get_Latitude.trim());
            auth_object.put("longitude", get_Longitude.trim());
            auth_object.put("id", get_id);
            Case_param = "{\"search_vendor_by_product\" :" + auth_object.toString() + "}";
            Case_param = Case_param.trim();
            System.out.println("search_vendor_by_product----" + Case_param);
        } catch (Exception e) {
            String error = e.getMessage();
        }
    }

    /**
     * Wraps digest, username, timestamp and remote_ip under an "auth" key. org.json drops a key
     * whose value is null, so remote_ip is sent only when IPaddress is set.
     */
    void JSON_Auth() {
        try {

            JSONObject auth_object = new JSONObject();

            auth_object.put("digest", digest);
            auth_object.put("username", username);
            auth_object.put("timestamp", timestamp);
            auth_object.put("remote_ip", IPaddress);
            Auth_param = "{\"auth\" :" + auth_object.toString() + "}";
            Auth_param = Auth_param.trim();
            System.out.println("auth_contactFragment-------" + Auth_param);
        } catch (Exception e) {
            String error = e.getMessage();
        }
    }

    /**
     * Never assigned, so it stays 0, the same value as Base64.DEFAULT; encoded output therefore
     * ends with a newline.
     */
    public static int NO_OPTIONS;

    //For SHA-1
    private static String convertToHex(byte[] data) throws java.io.IOException {
        StringBuffer sb = new StringBuffer();
        String hex = null;
        hex = Base64.encodeToString(data, 0, data.length, NO_OPTIONS);
        sb.append(hex);
        return sb.toString();
    }

    /**
     * Set as a side effect of computeSHAHash and read by onCreate right after that call.
     */
    public String shaprint;

    /**
     * getBytes("ASCII") turns any character outside ASCII into '?' before hashing, so two
     * passwords differing only in such characters hash the same.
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
     * Walks interfaces and their addresses in enumeration order and returns the first non-loopback
     * one, which may be IPv4 or IPv6. It returns null when none is found or when the lookup
     * throws.
     */
    public String GetDeviceipMobileData() {
        String get_ipDataAddress = "";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        get_ipDataAddress = inetAddress.getHostAddress().toString();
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
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        String get_ipAddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        System.out.println("get_ipAddress------>" + get_ipAddress);
        return get_ipAddress;
    }

/****** Code End Here for Web Service URL*******/


    /****** AutoTextComplete Code Start Here*******/
    private void JSON_AutoTextCompleteCase() {
        try {
            txtAutotextValue = edt_SearchList.getText().toString();
            System.out.println("JSON_Case new 111=" + txtAutotextValue);
            JSONObject autosearchObject = new JSONObject();
            autosearchObject.put("name", txtAutotextValue);
            Case_param = "{\"autosearch\" :" + autosearchObject.toString() + "}";
            Case_param = Case_param.trim();
            System.out.println("autosearch=" + Case_param);
        } catch (Exception ex) {
        }

    }

    //AutoTextComplete Code start here
    private void JSON_AutoText_search() {
        JSON_AutoTextCompleteCase();
        byte[] param_CaseAutoCl = Base64.encode(Case_param.getBytes(), Base64.DEFAULT);
        final_endode_case = new String(param_CaseAutoCl);
        Case_url = "Case=" + final_endode_case;

        url = Auth_url + "&" + Case_url;
        String autoUrl = url.trim();
        autoUrl = autoUrl.replaceAll("\\n", "");
        autoUrl = autoUrl.replaceAll(" ", "");
        System.out.println("autocomplte_url==" + autoUrl);
        new AutotxtCompleteAsync().execute(autoUrl);
    }

    // Same as AutotxtCompleteAsync, but also fills the keyword lookup maps
    class KeywordAutotxtCompleteAsync extends AsyncTask<String, String, String> {
        String data;
        ProgressDialog dialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... params) {
            // Parses the code and message into response_asc_code and response_asc_msg; on a
            // JSONException both keep their previous values.
            String urlVal = params[0];
            HTTPDataHandler obj = new HTTPDataHandler();
            String result = obj.GetHTTPData(urlVal);
            try {
                JSONObject response_obj = new JSONObject(result);
                JSONArray Jarray = response_obj.getJSONArray("Response");
                JSONObject jsnObj = Jarray.getJSONObject(0);
                response_asc_code = jsnObj.getString("response_code");
                response_asc_msg = jsnObj.getString("response_msg");
                System.out.println("response_course_code--------------" + response_asc_code);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            JSONArray jarray;
            // Only a "1" code updates the list; any other code leaves the screen as it was.
            if (response_asc_code.equals("1")) {

                try {
                    System.out.println("response_Cid--->hi..");

                    JSONObject current_obj = new JSONObject(result);
                    jarray = current_obj.getJSONArray("Data");
                    System.out.println("jarray.length--->" + jarray.length());
                    System.out.println("jarray1--->" + jarray);

                    for (int i = 0; i < jarray.length(); i++) {                                                              // JSON Parseing

                        object = jarray.getJSONObject(i);
                        response_id = object.getString("id");
                        // The names and ids below are read per entry, and a missing key ends the
                        // whole loop through the catch.
                        response_pdtCode = object.getString("shop_id");
                        response_pdt_name = object.getString("name");
                        response_category = object.getString("category");
                        response_sub_category = object.getString("speciality");
                        response_Creslogo = object.getString("resbanner");


                        System.out.println("response_Cid--->" + response_id);
                        System.out.println("response_pdtCode--->" + response_pdtCode);
                        System.out.println("response_category--->" + response_category);
                        System.out.println("response_sub_category--->" + response_sub_category);
                        System.out.println("response_pdt_name--->" + response_pdt_name);

                        // Every character other than an ASCII letter or digit becomes a space,
                        // e.g. "Mango-Juice (1kg)" becomes "Mango Juice  1kg ".
                        productName = response_pdt_name.replaceAll("[^a-zA-Z0-9]", " ");
                        // Cleaned names are map keys, so two raw names that clean to the same text
                        // keep only the later id.
                        hm.put(productName, response_id);
                        spinnerMap.put(productName, response_id);
                        keywordMap.put(productName, response_pdt_name);
                        System.out.println("spinnerMap--->" + spinnerMap.toString());
                        productNames.add(productName);
                        // The HashSet pass removes repeats on every entry, but it also leaves
                        // productNames in no defined order.
                        Set<String> set = new HashSet<>();
                        set.addAll(productNames);
                        productNames.clear();
                        productNames.addAll(set);
                        System.out.println("tic_tack--->" + hm.toString());


                    }
                    System.out.println("seekkkk" + productNames);
                    // Replaces whatever adapter the ListView had, so the shop rows give way to
                    // plain name rows.
                    productNamesAdapter = new ArrayAdapter<>(SearchVendor_Products.this, R.layout.ac_spinner_item, R.id.tv_spinner,
                            productNames);
                    listView.setAdapter(productNamesAdapter);
                    listView.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    String error = e.getMessage();
                }

            }
        }
    }

    /**
     * Fetches autosearch matches and shows their cleaned, deduplicated names, without filling any
     * lookup maps.
     */
    @SuppressLint("StaticFieldLeak")
    class AutotxtCompleteAsync extends AsyncTask<String, String, String> {
        String data;
        ProgressDialog dialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... params) {
            // The fetch and the parse share one try, so a JSONException returns the raw body while
            // leaving response_asc_code unchanged.
            try {
                String urlVal = params[0];
                HTTPDataHandler obj = new HTTPDataHandler();
                data = obj.GetHTTPData(urlVal);

                JSONObject response_obj = new JSONObject(data);
                JSONArray Jarray = response_obj.getJSONArray("Response");
                JSONObject jsnObj = Jarray.getJSONObject(0);
                response_asc_code = jsnObj.getString("response_code");
                response_asc_msg = jsnObj.getString("response_msg");
                System.out.println("response_course_code--------------" + response_asc_code);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            JSONArray jarray;
            if (response_asc_code.equals("1")) {

                try {
                    System.out.println("response_Cid--->hi..");

                    JSONObject current_obj = new JSONObject(result);
                    jarray = current_obj.getJSONArray("Data");
                    System.out.println("jarray.length--->" + jarray.length());
                    System.out.println("jarray1--->" + jarray);

                    for (int i = 0; i < jarray.length(); i++) {                                                              // JSON Parseing

                        object = jarray.getJSONObject(i);
                        response_id = object.getString("id");
                        response_pdtCode = object.getString("shop_id");
                        response_category = object.getString("category");
                        response_sub_category = object.getString("speciality");
                        response_pdt_name = object.getString("name");
                        response_Creslogo = object.getString("resbanner");


                        System.out.println("response_Cid--->" + response_id);
                        System.out.println("response_pdtCode--->" + response_pdtCode);
                        System.out.println("response_category--->" + response_category);
                        System.out.println("response_sub_category--->" + response_sub_category);
                        System.out.println("response_pdt_name--->" + response_pdt_name);

                        // Cleans and deduplicates names the same way as the keyword task, e.g.
                        // "Tea & Co." becomes "Tea   Co ".
                        productName = response_pdt_name.replaceAll("[^a-zA-Z0-9]", " ");
                        productNames.add(productName);
                        Set<String> set = new HashSet<>();
                        set.addAll(productNames);
                        productNames.clear();
                        productNames.addAll(set);


                    }
                    System.out.println("seekkkk" + productNames);
                    productNamesAdapter = new ArrayAdapter<>(SearchVendor_Products.this, R.layout.ac_spinner_item, R.id.tv_spinner,
                            productNames);
                    // Shows the names in the same ListView that holds the shop rows, replacing
                    // them.
                    listView.setAdapter(productNamesAdapter);
                    listView.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    String error = e.getMessage();
                }

            }
        }
    }

/****** AutoTextComplete Code End Here*******/


}
