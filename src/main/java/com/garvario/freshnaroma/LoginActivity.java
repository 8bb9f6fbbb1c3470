/*
 * Runs a two-step mobile-number and OTP login screen against a remote service and stores the
 * returned profile locally. onCreate builds an authentication query part once: a timestamped
 * secret is SHA-1 hashed, Base64-encoded twice, wrapped in an "auth" JSON object, Base64-encoded
 * again and appended to the base URL from Auth_Url. The submit button sends a "Login" case with an
 * empty otp through LoginBefore_Async, whose response code decides whether to offer registration
 * or reveal the OTP field and login button. The login button sends mobile and otp through
 * Login_Async, which on code "1" writes the profile to SharedPreferences and opens the next screen
 * chosen by the "login_cnt" extra. Both tasks and the click handlers share the fields Case_param,
 * url2, response_code and response_msg.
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
import android.widget.EditText;
import android.widget.ImageView;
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
 * Holds the request-building state and the parsed login response in instance fields, so the order
 * of calls matters: Auth_url must exist before either button builds its URL, and response_code is
 * written in a background thread and read later in onPostExecute.
 */
public class LoginActivity extends AppCompatActivity {

    ImageView back_arrow;
    EditText fname,lname,e_pass,emailAddress;
    TextInputLayout txt_email_layout,txt_lname_layout,txt_password;
    TextView btn_login,btn_register,btn_submit;
    String res_status,profile_name,res_shipaddress,res_shipaddress2,res_billAddress2,res_lname,
            response_userid,response_Usercode,getCategory_idArray,getList_idArray;
    /**
     * response_code and response_msg are overwritten by whichever task ran last; a JSON failure
     * leaves them at their previous values.
     */
    public String response_code,response_msg,username,password,Auth_url,final_endode_auth,final_endode_case,timestamp;
    String getLogCnt,res_firstName, res_emailId, res_mobile,res_country,res_state,res_city,
            res_pincode,res_billAddress,res_billcountry,res_billstate,res_billcity,
            res_billPinCode,res_walletPoint,res_ref_level1,res_ref_level2;
    String res_billFname,res_billLname,res_billContacte,res_billEmailAddr;
    String str_uname,str_pass;
    /**
     * Name of the private preferences file written by Login_Async; the keys below that are public
     * can be referenced from other classes.
     */
    public static final  String mypreferenceLogin = "myLoginprefType" ;
    private static final  String Login_status = "Login_status_key";
    private static final  String cur_emailId = "cur_emailId_key";
    private static final  String cur_mobile_no = "cur_mobile_no";
    public static final String cur_username = "cur_username_key";
    private static final  String cur_profilename = "cur_profilename_key";
    public static final String cur_userCode = "cur_user_code";
    public static final String cur_city = "cur_city_key";
    public static final String cur_state = "cur_state_key";
    public static final String cur_shipAddress = "cur_shipAddress_key";
    public static final String cur_shipAddress2 = "cur_shipAddress2_key";
    public static final String cur_country = "cur_country_key";
    public static final String cur_picode = "cur_picode_key";
    public static final String cur_billAddress = "cur_billAddress_key";
    public static final String cur_billAddress2 = "cur_billAddress2_key";
    public static final String cur_billstate = "cur_billstate_key";
    public static final String cur_billcity = "cur_billcity_key";
    public static final String cur_billcountry = "cur_billcountry_key";
    public static final String cur_billPinCode = "cur_billPinCode_key";
    private static final String cur_user_shipAddress = "cur_user_shipAddress";
    private static final String cur_user_billAddress = "cur_user_billAddress";
    private static final String customer_code = "customer_code_key";
    private static final  String cur_fname = "cur_first_Name_key";
    private static final  String cur_lname = "cur_last_Name_key";
    private static final String cur_user_walletPoint = "cur_user_walletPoint";
    public static final String cur_userid = "cur_userid_key";
    SharedPreferences sharedpreferences;
    public String A_url;
    public String Auth_param,Case_param,Case_url,SHAHash;
    JSONObject object,jsono;
    Toolbar mToolbar;
    public String shaprint,url,digest,url2;
    public String StrExcode;
    public String StrExdesc;
    public String tstamp;
    public String IPaddress;
    public String Sha1_of_password;
    ConnectionDetector cd;
    /**
     * Passed as the Base64 flags in convertToHex; 0 equals Base64.DEFAULT, which wraps output at
     * 76 characters and ends it with a newline.
     */
    public static int NO_OPTIONS = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        cd = new ConnectionDetector(getApplicationContext());

        //----------------------------------------------------------------------------//
        A_url = new Auth_Url().getAuthUrl();
        //-------------------------get date format-----------------------------------//
        tstamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        username = "YOUR_API_USER";
        timestamp = tstamp;
        // The hashed text is the secret followed by the timestamp, so the digest differs for each
        // second in which the activity is created.
        password = "YOUR_API_SECRET"+timestamp;
        //for generate the SHA1 password.
        computeSHAHash(password);
        Sha1_of_password=shaprint.trim();
        // Base64.DEFAULT ends its output with a newline, so the 20 SHA-1 bytes give 28 characters
        // plus a newline, which this strips.
        Sha1_of_password=Sha1_of_password.replaceAll("\\n", "");

        // Second Base64 pass over the 28 ASCII characters: 28 bytes make 10 groups of three (the
        // last padded), so 40 characters plus a newline.
        byte[] byteText = Base64.encode(Sha1_of_password.getBytes(), Base64.DEFAULT);

        digest = new String(byteText);

        digest=digest.replaceAll("\\n", "");
        //--------------------------Authentication work---------------------------//
        JSON_Auth();
        // Base64.DEFAULT inserts a newline every 76 characters here; these stay in Auth_url and
        // are only removed when each button builds url2.
        byte[] byteAuth = Base64.encode(Auth_param.getBytes(), Base64.DEFAULT);
        final_endode_auth = new String(byteAuth);
        // ------------------------------------------------------------//
        Auth_url="Auth="+final_endode_auth;
        Auth_url = A_url + Auth_url;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        txt_email_layout =(TextInputLayout)findViewById(R.id.input_layout_fname);
        txt_password =(TextInputLayout)findViewById(R.id.input_layout_lname);
        e_pass = (EditText) findViewById(R.id.input_pass);
        emailAddress=(EditText) findViewById(R.id.input_e_mail);
        btn_login=(TextView) findViewById(R.id.login);
        btn_register=(TextView) findViewById(R.id.register);
        btn_submit=(TextView) findViewById(R.id.log_submit);
        back_arrow=(ImageView)findViewById(R.id.back);

        // Three extras are read: "login_cnt" selects both the back-arrow target and the screen
        // opened after login, and the two array strings are only passed on to CheckReviewBasket.
        Bundle bundle = getIntent().getExtras();
        getLogCnt=bundle.getString("login_cnt");
        getCategory_idArray=bundle.getString("add2caryArray");
        getList_idArray=bundle.getString("listidArray");
        System.out.println("getLogCnt--->"+getLogCnt);
        System.out.println("getCategory_idArray--->"+getCategory_idArray);
        System.out.println("getList_idArray--->"+getList_idArray);


        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "0" opens MainActivity; any other value just closes this screen and returns to
                // whatever started it.
                if(getLogCnt.equals("0"))
                {
                    Intent loginMain= new Intent(getApplicationContext(),MainActivity.class);
                    startActivity(loginMain);
                }
                else {
                    finish();
                }

            }
        });

        emailAddress.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter or the Next action on the mobile field acts like tapping submit, i.e.
                // requests the OTP step.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_NEXT)) {
                    btn_submit.performClick();
                    return true;
                }
                return false;
            }
        });


        e_pass.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                Log.d("pass",String.valueOf(EditorInfo.IME_ACTION_DONE));
                // Enter or the Done action on the OTP field acts like tapping login.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    btn_login.performClick();
                    return true;
                }
                return false;
            }
        });



        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only used for the emptiness check; LoginBefore reads the field again itself
                // through JSON_BeforeCase, untrimmed.
                String mobileNo=emailAddress.getText().toString().trim();

                if(!cd.isConnectingToInternet()) {
                    showAlertDialog_networkError(LoginActivity.this, "Connection Offline",
                            "A Network error occurred while communicating with the server.Please check your internet connection!", false);

                } else {

                    // Because the text is trimmed, a field holding only spaces counts as empty and
                    // shows the toast.
                    if(mobileNo.length()!=0)
                    {
                        LoginBefore();
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "Please enter mobile number", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!cd.isConnectingToInternet()) {
                    showAlertDialog_networkError(LoginActivity.this, "Connection Offline",
                            "A Network error occurred while communicating with the server.Please check your internet connection!", false);

                } else {
                    Intent reg=new Intent(getApplicationContext(),CustomerRegistration.class);
                    startActivity(reg);
                }

            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Stored in fields because JSON_Login reads str_uname and str_pass rather than
                // taking parameters.
                str_uname=emailAddress.getText().toString().trim();
                str_pass=e_pass.getText().toString().trim();

                if(!cd.isConnectingToInternet()) {
                    showAlertDialog_networkError(LoginActivity.this, "Connection Offline",
                            "A Network error occurred while communicating with the server.Please check your internet connection!", false);

                } else {
                    // Rewrites Case_param, which the following lines encode; the order cannot be
                    // swapped.
                    JSON_Login();
                    byte[] byteLogin = Base64.encode(Case_param.getBytes(), Base64.DEFAULT);
                    final_endode_case = new String(byteLogin);

                    Case_url = "Case=" + final_endode_case;

                    // Final form is base URL, "Auth=" part, "&", "Case=" part, each part Base64
                    // text.
                    url = Auth_url + "&" + Case_url;

                    //to remove the white space in the url r string.
                    url2=url.trim();
                    // Removes the line breaks Base64.DEFAULT inserted into both encoded parts,
                    // then any spaces.
                    url2=url2.replaceAll("\\n", "");
                    url2=url2.replaceAll(" ","");

                    new Login_Async().execute(url2);


                }

            }
        });

    }

    /**
     * The dialog is always built on LoginActivity.this; the Ok button only dismisses it.
     */
    public void showAlertDialog_networkError(Context context, String title, String message, Boolean status) {

        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);

        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Produces text such as {"Login" :{"mobile":"9876543210","otp":"1234"}}; if a put throws, the
     * exception is swallowed and Case_param keeps the value it held before.
     */
    private void JSON_Login() {

        try{

            JSONObject json_param=new JSONObject();

            json_param.put("mobile", str_uname);
            json_param.put("otp", str_pass);

            Case_param="{" +"\"Login\" :"+json_param.toString()+"}";
            Case_param=Case_param.trim();


        }catch(Exception e){

        }


    }

    /**
     * Not cancelable by touching outside; Ok opens CustomerRegistration, Cancel just closes the
     * dialog.
     */
    public void showAlertDialog_loginBefore(Context context, String title, String message, Boolean status) {

        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent reg = new Intent(LoginActivity.this, CustomerRegistration.class);
                startActivity(reg);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();

    }

    /**
     * Ok switches the screen to the second step: the OTP field and login button appear and the
     * submit button is removed from the layout.
     */
    public void showAlertDialog_responseOTP(Context context, String title, String message, Boolean status) {

        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                e_pass.setVisibility(View.VISIBLE);
                e_pass.requestFocus();
                btn_login.setVisibility(View.VISIBLE);
                btn_submit.setVisibility(View.GONE);
            }
        });

        builder.show();
    }


    /**
     * Ok has an empty handler, so the button only performs the dialog's standard dismissal.
     */
    public void showAlertDialog_responseMSG(Context context, String title, String message, Boolean status) {

        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


            }
        });

        builder.show();
    }

    /**
     * The URL is built before validation, so JSON_BeforeCase has already refreshed str_uname when
     * it is checked below.
     */
    private void LoginBefore() {

        JSON_BeforeCase();

        byte[] byteLogin = Base64.encode(Case_param.getBytes(), Base64.DEFAULT);
        final_endode_case = new String(byteLogin);
        Case_url = "Case=" + final_endode_case;
        url = Auth_url + "&" + Case_url;

        //to remove the white space in the url r string.
        url2=url.trim();
        url2=url2.replaceAll("\\n", "");
        url2=url2.replaceAll(" ","");

        if (str_uname.length() != 0) {

            // Only a lower bound is checked: "98765" (5 characters) shows the error, while 10 or
            // more characters are sent.
            if(str_uname.length()>=10)
            {
                new LoginBefore_Async().execute(url2);
            }else{
                emailAddress.setError("Please enter 10 digit mobile number");
            }
        } else {
            emailAddress.setError("Mobile number cannot be empty");
        }
    }

    /**
     * Same {"Login" :{...}} shape as JSON_Login, but otp is always the empty string and the mobile
     * text is taken untrimmed.
     */
    private void JSON_BeforeCase() {

        try{

            str_uname=emailAddress.getText().toString();

            JSONObject json_param=new JSONObject();

            json_param.put("mobile", str_uname);
            json_param.put("otp", "");

            Case_param="{" +"\"Login\" :"+json_param.toString()+"}";
            Case_param=Case_param.trim();
        }catch(Exception e){

        }
    }
    //--------------------------Authentication work-----------------------------//
    void JSON_Auth() {

        try {
            JSONObject json_Auth = new JSONObject();

            json_Auth.put("digest", digest);
            json_Auth.put("username", username);
            json_Auth.put("timestamp", timestamp);
            json_Auth.put("remote_ip", IPaddress);
            Auth_param="{"+"\"auth\" :"+json_Auth.toString()+"}";
            Auth_param=Auth_param.trim();

        } catch (Exception e) {

        }
    }

    /**
     * Sends the OTP-request URL off the main thread and maps the returned response code to a toast
     * or one of three dialogs.
     */
    class LoginBefore_Async extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is cancelable, but cancelling it does not stop the request;
            // onPostExecute still runs.
            pDialog = new ProgressDialog(LoginActivity.this);
            pDialog.setMessage("Loading ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            String uri = params[0];
            HTTPDataHandler hh = new HTTPDataHandler();
            String strRes = hh.GetHTTPData(uri);
            try {
                // Expects a body like {"Response":[{"response_code":"...","response_msg":"..."}]};
                // only the first array element is read.
                JSONObject jsono = new JSONObject(strRes);
                JSONArray response = jsono.getJSONArray("Response");
                JSONObject commentObject= response.getJSONObject(0);

                response_code= commentObject.getString("response_code");
                response_msg = commentObject.getString("response_msg");

                System.out.println("response--------------" + response_code);


            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The raw body is passed on even when parsing failed, though onPostExecute here
            // ignores it.
            return strRes;
        }

        @Override
        protected void onPostExecute(String strRes) {

            pDialog.cancel();
            // Comparing with the literal first keeps a null response_code out of equals: "1" shows
            // a toast, "0" offers registration, "3" reveals the OTP step, anything else shows the
            // message.
            if("1".equals(response_code)) {
                Toast.makeText(getApplicationContext(), response_msg, Toast.LENGTH_LONG).show();
            }else if("0".equals(response_code)) {

                showAlertDialog_loginBefore(LoginActivity.this, "", response_msg, true);

            }else if("3".equals(response_code)){
                showAlertDialog_responseOTP(LoginActivity.this, "", response_msg, true);
            }else{
                showAlertDialog_responseMSG(LoginActivity.this, "", response_msg, true);
            }

        }
    }

    /**
     * Sends the mobile-plus-OTP URL, then on success parses the profile, saves it and leaves this
     * screen.
     */
    class Login_Async extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(LoginActivity.this);
            pDialog.setMessage("Login ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            String uri = params[0];
            HTTPDataHandler hh = new HTTPDataHandler();
            String strRes = hh.GetHTTPData(uri);
            try {
                JSONObject jsono = new JSONObject(strRes);
                JSONArray response = jsono.getJSONArray("Response");
                JSONObject commentObject= response.getJSONObject(0);

                response_code= commentObject.getString("response_code");
                response_msg = commentObject.getString("response_msg");

                System.out.println("response--------------" + response_code);


            } catch (JSONException e) {
                e.printStackTrace();
            }
            return strRes;
        }

        @Override
        protected void onPostExecute(String strRes) {

            pDialog.cancel();

            // Only code "1" parses the "Data" array; any other code just shows response_msg.
            if(response_code.equals("1")) {

                try {
                    JSONObject jsono = new JSONObject(strRes);
                    JSONArray jsonArray = jsono.getJSONArray("Data");

                    System.out.println("length=" + response_code);

                    // Every element is processed in full, including saving and starting the next
                    // activity, so the stored preferences end up holding the last element's
                    // values.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        object = jsonArray.getJSONObject(i);
                        System.out.println("response_code_post=" + response_code);
                        response_userid=object.getString("id");
                        response_Usercode=object.getString("code");
                        res_firstName = object.getString("first_name");
                        res_lname=object.getString("last_name");
                        res_emailId = object.getString("email_address");
                        res_mobile  = object.getString("contact");
                        res_country = object.getString("country");
                        res_state   = object.getString("state");
                        res_city    = object.getString("city");
                        res_pincode = object.getString("pin_code");
                        res_shipaddress = object.getString("shipping_address");
                        res_shipaddress2 = object.getString("shipping_address2");
                        res_billFname = object.getString("bill_first_name");
                        res_billLname = object.getString("bill_last_name");
                        res_billContacte = object.getString("bill_contact");
                        res_billEmailAddr = object.getString("bill_email_address");
                        res_billcountry = object.getString("bill_country");
                        res_billstate = object.getString("bill_state");
                        res_billcity = object.getString("bill_city");
                        res_billPinCode = object.getString("bill_pin_code");
                        res_billAddress = object.getString("bill_address");
                        res_billAddress2 = object.getString("bill_address2");
                        res_status = object.getString("status");
                        res_walletPoint = object.getString("wallet_point");
                        res_ref_level1 = object.getString("ref_level1");
                        res_ref_level2 = object.getString("ref_level2");

                        // A pin code of "0" is stored as the empty string instead.
                        if(res_pincode.equals("0"))
                        {
                            res_pincode="";
                        }

                        System.out.println("user=" + response_userid);
                        System.out.println("response_Usercode=" + response_Usercode);
                        System.out.println("res_firstName=" + res_firstName);
                        System.out.println("res_lname=" + res_lname);
                        System.out.println("res_emailId=" + res_emailId);
                        System.out.println("res_mobile=" + res_mobile);

                        System.out.println("res_country=" + res_country);
                        System.out.println("res_state=" + res_state);
                        System.out.println("res_city=" + res_city);

                        System.out.println("res_pincode=" + res_pincode);
                        System.out.println("res_shipaddress=" + res_shipaddress);
                        System.out.println("res_bill_name=" + res_billFname + " " + res_billLname);
                        System.out.println("res_billContacte=" + res_billContacte);
                        System.out.println("res_billEmailAddr=" + res_billEmailAddr);
                        System.out.println("res_billcountry=" + res_billcountry);
                        System.out.println("res_billstate=" + res_billstate + "," + res_billcity + "," + res_billPinCode);
                        System.out.println("res_billAddress=" + res_billAddress);
                        System.out.println("status=" + res_status);
                        System.out.println("res_walletPoint=" + res_walletPoint);
                        System.out.println("res_ref_level1=" + res_ref_level1);
                        System.out.println("res_ref_level2=" + res_ref_level2);

                        // First and last name are joined with two spaces.
                        profile_name=res_firstName+"  "+res_lname;
                        String user_shipAddress,user_billAddress;
                        // Parts are concatenated without separators, e.g. "A" and "B" give "AB";
                        // the billing string adds state, city and pin separated by single spaces.
                        user_shipAddress=res_shipaddress+res_shipaddress2;
                        user_billAddress=res_billAddress+res_billAddress2+res_billstate+" "+res_billcity+" "+res_billPinCode;


                        /*To move  the login information locally*/

                        sharedpreferences = getSharedPreferences(mypreferenceLogin,
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();

                        // "1" under Login_status marks the user as logged in; profile_name is
                        // stored under both cur_profilename and cur_username.
                        editor.putString(Login_status,"1");
                        editor.putString(cur_emailId,res_emailId);
                        editor.putString(customer_code,response_Usercode);
                        editor.putString(cur_profilename,profile_name);
                        editor.putString(cur_userid,response_userid);
                        editor.putString(cur_mobile_no, res_mobile);
                        editor.putString(cur_username, profile_name);
                        editor.putString(cur_city, res_city);
                        editor.putString(cur_state, res_state);
                        editor.putString(cur_country, res_country);
                        editor.putString(cur_picode, res_pincode);
                        editor.putString(cur_shipAddress, res_shipaddress);
                        editor.putString(cur_shipAddress2, res_shipaddress2);
                        editor.putString(cur_billAddress, res_billAddress);
                        editor.putString(cur_billAddress2, res_billAddress2);
                        editor.putString(cur_billstate, res_billstate);
                        editor.putString(cur_billcity, res_billcity);
                        editor.putString(cur_billcountry, res_billcountry);
                        editor.putString(cur_billPinCode, res_billPinCode);

                        editor.putString(cur_user_shipAddress, user_shipAddress);
                        editor.putString(cur_user_billAddress,user_billAddress);

                        editor.putString(cur_fname, res_firstName);
                        editor.putString(cur_lname, res_lname);

                        editor.putString(cur_user_walletPoint, res_walletPoint);

                        // apply writes the preferences asynchronously, so the next activity starts
                        // without waiting for the disk write.
                        editor.apply();

                        // "1" goes to CheckReviewBasket with check_val "11" and the two cart
                        // arrays received in the extras; any other value opens MainActivity.
                        if(getLogCnt.equals("1")) {

                            System.out.println("rrr=toyy");
                            Intent act=new Intent(LoginActivity.this,CheckReviewBasket.class);
                            act.putExtra("check_val", "11");
                            act.putExtra("add2caryArray", getCategory_idArray);
                            act.putExtra("listidArray", getList_idArray);
                            startActivity(act);

                        }else{

                            Intent actMain=new Intent(getApplicationContext(),MainActivity.class);
                            startActivity(actMain);

                        }


                    }

                } catch (Exception e) {
                    // Any parse or missing-key failure is shown to the user as the exception
                    // message.
                    showAlertDialog_responseMSG(LoginActivity.this,"",e.getMessage(),true);

                }


            }else {

                showAlertDialog_responseMSG(LoginActivity.this,"",response_msg,true);

            }

        }
    }

    /**
     * Encodes data as Base64 with flags NO_OPTIONS (0), not as hexadecimal digits; 20 SHA-1 bytes
     * give 28 characters followed by a newline.
     */
    private static String convertToHex(byte[] data) throws java.io.IOException
    {


        StringBuffer sb = new StringBuffer();
        String hex = null;

        hex = Base64.encodeToString(data, 0, data.length, NO_OPTIONS);

        sb.append(hex);

        return sb.toString();
    }

    /**
     * Hashes the ASCII bytes of its argument with SHA-1 and leaves the Base64 result in both
     * SHAHash and shaprint; the parameter shadows the password field.
     */
    public void computeSHAHash(String password)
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
            // With the "ASCII" charset, characters outside ASCII are replaced by '?' before
            // hashing.
            mdSha1.update(password.getBytes("ASCII"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] data = mdSha1.digest();
        try {
            SHAHash=convertToHex(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        shaprint=SHAHash;

    }

    /**
     * Walks all network interfaces and returns the first non-loopback address found, which may be
     * IPv4 or IPv6; returns null when none exists or enumeration throws.
     */
    public String GetDeviceipMobileData(){
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        System.out.println("get_ipDataAddress------>"+inetAddress.getHostAddress().toString());
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("Current IP", ex.toString());
        }
        return null;
    }

    //to get wifi Network ip address
    public String GetDeviceipWiFiData(){
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        System.out.println("get_ipAddress------>"+ip);

        return ip;
    }


    /**
     * The empty override disables the system back button, so this screen is left only through the
     * back arrow or after a successful login.
     */
    @Override
    public void onBackPressed() {

    }

}
