/*
 * Shows a list of products for one category or search term, fetched from a remote service, and
 * lets the user filter the list by name prefix, open a product, or go to the cart. Each request
 * URL is built the same way: onCreate makes a time-stamped auth JSON with a SHA-1 digest and
 * Base64-encodes it into Auth_url, and each action writes a Case JSON into the shared Case_param
 * field, Base64-encodes it and appends it before passing the URL to an AsyncTask. The tasks read
 * the first "Response" element into response_course_code and response_course_msg on a worker
 * thread, then act on "Results" on the UI thread. ListProducts_Async fills cat_ProductList and
 * installs the adapter, Checkout_ListProducts_check_Async updates the cart badge and stored count
 * before sending AddtoCart, and Add2Cart_Async shows the result dialog. Case_param, url2 and the
 * response fields are activity fields shared by all requests, so each Case builder must run just
 * before its URL is encoded.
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
import android.widget.AbsListView;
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

/**
 * Activity that owns the product list, the search box, the cart badge and the network tasks;
 * onCreate expects the launching intent to carry the string extras category_id, category_name and
 * type.
 */
public class ListDetails extends AppCompatActivity {
    ListView lv;
    LinearLayout ll_norecords;
    /**
     * A new adapter is created each time ListProducts_Async gets a successful reply; it stays null
     * until then, so the search listener checks it before filtering.
     */
    List_CategoryProductsCustomAdaptor adaptor;
    FloatingActionButton fab;
    ConnectionDetector cd;

    /**
     * Sent as the quantity field of the AddtoCart request.
     */
    int counter_total;
    /**
     * Count shown on the cart badge; the cart check sets it from the number of cart entries or
     * raises it by one, and also writes it to the Itemcount preference.
     */
    int mCartItemCount = 0;
    int counter = 0;
    long avl_qty = 0;

    /**
     * Connectivity receiver; it is registered in onResume and unregistered in onPause, so each
     * registration has one matching unregistration while the activity is in the foreground.
     */
    private final BroadcastReceiver mybroadcast = new CheckConnectivity();

    @Override
    protected void onResume() {
        super.onResume();
        // Listens for connectivity changes only while the activity is visible; how the app reacts
        // is decided inside CheckConnectivity.
        registerReceiver(mybroadcast, new android.content.IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must pair with the registration in onResume, because unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        unregisterReceiver(mybroadcast);
    }
    Toolbar mToolbar;
    /**
     * Binds product rows and supplies a name-prefix Filter; allProducts is a snapshot of the
     * initial list, so filtering always starts from the full set, while suggestions is reused as
     * the result buffer.
     */
    public class List_CategoryProductsCustomAdaptor extends ArrayAdapter<KeyList_CategoryProducts> {
        Context context;
        int textViewResourceId;
        /**
         * ArrayAdapter works on the list passed to super, so clear and add in publishResults
         * change this same list object.
         */
        List<KeyList_CategoryProducts> my_lList = new ArrayList<KeyList_CategoryProducts>();
        List<KeyList_CategoryProducts> allProducts, suggestions;
        CheckBox imgselall;

       List_CategoryProductsCustomAdaptor(Context context_data, int resource, List<KeyList_CategoryProducts> values){
            super(context_data, resource, values);
            textViewResourceId = resource;
            context = context_data;
            my_lList = values;
            // Copies taken at construction; later changes to values do not reach allProducts, so
            // the filter only searches the products present when this adapter was built.
            allProducts = new ArrayList<KeyList_CategoryProducts>(values);
            suggestions = new ArrayList<KeyList_CategoryProducts>(values);
        }

        /**
         * Reuses a recycled row and its ViewHolder when one is given, otherwise inflates the row
         * layout and caches its child views in the tag; each row's data is read by position from
         * the activity's cat_ProductList.
         */
        @Override
        public View getView(final int pos, View view, ViewGroup parent) {
            View row = view;
            ViewHolder holder = null;

            if (row == null) {
                // Casts the context to Activity, so the adapter must be built with an Activity
                // context, as ListProducts_Async does with ListDetails.this.
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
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
                holder.ll_disc = (LinearLayout)row.findViewById(R.id.ll_disc);

                // Storing the holder lets later binds of a recycled row skip the findViewById
                // lookups.
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            final KeyList_CategoryProducts rowItem = ListDetails.this.cat_ProductList.get(pos);

            System.out.println("Position=" + pos);
            holder.txt_id.setText(rowItem.getId());
            holder.txt_pdtName.setText(rowItem.getPdt_name());
            // Prefixes the price with the rupee sign and a space; the value is shown exactly as
            // the server sent it.
            holder.txt_pdtMRP.setText("\u20B9 "+rowItem.getMrp());
            holder.txt_pdtSellPrice.setText("\u20B9 "+rowItem.getSelling_price());
            System.out.println("id="+rowItem.getId());
            System.out.println("getCategory="+rowItem.getPdt_name());
            System.out.println("rowItem.getDelete_status="+rowItem.getMrp());
            System.out.println("rowItem.getSelling_price="+rowItem.getSelling_price());
            System.out.println("rowItem.getDiscount="+rowItem.getDiscount());
            System.out.println("rowItem.getPdt_image="+rowItem.getPdt_image());
            System.out.println("rowItem.getSpecial_sale="+rowItem.getSpecial_sale());
            System.out.println("rowItem.getAvailable="+rowItem.getAvailable());
            // Parses the available quantity as a double and rounds it, e.g. "12.6" gives 13; a
            // null or non-numeric value throws here, before the image and button are bound.
            long round_value =  Math.round(Double.parseDouble(rowItem.getAvailable().trim()));
            System.out.println("round_value---->"+round_value);

            if (holder.img_cat != null) {
                // Picasso loads the image URL asynchronously into this row's ImageView, replacing
                // what a recycled row showed before.
                Picasso.with(getApplicationContext()).load(rowItem.getPdt_image()).into(holder
                        .img_cat);
            }else{
                holder.img_cat.setImageResource(R.drawable.juice);
            }

            // A new listener is set on every bind, so a recycled row's button opens the product
            // for its current position and not an earlier one.
            holder.btn_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens SearchVendor_Products and passes the product id as the "id" extra.
                    Intent i = new Intent(getApplicationContext(), SearchVendor_Products.class);

                    i.putExtra("id", rowItem.getId());
                    startActivity(i);
                }
            });

            return row;
        }
        // Matches products whose name starts with the typed text
        Filter myFilter = new Filter() {
            // Makes a chosen suggestion display as its product name instead of the object's
            // toString.
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((KeyList_CategoryProducts) (resultValue)).getPdt_name();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on a worker thread; matching ignores case and checks the prefix, e.g.
                // typing "ca" keeps "Carrot" but not "Biscuits", and an empty constraint keeps
                // every product because every string starts with "".
                if (constraint != null) {
                    // The same suggestions list is cleared and refilled in place and then handed
                    // to publishResults as the result.
                    suggestions.clear();
                    for (KeyList_CategoryProducts product : allProducts) {
                            if (product.getPdt_name().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                                suggestions.add(product);
                            }
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = suggestions;
                    filterResults.count = suggestions.size();
                    return filterResults;
                } else {
                    // A null constraint returns empty results with count 0, which publishResults
                    // treats as no matches and empties the list.
                    return new FilterResults();
                }
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                List<KeyList_CategoryProducts> filterList = (ArrayList<KeyList_CategoryProducts>) results.values;
                // With matches the adapter's list is replaced by them, with a notify after each
                // add; with count 0 the list is emptied and the ListView shows no rows.
                if (results.count > 0) {
                    clear();
                    for (KeyList_CategoryProducts c : filterList) {
                        add(c);
                        notifyDataSetChanged();
                    }
                } else {
                    clear();
                    notifyDataSetChanged();
                }
            }
        };

        /**
         * Returns the single shared Filter, so every SearchView query reuses the same suggestions
         * buffer.
         */
        @NonNull
        @Override
        public Filter getFilter() {
            return myFilter;
        }

        /**
         * Caches the child views looked up once per inflated row.
         */
        private class ViewHolder {
            TextView txt_pdtName;
            TextView txt_pdtMRP;
            TextView txt_pdtSellPrice;
            TextView txt_pdtDiscount;
            TextView txt_verify;
            TextView txt_id;
            CheckBox FavIcon;
            ImageView img_cat,spl_img;
            Button btn_done, btn_add;
            TextView txt_dec, txt_cnt, txt_inc;
            TextView txtSpecialSale, txtAvailable;
            LinearLayout ll_ctr,ll_disc;
            TextView Rate_Val, Rate_count, priority;
            ImageView Image_Verified;
        }
    }
    /**
     * Page number sent in SearchProducts requests; onCreate sets it to 1 and refreshContent raises
     * it by one.
     */
    int page_count;
    /**
     * Products shown by the list; ListProducts_Async appends each parsed result here and the
     * adapter reads rows from it by position.
     */
    List<KeyList_CategoryProducts> cat_ProductList = new ArrayList<KeyList_CategoryProducts>();

    /**
     * Results of the latest server call; the tasks write response_course_code and
     * response_course_msg on a worker thread and read them in onPostExecute and showCustomDialog.
     */
    public String response_code, response_msg, response_course_code, response_course_msg, response_code_crGPS, response_msg_crGPS, response_Cid_check;
    public String get_curRegId, get_itemcount, get_loginstatus, get_user_id, get_customer_code,strImg_name,stImageBase_code,response_pdt_name;

    String[] prgmNameList = {"Biscuits", "Carrot", "Juice", "Nuts", "Biscuits", "Carrot", "Juice", "Nuts"};
    public static int[] prgmImages = {R.drawable.biscuits, R.drawable.carrot, R.drawable.juice, R.drawable.nuts, R.drawable.biscuits, R.drawable.carrot, R.drawable.juice, R.drawable.nuts};
    String[] prgmNameList1 = {"Biscuits", "Carrot", "Juice", "Nuts", "Biscuits", "Carrot", "Juice", "Nuts"};
    String[] prgmNameList2 = {"\u20B920", "\u20B9 10", "\u20B9 25", "\u20B990", "\u20B915", "\u20B940", "\u20B925", "\u20B9160"};
    TextView textCartItemCount;

    public String getCategory_id, getCategory_name, getType;
    public String IPaddress;
    SearchView mySearchView = null;

    /**
     * Both lists go to CheckReviewBasket as their toString text; listidArray gathers every product
     * id parsed by ListProducts_Async, in reply order.
     */
    ArrayList<String> add2Card_array = new ArrayList<String>();
    ArrayList<String> listidArray = new ArrayList<String>();

    public String response_Cid,response_Ccategory,response_Csub_category,response_Cselling_price,
            response_Cdisc,response_Cavailable,response_Cmrp,response_CspecialSale_case,response_Cspecial_case,response_CminQty;
    /**
     * Reused for each product object while the Results array is parsed.
     */
    JSONObject object;
    ArrayList<KeyList_CategoryProducts> suggestions;
    ArrayList<KeyList_CategoryProducts> allProducts;

    /**
     * Name of the private SharedPreferences file and the keys read in onCreate; Itemcount is also
     * written whenever the cart check changes the count.
     */
    public static final String mypreferenceLogin = "myLoginprefType";
    private static final String Login_status = "Login_status_key";
    public static final String cur_regId = "cur_regID_key";
    private static final String customer_code = "customer_code_key";
    public static final String Itemcount = "cur_itemcount_key";
    SharedPreferences sharedpreferences;

    /**
     * Product id and category sent in AddtoCart; selectCatId is also matched against the ids
     * already in the cart.
     */
    public String selectCatId, pdtCategory;
    boolean flag_cart = true;
    JSONObject jsono;
    int inc_count;
    public String get_itemcount_ls;
    public String strLatitude, strLongitude;

    /**
     * Request authentication values: timestamp and tstamp hold the same formatted time, shaprint
     * holds the Base64 SHA-1 of the password, and digest holds that text Base64-encoded a second
     * time.
     */
    public String timestamp, tstamp, digest, shaprint, username, password, rcode, rmsg, device_token,Auth_url;
    private String SHAHash;
    /**
     * Request-building fields shared by all calls: Case_param holds the latest Case JSON and url2
     * the final URL, so building one request overwrites the previous one's values.
     */
    public String Auth_param, Sha1_of_password, A_url, final_Case, Case_param, final_endode_case, final_endode_auth, Case_url,url,url2;
    /**
     * Passed as the flags argument to Base64.encodeToString in convertToHex.
     */
    public static int NO_OPTIONS;
    public String Image_url,Case_param_category;

    /**
     * Builds the auth part of every request URL, reads the launch extras, loads the first page of
     * products when online, and connects the search box to the adapter's filter.
     */
    @Override
    @SuppressLint("RestrictedApi")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_details_page);

        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        mToolbar.setNavigationIcon(R.drawable.left_arrow_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cd = new ConnectionDetector(getApplicationContext());
        // Missing keys fall back to "0", or to an empty session id; get_itemcount is later parsed
        // as an int, so the stored value must be numeric.
        sharedpreferences = getSharedPreferences(mypreferenceLogin, MODE_PRIVATE);
        get_loginstatus=sharedpreferences.getString(Login_status,"0");
        get_curRegId=sharedpreferences.getString(cur_regId,"");
        get_itemcount = sharedpreferences.getString(Itemcount, "0");
        get_customer_code=sharedpreferences.getString(customer_code,"0");
        System.out.println("get_loginstatusLD->"+get_loginstatus);
        System.out.println("get_curRegId_LD->"+get_curRegId);
        System.out.println("get_itemcount_ls_LD->"+get_itemcount);
        System.out.println("get_customer_code_LD->"+get_customer_code);

        A_url = new Auth_Url().getAuthUrl();
        // The same formatted time, to the second in local time, goes into the hashed password and
        // into the timestamp field, so both agree; the auth part is built once per onCreate.
        tstamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        username = "FnA_android_user";
        timestamp = tstamp;
        password = "FnAandroiduser" + tstamp;
        // computeSHAHash leaves its Base64 result in shaprint; Base64.DEFAULT ends that text with
        // a newline, which the next lines strip.
        computeSHAHash(password);
        Sha1_of_password = shaprint.trim();
        Sha1_of_password = Sha1_of_password.replaceAll("\\n", "");
        System.out.println("Sha1_of_password=" + Sha1_of_password);

        // The digest field is the SHA-1 Base64 text Base64-encoded again, with line breaks
        // removed.
        byte[] data = Sha1_of_password.getBytes();
        byte[] encodeValue = Base64.encode(data, Base64.DEFAULT);
        String encodedString = new String(encodeValue);
        Log.d("TEST", "encodeValue = " + encodedString);
        digest = encodedString;
        digest = digest.replaceAll("\\n", "");

        // JSON_Auth reads digest, username and timestamp, so it must run after they are set and
        // before Auth_param is encoded.
        JSON_Auth();
        // Base64.DEFAULT inserts a line break every 76 output characters; these stay in Auth_url
        // here and are removed, along with all spaces, when each request URL is cleaned into url2.
        byte[] data_Auth = Auth_param.getBytes();
        byte[] encodeValue_Auth = Base64.encode(data_Auth, Base64.DEFAULT);
        String encodedString_Auth = new String(encodeValue_Auth);
        final_endode_auth = encodedString_Auth;
        Auth_url = "Auth=" + final_endode_auth;
        Auth_url = A_url + Auth_url;

        System.out.println("digest=" + digest);
        System.out.println("username=" + username);
        System.out.println("timestamp=" + timestamp);
        System.out.println("password=" + password);
        System.out.println("param=" + Auth_param);
        System.out.println("final_endode_auth=" + final_endode_auth);
        System.out.println("Auth_url=" + Auth_url);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        lv = (ListView) findViewById(R.id.list_details);
        ll_norecords = (LinearLayout)findViewById(R.id.ll_noRecords);
        mySearchView = (SearchView) findViewById(R.id.mySearchView);

        // getExtras returns null when the intent has no extras, and type is compared with equals
        // in ListProducts, so the launcher must supply category_id, category_name and type.
        Bundle extras = getIntent().getExtras();
        getCategory_id = extras.getString("category_id");
        getCategory_name = extras.getString("category_name");
        getType = extras.getString("type");
        System.out.println("getCategory_id--->"+getCategory_id);
        System.out.println("getCategory_name--->"+getCategory_name);
        System.out.println("getType--->"+getType);

        // Page numbers start at 1; when offline, the Check_Internet screen is started on top and
        // no product request is made.
        page_count = 1;
        if (!cd.isConnectingToInternet()) {
            Intent intent = new Intent(this,Check_Internet.class);
            startActivity(intent);
        }else{
            ListProducts();
        }

        // Clicking the collapsed search icon expands it so the user can type.
        mySearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mySearchView.setIconified(false);
            }
        });

        mySearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke refilters the adapter asynchronously; before the first successful
                // load adaptor is null and typing has no effect, and returning false leaves the
                // SearchView's default handling in place.
                if (adaptor != null) {
                    adaptor.getFilter().filter(newText);
                    adaptor.notifyDataSetChanged();
                }
                return false;
            }
        });

        System.out.println("get_itemcount--->"+get_itemcount);

        lv.setOnScrollListener(new AbsListView.OnScrollListener(){
            boolean mIsScrollingUp;
            int last_item;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState==SCROLL_STATE_IDLE)
                {
                    final int actualLastPosition = lv.getLastVisiblePosition() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
                    final int totalItems = adaptor.getCount();
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        });
    }

    /**
     * Empties the shown products and requests the next page; it uses the SearchProducts case
     * whatever getType is, and ListProducts_Async then appends the new page to the emptied list.
     */
    private void refreshContent() {
        cat_ProductList.clear();
            page_count = page_count + 1;
            ListRefreshDetails();
            System.out.println("refresh-------");
    }

    private void ListRefreshDetails() {
        Json_SearchProducts();
        // Encodes Case_param with Base64.DEFAULT; its line breaks and those in Auth_url are
        // removed below, together with every space in the joined URL.
        byte[] data_case = Case_param.getBytes();
        byte[] encodeValue_case = Base64.encode(data_case, Base64.DEFAULT);
        String encodedString_case = new String(encodeValue_case);
        final_endode_case = encodedString_case;
        Case_url = "Case=" + final_endode_case;
        // The URL is A_url, then "Auth=" with the encoded auth, an ampersand, and "Case=" with the
        // encoded case.
        url = Auth_url + "&" + Case_url;
        url2 = url;
        url2 = url2.trim();
        url2 = url2.replaceAll("\\n", "");
        url2 = url2.replaceAll(" ", "");
        System.out.println("refresh_url="+url2);
        new ListProducts_Async().execute(url2);
    }

    private void ListProducts() {
        // Chooses the request by type: "any" asks for SubcategoryProducts by category name alone,
        // and any other type asks for SearchProducts with type, id, name and page; a null type
        // throws here.
        if(getType.equals("any")){
            JSON_CategoriesProducts();
        }else{
            Json_SearchProducts();
        }
        // Encodes whichever Case_param the branch above has just built.
        byte[] data_case = Case_param.getBytes();
        byte[] encodeValue_case = Base64.encode(data_case, Base64.DEFAULT);
        String encodedString_case = new String(encodeValue_case);
        final_endode_case = encodedString_case;
        Case_url = "Case=" + final_endode_case;
        url = Auth_url + "&" + Case_url;
        url2 = url;
        url2 = url2.trim();
        url2 = url2.replaceAll("\\n", "");
        url2 = url2.replaceAll(" ", "");
        System.out.println("CategoriesProducts---" + url2);
        new ListProducts_Async().execute(url2);
    }


    /**
     * Builds the SearchProducts body, e.g. type "x", id "5", name "Juice" and page 1 give
     * {"SearchProducts" :{"type":"x","id":"5","name":"Juice","page":1}}; if put throws, the
     * exception is swallowed and Case_param keeps its previous value.
     */
    private void Json_SearchProducts() {
        try {
            JSONObject j_id = new JSONObject();
            j_id.put("type", getType);
            j_id.put("id", getCategory_id);
            j_id.put("name", getCategory_name);
            j_id.put("page", page_count);
            String jsn_srch = j_id.toString();
            // The outer wrapper is joined as text, so its key and the space before the colon
            // appear exactly as written.
            Case_param = "{\"SearchProducts\" :" + jsn_srch + "}";
            Case_param = Case_param.trim();
            System.out.println("SearchProducts----" + Case_param);

        }catch (Exception e ) {
        }
    }

    /**
     * Sends only the category name, under the subcategory key, with no page number; a swallowed
     * exception leaves the previous Case_param in place.
     */
    private void JSON_CategoriesProducts(){
        try {
            JSONObject j_id = new JSONObject();
            j_id.put("subcategory", getCategory_name);
            String jsn_srch = j_id.toString();
            Case_param = "{\"SubcategoryProducts\" :" + jsn_srch + "}";
            Case_param = Case_param.trim();
            System.out.println("SubcategoryProducts----" + Case_param);

        }catch (Exception e ) {
        }
    }

    /**
     * Builds and sends the AddtoCart request for the product in selectCatId; the cart check calls
     * it after updating the badge count.
     */
    private void AddtoCart() {
        JSON_AddtoCart();
        byte[] data_case = Case_param.getBytes();
        byte[] encodeValue_case = Base64.encode(data_case, Base64.DEFAULT);
        String encodedString_case = new String(encodeValue_case);
        final_endode_case = encodedString_case;
        Case_url = "Case=" + final_endode_case;
        url = Auth_url + "&" + Case_url;
        url2 = url;
        url2 = url2.trim();
        url2 = url2.replaceAll("\\n", "");
        url2 = url2.replaceAll(" ", "");
        System.out.println("Add2Products---" + url2);
        new Add2Cart_Async().execute(url2);
    }

    /**
     * Uses the session id and customer code read from preferences in onCreate, with counter_total
     * as the quantity.
     */
    private void JSON_AddtoCart(){
        try {
            JSONObject j_id = new JSONObject();
            j_id.put("id", selectCatId);
            j_id.put("sessionid", get_curRegId);
            j_id.put("quantity", counter_total);
            j_id.put("customer_code", get_customer_code);
            j_id.put("category", pdtCategory);
            String jsn_srch = j_id.toString();
            Case_param = "{\"AddtoCart\" :" + jsn_srch + "}";
            Case_param = Case_param.trim();
            System.out.println("AddtoCart----" + Case_param);

        }catch (Exception e ) {
        }
    }

    /**
     * Requests the session's current cart through the CartMenu case; the check task uses the reply
     * to decide how the badge count changes before it adds selectCatId.
     */
    private void Chck_ListProducts() {
        JSON_CheckListProducts();
        byte[] data_case = Case_param.getBytes();
        byte[] encodeValue_case = Base64.encode(data_case, Base64.DEFAULT);
        String encodedString_case = new String(encodeValue_case);
        final_endode_case = encodedString_case;
        Case_url = "Case=" + final_endode_case;
        url = Auth_url + "&" + Case_url;
        url2 = url;
        url2 = url2.trim();
        url2 = url2.replaceAll("\\n", "");
        url2 = url2.replaceAll(" ", "");
        System.out.println("CheckListProducts---" + url2);
        new Checkout_ListProducts_check_Async().execute(url2);
    }

    /**
     * The cart is identified only by the session id stored under cur_regId.
     */
    private void JSON_CheckListProducts() {
        try {
            JSONObject j_id = new JSONObject();
            j_id.put("sessionid", get_curRegId);
            String jsn_srch = j_id.toString();
            Case_param = "{\"CartMenu\" :" + jsn_srch + "}";
            Case_param = Case_param.trim();
            System.out.println("CartMenu----" + Case_param);

        }catch (Exception e ) {
        }
    }

    /**
     * Redraws the cart badge from mCartItemCount.
     */
    public void funcreate(){
        setupBadge();
    }
    // Toolbar cart item with its count badge
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
              // The cart item uses a custom action view, which does not pass its clicks to
              // onOptionsItemSelected by itself, so the listener below forwards them.
              final MenuItem menuItem = menu.findItem(R.id.add_item);

        View actionView = MenuItemCompat.getActionView(menuItem);
        textCartItemCount = (TextView) actionView.findViewById(R.id.cart_badge);
        // The badge first shows the stored item count text from preferences, before this screen
        // changes anything.
        textCartItemCount.setText(get_itemcount);
        System.out.println("ask------->"+textCartItemCount);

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

        int id = item.getItemId();
        if (id == R.id.add_item) {
            // The cart opens when the stored count or this screen's count is nonzero;
            // Integer.parseInt throws if the stored count is not a number.
            if(Integer.parseInt(get_itemcount)==0 && mCartItemCount==0){
                Toast.makeText(getApplicationContext(), "Please add Item", Toast.LENGTH_LONG).show();
            }else{
                Intent i = new Intent(getApplicationContext(), CheckReviewBasket.class);
                // The lists are sent as their toString text, e.g. "[3, 7]".
                i.putExtra("check_val", "12");
                i.putExtra("add2caryArray", add2Card_array.toString());
                i.putExtra("listidArray", listidArray.toString());
                startActivity(i);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Shows the cart item count on the badge
    private void setupBadge() {
        if (textCartItemCount != null) {
            // A zero count is written only while the badge is not GONE; a positive count is capped
            // at 99 for display, e.g. 120 shows 99.
            if (mCartItemCount == 0) {
                System.out.println("Hello cc1");
                if (textCartItemCount.getVisibility() != View.GONE) {
                    textCartItemCount.setText(String.valueOf(mCartItemCount));
                }
            } else {
                System.out.println("Hello cc2");
                textCartItemCount.setText(String.valueOf(Math.min(mCartItemCount, 99)));
                if (textCartItemCount.getVisibility() != View.VISIBLE) {
                    System.out.println("Hello cc3");
                    textCartItemCount.setVisibility(View.VISIBLE);
                    textCartItemCount.setText(String.valueOf(mCartItemCount));
                }
            }
        }else{
            System.out.println("Hello cc");
        }

    }

    /**
     * Wraps digest, username, timestamp and remote_ip as {"auth" :{...}}; it must run before
     * onCreate reads Auth_param.
     */
    void JSON_Auth() {
        try {
            JSONObject j_auth = new JSONObject();
            j_auth.put("digest", digest);
            j_auth.put("username", username);
            j_auth.put("timestamp", timestamp);
            j_auth.put("remote_ip", IPaddress);
            String j_auth_substr = j_auth.toString();
            Auth_param = "{\"auth\" :" + j_auth_substr + "}";
            Auth_param = Auth_param.trim();
            System.out.println("auth_contactFragment-------" + Auth_param);

        } catch (Exception e) {
        }
    }

    // Despite the name, returns the bytes as Base64 rather than hex
    private static String convertToHex(byte[] data)
            throws IOException {

        StringBuffer buf = new StringBuffer();
        // In this overload the second argument is the offset, so Base64.DEFAULT, which is 0, makes
        // encoding start at index 0 over data.length bytes with NO_OPTIONS as the flags; with
        // flags 0 a 20-byte SHA-1 digest becomes 28 characters plus a newline.
        buf.append(
                Base64.encodeToString(
                        data, Base64.DEFAULT, data.length, NO_OPTIONS));
        return buf.toString();
    }

    /**
     * Hashes the ASCII bytes of the given text with SHA-1 and stores the Base64 form in SHAHash
     * and in shaprint; callers read the result only from shaprint.
     */
    public void computeSHAHash(String password)
    {

        MessageDigest mdSha1 = null;
        try
        {
            mdSha1 = MessageDigest.getInstance("SHA-1");
        }
        catch(NoSuchAlgorithmException e1)
        {
            Log.e("myapp", "Error initializing SHA1 message digest");
        }
        try {
            // The ASCII charset turns any character it cannot map into '?', so different non-ASCII
            // characters hash alike.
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
        System.out.println("shaprint="+shaprint);
    }

    /**
     * Walks the network interfaces and returns the first non-loopback address found, which may be
     * IPv4 or IPv6 depending on enumeration order; returns null when nothing matches or any
     * exception is caught.
     */
    public String GetDeviceipMobileData(){
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface networkinterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddress = networkinterface.getInetAddresses(); enumIpAddress.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddress.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String get_ipDataAddress = inetAddress.getHostAddress().toString();
                        System.out.println("get_ipDataAddress------>"+get_ipDataAddress);
                        return get_ipDataAddress;
                    }
                }
            }
            }catch( Exception ex ){
                Log.e("Current IP", ex.toString());
            }

            return null;
        }

    public String GetDeviceipWiFiData()
    {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        String get_ipAddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        System.out.println("get_ipAddress------>"+get_ipAddress);
        return get_ipAddress;
    }

    /**
     * ORs the strike-through flag into the current paint flags, so flags already set, such as
     * antialiasing, are kept.
     */
    private void strikeThroughText(TextView price) {
        price.setPaintFlags(price.getPaintFlags() |
                Paint.STRIKE_THRU_TEXT_FLAG);
    }

    // Restarts the activity so the list is reloaded
    @Override
    public void onRestart()
    {
        super.onRestart();
        // Finishing before relaunching the same intent leaves one instance, whose onCreate builds
        // a new timestamp and digest.
        finish();
        startActivity(getIntent());
    }

    /**
     * Sends the add-to-cart URL behind a non-cancelable progress dialog, then shows the server's
     * message through showCustomDialog.
     */
    @SuppressLint("StaticFieldLeak")
    class Add2Cart_Async extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String data;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(ListDetails.this);
            dialog.setMessage("Loading");
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String url2 = params[0];
            HTTPDataHandler hh = new HTTPDataHandler();
            String data = hh.GetHTTPData(url2);
            // Reads the first element of the Response array; on a JSONException the response
            // fields keep their earlier values, which the dialog then shows.
            try {
                JSONObject reader = new JSONObject(data);
                JSONArray sys = reader.getJSONArray("Response");
                JSONObject jobject = sys.getJSONObject(0);

                response_course_code = jobject.getString("response_code");
                response_course_msg = jobject.getString("response_msg");

                System.out.println("response_course_code--------------"
                        + response_course_code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();

            // Both branches open the same dialog; showCustomDialog picks the icon itself from
            // response_course_code.
            if("1".equals(response_course_code)){
                showCustomDialog();

            }else{
                showCustomDialog();
            }
        }
    }

    // Checks the current cart contents before adding the selected product
    @SuppressLint("StaticFieldLeak")
    class Checkout_ListProducts_check_Async extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String data;
        JSONObject object1;
        /**
         * Holds the product ids now in the cart; it belongs to this task instance, so each check
         * starts empty.
         */
        ArrayList<String> list = new ArrayList<String>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String url2 = params[0];
            HTTPDataHandler hh = new HTTPDataHandler();
            String data = hh.GetHTTPData(url2);

            try {
                JSONObject reader = new JSONObject(data);
                JSONArray sys = reader.getJSONArray("Response");
                JSONObject jobject = sys.getJSONObject(0);

                response_course_code = jobject.getString("response_code");
                response_course_msg = jobject.getString("response_msg");

                System.out.println("response_course_code--------------"
                        + response_course_code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(final String result) {
            // Only code "1" is acted on; any other code leaves the badge and the cart unchanged.
            if(response_course_code.equals("1")){
                try {
                    JSONObject reader = new JSONObject(result);
                    JSONArray jarray = null;

                    jarray = reader.getJSONArray("Results");
                    System.out.println("jarray_CRB.length--->" + jarray.length());
                    // For an empty cart the count goes up by one, AddtoCart is sent, the badge is
                    // redrawn and the new count is saved under Itemcount.
                    if(jarray.length()==0){
                        mCartItemCount = mCartItemCount + 1;
                        if (mCartItemCount != 0) {
                            AddtoCart();
                            funcreate();
                            System.out.println("selectCatId="+selectCatId);
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString(Itemcount, String.valueOf(mCartItemCount));
                            editor.apply();
                            flag_cart = false;
                        }else {
                            Toast.makeText(getApplicationContext(), "Please select quantity greater than 0", Toast.LENGTH_SHORT).show();
                        }
                    }
                    if(jarray.length()!=0){
                        System.out.println("chk--->"+jarray.length());

                        // Every pass sets the count to the number of cart entries, so after the
                        // loop it equals jarray.length(), e.g. 3 entries give 3.
                        for(int i=0;i<jarray.length();i++){
                            object1 = jarray.getJSONObject(i);
                            response_Cid_check = object1.getString("id");
                            mCartItemCount = jarray.length();
                            System.out.println("mCartItemCount2234--->"+mCartItemCount);
                            System.out.println("select_ids--->"+response_Cid_check);
                            System.out.println("select_ids1--->"+selectCatId);
                            list.add (response_Cid_check);
                            System.out.println("select_ids1--->"+list.toString());
                        }

                        // If the product is already in the cart the count stays at the number of
                        // entries, e.g. 3; otherwise it becomes entries plus one, e.g. 4. Both
                        // paths redraw the badge, save the count and then send AddtoCart.
                        if(list.contains(selectCatId)) {

                            System.out.println("Hello A");
                            mCartItemCount = jarray.length();
                            mCartItemCount = mCartItemCount;
                            funcreate();
                            System.out.println("selectCatId="+selectCatId);
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString(Itemcount, String.valueOf(mCartItemCount));
                            editor.apply();
                            flag_cart = false;
                            AddtoCart();
                        }else {
                            System.out.println("Hello BB");
                            mCartItemCount = mCartItemCount + 1;
                            funcreate();
                            System.out.println("selectCatId="+selectCatId);
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString(Itemcount, String.valueOf(mCartItemCount));
                            editor.apply();
                            flag_cart = false;
                            AddtoCart();
                        }

                    }
                }catch (Exception e){
                    // Any exception while reading Results is ignored, so count changes already
                    // made before it remain.
                    e.getMessage();
                }
            }
        }
    }

    /**
     * Shows the message in the shared alert layout; OK starts this activity's own intent again and
     * closes the dialog, leaving the current instance on the back stack.
     */
    public void showAlertDialog_add(final Context context, String title, String message, Boolean status) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_alert_dialog);

        TextView txtMsg = dialog.findViewById(R.id.text_msg);
        txtMsg.setText(message);
        Button btnOK = dialog.findViewById(R.id.dialogButtonOK);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(getIntent());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds an AlertDialog from the shared layout with a check icon for code "1" and an attention
     * icon otherwise, showing response_course_msg.
     */
    private void showCustomDialog() {
        // Inflating against the content view with attachToRoot false applies the layout's root
        // parameters without adding the view to the screen.
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_alert_dialog, viewGroup, false);

        TextView txtMsg = dialogView.findViewById(R.id.text_msg);
        Button btnOK = dialogView.findViewById(R.id.dialogButtonOK);
        ImageView imgRes = dialogView.findViewById(R.id.res_img);

        if ("1".equals(response_course_code)) {
            imgRes.setImageResource(R.drawable.check_green);
        } else {
            imgRes.setImageResource(R.drawable.attention);
        }
        txtMsg.setText(response_course_msg);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relaunching and then finishing gives a fresh instance, so the list and badge
                // reload after an add-to-cart.
                startActivity(getIntent());
                finish();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(ListDetails.this);
        builder.setView(dialogView);
        android.support.v7.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Fetches one page of products behind a progress dialog, turns each Results entry into a
     * KeyList_CategoryProducts and installs a new adapter over cat_ProductList.
     */
    @SuppressLint("StaticFieldLeak")
    class ListProducts_Async extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String data;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(ListDetails.this);
            dialog.setMessage("Loading");
            dialog.setTitle("");
            dialog.show();
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            String url2 = params[0];
            HTTPDataHandler hh = new HTTPDataHandler();
            String data = hh.GetHTTPData(url2);

            // Reads the first element of the Response array; on a JSONException the code and
            // message from the previous request remain and decide onPostExecute's branch.
            try {
                JSONObject reader = new JSONObject(data);
                JSONArray sys = reader.getJSONArray("Response");
                JSONObject jobject = sys.getJSONObject(0);

                response_course_code = jobject.getString("response_code");
                response_course_msg = jobject.getString("response_msg");

                System.out.println("response_course_code--------------"
                        + response_course_code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data;

        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();

            // Code "1" means products follow; any other code hides the list and shows the
            // no-records view.
            if ("1".equals(response_course_code)) {
                try {
                        System.out.println("response_Cid--->hi..");
                        JSONObject reader = new JSONObject(result);
                        JSONArray jarray = reader.getJSONArray("Results");

                        System.out.println("jarray.length--->" + jarray.length());
                        System.out.println("jarray1--->" + jarray);

                        for (int i = 0; i < jarray.length(); i++) {
                            object = jarray.getJSONObject(i);
                            // getString throws when a key is missing; the catch below then ends
                            // parsing, keeping rows already added but setting no new adapter.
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
                            response_CminQty = object.getString("minqty");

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
                            System.out.println("response_CminQty--->" + response_CminQty);

                            // Spaces in the image path are escaped as %20, e.g. "a b.jpg" becomes
                            // "a%20b.jpg"; a malformed URL leaves sourceUrl null, and
                            // String.valueOf then gives the text "null".
                            String path1 = response_image1.replaceAll(" ", "%20");
                            URL sourceUrl = null;
                            try {
                                sourceUrl = new URL(path1);
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            System.out.println("sourceUrl--->" + sourceUrl);

                            // Ids are appended on every load without clearing, so after a refresh
                            // listidArray also holds ids from earlier pages.
                            listidArray.add(response_Cid);
                            System.out.println("listidArray--->" + listidArray.toString());
                            cat_ProductList.add(new KeyList_CategoryProducts(response_Cid, response_pdt_name, response_Cmrp, response_Cselling_price, response_Cdisc, response_CspecialSale_case, response_Cavailable,response_Ccategory, String.valueOf(sourceUrl), false));
                        }
                        // A new adapter over the same list replaces any earlier one, and its
                        // filter snapshot is taken now, so search covers only the rows loaded so
                        // far.
                        adaptor = new List_CategoryProductsCustomAdaptor(ListDetails.this, R.layout.key_data_category_product_list, cat_ProductList);
                        lv.setAdapter(adaptor);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            else{
                lv.setVisibility(View.GONE);
                ll_norecords.setVisibility(View.VISIBLE);
            }
        }
    }
}
