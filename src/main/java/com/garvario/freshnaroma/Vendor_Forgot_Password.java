/*
 * Runs a three-step vendor password reset: the user enters a mobile number, then a one-time code,
 * then a new password. onCreate builds one authentication query string from a timestamped SHA-1
 * digest, and every later request reuses it. Each step appends its own Base64-encoded Case
 * parameter and runs an AsyncTask that parses the JSON reply into shared response fields. The
 * forgot-password reply supplies the expected code and the vendor_code, and later steps read both
 * from fields. After a successful update the user is sent to Vendor_Login.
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
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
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
 * Shows one of three LinearLayouts at a time (mobile, code, password) and moves between them only
 * through the dialog and button handlers below.
 */
public class Vendor_Forgot_Password extends AppCompatActivity{
	
	/**
	 * Auth state built once in onCreate: the timestamp, the SHA-1 digest chain, the auth JSON and
	 * Auth_url all depend on when the activity was created.
	 */
	public String A_url, Auth_param, tstamp, Sha1_of_password, shaprint, IPaddress, Auth_url, device_token,digest,timestamp, username, password;
    /**
     * Per-request state: Case_param holds the JSON for the current step, and url2 is the final
     * request URL with newlines and spaces removed.
     */
    public String Case_url, Case_param, final_endode_case, final_endode_auth, url, url2, stImageBase_code, strImg_name;
    public String Case_param_category, Image_url, final_Case, strLatitude, strLongitude;
    
	private EditText txt_Mobile, txt_otp, txt_password, txt_confPassword,txt_Saddr_line1, txt_Saddr_line2, txt_Sstate, txt_city, txt_pincode,
    txt_country, txt_bill_addr_line1, txt_bill_addr_line2, txt_bill_state, txt_bill_city, txt_bill_pincode, txt_bill_country;
	private Button btn_getOtp, btn_submit, btn_update;
	LinearLayout ll_mobile,ll_otp,ll_password;
	/**
	 * Written by the AsyncTasks on a background thread and read later on the UI thread in
	 * onPostExecute and in the code-submit click handler.
	 */
	public String response_code, response_msg, response_otp_msg, response_code_crGPS, response_msg_crGPS,response_course_code, response_course_msg;
	public String response_Cid,response_Ccategory,getType,getCategory_name,getCategory_id,response_Csub_category,response_Cselling_price,selectCatId;
	public String response_Cmrp,response_pdt_name;
    public String rcode;
    public String rmsg;
    
    public String get_curRegId;
    public String get_user_id;
    Double latti,longit;
    
    private String getScity, getSpincode, getName, getEmail, getMobile, getPincode, getBill_addr_line1, getBill_pincode,
    getBill_city, getAddress, getBill_country;
    private String str_mobile,str_email,str_otp,str_customer_id,str_customer_code,str_vendor_id,str_vendor_code,str_Address,str_Pincode,
    str_BillPicode,str_ShipAddr_line2,str_ShipPincode;
    private String get_customer_lattitude, get_customer_longitude, get_customer_code, get_loginstatus;

    private String strShop_name,strPassword,strConPassword,strShipcity;

    /**
     * Passed as the flags argument to Base64.encodeToString; 0 is the same value as
     * Base64.DEFAULT, so the output ends with a newline.
     */
    public static int NO_OPTIONS=0;
    String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * String.matches must match the whole input, so this accepts exactly ten digits and nothing
     * else.
     */
    String MobilePattern = "[0-9]{10}";

    private String SHAHash;
    ConnectionDetector cd;
    // Sharedpreferences file name
    public static final String mypreferenceLogin = "myLoginprefType";

    /**
     * Keys into the SharedPreferences file named by mypreferenceLogin, used by other screens.
     */
    private static final String Login_status = "Login_status_key";

    private static final String cur_user_walletPoint = "cur_user_walletPoint";
    public static final String cur_userid = "cur_userid_key";
    public static final String cur_username = "cur_username_key";
    private static final String cur_profilename = "cur_profilename_key";
    private static final String cur_fname = "cur_first_Name_key";
    private static final String cur_lname = "cur_last_Name_key";
    private static final String cur_emailId = "cur_emailId_key";
    private static final String cur_mobile_no = "cur_mobile_no";
    private static final String customer_code = "customer_code_key";

    public static final String cur_pincode = "cur_picode_key";
    public static final String cur_userCode = "cur_user_code";
    public static final String cur_city = "cur_city_key";
    public static final String cur_state = "cur_state_key";
    public static final String cur_country = "cur_country_key";

    public static final String customer_lattitude="customer_lattitude_key";
    public static final String customer_longitude="customer_longitude_key";

    SharedPreferences sharedpreferences;
    
    Toolbar mToolbar;
    JSONObject jsono;
    JSONObject object;
    private String flag, g;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vendor_forgot_password);
        
        // Toolbar
        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        mToolbar.setTitle("Forgot Password");
        mToolbar.setNavigationIcon(R.drawable.left_arrow);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {
            	finish();
            }  
        });
        // Connection detector
        cd = new ConnectionDetector(getApplicationContext());
        // Url
        A_url = new Auth_Url().getAuthUrl();
        /** Current date & time of the device */
        @SuppressLint("SimpleDateFormat")
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Captured once, so every request sent from this screen carries the same timestamp,
        // however long the user stays on it.
        tstamp = sdf.format(new Date());
        username = "FnA_android_user";
        timestamp = tstamp;
        // The hashed text is a fixed prefix plus the timestamp, so the digest changes with each
        // second of activity creation.
        password = "API_PASSWORD_PLACEHOLDER" + timestamp;
        // computeSHAHash writes its result to shaprint, so this call must come before shaprint is
        // read on the next line.
        computeSHAHash(password);

        // For example, a SHA-1 hash of 20 bytes becomes 28 Base64 characters plus a trailing
        // newline, which the next two lines strip.
        Sha1_of_password = shaprint;
        Sha1_of_password = Sha1_of_password.trim();
		Sha1_of_password = Sha1_of_password.replaceAll("\\n","");
		System.out.println("Sha1_of_password=" + Sha1_of_password);
        // get digest for Auth
        byte[] encodeValue = Base64.encode(Sha1_of_password.getBytes(), Base64.DEFAULT);
        Log.d("TEST", "encodeValue = " + new String(encodeValue));

        // The 28-character string is Base64-encoded again, giving 40 characters plus a newline,
        // and the newline is removed next.
        digest = new String(encodeValue);
        digest = digest.replaceAll("\\n", "");
        // JSON_Auth reads digest, username and timestamp, so it must run after they are set; it
        // fills Auth_param, which is encoded right after.
        JSON_Auth();
        // endode for Auth
        byte[] encodeValueappId = Base64.encode(Auth_param.getBytes(), Base64.DEFAULT);
        // With DEFAULT flags this encoding wraps lines every 76 characters, so final_endode_auth
        // can hold several newlines; url2 strips them before each request.
        final_endode_auth = new String(encodeValueappId);
        // Enter URL here, that is Auth url
        Auth_url = "Auth=" + final_endode_auth;
        // A_url comes from Auth_Url and must already end in a way that lets "Auth=" follow it
        // directly.
        Auth_url = A_url + Auth_url;
        
        System.out.println("digest=" + digest);
        System.out.println("username=" + username);
        System.out.println("timestamp=" + timestamp);
        System.out.println("param=" + Auth_param);
        System.out.println("final_endode_auth=" + final_endode_auth);
        System.out.println("Auth_url=" + Auth_url);

        // Keeps the activity in portrait and hides the keyboard until a field is tapped.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Initialize UI views
        txt_Mobile = (EditText) findViewById(R.id.mobile_number);
        txt_otp = (EditText) findViewById(R.id.enter_otp);
        txt_password = (EditText) findViewById(R.id.edt_password);
        txt_confPassword = (EditText) findViewById(R.id.edt_con_password);
        btn_getOtp = (Button) this.findViewById(R.id.btnsubmit);
        btn_submit = (Button) this.findViewById(R.id.btnsubmit_otp);
        btn_update = (Button) this.findViewById(R.id.btnsubmit_pass);
        
        ll_mobile = (LinearLayout)findViewById(R.id.ll_mobile);
        ll_otp = (LinearLayout)findViewById(R.id.ll_otp);
        ll_password = (LinearLayout)findViewById(R.id.ll_password);
        
        
     // Get Mobile number after finish adding mobile num press go button
        txt_Mobile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // If the action is a key-down event on the return key, send the message
                Log.d("pass", String.valueOf(6));
                // Because && binds before ||, this fires on an Enter key event or whenever
                // actionId is 6 (IME_ACTION_DONE), even when event is null.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == 6) {
                    btn_getOtp.performClick();
                    return true;
                }
                return false;
            }
        });
        // Starts step one: validates the number and sends the forgot-password request.
        btn_getOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	Forgot_Pass();
            }
        });
        
        // Submit OTP after finish adding it press go button
        txt_otp.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // If the action is a key-down event on the return key, send the message
                Log.d("pass", String.valueOf(6));
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == 6) {
                    btn_submit.performClick();
                    return true;
                }
                return false;
            }
        });
        // Compares the typed code with response_otp_msg from the last forgot-password reply. A
        // match hides the mobile and code layouts and shows the password layout.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	str_otp = txt_otp.getText().toString();
            	// Check for blank OTP
    			if(str_otp.length() != 0){
    				// If no reply has set response_otp_msg yet, equals compares with null and
    				// returns false, so any non-empty input shows "Invalid OTP!".
    				if(str_otp.equals(response_otp_msg)){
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
        // Final step: sends the new password for the vendor_code stored by the forgot-password
        // reply.
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	Update_Profile_Pass();
            }
        });
        
    }// Oncreate
    
    /** Update Profile New Password */
	private void Update_Profile_Pass(){
		// Both inputs are trimmed, so leading and trailing spaces are not part of the password.
		strPassword = txt_password.getText().toString().trim();
		strConPassword = txt_confPassword.getText().toString().trim();
		// Checks run in order: empty password, empty confirmation, then equality. Only the first
		// failing check sets an error.
		if (strPassword.length() != 0) {
			if (strConPassword.length() != 0) {
                        // The request is sent only when both trimmed strings are identical, e.g.
                        // "abc1" and "abc1"; any other pair gets an error on the confirmation
                        // field.
                        if (strConPassword.equals(strPassword)){
							// Construct JSON String
							JSON_UpdatePass_vendor_Case();
					        // Case_param is set by the call just above; if that call hit an
					        // exception, Case_param keeps the value from the previous step.
					        byte[] encodeValueUpdatePass = Base64.encode(Case_param.getBytes(), Base64.DEFAULT);
					        final_endode_case = new String(encodeValueUpdatePass);
							Case_url = "Case=" + final_endode_case;
							
							// Joins the fixed auth part from onCreate with this step's Case part.
							url = Auth_url + "&" + Case_url;
							url2 = url.trim();
							// Removes the line breaks from the Base64 output and any spaces, which
							// would otherwise break the query string.
							url2 = url2.replaceAll("\\n", "");
							url2 = url2.replaceAll(" ", "");
							// Call Async task on UpdatePass_vendor
							new FP_UpdateProfileAsync().execute(url2);
                        }else{
                            txt_confPassword.setError("Password should not to be same");
                        }
			}else{
                txt_confPassword.setError("confirm Password cannot be Empty");
                
            }
		}else {
            txt_password.setError("Password cannot be Empty\"");
            
        }
    }
	
	/** Background Async Task to get Profile data by making HTTP Change Password*/
    @SuppressLint("StaticFieldLeak")
	private class FP_UpdateProfileAsync extends AsyncTask<String, String, String> {
        /**
         * Created in onPreExecute and cancelled in onPostExecute; setCancelable(true) lets the
         * user dismiss it while the request keeps running.
         */
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Vendor_Forgot_Password.this);
            pDialog.setMessage("Please Wait ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }
        @Override
        protected String doInBackground(String... args) {
            // Cleared first so that a reply that fails to parse leaves no stale "1" and
            // onPostExecute takes the toast branch.
            response_code = null;
            String url_web = args[0];
            HTTPDataHandler hh = new HTTPDataHandler();
            // Make request with url and get JSON string response
            String str_Response = hh.GetHTTPData(url_web);
            // Expects a reply like {"Response":[{"response_code":..,"response_msg":..}]}; only the
            // first array element is read.
            try {
                // Create JSON object from string
            	JSONObject jsonobj_main = new JSONObject(str_Response);
                JSONArray jsonarr_main = jsonobj_main.getJSONArray("Response");
                // take the first object from main json array
                JSONObject jsonobj_main_Json = jsonarr_main.getJSONObject(0);
                //Get the Response details
                response_code = jsonobj_main_Json.getString("response_code");
                // On a JSONException the stack trace is printed and the method still returns the
                // raw response text.
                response_msg = jsonobj_main_Json.getString("response_msg");

                System.out.println("response_code_answer--------------" + response_code);
                System.out.println("response_msg_answer--------------" + response_msg);

            } catch (final JSONException e) {
                e.printStackTrace();
            }
            return str_Response;
        }
        
        /**
         * A response_code of "1" means success and leads to the login screen through the dialog;
         * any other value, including null, shows response_msg in a toast.
         */
        @Override
        protected void onPostExecute(String result) {
            // Dismiss the progress dialog
            pDialog.cancel();
            // Check for Response for Update Profile call
			if ("1".equals(response_code)) {
				// Show result and go to login
				showAlertDialog_update(Vendor_Forgot_Password.this, "", response_msg,false);
			}else{
				// Call toast for display error message
				Toast.makeText(Vendor_Forgot_Password.this, response_msg, Toast.LENGTH_SHORT).show();
			}
        }
    }/** Background Async Task to get Profile data by making HTTP Change Password*/
	
	/** Get Construct JSON String for Change Password Vendor Case calling */
	private void JSON_UpdatePass_vendor_Case() { 
		// Builds {"vendor_profile_update" :{"vendor_code":..,"password":..}}; vendor_code comes
		// from the earlier forgot-password reply.
		try {
			JSONObject obj = new JSONObject();
				// If str_vendor_code is still null because no reply set it, JSONObject.put with a
				// null value leaves the key out.
				obj.put("vendor_code",str_vendor_code);
				obj.put("password",strConPassword.trim());
			// The wrapper is built by string concatenation around the inner object's toString, not
			// as a nested JSONObject.
			Case_param = "{\"vendor_profile_update\" :" + obj.toString() + "}";
			Case_param = Case_param.trim();
		} catch (Exception localException) {
		}
	}/** Get Construct JSON String for Change Password Vendor Case calling */
	
	/** Validate mobile number and request Vendor Forgot Password */
	private void Forgot_Pass(){
    	// Mobile Number
		str_mobile = txt_Mobile.getText().toString();
		// Check for blank mobile number
		if (str_mobile.length() != 0) {
			// Check for valid Mobile Number
			if (str_mobile.length() > 9) {
				// Reached only when the length is at least 10. An 11-digit input passes the length
				// check but fails here with "Invalid mobile number"; "98765" fails the length
				// check first.
				if (str_mobile.matches(MobilePattern)) {
					// Construct JSON String
					JSON_ForgotPass_Vendor_Case();
			        // Case_param is the forget_password_vendor JSON built by the call just above.
			        byte[] encodeValueForgot_Vendor = Base64.encode(Case_param.getBytes(), Base64.DEFAULT);
			        final_endode_case = new String(encodeValueForgot_Vendor);
					Case_url = "Case=" + final_endode_case;
					
					url = Auth_url + "&" + Case_url;
					url2 = url.trim();
					url2 = url2.replaceAll("\\n", "");
					url2 = url2.replaceAll(" ", "");
					System.out.println("url=" + url2);
					// Call Async task on forgot_Password_request
					new ForgotPass_VendorAsync().execute(url2);
				} else {
					txt_Mobile.setError("Invalid mobile number");
				}
			}else{
				// Shown when the number has from 1 to 9 characters.
				txt_Mobile.setError("Mobile No. want to enter 10 digits.!");
			}
		}else{
			txt_Mobile.setError("please enter your mobile");
    	}
	}
	
	/** Background Async Task to get Profile data by making HTTP Response Forgot Vendor */
    @SuppressLint("StaticFieldLeak")
	private class ForgotPass_VendorAsync extends AsyncTask<String, String, String> {
        /**
         * Same progress-dialog lifecycle as in FP_UpdateProfileAsync.
         */
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Vendor_Forgot_Password.this);
            pDialog.setMessage("Please Wait ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }
        @Override
        protected String doInBackground(String... args) {
            // Set before the request, so if the call or parse fails before the reply's message is
            // read, the toast shows this network text.
            response_msg = "A Network error occurred while communicating with the server.";
            String url_web = args[0];
            HTTPDataHandler hh = new HTTPDataHandler();
            // Make request with url and get JSON string response
            String str_Response = hh.GetHTTPData(url_web);
            try {
                // Create JSON object from string
            	JSONObject jsonobj_main = new JSONObject(str_Response);
                JSONArray jsonarr_main = jsonobj_main.getJSONArray("Response");
                // take the first object from main json array
                JSONObject jsonobj_main_Json = jsonarr_main.getJSONObject(0);
                //Get the Response details
                response_code = jsonobj_main_Json.getString("response_code");
                response_msg = jsonobj_main_Json.getString("response_msg");
                // The expected one-time code is stored here, and the code-submit handler compares
                // the user's input against it.
                response_otp_msg = jsonobj_main_Json.getString("response_otp");

                System.out.println("response_code_answer--------------" + response_code);
                System.out.println("response_msg_answer--------------" + response_msg);

            } catch (final JSONException e) {
                e.printStackTrace();
            }
            return str_Response;
        }
        
        /**
         * On success the raw result is parsed again for a "User" array holding the vendor id and
         * code; the success dialog is shown even if that second parse fails.
         */
        @Override
        protected void onPostExecute(String result) {
            // Dismiss the progress dialog
            pDialog.cancel();
            // Check for Response for Forgot Password call
			if ("1".equals(response_code)) {
				  // Parsing data of Json string
				try {
					// Json string to json object
					JSONObject all_json = new JSONObject(result);
					// Get User json array
					JSONArray userArray = all_json.getJSONArray("User");
					System.out.println("userArray--------------" + userArray);
					// Each pass overwrites the same fields, so with several entries the last
					// user's id and vendor_code win.
					for (int i = 0; i < userArray.length(); i++) {
						object = userArray.getJSONObject(i);
						str_vendor_id = object.getString("id");
						str_vendor_code = object.getString("vendor_code");
					}
					System.out.println("str_vendor_id--------------" + str_vendor_id);
					System.out.println("str_vendor_code--------------" + str_vendor_code);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// Show message and move to OTP entry
				showAlertDialog(Vendor_Forgot_Password.this, "", response_msg,false);
			}else{
				// Call toast for display error message
				Toast.makeText(Vendor_Forgot_Password.this, response_msg, Toast.LENGTH_SHORT).show();
			}
        }
    }/** Background Async Task to get Profile data by making HTTP Response Forgot Vendor */
	
	/** Get Construct JSON String for Forgot Password Vendor Case calling */
	private void JSON_ForgotPass_Vendor_Case() { 
		// Builds {"forget_password_vendor" :{"mobile":..}} from the validated ten-digit number.
		try {
			JSONObject obj = new JSONObject();
			obj.put("mobile",str_mobile.trim());
			// An exception here is swallowed, so Case_param keeps its earlier value.
			Case_param = "{\"forget_password_vendor\" :" + obj.toString() + "}";
			Case_param = Case_param.trim();
			System.out.println("forget_password_vendor---->" + Case_param);
		} catch (Exception localException) {
		}
	}/** Get Construct JSON String for Forgot Password Vendor Case calling */


    /** Function to display simple Alert Dialog for Enter OTP */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        // The dialog is built on this activity; the context and status arguments are not read.
        android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(Vendor_Forgot_Password.this);
        
        // Setting Dialog Title
        alertDialog.setTitle(title);
        // Setting Dialog Message
        alertDialog.setMessage(message);
        // Pressing Ok is the only shown path from the mobile layout to the code layout; it also
        // moves focus to the code field.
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
    
    /** Function to display simple Alert Dialog after password update, then open login */
    public void showAlertDialog_update(Context context, String title, String message, Boolean status) {
        // Shown only after a successful password update.
        android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(Vendor_Forgot_Password.this);
        
        // Setting Dialog Title
        alertDialog.setTitle(title);
        // Setting Dialog Message
        alertDialog.setMessage(message);
        // Ok starts Vendor_Login; this activity is not finished here.
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	// Opens the vendor login screen so the user can sign in with the new password.
            	Intent in = new Intent(Vendor_Forgot_Password.this, Vendor_Login.class);
				startActivity(in);

            }
        });
        // Showing Alert Message
        alertDialog.show();
    }
	
	/**
	 * Wraps digest, username, timestamp and remote_ip under an "auth" key. IPaddress is not
	 * assigned in this class, so remote_ip carries whatever value the field holds, which starts as
	 * null.
	 */
	void JSON_Auth(){
		
		try { 
			JSONObject obj = new JSONObject();
			obj.put("digest",digest);
			obj.put("username", username);
			obj.put("timestamp",timestamp);
			obj.put("remote_ip",IPaddress);
			// As with the Case builders, the outer object is made by string concatenation, and any
			// exception leaves Auth_param at its previous value.
			Auth_param = "{\"auth\" :" + obj.toString() + "}";
			Auth_param = Auth_param.trim();
			System.out.println("auth_contactFragment-------" + Auth_param);
		} catch (Exception e) {
		}
	}
	
/**
 * Despite the name, returns the Base64 text of the whole array encoded with NO_OPTIONS, which
 * includes a trailing newline that callers strip.
 */
private static String convertToHex(byte[] data) throws java.io.IOException{
		
        		
        StringBuffer sb = new StringBuffer();
        // Encodes from offset 0 for data.length bytes, i.e. the full digest.
        String hex = Base64.encodeToString(
                data, 
                0, 
                data.length, 
                NO_OPTIONS
            );
      

        sb.append(hex);
		return sb.toString();
	}


/**
 * Hashes the ASCII bytes of the input with SHA-1 and stores the Base64 result in both SHAHash and
 * shaprint; it returns nothing, so callers read shaprint.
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
};
try
{
    // Encodes the input as ASCII, so each character in the timestamp-based input becomes one byte.
    mdSha1.update(password.getBytes("ASCII"));
}
catch(UnsupportedEncodingException e1)
{
    e1.printStackTrace();
};
// digest() returns the 20-byte SHA-1 result and resets the MessageDigest.
byte[] data = mdSha1.digest();
try
{
    SHAHash = convertToHex(data);
}
catch(IOException e)
{
    e.printStackTrace();
}


// shaprint is the field onCreate reads right after this call.
shaprint=SHAHash;
System.out.println("shaprint="+shaprint);
}

/**
 * Walks every network interface and returns the first non-loopback address found, IPv4 or IPv6, or
 * null if none is found or enumeration throws.
 */
public String GetDeviceipMobileData(){
	try {
		for (Enumeration<NetworkInterface> en = NetworkInterface
				.getNetworkInterfaces(); en.hasMoreElements();) {
			NetworkInterface intf = en.nextElement();
			for (Enumeration<InetAddress> enumIpAddr = intf
					.getInetAddresses(); enumIpAddr.hasMoreElements();) {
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
 * Reads the current Wi-Fi IP address from WifiManager as a dotted-quad string.
 */
public String GetDeviceipWiFiData() {
	WifiManager wm = (WifiManager)getApplicationContext().getSystemService(WIFI_SERVICE);
       String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
       System.out.println("get_ipAddress------>"+ip);
       return ip;
   }

}
