/*
 * Lists a vendor's products for one category and lets the vendor send a new price for any row to a
 * web service. onCreate builds a signed Auth query string once, from a SHA-1 digest, a fixed
 * username and the current timestamp. Each request method then Base64-encodes a JSON Case object,
 * appends it to that Auth URL and runs an AsyncTask that fetches the URL through HTTPDataHandler.
 * The tasks write the reply's code and message into shared activity fields, which onPostExecute
 * and showCustomDialog read afterwards. The list adapter shares cat_ProductList with the activity,
 * so filtering from the search view changes the rows that getView reads.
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
import android.support.v7.app.AlertDialog;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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

public class Vendor_Categorywise_StockUpdate extends AppCompatActivity {
    /**
     * Created in ListProducts_Async.onPostExecute over cat_ProductList once the product reply has
     * been parsed.
     */
    List_CategoryProductsCustomAdaptor adaptor;
    LinearLayout ll_norecords;
    Toolbar mToolbar;
    TextView textCartItemCount;
    ListView lv;
    /**
     * Each price submission sets this to 1, because the click handler always increments a parsed
     * "0"; counter_total then copies it.
     */
    int counter = 0;
    int counter_total;
    /**
     * Id of the row whose price is being sent. JSON_AddtoCart reads it, so it must be set before
     * AddtoCart runs.
     */
    public String selectCatId;
    public String pdtCategory;
    public String getCategory_id;
    public String getCategory_name;
    public String getType;
    public String get_flag;
    public String get_vendor_code;
    JSONObject jsono;
    public String strLatitude;
    public String strLongitude;
    /**
     * Preference keys and the preference file name. onCreate reads the vendor login status, vendor
     * code and item count, and the cart check writes the item count back under Itemcount.
     */
    public static final String vendor_cur_city = "vendor_cur_city_key";
    public static final String Itemcount = "cur_itemcount_key";
    public static final String mypreferenceLogin = "myLoginprefType";
    private static final String vendor_Login_status = "vendor_Login_status_key";
    private static final String Login_status = "Login_status_key";
    private static final String vendor_code = "vendor_code_key";
    private static final String vendor_profilename = "vendor_profilename_key";

    public String get_loginstatus;
    public String get_itemcount;
    public String get_itemcount_ls;
    /**
     * convertToHex passes this as the Base64 flags. At its Java default of 0 it selects
     * Base64.DEFAULT, which wraps lines and ends the output with a newline.
     */
    public static int NO_OPTIONS;
    public String shaprint;
    private String SHAHash;
    public String digest;
    public String Sha1_of_password;
    JSONObject object, object1;
    int page_count;
    int inc_count;

    /**
     * Initialised to zero; the shown code never reads it.
     */
    long avl_qty = 0;
    public String stImageBase_code;
    public String strImg_name;
    public String rcode;
    public String rmsg;

    SharedPreferences sharedpreferences;
    public String response_Cid_check;
    public String password;
    public String username;
    public String tstamp;
    public String device_token;
    /**
     * Receiver registered in onResume and removed in onPause, so connectivity changes are only
     * heard while this screen is in the foreground.
     */
    private final BroadcastReceiver mybroadcast = new CheckConnectivity();

    @Override
    protected void onResume() {
        super.onResume();
        // Registration here pairs with the unregister call in onPause; both must stay in matching
        // lifecycle callbacks.
        registerReceiver(mybroadcast, new android.content.IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // relies on onResume having run first.
        unregisterReceiver(mybroadcast);
    }
    public String get_curRegId;
    /**
     * Cart item count used by the cart check and setupBadge; the cart check also saves it under
     * the Itemcount preference.
     */
    int mCartItemCount = 0;
    boolean flag_cart = true;
    public String response_code, response_msg;
    public String response_Cid, response_Ccategory, response_Csub_category, response_pdt_name, response_Cselling_price, response_Cmrp,
            response_Cdisc, response_Cavailable, response_CspecialSale_case, response_Category_id, response_Category_menu_items, response_Cmenu, response_CminQty;
    public String response_Cspecial_case;
    public String response_code_crGPS;
    public String response_msg_crGPS;
    /**
     * Code and message of the most recent reply. Each task's doInBackground writes them, and
     * onPostExecute and showCustomDialog read them; "1" is treated as success.
     */
    public String response_course_code;
    public String response_course_msg;
    public String get_user_id;
    SearchView mySearchView = null;
    /**
     * Ids of rows whose price was submitted on this screen, in click order. Nothing here clears
     * it, so a row submitted twice appears twice.
     */
    ArrayList<String> add2Card_array = new ArrayList<String>();
    public String A_url;
    public String Auth_param;
    public String Case_param;
    public String Case_param_category;
    public String Auth_url;
    public String Case_url;
    public String timestamp;
    public String final_endode_auth;
    public String final_Case;
    public String url2;
    public String url;
    public String final_endode_case;
    public String IPaddress;
    public String get_customer_code;
    /**
     * Checked once in onCreate to decide between the offline screen and the product request.
     */
    ConnectionDetector cd;

    /**
     * Product ids in reply order, appended by every parsed list reply.
     */
    ArrayList<String> listidArray = new ArrayList<>();

    String[] prgmNameList = {"Biscuits", "Carrot", "Juice", "Nuts","Biscuits", "Carrot", "Juice", "Nuts"};
    String[] prgmNameList1 = {"Biscuits", "Carrot", "Juice", "Nuts","Biscuits", "Carrot", "Juice", "Nuts"};
    String[] prgmNameList2 = {"₹20", "₹ 10", "₹ 25", "₹90","₹15", "₹40", "₹25", "₹160"};
    public String Image_url;
    public static int[] prgmImages = {R.drawable.biscuits, R.drawable.carrot, R.drawable.juice, R.drawable.nuts,R.drawable.biscuits, R.drawable.carrot, R.drawable.juice, R.drawable.nuts};

    /**
     * Backing list handed to the adapter. ArrayAdapter keeps this same list object, so its clear
     * and add calls in publishResults change it, and getView reads the filtered rows from it.
     */
    List<KeyList_CategoryProducts> cat_ProductList = new ArrayList<>();
    /**
     * Price parsed from the row's input field; JSON_AddtoCart reads it, so it must be set before
     * AddtoCart.
     */
    Double pdt_price;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_details_category_stock_update);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.left_arrow_white);

        cd = new ConnectionDetector(getApplicationContext());

        sharedpreferences = getSharedPreferences(mypreferenceLogin, Context.MODE_PRIVATE);
        // Defaults when nothing is stored: "0" for login status, an empty vendor code, and a
        // single space for the item count.
        get_loginstatus = sharedpreferences.getString(vendor_Login_status, "0");
        get_vendor_code = sharedpreferences.getString(vendor_code, "");
        get_itemcount = sharedpreferences.getString(Itemcount, " ");

        System.out.println("get_loginstatusLD->" + get_loginstatus);
        System.out.println("get_vendor_code->" + get_vendor_code);
        System.out.println("get_itemcount_ls_LD->" + get_itemcount);

        // Build the Auth query parameter from a SHA-1 digest of the password and timestamp
        Auth_Url auth_url_obj = new Auth_Url();
        A_url = auth_url_obj.getAuthUrl();

        // Local time at second precision. The same string feeds both the hashed password and the
        // auth JSON, so the two always carry the same value.
        tstamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        username = "FnA_android_user";
        timestamp = tstamp;
        // The hashed text is a fixed prefix followed by the timestamp, so the digest changes every
        // second.
        final String passwordPlan = "API_PASSWORD_PLACEHOLDER" + tstamp;
        password = passwordPlan;

        // Sets shaprint as a side effect instead of returning it; the next line reads shaprint, so
        // this call must come first.
        computeSHAHash(password);

        // A SHA-1 digest has 20 bytes, which Base64 turns into 28 characters; with DEFAULT flags a
        // trailing newline follows, and trimming drops it.
        Sha1_of_password = shaprint.trim();
        Sha1_of_password = Sha1_of_password.replaceAll("\n", "");
        System.out.println("Sha1_of_password=" + Sha1_of_password);

        // Base64 is applied a second time over the 28-character string, giving 40 characters plus
        // a line break, which the next lines strip.
        byte[] encodeValue = Base64.encode(Sha1_of_password.getBytes(), Base64.DEFAULT);
        Log.d("TEST", "encodeValue = " + new String(encodeValue));
        digest = new String(encodeValue);
        //replace all white spaces
        digest = digest.replaceAll("\n", "");
        // JSON_Auth reads digest, username and timestamp, so all three must be set before this
        // call; it fills Auth_param, which the next line encodes.
        JSON_Auth();

        // DEFAULT flags insert a newline every 76 characters and at the end. These stay in
        // Auth_url and are removed only when each request URL is assembled.
        byte[] encodeValue2 = Base64.encode(Auth_param.getBytes(), Base64.DEFAULT);
        final_endode_auth = new String(encodeValue2);
        Auth_url = "Auth=" + final_endode_auth;
        // A_url supplies the service prefix; the query part starts with Auth= and later gets
        // &Case= appended.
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


        // The launching intent must carry extras. category_id selects the products requested and
        // chk_flag decides back navigation; the vendor_code extra goes into getType, while
        // requests use the vendor code from preferences.
        Bundle extras = getIntent().getExtras();
        getCategory_id = extras.getString("category_id");
        getCategory_name = extras.getString("category_name");
        getType = extras.getString("vendor_code");
        get_flag = extras.getString("chk_flag");

        System.out.println("getCategory_id--->" + getCategory_id);
        System.out.println("getCategory_name--->" + getCategory_name);
        System.out.println("getType--->" + getType);
        System.out.println("get_flag--->" + get_flag);


        page_count = 1;

        // When offline, the check screen is started and no request is sent. This activity stays
        // beneath it, and onRestart reloads it when the user comes back.
        if (cd.isConnectingToInternet() == false) {
            Intent in = new Intent(this, Check_Internet.class);
            startActivity(in);

        } else {

            ListProducts();//List Products

        }

        mySearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expands the search field when the collapsed view is tapped, not only its icon.
                mySearchView.setIconified(false);
            }
        });

        mySearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit handling to SearchView; filtering already happens
                // on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter exists only once products have been loaded
                if (adaptor != null) {
                    // Filtering runs asynchronously, so this notify refreshes the current rows;
                    // the filtered rows arrive later through publishResults.
                    adaptor.getFilter().filter(newText);
                    adaptor.notifyDataSetChanged();
                }
                return false;
            }
        });


        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A chk_flag of "1" returns to the previous screen. Any other value opens
                // VendorDashboard on top of this screen without finishing it.
                if (get_flag.equals("1")) {

                    finish();

                } else {

                    Intent intent = new Intent(getApplicationContext(), VendorDashboard.class);
                    startActivity(intent);


                }

            }
        });


    }


    //<--------------------------------------------------------------------------CategoriesProducts----------------------------------------------------------------------
    private void ListProducts() {
        // Fills Case_param; the encoding below reads it, so this call must stay first.
        JSON_CategoriesProducts();//CategoriesProducts
        //Encode Case Param
        byte[] data1_case = new byte[0];
        data1_case = Case_param.getBytes();
        // Base64.DEFAULT wraps the text with newlines, which are stripped once the URL is
        // assembled.
        byte[] encodeValue_case = Base64.encode(data1_case, Base64.DEFAULT);
        final_endode_case = new String(encodeValue_case);
        Case_url = "Case=" + final_endode_case;//Case_url

        url = Auth_url + "&" + Case_url;
        // Base64 output contains no spaces or newlines of its own, so this only removes the line
        // wrapping from both the Auth and Case parts and leaves a single-line URL.
        url2 = url.trim();
        url2 = url2.replaceAll("\n", "");
        url2 = url2.replaceAll(" ", "");
        System.out.println("CategoriesProducts---" + url2);

        //List Products
        new ListProducts_Async().execute(url2);

    }

    /**
     * Builds {"CategoryProducts" :{"vendor_code":...,"category":...}}. If building throws, the
     * exception is ignored and Case_param keeps whatever value it held before.
     */
    private void JSON_CategoriesProducts() {

        try {
            JSONObject cnItem = new JSONObject();
            cnItem.put("vendor_code", get_vendor_code);
            cnItem.put("category", getCategory_id);


            Case_param = "{\"CategoryProducts\" :" + cnItem.toString() + "}";
            Case_param = Case_param.trim();
            System.out.println("CategoryProducts----" + Case_param);

        } catch (Exception ex) {

        }
    }

    @SuppressLint("StaticFieldLeak")
    class ListProducts_Async extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String data;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Vendor_Categorywise_StockUpdate.this);
            dialog.setMessage("Loading");
            dialog.setTitle("");
            dialog.show();
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... strings) {

            String url2 = strings[0];
            HTTPDataHandler hh = new HTTPDataHandler();
            String stream = hh.GetHTTPData(url2);
            try {
                // Only the first entry of Response is read. If the reply does not parse, the
                // shared code keeps its earlier value.
                JSONObject obj = new JSONObject(stream);
                JSONArray jsonArray = obj.getJSONArray("Response");
                JSONObject obj1 = jsonArray.getJSONObject(0);
                response_course_code = obj1.getString("response_code");
                response_course_msg = obj1.getString("response_msg");
                System.out.println("response_course_code--------------" + response_course_code);
            } catch (JSONException e) {
                e.printStackTrace();

            }
            return stream;

        }

        @Override
        protected void onPostExecute(String s) {
            dialog.dismiss();
            // Comparing from the literal means a null code simply falls through to the no-records
            // branch.
            if ("1".equals(response_course_code)) {
                try {

                    System.out.println("response_Cid--->" + "hi..");
                    JSONObject respObj = new JSONObject(s);
                    JSONArray jarray = respObj.getJSONArray("Results");
                    System.out.println("jarray.length--->" + jarray.length());
                    System.out.println("jarray1--->" + jarray);
                    // Each Results entry becomes one row. getString throws on a missing key, which
                    // ends parsing at that entry before any adapter is set.
                    for (int i = 0; i < jarray.length(); i++) {
                        object = jarray.getJSONObject(i);
                        response_Cid = object.getString("id");

                        response_Ccategory = object.getString("category");
                        response_Csub_category = object.getString("sub_category");
                        response_pdt_name = object.getString("pdt_name");
                        response_Cselling_price = object.getString("selling_price");
                        response_Cmrp = object.getString("mrp");
                        response_Cdisc = object.getString("disc");
                        response_Cavailable = object.getString("available");
                        String pdt_imgName = object.getString("productimage");
                        response_CspecialSale_case = object.getString("specialsales_status");

                        System.out.println("response_Cid--->" + response_Cid);
                        System.out.println("response_Ccategory--->" + response_Ccategory);
                        System.out.println("response_Csub_category--->" + response_Csub_category);
                        System.out.println("response_pdt_name--->" + response_pdt_name);
                        System.out.println("response_Cselling_price--->" + response_Cselling_price);
                        System.out.println("response_Cmrp--->" + response_Cmrp);
                        System.out.println("response_Cdisc--->" + response_Cdisc);
                        System.out.println("response_Cavailable--->" + response_Cavailable);
                        System.out.println("response_image1--->" + pdt_imgName);
                        System.out.println("response_CspecialSale_case--->" + response_CspecialSale_case);

                        // Spaces in the image path are percent-encoded before parsing, for example
                        // "a b.jpg" becomes "a%20b.jpg". If URL still rejects the text, sourceUrl
                        // stays null and the row stores the string "null".
                        String replaceStr = pdt_imgName.replaceAll(" ", "%20");
                        URL sourceUrl = null;
                        try {
                            sourceUrl = new URL(replaceStr);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                        System.out.println("sourceUrl--->"+sourceUrl);

                        listidArray.add(response_Cid);
                        System.out.println("listidArray--->" + listidArray.toString());

                        cat_ProductList.add(new KeyList_CategoryProducts(response_Cid, response_pdt_name,
                                response_Cmrp, response_Cselling_price, response_Cdisc,
                                response_CspecialSale_case, response_Cavailable, response_Ccategory,String.valueOf(sourceUrl),false));
                    }
                    // Built once after the loop, so the adapter starts with every parsed row;
                    // allProducts inside it copies them for later filtering.
                    adaptor = new List_CategoryProductsCustomAdaptor(
                            Vendor_Categorywise_StockUpdate.this,
                            R.layout.key_data_category_stock_update_product_list,
                            cat_ProductList);
                    lv.setAdapter(adaptor);
                } catch (Exception e) {
                    e.getMessage();
                }

            } else {
                // Any code other than "1" hides the list and shows the empty-state layout instead.
                lv.setVisibility(View.GONE);
                ll_norecords.setVisibility(View.VISIBLE);

            }
        }
    }


    /**
     * Binds product rows with a price field and a submit button, and filters rows by name prefix.
     */
    public class List_CategoryProductsCustomAdaptor extends ArrayAdapter<KeyList_CategoryProducts> {

        int textViewResourceId;
        Context context;
        List<KeyList_CategoryProducts> data;
        CheckBox imgselall;
        List<KeyList_CategoryProducts> my_lList = new ArrayList<>();
        List<KeyList_CategoryProducts> suggestions;
        /**
         * Full copy taken at construction. Filtering always searches this copy, so clearing the
         * shared list never loses rows.
         */
        List<KeyList_CategoryProducts> allProducts;


        /**
         * The list passed here becomes the adapter's data. allProducts and suggestions are
         * separate copies made from it.
         */
        List_CategoryProductsCustomAdaptor(Context context, int textViewResourceId, List<KeyList_CategoryProducts> my_lList) {
            super(context, textViewResourceId, my_lList);
            this.textViewResourceId = textViewResourceId;
            this.context = context;
            this.my_lList = my_lList;
            allProducts = new ArrayList<>(my_lList);
            suggestions = new ArrayList<KeyList_CategoryProducts>(my_lList);
        }

        @NonNull
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            // Recycled rows reuse the views found once and stored in the tag, so findViewById runs
            // only for new rows.
            if (convertView == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                convertView = inflater.inflate(textViewResourceId, parent, false);
                holder = new ViewHolder();
                holder.txt_id = (TextView) convertView.findViewById(R.id.txtId);
                holder.txt_pdtName = (TextView) convertView.findViewById(R.id.txtPdtName);
                holder.txt_pdtMRP = (TextView) convertView.findViewById(R.id.txtPdtMRP);
                holder.txt_pdtSellPrice = (TextView) convertView.findViewById(R.id.txtPdtSellPrice);
                holder.txt_pdtDiscount = (TextView) convertView.findViewById(R.id.txtPdtDiscount);
                holder.img_cat = (ImageView) convertView.findViewById(R.id.pl_image);
                holder.btn_add = (Button) convertView.findViewById(R.id.btn_add);
                holder.edt_price = (EditText) convertView.findViewById(R.id.edt_price);
                holder.txtSpecialSale = (TextView) convertView.findViewById(R.id.txtSpecialSale);
                holder.txtAvailable = (TextView) convertView.findViewById(R.id.txtAvailableQty);
                holder.ll_disc = (LinearLayout) convertView.findViewById(R.id.ll_disc);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Reads from cat_ProductList, the same list the adapter displays, so position always
            // matches the filtered rows.
            final KeyList_CategoryProducts rowItem = cat_ProductList.get(position);
            System.out.println("Position=" + position);
            holder.txt_id.setText(rowItem.getId());
            holder.txt_pdtName.setText(rowItem.getPdt_name());
            holder.txt_pdtMRP.setText("₹ " + rowItem.getMrp());
            holder.txt_pdtSellPrice.setText("₹ " + rowItem.getSelling_price());

            System.out.println("id=" + rowItem.getId());
            System.out.println("getCategory=" + rowItem.getPdt_name());
            System.out.println("rowItem.getDelete_status=" + rowItem.getMrp());
            System.out.println("rowItem.getSelling_price=" + rowItem.getSelling_price());
            System.out.println("rowItem.getDiscount=" + rowItem.getDiscount());


            System.out.println("rowItem.getPdt_image=" + rowItem.getPdt_image());
            System.out.println("rowItem.getSpecial_sale=" + rowItem.getSpecial_sale());
            System.out.println("rowItem.getAvailable=" + rowItem.getAvailable());


            // The available value must be numeric text; an empty or non-numeric string throws
            // NumberFormatException while binding. The rounded value, for example 2.6 becoming 3,
            // is only printed.
            double avlQty = Double.parseDouble(rowItem.getAvailable().trim());
            long result1 = Math.round(avlQty);
            System.out.println("round_value---->" + result1);

            if (holder.img_cat != null) {
                // Picasso loads the row's image URL asynchronously into the recycled ImageView.
                Picasso.with(getApplicationContext()).load(rowItem.getPdt_image()).into(holder.img_cat);
            } else {
                holder.img_cat.setImageResource(R.drawable.juice);

            }

            // A new listener is set on every bind and replaces the old one, so a recycled row
            // always submits its current rowItem.
            holder.btn_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // length() counts typed characters, so "0" passes and is sent as 0.0. Text
                    // such as "." passes this check, fails parsing, and gets the invalid-price
                    // error.
                    if (holder.edt_price.length() != 0) {
                        String result = "0";
                        // Always yields 1: "0" parses to 0 and is incremented once.
                        int x = Integer.parseInt(result);
                        x++;
                        counter = x;
                        System.out.println("resultInc--->" + counter);
                        String pdt_cost = holder.edt_price.getText().toString();
                        try {
                            pdt_price = Double.parseDouble(pdt_cost);
                        } catch (NumberFormatException e) {
                            holder.edt_price.setError("Price is not valid !");
                            return;
                        }
                        System.out.println("pdt_price--->" + pdt_price);


                        counter_total = counter;
                        System.out.println("counter_total--->" + counter_total);


                        // JSON_AddtoCart reads selectCatId, so it is set before AddtoCart is
                        // called.
                        selectCatId = rowItem.getId();
                        pdtCategory = rowItem.getCategory();
                        System.out.println("pdtCategory--->" + pdtCategory);


                        // Sends the price for this row; the reply shows a dialog whose OK button
                        // reloads the screen.
                        AddtoCart();
                        holder.btn_add.setVisibility(View.VISIBLE);
                        add2Card_array.add(rowItem.getId());
                        System.out.println("add2Card_array=" + add2Card_array.toString());


                    } else {

                        holder.edt_price.setError("Price cannot be empty !");
                    }


                }
            });

            return convertView;
        }

        /**
         * Holds the row's views. Only the fields assigned in getView are ever filled; the rest
         * stay null.
         */
        private class ViewHolder {
            TextView txtSpecialSale, txtAvailable, txt_id, txt_pdtName, txt_pdtMRP, txt_pdtSellPrice, txt_pdtDiscount, txt_dec, txt_inc, txt_cnt, Rate_Val, Rate_count, priority, txt_verify;
            ImageView img_cat, Image_Verified, spl_img;
            CheckBox FavIcon;
            Button btn_done, btn_add;
            LinearLayout ll_ctr, ll_disc;
            EditText edt_price;
        }

        @NonNull
        @Override
        public Filter getFilter() {
            // Returns the same Filter instance on every call.
            return myFilter;
        }

        Filter myFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // performFiltering runs on a worker thread, so it builds a new suggestions list
                // instead of touching the displayed one.
                FilterResults filterResults = new FilterResults();
                if (constraint != null) {
                    suggestions = new ArrayList<>();
                    for (KeyList_CategoryProducts product : allProducts) {
                        // Only match names that begin with the query
                        if (product.getPdt_name().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                            suggestions.add(product);
                        }
                    }
                    filterResults.values = suggestions;
                    filterResults.count = suggestions.size();
                }
                // A null constraint returns results with count 0 and null values, which
                // publishResults treats as no match.
                return filterResults;
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((KeyList_CategoryProducts) resultValue).getPdt_name();
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread. clear and add act on cat_ProductList through the
                // adapter, so getView sees only the matches.
                ArrayList<KeyList_CategoryProducts> c = (ArrayList<KeyList_CategoryProducts>) results.values;
                if (results != null && results.count > 0) {
                    clear();
                    for (KeyList_CategoryProducts cm11 : c) {
                        add(cm11);
                        notifyDataSetChanged();
                    }
                } else {
                    // With no matches the list is emptied, but the no-records layout is not shown.
                    clear();
                    notifyDataSetChanged();
                }
            }
        };
    }


    //<--------------------------------------------------------------------------CategoriesProducts----------------------------------------------------------------------


    //<--------------------------------------------------------------------------AddtoCart----------------------------------------------------------------------
    private void AddtoCart() {
        // Same assembly as ListProducts, but with the stock update Case built by JSON_AddtoCart.
        JSON_AddtoCart();//Addtocart()
        //Encode Case Param
        byte[] data1_case = new byte[0];
        data1_case = Case_param.getBytes();
        byte[] encodeValue_case = Base64.encode(data1_case, Base64.DEFAULT);
        final_endode_case = new String(encodeValue_case);
        Case_url = "Case=" + final_endode_case;//Case_url

        url = Auth_url + "&" + Case_url;
        url2 = url.trim();
        url2 = url2.replaceAll("\n", "");
        url2 = url2.replaceAll(" ", "");
        System.out.println("Add2Products---" + url2);

        new Add2Cart_Async().execute(url2);//Addtocart()!

    }

    /**
     * Builds {"vendor_stock_update" :{"products":id,"prices":price,"vendor_code":...}}. The price
     * is put as a Double, so it is sent as a JSON number, not a string.
     */
    private void JSON_AddtoCart() {

        try {
            JSONObject cnItem = new JSONObject();
            cnItem.put("products", selectCatId);
            cnItem.put("prices", pdt_price);
            cnItem.put("vendor_code", get_vendor_code);


            Case_param = "{\"vendor_stock_update\" :" + cnItem.toString() + "}";
            Case_param = Case_param.trim();
            System.out.println("vendor_stock_update----" + Case_param);

        } catch (Exception ex) {

        }
    }

    @SuppressLint("StaticFieldLeak")
    class Add2Cart_Async extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String data;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Vendor_Categorywise_StockUpdate.this);
            dialog.setMessage("Loading");
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
            dialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            String url2 = strings[0];
            response_course_code = response_course_msg = null; // not the list's reply
            HTTPDataHandler hh = new HTTPDataHandler();
            String stream = hh.GetHTTPData(url2);
            try {
                JSONObject obj = new JSONObject(stream);
                JSONArray jsonArray = obj.getJSONArray("Response");
                JSONObject obj1 = jsonArray.getJSONObject(0);
                response_course_code = obj1.getString("response_code");
                response_course_msg = obj1.getString("response_msg");
                System.out.println("response_course_code--------------" + response_course_code);

            } catch (JSONException e) {
                e.printStackTrace();

            }
            return stream;
        }

        @Override

        protected void onPostExecute(String s) {
            dialog.dismiss();
            // Both outcomes show the same dialog; showCustomDialog picks the icon and message from
            // the shared reply fields.
            if ("1".equals(response_course_code)) {

                showCustomDialog();

            } else {

                showCustomDialog();

            }
        }
    }


    //<--------------------------------------------------------------------------AddtoCart----------------------------------------------------------------------


    //<--------------------------------------------------checkOutListProducts----------------------------------------------------------------------
    private void Chck_ListProducts() {
        // Same URL assembly, carrying a CartMenu Case for the session in get_curRegId.
        JSON_CheckListProducts();//checkOutListProducts()
        //Encode Case Param
        byte[] data1_case = new byte[0];
        data1_case = Case_param.getBytes();
        byte[] encodeValue_case = Base64.encode(data1_case, Base64.DEFAULT);
        final_endode_case = new String(encodeValue_case);
        Case_url = "Case=" + final_endode_case;//Case_url

        url = Auth_url + "&" + Case_url;
        url2 = url.trim();
        url2 = url2.replaceAll("\n", "");
        url2 = url2.replaceAll(" ", "");
        System.out.println("CheckListProducts---" + url2);

        new Checkout_ListProducts_check_Async().execute(url2);

    }

    /**
     * Builds {"CartMenu" :{"sessionid":...}} from get_curRegId.
     */
    private void JSON_CheckListProducts() {

        try {
            JSONObject cnItem = new JSONObject();
            cnItem.put("sessionid", get_curRegId);


            Case_param = "{\"CartMenu\" :" + cnItem.toString() + "}";
            Case_param = Case_param.trim();
            System.out.println("CartMenu----" + Case_param);

        } catch (Exception ex) {

        }
    }


    @SuppressLint("StaticFieldLeak")
    class Checkout_ListProducts_check_Async extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String data;
        JSONObject object1;
        ArrayList<String> list = new ArrayList<String>();


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            String url2 = strings[0];
            HTTPDataHandler hh = new HTTPDataHandler();
            String stream = hh.GetHTTPData(url2);
            try {
                JSONObject obj = new JSONObject(stream);
                JSONArray jsonArray = obj.getJSONArray("Response");
                JSONObject obj1 = jsonArray.getJSONObject(0);
                response_course_code = obj1.getString("response_code");
                response_course_msg = obj1.getString("response_msg");
                System.out.println("response_course_code--------------" + response_course_code);

            } catch (JSONException e) {
                e.printStackTrace();

            }
            return stream;

        }

        @Override

        protected void onPostExecute(String s) {
            if (response_course_code.equals("1")) {


                try {

                    JSONObject respObj = new JSONObject(s);
                    JSONArray jarray_CRB = respObj.getJSONArray("Results");
                    System.out.println("jarray_CRB.length--->" + jarray_CRB.length());
                    // An empty cart raises the count by one, for example from 0 to 1, then updates
                    // the badge, stores the count and submits the selected row.
                    if (jarray_CRB.length() == 0) {
                        mCartItemCount = mCartItemCount + 1;

                        if (mCartItemCount != 0) {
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
                    if (jarray_CRB.length() != 0) {
                        System.out.println("chk--->" + jarray_CRB.length());
                        for (int i = 0; i < jarray_CRB.length(); i++) {

                            object1 = jarray_CRB.getJSONObject(i);
                            response_Cid_check = object1.getString("id");

                            // Set on every iteration, so after the loop it equals the number of
                            // cart entries.
                            mCartItemCount = jarray_CRB.length();
                            System.out.println("mCartItemCount2234--->" + mCartItemCount);

                            System.out.println("select_ids--->" + response_Cid_check);
                            System.out.println("select_ids1--->" + selectCatId);
                            list.add(response_Cid_check);
                            System.out.println("select_ids1--->" + list.toString());
                        }

                        // If the selected id is already in the cart the count stays at the entry
                        // count; otherwise it grows by one. For example, three entries without the
                        // selected id give a stored count of 4.
                        if (list.contains(selectCatId)) {

                            System.out.println("Hello A");
                            mCartItemCount = jarray_CRB.length();//Id contains same data
                            mCartItemCount = mCartItemCount;
                            funcreate();//UpdateItemCount

                            System.out.println("selectCatId=" + selectCatId);
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString(Itemcount, String.valueOf(mCartItemCount));
                            editor.apply();

                            flag_cart = false;
                            // The preference is written before the request, so the stored count
                            // changes even if the update fails.
                            AddtoCart();

                        } else {

                            System.out.println("Hello BB");
                            mCartItemCount = mCartItemCount + 1;

                            funcreate();//UpdateItemCount

                            System.out.println("selectCatId=" + selectCatId);
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString(Itemcount, String.valueOf(mCartItemCount));
                            editor.apply();

                            flag_cart = false;

                            AddtoCart();

                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }


            }
        }
    }

    //<--------------------------------------------------checkOutListProducts----------------------------------------------------------------------

    public void funcreate() {

        // Only forwards to setupBadge.
        setupBadge();

    }

    /**
     * Does nothing but log while textCartItemCount is null.
     */
    private void setupBadge() {

        if (textCartItemCount != null) {
            if (mCartItemCount == 0) {
                System.out.println("Hello cc1");
                if (textCartItemCount.getVisibility() != View.GONE) {
                    textCartItemCount.setText(mCartItemCount);
                }
            } else {
                System.out.println("Hello cc2");
                // The badge text is capped at 99, so a count of 150 shows "99".
                textCartItemCount.setText(String.valueOf(Math.min(mCartItemCount, 99)));
                if (textCartItemCount.getVisibility() != View.VISIBLE) {
                    System.out.println("Hello cc3");
                    textCartItemCount.setVisibility(View.VISIBLE);
                    textCartItemCount.setText(mCartItemCount);
                }
            }
        } else System.out.println("Hello cc");
    }

    /**
     * Wraps digest, username, timestamp and remote_ip as {"auth" :{...}}. org.json removes a key
     * whose value is null, so remote_ip is left out while IPaddress is null.
     */
    void JSON_Auth() {
        try {
            JSONObject logindata = new JSONObject();
            logindata.put("digest", digest);
            logindata.put("username", username);
            logindata.put("timestamp", timestamp);
            logindata.put("remote_ip", IPaddress);
            Auth_param = "{\"auth\" :" + logindata.toString() + "}";
            Auth_param = Auth_param.trim();
            System.out.println("auth_contactFragment-------" + Auth_param);


        } catch (Exception ex) {

        }
    }

    /**
     * Despite its name this returns Base64 text of the bytes, not hex. With NO_OPTIONS at 0 the
     * result ends in a newline that callers strip.
     */
    private static String convertToHex(byte[] data) throws java.io.IOException {


        StringBuffer sb = new StringBuffer();
        String hex = null;

        //Base64 encode the byte data
        hex = Base64.encodeToString(data, NO_OPTIONS);
        sb.append(hex);
        return sb.toString();
    }

    /**
     * Hashes the ASCII bytes of the input with SHA-1 and stores the Base64 text in SHAHash and
     * shaprint. It returns nothing, so callers read shaprint afterwards.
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
     * Returns the first non-loopback address on any interface, which may be IPv6. It returns null
     * when none exists or the lookup throws.
     */
    public String GetDeviceipMobileData() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ip = inetAddress.getHostAddress().toString();
                        System.out.println("get_ipDataAddress------>" + ip);
                        return ip;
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
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        System.out.println("get_ipAddress------>" + ip);
        return ip;
    }

    /**
     * ORs the strike-through flag into the existing paint flags, so other text flags are kept.
     */
    private void strikeThroughText(TextView price) {

        // MRP (Maximum Retail Price) is the price that
        // the manufacturer suggests a retailer sell a product for.
        price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Finishing and starting the same intent rebuilds the screen, so returning to it always
     * fetches the list again.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        finish();
        startActivity(getIntent());
    }

    /**
     * Shows a plain Dialog with only the message text; OK starts this screen again from the same
     * intent without finishing the current one.
     */
    public void showAlertDialog_add(final Context context, String title, String text, Boolean status) {
        final Dialog customDialog = new Dialog(context);

        customDialog.setContentView(R.layout.custom_alert_dialog);

        TextView text_msg = (TextView) customDialog.findViewById(R.id.text_msg);
        text_msg.setText(text);

        Button dialogButton = (Button) customDialog.findViewById(R.id.dialogButtonOK);


        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new copy before dismissing, so the reloaded list opens on top of this
                // screen.
                startActivity(getIntent());
                customDialog.dismiss();

            }
        });

        // Show Alert Message
        customDialog.show();
    }

    /**
     * Builds the result dialog from the shared reply fields: a green check for code "1", an
     * attention icon otherwise, and the reply's message text.
     */
    private void showCustomDialog() {
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_alert_dialog, viewGroup, false);

        TextView msg_text = (TextView) dialogView.findViewById(R.id.text_msg);

        Button btnOK = (Button) dialogView.findViewById(R.id.dialogButtonOK);

        ImageView res_img = (ImageView) dialogView.findViewById(R.id.res_img);
        if ("1".equals(response_course_code)) {
            res_img.setImageResource(R.drawable.check_green);
        } else {
            res_img.setImageResource(R.drawable.attention);
        }


        // A null message leaves the text empty.
        msg_text.setText(response_course_msg);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh copy of this screen starts from the same intent and this one finishes,
                // so the list is fetched again after the price change.
                startActivity(getIntent());
                finish();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Does not call super, so the default back behaviour never runs. A chk_flag of "1" finishes
     * the screen; any other value opens VendorDashboard on top of it.
     */
    @Override
    public void onBackPressed() {
        if (get_flag.equals("1")) {

            finish();

        } else {

            Intent intent = new Intent(getApplicationContext(), VendorDashboard.class);
            startActivity(intent);


        }

    }
}
