/*
 * Shows a vendor today's orders and lets them accept or reject each pending one. onCreate reads
 * the vendor code from the login preferences, derives a time-stamped digest and builds Auth_url
 * once. Every request then appends a Base64 "Case=" parameter made from a JSON body held in the
 * shared Case_param field. ViewVendor_Orders_Async fetches the list, turns each order into a
 * KeyList_LiveOrders and gives the list to LiveOrders_CustomAdaptor. Row buttons set selectId and
 * selectBill_No, rebuild Case_param and run OrdersAccept_Async or OrderReject_Async, whose result
 * dialog restarts the activity to reload the list.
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
import android.view.View.OnClickListener;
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
import android.widget.Toast;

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
 * The activity's fields act as shared state. The JSON_ methods write Case_param, the async tasks
 * write the response fields, and the adapter writes the selected order before a request is built,
 * so each step depends on the one before it having run.
 */
public class Vendor_Orders extends AppCompatActivity {
    /*Tag name*/
    private static final String customer_code = "customer_code_key";
    private static final String customer_pincode = "customer_pincode_key";
    public static final String mypreferenceLogin = "myLoginprefType";
    private static final String vendor_code = "vendor_code_key";
    private static final String vendor_pincode = "vendor_pincode_key";
    private static final String Login_status = "Login_status_key";
    private static final String vendor_Login_status = "vendor_Login_status_key";
    private static final String cur_emailId = "cur_emailId_key";

    Toolbar mToolbar;
    /**
     * Indexed by month number minus one when created_date is reformatted, so month "03" maps to
     * MONTHS[2], which is "Mar".
     */
    public static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /*For AuthKey*/
    public String A_url, Auth_url, digest, Auth_param;
    public String password, Sha1_of_password, shaprint;
    public String username, timestamp, tstamp;
    private String SHAHash;
    /**
     * Zero is the value of Base64.DEFAULT, so text encoded with these flags ends in a line break
     * and callers must strip it.
     */
    public static int NO_OPTIONS = 0;
    public String device_token, IPaddress;
    public String resp, resp1;
    public String orderDate, orderTime;
    public String rcode, rmsg;
    /**
     * Parallel arrays split from one order's comma-separated qty and product_name fields; index j
     * pairs a quantity with a product.
     */
    String[] quantities , productNames;
    public String Case_param, Case_param_category;
    public String Case_url, final_Case;
    public String Image_url;
    public String get_curRegId, get_user_id;

    public String get_vendor_code, get_vendor_pincode;

    JSONObject jsono, object;
    ImageView imageView;
    public String final_endode_auth, final_endode_case;

    public String response_course_code, response_course_msg, response_msg_msg;
    public String response_msg, response_code, strImg_name, stImageBase_code;
    public String response_code_crGPS, response_msg_crGPS;
    public String response_Cid, img_rating, url, url2;
    public String response_orderno, response_vendor_code, response_customer_code,response_Ctotalamount;
    public String response_customer_name, response_Cmobile, response_Cproduct_name, response_Cproducts, response_Cqty, response_pdt_name,
            response_prescription, response_document, response_delivery_status, response_Ccreated_date, response_rating;
    public String getCategory_id, getCategory_name;
    public String selectCatId, strLongitude, strLatitude;
    public String response_Ccategory, response_Csub_category, response_Cmrp, response_Cselling_price;
    public String getType, response_delivery_charge;
    ConnectionDetector cd;
    SharedPreferences sharedpreferences;
    ListView lst_vOrders;
    LinearLayout l_noResult, l_viewResult;
    LiveOrders_CustomAdaptor adaptor;
    public String orderItem;
    /**
     * Set from the tapped row just before JSON_AcceptOrders or JSON_RejectOrders reads them, since
     * those methods take no parameters.
     */
    public String selectBill_No ,selectId;
    /**
     * Scratch list reused for each order's "qty X product" strings; it is cleared before every
     * order so entries never carry into the next row.
     */
    ArrayList<String> orderItems = new ArrayList<>();
    /**
     * Backing list of the adapter; getView reads rows from this field by position, so it must stay
     * the same list that is passed to LiveOrders_CustomAdaptor.
     */
    List<KeyList_LiveOrders> live_OrderList = new ArrayList<KeyList_LiveOrders>();
    /**
     * Builds the auth part shared by every request URL, then loads today's orders. The timestamp
     * is taken only here, so Auth_url and every later accept or reject request from this instance
     * carry the same timestamp and digest; the reload after an action restarts the activity, which
     * builds a fresh one.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vendor_orders);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("Today Orders");
        mToolbar.setNavigationIcon(R.drawable.left_arrow);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        /*Reading Login Details*/
        sharedpreferences = getSharedPreferences(mypreferenceLogin, Context.MODE_PRIVATE);
        // "0" is returned when no vendor code has been saved, and the request is still sent with
        // that value.
        get_vendor_code = sharedpreferences.getString(vendor_code, "0");
        get_vendor_pincode = sharedpreferences.getString(vendor_pincode, "0");

        System.out.println("get_vendor_code->" + get_vendor_code);
        System.out.println("get_vendor_pincode->" + get_vendor_pincode);
        cd = new ConnectionDetector(getApplicationContext());

        // A_url is used as the URL prefix, and "Auth=" is appended to it directly with no
        // separator.
        Auth_Url A = new Auth_Url();
        A_url = A.getAuthUrl();
        // The same formatted string is hashed inside the password and also sent as the timestamp
        // field of the auth JSON.
        tstamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        username = "FnA_android_user";
        timestamp = tstamp;
        // The hashed text is a fixed prefix followed by the timestamp, so the digest changes from
        // one second to the next.
        password = "API_PASSWORD_PLACEHOLDER"+tstamp;
        // computeSHAHash returns nothing and sets shaprint, which the next line reads, so this
        // call must come first.
        computeSHAHash(password);
        Sha1_of_password = shaprint.trim();
        // Base64.DEFAULT output ends in a line break. trim already removes it, and this call also
        // removes any line break inside the text.
        Sha1_of_password= Sha1_of_password.replaceAll("\\n","");
        System.out.println("Sha1_of_password="+Sha1_of_password);
       /*Auth digest generation*/
        byte[] encodeValue1 = Base64.encode(Sha1_of_password.getBytes(), Base64.DEFAULT);
        Log.d("TEST", "encodeValue = " + new String(encodeValue1));
        digest = new String(encodeValue1);
        digest= digest.replaceAll("\\n","");
        // JSON_Auth reads digest, username, timestamp and IPaddress, so it must follow the lines
        // above. It sets Auth_param, which the next line encodes.
        JSON_Auth();
        /*Encode Auth params and String*/
        byte[] encodeValue = Base64.encode(Auth_param.getBytes(), Base64.DEFAULT);
        final_endode_auth = new String(encodeValue);
        Auth_url = "Auth=" + final_endode_auth;
        Auth_url = A_url + Auth_url;
        System.out.println("digest=" + digest);
        System.out.println("username=" + username);
        System.out.println("timestamp=" + timestamp);
        System.out.println("param=" + Auth_param);
        System.out.println("final_endode_auth=" + final_endode_auth);
        System.out.println("Auth_url=" + Auth_url);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        /*to hide keyboard while showing in screen*/
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        l_noResult=(LinearLayout) findViewById(R.id.ll_noresult);
        l_viewResult=(LinearLayout) findViewById(R.id.ll_viewresult);
        lst_vOrders=(ListView) findViewById(R.id.list_vOrders);

        // check for Internet status
        if (!cd.isConnectingToInternet()) {
            // Internet Connection is not present
            showAlertDialog_networkError(getApplicationContext(), "Connection Offline",
                    "A Network error occurred while communicating with the server.Please check your internet connection!", false);
        } else
        {
            //Calling View Orders Function
            View_MyOrders();
        }
    }
    /* View orders Function*/
    private void View_MyOrders(){
        // Case_param is shared with the accept and reject requests and holds whatever was built
        // last, so JSON_ViewOrders must rebuild it before it is encoded.
        JSON_ViewOrders();
        /*Encode Case params and String*/
        byte[] encodeValue2 = Base64.encode(Case_param.getBytes(), Base64.DEFAULT);
        final_endode_case= new String(encodeValue2);
        Case_url = "Case=" + final_endode_case;
        // The finished URL has the form A_url + "Auth=<base64>&Case=<base64>".
        url = Auth_url + "&" + Case_url;
        url2=url.trim();
        // Removes the line breaks that Base64.DEFAULT puts into both encoded parts, along with any
        // spaces, so the URL is one unbroken string.
        url2= url2.replaceAll("\\n","");
        url2= url2.replaceAll(" ","");
        System.out.println("MyOrders_url_v---"+url2);
        new ViewVendor_Orders_Async().execute(url2);
    }

    // Builds the request for today's vendor orders
    private void JSON_ViewOrders() {
        try {
            JSONObject jsonroot = new JSONObject();
            jsonroot.put("vendor_code", get_vendor_code);
            // With the default vendor code this gives {"vendor_todays_orders"
            // :{"vendor_code":"0"}}.
            Case_param =  "{\"vendor_todays_orders\" :" + jsonroot.toString() + "}";
            Case_param= Case_param.trim();
            System.out.println("vendor_todays_orders----" + Case_param);
        } catch (Exception e) {
        }
    }
    // Builds the request that rejects the selected order
    private void JSON_RejectOrders() {
        try {
            JSONObject jsonroot = new JSONObject();
            // Differs from JSON_AcceptOrders only in delivery_status: "2" here against "1" there.
            // If selectId is null, trim throws inside the try and Case_param keeps its previous
            // value.
            jsonroot.put("id", selectId.trim());
            jsonroot.put("delivery_status", "2");
            jsonroot.put("orderno", selectBill_No);
            Case_param = "{\"order_status\" :" + jsonroot.toString() + "}";
            Case_param = Case_param.trim();
            System.out.println("order_statuss_rejected----" + Case_param);
        } catch (Exception e) {
        }
    }

    // Builds the request that accepts the selected order
    private void JSON_AcceptOrders() {
        try {
            JSONObject jsonroot = new JSONObject();
            // selectId and selectBill_No must already hold the tapped row's values; the click
            // handler sets them just before this call.
            jsonroot.put("id", selectId.trim());
            jsonroot.put("delivery_status", "1");
            jsonroot.put("orderno", selectBill_No);
            Case_param = "{\"order_status\" :" + jsonroot.toString() + "}";
            Case_param = Case_param.trim();
            System.out.println("order_status----" + Case_param);
        } catch (Exception e) {
        }
    }

    /**
     * Shows the result of an accept or reject call, with the server's response_msg_msg as the
     * text. The icon is a green check when response_course_code is "1" and an attention icon
     * otherwise. Pressing OK starts this activity again with its own intent and finishes the
     * current instance, so the list is fetched again with a new timestamp and digest.
     */
    private void showCustomDialog() {
        ViewGroup viewGroup = (ViewGroup)findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_alert_dialog, viewGroup, false);


        TextView msg = (TextView) dialogView.findViewById(R.id.text_msg);

        Button btn_ok = (Button) dialogView.findViewById(R.id.dialogButtonOK);

        ImageView img = (ImageView) dialogView.findViewById(R.id.res_img);
        // If the task could not parse the reply, both fields are null, so the attention icon shows
        // and setText(null) leaves the message empty.
        if("1".equals(response_course_code)) {
            img.setImageResource(R.drawable.check_green);
            msg.setText(response_msg_msg);
        }
        else {
            // set dialog message
            img.setImageResource(R.drawable.attention);
            msg.setText(response_msg_msg);
        }
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reload the screen to show the updated orders
                startActivity(getIntent());
                // Finishing after starting the same intent replaces this screen instead of
                // stacking a second copy on top of it.
                finish();
            }
        });

        //now we need to set the view and create the AlertDialog object
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setView(dialogView);
        android.support.v7.app.AlertDialog alertDialog = builder.create();

        //finally showing the dialog box in android
        alertDialog.show();

    }
    // Builds the auth parameter
    void JSON_Auth() {
        try {
            JSONObject jsonroot = new JSONObject();

            jsonroot.put("digest", digest);
            jsonroot.put("username", username);
            jsonroot.put("timestamp", timestamp);
            jsonroot.put("remote_ip",IPaddress);

            Auth_param = "{\"auth\" :" + jsonroot.toString() + "}";
            Auth_param= Auth_param.trim();
            System.out.println("auth_contactFragment-------" + Auth_param);

        } catch (Exception e) {

        }

    }


    /**
     * Uses the flags in NO_OPTIONS, so the result ends in a line break that callers strip. The
     * StringBuffer only copies the encoded string.
     */
    private static String convertToHex(byte[] data) throws java.io.IOException {
        // Despite the name, this returns the Base64 form of the bytes

        StringBuffer sb = new StringBuffer();
        String hex = null;

        hex = Base64.encodeToString(data, 0, data.length, NO_OPTIONS);

        sb.append(hex);

        return sb.toString();
    }

    /**
     * Hashes the ASCII bytes of the password with SHA-1 and stores the Base64 text in both SHAHash
     * and shaprint. Callers read shaprint afterwards, because the method returns nothing. A
     * 20-byte digest becomes 28 characters plus a trailing line break.
     */
    public void computeSHAHash(String password) {

        MessageDigest mdSha1 = null;

        try
        {
            mdSha1 = MessageDigest.getInstance("SHA-1");
        }
        catch (NoSuchAlgorithmException e1)
        {
            Log.e("myapp", "Error initializing SHA1 message digest");
        }

        try
        {
            // ASCII fixes the bytes that are hashed, so the result does not depend on the device's
            // default charset.
            mdSha1.update(password.getBytes("ASCII"));
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        byte[] data = mdSha1.digest();

        try
        {
            SHAHash = convertToHex(data);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        shaprint = SHAHash;
        System.out.println("shaprint="+shaprint);
    }
    /****************GET IP ADDRESS*********************/
    public String GetDeviceipMobileData(){
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();

                    if (!inetAddress.isLoopbackAddress()) {
                        String get_ipDataAddress= inetAddress.getHostAddress().toString();
                        System.out.println("get_ipDataAddress------>"+get_ipDataAddress);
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
        WifiManager wm = (WifiManager)   getApplicationContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String  get_ipAddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        System.out.println("get_ipAddress------>"+get_ipAddress);
        return get_ipAddress;
    }


    /**
     * Function to display simple Alert Dialog
     */
    public void showAlertDialog_networkError(Context context, String title, String message, Boolean status)
    {
        // Builds on this activity rather than on the passed context, because an AlertDialog must
        // be attached to an activity window; onCreate passes the application context.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);

        // Setting Dialog Message
        builder.setMessage(message);

        // Setting OK Button
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        builder.show();

    }

    /**
     * Loads today's orders. onPreExecute shows a non-cancelable progress dialog. doInBackground
     * fetches the URL and reads only the status in Response[0]. onPostExecute parses the same body
     * a second time for the Data array when the status is "1".
     */
    @SuppressLint("StaticFieldLeak")
    class ViewVendor_Orders_Async extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String data = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(Vendor_Orders.this);
            dialog.setMessage("Loading");

            dialog.setTitle("");
            dialog.show();
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            String get_url = params[0];
            HTTPDataHandler dataHandler = new HTTPDataHandler();
            data = dataHandler.GetHTTPData(get_url);
            try {
                // If the body is not JSON or has no Response array, response_course_code keeps its
                // previous value (null on a fresh launch) and only the message is replaced, so
                // onPostExecute shows the toast.
                JSONObject jObject = new JSONObject(data);
                JSONArray jarray = jObject.getJSONArray("Response");
                JSONObject jsonObject1 = jarray.getJSONObject(0);
                response_course_code = jsonObject1.getString("response_code");
                response_course_msg = jsonObject1.getString("response_msg");
                System.out.println("response_course_code--------------" + response_course_code);
            } catch (JSONException e) {
                e.printStackTrace();
                response_course_msg = "A Network error occurred while communicating with the server.";
            }
            return data;
        }

        @Override
        protected void onPostExecute(String data) {
            dialog.dismiss();
            orderItems.clear();
            // Any code other than "1", including null after a failed parse, goes to the toast
            // branch.
            if ("1".equals(response_course_code)) {
                try {
                    System.out.println("response_Cid--->hi..");
                    JSONObject jObject = new JSONObject(data);
                    JSONArray jarray = jObject.getJSONArray("Data");
                    System.out.println("jarray.length--->" + jarray.length());
                    System.out.println("jarray1--->" + jarray);

                    for (int i = 0; i < jarray.length(); i++) {
                        // Every key is read with getString, which throws when the key is missing.
                        // The catch below then ends the loop before setAdapter, so no rows are
                        // shown for that response.
                        object = jarray.getJSONObject(i);
                        response_Cid = object.getString("id");
                        response_orderno = object.getString("orderno");
                        response_vendor_code = object.getString("vendor_code");
                        response_customer_code = object.getString("customer_code");
                        response_customer_name = object.getString("customer_name");
                        response_Cmobile = object.getString("mobile");
                        response_Cproduct_name = object.getString("product_name");
                        response_Cproducts = object.getString("products");
                        response_Cqty = object.getString("qty");
                        response_Ctotalamount = object.getString("totalamount");
                        response_prescription = object.getString("prescription");
                        response_document = object.getString("document");
                        response_delivery_status = object.getString("delivery_status");
                        response_Ccreated_date = object.getString("created_date");
                        response_rating = object.getString("rating");
                        System.out.println("response_Cid--->" + response_Cid);
                        System.out.println("response_orderno--->" + response_orderno);
                        System.out.println("response_vendor_code--->" + response_vendor_code);
                        System.out.println("response_customer_code--->" + response_customer_code);
                        System.out.println("response_Cname--->" + response_customer_name);
                        System.out.println("response_Cmobile--->" + response_Cmobile);
                        System.out.println("response_Cproduct_name--->" + response_Cproduct_name);
                        System.out.println("response_Cproducts--->" + response_Cproducts);
                        System.out.println("response_Cqty--->" + response_Cqty);
                        System.out.println("response_Ctotalamount--->" + response_Ctotalamount);
                        System.out.println("response_Ccreated_date--->" + response_Ccreated_date);
                        System.out.println("response_rating--->" + response_rating);
                        System.out.println("response_delivery_status--->" + response_delivery_status);
                        String[] parts_time,parts_date;


                        /*For rating start*/
                        if(response_delivery_status.equals("1")) {
                            switch (response_rating) {
                                case "5.0":
                                    img_rating = String.valueOf(R.drawable.star_five);
                                    break;
                                case "4.0":
                                    img_rating = String.valueOf(R.drawable.star_four);
                                    break;
                                case "3.0":
                                    img_rating = String.valueOf(R.drawable.star_three);
                                    break;
                                case "2.0":
                                    img_rating = String.valueOf(R.drawable.star_two);
                                    break;
                                case "1.0":
                                    img_rating = String.valueOf(R.drawable.star_one);
                                    break;
                                case "0.0":
                                    img_rating = String.valueOf(R.drawable.star_zero);
                                    break;


                            }
                        } else {
                            img_rating = String.valueOf(R.drawable.star_zero);
                        }

                        /*For Rating ends*/
                        parts_time = response_Ccreated_date.split(" ");
                        parts_date = parts_time[0].split("-");
                        orderDate = parts_date[2] + "-" + MONTHS[Integer.parseInt(parts_date[1]) - 1] + "-" + parts_date[0];
                        parts_time = parts_time[1].split(":");
                        orderTime = parts_time[0]+ ":"+parts_time[1];
                        // For example, qty "2,1" and product_name "Rice,Oil" give two pairs. The
                        // loop runs over quantities, so productNames must have at least as many
                        // entries.
                        quantities = response_Cqty.trim().split(",");
                        System.out.println("quantities-------" + quantities.length);

                        productNames = response_Cproduct_name.trim().split(",");
                        System.out.println("productNames-------" + productNames.length);

                        // Items are collected per order
                        orderItems.clear();
                        for (int j1 = 0; j1 < quantities.length; j1++) {
                            resp = quantities[j1];
                            resp1 = productNames[j1];

                            System.out.println("resp-------" + resp);
                            System.out.println("resp1-------" + resp1);

                            orderItem = resp +" X "+ resp1 ;

                            System.out.println("orderItem-------" + orderItem);

                            orderItems.add(orderItem);
                        }
                        // ArrayList.toString gives "[2 X Rice, 1 X Oil]"; the substring drops the
                        // brackets, leaving "2 X Rice, 1 X Oil". An empty list gives "[]", which
                        // becomes an empty string.
                        final String text = orderItems.toString();
                        String itemsText  = text.substring(1, text.length() - 1);
                        System.out.println("itemsText--->"+itemsText);
                        /* add to List */
                       live_OrderList.add(new KeyList_LiveOrders(response_Cid, response_customer_name,response_customer_code, response_orderno, orderDate+" "+orderTime, img_rating, response_rating,response_delivery_status,itemsText,response_Ctotalamount, response_document, false));


                    }

                    /*Adaptor initialized*/
                    adaptor = new LiveOrders_CustomAdaptor(Vendor_Orders.this, R.layout.key_data_live_orders_list, live_OrderList);
                    // A new adapter is created for each successful response, wrapping the same
                    // live_OrderList, which this instance only ever appends to.
                    lst_vOrders.setAdapter(adaptor);


                } catch (Exception e) {
                    String err = e.getMessage();

                }
            } else {

                // Shows the server's message, or the network-error text set in doInBackground when
                // parsing failed.
                Toast.makeText(Vendor_Orders.this, response_course_msg, Toast.LENGTH_LONG).show();
            }
        }

    }


    /**
     * Sends the accept request built by a row's accept button and shows the result dialog whatever
     * the outcome.
     */
    @SuppressLint("StaticFieldLeak")
    class OrdersAccept_Async extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String data = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(Vendor_Orders.this);
            dialog.setMessage("Loading");

            dialog.setIndeterminate(false);

            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String get_url = params[0];
            // Clearing the fields first means a failed parse leaves both null, so showCustomDialog
            // shows the attention icon instead of reusing the list's success code "1".
            response_course_code = response_msg_msg = null; // not the list's reply
            HTTPDataHandler dataHandler = new HTTPDataHandler();
            data = dataHandler.GetHTTPData(get_url);
            try {
                JSONObject jObject = new JSONObject(data);
                JSONArray jarray = jObject.getJSONArray("Response");

                System.out.println("jarray--------------" + jarray);
                JSONObject jsonObject1 = jarray.getJSONObject(0);

                response_course_code = jsonObject1.getString("response_code");

                response_msg_msg = jsonObject1.getString("response_msg");

                System.out.println("response_course_code--------------" + response_course_code);
                System.out.println("response_msg_msg--------------" + response_msg_msg);

            } catch (JSONException e) {
                e.printStackTrace();

            }

            return data;
        }

        @Override
        protected void onPostExecute(String data) {
            dialog.dismiss();

            // Both branches lead to showCustomDialog, which picks the icon itself from
            // response_course_code.
            if ("1".equals(response_course_code)) {
                showCustomDialog();
            }
            else{
                showCustomDialog();
            }

        }


    }

    /**
     * Same flow as OrdersAccept_Async, but for the request built by JSON_RejectOrders after a
     * row's reject button is pressed.
     */
    @SuppressLint("StaticFieldLeak")
    class OrderReject_Async extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String data = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(Vendor_Orders.this);
            dialog.setMessage("Loading");

            dialog.setIndeterminate(false);

            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String get_url = params[0];
            // As in OrdersAccept_Async, this resets the fields so the dialog reflects only this
            // reply.
            response_course_code = response_msg_msg = null; // not the list's reply
            HTTPDataHandler dataHandler = new HTTPDataHandler();
            data = dataHandler.GetHTTPData(get_url);
            try {
                JSONObject jObject = new JSONObject(data);
                JSONArray jarray = jObject.getJSONArray("Response");

                System.out.println("jarray--------------" + jarray);
                JSONObject jsonObject1 = jarray.getJSONObject(0);

                response_course_code = jsonObject1.getString("response_code");

                response_msg_msg = jsonObject1.getString("response_msg");

                System.out.println("response_course_code--------------" + response_course_code);
                System.out.println("response_msg_msg--------------" + response_msg_msg);

            } catch (JSONException e) {
                e.printStackTrace();

            }

            return data;
        }

        @Override
        protected void onPostExecute(String data) {
            dialog.dismiss();

            if ("1".equals(response_course_code)) {
                showCustomDialog();
            }
            else{
                showCustomDialog();
            }

        }


    }

    /**
     * Binds each KeyList_LiveOrders to a row of the given layout and wires its buttons to this
     * activity's request methods and screens. Rows are read from the outer live_OrderList by
     * position; this is the same list that onPostExecute passes to the constructor.
     */
    public class LiveOrders_CustomAdaptor extends ArrayAdapter<KeyList_LiveOrders> {
        List<KeyList_LiveOrders> data;
        Context context;
        CheckBox imgselall;


        List<KeyList_LiveOrders> my_lList = new ArrayList<KeyList_LiveOrders>();

        int textViewResourceId;


        /**
         * The list given to super sets the row count. context must be an Activity, because getView
         * casts it to get the layout inflater.
         */
        LiveOrders_CustomAdaptor(Context context, int textViewResourceId, List<KeyList_LiveOrders> my_lList) {

            super(context, textViewResourceId, my_lList);

            this.textViewResourceId = textViewResourceId;
            this.context = context;
            this.my_lList = my_lList;
        }


        @Override

        public View getView(final int position, View convertView, final ViewGroup parent) {

            View rowView = convertView;

            ViewHolder viewHolder;


            // Inflates the layout and looks up views only for a new row; a recycled row reuses the
            // ViewHolder kept in its tag.
            if (rowView == null) {

                // Get a new instance of the row layout view

                LayoutInflater inflater = ((Activity) context).getLayoutInflater();

                rowView = inflater.inflate(textViewResourceId, parent, false);

                // Hold the view objects in an object

                // That way they don't need to be looked up again

                viewHolder = new ViewHolder();

                viewHolder.txt_id = (TextView) rowView.findViewById(R.id.id);
                viewHolder.txt_customer_name = (TextView) rowView.findViewById(R.id.txt_cus_name);
                viewHolder.txt_order_id = (TextView) rowView.findViewById(R.id.text_order_id);
                viewHolder.txt_order_date = (TextView) rowView.findViewById(R.id.txt_order_date);
                viewHolder.txt_items = (TextView) rowView.findViewById(R.id.text_items_list);
                viewHolder.txt_net_amount = (TextView) rowView.findViewById(R.id.txt_total_amount);
                viewHolder.img_rating = (ImageView) rowView.findViewById(R.id.img_rating);
                viewHolder.btn_accept = (TextView) rowView.findViewById(R.id.accept);
                viewHolder.btn_reject = (TextView) rowView.findViewById(R.id.reject);
                viewHolder.txt_rate_now = (TextView)rowView.findViewById(R.id.rate_now);
                viewHolder.rl_button = (RelativeLayout) rowView.findViewById(R.id.rl_buttons);
                viewHolder.rl_rate = (RelativeLayout) rowView.findViewById(R.id.rl_rate_now);


                // Cache the view objects in the tag,

                // so they can be re-accessed later

                rowView.setTag(viewHolder);

            } else {


                viewHolder = (ViewHolder) convertView.getTag();

            }

            // The listeners below are set again on every bind and capture this position's order,
            // so a recycled row acts on the order it now shows.
            final KeyList_LiveOrders order = live_OrderList.get(position);
            System.out.println("Position=" + position);
            viewHolder.txt_id.setText(order.getId());
            viewHolder.txt_customer_name.setText(order.getCustomer_name());
            viewHolder.txt_order_id.setText(order.getOrder_id());
            viewHolder.txt_order_date.setText(order.getOrder_date());
            viewHolder.txt_items.setText(order.getItems_list());
            viewHolder.txt_net_amount.setText(order.getNet_amount());

            System.out.println("getStatus=" + order.getStatus());
            // Status "0" shows the accept and reject buttons; any other status hides them and
            // shows the rate-now area.
            if(order.getStatus().equals("0")) {
                viewHolder.rl_rate.setVisibility(View.GONE);
                viewHolder.rl_button.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rl_rate.setVisibility(View.VISIBLE);
                viewHolder.rl_button.setVisibility(View.GONE);
            }

            // A document value other than "0" replaces the item list set above with "Prescription
            // Added".
            if(order.getResponse_document().equals("0")) {
                viewHolder.txt_items.setText(order.getItems_list());
            } else {
                viewHolder.txt_items.setText("Prescription Added");
            }

            System.out.println("getRating=" + order.getRating());
            // Ratings are matched as two-decimal strings from "0.00" to "5.00". Any other string
            // leaves the image unchanged, which on a recycled row can be another order's stars.
            switch (order.getRating()) {
                case "0.00":
                    viewHolder.img_rating.setImageResource(R.drawable.star_zero);
                    break;
                case "1.00":
                    viewHolder.img_rating.setImageResource(R.drawable.star_one);
                    break;
                case "2.00":
                    viewHolder.img_rating.setImageResource(R.drawable.star_two);
                    break;
                case "3.00":
                    viewHolder.img_rating.setImageResource(R.drawable.star_three);
                    break;
                case "4.00":
                    viewHolder.img_rating.setImageResource(R.drawable.star_four);
                    break;
                case "5.00":
                    viewHolder.img_rating.setImageResource(R.drawable.star_five);
                    break;
            }

            viewHolder.btn_accept.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // JSON_AcceptOrders reads these shared fields rather than taking parameters,
                    // so they must be set first. The URL is then built the same way as in
                    // View_MyOrders, replacing the shared Case_param.
                    selectBill_No = order.getOrder_id();
                    selectId = order.getId();
                    System.out.println("selectId---"+selectId);
                    System.out.println("selectBill_No---"+selectBill_No);

                    /*accept Button*/
                    JSON_AcceptOrders();
                    /*Encode Case params and String*/
                    byte[] encodeValue2 = Base64.encode(Case_param.getBytes(), Base64.DEFAULT);
                    final_endode_case = new String(encodeValue2);
                    Case_url = "Case=" + final_endode_case;
                    url = Auth_url + "&" + Case_url;
                    url2 = url.trim();
                    url2 = url2.replaceAll("\\n", "");
                    url2 = url2.replaceAll(" ", "");
                    System.out.println("OrdersAccept_Async---" + url2);
                    new OrdersAccept_Async().execute(url2);
                }
            });
            viewHolder.btn_reject.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same steps as the accept handler, but JSON_RejectOrders sends
                    // delivery_status "2" for this row's order.
                    selectBill_No = order.getOrder_id();
                    selectId = order.getId();
                    System.out.println("selectId---"+selectId);
                    System.out.println("selectBill_No---"+selectBill_No);

/*Reject button*/
                    JSON_RejectOrders();
                    /*Encode Case params and String*/
                    byte[] encodeValue2 = Base64.encode(Case_param.getBytes(), Base64.DEFAULT);
                    final_endode_case = new String(encodeValue2);
                    Case_url = "Case=" + final_endode_case;
                    url = Auth_url + "&" + Case_url;
                    url2 = url.trim();
                    url2 = url2.replaceAll("\\n", "");
                    url2 = url2.replaceAll(" ", "");
                    System.out.println("OrderReject_Async---" + url2);
                    new OrderReject_Async().execute(url2);
                }
            });


          /*Full content click*/
            rowView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere else on the row opens MyOrders_ViewDetails, with the order
                    // number as "order_no" and the id as "order_id".
                    Intent Intent=new Intent(getApplicationContext(),MyOrders_ViewDetails.class);
                    Intent.putExtra("order_no",order.getOrder_id());
                    Intent.putExtra("order_id",order.getId());
                    startActivity(Intent);
                }
            });

            viewHolder.txt_rate_now.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens Vendor_OrderFeedback with the order number as "invoice_number" and the
                    // order's customer code.
                    Intent intent = new Intent(getApplicationContext(), Vendor_OrderFeedback.class);
                    intent.putExtra("invoice_number", order.getOrder_id());
                    intent.putExtra("customer_code", order.getCustomer_code());
                    startActivity(intent);

                }
            });
            return rowView;
        }


        /**
         * Caches a row's views so they are looked up once. Only the fields assigned in getView are
         * set; the rest stay null.
         */
        private class ViewHolder {
            TextView priority;
            TextView txt_id;
            TextView txt_customer_name;
            TextView txt_order_id;
            TextView txtAvailable;
            TextView txt_order_date;
            TextView txt_items;
            TextView txtSpecialSale;
            ImageView Image_Verified;
            TextView txt_net_amount;
            TextView txt_verify;
            TextView Rate_count,btn_reject,btn_accept;
            LinearLayout ll_ctr, ll_disc;
            TextView Rate_Val,txt_rate_now;
            RelativeLayout rl_button,rl_rate;
            CheckBox FavIcon;
            ImageView img_rating;
            ImageView img_cat;

        }
    }


}
