/*
 * Signs a vendor in with a mobile number and password against a web service. onCreate builds the
 * Auth query part once: it SHA-1 hashes a timestamped password and Base64-encodes it twice into a
 * digest, wraps that digest with the username, timestamp and remote IP in an auth JSON,
 * Base64-encodes the result and appends it to the base URL from Auth_Url. Pressing login validates
 * the fields, wraps them in a vendor_login JSON, Base64-encodes it as the Case parameter and
 * passes the joined URL to Vendor_Login_Async. That task fetches the reply off the main thread and
 * stores the response code and message in activity fields. On code "1" it saves the vendor details
 * to the myLoginprefType preferences and opens VendorDashboard; on any other code it shows the
 * server message in a dialog.
 */
package com.garvario.freshnaroma;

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

/**
 * Request pieces and parsed response values live in instance fields so that onCreate, the click
 * listeners and the inner async task can share them without passing arguments.
 */
public class Vendor_Login extends AppCompatActivity {
    Button btn_login;
    TextView txt_forgot,btn_register,btn_submit;
    ConnectionDetector cd;
    /**
     * Written by Vendor_Login_Async on its background thread and read in onPostExecute; nothing
     * resets them between login attempts.
     */
    public String response_code,response_msg,StrExcode,StrExdesc;
    TextInputLayout txt_email_layout, txt_password, txt_lname_layout;
    JSONObject object,jsono;

    EditText fname,lname,emailAddress,e_pass;
    String profile_name,response_vendor_id,response_vendor_code;
    String res_shop_name,res_vendor_address,res_emailId,res_mobile,res_pincode,res_country_code,res_password,res_latitude,res_longitude,res_location,res_prefill,
            response_online_status,response_expire_date;


    /**
     * Auth_url is computed once in onCreate and reused by every login press, while Case_param,
     * Case_url, url and url2 are rebuilt on each press.
     */
    public String url,url2,Case_param, Case_url,Auth_param, Auth_url, A_url,final_endode_auth,final_endode_case,digest,shaprint,
            SHAHash,password,timestamp,Sha1_of_password,tstamp,username,IPaddress;


    /**
     * Used as the flags argument to Base64.encodeToString; zero is the same value as
     * Base64.DEFAULT, so the output is line-wrapped and ends with a newline.
     */
    public static int NO_OPTIONS = 0;
    String str_uname,str_pass,getCategory_idArray,getList_idArray,getLogCnt;
    SharedPreferences sharedpreferences;
    /**
     * Keys inside the myLoginprefType preferences file, written by onPostExecute after a
     * successful login; the public ones can also be referenced from other classes.
     */
    public static final String vendor_online_status = "vendor_online_status_key";
    public static final String vendor_subs_expiry="vendor_subs_expiry_key";
    private static final String cur_emailId = "cur_emailId_key";
    private static final String vendor_code = "vendor_code_key";
    private static final String vendor_Login_status="vendor_Login_status_key";
    private static final String Login_status="Login_status_key";
    private static final String vendor_profilename = "vendor_profilename_key";
    private static final String vendor_pincode = "vendor_pincode_key";
    public static final String vendor_lattitude= "vendor_lattitude_key";
    public static final String vendor_longitude= "vendor_longitude_key";
    public static final String vendor_mobile= "vendor_mobile_key";
    private static final String customer_code = "customer_code_key";

    public static final String mypreferenceLogin = "myLoginprefType";

    String  res_city,res_ref_level1, res_ref_level2,res_billAddress2,res_billAddress,res_state,res_country,res_shipaddress,res_shipaddress2,
            res_lname;

    private  static final  String customer_pincode = "customer_pincode_key";
    ImageView back_arrow;
    Toolbar mToolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vendor_login);
        cd = new ConnectionDetector(getApplicationContext());

        ////Auth url////////

        A_url = new Auth_Url().getAuthUrl();
        // The timestamp is taken once, when the screen is created, so both the hashed password and
        // the auth JSON carry this moment rather than the moment the login button is pressed.
        tstamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        username = "FnA_android_user";
        timestamp = tstamp;
        // The hashed input is the fixed prefix followed by the timestamp text in yyyy-MM-dd
        // HH:mm:ss form.
        password = "YOUR_API_PASSWORD_PREFIX" + tstamp;


        // computeSHAHash leaves its result in shaprint instead of returning it, so this call must
        // come before shaprint is read; the default Base64 flags end that text with a newline,
        // which trim and the newline removal strip.
        computeSHAHash(password);
        Sha1_of_password = shaprint.trim();
        Sha1_of_password = Sha1_of_password.replaceAll("\\n", "");
        System.out.println("Sha1_of_password=" + Sha1_of_password);


        // The digest is Base64 applied a second time, to the text of the first encoding: 20 SHA-1
        // bytes give 28 Base64 characters, and those 28 bytes become 40 characters here before the
        // newline is removed.
        byte[] data = Sha1_of_password.getBytes();
        byte[] encodeValue2 = Base64.encode(data, Base64.DEFAULT);
        Log.d("TEST", "encodeValue = " + new String(encodeValue2));
        digest = new String(encodeValue2);
        digest = digest.replaceAll("\\n", "");
        // JSON_Auth reads digest, username, timestamp and IPaddress, so it has to run after digest
        // is final; it fills Auth_param, which the next lines encode.
        JSON_Auth();


        // Default Base64 flags wrap output every 76 characters and add a trailing newline; these
        // stay in Auth_url and are removed only when url2 is cleaned in the login click handler.
        byte[] data1 = Auth_param.getBytes();
        byte[] encoded_auth = Base64.encode(data1, Base64.DEFAULT);
        final_endode_auth = new String(encoded_auth);
        Auth_url = "Auth=" + final_endode_auth;
        Auth_url = A_url + Auth_url;


        System.out.println("digest=" + digest);
        System.out.println("username=" + username);
        System.out.println("timestamp=" + timestamp);
        System.out.println("param=" + Auth_param);
        System.out.println("final_endode_auth=" + final_endode_auth);
        System.out.println("Auth_url=" + Auth_url);

        // fixing the screen in potrait mode.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        e_pass = (EditText) findViewById(R.id.edt_login_password);
        emailAddress = (EditText) findViewById(R.id.edt_username);
        btn_login = (Button) findViewById(R.id.btn_submit);
        btn_register = (TextView) findViewById(R.id.txt_sign_up);

        txt_forgot = (TextView) findViewById(R.id.resend_otp);

        e_pass.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 6 is the value of the IME "done" action id (EditorInfo.IME_ACTION_DONE).
                int key = 6;
                Log.d("pass", String.valueOf(key));
                // event is null for soft-keyboard actions, so the null check lets that path fall
                // through to the actionId test instead of throwing.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == key)) {
                    // Enter key or the "done" IME action submits the login
                    btn_login.performClick();
                    return true;
                }

                return false;
            }
        });

        txt_forgot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!cd.isConnectingToInternet()) {
                    showAlertDialog_networkError(Vendor_Login.this, "Connection Offline", "A Network error occurred while communicating with the server." +
                            "Please check your internet connection!", false);
                } else {
                    Intent intent = new Intent(Vendor_Login.this, Vendor_Forgot_Password.class);
                    startActivity(intent);
                }
            }
        });

        btn_register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!cd.isConnectingToInternet()) {
                    showAlertDialog_networkError(Vendor_Login.this, "Connection Offline", "A Network error occurred while communicating with the server." +
                            "Please check your internet connection!", false);
                } else {
                    startActivity(new Intent(getApplicationContext(), VendorRegistration.class));
                }
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed before validation, so a field holding only spaces counts
                // as empty.
                str_uname = emailAddress.getText().toString().trim();
                str_pass = e_pass.getText().toString().trim();
                if (!cd.isConnectingToInternet()) {
                    showAlertDialog_networkError(Vendor_Login.this, "Connection Offline", "A Network error occurred while communicating with the server." +
                            "Please check your internet connection!", false);

                } else {
                    // Checks run in order: empty number, then length, then empty password. Any
                    // length of 10 or more passes, so "98765" (5 characters) gets the 10-digit
                    // message while a 12-character entry is accepted.
                    if (str_uname.length() == 0) {
                        emailAddress.setError("Mobile number cannot be empty");
                    } else if (str_uname.length() >= 10) {
                        if (str_pass.length() == 0) {
                            e_pass.setError("Password cannot be Empty!");
                        } else {

                            // JSON_Login reads str_uname and str_pass set just above and fills
                            // Case_param, so it must run after those assignments and before
                            // Case_param is encoded below.
                            JSON_Login();        //// calling login json method here

                            //// encoding Case output ////
                            byte[] data1 = Case_param.getBytes();
                            byte[] encoded_case = Base64.encode(data1, Base64.DEFAULT);
                            final_endode_case = new String(encoded_case);

                            Case_url = "Case=" + final_endode_case;

                            //// url2 passing for calling login webservice ///

                            url = Auth_url + "&" + Case_url;
                            // Removing newlines and spaces drops the line breaks that default
                            // Base64 encoding put inside both the Auth and Case values, giving one
                            // line of the form base URL + Auth=... + & + Case=....
                            url2 = url.trim();
                            url2 = url2.replaceAll("\\n", "");
                            url2 = url2.replaceAll(" ", "");
                            // A fresh task instance is needed on every press, because an AsyncTask
                            // can be executed only once.
                            new Vendor_Login_Async().execute(url2);
                        }
                    }else{
                        emailAddress.setError("Please enter 10 digit mobile number");
                    }
                }
            }
        });

    }

    /**
     * Builds a cancelable dialog with one Ok button on this activity; the three click listeners
     * use it for the offline message.
     */
    public void showAlertDialog_networkError(Context context, String title, String message, Boolean status) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Vendor_Login.this);

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface example_dialog, int which) {
                example_dialog.dismiss();
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Produces the text {"vendor_login" :{"contact_no":...,"password":...}} around the inner
     * object; any exception is swallowed, and Case_param then keeps its previous value.
     */
    private void JSON_Login() {
        try {

            JSONObject jo = new JSONObject();
            jo.put("contact_no", str_uname);
            jo.put("password", str_pass);




            Case_param = "{\"vendor_login\" :" + jo.toString() + "}";
            Case_param = Case_param.trim();

        } catch (Exception e) {

        }
    }

    /**
     * doInBackground runs on a worker thread, while onPreExecute and onPostExecute run on the main
     * thread, so the progress dialog, preference writes and navigation all happen there.
     */
    class Vendor_Login_Async extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Vendor_Login.this);
            pDialog.setMessage("Login ...");
            pDialog.setIndeterminate(false);
            // Cancelable lets the user dismiss the spinner with back; nothing cancels the task in
            // that case, so the request continues and onPostExecute still runs.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        protected String doInBackground(String... args) {

            String firstString = args[0];

            // Create data handler object
            HTTPDataHandler hh = new HTTPDataHandler();

            // Request the login url
            String stream = hh.GetHTTPData(firstString);

            try {
                // Expects an object whose Response array holds an object with response_code and
                // response_msg; only index 0 is read. On a JSONException the trace is printed and
                // both fields keep whatever values they already had.
                JSONObject mainJson = new JSONObject(stream);
                JSONArray test_jsonarr = mainJson.getJSONArray("Response");
                JSONObject responseObject = test_jsonarr.getJSONObject(0);
                response_code = responseObject.getString("response_code");
                response_msg = responseObject.getString("response_msg");

                System.out.println("response--------------" + response_code);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Return result
            return stream;
        }

        protected void onPostExecute(String stream) {

            pDialog.cancel();

            // Only the exact string "1" counts as success; any other code, including null, falls
            // to the message dialog.
            if ("1".equals(response_code)) {

                try {
                    JSONObject js = new JSONObject(stream);
                    JSONArray jArray = js.getJSONArray("Data");

                    System.out.println("length=" + response_code);

                    // Extract vendor data from json and store it in preferences
                    for (int i = 0; i < jArray.length(); i++) {

                        object = jArray.getJSONObject(i);

                        System.out.println("response_code_post=" + response_code);

                        // getString throws when a key is absent; that jumps to the catch below and
                        // stops saving and navigation for this element and any later ones.
                        response_vendor_id = object.getString("id");

                        response_vendor_code = object.getString("vendor_code");

                        res_shop_name = object.getString("shop_name");

                        res_vendor_address = object.getString("address");
                        res_emailId = object.getString("email");
                        res_mobile = object.getString("contact_no");
                        res_pincode = object.getString("pincode");
                        res_country_code = object.getString("country_code");
                        res_password = object.getString("password");
                        res_latitude = object.getString("latitude");
                        res_longitude = object.getString("longitude");
                        res_prefill = object.getString("prefill");
                        res_location = object.getString("location");

                        response_online_status = object.getString("online_status");
                        response_expire_date = object.getString("expire_date");


                        // A pincode of "0" is stored as an empty string instead.
                        if (res_pincode.equals("0"))
                        {
                            res_pincode = "";
                        }


                        System.out.println("response_vendor_id=" + response_vendor_id);
                        System.out.println("response_vendor_code=" + response_vendor_code);
                        System.out.println("res_shop_name=" + res_shop_name);
                        System.out.println("res_vendor_address=" + res_vendor_address);
                        System.out.println("res_emailId=" + res_emailId);
                        System.out.println("res_mobile=" + res_mobile);
                        System.out.println("res_pincode=" + res_pincode);
                        System.out.println("res_country_code=" + res_country_code);
                        System.out.println("res_latitude=" + res_latitude);
                        System.out.println("res_longitude=" + res_longitude);
                        System.out.println("res_prefill=" + res_prefill);
                        System.out.println("res_location=" + res_location);
                        System.out.println("response_online_status=" + response_online_status);
                        System.out.println("response_expire_date=" + response_expire_date);




                        profile_name=res_shop_name;


                        // vendor_Login_status is set to "1" for each element that reaches this
                        // point, alongside the contact, location, status and expiry values read
                        // above.
                        sharedpreferences = getSharedPreferences(mypreferenceLogin, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(vendor_Login_status, "1");
                        editor.putString(cur_emailId, res_emailId);
                        editor.putString(vendor_code, response_vendor_code);
                        editor.putString(vendor_profilename, profile_name);
                        editor.putString(vendor_pincode, res_pincode);
                        editor.putString(vendor_lattitude, res_latitude);
                        editor.putString(vendor_longitude, res_longitude);
                        editor.putString(vendor_mobile, res_mobile);
                        editor.putString(vendor_online_status, response_online_status);
                        editor.putString(vendor_subs_expiry,response_expire_date);

                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so the dashboard can read the values immediately.
                        editor.apply();

                        Intent intent = new Intent(getApplicationContext(), VendorDashboard.class);
                        // This activity is not finished here, so it stays on the back stack
                        // beneath the dashboard.
                        startActivity(intent);


                    }

                } catch (Exception e) {
                    e.getMessage();

                }

            } else {
                // The title is empty, so the dialog shows only the server's response_msg.
                showAlertDialog_responseMSG(Vendor_Login.this, "", response_msg, true);
            }


        }


    }

    public void showAlertDialog_responseOTP(Context context, String title, String message, Boolean status) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Vendor_Login.this);

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface example_dialog, int which) {

                e_pass.setVisibility(View.VISIBLE);
                e_pass.requestFocus();
                btn_login.setVisibility(View.VISIBLE);
                btn_submit.setVisibility(View.GONE);
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Not cancelable, so the user has to tap Ok; the empty listener still closes the dialog
     * because AlertDialog dismisses after a button's listener runs.
     */
    public void showAlertDialog_responseMSG(Context context, String title, String message, Boolean status) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Vendor_Login.this);

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface example_dialog, int which) {

            }
        });
        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Builds {"auth" :{...}} from four fields; org.json's put removes a key whose value is null,
     * so remote_ip is present only when IPaddress holds a value.
     */
    void JSON_Auth() {
        try {

            JSONObject jo = new JSONObject();
            jo.put("digest", digest);
            jo.put("username", username);
            jo.put("timestamp", timestamp);
            jo.put("remote_ip", IPaddress);

            Auth_param = "{\"auth\" :" + jo.toString() + "}";
            Auth_param = Auth_param.trim();

            System.out.println("auth_contactFragment-------" + Auth_param);

        } catch (Exception e) {

        }
    }

    // Despite its name, returns the Base64 form of the digest
    private static String convertToHex(byte[] data) throws IOException {

        // A 20-byte SHA-1 digest gives 28 Base64 characters followed by a newline under these
        // flags.
        return new StringBuffer().append(Base64.encodeToString(data, 0, data.length, NO_OPTIONS)).toString();

    }

    /**
     * Hashes the ASCII bytes of its argument with SHA-1 and stores the Base64 text in both SHAHash
     * and shaprint; callers read shaprint afterwards.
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
     * Walks every network interface and returns the first non-loopback address found, which may be
     * IPv4 or IPv6 depending on enumeration order; returns null when there is none or when
     * enumeration throws.
     */
    public String GetDeviceipMobileData() {

        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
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



    public String GetDeviceipWiFiData() {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

        System.out.println("get_ipAddress------>" + ip);
        return ip;

    }

    @Override
    public void onBackPressed() {


        // Only when getLogCnt equals "0" does back open MainActivity, which is pushed over this
        // screen; in every other case, including null, the activity just finishes.
        if ("0".equals(getLogCnt))
        {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
        }else{

            finish();
        }


    }



}
