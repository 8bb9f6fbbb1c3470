/*
 * Shows one product loaded from the server and adds it to the cart. Every request is a GET URL
 * made of two parts: an Auth part built once in onCreate from a timestamped SHA-1 digest, and a
 * Base64 Case JSON that names the operation. onCreate loads the product through View_ListProducts.
 * The add button runs Chck_ListProducts, whose result sets the badge count and then calls
 * AddtoCart. The AsyncTask inner classes share the activity's response_* fields: doInBackground
 * writes them and onPostExecute reads them. The cart count is saved under Itemcount, which
 * onCreate reads back for the badge.
 */
package com.garvario.freshnaroma;

import android.annotation.SuppressLint;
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
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import info.hoang8f.android.segmented.SegmentedGroup;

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
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects the extras category_id, category_Catid, category_name and type. Only category_id
 * (ViewProduct, AddtoCart) and category_name (SubcategoryProducts) go into requests; the other two
 * are only logged.
 */
public class Detail_ViewPage extends AppCompatActivity {

    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView.Adapter mAdapter;

    Toolbar mToolbar;

    /**
     * Opened on the myLoginprefType file in onCreate. It supplies the session id, customer code
     * and stored cart count, and it receives the new cart count after a successful add.
     */
    SharedPreferences sharedpreferences;

    TextView textCartItemCount;
    TextView txt_pdt_name;
    TextView txt_pdt_title, txt_item_price, txt_item_selling_price, txt_item_limit, txt_item_desc, txt_discount;
    Button btn_add, btn_done;
    RelativeLayout rl_quantity;
    LinearLayout ll_ViewDetails, ll_noRecords;

    public static final String mypreferenceLogin = "myLoginprefType";
    private static final String Login_status = "Login_status_key";

    /**
     * Key for the customer code that JSON_AddtoCart sends as code. It reads as "0" when absent.
     */
    private static final String customer_code = "customer_code_key";

    ConnectionDetector cd;

    JSONObject jsono;
    /**
     * Reused as the current row by the list-parsing loops in MoreProducts_Async and
     * View_ListProducts_Async.
     */
    JSONObject object;

    int page_count;
    /**
     * counter is set to 1 on each add press. counter_total keeps the last accepted quantity and is
     * what JSON_AddtoCart sends, so it stays 0 until a press passes the minqty check.
     */
    int counter, counter_total;

    EditText edt_quantity;

    /**
     * Product fields parsed from the ViewProduct response. The parse loop overwrites them once per
     * row, so each holds the value from the last element of Results.
     */
    String response_Cid, response_Ccategory, response_Csub_category, response_pdt_name, response_pdt_desc, response_Cselling_price,
            response_Cmrp, response_Cdisc,
            response_Cavailable, response_pdtImage,response_course_code,response_course_msg;

    /**
     * response_Cid_check is the last cart id read by the cart check. selectCatId is the product
     * being added and is tested against the cart ids.
     */
    String response_Cid_check, selectCatId;

    String productimage;

    /**
     * Key for the session id, sent as sessionid in the CartMenu and AddtoCart cases. It reads as
     * an empty string when absent.
     */
    public final static String cur_regId = "cur_regID_key";

    String get_curRegId,get_itemcount,get_customer_code;
    /**
     * Status of the ViewProduct request, kept apart from response_course_code/msg, which the other
     * three tasks share.
     */
    String response_vpdt_msg, response_vpdt_code;
    /**
     * minqty and specialsales_status strings from the ViewProduct row. The add button parses
     * minqty with Integer.parseInt, so it must hold a whole number.
     */
    String response_Cmin_qty, response_CspecialSale_case;

    /**
     * Key under which the cart badge count is stored as a String.
     */
    public final static String Itemcount = "cur_itemcount_key";

    ArrayList<Integer> alImage;
    ArrayList<String> alName;

    ArrayList<String> myList;
    ArrayList<String> myList_image;

    String getCategory_id, getType,getCategory_Catid,getCategory_name;

    ImageView pdtImage;

    /**
     * Badge count set by the cart check and written to preferences after a successful add.
     * setupBadge displays it capped at 99.
     */
    int mCartItemCount = 0;

    SegmentedGroup segmented5,getSegmentedReason;

    String strReason;
    /**
     * Available quantity from the product, rounded and limited to 12 by the add button.
     */
    long avl_qty=0;
    boolean flag_cart=true;

    //For Authentication
    public String url,url2,A_url,Auth_url,Case_url,Auth_param,Case_param,IPaddress;

    /**
     * Sha1_of_password is the Base64 SHA-1 text with newlines removed. digest is that text
     * Base64-encoded a second time and is the value sent in the auth JSON.
     */
    public String Sha1_of_password,digest,final_case,final_endode_case,final_endode_auth;
    private String SHAHash; // Base64 of the SHA-1 digest of the input string.


    /**
     * password is a fixed prefix followed by tstamp, so its hash changes with each second of the
     * timestamp.
     */
    public String password;
    public String shaprint;
    public String tstamp;
    public String username;
    public String timestamp;


    /**
     * Flag value 0 equals Base64.DEFAULT, whose output ends with a newline. That newline is why
     * callers strip "\n" from every encoded string.
     */
    public static int NO_OPTIONS=0;

    /**
     * Each add press appends the category id to both lists, duplicates included. Their toString
     * form, such as "[5, 5]", is passed to CheckReviewBasket.
     */
    ArrayList<String> add2Card_array=new ArrayList<>();
    ArrayList<String> listidArray=new ArrayList<String>();


    /**
     * Builds Auth_url before any request, because View_ListProducts and the add flow append their
     * Case part to it. The product request is sent only when a connection is reported.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.detail_view_page);

        //Toolbar
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.left_arrow);
        // Starts MainActivity on top without finishing this activity.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it1 = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(it1);
            }
        });

        cd = new ConnectionDetector(getApplicationContext());

        sharedpreferences = getSharedPreferences(mypreferenceLogin, Context.MODE_PRIVATE);

        // Defaults: session id "", stored cart count "0", customer code "0". Integer.parseInt
        // later depends on the "0" default for Itemcount.
        get_curRegId = sharedpreferences.getString(cur_regId, "");
        get_itemcount = sharedpreferences.getString(Itemcount, "0");
        get_customer_code = sharedpreferences.getString(customer_code, "0");


        System.out.println("get_curRegId_LD->" + get_curRegId);
        System.out.println("get_itemcount_dv->" + get_itemcount);
        System.out.println("get_customer_code_LD->" + get_customer_code);

        //Authentication
        A_url = new Auth_Url().getAuthUrl();

//******AUTHENTICATION KEYS*********
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // tstamp and timestamp hold the same seconds-resolution local time. The timestamp sent in
        // the auth JSON therefore matches the one mixed into the hashed password.
        tstamp = timeStamp;
        username = "FnA_android_user";
        timestamp = timeStamp;
        password = ("<API_PASSWORD>") + tstamp;
        // computeSHAHash stores its result in shaprint rather than returning it, so shaprint must
        // be read only after this call.
        computeSHAHash(password);
        Sha1_of_password = shaprint.trim();
        // The Base64 text from convertToHex ends with a newline. It is removed here so the newline
        // does not get encoded into the digest.
        Sha1_of_password = Sha1_of_password.replaceAll("\\n", "");
        System.out.println("Sha1_of_password=" +Sha1_of_password);

        //To get Encoded base64 for the string of SHA1
        byte[] encodeValue = Base64.encode(Sha1_of_password.getBytes(), Base64.DEFAULT);
        Log.d("TEST", "encodeValue = " + (new String(encodeValue)));

        // Double encoding: a 20-byte SHA-1 becomes 28 Base64 characters, and those 28 bytes encode
        // to 40 characters, plus a trailing newline that the next line strips.
        digest = new String(encodeValue);
        digest=digest.replaceAll("\\n", "");


        // JSON_Auth reads digest, username and timestamp from fields, so it has to run after they
        // are set just above.
        JSON_Auth();

//******ENCODED AUTHENTICATION KEYS************

        //To get Encoded base64 for the string of Auth
        byte[] encodeValue_auth = Base64.encode(Auth_param.getBytes(), Base64.DEFAULT);
        // This still ends with the newline from Base64.DEFAULT. It is removed later, when each
        // request URL is cleaned of "\n" and spaces.
        final_endode_auth = new String(encodeValue_auth);

        Auth_url="Auth="+final_endode_auth;
        // Auth_url is A_url followed by "Auth=" and the encoded auth JSON. Each request appends
        // "&Case=..." to it.
        Auth_url=A_url+Auth_url;

        System.out.println("digest=" +digest);
        System.out.println("username=" +username);
        System.out.println("timestamp=" +timestamp);
        System.out.println("param="+Auth_param);
        System.out.println("final_endode_auth="+final_endode_auth);

        System.out.println("Auth_url="+Auth_url);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        rl_quantity = (RelativeLayout) findViewById(R.id.rl_done);
        ll_noRecords = (LinearLayout) findViewById(R.id.ll_noRecords);
        ll_ViewDetails = (LinearLayout) findViewById(R.id.ll_viewDetails);

        txt_pdt_title = (TextView) findViewById(R.id.item_name);
        txt_item_price = (TextView) findViewById(R.id.txt_item_price);
        txt_item_selling_price = (TextView) findViewById(R.id.txt_item_selling_price);
        txt_item_desc = (TextView) findViewById(R.id.txt_abt_item);
        txt_discount = (TextView) findViewById(R.id.txt_item_discount);

        edt_quantity = (EditText) findViewById(R.id.edt_quantity);

        btn_add = (Button) findViewById(R.id.btn_add);
        btn_done = (Button) findViewById(R.id.btn_done);

        pdtImage = (ImageView) findViewById(R.id.imgProduct);

        // getExtras() supplies the category fields that identify the product. category_id drives
        // both the ViewProduct request and the add-to-cart id.
        Bundle extras = getIntent().getExtras();
        getCategory_id = extras.getString("category_id");
        getCategory_Catid = extras.getString("category_Catid");
        getCategory_name = extras.getString("category_name");
        getType = extras.getString("type");


        System.out.println("getCategory_id_dvp--->" + getCategory_id);
        System.out.println("getCategory_Catid--->" + getCategory_Catid);
        System.out.println("getCategory_name_dvp--->" + getCategory_name);
        System.out.println("getType_dvp--->" + getType);

        // When offline, the dialog's OK closes the activity and no request is sent.
        if (!cd.isConnectingToInternet()) {

            showAlertDialog_networkError(Detail_ViewPage.this, "Connection Offline",
                    "A Network error occurred while communicating with the server.Please check your internet connection!", false);
        } else {

            View_ListProducts();
        }

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // response_Cavailable stays null until View_ListProducts_Async parses a row, so
                // presses made before the product loads do nothing.
                if (response_Cavailable == null) {
                    return;
                }
                int cvalue=Integer.parseInt("0");
                counter=cvalue+1;
                // Available quantity, capped at 12
                String mins="12";
                // Math.round returns a long. Example: available "15.6" rounds to 16, which is over
                // 12, so avl_qty is 12. Available "7.4" gives 7.
                if ((Math.round(Double.parseDouble(response_Cavailable)))>(Integer.parseInt(mins))){
                    avl_qty=Integer.parseInt(mins);
                    System.out.println("avl_qty="+avl_qty);
                }
                else{
                    avl_qty=Math.round(Double.parseDouble(response_Cavailable));
                    System.out.println("avl_qty="+avl_qty);
                }



                if (response_CspecialSale_case.equals("0")){

                    // Accepts quantity 1 only when minqty parses to 1 or more. With minqty "0" the
                    // toast is shown and counter_total keeps its previous value.
                    if (counter<=Integer.parseInt(response_Cmin_qty)){
                        counter_total=counter;
                        System.out.println("counter_total--->"+counter_total);
                    }
                    else{
                        Toast.makeText(Detail_ViewPage.this, "You cannot add any more quantities for this product!", Toast.LENGTH_SHORT).show();
                    }

                }
                else {

                    if (counter<=Integer.parseInt(response_Cmin_qty)){
                        counter_total=counter;
                        System.out.println("counter_total--->"+counter_total);
                    }
                    else{
                        Toast.makeText(Detail_ViewPage.this, "You cannot add any more quantities for this product!", Toast.LENGTH_SHORT).show();
                    }
                }

                // selectCatId must be set before the cart check starts, because its onPostExecute
                // tests whether this id is already in the cart.
                selectCatId=getCategory_id;
                Chck_ListProducts();

                // These appends run right after the check task is started, before its result is
                // known. They therefore happen on every press, even one that is later rejected.
                add2Card_array.add(getCategory_id);
                listidArray.add(getCategory_id);


            }
        });
    }


    /**
     * Sends the CartMenu request. Its task then decides the badge count and chains to AddtoCart,
     * so one press makes two server calls.
     */
    private void Chck_ListProducts(){

        JSON_CheckListProducts();

        // Base64.DEFAULT output ends with a newline, so both the Auth and Case parts carry
        // newlines. These, and any spaces, are removed to form url2.
        byte[] encodeValue = Base64.encode(Case_param.getBytes(), Base64.DEFAULT);
        final_endode_case = new String(encodeValue);

        Case_url="Case="+final_endode_case;
        url=Auth_url+"&"+Case_url;
        url2=url.trim();
        url2=url2.replaceAll("\\n", "");
        url2=url2.replaceAll(" ", "");
        System.out.println("CheckListProducts---"+url2);

        Checkout_ListProducts_check_Async obj_CheckListProducts = new Checkout_ListProducts_check_Async();
        obj_CheckListProducts.execute(url2);
    }


    /**
     * Case shape: {"CartMenu" :{"sessionid":"..."}}. If an exception is thrown, Case_param keeps
     * whatever the previous request left in it.
     */
    private void JSON_CheckListProducts(){

        try {
            JSONObject caseObject = new JSONObject();

            caseObject.put("sessionid", get_curRegId);


            Case_param = "{\"CartMenu\" :"+caseObject.toString()+"}";
            Case_param = Case_param.trim();

            System.out.println("CartMenu----" + Case_param);
        }
        catch (Exception e){
        }
    }

    /**
     * Shows the keyboard only if the view actually takes focus. SHOW_IMPLICIT marks it as a show
     * the user did not explicitly request.
     */
    public void showSoftKeyboard(View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view,InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Same URL assembly as the other requests, with a SubcategoryProducts case keyed by the
     * category name.
     */
    private void MoreListPdts(){

        JSON_MorePdts();

        byte[] encodeValue = Base64.encode(Case_param.getBytes(), Base64.DEFAULT);
        final_endode_case = new String(encodeValue);

        Case_url="Case="+final_endode_case;
        url=Auth_url+"&"+Case_url;
        url2=url.trim();
        url2=url2.replaceAll("\\n", "");
        url2=url2.replaceAll(" ", "");
        System.out.println("MoreProducts_Async---"+url2);

        Detail_ViewPage.MoreProducts_Async obj_MoreListPdts = new Detail_ViewPage.MoreProducts_Async();
        obj_MoreListPdts.execute(url2);
    }


    /**
     * Case shape: {"SubcategoryProducts" :{"subcategory":"..."}}. It uses the category_name extra.
     */
    private void JSON_MorePdts(){

        try {
            JSONObject caseObject = new JSONObject();

            caseObject.put("subcategory", getCategory_name);

            Case_param = "{\"SubcategoryProducts\" :"+caseObject.toString()+"}";
            Case_param = Case_param.trim();

            System.out.println("SubcategoryProducts----" + Case_param);
        }
        catch (Exception e){
        }
    }

    // Async Task to load more products of the same subcategory
    @SuppressLint("StaticFieldLeak")
    class MoreProducts_Async extends AsyncTask<String, String, String> {

        String data;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Passes the full URL to HTTPDataHandler. The status code and message are read from the
         * first element of the Response array. A JSONException leaves both fields as they were.
         */
        @Override
        protected String doInBackground(String... args) {

            String jsonStr = args[0];
            String response = new HTTPDataHandler().GetHTTPData(jsonStr);

            try {
                JSONObject obj = new JSONObject(response);
                // Getting JSON Array node
                JSONArray jObj = obj.getJSONArray("Response");
                JSONObject c1 = jObj.getJSONObject(0);
                // Storing each json item in variable
                response_course_code = c1.getString("response_code");
                response_course_msg= c1.getString("response_msg");

                System.out.println("response_course_code--------------" + response_course_code);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return response;
        }

        @Override
        protected void onPostExecute(String result) {

            // Code "1" means success. Any other code shows response_msg as a toast and fills
            // nothing.
            if (response_course_code.equals("1")) {
                try {

                    JSONArray jarray;

                    System.out.println("response_Cid--->" + "hi..");


                    jarray = new JSONObject(result).getJSONArray("Results");

                    System.out.println("mpjarray.length--->" + jarray.length());
                    System.out.println("jarray1--->" + jarray);

                    // Each row builds a one-element name list, a one-element image list and a
                    // fresh adapter set on the RecyclerView, so the adapter left after the loop
                    // holds the last row.
                    for (int i = 0; i < jarray.length(); i++) {
                        object = jarray.getJSONObject(i);

                        response_Cid = object.getString("id");
                        response_Ccategory = object.getString("category");
                        response_Csub_category = object.getString("sub_category");
                        response_pdt_name = object.getString("pdt_name");
                        response_Cselling_price = object.getString("selling_price");
                        response_Cmrp = object.getString("mrp");

                        productimage = object.getString("productimage");


                        System.out.println("response_Cid--->" + response_Cid);
                        System.out.println("response_Ccategory--->" + response_Ccategory);
                        System.out.println("response_Csub_category--->" + response_Csub_category);
                        System.out.println("response_pdt_name--->" + response_pdt_name);
                        System.out.println("response_Cselling_price--->" + response_Cselling_price);
                        System.out.println("response_Cmrp--->" + response_Cmrp);
                        System.out.println("response_image1--->" + productimage);

                        // Spaces become %20 before new URL(). A MalformedURLException lands in the
                        // outer catch, which stops the loop at that row.
                        productimage = productimage.replaceAll(" ", "%20");
                        URL sourceUrl = new URL(productimage);

                        System.out.println("sourceUrl--->" + sourceUrl);


                        myList = new ArrayList<String>(Arrays.asList(response_pdt_name));

                        myList_image = new ArrayList<String>(Arrays.asList(productimage));

                        System.out.println("myList" + myList.toString());
                        System.out.println("myList_image" + myList_image.toString());


                        mAdapter = new HLVAdapter(Detail_ViewPage.this, myList, myList_image);
                        mRecyclerView.setAdapter(mAdapter);

                    }


                } catch (Exception e) {
                    e.getMessage();
                }

            }
            else {

                Toast.makeText(getApplicationContext(), response_course_msg, Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Binds product names and image URLs by position. getItemCount uses myList, so myList_image
     * must be at least as long for every position to load an image.
     */
    private class HLVAdapter extends RecyclerView.Adapter<HLVAdapter.ViewHolder> {


        Context context;
        ArrayList<String> myList;
        ArrayList<String> myList_image;

        public HLVAdapter(Context context, ArrayList<String> myList, ArrayList<String> myList_image) {

            this.context = context;
            this.myList = myList;
            this.myList_image = myList_image;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            View view = inflater.inflate(R.layout.grid_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            holder.tvProductName.setText(myList.get(position));
            // Picasso loads the image asynchronously into the thumbnail. With and load take the
            // application context and the URL at the same index as the name.
            Picasso.with(Detail_ViewPage.this.getApplicationContext()).load(myList_image.get(position)).into(holder.imgThumbnail);


            // The listener is replaced on each bind. The position it receives is the holder's
            // getPosition() at click time, which shadows the bind-time position parameter.
            holder.setClickListener(new ItemClickListener() {
                @Override
                public void onClick(View view, int position, boolean isLongClick) {
                    if (isLongClick) {
                        Toast.makeText(context, "#" + position + " - " + myList.get(position) + " (Long click)", Toast.LENGTH_SHORT).show();

                        Intent it= new Intent(context, MainActivity.class);
                        context.startActivity(it);
                    } else {

                        Toast.makeText(context, "#" + position + " - " + myList.get(position), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }


        @Override
        public int getItemCount() {
            return myList.size();
        }


        /**
         * Forwards plain and long clicks to the ItemClickListener set in onBindViewHolder. A click
         * can only arrive after binding, so clickListener is set by then.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            public TextView tvProductName;
            public ImageView imgThumbnail;

            private ItemClickListener clickListener;

            public ViewHolder(View itemView) {
                super(itemView);

                imgThumbnail = (ImageView) itemView.findViewById(R.id.img_thumbnail);
                tvProductName = (TextView) itemView.findViewById(R.id.tv_species);

                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);

            }

            public void setClickListener(ItemClickListener itemClickListener) {
                this.clickListener = itemClickListener;
            }

            @Override
            public void onClick(View view) {
                clickListener.onClick(view, getPosition(), false);
            }

            @Override
            public boolean onLongClick(View view) {
                clickListener.onClick(view, getPosition(), true);
                // Returning true consumes the long press, so the plain click callback does not
                // also fire.
                return true;
            }
        }
    }

    /**
     * Sends AddtoCart behind a modal progress dialog. On code "1" it refreshes the badge, saves
     * the count and shows the success dialog; otherwise it shows the failure dialog. The OK button
     * of either dialog relaunches this activity.
     */
    @SuppressLint("StaticFieldLeak")
    class Add2Cart_Async extends AsyncTask<String, String, String> {

        String data;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog befor sending http request
            dialog = new ProgressDialog(Detail_ViewPage.this);
            dialog.setMessage("Loading.,please wait");
            dialog.setIndeterminate(false);
            // Not cancelable, so back cannot dismiss it while the request is running.
            // onPostExecute always dismisses it.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... args) {

            String jsonStr = args[0];
            // Both fields are cleared first so a failed parse leaves code null. "1".equals(null)
            // is false, which routes to the failure dialog instead of reusing an earlier success.
            response_course_code = null;
            response_course_msg = null;
            String response = new HTTPDataHandler().GetHTTPData(jsonStr);

            try {
                JSONObject obj = new JSONObject(response);
                // Getting JSON Array node
                JSONArray jObj = obj.getJSONArray("Response");
                JSONObject c1 = jObj.getJSONObject(0);
                // Storing each json item in variable
                response_course_code = c1.getString("response_code");
                response_course_msg= c1.getString("response_msg");

                System.out.println("response_course_code--------------" + response_course_code);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return response;
        }

        @Override
        protected void onPostExecute(String result) {

            // Dismiss the progress dialog after sharing
            dialog.dismiss();

            // Comparing from the literal side avoids a NullPointerException when parsing failed
            // and the code is null.
            if ("1".equals(response_course_code)) {
                funcreate();
                System.out.println("selectCatId="+selectCatId);
                System.out.println("mCartItemCount="+mCartItemCount);

                // Saves the new count as a String under Itemcount. apply() writes to disk
                // asynchronously.
                SharedPreferences.Editor editor = sharedpreferences.edit();

                editor.putString(Itemcount, String.valueOf(mCartItemCount));

                editor.apply();

                showAlertDialog_add(Detail_ViewPage.this, "Success!!", response_course_msg,
                        false);
            }
            else{

                showAlertDialog_failure(Detail_ViewPage.this, "Warning!!", response_course_msg,
                        false);

            }
        }

    }

    /**
     * Loads the product named by category_id behind a modal progress dialog. It fills the title,
     * prices, discount, description and image, and sets the stock and min-quantity fields the add
     * button needs.
     */
    @SuppressLint("StaticFieldLeak")
    class View_ListProducts_Async extends AsyncTask<String, String, String> {

        String data;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog befor sending http request
            dialog = new ProgressDialog(Detail_ViewPage.this);
            dialog.setMessage("Loading.,please wait");
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
            dialog.show();

        }

        @Override
        protected String doInBackground(String... args) {


            String jsonStr = args[0];
            String response = new HTTPDataHandler().GetHTTPData(jsonStr);

            try {
                JSONObject obj = new JSONObject(response);
                // Getting JSON Array node
                JSONArray jObj = obj.getJSONArray("Response");
                JSONObject c1 = jObj.getJSONObject(0);
                // Storing each json item in variable
                response_vpdt_code = c1.getString("response_code");
                response_vpdt_msg = c1.getString("response_msg");

                System.out.println("response_course_code--------------" + response_vpdt_code);
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure replaces the message with a network error text.
                // response_vpdt_code keeps its earlier value (null on the first load), so the
                // toast path is taken.
                response_vpdt_msg = "A Network error occurred while communicating with the server.";
            }


            return response;
        }

        @Override
        protected void onPostExecute(String result) {


            // Dismiss the progress dialog after sharing
            dialog.dismiss();

            if ("1".equals(response_vpdt_code)) {
                try {

                    JSONArray jarray;

                    System.out.println("response_Cid--->" + "hi..");

                    jarray = new JSONObject(result).getJSONArray("Results");

                    System.out.println("jarray.length--->" + jarray.length());
                    System.out.println("jarray1--->" + jarray);



                    // Every row overwrites the same fields, so the values shown and used by the
                    // add button come from the last element of Results.
                    for (int i = 0; i < jarray.length(); i++) {
                        object = jarray.getJSONObject(i);

                        response_Cid = object.getString("id");
                        response_Ccategory = object.getString("category");
                        response_Csub_category = object.getString("sub_category");
                        response_pdt_name = object.getString("pdt_name");
                        response_pdt_desc = object.getString("pdt_description");
                        response_Cselling_price = object.getString("selling_price");
                        response_Cmrp = object.getString("mrp");
                        response_Cdisc = object.getString("disc");
                        response_Cavailable = object.getString("available");
                        response_pdtImage = object.getString("productimage");
                        response_CspecialSale_case = object.getString("specialsales_status");
                        response_Cmin_qty = object.getString("minqty");


                        System.out.println("response_Cid--->" + response_Cid);
                        System.out.println("response_Ccategory--->" + response_Ccategory);
                        System.out.println("response_Csub_category--->" + response_Csub_category);
                        System.out.println("response_pdt_name--->" + response_pdt_name);
                        System.out.println("response_pdt_desc--->" + response_pdt_desc);
                        System.out.println("response_Cselling_price--->" + response_Cselling_price);
                        System.out.println("response_Cmrp--->" + response_Cmrp);
                        System.out.println("response_Cdisc--->" + response_Cdisc);
                        System.out.println("response_Cavailable--->" + response_Cavailable);
                        System.out.println("response_pdtImage--->" + response_pdtImage);
                        System.out.println("response_CspecialSale_case--->" + response_CspecialSale_case);
                        System.out.println("response_Cmin_qty--->" + response_Cmin_qty);

                    }


                    // With an empty Results on the first load, response_pdtImage is still null.
                    // replaceAll then throws, and the outer catch leaves the views unfilled.
                    response_pdtImage = response_pdtImage.replaceAll(" ", "%20");
                    URL sourceUrl = null;
                    try {
                        sourceUrl = new URL(response_pdtImage);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }

                    System.out.println("sourceUrl--->" + sourceUrl);

                    if (response_pdtImage != null) {
                        Picasso.with(Detail_ViewPage.this.getApplicationContext()).load(String.valueOf(sourceUrl)).
                                into(pdtImage);
                    } else {
                        pdtImage.setImageResource(R.drawable.juice);
                    }


                    txt_pdt_title.setText(response_pdt_name);
                    // MRP, selling price and saving are shown with a rupee sign prefix. The MRP
                    // line is struck through just below.
                    txt_item_price.setText("MRP :₹" + response_Cmrp);
                    txt_item_selling_price.setText("Price :₹" + response_Cselling_price);
                    txt_discount.setText("You Save :₹" + response_Cdisc);
                    txt_item_desc.setText(response_pdt_desc);

                    strikeThroughText(txt_item_price);



                } catch (Exception e) {
                    e.getMessage();
                }

            } else {
                Toast.makeText(getApplicationContext(), response_vpdt_msg, Toast.LENGTH_LONG).show();


            }
        }
    }
    /**
     * Sends the AddtoCart case with the quantity held in counter_total. Its task reports the
     * result in a dialog.
     */
    private void AddtoCart(){

        JSON_AddtoCart();

        byte[] encodeValue = Base64.encode(Case_param.getBytes(), Base64.DEFAULT);
        final_endode_case = new String(encodeValue);

        Case_url="Case="+final_endode_case;
        url=Auth_url+"&"+Case_url;
        url2=url.trim();
        url2=url2.replaceAll("\\n", "");
        url2=url2.replaceAll(" ", "");
        System.out.println("Add2Products---"+url2);

        Detail_ViewPage.Add2Cart_Async obj_Add2Cart = new Detail_ViewPage.Add2Cart_Async();
        obj_Add2Cart.execute(url2);
    }

    /**
     * Case shape: {"AddtoCart" :{"id","sessionid","quantity","code"}}. quantity is the int
     * counter_total, and code is the stored customer code.
     */
    private void JSON_AddtoCart(){

        try {
            JSONObject caseObject = new JSONObject();

            caseObject.put("id", getCategory_id);
            caseObject.put("sessionid", get_curRegId);
            caseObject.put("quantity", counter_total);
            caseObject.put("code", get_customer_code);

            Case_param = "{\"AddtoCart\" :"+caseObject.toString()+"}";
            Case_param = Case_param.trim();

            System.out.println("AddtoCart----" + Case_param);
        }
        catch (Exception e){
        }
    }

    /**
     * First request of the screen, started from onCreate only when a connection is reported.
     */
    private void View_ListProducts(){

        JSON_ViewListProductCase();

        byte[] encodeValue = Base64.encode(Case_param.getBytes(), Base64.DEFAULT);
        final_endode_case = new String(encodeValue);

        Case_url="Case="+final_endode_case;
        url=Auth_url+"&"+Case_url;
        url2=url.trim();
        url2=url2.replaceAll("\\n", "");
        url2=url2.replaceAll(" ", "");
        System.out.println("ViewProducts_list---"+url2);

        Detail_ViewPage.View_ListProducts_Async obj_LogFrgPwd = new Detail_ViewPage.View_ListProducts_Async();
        obj_LogFrgPwd.execute(url2);
    }

    /**
     * Case shape: {"ViewProduct" :{"id":"..."}}. It uses the category_id extra.
     */
    private void  JSON_ViewListProductCase(){

        try {
            JSONObject caseObject = new JSONObject();

            caseObject.put("id", getCategory_id);

            Case_param = "{\"ViewProduct\" :"+caseObject.toString()+"}";
            Case_param = Case_param.trim();

            System.out.println("ViewProduct----" + Case_param);
        }
        catch (Exception e){
        }
    }

    /**
     * Reads the current cart for the session, sets mCartItemCount from it, then calls AddtoCart.
     * If the cart request fails, the details layout is swapped for the no-records layout.
     */
    @SuppressLint("StaticFieldLeak")
    class Checkout_ListProducts_check_Async extends AsyncTask<String, String, String> {

        String data;
        ProgressDialog dialog;
        JSONObject object1;

        /**
         * Belongs to the task instance. Each press creates a new task, so the list starts empty
         * for every check.
         */
        ArrayList<String> list = new ArrayList<String>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {

            String jsonStr = args[0];
            // Cleared before the request so a parse failure leaves it null and fails the "1" test
            // below.
            response_course_code = null;
            String response = new HTTPDataHandler().GetHTTPData(jsonStr);

            try {
                JSONObject obj = new JSONObject(response);
                // Getting JSON Array node
                JSONArray jObj = obj.getJSONArray("Response");
                JSONObject c1 = jObj.getJSONObject(0);
                // Storing each json item in variable
                response_course_code = c1.getString("response_code");
                response_course_msg= c1.getString("response_msg");

                System.out.println("response_course_code--------------" + response_course_code);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return response;
        }

        @Override
        protected void onPostExecute(String result) {

            if ("1".equals(response_course_code)) {
                try {

                    JSONArray jarray_CRB;

                    jarray_CRB = new JSONObject(result).getJSONArray("Results");

                    System.out.println("jarray_CRB.length--->" + jarray_CRB.length());

                    // Empty cart: this product becomes the first item
                    if (jarray_CRB.length()==0){
                        // Example: with an empty cart and a count of 0, the count becomes 1 and
                        // AddtoCart is sent.
                        mCartItemCount=mCartItemCount+1;
                        if (mCartItemCount!=0) {
                            flag_cart=false;
                            AddtoCart();
                        }
                        else{
                            Toast.makeText(getApplicationContext(), "Please select quantity greater than 0", Toast.LENGTH_SHORT).show();
                        }
                    }

                    if (jarray_CRB.length() != 0) {

                        for (int i = 0; i < jarray_CRB.length(); i++) {
                            object1 = jarray_CRB.getJSONObject(i);

                            response_Cid_check = object1.getString("id");
                            // The count is taken from the number of rows in the cart, replacing
                            // any value computed earlier.
                            mCartItemCount = jarray_CRB.length();
                            System.out.println("select_ids--->" + response_Cid_check);
                            System.out.println("select_ids1--->" + selectCatId);

                            list.add(response_Cid_check);
                            System.out.println("select_ids1--->" + list.toString());

                        }

                        // Product already in the cart keeps the count, otherwise it grows by one
                        if (list.contains(selectCatId)) {

                            System.out.println("Hello A");
                            mCartItemCount = jarray_CRB.length();

                            mCartItemCount=mCartItemCount;
                            flag_cart=false;
                            AddtoCart();

                        } else {
                            System.out.println("Hello BB");
                            mCartItemCount = mCartItemCount + 1;
                            flag_cart=false;
                            AddtoCart();
                        }


                    }

                } catch (Exception e) {
                    e.getMessage();
                }

            }
            else {
                // Any code other than "1", including null after a parse failure, hides the product
                // details and shows the no-records layout.
                ll_noRecords.setVisibility(View.VISIBLE);
                ll_ViewDetails.setVisibility(View.GONE);

            }
        }

    }

    /**
     * Sets the badge from the count stored in preferences when onCreate ran. Clicks on the custom
     * action view are forwarded to onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        final MenuItem menuItem = menu.findItem(R.id.add_item);

        View actionView = MenuItemCompat.getActionView(menuItem);
        textCartItemCount = (TextView) actionView.findViewById(R.id.cart_badge);
        System.out.println("as...."+textCartItemCount);

        textCartItemCount.setText(get_itemcount);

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

        //noinspection SimplifiableIfStatement
        if (id == R.id.add_item) {
            System.out.println("rrr--"+mCartItemCount);

            // Opens the basket unless both the stored count and the in-memory count are 0.
            // Example: stored "0" and count 0 gives the toast; stored "3" opens the basket.
            if (Integer.parseInt(get_itemcount)==0 && mCartItemCount==0) {
                Toast.makeText(getApplicationContext(), "Please add Item", Toast.LENGTH_LONG).show();
            }
            else {

                Intent si = new Intent(getApplicationContext(), CheckReviewBasket.class);
                // Sends check_val "12" and both id lists as their toString text, e.g. "[5, 8]".
                si.putExtra("check_val","12");


                si.putExtra("add2caryArray",add2Card_array.toString());
                si.putExtra("listidArray",listidArray.toString());
                startActivity(si);

            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void funcreate() {
        setupBadge();
    }

    /**
     * Does nothing before the menu is inflated, while textCartItemCount is null. A count of 0
     * hides the badge; otherwise it shows min(count, 99), so 120 displays as "99".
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
     * Builds {"auth" :{digest, username, timestamp, remote_ip}} from fields. Those fields must be
     * set before the call, and the result is left in Auth_param.
     */
    void JSON_Auth(){

        try {
            JSONObject authObject = new JSONObject();

            authObject.put("digest", this.digest);
            authObject.put("username", this.username);
            authObject.put("timestamp", this.timestamp);
            authObject.put("remote_ip", this.IPaddress);


            Auth_param = "{\"auth\" :"+authObject.toString()+"}";
            Auth_param = Auth_param.trim();

            System.out.println("auth_contactFragment-------" + Auth_param);
        }
        catch (Exception e){
        }
    }


    // Despite its name, this returns the bytes encoded as Base64
    private static String convertToHex(byte[] data) throws java.io.IOException
    {

        // initializing StringBuffer class
        // to hold converted values
        StringBuffer sb = new StringBuffer();

        // NO_OPTIONS (0) is Base64.DEFAULT, so a 20-byte digest becomes 28 characters plus a
        // trailing newline.
        sb.append(Base64.encodeToString(data, 0, data.length, NO_OPTIONS));
        return sb.toString();
    }
    /**
     * Hashes the ASCII bytes of the input with SHA-1 and Base64-encodes the 20-byte digest through
     * convertToHex. The result goes into SHAHash and shaprint, not into a return value.
     */
    public void computeSHAHash(String password)
    {
        MessageDigest mdSha1 = null;
        try
        {
            mdSha1 = MessageDigest.getInstance("SHA-1");
        }
        catch (NoSuchAlgorithmException e1)
        {
            Log.e("myapp", "Error initializing SHA1 message digest");
        }
        try {
            mdSha1.update(password.getBytes("ASCII"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] data = mdSha1.digest();
        try {
            this.SHAHash=convertToHex(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.shaprint=this.SHAHash;
        System.out.println("shaprint="+shaprint);
    }

    /**
     * Returns the first non-loopback address found across all interfaces, in enumeration order,
     * and it may be IPv4 or IPv6. Returns null when none is found or enumeration throws.
     */
    public String GetDeviceipMobileData(){
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        System.out.println("get_ipDataAddress------>"+ inetAddress.getHostAddress().toString());

                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("Current IP", ex.toString());
        }
        return null;

    }

    public String GetDeviceipWiFiData(){
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        String get_ipAddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        System.out.println("get_ipAddress------>"+ get_ipAddress);

        return get_ipAddress;
    }

    /**
     * ORs in the strike-through flag, so the other paint flags on the view are kept.
     */
    private void strikeThroughText(TextView price)
    {

        // STRIKE THROUGH TEXT HERE
        price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

    }
    /**
     * Shows the given title and message. OK finishes the activity, so the user leaves the screen
     * instead of seeing it empty.
     */
    public void showAlertDialog_networkError(Context context, String title, String message,
                                             Boolean status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Detail_ViewPage.this);
        // Setting Dialog Title
        builder.setTitle(title);

        // Setting Dialog Message
        builder.setMessage(message);

        // Setting OK Button
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Detail_ViewPage.this.finish();
            }
        });

        // Showing Alert Message
        builder.show();
    }

    /**
     * Not cancelable, so OK is the only way out. OK starts a new instance with the same intent and
     * extras, which reloads the product, without finishing this one.
     */
    public void showAlertDialog_add(Context context, String title, String message,
                                    Boolean status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Detail_ViewPage.this);
        // Setting Dialog Title
        builder.setTitle(title);

        // Setting Dialog Message
        builder.setMessage(message);

        builder.setCancelable(false);
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(getIntent());
                dialog.dismiss();

            }
        });

        // Showing Alert Message
        builder.show();
    }



    /**
     * Same relaunch as the success dialog. The message is the server's response_msg, which is null
     * when the response could not be parsed.
     */
    public void showAlertDialog_failure(Context context, String title, String message,
                                        Boolean status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Detail_ViewPage.this);
        // Setting Dialog Title
        builder.setTitle(title);

        // Setting Dialog Message
        builder.setMessage(message);

        builder.setCancelable(false);
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(getIntent());
                dialog.dismiss();
            }
        });

        // Showing Alert Message
        builder.show();
    }
}
