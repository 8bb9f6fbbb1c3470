/*
 * Shows a list of discounted products fetched from a remote service and lets the user open a
 * product's detail screen. onCreate first builds an authentication query part from a SHA-1 digest
 * of a timestamped password. If a connection is available, it then appends a Base64-encoded
 * request case and runs ListProducts_Async on that URL. The task's result fills cat_ProductList,
 * which OfferList_CategoryProductsCustomAdaptor renders into the list view. All requests share the
 * activity fields Case_param, url2 and response_course_code, so each builder sets Case_param right
 * before its URL is assembled, and Auth_url must already exist, as onCreate ensures before any
 * request.
 */
package com.garvario.freshnaroma;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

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

public class TopSavers extends Activity{

    /**
     * Used once in onCreate to choose between loading products and showing the offline dialog.
     */
    ConnectionDetector cd;
    int[] images = {R.drawable.bann_2, R.drawable.images, R.mipmap.ban_offer,
            R.mipmap.ban_offer2};
    int[] images1 = {R.mipmap.ban_offer, R.mipmap.ban_offer2};
    TextView textCartItemCount;
    ViewFlipper flipper1,flipper2;
    /**
     * Count shown on the cart badge. setupBadge hides the badge at zero and caps the text at 99,
     * and the cart menu item will not open the basket while it is zero.
     */
    int mCartItemCount = 0;
    ArrayList<String> add2Card_array = new ArrayList<>();
    /**
     * Ids of every product parsed by ListProducts_Async, in arrival order. refreshContent clears
     * only cat_ProductList, so ids from earlier loads stay here and are passed to the basket
     * screen as one string.
     */
    ArrayList<String> listidArray = new ArrayList<>();
    /**
     * Quantity sent as "quantity" in the AddtoCart request.
     */
    int counter;
    public static final String mypreferenceLogin = "myLoginprefType";
    SharedPreferences sharedpreferences;
    private static final String Login_status = "Login_status_key";
    /**
     * Preference key for the registration id that is sent as the cart session id.
     */
    public static final String cur_regId = "cur_regID_key";
    public String get_user_id, get_curRegId;
    Toolbar mToolbar;

    public String url,url2;
    public String response_code, response_msg, response_course_code, response_course_msg;
    public String response_Cid, response_Ccategory, response_Csub_category, response_pdt_name,response_Cselling_price,response_Cmrp,response_Cdisc,response_code_crGPS, response_msg_crGPS;
    public String rcode, rmsg,getCategory_id,selectCatId,getCategory_name;

    /**
     * Backing list for the adapter: ListProducts_Async appends to it, and getView reads rows from
     * it by position.
     */
    List<KeyList_OffersProducts> cat_ProductList = new ArrayList<KeyList_OffersProducts>();
    ListView lv;

    JSONObject object;

    private String SHAHash;
    public String Auth_param, final_endode_auth, Auth_url, A_url;
    public String Case_param, final_endode_case, Case_url,stImageBase_code,Case_param_category;
    public String shaprint,digest, username,timestamp,Sha1_of_password,password,tstamp;
    /**
     * Flag value 0 for android.util.Base64, the same as Base64.DEFAULT, so the encoded output ends
     * with a newline that callers strip.
     */
    public static int NO_OPTIONS = 0;
    public String IPaddress, strImg_name, Image_url,strLatitude,strLongitude,device_token;
    OfferList_CategoryProductsCustomAdaptor adaptor;

    /**
     * Page counter, set to 1 in onCreate and raised by one in refreshContent.
     */
    int page_count;
    JSONObject jsono;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.top_savers);

        // Opened first because get_curRegId is read from it below.
        sharedpreferences = getSharedPreferences(mypreferenceLogin, Context.MODE_PRIVATE);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("Top Savers");

        mToolbar.setNavigationIcon(R.drawable.left_arrow);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cd = new ConnectionDetector(getApplicationContext());

        get_curRegId = sharedpreferences.getString(cur_regId, "");
        System.out.println("get_curRegId_LD->" + get_curRegId);

        A_url = new Auth_Url().getAuthUrl();
        // The timestamp is taken once and used both inside the hashed password and as the plain
        // timestamp field, so both come from the same instant.
        tstamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        username = "FnA_android_user";
        timestamp = tstamp;
        // The password is a fixed prefix followed by the timestamp, which has one-second
        // resolution, so the digest differs from one second to the next.
        password = "<API_PASSWORD>" + tstamp;
        // computeSHAHash leaves its result in shaprint rather than returning it, so
        // Sha1_of_password is read from that field on the next line.
        computeSHAHash(password);
        Sha1_of_password = shaprint;
        // The Base64 text of the SHA-1 hash ends with a newline from the DEFAULT flag. Trimming
        // and removing newlines leaves 28 characters for the 20-byte hash.
        Sha1_of_password = Sha1_of_password.trim();
        Sha1_of_password = Sha1_of_password.replaceAll("\\n", "");
        System.out.println("Sha1_of_password=" + Sha1_of_password);

        // The 28-character hash text is Base64-encoded a second time. 28 bytes give 40 characters
        // ending in "==", again followed by a newline that the lines below remove.
        byte[] encodeValue = Base64.encode(Sha1_of_password.getBytes(),
                Base64.DEFAULT);
        Log.d("TEST", "encodeValue = " + new String(encodeValue));
        digest = new String(encodeValue);
        digest = digest.replaceAll("\\n", "");
        // JSON_Auth reads digest, username, timestamp and IPaddress from fields, so they must be
        // set before this call. It writes Auth_param, which is encoded next.
        JSON_Auth();
        byte[] auth_json = Base64.encode(Auth_param.getBytes(),
                Base64.DEFAULT);
        final_endode_auth = new String(auth_json);
        // final_endode_auth can still hold newlines from DEFAULT encoding. They are removed only
        // later, when each request URL is stripped of newlines and spaces.
        Auth_url = "Auth=" + final_endode_auth;
        // Auth_url is the base address plus the auth part; every request appends "&Case=..." to
        // it.
        Auth_url = A_url + Auth_url;
        System.out.println("digest=" + digest);
        System.out.println("username=" + username);
        System.out.println("timestamp=" + timestamp);
        System.out.println("param=" + Auth_param);
        System.out.println("final_endode_auth=" + final_endode_auth);
        System.out.println("Auth_url=" + Auth_url);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // Set portrait orientation
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        lv = (ListView) findViewById(R.id.list_offer_details);

        // The page counter starts at 1 for the first load.
        page_count = 1;

        // Check if Internet present
        if (!cd.isConnectingToInternet()) {

            // Internet Connection is not present
            showAlertDialog_networkError(TopSavers.this, "Connection Offline",
                    "A Network error occurred while communicating with the server." +
                            "Please check your internet connection!", false);

        } else {

            // Reached only with a connection. Without one, the dialog is shown, no request is made
            // and the list gets no adapter.
            ListProducts();
        }

        // The idle branch calls adaptor.getCount(), and adaptor is assigned only after
        // ListProducts_Async has parsed a successful response.
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            int last_item;
            boolean mIsScrollingUp;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        int position = lv.getLastVisiblePosition();

                        int headerViewsCount = lv.getHeaderViewsCount();
                        int footerViewsCount = lv.getFooterViewsCount();
                        // get count of data loaded ..
                        int totalItemCount = adaptor.getCount();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }

        });


    }

    /**
     * Drops the rows already loaded, moves to the next page and fetches again. The new adapter set
     * by ListProducts_Async then replaces the old one.
     */
    private void refreshContent() {

        cat_ProductList.clear();
        page_count = page_count + 1;
        ListRefreshDetails();
        System.out.println("refresh-------");
    }

    /**
     * Builds the same TopSavers request URL as ListProducts and starts ListProducts_Async on it;
     * only the log label differs.
     */
    private void ListRefreshDetails() {

        Json_SearchOfferProducts();
        byte[] case_json_mobnu = Base64.encode(Case_param.getBytes(),
                Base64.DEFAULT);
        final_endode_case = new String(case_json_mobnu);
        Case_url = "Case=" + final_endode_case;
        // Example: Auth_url "<base>Auth=X" and Case_url "Case=Y" give "<base>Auth=X&Case=Y". The
        // next lines then strip newlines left by Base64 and any spaces.
        url = Auth_url + "&" + Case_url;
        url2 = url.trim();
        url2 = url2.replaceAll("\\n", "");
        url2 = url2.replaceAll(" ", "");
        System.out.println("refresh_url=" + url2);
        new ListProducts_Async().execute(url2);
    }

    /**
     * Initial load: sets Case_param, encodes it and hands the full URL to ListProducts_Async.
     * Case_param is rebuilt here because AddtoCart overwrites the same field.
     */
    private void ListProducts() {

        Json_SearchOfferProducts();
        byte[] case_json_mobnu = Base64.encode(Case_param.getBytes(),
                Base64.DEFAULT);
        final_endode_case = new String(case_json_mobnu);
        Case_url = "Case=" + final_endode_case;
        url = Auth_url + "&" + Case_url;
        url2 = url.trim();
        url2 = url2.replaceAll("\\n", "");
        url2 = url2.replaceAll(" ", "");
        System.out.println("CategoriesProducts---" + url2);
        new ListProducts_Async().execute(url2);
    }

    // Top Savers

    private void Json_SearchOfferProducts() {

        try {
            JSONObject json = new JSONObject();
            // The case body is an empty JSON object, giving the text {"TopSavers" :{}}.
            Case_param = "{\"TopSavers\" :" + json.toString() + "}";
            Case_param = Case_param.trim();

            System.out.println("TopSavers----" + Case_param);
        } catch (Exception e) {

        }
    }

    /**
     * Sends the current selectCatId, session id and counter as an AddtoCart case through the same
     * Auth_url, overwriting Case_param and url2. OffersAdd2Cart_Async shows the reply.
     */
    private void AddtoCart() {

        JSON_AddtoCart();
        byte[] case_json_mobnu = Base64.encode(Case_param.getBytes(),
                Base64.DEFAULT);
        final_endode_case = new String(case_json_mobnu);
        Case_url = "Case=" + final_endode_case;
        url = Auth_url + "&" + Case_url;
        url2 = url.trim();
        url2 = url2.replaceAll("\\n", "");
        url2 = url2.replaceAll(" ", "");
        System.out.println("CategoriesProducts---" + url2);
        new OffersAdd2Cart_Async().execute(url2);
    }

    private void JSON_AddtoCart() {
        try {
            JSONObject json = new JSONObject();
            // selectCatId and counter are read from the fields at this moment, so they must be set
            // before AddtoCart is called.
            json.put("id", selectCatId);
            json.put("sessionid", get_curRegId);
            json.put("quantity", counter);

            Case_param = "{\"AddtoCart\" :" + json.toString() + "}";
            Case_param = Case_param.trim();

            System.out.println("AddtoCart----" + Case_param);
        } catch (Exception e) {
        }
    }


    //Async
    @SuppressLint("StaticFieldLeak")
    class ListProducts_Async extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String data;

        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Runs off the main thread. It fetches the URL, then reads response_code and response_msg
         * from the first element of the "Response" array into activity fields that onPostExecute
         * and OffersAdd2Cart_Async also use. If parsing fails, the message becomes a network error
         * text and the code keeps whatever value it had.
         */
        @Override
        protected String doInBackground(String... params) {
            String url_select = params[0];
            HTTPDataHandler hh = new HTTPDataHandler();
            data = hh.GetHTTPData(url_select);

            try {
                JSONObject json_obj = new JSONObject(data);
                JSONArray jarray_res = json_obj.getJSONArray("Response");
                JSONObject child = jarray_res.getJSONObject(0);

                response_course_code = child.getString("response_code");
                response_course_msg = child.getString("response_msg");
                System.out.println("response_course_code--------------" + response_course_code);

            } catch (JSONException e) {
                e.printStackTrace();
                response_course_msg = "A Network error occurred while communicating with the server.";
            }

            // The raw text is returned so onPostExecute can parse the "Results" array on the main
            // thread.
            return data;
        }


        /**
         * Runs on the main thread, where the list view may be touched.
         */
        protected void onPostExecute(String data_p) {

            // Putting the constant first keeps a null code from throwing. Any code other than "1",
            // including none, shows the message instead of rows.
            if ("1".equals(response_course_code)) {
                try {

                    System.out.println("response_Cid--->hi..");

                    JSONObject j_o = new JSONObject(data_p);

                    JSONArray jarray = j_o.getJSONArray("Results");
                    System.out.println("jarray.length--->" + jarray.length());
                    System.out.println("jarray1--->" + jarray);

                    // Each result adds one row to cat_ProductList and its id to listidArray. A
                    // missing key in any item throws, which ends the loop and skips setting the
                    // adapter, so rows added before it stay in the list but are not shown until a
                    // later successful load.
                    for (int i = 0; i < jarray.length(); i++) {
                        object = jarray.getJSONObject(i);

                        response_Cid = object.getString("id");
                        response_Ccategory = object.getString("category");
                        response_Csub_category = object.getString("sub_category");
                        response_pdt_name = object.getString("pdt_name");
                        response_Cselling_price = object.getString("selling_price");
                        response_Cmrp = object.getString("mrp");
                        response_Cdisc = object.getString("disc");
                        String response_image1 = object.getString("productimage");

                        System.out.println("response_Cid--->" + response_Cid);
                        System.out.println("response_Ccategory--->" + response_Ccategory);
                        System.out.println("response_Csub_category--->" + response_Csub_category);
                        System.out.println("response_pdt_name--->" + response_pdt_name);
                        System.out.println("response_Cselling_price--->" + response_Cselling_price);
                        System.out.println("response_Cmrp--->" + response_Cmrp);
                        System.out.println("response_Cdisc--->" + response_Cdisc);
                        System.out.println("response_image1--->" + response_image1);

                        // Spaces in the image address are escaped, e.g. "a b.jpg" becomes
                        // "a%20b.jpg"; only spaces are handled.
                        String Image_url = response_image1.replaceAll(" ", "%20");

                        // If the address is malformed, sourceUrl stays null, and String.valueOf
                        // below stores the text "null" as the image address.
                        URL sourceUrl = null;
                        try {
                            sourceUrl = new URL(Image_url);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }

                        System.out.println("sourceUrl--->" + sourceUrl);

                        listidArray.add(response_Cid);

                        System.out.println("listidArray--->" + listidArray.toString());

                        cat_ProductList.add(new KeyList_OffersProducts(
                                response_Cid, response_pdt_name, response_Cmrp, response_Cselling_price,
                                response_Cdisc, String.valueOf(sourceUrl), false));
                    }

                    // A new adapter is created over the same cat_ProductList on every successful
                    // load, and setting it resets the list view.
                    adaptor = new OfferList_CategoryProductsCustomAdaptor(TopSavers.this, R.layout.key_data_offers_product_list, cat_ProductList);
                    lv.setAdapter(adaptor);
                } catch (Exception e) {

                    String error = e.getMessage();

                }

            } else {
                Toast.makeText(getApplicationContext(), response_course_msg, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Public entry point that refreshes the cart badge from mCartItemCount.
     */
    public void funcreate() {

        setupBadge();

    }

    /**
     * Handles the cart menu item. With an empty cart a toast is shown; otherwise the basket screen
     * receives both lists as their toString text, e.g. "[12, 15]". The item is reported as handled
     * in both cases, and other items go to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.add_item:
                if (mCartItemCount == 0) {
                    Toast.makeText(getApplicationContext(),"Please add Item",Toast.LENGTH_LONG).show();
                } else  {
                    Intent in = new Intent(getApplicationContext(), CheckReviewBasket.class);
                    in.putExtra("add2caryArray", add2Card_array.toString());
                    in.putExtra("listidArray", listidArray.toString());
                    startActivity(in);
                }return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Does nothing until textCartItemCount is assigned. A count of 0 hides the badge; a positive
     * count shows at most 99, e.g. 120 is shown as "99".
     */
    private void setupBadge() {

        if (textCartItemCount != null) {
            if (mCartItemCount == 0) {
                if (textCartItemCount.getVisibility() != View.GONE) {
                    textCartItemCount.setVisibility(View.GONE);
                }
            } else {
                textCartItemCount.setText(String.valueOf(Math.min(mCartItemCount, 99)));
                if (textCartItemCount.getVisibility() != View.VISIBLE) {
                    textCartItemCount.setVisibility(View.VISIBLE);
                    textCartItemCount.setText(String.valueOf(Math.min(mCartItemCount, 99)));
                }

            }
        }
    }

    /**
     * Sends an AddtoCart URL and shows the server's message. It writes the same
     * response_course_code and response_course_msg fields as ListProducts_Async, so the value read
     * in onPostExecute is whatever the last writer left.
     */
    @SuppressLint("StaticFieldLeak")
    class OffersAdd2Cart_Async extends AsyncTask<String, String, String> {

        ProgressDialog dialog;
        String data;

        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            String url_select = params[0];
            HTTPDataHandler hh = new HTTPDataHandler();
            data = hh.GetHTTPData(url_select);

            try {
                JSONObject json_obj = new JSONObject(data);
                JSONArray jarray_res = json_obj.getJSONArray("Response");
                JSONObject child = jarray_res.getJSONObject(0);

                response_course_code = child.getString("response_code");
                response_course_msg = child.getString("response_msg");
                System.out.println("response_course_code--------------" + response_course_code);

            } catch (JSONException e) {
                // On a parse failure, the code and message keep their previous values.
                e.printStackTrace();
            }

            return data;
        }


        protected void onPostExecute(String data_p) {

            // Both branches show the server's message. The check on "1" needs response_course_code
            // to have been set by this or an earlier request.
            if (response_course_code.equals("1")) {

                Toast.makeText(getApplicationContext(), response_course_msg, Toast.LENGTH_LONG).show();
            } else {

                Toast.makeText(getApplicationContext(), response_course_msg, Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Array adapter that inflates one row layout per product and fills it with the id, name,
     * struck-through MRP, selling price and savings text. It loads the image with Picasso and
     * opens the detail screen on tap.
     */
    public class OfferList_CategoryProductsCustomAdaptor extends
            ArrayAdapter<KeyList_OffersProducts> {
        Context context;
        int textViewResourceId;

        List<KeyList_OffersProducts> data = null;
        List<KeyList_OffersProducts> my_lList = new ArrayList<KeyList_OffersProducts>();
        CheckBox imgselall;


        /**
         * The list passed in is the activity's cat_ProductList, so getView reading cat_ProductList
         * by position stays in step with the adapter's count.
         */
        OfferList_CategoryProductsCustomAdaptor(Context context, int textViewResourceId,
                                                List<KeyList_OffersProducts> my_lList) {
            super(context, textViewResourceId, my_lList);

            this.textViewResourceId = textViewResourceId;
            this.context = context;

            this.my_lList = my_lList;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            final ViewHolder holder;
            // A new row has its views looked up once and stored in a ViewHolder tag. A recycled
            // row reuses that holder, so every shown field is set again below for the new
            // position.
            if (row == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(textViewResourceId, parent, false);

                holder = new ViewHolder();

                holder.txt_id = (TextView) row.findViewById(R.id.txtId);
                holder.txt_pdtName = (TextView) row.findViewById(R.id.txtPdtName);
                holder.txt_pdtMRP = (TextView) row.findViewById(R.id.txtPdtMRP);
                holder.txt_pdtSellPrice = (TextView) row.findViewById(R.id.txtPdtSellPrice);
                holder.txt_pdtDisc = (TextView) row.findViewById(R.id.txtPdtDiscount);
                holder.img_cat = (ImageView) row.findViewById(R.id.pl_image);

                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();

            }

            // Declared final so the click listener below captures this row's product.
            final KeyList_OffersProducts product = cat_ProductList.get(position);

            System.out.println("Position=" + position);
            holder.txt_id.setText(product.getId());
            holder.txt_pdtName.setText(product.getPdt_name());
            holder.txt_pdtMRP.setText(product.getMrp());
            holder.txt_pdtSellPrice.setText(product.getSelling_price());
            holder.txt_pdtDisc.setText("You Save \u20B9" + product.getDiscount());

            // Applied on every bind; because the flag is OR-ed in, repeating it on a recycled row
            // changes nothing.
            strikeThroughText(holder.txt_pdtMRP);
            System.out.println(
                    "id=" + product.getId());
            System.out.println(
                    "getCategory=" + product.getPdt_name());
            System.out.println(
                    "rowItem.getDelete_status=" + product.getMrp());
            System.out.println(
                    "rowItem.getSelling_price=" + product.getSelling_price());
            System.out.println(
                    "rowItem.getDiscount=" + product.getDiscount());
            System.out.println(
                    "rowItem.getPdt_image=" + product.getPdt_image());

            // Picasso loads the product image address into the row's image view off the main
            // thread.
            if (holder.img_cat != null) {

                Picasso.with(getApplicationContext())
                        .load(product.getPdt_image())
                        .into(holder.img_cat);

            } else {
                holder.img_cat.setImageResource(R.drawable.juice);
            }


            // A new click listener is set on each bind, replacing the one from the row's previous
            // product. It passes the product id as "category_id" to the detail screen.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent categoryIntent = new Intent(getApplicationContext(), Detail_ViewPage.class);
                    categoryIntent.putExtra("category_id", product.getId());
                    System.out.println("list_cat_id=" + product.getId());
                    startActivity(categoryIntent);

                }
            });
            return row;

        }

        private class ViewHolder {
            TextView txt_id, txt_pdtName, txt_pdtMRP,txt_verify,
                    txt_pdtSellPrice, txt_pdtDisc,txt_inc,txt_cnt,txt_dec,
                    topics,teacher,priority,subdate,Rate_Val, Rate_count;
            ImageView img_cat,Image_Verified;
            CheckBox FavIcon;
            Button btn_done,btn_add;
            LinearLayout ll_ctr;

        }
    }

    /**
     * Wraps digest, username, timestamp and remote_ip in an "auth" object, e.g. {"auth"
     * :{"digest":...}}, and stores it in Auth_param for onCreate to encode.
     */
    void JSON_Auth() {
        try {

            JSONObject logincredential = new JSONObject();

            logincredential.put("digest", digest);
            logincredential.put("username", username);
            logincredential.put("timestamp", timestamp);
            logincredential.put("remote_ip", IPaddress);

            Auth_param = "{\"auth\" :" + logincredential.toString() + "}";
            Auth_param = Auth_param.trim();
            System.out.println("auth_contactFragment-------" + Auth_param);

        } catch (Exception e) {

        }
    }

    // --------------------------- SHA-1 digest as Base64 --------------------------------------
    private static String convertToHex(byte[] data) throws java.io.IOException {
        // Returns the Base64 text of the bytes, not hex digits. With NO_OPTIONS a 20-byte digest
        // gives 28 characters plus a trailing newline.
        StringBuffer sb = new StringBuffer();
        String hex = null;
        hex = Base64.encodeToString(data, 0, data.length, NO_OPTIONS);
        sb.append(hex);
        return sb.toString();
    }

    /**
     * Hashes the ASCII bytes of the password with SHA-1 and stores the Base64 text in both SHAHash
     * and shaprint; onCreate reads shaprint afterwards.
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
        // A new digest instance is made on every call, so no earlier input is mixed into this
        // hash.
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
     * Walks every network interface and returns the first address that is not loopback, which may
     * be IPv4 or IPv6 depending on enumeration order. Returns null when none is found or the
     * lookup throws.
     */
    public String GetDeviceipMobileData() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();

                    if (!inetAddress.isLoopbackAddress()) {
                        System.out.println("get_ipDataAddress------>"
                                + inetAddress.getHostAddress().toString());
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
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        System.out.println("get_ipAddress------>" + ip);
        return ip;

    }

    /**
     * Shows a dialog with the given title and message and a single Ok button that only dismisses
     * it. The dialog is always built on this activity, whatever context is passed.
     */
    public void showAlertDialog_networkError(Context context, String title, String message,
                                             Boolean status) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(TopSavers.this);
        // Setting Dialog Title
        alertDialog.setTitle(title);
        // Setting Dialog Message
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }

    private void strikeThroughText(TextView price) {

        // OR-ing keeps the view's existing paint flags and adds strike-through, so a second call
        // has no further effect.
        price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

}
