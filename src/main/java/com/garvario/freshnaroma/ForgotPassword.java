/*
 * Runs a three-step password reset screen: the user enters a mobile number, gets an OTP from the
 * server, then sets a new password for the customer account named in that response. On creation
 * the activity builds one authentication query fragment from a time-stamped SHA-1 digest that is
 * Base64-encoded twice. Each server call appends its own Base64-encoded JSON "Case" to that
 * fragment and runs on an AsyncTask through HTTPDataHandler. The tasks write the response code,
 * message, OTP and customer code into activity fields that later steps read, so the OTP request
 * must succeed before the OTP check and the password update can work. Three LinearLayout panels
 * are shown and hidden to move between the steps.
 */
package com.garvario.freshnaroma;

import android.annotation.SuppressLint;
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

/**
 * Activity that keeps all reset-flow state in mutable fields, which the UI listeners and the
 * background tasks both read and write.
 */
public class ForgotPassword extends AppCompatActivity{
    Toolbar mToolbar;

    // Connection detector class
    ConnectionDetector cd;
    /**
     * Flag passed to Base64.encodeToString in convertToHex. Zero is the same as Base64.DEFAULT, so
     * the encoded hash ends with a line break that onCreate strips.
     */
    public static int NO_OPTIONS = 0;
    private static final String cur_profilename = "cur_profilename_key";
    private static final String customer_code = "customer_code_key";
    private static final String cur_user_walletPoint = "cur_user_walletPoint";
    private static final String cur_mobile_no = "cur_mobile_no";
    private static final String cur_emailId = "cur_emailId_key";

    private static final String cur_fname = "cur_first_Name_key";
    private static final String cur_lname = "cur_last_Name_key";

    private static final String Login_status = "Login_status_key";
    public static final String mypreferenceLogin = "myLoginprefType";

    public static final String cur_username = "cur_username_key" ;
    public static final String cur_userid = "cur_userid_key" ;
    public static final String cur_pincode = "cur_picode_key" ;
    public static final String cur_city = "cur_city_key" ;
    public static final String cur_state = "cur_state_key" ;
    public static final String cur_country = "cur_country_key" ;

    public static final String customer_lattitude = "customer_lattitude_key" ;
    public static final String customer_longitude = "customer_longitude_key" ;


    public String rmsg,rcode;

    private String getName, getEmail,getMobile, getAddress, getPincode,get_loginstatus, get_customer_code,getScity,getSpincode;
    private String get_customer_lattitude,get_customer_longitude;
    private String getBill_addr_line1,getBill_city,getBill_country,getBill_pincode;
    private String strShipcity,strShop_name,str_Address,str_BillPicode,str_Pincode,str_ShipAddr_line2,str_ShipPincode,str_email;
    private EditText txt_Saddr_line1,txt_Saddr_line2,txt_Sstate;
    private EditText txt_bill_addr_line1,txt_bill_addr_line2,txt_bill_city,txt_bill_country,txt_bill_pincode,txt_bill_state;
    private EditText txt_city,txt_country,txt_pincode;

    public String getCategory_id,getCategory_name,get_user_id,selectCatId;
    public String Case_param_category,final_Case;
    public String response_Ccategory,response_Cid,response_Cmrp,response_Cselling_price,response_Csub_category;
    public String response_course_code,response_course_msg,response_pdt_name;
    public String stImageBase_code,strImg_name;
    public String strLatitude,strLongitude;
    Double latti,longit;

    //otp
    public String response_otp_msg;
    SharedPreferences sharedpreferences;

    public String get_curRegId;
    public String IPaddress;
    public String getType;
    private String g,flag;


    public static final String cur_userCode = "cur_user_code" ;

    public String url,url2;
    public String Image_url;

    public String A_url,final_endode_auth;
    public String final_endode_case;
    /**
     * Auth_url is built once in onCreate and reused for every request. Case_param is overwritten
     * by whichever JSON builder ran last and is read right after that builder returns.
     */
    public String Auth_param, Case_param, Case_url, Auth_url,device_token;
    public String password, tstamp;
    public String digest, Sha1_of_password;
    private String SHAHash;
    public String shaprint;


    public String timestamp;


    public String response_code_crGPS, response_msg_crGPS;
    public String username;

    String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * Used with String.matches, which requires the whole string to match, so only exactly ten
     * ASCII digits pass.
     */
    String MobilePattern = "[0-9]{10}";
    /**
     * Written by the background tasks and read in their onPostExecute, where "1" marks success.
     */
    public String response_code,response_msg;
    JSONObject jsono,object;

    private EditText txt_Mobile;
    private String str_mobile;
    private EditText txt_otp,txt_password,txt_confPassword;
    private String str_otp,strPassword,strConPassword;



    private Button btn_getOtp,btn_submit,btn_update;
    LinearLayout ll_mobile,ll_otp,ll_password;
    private String str_vendor_id,str_vendor_code;
    /**
     * Filled from the User array of a successful OTP response and sent back in the password update
     * request. It stays null until such a response has been parsed.
     */
    private String str_customer_id,str_customer_code;
    /**
     * Sets up the toolbar and computes the authentication digest and Auth_url, then wires the
     * three steps. The OTP button sends the mobile number, the submit button compares the typed
     * OTP, and the update button sends the new password.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);

    mToolbar=(Toolbar)findViewById(R.id.toolbar);

        mToolbar.setTitle("Forgot Password");
        mToolbar.setNavigationIcon(R.drawable.left_arrow);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        cd = new ConnectionDetector(getApplicationContext());

        // Authentication url
        A_url = new Auth_Url().getAuthUrl();
        // user name
        username = "FnA_android_user";

        // The timestamp is fixed when the screen is created, so every request from this screen
        // reuses the same timestamp and digest however long the screen stays open.
        tstamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        this.timestamp = tstamp;
        // The hashed value is the fixed prefix followed by the formatted timestamp, so the digest
        // changes from one second to the next.
        this.password = "API_PASSWORD_PLACEHOLDER" + tstamp;
        /* computeSHAHash() stores the Base64 SHA1 string in shaprint */

        computeSHAHash(this.password);

        // shaprint is set by computeSHAHash just above. Trimming and removing \n drops the
        // trailing line break added by the Base64 encoder. A SHA-1 digest is 20 bytes, so the
        // cleaned string is 28 characters.
        Sha1_of_password = shaprint.trim();
        Sha1_of_password = Sha1_of_password.replaceAll("\\n", "");

        System.out.println("Sha1_of_password=" + Sha1_of_password);

        /**
         * encode the Digest/SHA1&password generated by Base64 algorithm
         */

        byte[] encodeValue = android.util.Base64.encode(
                Sha1_of_password.getBytes(), android.util.Base64.DEFAULT);

        Log.d("TEST", "encodeValue = " + new String(encodeValue));

        // The 28-character hash is Base64-encoded a second time, giving 40 characters plus a line
        // break, which the next line removes. This twice-encoded value is the digest that
        // JSON_Auth sends.
        digest = new String(encodeValue);
        digest = digest.replaceAll("\\n", "");


        // call JSON_Auth METHOD
        JSON_Auth();
        // JSON_Auth must run after digest, username and timestamp are set because it reads those
        // fields. DEFAULT Base64 inserts a line break every 76 output characters. Those breaks
        // stay in Auth_url and are removed only when each request URL is cleaned.
        byte[] encodeValueAuth = android.util.Base64.encode(Auth_param.getBytes(),android.util.Base64.DEFAULT);
        final_endode_auth = new String(encodeValueAuth);

        // get your Authentication url
        Auth_url = "Auth=" + final_endode_auth;
        // Auth_url is A_url directly followed by Auth=<encoded>, with no separator added here.
        Auth_url = A_url + Auth_url;

        System.out.println("digest=" + digest);
        System.out.println("username=" + username);
        System.out.println("timestamp=" + timestamp);
        System.out.println("param=" + Auth_param);
        System.out.println("final_endode_auth=" + final_endode_auth);
        System.out.println("Auth_url=" + Auth_url);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        txt_Mobile = (EditText) findViewById(R.id.mobile_number);
        txt_otp = (EditText) findViewById(R.id.enter_otp);
        txt_password = (EditText) findViewById(R.id.edt_password);
        txt_confPassword = (EditText) findViewById(R.id.edt_con_password);

        btn_getOtp = (Button) findViewById(R.id.btnsubmit);
        btn_submit = (Button) findViewById(R.id.btnsubmit_otp);
        btn_update = (Button) findViewById(R.id.btnsubmit_pass);

        ll_mobile = (LinearLayout) findViewById(R.id.ll_mobile);
        ll_otp = (LinearLayout) findViewById(R.id.ll_otp);
        ll_password = (LinearLayout) findViewById(R.id.ll_password);

         /*while press keypad done button to do the operation like press the button*/
        txt_Mobile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                Log.d("pass",  String.valueOf(EditorInfo.IME_ACTION_DONE));
                // The condition groups as (event non-null and Enter key) or Done action. Either a
                // hardware Enter or the keyboard Done action clicks the OTP button, and returning
                // true consumes the event.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER ||  actionId == EditorInfo.IME_ACTION_DONE) {
                    btn_getOtp.performClick();
                    return true;
                }
                return false;
            }
        });
        // Validation and sending of the request both happen in Forgot_Pass.
        btn_getOtp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Forgot_Pass();
            }
        });


        /*while press keypad done button to do the operation like press the button*/
        txt_otp.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                Log.d("pass",  String.valueOf(EditorInfo.IME_ACTION_DONE));
                // Same grouping as on the mobile field; here Enter or Done clicks the OTP submit
                // button.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER ||  actionId == EditorInfo.IME_ACTION_DONE) {
                    btn_submit.performClick();
                    return true;
                }
                return false;
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The typed OTP is compared without trimming against response_otp_msg from the
                // last OTP response. If no response has set that field, equals returns false and
                // the Invalid OTP error is shown.
                str_otp=txt_otp.getText().toString();
                if(str_otp.length()!=0) {
                    if (str_otp.equals(response_otp_msg)) {
                        // On a match only the password panel stays visible, so the user can no
                        // longer go back to the mobile or OTP step on this screen.
                        ll_password.setVisibility(View.VISIBLE);
                        ll_otp.setVisibility(View.GONE);
                        ll_mobile.setVisibility(View.GONE);


                    }else{
                        txt_otp.setError("Invalid OTP!");
                    }
                }else{
                    txt_otp.setError("OTP cannot be Empty!");
                }
            }
        });
        btn_update.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Update_Profile_Pass();
            }
        });




    }

    /**
     * Both fields are trimmed before checking, so input made only of spaces counts as empty. The
     * update Case is built from str_customer_code and the confirmed password, and sent, only when
     * both fields are non-empty and equal. Any other case sets an error on one field and sends
     * nothing.
     */
    private void Update_Profile_Pass() {
        strPassword=txt_password.getText().toString().trim();
        strConPassword=txt_confPassword.getText().toString().trim();
        if(strPassword.length()!=0){
            if(strConPassword.length()!=0){
                if(strConPassword.equals(strPassword)){
                    JSON_UpdatePass_customer_Case();
                    // Same encode-and-join steps as Forgot_Pass. The Case JSON is Base64-encoded
                    // and appended to Auth_url after &, then all line breaks and spaces are
                    // removed from the whole URL.
                    byte[] encodeValueCase = android.util.Base64.encode(Case_param.getBytes(),android.util.Base64.DEFAULT);
                    final_endode_case = new String(encodeValueCase);


                    Case_url = "Case=" + final_endode_case;
                    url = Auth_url+"&"+Case_url;
                    url2 = url.trim();
                    // Removing line breaks here also cleans the ones left in the Base64 auth part
                    // of Auth_url.
                    url2 = url2.replaceAll("\\n", "");
                    url2 = url2.replaceAll(" ", "");
                    new FP_UpdateProfileAsync().execute(url2);

                }else{
                    // Reached when both fields are filled but differ.
                    txt_confPassword.setError("Password should not to be same");
                }

            }else{
                txt_confPassword.setError("confirm Password cannot be Empty");
            }

        }else{
            txt_password.setError("Password cannot be Empty\"");

        }
    }

    private void JSON_UpdatePass_vendor_Case() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("vendor_code", str_vendor_code.trim());
            jsonObject.put("password", strConPassword.trim());


            Case_param = "{\"vendor_profile_update\" :" + jsonObject.toString() + "}";
            Case_param = Case_param.trim();

        } catch (Exception e) {
        }
    }

    /**
     * Builds {"customer_profile_update" :{"customer_code":...,"password":...}} into Case_param. If
     * building throws, the exception is swallowed and Case_param keeps its previous value.
     */
    private void JSON_UpdatePass_customer_Case() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("customer_code", str_customer_code);
            jsonObject.put("password", strConPassword.trim());


            Case_param = "{\"customer_profile_update\" :" + jsonObject.toString() + "}";
            Case_param = Case_param.trim();

        } catch (Exception e) {
        }
    }

    /**
     * Checks run in this order: empty, shorter than ten characters, then the exact ten-digit
     * pattern. For example, "98765" fails the length check. "98765432101" (eleven digits) and
     * "98765abcde" both pass the length check but fail the pattern, so both show Invalid mobile
     * number.
     */
    private void Forgot_Pass() {
        str_mobile = txt_Mobile.getText().toString();

        if (str_mobile.length() != 0) {
            if(str_mobile.length()>9) {
                if (str_mobile.matches(MobilePattern)) {
                        // Case_param is rebuilt from str_mobile just before it is encoded, so the
                        // request always carries the current input.
                        JSON_ForgotPass_Case();
                        byte[] encodeValueCase = android.util.Base64.encode(Case_param.getBytes(),android.util.Base64.DEFAULT);
                        final_endode_case = new String(encodeValueCase);


                        Case_url = "Case=" + final_endode_case;
                        url = Auth_url+"&"+Case_url;
                        url2 = url.trim();
                        url2 = url2.replaceAll("\\n", "");
                        url2 = url2.replaceAll(" ", "");
                        System.out.println("ForgotPass_Async=" + url2);
                        // The task parses the response and drives the next step itself; nothing
                        // after this call waits for it.
                        new ForgotPass_Async().execute(url2);

                } else {
                    txt_Mobile.setError("Invalid mobile number");
                }
            }else{
                txt_Mobile.setError("Mobile No. want to enter 10 digits.!");

            }
        }else{
            txt_Mobile.setError("please enter your mobile");

        }
    }

    private void JSON_ForgotPass_Vendor_Case() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", str_mobile.trim());


            Case_param = "{\"forget_password_vendor\" :" + jsonObject.toString() + "}";
            Case_param = Case_param.trim();
            System.out.println("forget_password_vendor---->" + Case_param);

        } catch (Exception e) {
        }
    }

    /**
     * Wraps the trimmed mobile number as {"forget_password_customer" :{"mobile":...}} in
     * Case_param.
     */
    private void JSON_ForgotPass_Case() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", str_mobile.trim());


            Case_param = "{\"forget_password_customer\" :" + jsonObject.toString() + "}";
            Case_param = Case_param.trim();
            System.out.println("forget_password_customer---->" + Case_param);

        } catch (Exception e) {
        }
    }

    //AsyncTask for ForgotPass Vendor
    private class ForgotPass_VendorAsync extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ForgotPassword.this);
            pDialog.setMessage("Please Wait ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {

            String testurl = args[0];
            HTTPDataHandler hh = new HTTPDataHandler();
            String jsonStr = hh.GetHTTPData(testurl);
            try {
                JSONObject jsonArray = new JSONObject(jsonStr);
                JSONArray jsonArray_message = jsonArray.getJSONArray("Response");
                JSONObject row = jsonArray_message.getJSONObject(0);
                response_code = row.getString("response_code");
                response_msg = row.getString("response_msg");
                response_otp_msg= row.getString("response_otp");
                System.out.println("response_code_answer--------------" + response_code);
                System.out.println("response_msg_answer--------------" + response_msg);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String url_succ) {
            // dismiss the dialog


            pDialog.cancel();


            if ("1".equals(response_code)) {


                try {

                    JSONObject jsonObject3 = null;
                    jsonObject3 = new JSONObject(url_succ);

                    // Getting JSON Array
                    JSONArray userArray = jsonObject3
                            .getJSONArray("User");
                    System.out.println("userArray--------------" + userArray);
                    for (int i = 0; i < userArray.length(); i++) {
                        object = userArray.getJSONObject(i);


                        str_vendor_id = object.getString("id");
                        str_vendor_code = object.getString("vendor_code");

                    }
                    System.out.println("str_vendor_id--------------" + str_vendor_id);
                    System.out.println("str_vendor_code--------------" + str_vendor_code);
                } catch (JSONException e) {
                    e.printStackTrace();

                }

                showAlertDialog(ForgotPassword.this, "", response_msg, false);
            } else {
                Toast.makeText(ForgotPassword.this, response_msg, Toast.LENGTH_SHORT).show();

            }
        }
    }
    //AsyncTask for ForgotPass Customer
    private class ForgotPass_Async extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        /**
         * Shows a cancelable progress dialog before the request. Cancelling it only closes the
         * dialog; the background request keeps running.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ForgotPassword.this);
            pDialog.setMessage("Please Wait ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * Runs off the UI thread. response_msg is preset to a network error text so that
         * onPostExecute shows it if the body can't be parsed. The first element of the Response
         * array supplies the code, message and OTP. Because getString throws on a missing key, a
         * response without response_otp still stores code and message but leaves the old OTP in
         * place.
         */
        @Override
        protected String doInBackground(String... args) {

            response_msg = "A Network error occurred while communicating with the server.";
            String testurl = args[0];
            HTTPDataHandler hh = new HTTPDataHandler();
            String jsonStr = hh.GetHTTPData(testurl);
            try {
                JSONObject jsonArray = new JSONObject(jsonStr);
                JSONArray jsonArray_message = jsonArray.getJSONArray("Response");
                JSONObject row = jsonArray_message.getJSONObject(0);
                response_code = row.getString("response_code");
                response_msg = row.getString("response_msg");
                response_otp_msg= row.getString("response_otp");
                System.out.println("response_code_answer--------------" + response_code);
                System.out.println("response_msg_answer--------------" + response_msg);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            return jsonStr;
        }

        /**
         * Runs on the UI thread after doInBackground and receives the raw response body.
         */
        @Override
        protected void onPostExecute(String url_succ) {
            // dismiss the dialog


            pDialog.cancel();


            // On "1" the same body is parsed again for its User array. The loop overwrites id and
            // customer_code on each element, so with several users the last one is kept. If the
            // User array is missing, the JSONException is caught, the dialog still opens and
            // str_customer_code keeps its earlier value.
            if ("1".equals(response_code)) {


                try {

                    JSONObject jsonObject3 = null;
                    jsonObject3 = new JSONObject(url_succ);

                    // Getting JSON Array
                    JSONArray userArray = jsonObject3
                            .getJSONArray("User");
                    System.out.println("userArray--------------" + userArray);
                    for (int i = 0; i < userArray.length(); i++) {
                        object = userArray.getJSONObject(i);


                        str_customer_id = object.getString("id");
                        str_customer_code = object.getString("customer_code");

                    }
                    System.out.println("str_customer_id--------------" + str_customer_id);
                    System.out.println("str_customer_code--------------" + str_customer_code);
                } catch (JSONException e) {
                    e.printStackTrace();

                }

                // Tapping OK on this dialog advances the screen to the OTP step. On any other code
                // the toast shows response_msg and the mobile panel stays in place.
                showAlertDialog(ForgotPassword.this, "", response_msg, false);
            } else {
                Toast.makeText(ForgotPassword.this, response_msg, Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Function to display simple Alert Dialog
     *
     * @param context - application context
     * @param title   - alert dialog title
     * @param message - alert message
     */
    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        // The builder uses the activity itself as its context. The OK handler is where the flow
        // moves from the mobile panel to the OTP panel and puts focus on the OTP field.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);



        // Setting OK Button
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ll_otp.setVisibility(View.VISIBLE);
                ll_mobile.setVisibility(View.GONE);
                txt_otp.requestFocus();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }
    /**
     * Function to display simple Alert Dialog
     *
     * @param context - application context
     * @param title   - alert dialog title
     * @param message - alert message
     */
    public void showAlertDialog_update(Context context, String title, String message,
                                Boolean status) {
        // Success dialog for the password update. Tapping OK starts Customer_Login; this activity
        // does not call finish here, so it stays on the back stack.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);



        // Setting OK Button
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(ForgotPassword.this, Customer_Login.class);
                startActivity(intent);
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }


    /**
     * Writes {"auth" :{...}} into Auth_param from the digest, username, timestamp and IPaddress
     * fields, so it must run after those are set. onCreate calls it right after the digest is
     * computed.
     */
    void JSON_Auth() {

        try {
            // create JSONObject request Auth
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("digest", digest);
            jsonObject.put("username", username);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("remote_ip", IPaddress);

            Auth_param = "{\"auth\" :" + jsonObject.toString() + "}";
            Auth_param = Auth_param.trim();
            System.out.println("auth_contactFragment-------" + Auth_param);

        } catch (Exception e) {
        }
    }

    /**
     * Returns the Base64 text of the bytes using flag value NO_OPTIONS (0), which adds a trailing
     * line break to the result.
     */
    private static String convertToHex(byte[] data) throws java.io.IOException {
        StringBuffer sb = new StringBuffer();
        sb.append(android.util.Base64.encodeToString(data, 0, data.length,
                NO_OPTIONS));
        String hex = sb.toString();

        return hex;
    }

    /* Method to calculate SHA1 hash of password */
    public void computeSHAHash(String password) {
        // Hashes the ASCII bytes of the given string with SHA-1 and stores the Base64 result in
        // both SHAHash and shaprint. onCreate reads shaprint right after this returns.
        MessageDigest mdSha1 = null;
        try {
            mdSha1 = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e1) {
            Log.e("myapp", "Error initializing SHA1 message digest");
        }
        try {
            // With the ASCII charset, any character outside that range is replaced by '?' before
            // hashing.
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
        this.shaprint = SHAHash;

        System.out.println("shaprint=" + this.shaprint);
    }

    // custom ip address for mobile data
    public String GetDeviceipMobileData() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkinterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkinterface
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        System.out
                                .println("get_ipDataAddress------>"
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

    // custom ip address for wifi
    public String GetDeviceipWiFiData() {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(
                WIFI_SERVICE);
        @SuppressWarnings("deprecation")
        String ipAddress = Formatter.formatIpAddress(wm.getConnectionInfo()
                .getIpAddress());
        System.out.println("get_ipAddress------>" + ipAddress);
        return ipAddress;
    }


    /**
     * Background Async Task to update the customer password by making HTTP Request
     */
    @SuppressLint("StaticFieldLeak")
    private class FP_UpdateProfileAsync extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        /**
         * Same cancelable progress dialog as the OTP task; closing it does not stop the update
         * request.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ForgotPassword.this);
            pDialog.setMessage("Please Wait ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {

            // response_code is cleared first so that a "1" left over from the OTP request can't be
            // read as success if this response fails to parse. response_msg is not reset, so a
            // failed parse leaves the message from the previous request.
            response_code = null;
            String testurl = args[0];
            HTTPDataHandler hh = new HTTPDataHandler();
            String jsonStr = hh.GetHTTPData(testurl);
            try {
                JSONObject jsonArray = new JSONObject(jsonStr);
                JSONArray jsonArray_message = jsonArray.getJSONArray("Response");
                JSONObject row = jsonArray_message.getJSONObject(0);
                response_code = row.getString("response_code");
                response_msg = row.getString("response_msg");
                System.out.println("response_code_answer--------------" + response_code);
                System.out.println("response_msg_answer--------------" + response_msg);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String url_succ) {
            // dismiss the dialog
            pDialog.cancel();


           // On "1" the update dialog leads to the login screen. Otherwise the message is shown as
           // a toast and the password panel stays open for another try.
           if ("1".equals(response_code)) {
             showAlertDialog_update(ForgotPassword.this, "", response_msg, false);
            }
            else {
                Toast.makeText(ForgotPassword.this, response_msg, Toast.LENGTH_SHORT).show();

            }
        }
    }
}
