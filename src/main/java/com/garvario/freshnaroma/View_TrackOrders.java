/*
 * Shows the tracking state of one order, named by the "invoice_number" extra of the starting
 * intent. onCreate builds a signed request URL in steps that depend on each other: computeSHAHash
 * sets shaprint, which is Base64-encoded into digest, which JSON_Auth puts into Auth_param, which
 * is encoded as the Auth= part, and JSON_ViewTrackOrders then builds Case_param, encoded as the
 * Case= part. ViewTrackOrders_Async fetches that URL off the UI thread and stores the reply code
 * and message in activity fields. Back on the UI thread it fills the totals, the stage check
 * boxes, the stage times and the toolbar title from the reply. Without a connection an alert is
 * shown instead, and its button closes the screen.
 */
package com.garvario.freshnaroma;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class View_TrackOrders extends Activity {
    /**
     * Request pieces built by onCreate and the helper methods, plus reply values;
     * response_course_code and response_course_msg are written by the task in the background and
     * read in onPostExecute, which AsyncTask runs only after doInBackground returns.
     */
    public String url, url2, stImageBase_code, strImg_name, A_url, final_endode_auth, final_endode_case, username, timestamp, password,
            Image_url, Auth_param, digest, Sha1_of_password, response_msg, response_msg_crGPS, response_code, IPaddress,
            shaprint, response_pdt_name, strLatitude, strLongitude, Auth_url, response_code_crGPS, Case_param_category,
            Case_param, selectCatId, getType, get_user_id, Case_url, tstamp, final_Case, device_token, get_curRegId, getCategory_id, getCategory_name, response_Ccategory, response_Csub_category, response_Cmrp, response_Cselling_price, response_Cid, rmsg, rcode, getInvoice, response_course_code, response_course_msg;
    /**
     * Base64 text of the last SHA-1 computed by computeSHAHash, which copies it into shaprint.
     */
    private String SHAHash;

    JSONObject jsono, object;
    ConnectionDetector cd;
    Toolbar mToolbar;
    /**
     * Order totals and the times of up to five tracking stages, all filled in onPostExecute.
     */
    TextView txt_items, txt_totAmt, txt_saved, time_op, time_accept, time_packed, time_ood, time_delivered;
    /**
     * One box per delivery stage; a status checks its own box and every earlier one.
     */
    CheckBox chkOrderPlaced, chkAccept, chkPacked, chkOutDelivey, chkDelivered;
    String billingDate;
    String billingTime;
    String resonse_DS, itemsLength, response_qty;
    String response_Ctransactionid, response_Corder_type, response_used_redeem_point, response_delivery_status, response_Cbill_no, response_Ccreated_date, response_Cmobile, response_net_amt, response_Ccus_name, response_Cunit, response_Cpayment_type, response_Camount, response_Cbill_save;
    /**
     * Month abbreviations indexed from 0, so month number n maps to MONTHS[n - 1].
     */
    public static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * Flags for Base64.encodeToString in convertToHex; while it holds its default 0 it means the
     * same as Base64.DEFAULT.
     */
    public static int NO_OPTIONS;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_track_orders);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.mipmap.left_arrow);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        cd = new ConnectionDetector(getApplicationContext());
        Auth_Url auth_Url = new Auth_Url();
        A_url = auth_Url.getAuthUrl();
        // This one timestamp string is both appended to the password before hashing and sent as
        // the timestamp field.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        tstamp = dateFormat.format(date);
        username = "YOUR_API_USER";
        timestamp = tstamp;
        password = "YOUR_API_PASSWORD" + tstamp;
        // Must run before the digest is built, since it leaves its result in shaprint instead of
        // returning it.
        computeSHAHash(password);
        // Base64.DEFAULT output ends in a newline, so it is trimmed and line breaks are removed
        // before the second encoding.
        Sha1_of_password = shaprint.trim();
        Sha1_of_password = Sha1_of_password.replaceAll("\\n", "");
        System.out.println("Sha1_of_password=" + Sha1_of_password);
        // The Base64 text itself is encoded again: 20 SHA-1 bytes give 28 characters, and those 28
        // bytes give a 40-character digest.
        byte[] encodeValue = Base64.encode(Sha1_of_password.getBytes(), Base64.DEFAULT);
        Log.d("TEST", "encodeValue = " + new String(encodeValue));
        digest = new String(encodeValue);
        // Drops the newline that Base64.DEFAULT adds, so the digest goes into the JSON as one
        // line.
        digest = digest.replaceAll("\\n", "");
        // Fills Auth_param from digest, username and timestamp; it has to run after the digest is
        // ready and before Auth_param is encoded.
        JSON_Auth();
        // DEFAULT wraps output every 76 characters, so this text can hold line breaks; they are
        // stripped from the final URL before the request.
        byte[] encodedBytes_auth = Base64.encode(Auth_param.getBytes(), Base64.DEFAULT);
        final_endode_auth = new String(encodedBytes_auth);
        Auth_url = "Auth=" + final_endode_auth;
        // A_url comes first, so the result is the base URL followed directly by Auth= and the
        // encoded text.
        Auth_url = A_url + Auth_url;
        System.out.println("digest=" + digest);
        System.out.println("username=" + username);
        System.out.println("timestamp=" + timestamp);
        System.out.println("param=" + Auth_param);
        System.out.println("final_endode_auth=" + final_endode_auth);
        System.out.println("Auth_url=" + Auth_url);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        txt_items = (TextView) findViewById(R.id.tot_items);
        txt_totAmt = (TextView) findViewById(R.id.tot_amt);
        txt_saved = (TextView) findViewById(R.id.tot_save);


        time_op = (TextView) findViewById(R.id.time_op);
        time_accept = (TextView) findViewById(R.id.time_accept);
        time_packed = (TextView) findViewById(R.id.time_packed);
        time_ood = (TextView) findViewById(R.id.time_delivery);
        time_delivered = (TextView) findViewById(R.id.time_delivered);

        chkOrderPlaced = (CheckBox) findViewById(R.id.chkButton1);
        chkAccept = (CheckBox) findViewById(R.id.chkButton2);
        chkPacked = (CheckBox) findViewById(R.id.chkButton3);
        chkOutDelivey = (CheckBox) findViewById(R.id.chkButton4);
        chkDelivered = (CheckBox) findViewById(R.id.chkButton5);


        Intent in = getIntent();
        Bundle extras = in.getExtras();
        // The starting intent must carry the invoice_number extra; getExtras() returns null for an
        // intent with no extras.
        getInvoice = extras.getString("invoice_number");
        System.out.println("getInvoice--->" + getInvoice);

        // The request is built and sent only when a connection is reported.
        boolean isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            JSON_ViewTrackOrders();
            // Case_param is encoded the same way as Auth_param and joined after & as the second
            // query parameter.
            byte[] encodedBytes_case = Base64.encode(Case_param.getBytes(), Base64.DEFAULT);
            final_endode_case = new String(encodedBytes_case);
            Case_url = "Case=" + final_endode_case;
            url = Auth_url + "&" + Case_url;
            url2 = url.trim();
            // In a Java regex "\\n" matches a newline, so this strips the breaks Base64.DEFAULT
            // inserts; spaces go next, leaving one unbroken URL.
            url2 = url2.replaceAll("\\n", "");
            url2 = url2.replaceAll(" ", "");
            System.out.println("ViewTrackOrders_Async---" + url2);
            // The task sends the request in the background and updates the views itself; onCreate
            // returns without waiting.
            new ViewTrackOrders_Async().execute(url2);
        } else {
            // Nothing is fetched on this path; the alert's OK button closes the activity.
            showAlertDialog_networkError(View_TrackOrders.this, "Connection Offline", "A Network error occurred while communicating with the server.Please check your internet connection!", false);
        }

    }

    /**
     * Any exception here is swallowed and leaves Case_param as it was.
     */
    private void JSON_ViewTrackOrders() {
        try {
            JSONObject object_Track = new JSONObject();
            object_Track.put("invoiceno", getInvoice);
            // When getInvoice is null, org.json's put drops the key, giving {"TrackOrder" :{}}.
            Case_param = "{" + "\"TrackOrder\"" + " :" + object_Track.toString() + "}";
            Case_param = Case_param.trim();
            System.out.println("TrackOrder----" + Case_param);
        } catch (Exception e) {
        }
    }

    /**
     * Exceptions are swallowed, leaving Auth_param with whatever value it held before.
     */
    void JSON_Auth() {
        try {
            JSONObject object = new JSONObject();
            object.put("digest", digest);
            object.put("username", username);
            object.put("timestamp", timestamp);
            // org.json's put removes the key for a null value, so remote_ip is sent only when
            // IPaddress holds a value.
            object.put("remote_ip", IPaddress);
            // The outer wrapper is joined as text around the inner object's JSON, keeping the
            // space before the colon.
            Auth_param = "{" + "\"auth\"" + " :" + object.toString() + "}";
            Auth_param = Auth_param.trim();
            System.out.println("auth_contactFragment-------" + Auth_param);
        } catch (Exception e) {
        }
    }

    /**
     * Returns Base64 text of the bytes, not hex; with NO_OPTIONS at 0 the text ends in a newline.
     */
    private static String convertToHex(byte[] data) throws IOException {
        return new StringBuffer().append(Base64.encodeToString(data, 0, data.length, NO_OPTIONS)).toString();
    }

    /**
     * Hashes the ASCII bytes of the argument with SHA-1 and stores the Base64 text in both SHAHash
     * and shaprint; nothing is returned, so callers read shaprint afterwards.
     */
    public void computeSHAHash(String password) {
        MessageDigest mdSha1 = null;
        try {
            mdSha1 = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e1) {
            Log.e("myapp", "Error initializing SHA1 message digest");
        }
        try {
            // getBytes names the charset by string, which is why UnsupportedEncodingException has
            // to be caught.
            mdSha1.update(password.getBytes("ASCII"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // digest() returns the 20-byte hash and resets the MessageDigest.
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
     * Walks the network interfaces in order and returns the first address that is not loopback,
     * which may be IPv4 or IPv6; returns null when none is found or the lookup throws.
     */
    public String GetDeviceipMobileData() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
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

    /**
     * Reads the Wi-Fi address as an int and formats it in dotted form; an address of 0 formats as
     * 0.0.0.0.
     */
    public String GetDeviceipWiFiData() {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        String get_ipAddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        System.out.println("get_ipAddress------>" + get_ipAddress);
        return get_ipAddress;
    }

    /**
     * The OK button finishes the activity, so closing the alert also leaves this screen.
     */
    public void showAlertDialog_networkError(Context context, String title, String message, Boolean status) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(View_TrackOrders.this);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.show();
    }

    @SuppressLint("StaticFieldLeak")
    class ViewTrackOrders_Async extends AsyncTask<String, String, String> {
        String data;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(View_TrackOrders.this);
            dialog.setMessage("Loading");
            dialog.setTitle("");
            dialog.show();
            // Not cancelable, so the user cannot close the loading dialog; only onPostExecute
            // dismisses it.
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... args) {
            // Only the first argument, the fully built URL, is used.
            String Url = args[0];
            String getDataUrl = null;
            HTTPDataHandler hh = new HTTPDataHandler();
            // The raw body is kept and returned, so onPostExecute parses the same text a second
            // time for the bill data.
            getDataUrl = hh.GetHTTPData(Url);
            try {
                /** Getting Course Json Object **/
                JSONObject response_obj = new JSONObject(getDataUrl);
                // The reply must hold a "Response" array whose first object carries response_code
                // and response_msg; a missing key or an empty array throws JSONException and lands
                // in the catch.
                JSONArray object_response = response_obj.getJSONArray("Response");
                JSONObject jarray = object_response.getJSONObject(0);
                response_course_code = jarray.getString("response_code");
                response_course_msg = jarray.getString("response_msg");
                System.out.println("response_course_code--------------" + response_course_code);

            } catch (JSONException e) {
                e.printStackTrace();
                // On a parse failure the code is left unchanged, so it keeps its earlier value,
                // null on the first run, and onPostExecute shows this message.
                response_course_msg = "A Network error occurred while communicating with the server.";
            }

            // Returned even when parsing failed; it reaches onPostExecute as result.
            return getDataUrl;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed first, so the loading dialog closes whichever branch follows.
            dialog.dismiss();
            // "1" is the only success code. Any other value shows the server message as a toast,
            // and null (a reply that could not be read) the network message.
            if ("1".equals(response_course_code)) {
                try {
                    System.out.println("response_Cid--->" + "hi..");
                    /*OrderDetail*/
                    JSONObject jsomain = new JSONObject(result);
                    JSONObject jsonBillInfo = jsomain.getJSONObject("BillInfo");
                    JSONArray object_BillInfo = jsonBillInfo.getJSONArray("billinfo");
                    System.out.println("jarray.length--->" + object_BillInfo.length());
                    System.out.println("jarray1--->" + object_BillInfo);
                    // Each entry overwrites the same three views and the status, so with several
                    // entries the last one is what stays shown.
                    for (int i = 0; i < object_BillInfo.length(); i++) {
                        object = object_BillInfo.getJSONObject(i);
                        response_qty = object.getString("qty").trim();
                        // Items are counted as comma-separated qty values: "2,1,3" gives 3, and an
                        // empty qty still splits into one element, giving 1.
                        String[] itemsLength_m = response_qty.trim().split(",");
                        System.out.println("itemsLength_ttt--->" + itemsLength_m.length);
                        txt_items.setText(String.valueOf(itemsLength_m.length));
                        txt_totAmt.setText("\u20B9" + object.getString("net_amt"));
                        txt_saved.setText("\u20B9" + object.getString("bill_save"));
                        response_delivery_status = object.getString("delivery_status");
                        System.out.println("response_delivery_status--->" + response_delivery_status);
                    }
                    /*OrderDetail*/

                   /*Track Orders*/
                    JSONArray object_TrackOrder = jsonBillInfo.getJSONArray("trackorder");
                    // optString(0), so an empty trackorder still shows the status below.
                    System.out.println("jarray1--->" + object_TrackOrder.optString(0));
                    System.out.println("jarray1.length--->" + object_TrackOrder.length());
                    // A switch on a null String throws NullPointerException, so an empty billinfo
                    // array ends in the catch; values other than "0" to "4" check no box and leave
                    // resonse_DS unchanged.
                    switch (response_delivery_status) {
                        case "0":
                            resonse_DS = "Order Placed";
                            chkOrderPlaced.setChecked(true);
                            break;
                        case "1":
                            resonse_DS = "Accepted";
                            chkOrderPlaced.setChecked(true);
                            chkAccept.setChecked(true);
                            break;
                        case "2":
                            resonse_DS = "Packed";
                            chkOrderPlaced.setChecked(true);
                            chkAccept.setChecked(true);
                            chkPacked.setChecked(true);
                            break;
                        case "3":
                            resonse_DS = "Out for Delivery";
                            chkOrderPlaced.setChecked(true);
                            chkAccept.setChecked(true);
                            chkPacked.setChecked(true);
                            chkOutDelivey.setChecked(true);
                            break;
                        case "4":
                            resonse_DS = "Delivered";
                            chkOrderPlaced.setChecked(true);
                            chkAccept.setChecked(true);
                            chkPacked.setChecked(true);
                            chkOutDelivey.setChecked(true);
                            chkDelivered.setChecked(true);
                            break;
                    }
                    // Shows the stage name; when no case matched, the title is whatever resonse_DS
                    // held before.
                    mToolbar.setTitle(resonse_DS);

                    // The length of trackorder, as a string, picks how many time views are shown
                    // and filled in array order: 3 fills placed, accepted and packed. Lengths of 0
                    // or above 5 match no case and change no time view.
                    switch (String.valueOf(object_TrackOrder.length())) {
                        case "1":
                            time_op.setVisibility(View.VISIBLE);
                            time_op.setText(object_TrackOrder.getString(0));
                            break;
                        case "2":
                            time_op.setVisibility(View.VISIBLE);
                            time_accept.setVisibility(View.VISIBLE);
                            time_op.setText(object_TrackOrder.getString(0));
                            time_accept.setText(object_TrackOrder.getString(1));
                            break;
                        case "3":
                            time_op.setVisibility(View.VISIBLE);
                            time_accept.setVisibility(View.VISIBLE);
                            time_packed.setVisibility(View.VISIBLE);
                            time_op.setText(object_TrackOrder.getString(0));
                            time_accept.setText(object_TrackOrder.getString(1));
                            time_packed.setText(object_TrackOrder.getString(2));
                            break;
                        case "4":
                            time_op.setVisibility(View.VISIBLE);
                            time_accept.setVisibility(View.VISIBLE);
                            time_packed.setVisibility(View.VISIBLE);
                            time_ood.setVisibility(View.VISIBLE);
                            time_op.setText(object_TrackOrder.getString(0));
                            time_accept.setText(object_TrackOrder.getString(1));
                            time_packed.setText(object_TrackOrder.getString(2));
                            time_ood.setText(object_TrackOrder.getString(3));
                            break;
                        case "5":
                            time_op.setVisibility(View.VISIBLE);
                            time_accept.setVisibility(View.VISIBLE);
                            time_packed.setVisibility(View.VISIBLE);
                            time_ood.setVisibility(View.VISIBLE);
                            time_delivered.setVisibility(View.VISIBLE);
                            time_op.setText(object_TrackOrder.getString(0));
                            time_accept.setText(object_TrackOrder.getString(1));
                            time_packed.setText(object_TrackOrder.getString(2));
                            time_ood.setText(object_TrackOrder.getString(3));
                            time_delivered.setText(object_TrackOrder.getString(4));
                            break;
                    }
                /* Track Orders*/


                 /*Bill Information*/
                    String[] billingNoSplit = response_Ccreated_date.split(" ");
                    // The created date is read as "yyyy-MM-dd HH:mm:ss" and split on the space
                    // into date and time; a value without a space throws on the next line and
                    // lands in the catch.
                    String date = billingNoSplit[0];
                    String Time = billingNoSplit[1];
                    String[] dateSplit = date.split("-");
                    // Reorders to dd-Mon-yyyy: a month part of "03" parses to 3 and picks
                    // MONTHS[2], "Mar".
                    billingDate = dateSplit[2] + "-" + MONTHS[Integer.parseInt(dateSplit[1]) - 1] + "-" + dateSplit[0];
                    String[] timeSplit = Time.split(":");
                    // Keeps hours and minutes only, dropping seconds.
                    billingTime = timeSplit[0] + ":" + timeSplit[1];
                /*Bill Information*/
                } catch (Exception m) {
                    // The exception is swallowed; views set before the failure keep their new
                    // values, and the rest stay as they were.
                    m.getMessage();
                }

            } else {
                Toast.makeText(getApplicationContext(), response_course_msg, Toast.LENGTH_LONG).show();
            }
        }
    }
}
