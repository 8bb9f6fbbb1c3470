/*
 * Runs a customer sign-up screen: on start it builds a signed authentication query string once and
 * fetches the country-code list. It then walks the user through requesting an OTP, checking the
 * typed OTP against the value the server returned, filling address and pincode from the device
 * location or typed text, and submitting the registration. Every request is built the same way: a
 * builder method writes JSON text into the shared Case_param field, and the caller Base64-encodes
 * it, appends it to Auth_url as Case=..., strips line breaks and spaces, and passes the URL to an
 * AsyncTask. The tasks parse a Response array in the background into shared response fields and
 * act on them in onPostExecute; location lookups write the shared latitude and longitude that the
 * registration payload later reads.
 */
package com.garvario.freshnaroma;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all form state as fields shared between click handlers and the inner AsyncTask and
 * geocoding classes. Values captured in one step, such as strEmail and strCoutry_Code at OTP time,
 * are read again at registration time.
 */
public class CustomerRegistration extends AppCompatActivity {
    EditText edt_shop_name, edt_mobile_no, edt_otp,edt_country_code, edt_email, edt_password, edt_con_password, edt_pincode, edt_location;
    Button btn_otp, btn_validate_otp,btn_register,btn_live_location;
    TextView txt_resend_sms;
    LinearLayout ll_address,ll_otp,ll_cd;
    ListView lst_country_code;
    /**
     * Country codes in the order the server returned them; a tapped row's position in
     * lst_country_code indexes straight into this list.
     */
    ArrayList<String> Country_val =new ArrayList<String>();
    /**
     * Maps country name to code, filled alongside Country_val; if two entries share a name, the
     * later code replaces the earlier one, while Country_val keeps both.
     */
    HashMap<String, String> County_Code_HashMap = new HashMap<String, String>();
    ArrayAdapter<String> country_adapter;
    public String strShopName,strMobno,strEmail;
    String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * With String.matches this means exactly ten ASCII digits and nothing else, so "98765 43210"
     * (with a space) and an 11-digit number both fail.
     */
    String MobilePattern = "[0-9]{10}";
    public String strCoutry_Code,strLocation,strPincode,strPassword,strConPassword;
    ConnectionDetector cd;
    public String tstamp,Case_param,Case_param_category,url,getCategory_id;
    SharedPreferences sharedpreferences;
    /**
     * Auth_url is built once in onCreate and every request URL starts with it; url and url2 are
     * overwritten by each request as it is prepared.
     */
    public String A_url, Auth_url, Case_url, final_endode_auth,url2, response_code, response_msg,response_course_code, response_course_msg;
    public String digest, username, password, timestamp, Auth_param;
    public static final String mypreferenceLogin = "myLoginprefType";
    private static final String customer_code = "customer_code_key";
    private static final String cur_Latitude = "cur_Latitude";
    private static final String cur_Longitude = "cur_Longitude";
    private static final String cur_emailId = "cur_emailId_key";
    private static final String cur_profilename = "cur_profilename_key";
    public static final String cur_city = "cur_city_key";
    private static final String customer_pincode = "customer_pincode_key";
    private static final String Login_status = "Login_status_key";
    int android_version;
    Toolbar mToolbar;

    public String Sha1_of_password,device_token,strImg_name,stImageBase_code;
    public String final_endode_case,final_Case,getList_idArray,Image_url;
    public String get_curRegId,IPaddress,get_user_id,str_vendor_code,str_vendor_id,strCheckCategoryId;
    String str_customer_code;
    public String response_Cid,response_Csub_category,response_Ccategory,response_CcarsQty,response_Cselling_price;
    String str_customer_prefill,str_customer_address,str_customer_pincode;
    public String response_pdt_name,response_Cmrp;
    String get_loginstatus,get_profileName;
    String get_city,get_country_name,get_country_code;
    /**
     * response_otp_msg is set by CheckOTP_Async from the server reply and compared with the typed
     * OTP in the validate handler; it stays null until a reply has been parsed.
     */
    public String response_otp_msg,str_otp;
    private String SHAHash;
    public String shaprint,t3;
    String str_customer_latitude,str_customer_longitude;
    String mprovider,l_name;
    public static int NO_OPTIONS;
    /**
     * Both start at 0 and are overwritten by whichever lookup ran last (device location or forward
     * geocoding of the typed address); JSON_Customer_Register sends whatever they hold at submit
     * time.
     */
    double latitude=0,longitude=0;
    Double latti,longit;
    Location location;
    AppLocationService appLocationService;
    LocationManager locationManager;
    String l_address_areaa;
    String locality;
    String l_postal_code, get_itemcount;
    /**
     * Request code used by requestContactPermission; onRequestPermissionsResult acts only on
     * results carrying this code.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    String str_customer_id;
    public String rmsg,rcode;
    JSONObject jsono, object;
    String str_country_id,str_country_name,str_country_code,str_customer_country_code;
    public String str_locality,strLatitude,strLongitude,selCatId,response_code_crGPS,response_msg_crGPS;


    /**
     * Created once with the activity and registered or unregistered in step with the resume/pause
     * cycle below.
     */
    private final BroadcastReceiver mybroadcast = new CheckConnectivity();

    @Override
    protected void onResume() {
        super.onResume();
        // Listens for connectivity changes only while the screen is in the foreground; it must
        // stay paired with the unregister in onPause, because unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        registerReceiver(mybroadcast, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the registration in onResume, so the receiver is never left registered after the
        // activity leaves the foreground.
        unregisterReceiver(mybroadcast);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_registration);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("Registration");
        mToolbar.setNavigationIcon(R.drawable.left_arrow);
        // The toolbar's back arrow closes this screen without saving anything.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cd = new ConnectionDetector(getApplicationContext());
        // Base address that every request URL starts with; the Auth= and Case= parameters are
        // appended to it.
        A_url = new Auth_Url().getAuthUrl();

        // Taken once per activity creation, so every request sent from this screen reuses the same
        // timestamp and the digest derived from it.
        tstamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());

        username = "YOUR_API_USERNAME";
        timestamp = tstamp;
        // The digest input is the secret text with the timestamp appended, so a new timestamp
        // yields a different digest.
        password = ("YOUR_API_PASSWORD") + tstamp;
        // Leaves its result in shaprint, which the next line reads; this call must come before any
        // use of shaprint.
        computeSHAHash(password);

        // Removes surrounding whitespace and any line breaks the encoder added, so only the Base64
        // text of the 20-byte SHA-1 value (28 characters) goes on to the next encoding step.
        Sha1_of_password = shaprint.trim();
        Sha1_of_password = Sha1_of_password.replaceAll("\\n", "");

        System.out.println("Sha1_of_password=" + Sha1_of_password);

        // Encodes the 28-character text a second time: 28 bytes form 10 Base64 groups, giving 40
        // characters plus the trailing newline that Base64.DEFAULT appends, which is stripped when
        // digest is set below.
        byte[] encodeValue = Base64.encode(Sha1_of_password.getBytes(), Base64.DEFAULT);
        Log.d("TEST", "encodeValue = " + new String(encodeValue));

        digest = new String(encodeValue);
        digest = digest.replaceAll("\\n", "");

        // JSON_Auth reads digest, username and timestamp from fields, so it must run after all
        // three are set above; it writes the result into Auth_param.
        JSON_Auth();
        // Base64.DEFAULT wraps long output every 76 characters, so final_endode_auth and Auth_url
        // can contain newlines; they are removed only when url2 is built for each request.
        byte[] encodeValue1 = Base64.encode(Auth_param.getBytes(), Base64.DEFAULT);
        final_endode_auth = new String(encodeValue1);
        Auth_url = "Auth=" + final_endode_auth;
        Auth_url = A_url + Auth_url;
        System.out.println("digest=" + digest);
        System.out.println("username=" + username);
        System.out.println("timestamp=" + timestamp);
        System.out.println("param=" + Auth_param);
        System.out.println("final_endode_auth=" + final_endode_auth);
        System.out.println("Auth_url=" + Auth_url);

        // Locks the screen to portrait, so rotation does not recreate the activity and restart the
        // country request.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Keeps the soft keyboard closed when the screen opens, until the user taps an editable
        // field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        txt_resend_sms = (TextView) findViewById(R.id.resend_otp);
        edt_shop_name = (EditText) findViewById(R.id.edt_shop_name);
        edt_mobile_no = (EditText) findViewById(R.id.edt_mobile_no);
        edt_otp = (EditText) findViewById(R.id.edt_otp);
        edt_country_code = (EditText)findViewById(R.id.edt_country_code);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_password = (EditText) findViewById(R.id.edt_password);
        edt_con_password = (EditText) findViewById(R.id.edt_con_password);
        edt_pincode = (EditText) findViewById(R.id.edt_pincode);
        edt_location = (EditText) findViewById(R.id.edt_location);

        btn_otp = (Button) findViewById(R.id.btn_v_otp);
        btn_validate_otp = (Button) findViewById(R.id.btn_validate_otp);
        btn_register = (Button) findViewById(R.id.btn_submit);
        btn_live_location = (Button)findViewById(R.id.btn_live_location);
        ll_address =(LinearLayout)findViewById(R.id.ll_address);
        ll_otp = (LinearLayout)findViewById(R.id.ll_otp);
        ll_cd = (LinearLayout)findViewById(R.id.ll_cd);



        lst_country_code = (ListView)findViewById(R.id.ltsview_select_cc);
        // Copies the tapped code into the country-code field; Country_val is filled by
        // CountryAsync, so the list shows no rows before that request succeeds.
        lst_country_code.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                edt_country_code.setText(Country_val.get(position));
            }
        });

        // Leaves the country-code field enabled but not focusable by touch, so tapping it does not
        // open the keyboard and its value normally comes from the list.
        disableEditText();

        // Writes the country-list request into Case_param, which the following lines encode into
        // the Case= parameter; nothing may overwrite Case_param in between.
        JSON_CountryCode();

        byte[] encodeValue11 = Base64.encode(Case_param.getBytes(), Base64.DEFAULT);
        final_endode_case = new String(encodeValue11);
        Case_url = "Case=" + final_endode_case;
        url = Auth_url + "&" + Case_url;
        url2 = url.trim();
        url2 = url2.replaceAll("\\n", "");
        // Spaces and line breaks are removed from the whole URL, including the line breaks
        // Base64.DEFAULT put inside both encoded parameters; spaces in the JSON or timestamp sit
        // inside the Base64 payload and are not affected.
        url2 = url2.replaceAll(" ", "");
        System.out.println("country---" + url2);

        // Runs off the UI thread; the country list and its adapter are filled in
        // CountryAsync.onPostExecute.
        new CountryAsync().execute(url2);

        System.out.println("url2---country----"+url2);

        edt_mobile_no.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.d("pass", String.valueOf(EditorInfo.IME_ACTION_DONE));
                // Either a hardware Enter key or the IME Done action on the mobile field acts as a
                // tap on the send-OTP button; returning true consumes the event.
                if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    btn_otp.performClick();
                    return true;
                }
                return false;
            }
        });

        edt_otp.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.d("pass", String.valueOf(EditorInfo.IME_ACTION_DONE));
                // Same shortcut for the OTP field, routed to the validate button.
                if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    btn_validate_otp.performClick();
                    return true;
                }
                return false;
            }
        });

        // Checks run in a fixed order and stop at the first failure, with the error shown on the
        // field at fault. Example: name "Ravi", empty email, mobile "98765" gives "want to enter
        // 10 digits" because the length is not above 9.
        btn_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                strMobno = edt_mobile_no.getText().toString();
                strShopName = edt_shop_name.getText().toString();
                strEmail = edt_email.getText().toString();
                strCoutry_Code = edt_country_code.getText().toString();
                // An empty name fails before email or mobile are checked.
                if (strShopName.length() != 0) {
                    if (strEmail.length() != 0) {
                        if (strEmail.matches(emailPattern)) {
                            if (strMobno.length() != 0) {
                                // The length test catches short numbers; a number of 11 or more
                                // digits passes it but fails the ten-digit pattern on the next
                                // line.
                                if (strMobno.length() > 9) {
                                    if (strMobno.matches(MobilePattern)) {
                                        if (strCoutry_Code.length() != 0) {
                                            // Builds the OTP JSON from the fields read above; the
                                            // encoding below must follow directly, because
                                            // Case_param is shared with every other request
                                            // builder.
                                            JSON_CheckOTP();

                                            byte[] encodeValue1 = Base64.encode(Case_param.getBytes(), Base64.DEFAULT);
                                            final_endode_case = new String(encodeValue1);
                                            Case_url = "Case=" + final_endode_case;
                                            url = Auth_url + "&" + Case_url;
                                            url2 = url.trim();
                                            url2 = url2.replaceAll("\\n", "");
                                            url2 = url2.replaceAll(" ", "");
                                            System.out.println("CheckOTP---" + url2);

                                            // Runs in the background; on success CheckOTP_Async
                                            // reveals the OTP panel and stores the server's OTP
                                            // for the validate step.
                                            new CheckOTP_Async().execute(url2);

                                        } else {
                                            edt_country_code.setError("Country code cannot be Empty!");
                                        }

                                    } else {
                                        edt_mobile_no.setError("Mobile No allow only 10 digit.!");
                                    }
                                } else {
                                    edt_mobile_no.setError("Mobile No. want to enter 10 digits.!");
                                }

                            } else {
                                edt_mobile_no.setError("Mobile No cannot be Empty!");
                            }
                        } else {
                            edt_email.setError("Invalid Emaid Id ");
                        }
                    } else if (strEmail.length() == 0) {
                        if (strMobno.length() != 0) {
                            if (strMobno.length() > 9) {
                                if (strMobno.matches(MobilePattern)) {
                                    if (strCoutry_Code.length() != 0) {
                                        JSON_CheckOTP();
                                        byte[] encodeValue1 = Base64.encode(Case_param.getBytes(), Base64.DEFAULT);
                                        final_endode_case = new String(encodeValue1);
                                        Case_url = "Case=" + final_endode_case;
                                        url = Auth_url + "&" + Case_url;
                                        url2 = url.trim();
                                        url2 = url2.replaceAll("\\n", "");
                                        url2 = url2.replaceAll(" ", "");
                                        System.out.println("CheckOTP---" + url2);

                                        new CheckOTP_Async().execute(url2);
                                    } else {
                                        edt_country_code.setError("Country code cannot be Empty!");
                                    }

                                } else {
                                    edt_mobile_no.setError("Mobile No allow only 10 digit.!");
                                }
                            } else {
                                edt_mobile_no.setError("Mobile No. want to enter 10 digits.!");
                            }

                        } else {
                            edt_mobile_no.setError("Mobile No cannot be Empty!");
                        }
                    }
                } else {
                    edt_shop_name.setError("Customer name cannot be Empty!");
                }


            }
        });

        // Resending repeats the same checks and request as the send-OTP button, so each tap on the
        // resend text asks the server again and replaces the stored OTP with the new reply.
        txt_resend_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strMobno = edt_mobile_no.getText().toString();
                strShopName = edt_shop_name.getText().toString();
                strEmail = edt_email.getText().toString();
                strCoutry_Code = edt_country_code.getText().toString();
                if (strShopName.length() != 0) {
                    if (strEmail.length() != 0) {
                        if (strEmail.matches(emailPattern)) {
                            if (strMobno.length() != 0) {
                                if (strMobno.length() > 9) {
                                    if (strMobno.matches(MobilePattern)) {
                                        if (strCoutry_Code.length() != 0) {

                                            JSON_CheckOTP();
                                            byte[] encodeValue1 = Base64.encode(Case_param.getBytes(), Base64.DEFAULT);
                                            final_endode_case = new String(encodeValue1);
                                            Case_url = "Case=" + final_endode_case;
                                            url = Auth_url + "&" + Case_url;
                                            url2 = url.trim();
                                            url2 = url2.replaceAll("\\n", "");
                                            url2 = url2.replaceAll(" ", "");
                                            System.out.println("CheckOTP---" + url2);

                                            new CheckOTP_Async().execute(url2);

                                        } else {
                                            edt_country_code.setError("Country code cannot be Empty!");
                                        }

                                    } else {
                                        edt_mobile_no.setError("Mobile No allow only 10 digit.!");
                                    }
                                } else {
                                    edt_mobile_no.setError("Mobile No. want to enter 10 digits.!");
                                }

                            } else {
                                edt_mobile_no.setError("Mobile No cannot be Empty!");
                            }
                        } else {
                            edt_email.setError("Invalid Emaid Id ");
                        }
                    } else if (strEmail.length() == 0) {
                        if (strMobno.length() != 0) {
                            if (strMobno.length() > 9) {
                                if (strMobno.matches(MobilePattern)) {
                                    if (strCoutry_Code.length() != 0) {
                                        JSON_CheckOTP();
                                        byte[] encodeValue1 = Base64.encode(Case_param.getBytes(), Base64.DEFAULT);
                                        final_endode_case = new String(encodeValue1);
                                        Case_url = "Case=" + final_endode_case;
                                        url = Auth_url + "&" + Case_url;
                                        url2 = url.trim();
                                        url2 = url2.replaceAll("\\n", "");
                                        url2 = url2.replaceAll(" ", "");
                                        System.out.println("CheckOTP---" + url2);

                                        new CheckOTP_Async().execute(url2);
                                    } else {
                                        edt_country_code.setError("Country code cannot be Empty!");
                                    }

                                } else {
                                    edt_mobile_no.setError("Mobile No allow only 10 digit.!");
                                }
                            } else {
                                edt_mobile_no.setError("Mobile No. want to enter 10 digits.!");
                            }

                        } else {
                            edt_mobile_no.setError("Mobile No cannot be Empty!");
                        }
                    }
                } else {
                    edt_shop_name.setError("Customer name cannot be Empty!");
                }

            }
        });

        btn_validate_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_otp = edt_otp.getText().toString();
                if (str_otp.length() != 0) {
                    // The check is local: the typed text must equal the response_otp value from
                    // the last OTP reply; if no reply has been parsed yet, response_otp_msg is
                    // null and every entry counts as invalid.
                    if (str_otp.equals(response_otp_msg)) {
                        // On a match it shows the address section, hides the validate button and
                        // the country-code list, and hides the register button until a pincode has
                        // been filled.
                        ll_address.setVisibility(View.VISIBLE);
                        btn_validate_otp.setVisibility(View.GONE);
                        ll_cd.setVisibility(View.GONE);
                        // These prefill fields are not assigned anywhere on this screen, so they
                        // hold null here unless set by other means.
                        edt_location.setText(str_customer_address);
                        edt_pincode.setText(str_customer_pincode);
                        btn_register.setVisibility(View.GONE);
                    }else {
                        edt_otp.setError("Invalid OTP!");
                    }
                }else {
                    edt_otp.setError("OTP cannot be Empty!");
                }
            }
        });

        btn_live_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Allows network and disk work on the UI thread, because the Geocoder lookups
                // below run directly in this click handler.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
                {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);

                }
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                Criteria criteria = new Criteria();
                // Passing false lets a provider be chosen even if it is disabled; a null or empty
                // provider skips the first lookup below.
                mprovider = locationManager.getBestProvider(criteria, false);

                if (mprovider != null && !mprovider.equals("")) {
                    // The request-and-return path runs only when both fine and coarse location are
                    // denied; if either one is granted, the lookup goes ahead.
                    if (ActivityCompat.checkSelfPermission(CustomerRegistration.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(CustomerRegistration.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        requestContactPermission();
                        return;
                    }

                    appLocationService = new AppLocationService(
                            CustomerRegistration.this);
                    // Asks AppLocationService for a network-provider fix; a null result opens the
                    // location-settings prompt instead of filling the form.
                    Location gpsLocation = appLocationService
                            .getLocation(LocationManager.NETWORK_PROVIDER);
                    if (gpsLocation != null) {
                        // Reverse-geocodes the fix and fills the location and pincode fields; the
                        // following lines store the same coordinates again.
                        onLocationChanged(gpsLocation);

                        latitude = gpsLocation.getLatitude();
                        longitude = gpsLocation.getLongitude();
                        Toast.makeText(CustomerRegistration.this, "Updated your location", Toast.LENGTH_LONG).show();
                    } else {
                        showSettingsAlert("Location");
                    }

                }
                // Uses request code 1, which differs from REQUEST_CODE_ASK_PERMISSIONS, so
                // onRequestPermissionsResult takes no action on this request's result.
                ActivityCompat.requestPermissions(CustomerRegistration.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);





                android_version = Build.VERSION.SDK_INT;
                // API levels above LOLLIPOP_MR1 (23 and up) go through requestContactPermission;
                // older levels read the last known network location directly below.
                if(android_version > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    requestContactPermission();
                }else {

                    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    Criteria lastKnownCriteria = new Criteria();
                    mprovider = locationManager.getBestProvider(lastKnownCriteria, false);

                    if (mprovider != null && !mprovider.equals("")) {
                        if (ActivityCompat.checkSelfPermission(CustomerRegistration.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(CustomerRegistration.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                            return;
                        }
                        // Returns a cached fix without waiting for a new one; null skips the
                        // address fill.
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                            Geocoder geocoder = new Geocoder(CustomerRegistration.this, Locale.getDefault());
                            StringBuilder strReturnedAddress = new StringBuilder();
                            try {
                                // At most one result is requested, so the loop below runs at most
                                // once with j equal to 0, reading the first address line of the
                                // first result.
                                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                                for (int j = 0; j < addresses.size(); j++) {
                                    String adminArea;
                                    String subLocality;
                                    l_address_areaa = addresses.get(0).getAddressLine(j);
                                    locality = addresses.get(0).getLocality();
                                    subLocality = addresses.get(0).getSubLocality();
                                    adminArea = addresses.get(0).getAdminArea();
                                    l_postal_code = addresses.get(0).getPostalCode();
                                    strReturnedAddress.append(subLocality + "," + locality);
                                    strReturnedAddress.append(" ");
                                    l_name = subLocality + "," + locality;
                                    System.out.println("kkk---->" + l_name);
                                    System.out.println("kkk---->" + l_name);
                                    System.out.println("addressStr---->" + l_address_areaa);
                                    System.out.println("pincode---->" + l_postal_code);

                                    edt_location.setText(l_address_areaa);
                                    edt_pincode.setText(l_postal_code);

                                    // The register button appears only when the geocoder supplied
                                    // a non-empty postal code, because registration needs a
                                    // pincode.
                                    if (edt_pincode.length() != 0) {
                                        btn_register.setVisibility(View.VISIBLE);
                                    }else {
                                        btn_register.setVisibility(View.GONE);
                                    }

                                }
                            } catch (IOException e1) {
                            } catch (NullPointerException e1) {
                            }

                        }
                    }
                }



            }
        });





        edt_location.setOnEditorActionListener(new TextView.OnEditorActionListener()  {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Done or Next on the location field moves focus to the pincode field,
                // forward-geocodes the typed address in the background to update latitude and
                // longitude, and reveals the register button.
                if (i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_ACTION_NEXT) {
                    edt_pincode.requestFocus();
                    GeocodingLocation locationAddress = new GeocodingLocation();
                    locationAddress.getAddressFromLocation(edt_location.getText().toString(), getApplicationContext(), new GeocoderHandler());
                    btn_register.setVisibility(View.VISIBLE);
                    // Returning false lets the keyboard carry out its default action as well.
                    return false;
                }
                return false;
            }
        });

        edt_pincode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the pincode field repeats the forward geocoding of the current location
                // text, so the coordinates follow the latest typed address.
                GeocodingLocation locationAddress = new GeocodingLocation();
                locationAddress.getAddressFromLocation(edt_location.getText().toString(), getApplicationContext(), new GeocoderHandler());
                btn_register.setVisibility(View.VISIBLE);
            }
        });

        edt_pincode.setOnEditorActionListener(new TextView.OnEditorActionListener()  {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                if (i == EditorInfo.IME_ACTION_DONE) {

                    GeocodingLocation locationAddress = new GeocodingLocation();
                    locationAddress.getAddressFromLocation(edt_location.getText().toString(), getApplicationContext(), new GeocoderHandler());
                    btn_register.setVisibility(View.VISIBLE);
                    // Returning true consumes the Done action, so the keyboard does not act on it
                    // further.
                    return true;
                }
                return false;


            }
        });

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All fields are re-read and trimmed here except email and country code, which
                // keep the values captured when the OTP was requested.
                strShopName = edt_shop_name.getText().toString().trim();
                strMobno = edt_mobile_no.getText().toString().trim();
                strLocation = edt_location.getText().toString().trim();
                strPincode = edt_pincode.getText().toString().trim();
                strPassword = edt_password.getText().toString().trim();
                strConPassword = edt_con_password.getText().toString().trim();

                if (strShopName.length() != 0) {
                    // strEmail is set only by the OTP and resend handlers, so this check depends
                    // on one of them having run earlier on this screen.
                    if (strEmail.length() != 0) {
                        if (strEmail.matches(emailPattern)) {

                            if (strMobno.length() != 0) {
                                if (strMobno.length() > 9) {
                                    if (strMobno.matches(MobilePattern)) {

                                        if (strPassword.length() != 0) {

                                            if (strConPassword.length() != 0) {
                                                // The two password fields must match exactly after
                                                // trimming; a mismatch shows the error on the
                                                // confirm field.
                                                if (strConPassword.equals(strPassword)) {

                                                    if (strLocation.length() != 0) {

                                                        if (strPincode.length() != 0) {

                                                            // Builds the registration JSON from the validated
                                                            // fields plus the current latitude and longitude,
                                                            // which are 0 if no location lookup has succeeded.
                                                            JSON_Customer_Register();

                                                            byte[] encodeValue1 = Base64.encode(Case_param.getBytes(), Base64.DEFAULT);
                                                            final_endode_case = new String(encodeValue1);
                                                            Case_url = "Case=" + final_endode_case;
                                                            url = Auth_url + "&" + Case_url;
                                                            url2 = url.trim();
                                                            url2 = url2.replaceAll("\\n", "");
                                                            url2 = url2.replaceAll(" ", "");

                                                            // The outcome is handled in
                                                            // CustomerRegistration_Async.onPostExecute: a
                                                            // success dialog that leads to login, or a toast.
                                                            new CustomerRegistration_Async().execute(url2);

                                                        } else {
                                                            edt_pincode.setError("Pincode cannot be Empty\"");
                                                        }
                                                    } else {

                                                        edt_location.setError("Address Location cannot be Empty ");
                                                    }
                                                } else {
                                                    edt_con_password.setError("Password should not to be same");
                                                }
                                            } else {
                                                edt_con_password.setError("confirm Password cannot be Empty");
                                            }
                                        } else {
                                            edt_password.setError("Password cannot be Empty\"");
                                        }
                                    } else
                                    {
                                        edt_mobile_no.setError("Mobile No allow only 10 digit.!");
                                    }
                                }else {
                                    edt_mobile_no.setError("Mobile No. want to enter 10 digits.!");
                                }
                            } else {
                                edt_mobile_no.setError("Mobile No cannot be Empty!");
                            }

                        } else {
                            edt_email.setError("Invalid Emaid Id ");
                        }
                    } else if (strEmail.length() == 0) {
                        // The empty-email path repeats every check except the email ones, so
                        // registration can go ahead with an empty email.
                        if (strMobno.length() != 0) {
                            if (strMobno.length() > 9) {
                            if (strMobno.matches(MobilePattern)) {

                                if (strPassword.length() != 0) {

                                    if (strConPassword.length() != 0) {
                                        if (strConPassword.equals(strPassword)) {

                                            if (strLocation.length() != 0) {

                                                if (strPincode.length() != 0) {

                                                    JSON_Customer_Register();

                                                    byte[] encodeValue1 = Base64.encode(Case_param.getBytes(), Base64.DEFAULT);
                                                    final_endode_case = new String(encodeValue1);
                                                    Case_url = "Case=" + final_endode_case;
                                                    url = Auth_url + "&" + Case_url;
                                                    url2 = url.trim();
                                                    url2 = url2.replaceAll("\\n", "");
                                                    url2 = url2.replaceAll(" ", "");

                                                    new CustomerRegistration_Async().execute(url2);

                                                } else {
                                                    edt_pincode.setError("Pincode cannot be Empty\"");
                                                }
                                            } else {

                                                edt_location.setError("Address Location cannot be Empty ");
                                            }
                                        } else {
                                            edt_con_password.setError("Password should not to be same");
                                        }
                                    } else {
                                        edt_con_password.setError("confirm Password cannot be Empty");
                                    }
                                } else {
                                    edt_password.setError("Password cannot be Empty\"");
                                }
                            } else {
                                edt_mobile_no.setError("Mobile No allow only 10 digit.!");
                            }
                            }else {
                                edt_mobile_no.setError("Mobile No. want to enter 10 digits.!");
                            }
                        } else {
                            edt_mobile_no.setError("Mobile No cannot be Empty!");
                        }
                    }
                } else {
                    edt_shop_name.setError("Customer name cannot be Empty!");
                }
            }
        });

    }


    /**
     * Keeps the field enabled and keyboard-focusable but not focusable by touch, so taps do not
     * bring up the keyboard and the value is normally set from the country list.
     */
    private void disableEditText(){
        edt_country_code.setEnabled(true);
        edt_country_code.setFocusable(true);
        edt_country_code.setFocusableInTouchMode(false);

    }


    private void JSON_CountryCode() {
        try {
            JSONObject cityobj = new JSONObject();
            cityobj.put("", "");
            // Wraps the object under the countrylist key; the server reply is parsed in
            // CountryAsync.
            Case_param = "{\"countrylist\" :" + cityobj.toString() + "}";
            Case_param = Case_param.trim();
            System.out.println("countrylist---" + Case_param);
        } catch (Exception e) {
        }
    }

    /**
     * Writes the registration request into Case_param; any JSONException is swallowed, which would
     * leave Case_param holding the previous request's text.
     */
    private void JSON_Customer_Register() {
        try {
            JSONObject cobj = new JSONObject();

            cobj.put("contact_no",strMobno);
            cobj.put("customer_name",strShopName.trim());
            cobj.put("pincode",strPincode);
            cobj.put("latitude", latitude);
            cobj.put("longitude", longitude);
            cobj.put("address",strLocation);
            cobj.put("email",strEmail);
            cobj.put("country_code",strCoutry_Code);
            cobj.put("customer_code",str_customer_code);
            // Sends the confirm-password value, which equals the password field at this point
            // because the caller has already compared them.
            cobj.put("password",strConPassword);

            // The outer wrapper is joined as text around the object's JSON, giving
            // {"customer_register" :{...}}.
            Case_param = "{\"customer_register\" :" + cobj.toString() + "}";
            Case_param = Case_param.trim();

        } catch (Exception e) {
        }
    }

    /**
     * Builds the OTP request from the fields captured by the send or resend handler; the reply
     * carries the OTP that is checked locally.
     */
    private void JSON_CheckOTP() {
        try {
            JSONObject cobj = new JSONObject();
            cobj.put("contact_no",strMobno);
            cobj.put("customer_name",strShopName);
            cobj.put("email",strEmail);
            cobj.put("country_code",strCoutry_Code);
            Case_param = "{\"customer_otp\" :" + cobj.toString() + "}";
            Case_param = Case_param.trim();
            System.out.println("customer_otp---->" + Case_param);
        } catch (Exception e) {
        }
    }

    /**
     * Shows the server message with an Ok button that opens Customer_Login; it uses the framework
     * AlertDialog, while showAlertDialog uses the support one.
     */
    public void showAlertDialog_already(Context context, String title, String message, Boolean status) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(CustomerRegistration.this, Customer_Login.class);
                startActivity(i);
            }
        });
        builder.show();
    }

    /**
     * Used after a successful registration: Ok opens Customer_Login, and this activity stays on
     * the back stack.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(CustomerRegistration.this,Customer_Login.class);
                startActivity(i);
            }
        });
        builder.show();
    }

    /**
     * Builds the auth JSON from the digest, username and timestamp fields plus remote_ip, so it
     * must be called after the digest is computed in onCreate.
     */
    void JSON_Auth() {

        try {
            JSONObject cobj = new JSONObject();

            cobj.put("digest", digest);
            cobj.put("username", username);
            cobj.put("timestamp", timestamp);
            cobj.put("remote_ip", IPaddress);
            Auth_param = "{\"auth\" :" + cobj.toString() + "}";
            Auth_param = Auth_param.trim();
            System.out.println("auth_contactFragment-------" + Auth_param);
        } catch (Exception e) {

        }

    }

    /**
     * Returns the Base64 text of the bytes, using NO_OPTIONS as the encoder flags; no hex
     * conversion is done despite the name.
     */
    private static String convertToHex(byte[] data) throws java.io.IOException {
        StringBuffer sb = new StringBuffer();
        String hex = "";
        // Base64 Encoding
        hex = android.util.Base64.encodeToString(data, 0, data.length, NO_OPTIONS);
        sb.append(hex);
        return sb.toString();
    }


    // Method for Hashing the Password
    public void computeSHAHash(String password) {
        // Hashes the ASCII bytes of the argument with SHA-1 and stores the Base64 text in both
        // SHAHash and shaprint; onCreate reads shaprint right after calling this.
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
     * Walks every network interface and returns the first address that is not loopback, which may
     * be IPv4 or IPv6; returns null if none is found or the enumeration throws.
     */
    public String GetDeviceipMobileData() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String get_ipDataAddress = inetAddress.getHostAddress().toString();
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

    /**
     * Converts the Wi-Fi connection's integer address into dotted text with
     * Formatter.formatIpAddress.
     */
    public String GetDeviceipWiFiData() {
        WifiManager wm = (WifiManager)getApplicationContext().getSystemService(WIFI_SERVICE);
        String get_ipWifiAddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        System.out.println("get_ipAddress------>"+get_ipWifiAddress);
        return get_ipWifiAddress;
    }

   /**
    * If all four location permissions are granted, it looks up the current network location,
    * reverse-geocodes it into the location and pincode fields, or shows the settings prompt when
    * no fix exists. Otherwise it requests all four at once with code 123, which
    * onRequestPermissionsResult handles.
    */
   private void requestContactPermission() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        int locationPermissionCoarseLocation = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int locationPermissionFineLocation = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int locationPermissionHardware = ActivityCompat.checkSelfPermission(this, Manifest.permission.LOCATION_HARDWARE);
        int locationPermissionExtraCommands = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        // All four checks must pass; if any one is denied, the else branch requests the whole set
        // again.
        if (locationPermissionCoarseLocation == PackageManager.PERMISSION_GRANTED && locationPermissionFineLocation == PackageManager.PERMISSION_GRANTED && locationPermissionHardware == PackageManager.PERMISSION_GRANTED && locationPermissionExtraCommands == PackageManager.PERMISSION_GRANTED) {
            mprovider = locationManager.getBestProvider(criteria, false);
            appLocationService = new AppLocationService(this);
            Location gpsLocation = appLocationService.getLocation(LocationManager.NETWORK_PROVIDER);

            if (gpsLocation != null) {
                latitude = gpsLocation.getLatitude();
                longitude = gpsLocation.getLongitude();
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                StringBuilder strReturnedAddress = new StringBuilder();

                try {
                    List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                    // getFromLocation was asked for at most one result, so this runs at most once
                    // and reads only the first address line.
                    for (int j = 0; j < addresses.size(); j++) {
                        String subLocality;
                        l_address_areaa = addresses.get(0).getAddressLine(j);
                        locality = addresses.get(0).getLocality();
                        subLocality = addresses.get(0).getSubLocality();
                        l_postal_code = addresses.get(0).getPostalCode();
                        strReturnedAddress.append(subLocality + "," + locality);
                        strReturnedAddress.append(" ");
                        l_name = subLocality + "," + locality;
                        System.out.println("kkk---->" + l_name);
                        System.out.println("addressStr---->" + l_address_areaa);
                        System.out.println("pincode---->" + l_postal_code);

                        edt_location.setText(l_address_areaa);
                        edt_pincode.setText(l_postal_code);

                        if (edt_pincode.length() != 0) {
                            btn_register.setVisibility(View.VISIBLE);
                        }else {
                            btn_register.setVisibility(View.GONE);
                        }
                    }
                } catch (IOException e1) {
                } catch (NullPointerException e1) {
                }
                } else if (gpsLocation == null) {
                // A missing fix sends the user toward the device location settings.
                showSettingsAlert("Location");
            }

        }else {
            // Location permissions have not been granted yet. Request them directly.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.LOCATION_HARDWARE, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS},
                    123);
        }
    }

    // Callback with the request from calling requestPermissions(...)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        // Only requests made with code 123 (from requestContactPermission) are handled; the code-1
        // request from the live-location button falls through untouched.
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {

            // Only the first result is checked, which for the code-123 request is coarse location;
            // the other three results are not looked at.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted: look up the address of the current location.
                Log.i("Permission",
                        "Contact permission has now been granted. Showing result.");

                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                Criteria criteria = new Criteria();
                mprovider = locationManager.getBestProvider(criteria, false);

                appLocationService = new AppLocationService(CustomerRegistration.this);
                Location gpsLocation = appLocationService
                        .getLocation(LocationManager.NETWORK_PROVIDER);

                // A null fix here does nothing visible; unlike requestContactPermission, no
                // settings prompt is shown.
                if (gpsLocation != null) {
                    latitude = gpsLocation.getLatitude();
                    longitude = gpsLocation.getLongitude();
                    Geocoder geocoder = new Geocoder(CustomerRegistration.this, Locale.getDefault());
                    StringBuilder strReturnedAddress = new StringBuilder();
                    try {
                        List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                        for (int j = 0; j < addresses.size(); j++) {
                            String adminArea;
                            String subLocality;
                            l_address_areaa = addresses.get(0).getAddressLine(j);
                            locality = addresses.get(0).getLocality();
                            subLocality = addresses.get(0).getSubLocality();
                            adminArea = addresses.get(0).getAdminArea();
                            l_postal_code = addresses.get(0).getPostalCode();
                            strReturnedAddress.append(subLocality + "," + locality);
                            strReturnedAddress.append(" ");
                            l_name = subLocality + "," + locality;
                            System.out.println("kkk---->" + l_name);
                            System.out.println("addressStr---->" + l_address_areaa);
                            System.out.println("pincode---->" + l_postal_code);

                            edt_location.setText(l_address_areaa);
                            edt_pincode.setText(l_postal_code);

                            // The register button is shown only when a postal code was found,
                            // matching the other location paths.
                            if (edt_pincode.length() != 0) {
                                btn_register.setVisibility(View.VISIBLE);
                            }else {
                                btn_register.setVisibility(View.GONE);
                            }
                        }
                    } catch (IOException e1) {
                    } catch (NullPointerException e1) {
                    }
                }
            }

            else {
                // A denial only logs; the form stays as it was and the user can still type the
                // address by hand.
                Log.i("Permission", "Contact permission was NOT granted.");

            }

        }
    }

    /**
     * Positive button opens the system location-source settings; negative just closes the dialog.
     */
    public void showSettingsAlert(String settingName){
        android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(this);
        alertDialog.setTitle(settingName+" SETTINGS");
        alertDialog.setMessage("Kindly enable GPS with high accuracy mode");

        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                CustomerRegistration.this.startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Called directly by the live-location handler with a fix; it stores the coordinates, then
     * reverse-geocodes them into the location and pincode fields.
     */
    public void onLocationChanged(Location location) {
        String info = "New Latitude: " + location.getLatitude()
                + "New Longitude: " + location.getLongitude();

        latitude = location.getLatitude();
        longitude = location.getLongitude();
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        StringBuilder strReturnedAddress = new StringBuilder();
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            // maxResults is 1, so this runs at most once; if the geocoder returns no address, the
            // fields and button keep their current state.
            for (int j = 0; j < addresses.size(); j++) {
                String adminArea;
                String subLocality;
                l_address_areaa = addresses.get(0).getAddressLine(j);
                locality = addresses.get(0).getLocality();
                subLocality = addresses.get(0).getSubLocality();
                adminArea = addresses.get(0).getAdminArea();
                l_postal_code = addresses.get(0).getPostalCode();
                strReturnedAddress.append(subLocality+","+locality);
                strReturnedAddress.append(" ");
                l_name = subLocality+","+locality;
                System.out.println("kkk---->"+l_name);
                System.out.println("addressStr---->"+l_address_areaa);
                System.out.println("pincode---->"+l_postal_code);

                edt_location.setText(l_address_areaa);
                edt_pincode.setText(l_postal_code);

                // Hides the register button again when the geocoder returns no postal code, so
                // registration needs a pincode typed by the user.
                if (edt_pincode.length() != 0) {
                    btn_register.setVisibility(View.VISIBLE);
                }else {
                    btn_register.setVisibility(View.GONE);
                }


            }
        } catch (IOException e1) {
        }catch (NullPointerException e1) {
        }
    }

    public void onProviderDisabled(String provider) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {

    }



    /**
     * Forward-geocodes a typed address on a new worker thread and reports back through the given
     * Handler; as an inner class it writes the activity's latitude, longitude and str_locality
     * directly.
     */
    public class GeocodingLocation {

        private static final String TAG = "GeocodingLocation";
        Address address;

        void getAddressFromLocation(final String locationAddress,final Context context, final Handler handler) {
            // A new thread is started for each call, so quick repeated taps can run several
            // lookups at once, and the last to finish sets the coordinates.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                    String result = null;
                    try {
                        // Asks for at most one match; an empty or null list leaves result null and
                        // the coordinates unchanged.
                        List addressList = geocoder.getFromLocationName(locationAddress, 1);
                        if (addressList != null && addressList.size() > 0) {
                            Address address = (Address) addressList.get(0);
                            result = address.getLatitude() + "\n" +address.getLongitude() +"\n";
                            // These writes happen on the worker thread and are read later on the
                            // UI thread by JSON_Customer_Register.
                            latitude = address.getLatitude();
                            longitude = address.getLongitude();
                            str_locality = address.getSubLocality();
                            System.out.println("sub_locality------>"+str_locality);
                            System.out.println("latti------>"+latitude);
                            System.out.println("longit------>"+longitude);
                        }

                    } catch (IOException e) {
                        Log.e(TAG, "Unable to connect to Geocoder", e);
                    } finally {
                        // The message is built in finally, so the handler gets a reply even when
                        // the geocoder throws IOException.
                        Message message = Message.obtain();
                        message.setTarget(handler);
                        if (result != null) {
                            message.what = 1;
                            Bundle bundle = new Bundle();
                            result = "Address: " + locationAddress +
                                    "\nLatitude and Longitude :\n" + result;
                            bundle.putString("address", result);
                            bundle.putString("long", result);
                            message.setData(bundle);
                        } else {
                            // Failure also uses what = 1, so the handler cannot tell success from
                            // failure by code; only the address text differs.
                            message.what = 1;
                            Bundle bundle = new Bundle();
                            result = "Address: " + locationAddress +
                                    "\n Unable to get Latitude and Longitude for this address location.";
                            bundle.putString("address", result);
                            message.setData(bundle);
                        }
                        // Delivers the message to the handler's looper; GeocoderHandler is created
                        // on the UI thread, so it runs there.
                        message.sendToTarget();

                        System.out.println("locationAddress12------>"+result);
                    }
                }
            };
            thread.start();


        }
    }

    /**
     * Receives the geocoding result on the thread it was created on; it only reads the address
     * text and prints it, and codes other than 1 give null.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String locationAddress;
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    break;
                default:
                    locationAddress = null;
            }
            System.out.println("locationAddress------>"+locationAddress);
        }
    }



    /**
     * Sends the registration URL and reads response_code and response_msg from the first element
     * of the Response array.
     */
    private class CustomerRegistration_Async extends AsyncTask<String, String, String> {

        String data;
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog can be cancelled by the user, but that does not stop the
            // background request.
            pDialog = new ProgressDialog(CustomerRegistration.this);
            pDialog.setMessage("Loading ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {

            // Cleared first because response_code is shared with CountryAsync; a leftover "1" from
            // the country list would otherwise look like a successful registration if parsing
            // fails.
            response_code = null;
            String link = arg0[0];

            HTTPDataHandler jParser = new HTTPDataHandler();
            data = jParser.GetHTTPData(link);
            try {

                JSONObject jsonObject1 = new JSONObject(data);
                // Expects a reply shaped like
                // {"Response":[{"response_code":...,"response_msg":...}]}; any JSONException is
                // printed and the codes stay as they were.
                JSONArray jsonArray_check_already = jsonObject1.getJSONArray("Response");

                JSONObject jsonObject = jsonArray_check_already.getJSONObject(0);
                response_code = jsonObject.getString("response_code");
                response_msg = jsonObject.getString("response_msg");

                System.out.println("response--------------" + response_code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {

            pDialog.cancel();

            // Only the text "1" counts as success, showing the message with a path to login;
            // anything else, including null, shows response_msg as a toast.
            if ("1".equals(response_code)) {

                showAlertDialog(CustomerRegistration.this,"",response_msg,false);
            } else {
                Toast.makeText(getApplicationContext(),response_msg,Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Sends the OTP request and stores the code, message and OTP from the first element of the
     * Response array.
     */
    @SuppressLint("StaticFieldLeak")
    class CheckOTP_Async extends AsyncTask<String, String, String> {

        String data;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(CustomerRegistration.this);
            dialog.setMessage("Loading ...");
            dialog.setIndeterminate(false);
            dialog.setCancelable(true);
            dialog.show();




        }

        @Override
        protected String doInBackground(String... arg0) {
            String link = arg0[0];
            HTTPDataHandler jParser = new HTTPDataHandler();
            data = jParser.GetHTTPData(link);
            try {

                JSONObject jsonObject1 = new JSONObject(data);
                JSONArray jsonArray_check_already = jsonObject1.getJSONArray("Response");

                JSONObject jsonObject = jsonArray_check_already.getJSONObject(0);
                response_course_code = jsonObject.getString("response_code");
                response_course_msg = jsonObject.getString("response_msg");
                // This OTP is kept on the device and compared with the user's entry in the
                // validate handler, so the check needs no second request.
                response_otp_msg = jsonObject.getString("response_otp");

                System.out.println("response_course_code--------------" + response_course_code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {

            dialog.dismiss();
            // Success reveals the OTP panel and validate button, hides the send button, and moves
            // focus to the OTP field so the keyboard Done shortcut applies.
            if ("1".equals(response_course_code)) {

                ll_otp.setVisibility(View.VISIBLE);
                btn_validate_otp.setVisibility(View.VISIBLE);
                btn_otp.setVisibility(View.GONE);
                edt_otp.requestFocus();


            } else {

                // Any other code shows the server message in a dialog whose Ok button opens
                // Customer_Login.
                showAlertDialog_already(CustomerRegistration.this, "", response_course_msg, false);
            }

        }
    }

    /**
     * Fetches the country list once on start and fills Country_val, County_Code_HashMap and the
     * list adapter on the UI thread.
     */
    private class CountryAsync extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(CustomerRegistration.this);
            pDialog.setMessage("Loading ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {

            // Preset so that, if the reply cannot be parsed, the failure toast still shows a
            // network-error message rather than a stale or null one.
            response_msg = "A Network error occurred while communicating with the server.";
            String link = arg0[0];

            HTTPDataHandler jParser = new HTTPDataHandler();
            String data = jParser.GetHTTPData(link);
            try {

                JSONObject jsonObject1 = new JSONObject(data);
                JSONArray jsonArray_check_already = jsonObject1.getJSONArray("Response");

                JSONObject jsonObject = jsonArray_check_already.getJSONObject(0);
                response_code = jsonObject.getString("response_code");
                response_msg = jsonObject.getString("response_msg");

                System.out.println("response--------------" + response_code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {

            pDialog.cancel();

            // response_code is shared with the other tasks; here it reflects this reply only if
            // parsing succeeded.
            if ("1".equals(response_code)) {

                try {

                // The raw reply is parsed a second time for its Data array, whose items each
                // supply id, name and code.
                JSONObject jsono=new JSONObject(result);
                JSONArray dataArray=jsono.getJSONArray("Data");
                System.out.println("dataArray--------------" + dataArray);
                for(int i=0; i<dataArray.length(); i++)
                {
                    object=dataArray.getJSONObject(i);
                    str_country_id=object.getString("id");
                    str_country_name=object.getString("name");
                    str_country_code=object.getString("code");

                    County_Code_HashMap.put(str_country_name,str_country_code);

                    // Codes are appended, not replaced, so running this task twice would list
                    // every code twice.
                    Country_val.add(str_country_code);


                }
                    // The adapter is built once over Country_val, so list row positions match list
                    // indexes in onItemClick.
                    country_adapter = new ArrayAdapter<String>(CustomerRegistration.this, R.layout.spinner_item, R.id.tv_spinner, Country_val);
                    lst_country_code.setAdapter(country_adapter);


                }catch (JSONException e)
                {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(CustomerRegistration.this, response_msg, Toast.LENGTH_SHORT).show();

            }

        }
    }
}
