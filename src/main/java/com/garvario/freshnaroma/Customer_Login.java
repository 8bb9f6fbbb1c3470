/*
 * Runs the customer login screen: it builds an authentication token once when the screen opens,
 * checks the mobile number and password typed in, and sends both to the server in a single GET
 * request through an AsyncTask. The token is a SHA-1 hash of a fixed prefix plus the current
 * timestamp, Base64-encoded twice and wrapped in an "auth" JSON object. The login fields go into a
 * "customer_login" JSON object, which is also Base64-encoded. Both are joined into one URL as
 * "Auth=" and "Case=" parameters. On a response code of "1" the customer details are saved to
 * shared preferences and MainActivity opens; any other code shows the server's message.
 */
package com.garvario.freshnaroma;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

public class Customer_Login extends AppCompatActivity {
    TextInputLayout txt_password, txt_email_layout, txt_lname_layout;
    EditText e_pass, emailAddress,fname,lname;
    JSONObject object;
    JSONObject jsono;
    Toolbar mToolbar;
    ImageView back_arrow;
    String getList_idArray, getCategory_idArray,getLogCnt;
    public String SHAHash, url2,url;
    /**
     * Passed as the Base64 flags in convertToHex; 0 is the same as Base64.DEFAULT, which adds a
     * trailing newline to the output.
     */
    public static int NO_OPTIONS = 0;
    /**
     * Preference keys written after a successful login. The file name in mypreferenceLogin and the
     * Login_status key match the ones FnA_Selector reads to decide whether the customer is already
     * logged in.
     */
    private static final String Login_status = "Login_status_key";
    public static final String cur_username = "cur_username_key";
    public static final String cur_userid = "cur_userid_key";
    private static final String cur_mobile_no = "cur_mobile_no";
    public static final String cur_city = "cur_city_key";
    public static final String cur_country = "cur_country_key";
    public static final String cur_pincode = "cur_picode_key";
    public static final String cur_state = "cur_state_key";
    public static final String cur_userCode = "cur_user_code";
    private static final String cur_fname = "cur_first_Name_key";
    private static final String cur_emailId = "cur_emailId_key";
    private static final String cur_profilename ="cur_profilename_key" ;
    private static final String cur_user_walletPoint ="cur_user_walletPoint" ;
    private static final String cus_address = "cus_address_key";
    private static final String customer_code = "customer_code_key";
    public static final String customer_lattitude = "customer_lattitude_key";
    public static final String customer_longitude = "customer_longitude_key";
    public static final String mypreferenceLogin = "myLoginprefType";
    Button btn_login;
    /**
     * Set by Customer_Login_Async.doInBackground on the worker thread and read by onPostExecute on
     * the UI thread, so they carry over between login attempts.
     */
    public String response_code, response_msg;
    String response_Usercode;
    String res_emailId, res_lname, res_shop_name, res_ref_level2, res_city, res_state, res_customer_address;
    String res_latitude, res_longitude, res_mobile, res_country, res_pincode, res_shipaddress, res_billAddress;
    String res_location, res_country_code, res_customer_name, res_password, res_shipaddress2, res_billAddress2;
    String response_customer_id, response_customer_code;
    String response_vendor_id, response_vendor_code,res_prefill;
    public String A_url, Auth_url, Case_url;
    public String password, Sha1_of_password, digest, username, timestamp, tstamp;
    String profile_name;
    public String Auth_param, Case_param,StrExcode,StrExdesc;
    public String shaprint, final_endode_auth, final_endode_case,IPaddress;
    ConnectionDetector cd;
    TextView btn_submit;
    String str_uname, str_pass;
    SharedPreferences sharedpreferences;
    TextView btn_register,txt_forgot;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_login);
        cd = new ConnectionDetector(getApplicationContext());
        A_url = new Auth_Url().getAuthUrl();

        /*Auth Start*/

        tstamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        username = "FnA_android_user";
        timestamp = tstamp;
        // The string that gets hashed is the fixed prefix followed by the timestamp, so the digest
        // changes with every second of the timestamp.
        password = "API_PASSWORD_PLACEHOLDER" + tstamp;
        computeSHAHash(password);
        // computeSHAHash leaves its result in shaprint, so it must run first; the Base64 text it
        // produces ends in a newline, which is stripped here.
        Sha1_of_password = shaprint.trim();
        Sha1_of_password = Sha1_of_password.replaceAll("\\n", "");
        System.out.println("Sha1_of_password=" + Sha1_of_password);
        // The Base64 text of the hash is encoded a second time. For example, a 20-byte SHA-1 hash
        // becomes 28 Base64 characters, and encoding those 28 ASCII bytes again gives 40
        // characters plus a trailing newline, which is removed at the next step.
        byte[] encodeValue = Base64.encode(Sha1_of_password.getBytes(), Base64.DEFAULT);
        Log.d("TEST", "encodeValue = " + new String(encodeValue));
        digest = new String(encodeValue);
        digest = digest.replaceAll("\\n", "");
        // JSON_Auth reads digest, username and timestamp from fields, so they must be set before
        // this call.
        JSON_Auth();
        // Base64.DEFAULT breaks its output into lines of 76 characters, so final_endode_auth can
        // contain newlines. They are only removed later, when the full URL is cleaned in the login
        // click handler.
        byte[] Auth_data = Base64.encode(Auth_param.getBytes(), Base64.DEFAULT);
        final_endode_auth = new String(Auth_data);
        Auth_url = "Auth=" + final_endode_auth;
        Auth_url = A_url + Auth_url;
        System.out.println("digest=" + digest);
        System.out.println("username=" + username);
        System.out.println("timestamp=" + timestamp);
        System.out.println("param=" + Auth_param);
        System.out.println("final_endode_auth=" + final_endode_auth);
        System.out.println("Auth_url=" + Auth_url);


        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        e_pass = (EditText) findViewById(R.id.edt_login_password);
        emailAddress = (EditText) findViewById(R.id.edt_username);
        btn_login = (Button) findViewById(R.id.btn_submit);
        btn_register = (TextView) findViewById(R.id.txt_sign_up);
        txt_forgot = (TextView)findViewById(R.id.forgot_pass);
        // Set to "0" by FnA_Selector; onBackPressed uses it to choose between opening MainActivity
        // and finishing.
        getLogCnt = getIntent().getStringExtra("login_cnt");



        e_pass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                Log.d("pass", String.valueOf(EditorInfo.IME_ACTION_DONE));
                // Either the Enter key or the keyboard's Done action submits the form through the
                // login button, so both paths run the same checks. Returning true consumes the
                // event.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    btn_login.performClick();
                    return true;
                }

                return false;
            }
        });


        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration only needs connectivity; no field is checked before
                // CustomerRegistration opens.
                if (!cd.isConnectingToInternet()) {
                    showAlertDialog_networkError(Customer_Login.this, "Connection Offline",
                            "A Network error occurred while communicating with the server." +
                                    "Please check your internet connection!", false);

                } else {
                    Intent i = new Intent(getApplicationContext(), CustomerRegistration.class);
                    startActivity(i);
                }
            }
        });

        txt_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cd.isConnectingToInternet()) {
                    showAlertDialog_networkError(Customer_Login.this, "Connection Offline",
                            "A Network error occurred while communicating with the server." +
                                    "Please check your internet connection!", false);

                } else {
                    Intent i = new Intent(Customer_Login.this, ForgotPassword.class);
                    // Tells ForgotPassword that the request comes from a customer rather than a
                    // vendor.
                    i.putExtra("fpass", "customer");
                    startActivity(i);
                }
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The inputs are trimmed before they are checked, so a field that holds only
                // spaces counts as empty.
                str_uname = emailAddress.getText().toString().trim();
                str_pass = e_pass.getText().toString().trim();



                if (!cd.isConnectingToInternet()) {
                    showAlertDialog_networkError(Customer_Login.this, "Connection Offline",
                            "A Network error occurred while communicating with the server." +
                                    "Please check your internet connection!", false);

                } else {

                    // Only the length is checked. For example, "98765" has 5 characters, fails the
                    // "< 10" test and gets the 10-digit error, while any input of 10 or more
                    // characters passes.
                    if (str_uname.length() == 0) {
                        emailAddress.setError("Mobile number cannot be empty");
                    } else if (str_uname.length() < 10) {
                        emailAddress.setError("Please enter 10 digit mobile number");

                    } else if (str_pass.length() == 0) {
                        e_pass.setError("Password cannot be Empty!");
                    } else {

                        // JSON_Login reads str_uname and str_pass, so it must run after they are
                        // read from the fields above.
                        JSON_Login();
                        byte[] Case_data3 = Base64.encode(Case_param.getBytes(), Base64.DEFAULT);
                        final_endode_case = new String(Case_data3);
                        Case_url = "Case=" + final_endode_case;
                        // The request URL is the auth base URL, then "Auth=<base64>", then
                        // "&Case=<base64>".
                        url = Auth_url + "&" + Case_url;

                        url2 = url.trim();
                        // Removes the line breaks that Base64.DEFAULT inserted into both encoded
                        // parameters, plus any spaces, so the URL is a single unbroken string.
                        url2 = url2.replaceAll("\\n", "");
                        url2 = url2.replaceAll(" ", "");

                        // A new task is created for every click, because an AsyncTask instance can
                        // run only once.
                        new Customer_Login_Async().execute(url2);
                    }
                }
            }
        });
    }

    /**
     * Shows a dialog with a single OK button. The builder is not made non-cancelable here, so the
     * back key also closes the dialog.
     */
    public void showAlertDialog_networkError(Context context, String title, String message, Boolean status) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Setting Dialog Title
        alertDialog.setTitle(title);
        // Setting Dialog Message
        alertDialog.setMessage(message);
        // Setting OK Button
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Runs the login request off the UI thread. doInBackground fetches and checks the response
     * status, and onPostExecute acts on it on the UI thread.
     */
    class Customer_Login_Async extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Customer_Login.this);
            pDialog.setMessage("Login ...");
            pDialog.setIndeterminate(false);
            // Cancelable, so back closes the spinner but does not stop the request.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            String urlvalue = urls[0];
            HTTPDataHandler hh = new HTTPDataHandler();
            String response = hh.GetHTTPData(urlvalue);


            try {

                // Only the first element of the "Response" array is read, to get the status code
                // and message.
                JSONObject Obj001 = new JSONObject(response);
                JSONArray ResponseArray = Obj001.getJSONArray("Response");
                JSONObject responseObject = ResponseArray.getJSONObject(0);
                response_code = responseObject.getString("response_code");
                response_msg = responseObject.getString("response_msg");



                System.out.println("response--------------"+response_code);





            } catch (JSONException e) {
                // On a parse failure, response_code and response_msg keep whatever values they
                // already had, and onPostExecute branches on those.
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            // Closes the spinner before any dialog or new screen is shown.
            pDialog.cancel();

            // "1" is the only code treated as success; comparing from the literal side avoids a
            // null check on response_code.
            if ("1".equals(response_code)) {

                try {
                    //JSON DATA:
                    JSONObject json_obj = new JSONObject(response);
                    // A missing key or a wrong type anywhere below throws and falls through to the
                    // catch, which shows the exception message.
                    JSONArray Data_Array = json_obj.getJSONArray("Data");
                    System.out.println("length="+response_code);
                    // Each element of Data overwrites the same preference keys and starts
                    // MainActivity again, so with several elements the last one's values remain.
                    for (int i = 0; i < Data_Array.length(); i++) {
                        object = Data_Array.getJSONObject(i);
                        System.out.println("response_code_post="+response_code);

                        response_customer_id = object.getString("id");
                        response_customer_code = object.getString("customer_code");
                        res_customer_name = object.getString("customer_name");


                        res_customer_address = object.getString("address");
                        res_emailId = object.getString("email");

                        res_mobile = object.getString("contact_no");
                        res_pincode = object.getString("pincode");
                        res_country_code = object.getString("country_code");

                        res_password = object.getString("password");
                        res_latitude = object.getString("latitude");
                        res_longitude = object.getString("longitude");
                        res_prefill = object.getString("prefill");

                        // A pincode of "0" is stored as an empty string.
                        if (res_pincode.equals("0")) {
                            res_pincode = "";
                        }

                        profile_name = res_customer_name;

                        sharedpreferences = getSharedPreferences(mypreferenceLogin,
                                Context.MODE_PRIVATE);
                        // Login_status is set to "1" here, which FnA_Selector reads as logged in.
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        //Login Status 1 = Login
                        editor.putString(Login_status, "1");

                        editor.putString(cur_emailId, res_emailId);
                        editor.putString(customer_code, response_customer_code);
                        editor.putString(cur_profilename, profile_name);
                        editor.putString(cur_pincode, res_pincode);

                        editor.putString(customer_lattitude, res_latitude);
                        editor.putString(customer_longitude, res_longitude);
                        editor.putString(cur_mobile_no, res_mobile);
                        editor.putString(cus_address, res_customer_address);
                        // apply writes the preferences to disk in the background, so MainActivity
                        // can start right away.
                        editor.apply();


                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);



                    }
                } catch (Exception e) {
                    // Any error while reading Data shows the exception message as the dialog text.
                    showAlertDialog_responseMSG(Customer_Login.this, "", e.getMessage(), true);
                }

            } else{
                // Shows the server's message, or an earlier value of response_msg if this response
                // could not be parsed.
                showAlertDialog_responseMSG(Customer_Login.this, "", response_msg, true);
            }


        }
    }

    /**
     * Shows a dialog that cannot be cancelled, whose OK button shows the password field and login
     * button again and focuses the password.
     */
    public void showAlertDialog_responseOTP(Context context, String title, String message, Boolean status) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Customer_Login.this);
        // Setting Dialog Title
        alertDialog.setTitle(title);
        // Setting Dialog Message
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        // Setting OK Button
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                e_pass.setVisibility(View.VISIBLE);
                e_pass.requestFocus();
                btn_login.setVisibility(View.VISIBLE);
                btn_submit.setVisibility(View.GONE);


            }
        });
        alertDialog.show();
    }

    /**
     * Shows a dialog that cannot be cancelled; its OK button only closes it, and the screen stays
     * as it is.
     */
    public void showAlertDialog_responseMSG(Context context, String title, String message, Boolean status) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Customer_Login.this);
        // Setting Dialog Title
        alertDialog.setTitle(title);
        // Setting Dialog Message
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        // Setting OK Button
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {


            }
        });
        alertDialog.show();
    }


    /**
     * Builds Auth_param as {"auth" : {...}} from the digest, username, timestamp and remote_ip
     * fields. Any exception is ignored and Auth_param is left as it was.
     */
    void JSON_Auth() {

        try {


            JSONObject json = new JSONObject();

            json.put("digest", digest);
            json.put("username", username);
            json.put("timestamp", timestamp);
            json.put("remote_ip",IPaddress);
            Auth_param = "{\"auth\" :" + json.toString() + "}";
            Auth_param = Auth_param.trim();
            System.out.println("auth_contactFragment-------" + Auth_param);


        } catch (Exception e) {

        }
    }
    /**
     * Builds Case_param as {"customer_login" : {"contact_no":..., "password":...}} from the
     * trimmed inputs. Exceptions are ignored.
     */
    private void JSON_Login() {

        try {


            JSONObject json = new JSONObject();

            json.put("contact_no", str_uname);
            json.put("password",str_pass);


            Case_param = "{\"customer_login\" :" + json.toString() + "}";
            Case_param = Case_param.trim();


        } catch (Exception e) {

        }
    }


    // Despite its name, encodes the digest bytes as Base64
    private static String convertToHex(byte[] data) throws java.io.IOException {


        StringBuffer sb = new StringBuffer();
        String hex = null;

        // Encodes the whole array with flags 0 (Base64.DEFAULT), so the result ends in a newline
        // that callers must strip.
        hex = Base64.encodeToString(data, 0, data.length, NO_OPTIONS);

        sb.append(hex);

        return sb.toString();
    }


    /**
     * Hashes the given string with SHA-1 and stores the Base64 form in both SHAHash and shaprint;
     * onCreate reads shaprint right after calling this.
     */
    public void computeSHAHash(String password) {
        MessageDigest mdSha1 = null;
        try {
            mdSha1 = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e1) {
            Log.e("myapp", "Error initializing SHA1 message digest");
        }
        try {
            // The string is read as ASCII bytes, so any non-ASCII characters are not kept as
            // typed.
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
     * Returns the first non-loopback address found on any network interface, in whatever order the
     * system lists them; this can be an IPv6 address. Returns null if none is found or the lookup
     * throws.
     */
    public String GetDeviceipMobileData(){
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress())
                    {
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

    public String GetDeviceipWiFiData(){

        WifiManager mWifiManager = (WifiManager)
                getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
        int Ip = mWifiInfo.getIpAddress();
        String ip = Formatter.formatIpAddress(Ip);
        System.out.println("get_ipAddress------>" + ip);
        return ip;
    }

    @Override
    public void onBackPressed() {
        // When opened from FnA_Selector's customer button (login_cnt "0"), back goes to
        // MainActivity instead of closing this screen; in every other case the screen finishes.
        if("0".equals(getLogCnt)) {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
        }else{
            finish();
        }
    }
}
