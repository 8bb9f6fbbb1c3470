/*
 * Takes a vendor's subscription payment through Razorpay Checkout and then registers the paid
 * subscription with the app's server. onCreate first builds the signed "Auth=" part of the server
 * URL from a timestamped SHA-1 digest, then reads the vendor's details and the Razorpay key from
 * the login preferences, and reads the amount and plan from the intent before opening checkout.
 * The Razorpay callbacks continue the flow: success appends a Base64 "Case=" part and sends the
 * URL on a background task, while failure shows an alert. Both outcomes lead back to
 * VendorDashboard once the user confirms the dialog.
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
import java.util.Date;
import java.util.Enumeration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are shared across the callbacks: Auth_url is built in onCreate, razorpay_PaymentID is set
 * on success, and response_code and response_msg are set in the background task and read back on
 * the UI thread.
 */
public class RazorPayment_VendorSubscription extends Activity implements PaymentResultListener {

    String[] strPIDs;

    public String StrPlan;
    public String str_pIDs,str_pQty,strDate;

    String razorpay_PaymentID;
    String StsGPS_Id,StrFancy_Id,Str_Name;
    private String SHAHash;

    /**
     * Only some of these are used: the digest chain (shaprint, Sha1_of_password, digest), the auth
     * fields (username, tstamp, timestamp), get_razorpay_key and get_mobile_no. IPaddress is put
     * into the auth JSON as it stands.
     */
    public String shaprint,digest,Sha1_of_password,username,password,tstamp,timestamp,get_razorpay_key,get_summary_voucher_code,getItemsQtyArray,rmsg,rcode,
            get_Customer_code,str_Customer_code,get_way,get_fno,get_departDate,get_rtnfno,get_rtnDepDate,Str_ToDate,get_curRegId,No_stops,One_way_duration,round_way_duration,get_passType,
            get_FirstName,get_LastName,get_mobile_no,get_email,get_shipAddress,get_shipAddress2,get_pincode,get_state,get_country,get_billAddress,get_billAddress2,get_billCity,
            get_billPincode,get_billState,get_billCountry,getPaymentType,reservAmt_bal,reservationBalance,get_user_id_skip,IPaddress;

    public String url,url2,Auth_url,Case_url,final_endode_auth,final_endode_case,A_url,StrCus_Code;

    public String Auth_param,Case_param,Case_param21;
    SharedPreferences sharedpreferences;

    /**
     * These are keys into the shared preferences file named by mypreferenceLogin, where the login
     * screens store the vendor's session data.
     */
    private static final String Login_status = "Login_status_key";
    private static final String cur_emailId = "cur_emailId_key";
    private static final String customer_pincode = "customer_pincode_key";
    private static final String customer_code = "customer_code_key";
    private static final String vendor_Login_status = "vendor_Login_status_key";
    private static final String vendor_code = "vendor_code_key";
    private static final String vendor_pincode = "vendor_pincode_key";
    private static final String vendor_profilename = "vendor_profilename_key";
    private static final String Razor_pay_key_share = "Razor_pay";
    public static final String mypreferenceLogin = "myLoginprefType";
    public static final String vendor_lattitude = "vendor_lattitude_key";
    public static final String vendor_longitude = "vendor_longitude_key";
    public static final String vendor_cur_city = "vendor_cur_city_key";
    public static final String vendor_mobile = "vendor_mobile_key";


    public String get_login_status; int NumTravallers;
    /**
     * As a static int that starts at 0, it is passed as the Base64 flags, and 0 equals
     * Base64.DEFAULT, which adds line breaks to the output.
     */
    public static int NO_OPTIONS;
    String[] strQtyArray;
    SimpleDateFormat dateTime;
    /**
     * amount holds the total in paise, for Razorpay; StrTotal_Amt holds it in rupees, for the
     * server.
     */
    Double  amount,StrTotal_Amt;

    public String get_vendor_code,get_email_id,get_user_id;
    /**
     * Both are written by doInBackground and read in onPostExecute, where AsyncTask makes the
     * background writes visible.
     */
    public String response_code,response_msg;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is the server's base URL, to which "Auth=" and later "&Case=" are appended.
        A_url = new Auth_Url().getAuthUrl();
        tstamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        username="FnA_android_user";
        timestamp = tstamp;
        // The hashed secret ends with the same timestamp that is sent in the auth JSON, so each
        // request carries a fresh digest.
        password="YOUR_API_PASSWORD" + tstamp;
        // computeSHAHash must run first, because it sets the shaprint field that the next line
        // reads.
        computeSHAHash(password);
        // The hash is already Base64 with DEFAULT flags, so it ends in a newline; trimming and
        // removing "\n" leaves one clean line.
        Sha1_of_password=shaprint.trim();
        Sha1_of_password = Sha1_of_password.replaceAll("\\n", "");
        System.out.println("Sha1_of_password=" + Sha1_of_password);

        byte[] sha1_enc = Sha1_of_password.getBytes();
        // The Base64 text of the hash is encoded in Base64 a second time, and the resulting
        // newlines are removed below to give the final digest.
        byte[] digest_encodeValue =  Base64.encode(sha1_enc, Base64.DEFAULT);
        Log.d("TEST", "encodeValue = " + new String(digest_encodeValue));
        digest = new String(digest_encodeValue);
        digest = digest.replaceAll("\\n", "");

        // JSON_Auth needs digest, username and timestamp to be set before it runs, and it fills
        // Auth_param for the next step.
        JSON_Auth();


        byte[] auth_enc = Auth_param.getBytes();
        // The DEFAULT flags can leave newlines in final_endode_auth; these are stripped later,
        // only when Payment_Complete builds url2.
        byte[] auth_encodeValue =  Base64.encode(auth_enc, Base64.DEFAULT);
        final_endode_auth = new String(auth_encodeValue);
        Auth_url="Auth="+final_endode_auth;
        Auth_url=A_url+Auth_url;

        System.out.println("digest="+digest);
        System.out.println("username="+username);
        System.out.println("timestamp="+timestamp);
        System.out.println("param="+Auth_param);
        System.out.println("final_endode_auth="+final_endode_auth);
        System.out.println("Auth_url="+Auth_url);


        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The vendor login status, email, mobile, code and Razorpay public key all come from the
        // login preferences; missing values fall back to "0" or an empty string.
        sharedpreferences = getSharedPreferences(mypreferenceLogin, Context.MODE_PRIVATE);
        get_login_status = sharedpreferences.getString(vendor_Login_status, "0");
        get_email_id = sharedpreferences.getString(cur_emailId, "0");
        get_mobile_no = sharedpreferences.getString(vendor_mobile, "");
        get_vendor_code = sharedpreferences.getString(vendor_code, "");
        get_razorpay_key = sharedpreferences.getString(Razor_pay_key_share, "");


        System.out.println("get_login_status---------"+get_login_status);
        System.out.println("get_email_id----------"+get_email_id);
        System.out.println("get_mobile_no-------"+get_mobile_no);
        System.out.println("get_vendor_code----------"+get_vendor_code);
        System.out.println("get_razorpay_key----------"+get_razorpay_key);


        Bundle b = getIntent().getExtras();
        // The caller must put "net_amount" as a double; if it was stored under another type,
        // getDouble returns 0.0.
        StrTotal_Amt = b.getDouble("net_amount");
        StrPlan = b.getString("plan");
        System.out.println("StrTotal_Amt------"+StrTotal_Amt);
        System.out.println("StrPlan------"+StrPlan);
        // This converts rupees to paise and rounds to the nearest paisa, for example 499.99 × 100
        // = 49999.0.
        amount= (double) Math.round(StrTotal_Amt * 100);
        System.out.println("amount------------"+amount);

        // get current date time with Calendar()
        Calendar cal = Calendar.getInstance();
        dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // strDate is formatted from the current time, but nothing later in the flow reads it.
        strDate = dateTime.format(cal.getTime());


        // Checkout opens straight away, so the screen has no layout of its own; Razorpay then
        // calls onPaymentSuccess or onPaymentError on this activity.
        startPayment();

    }
    /**
     * Builds the checkout options and opens the Razorpay form. The public key read from
     * preferences selects the merchant account.
     */
    public void startPayment() {
        /**
         * Instantiate Checkout
         */
        Checkout checkout = new Checkout();
        checkout.setPublicKey(get_razorpay_key);

        /**
         * Reference to current activity
         */
        final Activity activity = this;

        /**
         * Pass your payment options to the Razorpay Checkout as a JSONObject
         */
        try {
            JSONObject options = new JSONObject();
            options.put("description", "Payment Details");
            options.put("image", R.drawable.fna_logo_300);
            options.put("currency", "INR");
            // This is the paise value computed in onCreate, not the rupee total that is sent to
            // the server.
            options.put("amount", amount);
            options.put("name", "FreshNAroma");
            options.put("theme", new JSONObject("{color:'#FEC52B'}"));
            JSONObject cus_details = new JSONObject();
            cus_details.put("email", get_email_id);
            cus_details.put("contact", get_mobile_no);
            // Prefilling the email and contact fields saves the vendor from typing them into the
            // checkout form.
            options.put("prefill",cus_details);
            checkout.open(activity, options);
        } catch (Exception e) {
            // Any failure while building options or opening checkout only shows the exception
            // message; the activity stays open with no payment started.
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
        }
    }

    /**
     * Called by Razorpay Checkout when the payment succeeds.
     *
     * @param razorpayPaymentID
     */
    public void onPaymentSuccess(String razorpayPaymentID) {
        // The ID is stored in a field because JSON_Payment_complete_Case and the error message in
        // the async task both read it later.
        razorpay_PaymentID= razorpayPaymentID;
        System.out.println("razorpayPaymentID------->" +razorpayPaymentID);
        System.out.println("razorpay_PaymentID------->" +razorpay_PaymentID);
        Payment_Complete();
    }

    /**
     * Adds the subscription "Case" to the Auth URL from onCreate and sends the result in the
     * background, because network calls are not allowed on the UI thread.
     */
    private void Payment_Complete()
    {
        System.out.println("hii----allowed");

        // This must run before the next line, because it is what assigns Case_param.
        JSON_Payment_complete_Case();
        byte[] case_enc = Case_param.getBytes();
        byte[] case_encodeValue =  Base64.encode(case_enc, Base64.DEFAULT);
        final_endode_case = new String(case_encodeValue);
        Case_url="Case="+final_endode_case;

        // The two query parameters are joined with "&", for example base + "Auth=…" + "&" +
        // "Case=…".
        url=Auth_url + "&" + Case_url;
        url2=url;
        url2 = url2.trim();
        // Removing newlines and spaces deletes the line breaks that Base64 DEFAULT put into both
        // encoded parameters, so the URL fits on one line.
        url2 = url2.replaceAll("\\n", "");
        url2 = url2.replaceAll(" ", "");
        System.out.println("url=" + url2);
        RazorPayment_VendorSubscription.Payment_complete_Case_Async paycmpletcase = new RazorPayment_VendorSubscription.Payment_complete_Case_Async();
        paycmpletcase.execute(url2);
        System.out.println("url2---specialtest_info----" + url2);


    }

    /**
     * Wraps the vendor code, payment ID, total in rupees and plan in a top-level
     * "vendor_subscription" object. If the JSON fails to build, Case_param keeps its previous
     * value.
     */
    private void JSON_Payment_complete_Case()
    {
        try {

            JSONObject json_payment_complete = new JSONObject();
            json_payment_complete.put("vendor_code", get_vendor_code);
            json_payment_complete.put("transaction", razorpay_PaymentID);
            // The payment type is always sent as the string "1".
            json_payment_complete.put("paytype","1");
            json_payment_complete.put("totalamount",StrTotal_Amt);
            json_payment_complete.put("plan",StrPlan);

            String strCompleteCase = "{\"vendor_subscription\" :" + json_payment_complete.toString() + "}";
            Case_param=strCompleteCase  ;
            Case_param=Case_param.trim();
            System.out.println("vendor_subscription----->" +Case_param);

        } catch (Exception e) {
        }
    }


    /**
     * Called by Razorpay Checkout when the payment fails.
     *
     * @param code
     * @param response
     */
    public void onPaymentError(int code, String response) {
        // The Razorpay error code and response text are only logged; the vendor sees a fixed retry
        // message.
        System.out.println("Payment failed:------->" + Integer.toString(code) + " " + response);
        showAlertDialog_Failure(RazorPayment_VendorSubscription.this, "", "Payment process failed.Kindly retry.", false);
    }


    /**
     * Shows the server's response_msg in the my_custom_dialog layout; the OK button opens
     * VendorDashboard.
     */
    private void showCustomDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_custom_dialog, viewGroup, false);


        TextView res_msg = (TextView) dialogView.findViewById(R.id.res_msg);

        TextView btnOk = (TextView) dialogView.findViewById(R.id.buttonOk);


        //Now we need an AlertDialog.Builder object
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);

        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        final android.support.v7.app.AlertDialog alertDialog = builder.create();

        res_msg.setText(response_msg);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(RazorPayment_VendorSubscription.this, VendorDashboard.class);
                startActivity(intent);

            }
        });

        alertDialog.show();


    }

    /**
     * Shows a simple message whose OK button opens VendorDashboard; the context and status
     * parameters are not used.
     */
    public void showAlertDialog_Sucess(Context context, String title, String message, Boolean status)
    {
        // Setting Dialog Title
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(RazorPayment_VendorSubscription.this);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(RazorPayment_VendorSubscription.this, VendorDashboard.class);
                startActivity(intent);
            }

        });
        alertDialog.show();
    }

    /**
     * Used after a Razorpay failure; OK leads to VendorDashboard, not to a new checkout attempt.
     */
    public void showAlertDialog_Failure(Context context, String title, String message, Boolean status)
    {
        // Setting Dialog Title
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(RazorPayment_VendorSubscription.this);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(RazorPayment_VendorSubscription.this, VendorDashboard.class);
                startActivity(intent);
            }
        });
        alertDialog.show();
    }
    /**
     * Sends the full URL to HTTPDataHandler, then reads the first entry of the "Response" array to
     * decide what to show.
     */
    private class Payment_complete_Case_Async extends AsyncTask<String,String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(RazorPayment_VendorSubscription.this);

            pDialog.setMessage("Please Wait ...");
            pDialog.setIndeterminate(false);
            // Because the dialog is cancelable, the user can dismiss it without stopping the
            // request.
            pDialog.setCancelable(true);
            pDialog.show();


        }
        @Override
        protected String doInBackground(String... strings) {
            String stringUrl = strings[0];
            HTTPDataHandler hh = new HTTPDataHandler();
            String stringResult = hh.GetHTTPData(stringUrl);
            try {
                JSONObject jObject = new JSONObject(stringResult);
                // The expected reply has the form
                // {"Response":[{"response_code":…,"response_msg":…}]}; only index 0 is read.
                JSONArray jsonArray = jObject.getJSONArray("Response");
                JSONObject jsonResponse = jsonArray.getJSONObject(0);

                response_code = jsonResponse.getString("response_code");
                response_msg = jsonResponse.getString("response_msg");

                System.out.println("response_code_answer--------------" + response_code);
                System.out.println("response_msg_answer--------------" + response_msg);

            } catch (JSONException e) {
                e.printStackTrace();
                // If the reply cannot be parsed, response_code is not set by this call, so
                // onPostExecute shows this message as a toast.
                response_msg = "Payment " + razorpay_PaymentID + " received but the subscription was not registered. Kindly contact us.";
            }

            return stringResult;
        }

        @Override
        protected void onPostExecute(String s) {

            pDialog.cancel();

            // Only a response_code of "1" counts as success; any other value, including an unset
            // one, goes to the toast branch.
            if ("1".equals(response_code))
            {

                showCustomDialog();

            }
            else
            {
                Toast.makeText(RazorPayment_VendorSubscription.this, response_msg, Toast.LENGTH_SHORT).show();

            }



        }
    }

    /**
     * Puts the digest, username, timestamp and remote IP in a JSON object and wraps it under
     * "auth". Exceptions are dropped silently, which leaves Auth_param unchanged.
     */
    void JSON_Auth()
    {
        try {

            JSONObject json_param = new JSONObject();
            json_param.put("digest", digest);
            json_param.put("username", username);
            json_param.put("timestamp", timestamp);
            json_param.put("remote_ip", IPaddress);

            String strjsonparam = "{\"auth\" :" + json_param.toString() + "}";
            Auth_param=strjsonparam  ;
            Auth_param=Auth_param.trim();
            System.out.println("auth_RazorPay----------->" +Auth_param);

        } catch (Exception e) {
        }
    }


    /**
     * Despite the name, this returns Base64 text, not hex, encoded with the NO_OPTIONS flags.
     */
    private static String convertToHex(byte[]data) throws java.io.IOException
    {
        return new StringBuffer().append(Base64.encodeToString(data, 0,data.length,NO_OPTIONS)).toString();
    }
    /**
     * Hashes the ASCII bytes of the input with SHA-1 and stores the Base64 text of the 20-byte
     * digest in both SHAHash and shaprint.
     */
    public  void computeSHAHash(String password)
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
            mdSha1.update(password.getBytes("ASCII"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // digest() finishes the hash and resets mdSha1, so this call must come after update.
        byte[] data = mdSha1.digest();
        try {
            SHAHash=convertToHex(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        shaprint=SHAHash;
        System.out.println("shaprint="+shaprint);
    }

    /**
     * Walks every network interface and returns the first address that is not loopback, which may
     * be IPv6. It returns null if none is found or an exception occurs.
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


        return   get_ipAddress;
    }

}
