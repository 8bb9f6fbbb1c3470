/*
 * Takes a wallet recharge amount, collects it through Razorpay Checkout and then reports the
 * payment to a backend by GET request. onCreate first builds an authenticated base URL from a
 * timestamp, a double Base64 SHA-1 digest and the device IP field. It then reads the login details
 * from shared preferences and the amount and customer code from the launching intent, and opens
 * checkout at once. Checkout calls back into onPaymentSuccess or onPaymentError. On success a
 * Base64 "Case" parameter is appended to the stored auth URL, and an AsyncTask sends it and shows
 * the server's reply.
 */
package com.garvario.freshnaroma;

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
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own Razorpay result listener, so checkout must be opened with this activity for the
 * callbacks to land here.
 */
public class RazorPayment_Recharge extends Activity implements PaymentResultListener {
    SharedPreferences sharedpreferences;
    String Str_Name,StsGPS_Id;
    /**
     * Holds the amount in paise once onCreate has run, while StrTotal_Amt keeps the rupee string
     * sent to the backend.
     */
    Double amount;
    String razorpay_PaymentID;
    String StrTotal_Amt,StrFancy_Id;
    public String StrCus_Code,str_Customer_code;
    int NumTravallers;
    String[] strPIDs,strQtyArray;

    SimpleDateFormat dateTime;
    public String strDate;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        A_url =new Auth_Url().getAuthUrl();

        //Password Format: <Your_Specific_Code><Timestamp>

        tstamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        username="FnA_android_user";
        timestamp=tstamp;
        // The same tstamp goes into the auth JSON as timestamp, so the receiver can rebuild this
        // password and compare digests.
        password="YOUR_API_SECRET_CODE"+tstamp;

        // computeSHAHash leaves its result in shaprint. That result is Base64 with the DEFAULT
        // flag, which appends a line break, so it is trimmed and stripped here.
        computeSHAHash(password);
        Sha1_of_password=shaprint.trim();
        Sha1_of_password = Sha1_of_password.replaceAll("\\n","");
        System.out.println("Sha1_of_password="+Sha1_of_password);

        //take SHA1 and convert them to Base64
        byte[] encodeValue = Base64.encode(Sha1_of_password.getBytes(), Base64.DEFAULT);
        //log on logcat to check if the final Base64 value is correct
        Log.d("TEST", "encodeValue = " + new String(encodeValue));
        // digest is therefore Base64 of the Base64 text of the SHA-1 hash, not of the raw hash
        // bytes.
        digest=new String(encodeValue);
        digest = digest.replaceAll("\\n","");

        // JSON_Auth reads digest, username, timestamp and IPaddress from fields, so it must run
        // after they are set.
        JSON_Auth();
        // Base64.DEFAULT inserts line breaks into longer output. These stay in Auth_url and are
        // removed only when Payment_Complete builds url2.
        byte[] encode = Base64.encode(Auth_param.getBytes(), Base64.DEFAULT);
        final_endode_auth = new String(encode);
        Auth_url = "Auth=" + final_endode_auth;
        // Auth_url is built once here and reused after payment, so its timestamp is the activity's
        // start time, not the time of the backend call.
        Auth_url = A_url+Auth_url;

        System.out.println("digest="+digest);
        System.out.println("username="+username);
        System.out.println("timestamp="+timestamp);
        System.out.println("param="+Auth_param);
        System.out.println("final_endode_auth="+final_endode_auth);
        System.out.println("Auth_url="+Auth_url);



        // putting screen orientation to portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // making keyboard hidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Missing keys fall back to "0" or "". The email and mobile number are only used to
        // prefill checkout.
        sharedpreferences = getSharedPreferences(mypreferenceLogin, Context.MODE_PRIVATE);
        get_login_status = sharedpreferences.getString(Login_status,"0");
        get_email_id = sharedpreferences.getString(cur_emailId, "0");
        get_user_id  = sharedpreferences.getString(cur_userid, "");
        get_mobile_no  = sharedpreferences.getString(cur_mobile_no, "");
        get_curRegId = sharedpreferences.getString(cur_regId, "0");
        get_FirstName= sharedpreferences.getString(cur_fname, "0");
        get_LastName= sharedpreferences.getString(cur_lname, "0");
        get_Customer_code = sharedpreferences.getString(customer_code, "");

        System.out.println("get_login_status---------" + get_login_status);
        System.out.println("get_email_id----------" + get_email_id);
        System.out.println("get_user_id-----------" + get_user_id);
        System.out.println("get_mobile_no-------"+get_mobile_no);
        System.out.println("get_curRegId------" + get_curRegId);
        System.out.println("get_FirstName---------" + get_FirstName);
        System.out.println("get_LastName------------" + get_LastName);
        System.out.println("get_Customer_code----------" + get_Customer_code);

        Intent i1 = getIntent();
        Bundle b1 = i1.getExtras();



        StrTotal_Amt = b1.getString("net_amount");
        StrCus_Code = b1.getString("cus_code");
        System.out.println("StrTotal_Amt------" + StrTotal_Amt);
        System.out.println("StrCus_Code------" + StrCus_Code);

        // A cus_code of "0" means no explicit customer was passed, so the logged-in user's stored
        // code is used.
        if (StrCus_Code.equals("0")) {

            str_Customer_code = get_Customer_code;
        }
        else {
            str_Customer_code = StrCus_Code;
        }
        System.out.println("str_Customer_code------------" + str_Customer_code);


        amount = Double.parseDouble(StrTotal_Amt);
        // Converts rupees to paise with rounding, e.g. "249.505" gives 24950.5, which rounds to
        // 24951 and becomes 24951.0.
        amount = (double) Math.round(amount*100);
        System.out.println("amount------------" + amount);


        Calendar calendar = Calendar.getInstance();
        dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // strDate is captured at start-up and later sent as created_date, so it records when the
        // screen opened, not when payment finished.
        strDate = dateTime.format(calendar.getTime());



        // No content view is set, so the checkout UI is the only screen the user sees here.
        startPayment();
    }

    /**
     * Configures and opens Razorpay Checkout with the paise amount and prefill data; the result
     * arrives asynchronously through the listener methods.
     */
    public void startPayment() {
        final Activity activity = this;

        final Checkout co = new Checkout();
        co.setPublicKey("YOUR_RAZORPAY_KEY_ID");

        try {
            JSONObject options = new JSONObject();
            options.put("description", "Payment Details");
            // Passes the drawable's integer resource id as the image option.
            options.put("image", R.drawable.app_icon_512);
            options.put("currency", "INR");
            options.put("amount", amount);
            options.put("name", "FreshNAroma");

            JSONObject preFill = new JSONObject();
            preFill.put("email", get_email_id);
            preFill.put("contact", get_mobile_no);
            // org.json parses this lenient literal with unquoted keys and single quotes into a
            // color object.
            options.put("theme", new JSONObject("{color:'#FEC52B'}"));
            options.put("prefill", preFill);

            co.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Called by Razorpay Checkout when the payment succeeds.
     */
    public void onPaymentSuccess(String razorpayPaymentID) {
        // Stored in a field because JSON_Payment_complete_Case reads it as transaction_id.
        this.razorpay_PaymentID=razorpayPaymentID;
        System.out.println("razorpayPaymentID------->" + razorpayPaymentID);
        System.out.println("razorpay_PaymentID------->"+razorpay_PaymentID);
        Payment_Complete();
    }
    public  String Auth_url,Auth_param,A_url,Case_param,Case_url,final_endode_case,final_endode_auth,url2,url,Case_param21;


    /**
     * Appends the Base64 recharge case to the auth URL from onCreate and starts the request off
     * the UI thread.
     */
    private void Payment_Complete() {
                System.out.println("hii----allowed");
                JSON_Payment_complete_Case();
                byte[] encode = Base64.encode(Case_param.getBytes(), Base64.DEFAULT);
                final_endode_case = new String(encode);
                Case_url = "Case=" + final_endode_case;
                url = Auth_url;
                url = url + "&" + Case_url;

                url2 = url.trim();
                // Removes the line breaks that Base64.DEFAULT put into both encoded parameters,
                // plus any spaces, before the string is used as a URL.
                url2 = url2.replaceAll("\\n", "");
                url2 = url2.replaceAll(" ", "");
                System.out.println("url=" + url2);
                Payment_complete_Case_Async mTask = new Payment_complete_Case_Async();
                mTask.execute(url2);

                System.out.println("url2---specialtest_info----" + url2);
    }
    public String tstamp,password,username,digest,timestamp,Sha1_of_password,No_stops,One_way_duration,Str_ToDate,round_way_duration;


    /**
     * Builds the RechargeWallet body from fields set in onCreate and onPaymentSuccess. amount is
     * the original rupee string, not the paise value, and payment_type and status are fixed at
     * "1".
     */
    private void JSON_Payment_complete_Case() {

        try{
            JSONObject jsonParam = new JSONObject();

            jsonParam.put("code", str_Customer_code);
            jsonParam.put("type","Customer");
            jsonParam.put("transaction_id", razorpay_PaymentID);
            jsonParam.put("payment_type","1");
            jsonParam.put("amount",StrTotal_Amt);
            jsonParam.put("status","1");
            jsonParam.put("created_date", strDate);
            jsonParam.put("created_by", "");
            jsonParam.put("created_ip", IPaddress);
            // The body is wrapped under a RechargeWallet key by string concatenation around the
            // serialized object.
            Case_param = "{\"RechargeWallet\" :"+jsonParam.toString()+"}";
            Case_param = Case_param.trim();
            System.out.println("RechargeWallet----->" + Case_param);



        }
        catch (Exception ex)
        {



        }

    }


    /**
     * Sends the recharge URL in the background and maps the reply to either a result dialog or a
     * toast.
     */
    private class Payment_complete_Case_Async extends AsyncTask<String,String,String> {
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(RazorPayment_Recharge.this);
            pDialog.setMessage("Please Wait ...");
            pDialog.setIndeterminate(false);
            // Cancelling the dialog only hides it; the request keeps running, and onPostExecute
            // still calls cancel on it.
            pDialog.setCancelable(true);
            pDialog.show();


        }

        @Override
        protected String doInBackground(String... params) {
            String temp_url = params[0];
            // Passes only the first URL argument to HTTPDataHandler and parses its returned text
            // below.
            String jsonStr = new HTTPDataHandler().GetHTTPData(temp_url);

            try {
                JSONObject jsonObject = new JSONObject(jsonStr);

                // Expects a body of the form {"Response":[{"response_code":..,"response_msg":..}]}
                // and reads only the first array element.
                JSONArray jsonArray = jsonObject.getJSONArray("Response");
                JSONObject logObject = jsonArray.getJSONObject(0);
                response_code = logObject.getString("response_code");

                response_msg = logObject.getString("response_msg");

                System.out.println("response_code_answer--------------"+response_code);
                System.out.println("response_msg_answer--------------"+ response_msg);

            } catch (JSONException e) {
                e.printStackTrace();
                // On a parse failure response_code keeps its earlier value, null on the first run,
                // so onPostExecute shows this message with the payment ID as a toast.
                response_msg = "Payment " + razorpay_PaymentID + " was received, but the wallet recharge could not be confirmed. Please keep this payment ID.";
            }

            return jsonStr;


        }

        @Override
        protected void onPostExecute(String result) {

            pDialog.cancel();
            // Only the code "1" counts as success; comparing from the literal also handles a null
            // response_code.
            if ("1".equals(response_code)) {
                showCustomDialog();


            } else {
                Toast.makeText(RazorPayment_Recharge.this, response_msg, Toast.LENGTH_SHORT).show();


            }


        }

    }
    public String response_code,response_msg,rcode,rmsg,reservAmt_bal,reservationBalance;


    /**
     * Inflates the custom layout, shows the server's response_msg, and on Ok starts MainActivity
     * without finishing this activity.
     */
    private void showCustomDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_custom_dialog, viewGroup, false);
        TextView msg = dialogView.findViewById(R.id.res_msg);
        TextView ok = dialogView.findViewById(R.id.buttonOk);

        msg.setText(response_msg);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(RazorPayment_Recharge.this, MainActivity.class);
                startActivity(intent);


            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

       builder.create().show();

    }
    /**
     * Shows a title and message, and its Ok button opens MainActivity.
     */
    public void showAlertDialog_Sucess(Context context, String title, String message,
                                       Boolean status)
    {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("Ok", new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which)
                    {

                        Intent intent = new Intent(RazorPayment_Recharge.this,MainActivity.class);
                        startActivity(intent);

                    }
                });

        alertDialog.show();
    }

    public String get_email_id, get_mobile_no, get_user_id, get_login_status, get_curRegId, get_FirstName, get_LastName, get_Customer_code;
    public String get_addrOne, get_addrTwo, get_billAddress, get_billAddress2, get_billCity, get_billCountry, get_billPincode, get_billState;
    public String get_city, get_country, get_departDate, get_email, get_fno, get_passType, get_pincode, get_rtnDepDate, get_rtnfno;
    public String get_shipAddress, get_shipAddress2, get_state, get_summary_voucher_code, get_user_id_skip, get_way;
    public String getItemsQtyArray, getPaymentType, str_pIDs, str_pQty;




    /**
     * Builds the same dialog as the success version; the two differ only in the text the caller
     * supplies.
     */
    public void showAlertDialog_Failure(Context context, String title, String message,
                                        Boolean status) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("Ok", new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {

                        Intent intent = new Intent(RazorPayment_Recharge.this,MainActivity.class);
                        startActivity(intent);

                    }
                });
        alertDialog.show();
    }

    /**
     * The error code and response are only printed; the user always sees the same retry message,
     * and Ok leads to MainActivity.
     */
    public void onPaymentError(int code, String response) {
        System.out.println("Payment failed:------->" + Integer.toString(code) + " " + response);
        showAlertDialog_Failure(RazorPayment_Recharge.this, "", "Payment process failed.Kindly retry.",
                false);
    }




    public static final String Login_status="Login_status_key";
    private static final String cur_mobile_no="cur_mobile_no";
    public static final String cur_regId = "cur_regID_key";
    private static final String cur_userid = "cur_userid_key";
    private static final String cur_profilename = "cur_profilename_key";
    public static final String device_tokenId = "device_token_key";
    private static final String cur_emailId = "cur_emailId_key";
    /**
     * File name of the shared preferences read in onCreate; the key strings below must match the
     * ones used when the values were stored.
     */
    public static final String mypreferenceLogin = "myLoginprefType";
    private static final String cur_fname="cur_first_Name_key";
    private static final String cur_lname="cur_last_Name_key";
    private static final String customer_code="customer_code_key";

    /**
     * Wraps digest, username, timestamp and remote_ip into {"auth":{...}} in Auth_param. A
     * JSONException leaves Auth_param unchanged.
     */
    void JSON_Auth() {

        try{
            JSONObject jsonParam = new JSONObject();

            jsonParam.put("digest", digest);
            jsonParam.put("username",username);
            jsonParam.put("timestamp",timestamp);
            jsonParam.put("remote_ip",IPaddress);
            Auth_param = "{\"auth\" :"+jsonParam.toString()+"}";
            Auth_param = Auth_param.trim();
            System.out.println("auth_RazorPay----------->" + Auth_param);



        }
        catch (Exception ex)
        {

        }

    }

    private String SHAHash;

    // Despite the name, this returns the Base64 encoding of the bytes
    private static String convertToHex(byte[] data) throws java.io.IOException {
        // With NO_OPTIONS at 0, the encoding uses Base64.DEFAULT rules and ends with a line break.
        return new StringBuffer().append(Base64.encodeToString(data, 0, data.length, NO_OPTIONS)).toString();
    }
    public String shaprint;


    /**
     * Hashes the ASCII bytes of the argument with SHA-1, Base64-encodes the digest and publishes
     * the result through shaprint.
     */
    public void computeSHAHash(String password){
        MessageDigest mdSha1 = null;
        try
        {

            mdSha1 = MessageDigest.getInstance("SHA-1");
        }
        catch(NoSuchAlgorithmException e1)
        {
            Log.e("myapp", "Error initializing SHA1 message digest");
        }
        try
        {
            // With the ASCII charset, characters outside ASCII are replaced by '?' before hashing,
            // so the server must encode the password the same way.
            mdSha1.update(password.getBytes("ASCII"));
        }
        catch (UnsupportedEncodingException e)
        {

            e.printStackTrace();
        }
        byte[] data = mdSha1.digest();
        try
        {
            SHAHash=convertToHex(data);
        }
        catch (IOException e)
        {

            e.printStackTrace();
        }
        // onCreate reads shaprint right after this call, so the hash must be finished here
        // synchronously.
        shaprint=SHAHash;
        System.out.println("shaprint="+shaprint);
    }
    public String IPaddress;
    // Method to get device IP Address for Mobile Data

    public String GetDeviceipMobileData(){
        // Returns the first non-loopback address across all interfaces in enumeration order; it
        // may be IPv6. It returns null if none exists or enumeration throws.
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        System.out.println("get_ipDataAddress------>"+addr.getHostAddress().toString());
                        return addr.getHostAddress().toString();
                    }
                }
            }

        } catch (Exception e) {
            Log.e("Current IP", e.toString());
        }
        return null;
    }
    // Method to get device IP Address for Wi-Fi
    public String GetDeviceipWiFiData() {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(
                WIFI_SERVICE);
        String get_ipAddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        System.out.println("get_ipAddress------>"+get_ipAddress);
        return get_ipAddress;
    }

    /**
     * Holds its default 0 unless assigned; 0 is the value of Base64.DEFAULT.
     */
    public static int NO_OPTIONS;

}
