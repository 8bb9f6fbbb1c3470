/*
 * Shows the signed-in customer's past orders as a scrollable list and lets them open, track, rate
 * or repeat an order. onCreate builds a signed auth segment: it hashes a fixed prefix plus the
 * current time, encodes that in Base64, and wraps it with the username and timestamp into Base64
 * JSON appended to the base URL. View_MyOrders then adds a Base64 "Case" segment naming the
 * customer and starts ViewMyOrders_Async. Its background step fetches the reply and stores the
 * status code in an activity field. onPostExecute reads that field on the UI thread and either
 * fills view_OrdersList and the adapter or shows the empty-state panel. The activity's fields hold
 * every intermediate value, so the calls have to run in this order.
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
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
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
 * Screen behind the "My Orders" toolbar; the fields below act as scratch space shared by onCreate,
 * the request builders and the background task.
 */
public class My_Orders_Activity_New extends AppCompatActivity {

    Toolbar mToolbar;

    /**
     * Request URL with the auth and case segments joined; url2 is the same string with newlines
     * and spaces removed, and it is the one actually sent.
     */
    public String url;
    public String url2;
    /**
     * response_course_code, two lines down, is written by doInBackground and read by
     * onPostExecute; it is the only thing that decides between the list and the empty state.
     */
    public String response_code;
    public String response_msg;
    public String response_course_code;
    public String response_course_msg;
    String get_itemcount;

    int counter;
    String resonse_DS,order_img,img_rating;
    public String response_Cid, response_Csub_category, response_Cselling_price, response_Cmrp, response_Ccategory;
    String response_Cproducts, response_Cbill_no, response_Cvendor_code, response_Ccustomer_code, response_Ccustomer_name, response_delivery_status, response_Cunit, response_Ccreated_date, response_Cfeedback_date, response_Crating, response_Cmobile, response_Ccus_name, response_Camount;
    String response_qty;
    public String response_pdt_name, response_delivery_charge;
    String response_subtotal, response_net_amt, response_prescription, response_document, response_used_redeem_point, response_Cvendor_coderesponse_Ccomments;
    String itemsLength;

    /**
     * Name of the preference file shared with the login flow; the keys below index the login flag,
     * customer code and cart item count inside it.
     */
    public final static String mypreferenceLogin = "myLoginprefType";
    private final static String Login_status = "Login_status_key";
    private final static String customer_code = "customer_code_key";
    /**
     * Item count key; every exit path from this screen writes "0" to it before going back to
     * MainActivity.
     */
    public final static String Itemcount = "cur_itemcount_key";
    SharedPreferences sharedpreferences;
    private final static String cus_bill_no = "cus_bill_no_key";
    String get_loginstatus, get_customer_code;
    String Sel_OrderNo,Sel_Vendor_code;

    Button btnShopping;
    ListView lst_chkout;
    LinearLayout l_noResult, l_viewResult;

    /**
     * object holds the order currently being parsed in the onPostExecute loop and is overwritten
     * on each pass.
     */
    JSONObject jsono, object;
    String mesal_items, billingDate, billingTime;
    String[] meal_aa1, meal_aa2;


    public static int[] prgmImages = {R.drawable.carrot, R.drawable.biscuits, R.drawable.juice};
    String[] categoryList = {"Fruits & Vegetables", "Bakes & Cakes", "Beverages"};
    String[] prgmNameList = {"Carrot", "Biscuits", "Juice"};
    String[] prgmNameList1 = {"Biscuits", "Biscuits", "Carrot"};
    String[] prgmNameList2 = {"₹20", "₹ 10", "₹ 25"};
    /**
     * Backing list for the adapter; onPostExecute appends one row per order and getView indexes it
     * by list position.
     */
    List<KeyList_ViewOrders_New> view_OrdersList = new ArrayList<KeyList_ViewOrders_New>();
    ArrayList<String> Seekers = new ArrayList<String>();

    ViewMy_OrdersCustomAdaptor adaptor;
    /**
     * Month abbreviations indexed by month number minus one, used to turn "MM" from the server
     * date into text.
     */
    public static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    public String getType, getCategory_name, getCategory_id, selectCatId;
    public String final_Case, Case_param, Case_param_category, Case_url, final_endode_case;

    /**
     * Order total parsed from the server's totalamount string; it is rendered with Double's
     * default formatting, so "250" displays as 250.0.
     */
    Double grandTotal;


    //Token......
    public String Auth_param, Auth_url, final_endode_auth, A_url, Image_url, strImg_name, stImageBase_code;
    /**
     * Base64 text of the last SHA-1 computed; computeSHAHash copies it into shaprint, which
     * onCreate reads right after the call.
     */
    private String SHAHash;
    public String shaprint;
    public String Sha1_of_password, digest, username, timestamp, password, tstamp, IPaddress;
    /**
     * Flag value handed to Base64.encodeToString; 0 is Android's DEFAULT mode, which wraps lines
     * and adds a trailing newline.
     */
    public static int NO_OPTIONS = 0;
    public String rmsg, rcode;
    public String response_code_crGPS, response_msg_crGPS, strLatitude, strLongitude, device_token, get_user_id, get_curRegId;

    ConnectionDetector cd;


    /**
     * Order matters here: the digest must exist before JSON_Auth reads it, and Auth_url must exist
     * before View_MyOrders appends the case segment.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_orders_activity);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("My Orders");
        mToolbar.setNavigationIcon(R.drawable.left_arrow_white);
        mToolbar.setTitleTextAppearance(this, R.style.maven_pro_reg);

        // The listener reads sharedpreferences, which is assigned a few lines further down; that
        // works because clicks can only arrive after onCreate has returned.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent backtohome = new Intent(My_Orders_Activity_New.this,
                        MainActivity.class);
                SharedPreferences.Editor editor3 = sharedpreferences.edit();
                editor3.putString(Itemcount, String.valueOf(0));
                editor3.apply();
                startActivity(backtohome);
            }
        });

        // Missing keys fall back to "0" for login state and customer code, so a signed-out user
        // requests orders for customer code "0".
        sharedpreferences = getSharedPreferences(mypreferenceLogin, Context.MODE_PRIVATE);
        get_loginstatus = sharedpreferences.getString(Login_status, "0");
        get_customer_code = sharedpreferences.getString(customer_code, "0");
        get_itemcount = sharedpreferences.getString(Itemcount, " ");

        System.out.println("get_loginstatus" + get_loginstatus);
        System.out.println("get_customer_code" + get_customer_code);
        System.out.println("get_itemcount->" + get_itemcount);

        cd = new ConnectionDetector(getApplicationContext());
        // Base auth URL
        A_url = new Auth_Url().getAuthUrl();

        //Generate Timestamp
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Local time as yyyy-MM-dd HH:mm:ss; the same string is both hashed into the password and
        // sent as the timestamp.
        tstamp = sdf.format(new Date());

        username = "FnA_android_user";
        timestamp = tstamp;
        // The hashed input is a fixed prefix followed by the send time, so the digest changes with
        // every request second.
        password = "YOUR_API_PASSWORD_PREFIX" + tstamp;
        computeSHAHash(password);
        // shaprint is the Base64 form of the 20-byte SHA-1, which is 28 characters plus the
        // newline that DEFAULT mode adds; trim and the regex remove that newline.
        Sha1_of_password = shaprint.trim();
        Sha1_of_password = Sha1_of_password.replaceAll("\\n", "");
        System.out.println("Sha1_of_password=" + Sha1_of_password);

        // The 28-character Base64 text is encoded a second time, giving 40 characters plus a
        // newline; that result is the digest placed in the auth JSON.
        byte[] encodeValue = Base64.encode(Sha1_of_password.getBytes(), Base64.DEFAULT);
        Log.d("TEST", "encodeValue = " + new String(encodeValue));
        digest = new String(encodeValue);
        digest = digest.replaceAll("\\n", "");

        // JSON_Auth reads the digest, username, timestamp and IPaddress fields and writes
        // Auth_param, so it cannot run earlier in this method.
        JSON_Auth();//build Auth param

        // Auth_param is encoded with DEFAULT flags and left with its newlines; View_MyOrders
        // strips them only after the case segment has been added.
        byte[] encode_auth = Base64.encode(Auth_param.getBytes(), Base64.DEFAULT);
        final_endode_auth = new String(encode_auth);
        Auth_url = "Auth=" + final_endode_auth;
        Auth_url = A_url + Auth_url;

        System.out.println("digest=" + digest);
        System.out.println("username=" + username);
        System.out.println("timestamp=" + timestamp);
        System.out.println("param=" + Auth_param);
        System.out.println("final_endode_auth=" + final_endode_auth);
        System.out.println("Auth_url=" + Auth_url);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//Prevent from Auto Rotation
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//Hide Keyboard when Activity Called

        l_noResult = (LinearLayout) findViewById(R.id.ll_noresult);
        l_viewResult = (LinearLayout) findViewById(R.id.ll_viewresult);
        btnShopping = (Button) findViewById(R.id.btn_startShop);
        lst_chkout = (ListView) findViewById(R.id.list_checkout);

        // Re-checks connectivity on each press; offline shows the error dialog instead of
        // returning to MainActivity.
        btnShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // get Internet status
                Boolean isInternetPresent = cd.isConnectingToInternet();

                // check for Internet status
                if (!isInternetPresent) {
                    // Internet Connection is not present
                    showAlertDialog_networkError(getApplicationContext(), "Connection Offline", "A Network error occurred while communicating with the server.Please check your internet connection!", false);
                } else {
                    Intent prod = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(prod);
                }
            }
        });

        // get Internet status
        Boolean isInternetPresent = cd.isConnectingToInternet();

        // check for Internet status
        if (!isInternetPresent) {
            // Internet Connection is not present
            showAlertDialog_networkError(getApplicationContext(), "Connection Offline", "A Network error occurred while communicating with the server.Please check your internet connection!", false);
        } else {
            // Only reached when online; offline, the orders request is never made and the layout
            // keeps its initial visibility with just the dialog shown.
            View_MyOrders();
        }
    }

    /**
     * Appends "&Case=" plus the Base64 customer_orders JSON to Auth_url and starts the fetch;
     * calling it again would append duplicate rows, because view_OrdersList is never cleared.
     */
    private void View_MyOrders(){

        JSON_ViewOrders();//build customer_orders param

        byte[] encode_case = Base64.encode(Case_param.getBytes(), Base64.DEFAULT);
        final_endode_case = new String(encode_case);
        Case_url = "Case=" + final_endode_case;
        url = Auth_url + "&" + Case_url;
        url2 = url.trim();
        // Both Base64 segments were made with DEFAULT flags, which insert newlines; removing them
        // and any spaces keeps the URL on one line.
        url2 = url2.replaceAll("\\n", "");
        url2 = url2.replaceAll(" ", "");
        System.out.println("MyOrders_url---" + url2);
        ViewMyOrders_Async caller = new ViewMyOrders_Async();
        caller.execute(url2);
    }



    /**
     * Runs the HTTP fetch off the UI thread and builds the list on it; as an inner class it writes
     * straight into the activity's fields.
     */
    @SuppressLint("StaticFieldLeak")
    class ViewMyOrders_Async extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String data;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(My_Orders_Activity_New.this);
            //set progressbar message
            dialog.setMessage("Loading");
            //set progressbar title
            dialog.setTitle("");
            // The dialog is made non-cancelable just after showing, so it stays up until
            // onPostExecute dismisses it.
            dialog.show();
            //set to false if you don't want user to stop the progressbar
            dialog.setCancelable(false);

        }

        /**
         * Parses only Response[0] for the status; on a JSON error the status field keeps its
         * earlier value, which is null on the first run, so onPostExecute takes the empty-state
         * branch.
         */
        @Override
        protected String doInBackground(String... strings) {
            String urlLocations = strings[0];
            String data = new HTTPDataHandler().GetHTTPData(urlLocations);
            try {
                JSONObject mainjsono = new JSONObject(data);
                JSONArray jarray = mainjsono.getJSONArray("Response");
                JSONObject jsono = jarray.getJSONObject(0);
                response_course_code = jsono.getString("response_code");
                response_course_msg = jsono.getString("response_msg");
                System.out.println("response_course_code--------------" + response_course_code);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The raw text is returned instead of the parsed object, and onPostExecute parses it
            // again to reach the Data array.
            return data;
        }

        @Override
        protected void onPostExecute(String response) {

            dialog.dismiss();
            // The constant is on the left so a null status simply compares false.
            if ("1".equals(response_course_code)) {
                try {
                    System.out.println("response_Cid--->hi..");

                    // Every getString below throws if a key is missing; that exception lands in
                    // the outer catch, which stops parsing and leaves the adapter unset.
                    JSONObject j1 = new JSONObject(response);
                    JSONArray jarray1 = j1.getJSONArray("Data");
                    System.out.println("jarray.length--->" + jarray1.length());
                    System.out.println("jarray1--->" + jarray1);

                    for (int i = 0; i < jarray1.length(); i++) {
                         object = jarray1.getJSONObject(i);
                        response_Cid = object.getString("id");
                        response_Cproducts = object.getString("products");
                        response_Cbill_no = object.getString("orderno");
                        response_Cvendor_code =object.getString("vendor_code");
                        response_Ccustomer_code = object.getString("customer_code");
                        response_Ccustomer_name = object.getString("customer_name");
                        response_Cmobile = object.getString("mobile");
                        response_pdt_name = object.getString("product_name");
                        response_qty = object.getString("qty");
                        response_Camount = object.getString("price");
                        response_subtotal = object.getString("subtotal");
                        response_net_amt = object.getString("totalamount");
                        response_prescription = object.getString("prescription");
                        response_document = object.getString("document");
                        response_delivery_status = object.getString("delivery_status");
                        response_Ccreated_date = object.getString("created_date");
                        response_Crating = object.getString("rating");

                        System.out.println("response_Cid--->" + response_Cid);
                        System.out.println("response_Cproducts--->" + response_Cproducts);
                        System.out.println("response_Cbill_no--->" + response_Cbill_no);
                        System.out.println("response_Ccus_name--->" + response_Ccus_name);
                        System.out.println("response_Cmobile--->" + response_Cmobile);
                        System.out.println("response_pdt_name--->" + response_pdt_name);
                        System.out.println("response_qty--->" + response_qty);
                        System.out.println("response_Camount--->" + response_Camount);
                        System.out.println("response_Cvendor_code--->" + response_Cvendor_code);
                        System.out.println("response_net_amt--->" + response_net_amt);
                        System.out.println("response_Ccustomer_name--->" + response_Ccustomer_name);
                        System.out.println("response_delivery_status--->" + response_delivery_status);
                        System.out.println("response_Ccustomer_code--->" + response_Ccustomer_code);
                        System.out.println("response_Ccreated_date--->" + response_Ccreated_date);
                        System.out.println("response_Crating--->" + response_Crating);
                        System.out.println("response_Cvendor_code--->" + response_Cvendor_code);
                        System.out.println("response_subtotal--->" + response_subtotal);

                        System.out.println("response_qty.response_qty--->" + response_qty.trim().length());

                                    // Item count is the number of comma-separated quantities, for
                                    // example "2,1,3" gives 3 and shows "3 items"; an empty qty
                                    // still splits into one element, giving "1 items".
                                    String temp1 = response_qty.trim();
                            String[] str_array = temp1.split(",");

                            System.out.println("itemsLength_ttt--->" + str_array.length);

                            // A totalamount that is not numeric throws NumberFormatException,
                            // which ends the loop through the outer catch.
                            grandTotal = Double.parseDouble(response_net_amt);
                            System.out.println("grandTotal--->" + grandTotal);

                            // Maps the server status code to the label shown on the row and a
                            // drawable id; the id is stored as a decimal string and getView parses
                            // it back.
                            switch (response_delivery_status) {
                                case "0":
                                    resonse_DS = "Order Placed";
                                    order_img=String.valueOf(R.drawable.confirmed);

                                    break;
                                case "1":
                                    resonse_DS = "Delivered";
                                    order_img=String.valueOf(R.drawable.accept);

                                    break;
                                case "2":
                                    resonse_DS = "Rejected";
                                    order_img=String.valueOf(R.drawable.pack);
                                    break;

                            }
                        System.out.println("resonse_DS--->" + resonse_DS);


                        // Only delivered orders choose a star image from the rating, which is
                        // matched as exact text such as "4.0"; every other status gets the
                        // zero-star image.
                        if(response_delivery_status.equals("1")){
                            switch (response_Crating) {
                                case "5.0":
                                    img_rating=String.valueOf(R.drawable.star_five);
                                    break;
                                case "4.0":
                                    img_rating=String.valueOf(R.drawable.star_four);
                                    break;
                                case "3.0":
                                    img_rating=String.valueOf(R.drawable.star_three);
                                    break;
                                case "2.0":
                                    img_rating=String.valueOf(R.drawable.star_two);
                                    break;
                                case "1.0":
                                    img_rating=String.valueOf(R.drawable.star_one);
                                    break;
                                case "0.0":
                                    img_rating=String.valueOf(R.drawable.star_zero);
                                    break;

                            }
                        }else{
                            img_rating=String.valueOf(R.drawable.star_zero);
                        }


                        // created_date is expected as "yyyy-MM-dd HH:mm:ss"; for example month
                        // "03" selects MONTHS[2], giving "dd-Mar-yyyy", and the time keeps only
                        // HH:mm.
                        String[] parts = response_Ccreated_date.split(" ");
                        String mydate = parts[0];
                        String[] parts1 = mydate.split("-");
                        billingDate = parts1[2] + "-" + MONTHS[Integer.parseInt(parts1[1]) - 1] + "-" + parts1[0];

                        String mytime = parts[1];
                        String[] timeParts = mytime.split(":");
                        billingTime = timeParts[0] + ":" + timeParts[1];

                        System.out.println("xxxx--->xxx");
                        // Payment type is always the fixed "CASH ON DELIVERY" text; rating, vendor
                        // code and document are carried along so the row's actions and visibility
                        // rules can use them.
                        KeyList_ViewOrders_New rowItem = new KeyList_ViewOrders_New(response_Cid,response_Cbill_no,String.valueOf(str_array.length).trim()+" items","₹"+grandTotal,"CASH ON DELIVERY",billingDate+"   "+billingTime,order_img,resonse_DS,response_Crating,img_rating,response_Cvendor_code,response_document,false);
                        view_OrdersList.add(rowItem);
                        System.out.println("yyyyy--->xxx");

                    }

                    // Built once after the loop over the same list instance getView reads from, so
                    // every parsed row appears at once.
                    adaptor = new ViewMy_OrdersCustomAdaptor(My_Orders_Activity_New.this,
                            R.layout.key_data_view_my_orders_new, view_OrdersList);
                    lst_chkout.setAdapter(adaptor);
                    System.out.println("zzzzz--->xxx");

                } catch (Exception e) {
                    e.getMessage();
                }
            } else {
                // Any status other than "1" swaps the list container for the "start shopping"
                // panel.
                l_noResult.setVisibility(View.VISIBLE);
                l_viewResult.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Renders one order per row and wires its buttons; rows are read from the activity's
     * view_OrdersList, the same list passed in here.
     */
    public class ViewMy_OrdersCustomAdaptor extends ArrayAdapter<KeyList_ViewOrders_New> {
        Context context;
        int textViewResourceId;
        List<KeyList_ViewOrders_New> my_lList = new ArrayList<KeyList_ViewOrders_New>();
        List<KeyList_ViewOrders_New> data;
        CheckBox imgselall;


        /**
         * The context must be an Activity, because getView casts it to get a LayoutInflater.
         */
        ViewMy_OrdersCustomAdaptor(Context context, int textViewResourceId, List<KeyList_ViewOrders_New> my_lList) {
            super(context, textViewResourceId, my_lList);
            this.textViewResourceId = textViewResourceId;
            this.context = context;
            this.my_lList = my_lList;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View mview = convertView;
           ViewHolder holder = null;
            LayoutInflater mmInflater = ((Activity) context).getLayoutInflater();

            // A new row is inflated only when there is no recycled view; the view lookups are
            // cached in a ViewHolder stored as the view's tag, so recycled rows skip findViewById.
            if (mview == null) {
                mview = mmInflater.inflate(
                        textViewResourceId, parent, false);

                holder = new ViewHolder();

                holder.txt_id = (TextView) mview.findViewById(R.id.txtId);
                holder.txt_invoiceNo = (TextView) mview.findViewById(R.id.txtInvoiceNumber);
                holder.txt_billdate = (TextView) mview.findViewById(R.id.txtBilldate);
                holder.txt_deliveryStatus = (TextView) mview.findViewById(R.id.txtDeliverySts);
                holder.txt_items = (TextView) mview.findViewById(R.id.txtTotalItems);
                holder.txt_totalAmt = (TextView) mview.findViewById(R.id.txtTotalAmt);
                holder.txt_payType = (TextView) mview.findViewById(R.id.txtPaymentType);
                holder.txt_Rate = (TextView) mview.findViewById(R.id.txtRate);
                holder.txt_edtRate = (TextView) mview.findViewById(R.id.txtedt_Review);
                holder.txt_repeat_order = (TextView) mview.findViewById(R.id.txtRepeat_order);
                holder.txt_prescription = (TextView) mview.findViewById(R.id.txtPrescrip);
                holder.img_status = (ImageView) mview.findViewById(R.id.img_status);
                holder.img_rating = (ImageView) mview.findViewById(R.id.img_rating);
                holder.rl_rates=(RelativeLayout)mview.findViewById(R.id.rel_rating);
                holder.btn_track = (Button) mview.findViewById(R.id.btn_track);

                System.out.println("rrrr--->xxx");

                mview.setTag(holder);
            } else {
                holder = (ViewHolder) mview.getTag();

            }

            // Row data comes from the outer list by position, so it must match the list the
            // adapter was built with.
            final KeyList_ViewOrders_New order = view_OrdersList.get(position);
            System.out.println("Position=" + position);
            holder.txt_id.setText(order.getId());
            holder.txt_invoiceNo.setText(order.getBill_no());
            holder.txt_billdate.setText(order.getCreate_date());
            holder.txt_items.setText(order.gettItems());
            holder.txt_payType.setText(order.getPay_type());
            holder.txt_totalAmt.setText(order.getTotal_amt());
            holder.txt_deliveryStatus.setText(order.getDelivery_status());

            System.out.println("ssss--->xxx");

            // Turns the decimal string stored by onPostExecute back into a drawable resource id.
            holder.img_status.setImageResource(Integer.parseInt(order.getImg_status()));


            System.out.println("rowItem.getRating()=" + order.getRating());
            System.out.println("rowItem.getDelivery_status()=" + order.getDelivery_status());
            holder.img_rating.setImageResource(Integer.parseInt(order.getImg_rating()));
            System.out.println("rowItem.getImg_rating()=" + order.getImg_rating());
            // Compares the label text set in onPostExecute, not the raw status code, so the rating
            // panel shows only for rows labelled "Delivered".
            if(order.delivery_status.equals("Delivered")){
                holder.rl_rates.setVisibility(View.VISIBLE);
            }else{
                holder.rl_rates.setVisibility(View.GONE);
            }

            // A rating of "0.0" means not yet rated; any other value offers editing the existing
            // review.
            if("0.0".equals(order.getRating())){
                holder.txt_edtRate.setText("Rate this Order");
            }else{
                holder.txt_edtRate.setText("Edit Review");
            }

            // Document "0" hides the prescription marker; any other value shows it.
            if(order.getDocument().equals("0")){
                holder.txt_prescription.setVisibility(View.GONE);
            }else{
                holder.txt_prescription.setVisibility(View.VISIBLE);
            }

            // Listeners are attached on every bind, replacing those from a recycled view's earlier
            // row, so each one captures the order now shown.
            holder.txt_repeat_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent2 = new Intent(getApplicationContext(), Repeat_Checkout.class);
                    //Bundle the data
                    intent2.putExtra("order_no", order.getBill_no());
                    intent2.putExtra("vendor_code", order.getVendor_code());
                    // Customer code comes from preferences read in onCreate, not from the order
                    // row.
                    intent2.putExtra("customer_code", get_customer_code);
                    startActivity(intent2);
                }
            });

            holder.btn_track.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent4 = new Intent(getApplicationContext(), View_TrackOrders.class);
                    // Tracking needs only the order number, passed as invoice_number.
                    intent4.putExtra("invoice_number", order.getBill_no());
                    startActivity(intent4);
                }
            });

            holder.txt_edtRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharedpreferences = getApplicationContext().getSharedPreferences("myLoginprefType",
                            Context.MODE_PRIVATE);
                    // Feedback is keyed by order number and customer code; Vendor_OrderFeedback
                    // receives no rating value.
                    Intent intent3 = new Intent(getApplicationContext(), Vendor_OrderFeedback.class);
                    //Bundle the data
                    intent3.putExtra("invoice_number", order.getBill_no());
                    intent3.putExtra("customer_code", get_customer_code);
                    startActivity(intent3);
                }
            });

            // Tapping anywhere else on the row opens the detail screen with order number, id and
            // vendor code.
            mview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), MyOrders_ViewDetails.class);
                    //Bundle the data
                    intent.putExtra("order_no", order.getBill_no());
                    intent.putExtra("order_id", order.getId());
                    intent.putExtra("vendor_code", order.getVendor_code());
                    startActivity(intent);
                }
            });
            return mview;
        }


        /**
         * Caches one row's child views; getView assigns only the order-related fields.
         */
        private class ViewHolder {
            CheckBox FavIcon;
            TextView txt_dec, txt_pdtName, txt_verify;
            ImageView Image_Verified;
            Button btn_add;
            TextView priority, subdate, txt_cnt, Rate_Val;
            LinearLayout ll_ctr;
            Button btn_track, btn_done;
            TextView txt_id, txt_invoiceNo, txt_billdate, txt_deliveryStatus, txt_items, txt_totalAmt, txt_payType, txt_Rate, txt_edtRate, txt_repeat_order, txt_prescription;
            ImageView img_status, img_rating;
            RelativeLayout rl_rates;

        }
    }

    /**
     * Produces {"customer_orders" :{"customer_code":"C1"}} for customer code C1; View_MyOrders
     * reads the result from Case_param.
     */
    private void JSON_ViewOrders() {

        try {
            JSONObject jsono1 = new JSONObject();
            jsono1.put("customer_code", get_customer_code);
            Case_param = "{\"customer_orders\" :" + jsono1.toString() + "}";
            Case_param = Case_param.trim();

            System.out.println("customer_orders----" + Case_param);
        } catch (Exception e) {

        }
    }

    /**
     * Writes Case_param, the same field JSON_ViewOrders writes, so the next URL carries whichever
     * case was built last; it needs Sel_OrderNo and Sel_Vendor_code set first.
     */
    private void JSON_Repeat_Orders() {

        try {
            JSONObject jsono1 = new JSONObject();
            jsono1.put("order_no", Sel_OrderNo);
            jsono1.put("customer_code", get_customer_code);
            jsono1.put("vendor_code", Sel_Vendor_code);
            Case_param = "{\"repeatorder\" :" + jsono1.toString() + "}";
            Case_param = Case_param.trim();

            System.out.println("repeatorder----" + Case_param);
        } catch (Exception e) {

        }
    }

    /**
     * The builder is created from this activity rather than the context argument; the only button
     * just closes the dialog.
     */
    public void showAlertDialog_networkError(Context context, String title, String message,
                                             Boolean status) {
        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(My_Orders_Activity_New.this);


        // Setting Dialog Title
        alertDialog2.setTitle(title);

        // Setting Dialog Message
        alertDialog2.setMessage(message);

        alertDialog2.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        // Showing Alert Message
        alertDialog2.show();
    }

    /**
     * Produces {"auth" :{...}} with digest, username, timestamp and remote_ip; org.json omits a
     * key whose value is null.
     */
    void JSON_Auth() {

        try {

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
     * Returns the Base64 text of data with flags 0, so the result carries a trailing newline that
     * callers trim.
     */
    private static String convertToHex(byte[] data) throws java.io.IOException {
        StringBuffer sb = new StringBuffer();
        String hex = Base64.encodeToString(data, 0, data.length, NO_OPTIONS);
        sb.append(hex);
        return sb.toString();
    }

    /**
     * Leaves its result in SHAHash and shaprint instead of returning it; the password's ASCII
     * bytes are hashed, so non-ASCII characters do not keep their own bytes.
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
     * Returns the first non-loopback address over all interfaces, which may be IPv6, or null when
     * none is found or enumeration fails.
     */
    public String GetDeviceipMobileData() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface networkinterface = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = networkinterface.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        System.out.println("get_ipDataAddress------>" + inetAddress.getHostAddress().toString());

                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("Current IP", ex.toString());
        }
        return null;
    }


    /**
     * formatIpAddress reads the Wi-Fi address int with its low byte first, so the lowest byte
     * becomes the first dotted part.
     */
    public String GetDeviceipWiFiData() {
        WifiManager wm = (WifiManager) getApplicationContext().getApplicationContext().getSystemService(WIFI_SERVICE);
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        System.out.println("get_ipAddress------>" + ip);
        return ip;
    }

    /**
     * Ok sends the user to LoginActivity with three "0" extras; Cancel goes to MainActivity.
     */
    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(My_Orders_Activity_New.this);


        // Setting Dialog Title
        alertDialog2.setTitle(title);

        // Setting Dialog Message
        alertDialog2.setMessage(message);

        alertDialog2.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Intent mIntent2 = new Intent(getApplicationContext(), LoginActivity.class);
                mIntent2.putExtra("login_cnt", "0");
                mIntent2.putExtra("add2caryArray", "0");
                mIntent2.putExtra("listidArray", "0");
                startActivity(mIntent2);
            }
        });

        alertDialog2.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Intent mIntent2 = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(mIntent2);
            }
        });

        // Showing Alert Message
        alertDialog2.show();
    }

    /**
     * super is not called, so the press does not finish this activity; the cart count is reset and
     * MainActivity is started on top of it.
     */
    @Override
    public void onBackPressed() {
        SharedPreferences.Editor editor3 = sharedpreferences.edit();
        editor3.putString(Itemcount, String.valueOf(0));
        editor3.apply();
        Intent backtohome = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(backtohome);
    }
}
