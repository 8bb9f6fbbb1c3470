/*
 * Shows one past order to the customer. It builds an Auth query from a SHA-1 digest of a
 * timestamped password, adds a Base64 Case payload naming the order and customer, and fetches the
 * result on a background task. It then fills the shop details, product rows, total and
 * prescription image. The JSON builder methods write their payload into the shared Case_param
 * field, which the caller encodes next, so a builder must run right before its encoding step.
 * Background tasks leave the server's response code and message in activity fields that their
 * onPostExecute then reads on the UI thread.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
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
 * Fields are shared across the whole screen: the Auth pieces are filled once in onCreate, and the
 * response_* strings are overwritten by whichever task last parsed a reply.
 */
public class MyOrders_ViewDetails extends AppCompatActivity {

    public static final String[] MONTHS = {
            "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
    };

    /**
     * Name of the private SharedPreferences file that holds the login state; the key constants
     * below are entry names in that file.
     */
    public static final String mypreferenceLogin = "myLoginprefType";
    private static final String vendor_Login_status = "vendor_Login_status_key";
    private static final String Login_status = "Login_status_key";
    private static final String customer_code = "customer_code_key";
    private static final String cus_bill_no = "cus_bill_no_key";


    TextView txt_repeat;
    ListView list_vendor_view_details;

    ConnectionDetector cd;
    ImageView imageView;
    /**
     * Order number, id and vendor code come from the launching intent; login status and customer
     * code come from SharedPreferences.
     */
    String get_loginstatus, get_customer_code, get_order_no, get_order_id, get_vendor_code;


    TextView txt_cusName, txt_cusAddress, txt_cusMobile, txt_totalAmount, txt_reject, txt_accept;
    RelativeLayout rl_total_amount;
    public String response_Cid, response_Ccategory, response_Csub_category, response_Cmrp, response_Cselling_price;
    public String response_pdt_name, rcode, rmsg, response_code, response_msg, response_msg_crGPS, response_code_crGPS, A_url, Auth_url,
            final_endode_auth, digest, Case_url, final_endode_case, url, url2, response_course_code, response_course_msg;
    public String Auth_param;
    public String username;
    public String password;
    public String Sha1_of_password;
    private String SHAHash;
    public String shaprint, tstamp, timestamp;
    public String response_delivery_charge, get_user_id, get_curRegId, device_token, IPaddress;
    String response_CQuantity, response_CPrice, response_CSubTotal, img_rating, response_msg_msg, getResponse_CQuantity;
    Double grandTotal;
    public String getType, getCategory_id, getCategory_name, selectCatId;
    String response_Crating, response_Ccomments, response_Cfeedback_date, response_Ccreated_date, resp, resp1, resonse_DS;
    JSONObject jsono;
    JSONObject object;
    public String Image_url, stImageBase_code, strImg_name, strLatitude, strLongitude;
    String itemsLength, mesal_items, response_Ctransactionid, response_net_amt,
            response_used_redeem_point, billingDate, billingTime, response_delivery_status;
    Toolbar mToolbar;
    public String Case_param;
    public String Case_param_category;
    public String final_Case;
    List_vvProductsCustomAdaptor adaptor;
    /**
     * Rows for the product list; each successful load appends one entry per product, and the
     * adapter renders from this same list.
     */
    List<KeyList_vvProductsList> view_vvVendor_OrdersList = new ArrayList<KeyList_vvProductsList>();

    /**
     * Flag value 0 passed to Base64.encodeToString in convertToHex; 0 equals Base64.DEFAULT, so
     * the encoded text ends with a newline.
     */
    public static int NO_OPTIONS = 0;

    SharedPreferences sharedpreferences;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_order_view_details);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("View Orders");
        mToolbar.setNavigationIcon(R.drawable.left_arrow);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both values fall back to the string "0" when nothing is stored, so a missing customer
        // code is sent to the server as "0".
        sharedpreferences = getSharedPreferences(mypreferenceLogin, Context.MODE_PRIVATE);
        get_loginstatus = sharedpreferences.getString(Login_status, "0");
        get_customer_code = sharedpreferences.getString(customer_code, "0");
        System.out.println("get_loginstatus" + get_loginstatus);
        System.out.println("get_customer_code" + get_customer_code);

        cd = new ConnectionDetector(this.getApplicationContext());


        ////*******Auth URL*******////

        A_url = new Auth_Url().getAuthUrl();
        // The timestamp is taken once when the screen is created and goes into the auth JSON; the
        // same string is appended to the password before hashing, so the digest changes from one
        // second to the next.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        tstamp = format.format(new Date());
        username = "YOUR_API_USERNAME";
        timestamp = tstamp;
        password = "YOUR_API_PASSWORD" + tstamp;
        // computeSHAHash leaves its Base64 result in shaprint; trim and the newline removal strip
        // the trailing newline that Base64.DEFAULT adds, leaving 28 characters for the 20-byte
        // SHA-1 digest.
        computeSHAHash(password);
        Sha1_of_password = shaprint.trim();
        Sha1_of_password = Sha1_of_password.replaceAll("\\n", "");
        System.out.println("Sha1_of_password=" + Sha1_of_password);
        // The digest is Base64-encoded a second time, so 28 input characters become 40 (ten 3-byte
        // groups of 4 characters each); the newlines from DEFAULT are removed just below.
        byte[] auth_digest = Base64.encode(Sha1_of_password.getBytes(), Base64.DEFAULT);
        Log.d("TEST", "encodeValue = " + new String(auth_digest));
        digest = new String(auth_digest);
        digest = digest.replaceAll("\\n", "");

        // JSON_Auth reads digest, username and timestamp from fields, so it must run after they
        // are set; it writes Auth_param, which is encoded on the next line.
        JSON_Auth();
        // This encoding keeps Base64.DEFAULT's line breaks; View_Vendor_Orders strips them later
        // when it removes newlines from the full URL.
        byte[] endode_auth = Base64.encode(Auth_param.getBytes(), Base64.DEFAULT);
        final_endode_auth = new String(endode_auth);
        Auth_url = "Auth=" + final_endode_auth;

        // The result has the form A_url followed by Auth=<Base64>; the Case part is appended with
        // & in View_Vendor_Orders.
        Auth_url = A_url + Auth_url;

        System.out.println("digest=" + digest);
        System.out.println("username=" + username);
        System.out.println("timestamp=" + timestamp);
        System.out.println("param=" + Auth_param);
        System.out.println("final_endode_auth=" + final_endode_auth);
        System.out.println("Auth_url=" + Auth_url);
        ///*****Auth URL end*****////

        //****Portrait Mode******//
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //******hiding softkeyboard*****//
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        txt_cusName = (TextView) findViewById(R.id.txt_customer_name);
        txt_cusAddress = (TextView) findViewById(R.id.txt_customer_address);
        txt_cusMobile = (TextView) findViewById(R.id.txt_customer_contact);
        txt_totalAmount = (TextView) findViewById(R.id.txt_total_amount);
        list_vendor_view_details = (ListView) findViewById(R.id.list_vendor_vOrders);
        rl_total_amount = (RelativeLayout) findViewById(R.id.rl_total_amount);

        imageView = (ImageView) findViewById(R.id.imageView);
        txt_rate = (TextView) findViewById(R.id.rate_now);
        txt_repeat = (TextView) findViewById(R.id.txtRepeat_order);

        // The launching intent must carry order_no, order_id and vendor_code extras; order_id is
        // read only by the accept and reject payload builders.
        Bundle extras = getIntent().getExtras();
        get_order_no = extras.getString("order_no");
        get_order_id = extras.getString("order_id");
        get_vendor_code = extras.getString("vendor_code");
        System.out.println("get_order_no--->" + get_order_no);
        System.out.println("get_order_id--->" + get_order_id);
        System.out.println("get_vendor_code--->" + get_vendor_code);

        // Check for internet connection
        if (!cd.isConnectingToInternet()) {
            // With no connection the screen stays empty behind this dialog, because the order is
            // fetched only here in onCreate.
            showAlertDialog_networkError(MyOrders_ViewDetails.this, "Connection Offline", "A Network error occurred while communicating with the server.Please check your internet connection!", false);
        } else {
            View_Vendor_Orders();
        }
        //*****Rate Now******//
        txt_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The feedback screen receives the order number under the key invoice_number.
                Intent intent_feedback = new Intent(getApplicationContext(), Vendor_OrderFeedback.class);
                intent_feedback.putExtra("invoice_number", get_order_no);
                intent_feedback.putExtra("customer_code", get_customer_code);
                startActivity(intent_feedback);
            }
        });
        //*****Repeat******//
        txt_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_repeat = new Intent(getApplicationContext(), Repeat_Checkout.class);
                intent_repeat.putExtra("order_no", get_order_no);
                intent_repeat.putExtra("vendor_code", get_vendor_code);
                intent_repeat.putExtra("customer_code", get_customer_code);
                startActivity(intent_repeat);
            }
        });

    }

    //    Accept/Reject Orders
    private void JSON_AcceptOrders() {

        // Puts id, delivery_status 1 and orderno under an order_status key and stores the text in
        // Case_param; if an exception is thrown, Case_param keeps its previous value.
        try {
            JSONObject object = new JSONObject();
            object.put("id", get_order_id.trim());
            object.put("delivery_status", "1");
            object.put("orderno", get_order_no);
            Case_param = "{" + "\"order_status\"" + " :" + object.toString() + "}";
            Case_param = Case_param.trim();
            System.out.println("order_status----" + Case_param);

        } catch (Exception ex) {

        }
    }

    private void JSON_RejectOrders() {

        try {
            JSONObject object = new JSONObject();
            object.put("id", get_order_id.trim());
            // Same payload as the accept builder except that delivery_status is 2.
            object.put("delivery_status", "2");
            object.put("orderno", get_order_no);
            Case_param = "{" + "\"order_status\"" + " :" + object.toString() + "}";
            Case_param = Case_param.trim();
            System.out.println("order_statuss_rejected----" + Case_param);

        } catch (Exception ex) {

        }
    }

    //   View Vendor Orders from Customer
    private void View_Vendor_Orders() {
        // The builder call fills Case_param, which the next line encodes; Case_param is shared, so
        // nothing may overwrite it in between.
        JSON_View_Vendor_Orders();
        byte[] endode_Category = Base64.encode(Case_param.getBytes(), Base64.DEFAULT);
        final_endode_case = new String(endode_Category);
        Case_url = "Case=" + final_endode_case;
        url = Auth_url + "&" + Case_url;
        url2 = url.trim();
        // Base64.DEFAULT inserts a newline every 76 characters and at the end; removing newlines
        // and any spaces leaves a single-line URL, so "Auth=ab\ncd&Case=ef\n" becomes
        // "Auth=abcd&Case=ef".
        url2 = url2.replaceAll("\\n", "");
        url2 = url2.replaceAll(" ", "");
        System.out.println("MyOrders_url---" + url2);

        // The request runs off the UI thread, and its results reach the views in onPostExecute.
        View_Vendor_Orders_Async task = new View_Vendor_Orders_Async();
        task.execute(url2);
    }

    private void JSON_View_Vendor_Orders() {

        try {
            JSONObject object = new JSONObject();
            object.put("orderno", get_order_no);
            object.put("customer_code", get_customer_code);
            Case_param = "{" + "\"customer_order_view\"" + " :" + object.toString() + "}";
            Case_param = Case_param.trim();
            System.out.println("customer_order_view----" + Case_param);

        } catch (Exception ex) {

        }
    }


    /**
     * Loads the order details: it shows a progress dialog, downloads the reply and reads its
     * status on the background thread, then fills the views on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    class View_Vendor_Orders_Async extends AsyncTask<String, String, String> {
        String data;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(MyOrders_ViewDetails.this);
            dialog.setMessage("Loading");
            dialog.setTitle("");
            dialog.show();
            // setCancelable is called after show but still applies, so Back cannot close the
            // dialog while the order loads.
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... f_url) {
            String url2 = f_url[0];
            HTTPDataHandler hh = new HTTPDataHandler();
            // GetHTTPData returns the reply body as text; the JSON is parsed twice, here only for
            // the status and again in onPostExecute for the content.
            String stringdata = hh.GetHTTPData(url2);
            try {
                JSONObject jsonobject = new JSONObject(stringdata);
                JSONArray array = jsonobject.getJSONArray("Response");
                // Only the first element of the Response array is read for response_code and
                // response_msg.
                JSONObject object = array.getJSONObject(0);
                response_course_code = object.getString("response_code");
                response_course_msg = object.getString("response_msg");
                System.out.println("response_course_code--------------" + response_course_code);
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure leaves response_course_code unchanged and sets a generic
                // message, which onPostExecute shows as a toast unless the code already reads "1".
                response_course_msg = "A Network error occurred while communicating with the server.";
            }
            return stringdata;
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            // Content is shown only when the code is exactly the string "1"; any other value,
            // including null when no reply was parsed, shows the message toast.
            if ("1".equals(response_course_code)) {
                try {
                    System.out.println("PDF--->hi..");
                    JSONObject jsonobject1 = new JSONObject(result);
                    // ShopInfo is read as a string and parsed again; org.json's getString returns
                    // the text of an object value, so this works whether the server sends an
                    // object or JSON text.
                    JSONObject customerObject = new JSONObject(jsonobject1.getString("ShopInfo"));

                    txt_cusName.setText(customerObject.getString("name"));
                    txt_cusMobile.setText(customerObject.getString("mobile"));
                    txt_cusAddress.setText(customerObject.getString("address"));
                    txt_totalAmount.setText("₹" + customerObject.getString("TotalAmount"));

                    resonse_DS = customerObject.getString("delivery_status");

                    // A delivery status of "0" hides Rate Now and Repeat; any other value shows
                    // both.
                    if (resonse_DS.equals("0")) {
                        txt_rate.setVisibility(View.GONE);
                        txt_repeat.setVisibility(View.GONE);
                    } else {
                        txt_rate.setVisibility(View.VISIBLE);
                        txt_repeat.setVisibility(View.VISIBLE);
                    }

                    JSONArray jsono1 = jsonobject1.getJSONArray("Products");
                    System.out.println("jsono1--->" + jsono1);
                    for (int i = 0; i < jsono1.length(); i++) {

                        object = jsono1.getJSONObject(i);
                        response_pdt_name = object.getString("ProductName");
                        response_CQuantity = object.getString("Quantity");
                        response_CPrice = object.getString("Price");
                        response_CSubTotal = object.getString("SubTotal");

                        System.out.println("response_pdt_name--->" + response_pdt_name);
                        System.out.println("response_CQuantity--->" + response_CQuantity);
                        System.out.println("response_CPrice--->" + response_CPrice);
                        System.out.println("response_CSubTotal--->" + response_CSubTotal);

                        // Quantity gets a trailing " X" and the prices get a rupee sign before
                        // they reach the adapter, so a row with Quantity 2, Price 50 and SubTotal
                        // 100 shows "2 X", "₹50" and "₹100".
                        KeyList_vvProductsList my = new KeyList_vvProductsList(response_pdt_name,
                                response_CQuantity + " X", "₹" + response_CPrice, "₹" + response_CSubTotal, false);
                        view_vvVendor_OrdersList.add(my);
                    }
                    adaptor = new List_vvProductsCustomAdaptor(MyOrders_ViewDetails.this, R.layout.key_data_vendor_view_product_list, view_vvVendor_OrdersList);
                    list_vendor_view_details.setAdapter(adaptor);
                    // Must run after setAdapter, because it measures the rows through the list's
                    // adapter; it fixes the list's height to fit every row.
                    Utility_List.setListViewHeightBasedOnChildren(list_vendor_view_details);

                    String prescriptionObject = jsonobject1.getString("Prescription");
                    System.out.println("customerObject1--->" + prescriptionObject);

                    // Spaces in the prescription URL are escaped as %20; new URL rejects malformed
                    // text, and the catch keeps the rest of the screen filling.
                    prescriptionObject = prescriptionObject.replaceAll(" ", "%20");
                    try {
                        URL url = new URL(prescriptionObject);
                        Picasso.with(getApplicationContext()).load(String.valueOf(url)).into(imageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only the exact text "0.00" switches to the prescription view, hiding the
                    // product list and total and showing the image; any other value shows the list
                    // and total and leaves the image as the layout set it.
                    if (customerObject.getString("TotalAmount").equals("0.00")) {
                        list_vendor_view_details.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                        rl_total_amount.setVisibility(View.GONE);
                    } else {
                        list_vendor_view_details.setVisibility(View.VISIBLE);
                        rl_total_amount.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    // A missing key or bad JSON here stops filling the remaining views without a
                    // message; views already set keep their values.
                    e.getMessage();
                }
            } else {
                Toast.makeText(MyOrders_ViewDetails.this, response_course_msg, Toast.LENGTH_LONG).show();

            }
        }
    }

    //*****************Network Available or Not********************************//
    @SuppressWarnings("deprecation")
    public void showAlertDialog_networkError(Context context, String title, String message, Boolean status) {

        // Pressing Ok only closes the dialog; no retry is made.
        AlertDialog.Builder alert1 = new AlertDialog.Builder(this);
        alert1.setTitle(title);
        alert1.setMessage(message);
        alert1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

                dialog.dismiss();
            }

        });
        alert1.show();
    }
    //*****************Accept/Reject Dialog********************************//

    private void showCustomDialog() {
        // get the Refferences of views
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        // Inflate the Layout
        View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.custom_alert_dialog, viewGroup, false);
        // Reads the code and message left by the accept or reject task; the icon follows the code,
        // while the text is the server's message in both cases.
        TextView txt_msg = (TextView) dialogView.findViewById(R.id.text_msg);
        Button buttonOk = (Button) dialogView.findViewById(R.id.dialogButtonOK);
        ImageView res_img = (ImageView) dialogView.findViewById(R.id.res_img);

        if (response_course_code.equals("1")) {
            res_img.setImageResource(R.drawable.check_green);
            txt_msg.setText(response_msg_msg);
        } else {
            res_img.setImageResource(R.drawable.attention);
            txt_msg.setText(response_msg_msg);
        }

        //alertDialog Builder
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getApplicationContext());
        // set custom view to alertDialog
        alertDialogBuilder.setView(dialogView);
        // Create AlertDialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // click listener of alertDialog ok Button
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starting this screen again with the same intent and finishing this instance
                // reloads the order from the server, so the new status is shown.
                Intent intent = getIntent();
                startActivity(intent);
                finish();
            }

        });
        // show alertDialog
        alertDialog.show();
    }

    //    Accept Orders from Customer

    @SuppressLint("StaticFieldLeak")
    class OrdersAccept_Async extends AsyncTask<String, String, String> {
        /**
         * Follows the same progress-dialog and parse steps as the order loader, but puts the
         * message in response_msg_msg, which showCustomDialog displays.
         */
        String data;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(MyOrders_ViewDetails.this);
            dialog.setMessage("Loading");
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            String url2 = f_url[0];
            HTTPDataHandler hh = new HTTPDataHandler();
            String stringdata = hh.GetHTTPData(url2);
            try {

                JSONObject jsonobject = new JSONObject(stringdata);
                JSONArray responseArray = jsonobject.getJSONArray("Response");
                System.out.println("responseArray--------------" + responseArray);
                JSONObject arry1 = responseArray.getJSONObject(0);
                response_course_code = arry1.getString("response_code");
                response_msg_msg = arry1.getString("response_msg");
                System.out.println("response_course_code--------------" + response_course_code);
                System.out.println("response_msg_msg--------------" + response_msg_msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return stringdata;
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            // Both outcomes open showCustomDialog, which picks the icon from response_course_code
            // itself.
            if (response_course_code.equals("1")) {
                showCustomDialog();
            } else {
                showCustomDialog();
            }
        }
    }

    //    Reject Orders from Customer

    @SuppressLint("StaticFieldLeak")
    class OrderReject_Async extends AsyncTask<String, String, String> {
        /**
         * Mirrors the accept task for a URL carrying the reject payload; the parsing and the
         * result dialog are the same.
         */
        String data;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(MyOrders_ViewDetails.this);
            dialog.setMessage("Loading");
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            String url2 = f_url[0];
            HTTPDataHandler hh = new HTTPDataHandler();
            String stringdata = hh.GetHTTPData(url2);
            try {

                JSONObject jsonobject = new JSONObject(stringdata);
                JSONArray responseArray = jsonobject.getJSONArray("Response");
                System.out.println("responseArray--------------" + responseArray);
                JSONObject arry1 = responseArray.getJSONObject(0);
                response_course_code = arry1.getString("response_code");
                response_msg_msg = arry1.getString("response_msg");
                System.out.println("response_course_code--------------" + response_course_code);
                System.out.println("response_msg_msg--------------" + response_msg_msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return stringdata;
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            if (response_course_code.equals("1")) {
                showCustomDialog();
            } else {
                showCustomDialog();
            }
        }
    }

    //   Auth JSON

    void JSON_Auth() {

        // Puts digest, username, timestamp and remote_ip under an auth key; with org.json, putting
        // a null value removes the key, so remote_ip appears only when IPaddress holds an address.
        try {
            JSONObject object = new JSONObject();
            object.put("digest", digest);
            object.put("username", username);
            object.put("timestamp", timestamp);
            object.put("remote_ip", IPaddress);
            Auth_param = "{" + "\"auth\"" + " :" + object.toString() + "}";
            Auth_param = Auth_param.trim();
            System.out.println("auth_contactFragment-------" + Auth_param);

        } catch (Exception ex) {
        }
    }

    //Compute SHA HAsh Password

    private static String convertToHex(byte[] data) throws java.io.IOException {
        // Returns Base64 text of the bytes: the 20 SHA-1 bytes become 28 characters plus the
        // newline that flag 0 adds.
        StringBuffer sb = new StringBuffer();
        String hex = Base64.encodeToString(data, 0, data.length, NO_OPTIONS);
        sb.append(hex);
        return sb.toString();
    }

    /**
     * Hashes the ASCII bytes of the given text with SHA-1 and stores the Base64 form in both
     * SHAHash and shaprint; callers read shaprint afterwards, since nothing is returned.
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

    // Get Mobile Data IPaddress

    public String GetDeviceipMobileData() {
        // Walks every interface and each of its addresses and returns the first non-loopback one
        // as text, which may be IPv4 or IPv6 depending on enumeration order; returns null when
        // there is none or when enumeration throws.
        String get_ipDataAddress = null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        get_ipDataAddress = inetAddress.getHostAddress().toString();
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
        WifiManager wm = null;
        String get_ipAddress = null;

        wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        get_ipAddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        System.out.println("get_ipAddress------>" + get_ipAddress);
        return get_ipAddress;
    }

    TextView txt_rate;

    /**
     * Renders each product row's name, price, subtotal and quantity, reading from the activity's
     * list, the same object the constructor receives and keeps as my_lList.
     */
    public class List_vvProductsCustomAdaptor extends ArrayAdapter<KeyList_vvProductsList> {
        Context context;
        int textViewResourceId;
        List<KeyList_vvProductsList> data, my_lList;

        CheckBox imgselall;

        List_vvProductsCustomAdaptor(Context context, int textViewResourceId, List<KeyList_vvProductsList> objects) {
            super(context, textViewResourceId, objects);
            my_lList = new ArrayList<KeyList_vvProductsList>();

            this.textViewResourceId = textViewResourceId;
            this.context = context;
            this.my_lList = objects;
        }

        @NonNull
        @Override
        public View getView(int position1, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // A row view is inflated only when the list has none to recycle; the holder caches its
            // TextViews in the view's tag, so recycled rows skip findViewById.
            if (convertView == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                convertView = inflater.inflate(textViewResourceId, parent, false);
                holder = new ViewHolder();

                holder.txt_pdtName = (TextView) convertView.findViewById(R.id.txtPdtName);
                holder.txt_pdtMRP = (TextView) convertView.findViewById(R.id.txtPdtMRP);
                holder.txt_pdtSubtotal = (TextView) convertView.findViewById(R.id.txtPdtSubtotal);
                holder.txt_qty = (TextView) convertView.findViewById(R.id.txtPdtQty);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            KeyList_vvProductsList list = view_vvVendor_OrdersList.get(position1);

            System.out.println("Position=" + position1);

            holder.txt_pdtName.setText(list.getPdt_name());
            holder.txt_pdtMRP.setText(list.getMrp());
            holder.txt_pdtSubtotal.setText(list.getSub_total());
            holder.txt_qty.setText(list.getQuantity());

            return convertView;
        }

        private class ViewHolder {
            ImageView img_cat, Image_Verified;
            CheckBox FavIcon;
            TextView teacher, priority, topics, txt_id, txt_total, subdate, txt_discount, txt_verify, txt_cnt, Rate_Val, Rate_count, txt_pdtName, txt_pdtMRP, txt_pdtSubtotal, txt_qty;
            LinearLayout ll_ctr;
            Button btn_add, btn_done;

        }
    }

    // Sizes the list view so that all of its rows are shown
    public static class Utility_List {
        /**
         * Sizes the list view to the sum of its row heights so it shows every row without
         * scrolling on its own; a list with no adapter is left unchanged.
         */
        public static void setListViewHeightBasedOnChildren(ListView listView) {
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter == null)
                return;

            // Rows are measured no wider than the list's current width and with unbounded height,
            // so each one reports its full wrapped height.
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
            int totalHeight = 0;
            View view = null;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                view = listAdapter.getView(i, null, listView);
                view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                totalHeight += view.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Adds one divider between each pair of rows plus 5 pixels; three rows of 100 px with
            // a 2 px divider give 300 + 2 × 2 + 5 = 309.
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)) + 5;
            System.out.println("totalHeight----" + totalHeight);
            System.out.println(" params.height ----" + params.height);
            System.out.println(" params.height ----" + params.height);
            // Setting the new params and requesting layout make the parent lay the list out again
            // at its new height.
            listView.setLayoutParams(params);
            listView.requestLayout();
        }
    }

}
