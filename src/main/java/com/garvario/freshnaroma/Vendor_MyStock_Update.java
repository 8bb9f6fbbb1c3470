/*
 * Shows one vendor's stock for a single category in a searchable list, and lets the vendor reprice
 * a product or remove it from stock. onCreate builds a timestamped authentication prefix once,
 * from a SHA-1 digest that is Base64-encoded twice, and stores it in Auth_url. Each request
 * appends a Base64 "Case=" part made from JSON that a builder method writes into the shared
 * Case_param field, so a builder must run right before its encoding step. Three AsyncTasks send
 * the list, price-update and delete requests and report back through the shared
 * response_course_code and response_course_msg fields. After a change, the screen restarts itself
 * with its own intent to reload.
 */
package com.garvario.freshnaroma;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ImageButton;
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

/**
 * Activity whose state lives in instance fields shared by row click handlers, request builders and
 * background tasks, so the order of writes and reads between them matters.
 */
public class Vendor_MyStock_Update extends AppCompatActivity {

    /**
     * selectCatId holds the product of the last row button pressed; the delete dialog and the
     * price update both read it, so it is set before either builder runs.
     */
    public String Case_url,Case_param, Case_param_category,final_Case,selectCatId,pdtCategory, get_itemcount_ls;
    /**
     * The response_C* strings are overwritten for every product while a reply is parsed, so
     * afterwards they hold only the last product's values.
     */
    public String A_url, Auth_url, Auth_param, digest, timestamp, password, username, shaprint, url, url2, IPaddress,
            response_code, response_msg,final_endode_case,final_endode_auth,Image_url,response_pdt_name,response_Cavailable,
            response_Cid,response_Ccategory,response_Cdisc,response_Cselling_price,response_CspecialSale_case,strImg_name,response_msg_crGPS,
            response_Csub_category,response_CminQty,rmsg,rcode,response_Cmrp,response_Cspecial_case,
            response_Category_id,response_code_crGPS,Sha1_of_password, strLatitude, strLongitude, response_Cmenu,
            stImageBase_code, response_course_code, response_course_msg,response_Category_menu_items,device_token,
            response_Cvendorprice, tstamp,get_curRegId, response_Cid_check,get_vendor_code,get_customer_code,get_user_id;
    public static final String vendor_cur_city = "vendor_cur_city_key";
    public static final String Itemcount = "cur_itemcount_key";
    /**
     * Name of the preferences file that onCreate reads for the vendor code, login state and item
     * count.
     */
    public static final String mypreferenceLogin = "myLoginprefType";
    SharedPreferences sharedpreferences;
    public static int[] prgmImages = {R.drawable.biscuits, R.drawable.carrot, R.drawable.juice, R.drawable.nuts, R.drawable.biscuits, R.drawable.carrot, R.drawable.juice, R.drawable.nuts};
    String[] prgmNameList = {"Biscuits", "Carrot", "Juice", "Nuts", "Biscuits", "Carrot", "Juice", "Nuts"};
    String[] prgmNameList1 = {"Biscuits", "Carrot", "Juice", "Nuts", "Biscuits", "Carrot", "Juice", "Nuts"};
    String[] prgmNameList2 = {"\u20b920", "\u20b9 10", "\u20b9 25", "\u20b990", "\u20b915", "\u20b940", "\u20b925", "\u20b9160"};
    boolean flag_cart = true;
    /**
     * Price parsed from a row's edit box and read by JSON_AddtoCart when the update request is
     * built.
     */
    Double pdt_price;
    int counter_total;
    private static final String Login_status = "Login_status_key";
    private static final String vendor_code = "vendor_code_key";
    private static final String vendor_Login_status = "vendor_Login_status_key";
    private static final String vendor_profilename = "vendor_profilename_key";
    public String get_loginstatus, get_itemcount;
    List_MyStock_CategoryProductsCustomAdaptor adaptor;
    ConnectionDetector cd;
    ListView lv;
    LinearLayout ll_norecords;
    JSONObject object, object1, jsono;
    private String SHAHash;
    /**
     * Passed as Base64 flags; 0 equals Base64.DEFAULT, whose output ends with a newline, which is
     * why the digest strings are trimmed and stripped of newlines afterwards.
     */
    public static int NO_OPTIONS = 0;
    Toolbar mToolbar;
    int counter = 0,inc_count;
    int mCartItemCount = 0;
    int page_count;
    long avl_qty = 0;
    TextView textCartItemCount;
    /**
     * Connectivity listener that is registered only between onResume and onPause.
     */
    private final BroadcastReceiver mybroadcast = new CheckConnectivity();

    @Override
    protected void onResume() {
        super.onResume();
        // Registration here pairs with the unregister in onPause; unregistering a receiver that is
        // not registered throws IllegalArgumentException, so the two calls must stay in matching
        // lifecycle methods.
        registerReceiver(mybroadcast, new android.content.IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mybroadcast);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_details_category_stock_update);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.left_arrow_white);
        // Close the screen when the navigation icon is clicked
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cd = new ConnectionDetector(getApplicationContext());
        sharedpreferences = getSharedPreferences(mypreferenceLogin, Context.MODE_PRIVATE);
        // The defaults apply when nothing is stored: "0" for login status, an empty vendor code,
        // and a single space for the item count.
        get_loginstatus = sharedpreferences.getString(vendor_Login_status, "0");
        get_vendor_code = sharedpreferences.getString(vendor_code, "");
        get_itemcount = sharedpreferences.getString(Itemcount, " ");
        System.out.println("get_loginstatusLD->" + get_loginstatus);
        System.out.println("get_vendor_code->" + get_vendor_code);
        System.out.println("get_itemcount_ls_LD->" + get_itemcount);

        Auth_Url au = new Auth_Url();
        A_url = au.getAuthUrl();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The pattern yields a 19-character local time stamp taken once, so every request made by
        // this instance reuses the same timestamp and digest.
        tstamp = simpleDateFormat.format(new Date());
        username = "FnA_android_user";
        timestamp = tstamp;
        password = "API_PASSWORD_PLACEHOLDER" + tstamp;
        // computeSHAHash returns nothing and writes shaprint, so it must run before shaprint is
        // read on the next line.
        computeSHAHash(password);
        // Removes the trailing newline from DEFAULT Base64: the 20-byte SHA-1 result becomes 28
        // Base64 characters plus a line feed.
        Sha1_of_password = shaprint.trim();
        Sha1_of_password = Sha1_of_password.replaceAll("\\n", "");
        System.out.println("Sha1_of_password=" + Sha1_of_password);
        byte[] sha1_password = Base64.encode(Sha1_of_password.getBytes(), Base64.DEFAULT);
        Log.d("TEST", "encodeValue = " + new String(sha1_password)); //This yieled a value with new line character at the end
        digest = new String(sha1_password);
        digest = digest.replaceAll("\\n", "");

        // JSON_Auth reads the digest, username, timestamp and IPaddress fields, so it must come
        // after they are assigned.
        JSON_Auth(); //Authentication API
        // DEFAULT Base64 wraps long output every 76 characters with line feeds; they stay in
        // Auth_url and are removed only when each full request URL is assembled.
        byte[] Auth_encode = Base64.encode(Auth_param.getBytes(), Base64.DEFAULT);
        final_endode_auth = new String(Auth_encode);
        Auth_url = "Auth=" + final_endode_auth;
        Auth_url = A_url + Auth_url;
        System.out.println("digest=" + digest);
        System.out.println("username=" + username);
        System.out.println("timestamp=" + timestamp);
        System.out.println("param=" + Auth_param);
        System.out.println("final_endode_auth=" + final_endode_auth);
        System.out.println("Auth_url=" + Auth_url);

        // Portrait mode Locking the screen orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        lv = (ListView) findViewById(R.id.list_details_search_category);
        ll_norecords = (LinearLayout) findViewById(R.id.ll_noRecords);
        mySearchView = (SearchView) findViewById(R.id.mySearchView);
        /**
         * 1.get the category and vendor passed by the calling screen
         */
        Bundle intent = getIntent().getExtras();
        // The category id from the calling screen is the filter sent by JSON_CategoriesProducts; a
        // missing extra gives null here.
        getCategory_id = intent.getString("category_id");
        getCategory_name = intent.getString("category_name");
        getType = intent.getString("vendor_code");
        System.out.println("getCategory_id--->" + getCategory_id);
        System.out.println("getCategory_name--->" + getCategory_name);
        System.out.println("getType--->" + getType);

        page_count = 1;
        // When there is no connection, the Check_Internet screen opens and no list request is
        // sent, so the list stays empty.
        if (!cd.isConnectingToInternet()) {
            Intent i1 = new Intent(Vendor_MyStock_Update.this, Check_Internet.class);
            startActivity(i1);
        } else {
            ListProducts();
        }
        // A tap on the collapsed search view expands it so the user can type straight away.
        mySearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mySearchView.setIconified(false);
            }
        });
        mySearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            /**
             * 5. Filter the list based on the query text
             * */
            @Override
            public boolean onQueryTextChange(String newText) {
                // adaptor stays null until the first list reply is parsed, so typing before then
                // filters nothing.
                if (adaptor != null) {
                    adaptor.getFilter().filter(newText);
                    adaptor.notifyDataSetChanged();
                }
                return false;
            }
        });
    }

    SearchView mySearchView = null;
    ArrayList<String> add2Card_array = new ArrayList<>();
    ArrayList<String> listidArray = new ArrayList<>();
    /**
     * 6. Adapter listing the vendor's stock products, filterable by name
     */
    public class List_MyStock_CategoryProductsCustomAdaptor extends ArrayAdapter<KeyList_MyStock_CategoryProducts> {
        Context context;
        int textViewResourceId;
        List<KeyList_MyStock_CategoryProducts> data;
        /**
         * my_lList refers to the very list passed in, which is the same object the ArrayAdapter
         * works on.
         */
        List<KeyList_MyStock_CategoryProducts> my_lList = new ArrayList<>();
        CheckBox imgselall;
        /**
         * allProducts is the full copy taken at construction; suggestions is replaced on every
         * filter run with the latest matches.
         */
        List<KeyList_MyStock_CategoryProducts> allProducts, suggestions;

        /**
         * ArrayAdapter keeps the passed list object itself, and here that is cat_ProductList, so
         * the clear() and add() calls made by the filter rewrite cat_ProductList, which getView
         * reads.
         */
        List_MyStock_CategoryProductsCustomAdaptor(Context context, int textViewResourceId, List<KeyList_MyStock_CategoryProducts> objects) {
            super(context, textViewResourceId, objects);
            this.textViewResourceId = textViewResourceId;
            this.context = context;
            this.my_lList = objects;
            // Filtering always starts from this copy, so narrowing to "car" and then backspacing
            // to "c" still searches every loaded product, not only the earlier matches.
            allProducts = new ArrayList<>(objects); //copy of the full list used for filtering
            suggestions = new ArrayList<>(objects);
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            View mView = v;
            final ViewHolder holder;
            // A recycled row already carries its ViewHolder in its tag, so inflating the layout
            // and looking up views happens only for new rows.
            if (mView == null) {
                final LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
                mView = layoutInflater.inflate(textViewResourceId, parent, false);
                holder = new ViewHolder();
                holder.txt_id = mView.findViewById(R.id.txtId);
                holder.txt_pdtName = mView.findViewById(R.id.txtPdtName);
                holder.txt_pdtMRP = mView.findViewById(R.id.txtPdtMRP);
                holder.txt_pdtSellPrice = mView.findViewById(R.id.txtPdtSellPrice);
                holder.txt_pdtDiscount = mView.findViewById(R.id.txtPdtDiscount);
                holder.img_cat = mView.findViewById(R.id.pl_image);
                holder.btn_add = mView.findViewById(R.id.btn_add);
                holder.btn_modify = mView.findViewById(R.id.img_btn_modify);
                holder.btn_remove = mView.findViewById(R.id.img_btn_remove);
                holder.edt_price = mView.findViewById(R.id.edt_price);
                holder.txtSpecialSale = mView.findViewById(R.id.txtSpecialSale);
                holder.txtAvailable = mView.findViewById(R.id.txtAvailableQty);
                holder.ll_disc = mView.findViewById(R.id.ll_modify);
                holder.ll_update = mView.findViewById(R.id.ll_update);
                mView.setTag(holder);
            } else {
                holder = (ViewHolder) mView.getTag();
            }
            // Reading cat_ProductList directly agrees with the adapter's contents because both
            // refer to the same list object.
            final KeyList_MyStock_CategoryProducts rowItem = cat_ProductList.get(position);
            System.out.println("Position=" + position);
            holder.txt_id.setText(rowItem.getId());
            holder.txt_pdtName.setText(rowItem.getPdt_name());
            holder.txt_pdtMRP.setText("₹ " + rowItem.getVendor_price());
            holder.txt_pdtSellPrice.setText("₹ " + rowItem.getSelling_price());
            System.out.println("id=" + rowItem.getId()); //printing
            System.out.println("getCategory=" + rowItem.getPdt_name());
            System.out.println("rowItem.getDelete_status=" + rowItem.getMrp());
            System.out.println("rowItem.getSelling_price=" + rowItem.getSelling_price());
            System.out.println("rowItem.getDiscount=" + rowItem.getDiscount());
            System.out.println("rowItem.getPdt_image=" + rowItem.getPdt_image());
            System.out.println("rowItem.getSpecial_sale=" + rowItem.getSpecial_sale());
            System.out.println("rowItem.getAvailable=" + rowItem.getAvailable());
            // Round the available quantity
            long round_value = Math.round(Double.parseDouble(rowItem.getAvailable().trim()));
            System.out.println("round_value---->" + round_value);
            if (holder.img_cat != null) {
                // Picasso loads the URL string stored for the row; a malformed source address was
                // stored as the text "null".
                Picasso.with(getApplicationContext())
                        .load(rowItem.getPdt_image())
                        .into(holder.img_cat);
            } else {
                holder.img_cat.setImageResource(R.drawable.juice);
            }
            // Listeners are re-attached on every bind, so a recycled row acts on its current
            // rowItem and not on the product it showed before.
            holder.btn_modify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // show the price edit box
                    holder.ll_update.setVisibility(View.VISIBLE);
                    holder.ll_disc.setVisibility(View.GONE);
                }
            });
            holder.btn_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id is stored before the dialog opens because the dialog's Remove button
                    // builds its request from selectCatId.
                    selectCatId = rowItem.getId();
                    showAlertDialog_Empty(Vendor_MyStock_Update.this, "Remove item", " Do you want to delete this item?", false);
                }
            });
            holder.btn_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // length() counts characters in the box, so text with only spaces passes this
                    // check and is then rejected by the parse.
                    if (holder.edt_price.length() != 0) {
                        int increment_temp = Integer.parseInt("0"); //Always add temp value
                        // counter is set to 1 on every press, so counter_total is always 1 here.
                        counter = increment_temp + 1;
                        System.out.println("resultInc--->" + counter);
                        try {
                            // For example, "12.50" parses to 12.5; "abc" shows the error on the
                            // box and returns before any request is sent.
                            pdt_price = Double.parseDouble(holder.edt_price.getText().toString()); //PDT PRICE
                        } catch (NumberFormatException e) {
                            holder.edt_price.setError("Price is not valid !");
                            return;
                        }
                        System.out.println("pdt_price--->" + pdt_price);
                        counter_total = counter;
                        System.out.println("counter_total--->" + counter_total);
                        // These shared fields are set before AddtoCart because it reads them at
                        // once to build the request.
                        selectCatId = rowItem.getId();
                        pdtCategory = rowItem.getCategory();
                        System.out.println("pdtCategory--->" + pdtCategory);
                        AddtoCart();
                        // The editor collapses back to the modify/remove bar straight away, before
                        // the server reply arrives.
                        holder.ll_disc.setVisibility(View.VISIBLE);
                        holder.ll_update.setVisibility(View.GONE);
                        //after updating the stock...
                        add2Card_array.add(rowItem.getId());
                        System.out.println("add2Card_array=" + add2Card_array.toString());
                    } else {
                        holder.edt_price.setError("Price cannot be empty !");
                    }
                }
            });
            return mView;
        }

        /**
         * Caches the row's child views so each bind avoids repeated findViewById lookups.
         */
        private class ViewHolder {
            TextView priority, Rate_Val, Rate_count, txt_dec, txt_inc, txt_cnt, txt_id, txt_pdtName, txt_verify, txtSpecialSale, txtAvailable;
            TextView txt_pdtMRP, txt_pdtSellPrice, txt_pdtDiscount;
            EditText edt_price;
            ImageView spl_img, Image_Verified, img_cat;
            ImageButton btn_remove,btn_modify;
            LinearLayout ll_ctr, ll_disc, ll_update;
            Button btn_add;
            CheckBox FavIcon;
        }

        @Override
        @NonNull
        public Filter getFilter() {
            // Returns the name-prefix filter below instead of ArrayAdapter's built-in filter.
            return myFilter;
        }

        Filter myFilter = new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                String str = ((KeyList_MyStock_CategoryProducts) (resultValue)).getPdt_name();
                return str;
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null query returns empty results with count 0, which makes publishResults
                // clear the list; an empty string matches every name, because startsWith("") is
                // true, and restores the full list.
                if (constraint != null) {
                    suggestions = new ArrayList<>();
                    for (KeyList_MyStock_CategoryProducts product : allProducts) {
                        // Case-insensitive prefix match on the product name: "car" matches
                        // "Carrot" but not "Baby carrot".
                        if (product.getPdt_name().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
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

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                ArrayList<KeyList_MyStock_CategoryProducts> c = (ArrayList<KeyList_MyStock_CategoryProducts>) results.values;
                // Zero matches empties the shown list; otherwise the list is cleared and refilled
                // with the matches in their loaded order.
                if (results.count > 0) {
                    clear();
                    for (KeyList_MyStock_CategoryProducts cust : c) {
                        add(cust);
                        notifyDataSetChanged();
                    }
                } else {
                    clear();
                    notifyDataSetChanged();
                }
            }
        };
    }

    public String getCategory_id, getCategory_name, getType;
    /**
     * Rows are appended here as the list reply is parsed; this list also backs the adapter.
     */
    List<KeyList_MyStock_CategoryProducts> cat_ProductList = new ArrayList<>();

    /**
     * Builds the list request: JSON_CategoriesProducts fills Case_param, which is Base64-encoded
     * and joined to Auth_url as "&Case=...".
     */
    private void ListProducts() {
        JSON_CategoriesProducts();
        byte[] Case_encode = Base64.encode(Case_param.getBytes(), Base64.DEFAULT);
        final_endode_case = new String(Case_encode);
        Case_url = "Case=" + final_endode_case;
        url = Auth_url + "&" + Case_url;
        url2 = url.trim();
        // Removes every line feed left by DEFAULT Base64, both in the Auth part and in the Case
        // part, plus any space in the joined URL.
        url2 = url2.replaceAll("\\n", "");
        url2 = url2.replaceAll(" ", "");
        System.out.println("CategoriesProducts---" + url2);
        // The request runs off the UI thread; rows appear only in onPostExecute.
        new ListProducts_Async().execute(url2);
    }

    @SuppressLint("StaticFieldLeak")
    class ListProducts_Async extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String data;

        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable progress dialog blocks the screen until the reply is handled.
            dialog = new ProgressDialog(Vendor_MyStock_Update.this);
            dialog.setMessage("Loading");
            dialog.setTitle("");
            dialog.show();
            dialog.setCancelable(false);
        }

        protected String doInBackground(String... urls) {
            // Only the status object at Response[0] is parsed here; on a JSON error the code field
            // keeps whatever value it had, and the raw reply text is returned for onPostExecute.
            String url = urls[0];
            HTTPDataHandler mHTTPDataHandler = new HTTPDataHandler();
            String response = mHTTPDataHandler.GetHTTPData(url);
            try {
                JSONObject jsonObj = new JSONObject(response);
                JSONArray jsonArray = jsonObj.getJSONArray("Response");
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                response_course_code = jsonObject.getString("response_code");
                response_course_msg = jsonObject.getString("response_msg");
                System.out.println("response_course_code--------------" + response_course_code);
            } catch (JSONException e) {
                e.printStackTrace();
            } //catch
            return response;
        }

        protected void onPostExecute(String result) {
            dialog.dismiss();
            // Only the code "1" leads to parsing rows; any other code, including null when the
            // reply could not be parsed, shows the empty-records view.
            if ("1".equals(response_course_code))
            {
                try {
                    System.out.println("response_Cid--->hi..");
                    JSONObject jsonObject = new JSONObject(result);
                    // "Data" is an array of categories, each holding a "menu" array of products;
                    // every product in every category becomes one row.
                    JSONArray jarray = jsonObject.getJSONArray("Data");
                    System.out.println("jarray.length--->" + jarray.length());
                    System.out.println("jarray1--->" + jarray);
                    for (int i = 0; i < jarray.length(); i++)
                    {
                        object1 = jarray.getJSONObject(i);
                        response_Category_menu_items = object1.getString("category");
                        response_Category_id = object1.getString("id");
                        response_Cmenu = object1.getString("menu");
                        JSONArray jarray_menu = object1.getJSONArray("menu");
                        System.out.println("jsono1.length--->" + (jarray_menu.length()));
                        System.out.println("jarray_menu--->" + jarray_menu);

                        for (int j = 0; j < jarray_menu.length(); j++) {
                            object = jarray_menu.getJSONObject(j);
                            response_Cid = object.getString("id");
                            response_Ccategory = object.getString("category");
                            response_Csub_category = object.getString("sub_category");
                            response_pdt_name = object.getString("pdt_name");
                            response_Cselling_price = object.getString("selling_price");
                            response_Cmrp = object.getString("mrp");
                            response_Cdisc = object.getString("disc");
                            response_Cavailable = object.getString("available");
                            String product_image = object.getString("productimage");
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
                            System.out.println("response_image1--->" + product_image);
                            System.out.println("response_CspecialSale_case--->" + response_CspecialSale_case);
                            System.out.println("response_Cvendorprice--->" + response_Cvendorprice);
                            // Encode spaces so the image address is a valid URL
                            String clear_string = product_image.replaceAll(" ", "%20");
                            URL sourceUrl = null;
                            // On MalformedURLException, sourceUrl stays null and String.valueOf
                            // turns it into the text "null" for the row.
                            try {
                                sourceUrl = new URL(clear_string);
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            System.out.println("sourceUrl--->" + sourceUrl);

                            listidArray.add(response_Cid);
                            System.out.println("listidArray--->" + listidArray.toString());

                            cat_ProductList.add(new KeyList_MyStock_CategoryProducts(
                                    response_Cid, response_pdt_name, response_Cmrp, response_Cselling_price, response_Cdisc
                                    , response_CspecialSale_case, response_Cavailable, response_Ccategory,response_Cvendorprice,
                                    String.valueOf(sourceUrl), false));
                        }
                        // A new adapter is made after each category over the same growing list;
                        // after the loop, the last one, which holds every product, is the one
                        // attached to the ListView.
                        adaptor = new List_MyStock_CategoryProductsCustomAdaptor(Vendor_MyStock_Update.this, R.layout.key_data_my_stock_update_product_list, cat_ProductList);
                        lv.setAdapter(adaptor);
                    }
                } catch (Exception e) {e.getMessage();}
            } else {
                /**
                 * No products: show the empty view
                 */
                lv.setVisibility(View.GONE);
                ll_norecords.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 6.2 Builds the request for the products of the selected category
     */
    private void JSON_CategoriesProducts() {

        try {
            // For example, the request becomes {"vendor_shop_category_products"
            // :{"vendor_code":"...","category":"..."}}; if a put throws, the exception is
            // swallowed and Case_param keeps its previous value.
            JSONObject jsono = new JSONObject(); // NORMAL JSON
            jsono.put("vendor_code", get_vendor_code);
            jsono.put("category", getCategory_id);
            Case_param = "{\"vendor_shop_category_products\" :" + jsono.toString() + "}";
            Case_param = Case_param.trim();
            System.out.println("vendor_shop_category_products----" + Case_param);
        } catch (Exception e) {
        }

    }

    private void JSON_RemoveCart() {

        try {
            // Reads selectCatId as set by the row's remove button; the payload is wrapped under
            // "vendor_stock_delete".
            JSONObject jsono = new JSONObject(); // NORMAL JSON
            jsono.put("product", selectCatId);
            jsono.put("vendor_code", get_vendor_code);
            Case_param = "{\"vendor_stock_delete\" :" + jsono.toString() + "}";
            Case_param = Case_param.trim();
            System.out.println("vendor_stock_delete----" + Case_param);
        } catch (Exception e) {
        }

    }

    public void showAlertDialog_Empty(Context context, String title, String message, Boolean status) {
        // The builder uses this activity rather than the context argument; the dialog cannot be
        // dismissed by back or outside taps, so the user must pick Cancel or Remove.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        TextView title2 = new TextView(getApplicationContext());
        title2.setTextSize(12);
        title2.setTextColor(getResources().getColor(R.color.grey_600));
        // Setting Dialog Title
        alertDialogBuilder.setTitle(title);//TITLE
        alertDialogBuilder.setView(title2);
        // Setting Dialog Message
        alertDialogBuilder.setMessage(message);//MESSAGE TEXT
        // Setting Cancelable attribute of the dialog
        alertDialogBuilder.setCancelable(false);
        // Setting Cancel Button
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Closing the dialog
                        dialog.cancel();
                    }
                }
        );
        // Setting Remove Button
        alertDialogBuilder.setPositiveButton("Remove", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Same encode-and-join steps as ListProducts, but with the delete payload in
                // Case_param.
                JSON_RemoveCart();
                byte[] Case_encode = Base64.encode(Case_param.getBytes(), Base64.DEFAULT);
                final_endode_case = new String(Case_encode);
                Case_url = "Case=" + final_endode_case;
                url = Auth_url + "&" + Case_url;
                url2 = url.trim();
                url2 = url2.replaceAll("\\n", "");
                url2 = url2.replaceAll(" ", "");
                System.out.println("RemoveCart---" + url2);
                new Remove_MyStocks_Async().execute(url2);
            }
        });
        // Showing Alert Message
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Sends the delete request without a progress dialog and, on success, reloads the screen.
     */
    public class Remove_MyStocks_Async extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String data;

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... urls) {
            String url = urls[0];
            // Clearing both fields first means only this reply's code decides the result, and a
            // failed parse leaves the code null.
            response_course_code = response_course_msg = null; // not the list's reply
            HTTPDataHandler mHTTPDataHandler = new HTTPDataHandler();
            String response = mHTTPDataHandler.GetHTTPData(url);
            try {
                JSONObject jsonObj = new JSONObject(response);
                JSONArray jsonArray = jsonObj.getJSONArray("Response");
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                response_course_code = jsonObject.getString("response_code");
                response_course_msg = jsonObject.getString("response_msg");
                System.out.println("response_course_code--------------" + response_course_code);
            } catch (JSONException e) {
                e.printStackTrace();
                // This message is what the Toast shows when the reply is not valid JSON.
                response_course_msg = "A Network error occurred while communicating with the server.";
            } //catch
            return response;
        }

        protected void onPostExecute(String result) {
            if ("1".equals(response_course_code)) // reload the screen after removal
            {
                // Starting the same intent keeps the category extras, and finish() drops this
                // copy, so the list is fetched again without the removed item.
                Intent intent = getIntent();
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), response_course_msg, Toast.LENGTH_SHORT).show();
            }


        }

    }

    /**
     * Sends the price update built from selectCatId and pdt_price, using the same URL assembly as
     * ListProducts.
     */
    private void AddtoCart() {
        JSON_AddtoCart();
        byte[] Case_encode = Base64.encode(Case_param.getBytes(), Base64.DEFAULT);
        final_endode_case = new String(Case_encode);
        Case_url = "Case=" + final_endode_case;
        url = Auth_url + "&" + Case_url;
        url2 = url.trim();
        url2 = url2.replaceAll("\\n", "");
        url2 = url2.replaceAll(" ", "");
        System.out.println("Add2Products---" + url2);
        new Add2Cart_Async().execute(url2);
    }

    /**
     * Sends the price update for the selected product
     */
    @SuppressLint("StaticFieldLeak")
    class Add2Cart_Async extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String data;

        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Vendor_MyStock_Update.this);
            dialog.setMessage("Loading");
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        protected String doInBackground(String... urls) {
            String url = urls[0];
            // Resetting before the call keeps a stale "1" from the list load from being read as a
            // successful update.
            response_course_code = response_course_msg = null; // not the list's reply
            HTTPDataHandler mHTTPDataHandler = new HTTPDataHandler();
            String response = mHTTPDataHandler.GetHTTPData(url);
            try {
                JSONObject jsonObj = new JSONObject(response);
                JSONArray jsonArray = jsonObj.getJSONArray("Response");
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                response_course_code = jsonObject.getString("response_code");
                response_course_msg = jsonObject.getString("response_msg");
                System.out.println("response_course_code--------------" + response_course_code);
            } catch (JSONException e) {
                e.printStackTrace();
            } //catch
            return response;
        }

        protected void onPostExecute(String result) {
            dialog.dismiss();
            // Both branches show the same dialog; showCustomDialog itself picks the icon from
            // response_course_code.
            if ("1".equals(response_course_code))
            {
                showCustomDialog();
            } else {
                showCustomDialog();
            }


        }

    }

    private void JSON_AddtoCart() {

        try {
            // "products" carries the selected id and "prices" the parsed number, for example
            // {"vendor_stock_update" :{"products":"...","prices":12.5,"vendor_code":"..."}}.
            JSONObject jsono = new JSONObject(); // NORMAL JSON
            jsono.put("products", selectCatId);
            jsono.put("prices", pdt_price);
            jsono.put("vendor_code", get_vendor_code);
            Case_param = "{\"vendor_stock_update\" :" + jsono.toString() + "}";
            Case_param = Case_param.trim();
            System.out.println("vendor_stock_update----" + Case_param);
        } catch (Exception e) {
        }

    }

    /**
     * Builds the authentication parameter
     */
    void JSON_Auth() {
        try {
            // Produces {"auth" :{...}} from four fields; JSONObject.put with a null value removes
            // that key, so any field still null is left out of the JSON.
            JSONObject jsono = new JSONObject();
            jsono.put("digest", digest);
            jsono.put("username", username);
            jsono.put("timestamp", timestamp);
            jsono.put("remote_ip", IPaddress);
            Auth_param = "{\"auth\" :" + jsono.toString() + "}";
            Auth_param = Auth_param.trim();
            System.out.println("auth_contactFragment-------" + Auth_param);
        } catch (Exception e) {
        }

    }

    /**
     * Encodes the SHA-1 digest bytes as Base64
     */

    private static String convertToHex(byte[] data) throws java.io.IOException {
        // The 20 SHA-1 bytes come out as 28 characters plus a trailing newline, because the flags
        // equal Base64.DEFAULT.
        StringBuffer sb = new StringBuffer();
        String hex = Base64.encodeToString(data, 0, data.length, NO_OPTIONS);
        sb.append(hex);
        return sb.toString();
    }

    /**
     * The result goes into SHAHash and shaprint rather than being returned; getBytes("ASCII")
     * turns any non-ASCII character into '?' before hashing.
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
     * Returns the first non-loopback address of any network interface, which may be IPv4 or IPv6,
     * or null when there is none or the lookup throws.
     */
    public String GetDeviceipMobileData() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String get_ipDataAddress = inetAddress.getHostAddress().toString();
                        System.out.println("get_ipDataAddress------>" + get_ipDataAddress);
                        return inetAddress.getHostAddress().toString();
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

    private void strikeThroughText(TextView price) {
        // OR-ing keeps the TextView's existing paint flags and only adds the strike-through.
        price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Whenever the activity comes back from being stopped, it is replaced by a fresh copy, so
        // the stock list is always fetched again.
        finish();
        startActivity(getIntent());
    }

    // New Custom Dialog--Basic alert
    public void showAlertDialog_add(Context context, String title, String message, Boolean status) {
        // Shows the message in the custom layout; OK opens the same screen again and then closes
        // the dialog.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_alert_dialog);
        TextView text = dialog.findViewById(R.id.text_msg);
        text.setText(message);

        Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(getIntent());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the update reply's message with a success or attention icon, and its close button
     * reloads the screen.
     */
    private void showCustomDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        // The root is passed only so layout parameters are resolved; attachToRoot is false, so the
        // view is attached by the dialog, not by the content frame.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_alert_dialog, viewGroup, false);
        TextView msg = dialogView.findViewById(R.id.text_msg);
        Button btn_close = dialogView.findViewById(R.id.dialogButtonOK);
        ImageView image = dialogView.findViewById(R.id.res_img);
        if ("1".equals(response_course_code)) {
            image.setImageResource(R.drawable.check_green);
        } else {
            image.setImageResource(R.drawable.attention);
        }
        msg.setText(response_course_msg);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting the same intent and finishing this copy reloads the list with the
                // updated price.
                startActivity(getIntent());
                finish();
            }
        });
        alertDialog.show();

    }


}
