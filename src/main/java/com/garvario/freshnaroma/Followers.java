/*
 * Shows the signed-in customer's first-level and second-level follower counts, fetched from a
 * remote API in one GET request. onCreate reads login state from shared preferences and builds a
 * signed auth parameter from a SHA-1 of password plus timestamp, Base64-encoded twice. When the
 * device is online and the user is logged in, it calls ViewFollowers, which appends a Base64 case
 * parameter naming the customer and hands the URL to ViewFollowers_Async. That task fetches on a
 * background thread and fills the two text views on the main thread. Auth_url must exist before
 * ViewFollowers runs, because the request URL is Auth_url followed by the case part.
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
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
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

public class Followers extends Activity {

    /**
     * Targets for the FirstLevel and SecondLevel counts; they are bound in onCreate before any
     * request starts, so onPostExecute can set them.
     */
    TextView txt_flFollowers, txt_slFollowers;
    public String selectCatId;
    public String getCategory_id, getCategory_name;
    public String getType;

    /**
     * Name of the preference file holding login state; onCreate reads the login-status and
     * customer-code keys from it.
     */
    public static final String mypreferenceLogin = "myLoginprefType";
    private static final String customer_code = "customer_code_key";
    private static final String Login_status = "Login_status_key";
    private static final String cus_bill_no = "cus_bill_no_key";
    SharedPreferences sharedpreferences;
    String get_loginstatus, get_customer_code;
    public String get_user_id;

    /**
     * Request-building state shared by onCreate, JSON_Auth, computeSHAHash and ViewFollowers; each
     * step reads fields written by the step before it.
     */
    public String url, url2, rcode, rmsg, tstamp,  password, username, timestamp, shaprint, digest, IPaddress;
    /**
     * Flags passed to Base64.encodeToString in convertToHex; at value 0 this equals
     * Base64.DEFAULT, which ends the output with a newline, hence the newline stripping after
     * hashing.
     */
    public static int NO_OPTIONS;
    private String SHAHash;
    public String Sha1_of_password, final_endode_case, Auth_url, Case_url, Auth_param, Case_param, Case_param_category, final_Case, final_endode_auth, A_url;
    /**
     * Written by the background task and read in onPostExecute; if the reply cannot be parsed,
     * response_course_code keeps its earlier value, which is null on first use.
     */
    public String response_course_code, response_course_msg, response_Cid, response_Ccategory, response_Cmrp, response_Cselling_price, response_Csub_category;
    public String response_FirstLevel, response_SecondLevel;
    public String Image_url;
    public String device_token, get_curRegId;
    ConnectionDetector cd;
    JSONObject jsono;
    JSONObject object;
    Toolbar mToolbar;
    public String strImg_name;
    public String stImageBase_code, response_pdt_name;

    public String response_msg, response_code, response_code_crGPS, response_msg_crGPS;

    public String strLatitude, strLongitude;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.followers);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("Followers");
        mToolbar.setNavigationIcon(R.mipmap.left_arrow);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow starts MainActivity without finishing this activity.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });

        cd = new ConnectionDetector(getApplicationContext());

        sharedpreferences = getSharedPreferences(mypreferenceLogin,
                Context.MODE_PRIVATE);
        // A missing key yields "0", which the check further down treats as not logged in; a
        // missing customer code also becomes "0".
        get_loginstatus = sharedpreferences.getString(Login_status, "0");
        get_customer_code = sharedpreferences.getString(customer_code, "0");
        System.out.println("get_loginstatus" + get_loginstatus);
        System.out.println("get_customer_code" + get_customer_code);

        Auth_Url a = new Auth_Url();
        A_url = a.getAuthUrl();
        /**************AUTHENTICATION CALL**************/
        ///////Digest = Base64 of the encoded SHA-1 of (password + timestamp)
        //////Format for Timestamp=yyyy-MM-dd HH:mm:ss
        /**************AUTHENTICATION CALL**************/
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date todaysdate = new Date();
        tstamp = sdf.format(todaysdate);
        username = "FnA_android_user";
        timestamp = tstamp;
        // The timestamp is appended so the hashed value matches the same timestamp sent in the
        // auth JSON.
        password = "API_PASSWORD_PLACEHOLDER" + tstamp;

        // computeSHAHash leaves its Base64 result in shaprint; the trim and newline removal drop
        // the trailing newline that the DEFAULT flag adds. For example, SHA-1 yields 20 bytes,
        // which encode to 28 characters.
        computeSHAHash(password);
        Sha1_of_password = shaprint.trim();
        Sha1_of_password = Sha1_of_password.replaceAll("\\n","");
        System.out.println("Sha1_of_password=" + Sha1_of_password);

        byte[] data = Sha1_of_password.getBytes();
        // A second Base64 pass over the 28-character hash text gives 40 characters plus a newline,
        // which is removed below.
        byte[] encodedData = Base64.encode(data, Base64.DEFAULT);
        Log.d("TEST", "encodeValue = " + new String(encodedData));

        digest = new String(encodedData);
        digest = digest.replaceAll("\\n","");
        // Must run after digest is set, since JSON_Auth copies digest, username and timestamp into
        // Auth_param.
        JSON_Auth();

        byte[] data_auth = Auth_param.getBytes();
        // DEFAULT encoding can insert newlines into long output; they stay in Auth_url here and
        // are stripped from the full URL in ViewFollowers.
        byte[] encodedData_auth = Base64.encode(data_auth, Base64.DEFAULT);
        final_endode_auth = new String(encodedData_auth);
        Auth_url = "Auth=" + final_endode_auth;
        // The base address from Auth_Url comes before the Auth query part; the case part is
        // appended later in ViewFollowers.
        Auth_url = A_url + Auth_url;
        System.out.println("digest=" + digest);
        System.out.println("username=" + username);
        System.out.println("timestamp=" + timestamp);
        System.out.println("param=" + Auth_param);
        System.out.println("final_endode_auth=" + final_endode_auth);
        System.out.println("Auth_url=" + Auth_url);
/**************AUTHENTICATION CALL**************/

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        txt_flFollowers = (TextView) findViewById(R.id.fl_followers);
        txt_slFollowers = (TextView) findViewById(R.id.sl_followers);

        // Offline, only the error dialog appears and the counts stay empty. Online but not logged
        // in, a dialog offers login or home. Otherwise the request starts.
        if (!cd.isConnectingToInternet()) {
            showAlertDialog_NetworkError(Followers.this, "Network Error",
                    "Please check your Internet Connection and try again.",
                    false);
        } else {
            if (get_loginstatus.equals("0")) {
                showAlertDialog_Login(Followers.this, "", "You are not logged in. Please log in and try again.", false);
            } else {
                ViewFollowers();
            }
        }

    }

    ////////////////////----------------ViewFollowers Method---------------/////////////
    private void ViewFollowers() {
        /**************Followers CALL**************/

        JSON_ViewFollowers();

        // Case_param was just set by JSON_ViewFollowers; encoding it gives the Case query value.
        byte[] data_case = Case_param.getBytes();
        byte[] encodedData_case = Base64.encode(data_case, Base64.DEFAULT);
        final_endode_case = new String(encodedData_case);
        Case_url = "Case=" + final_endode_case;
        url = Auth_url + "&" + Case_url;
        url2 = url.trim();
        // Removes the newlines Base64.DEFAULT inserts, plus any spaces, across the base URL and
        // both the auth and case parts.
        url2 = url2.replaceAll("\\n","");
        url2 = url2.replaceAll(" ","");
        System.out.println("EmptyCart_url---" + url2);
        ViewFollowers_Async EmptyCart_Asyn = new ViewFollowers_Async();
        // Runs the fetch off the main thread; onPreExecute shows the progress dialog first.
        EmptyCart_Asyn.execute(url2);
    }


    ///////////////////-----"Followers" API CALL -----/////////////
    @SuppressLint("StaticFieldLeak")
    class ViewFollowers_Async extends AsyncTask<String, String, String> {

        String data;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Followers.this);
            dialog.setMessage("Loading ...");
            dialog.setIndeterminate(false);
            // Cancelable, so the user can dismiss the dialog while the fetch continues and still
            // updates the views.
            dialog.setCancelable(true);
            dialog.show();
        }

        protected String doInBackground(String... arg0) {
            String url_new = arg0[0];
            HTTPDataHandler hh = new HTTPDataHandler();
            // The raw body is returned unchanged as the task result, because onPostExecute parses
            // it again for the Followers object.
            data = hh.GetHTTPData(url_new);
            JSONObject jsono = null;
            try {
                jsono = new JSONObject(data);
                // Expected shape is a Response array whose first element holds response_code and
                // response_msg; a parse failure is printed and the raw data is still returned.
                JSONArray jarray = jsono.getJSONArray("Response");
                jsono = jarray.getJSONObject(0);
                response_course_code = jsono.getString("response_code");
                response_course_msg = jsono.getString("response_msg");
                System.out.println("response_course_code--------------" + response_course_code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            // Putting the constant first handles a null code from an unparsed reply, which then
            // takes the toast branch.
            if ("1".equals(response_course_code)) {

                JSONObject jsono;
                try {
                    System.out.println("response_Cid--->hi..");
                    jsono = new JSONObject(result);
                    // Reads a Followers object with FirstLevel and SecondLevel values and shows
                    // them as text; a missing key or bad JSON is caught, and the views keep their
                    // previous text.
                    JSONObject jarray1 = jsono.getJSONObject("Followers");
                    System.out.println("jarray.length--->" + jarray1.length());
                    System.out.println("jarray1--->" + jarray1);

                    response_FirstLevel = jarray1.getString("FirstLevel");
                    response_SecondLevel = jarray1.getString("SecondLevel");

                    System.out.println("response_FirstLevel--->" + response_FirstLevel);
                    System.out.println("response_SecondLevel--->" + response_SecondLevel);

                    txt_flFollowers.setText(response_FirstLevel);
                    txt_slFollowers.setText(response_SecondLevel);


                } catch (Exception e) {
                    String er = e.getMessage();
                }


            } else {
                // Duration 1 equals Toast.LENGTH_LONG; the text is the server's response_msg.
                Toast.makeText(getApplicationContext(), response_course_msg, 1).show();
            }
        }

    }


    //******************Followers Post Params*************//
    private void JSON_ViewFollowers() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("customer", get_customer_code);

            // Produces a body such as {"Followers" :{"customer":"0"}}, where the customer value is
            // the code read from preferences.
            Case_param = ("{\"Followers\" :" + obj.toString() + "}");
            Case_param = Case_param.trim();
            System.out.println("EmptyCart----" + Case_param);

        } catch (Exception e) {

        }

    }

    void JSON_Auth() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("digest", digest);
            obj.put("username", username);
            obj.put("timestamp", timestamp);
            obj.put("remote_ip", IPaddress);

            // Wraps digest, username, timestamp and remote_ip under an "auth" key in the same
            // hand-built style as the case parameter.
            Auth_param = ("{\"auth\" :" + obj.toString() + "}");
            Auth_param = Auth_param.trim();
            System.out.println("auth_contactFragment-------" + Auth_param);

        } catch (Exception e) {

        }

    }
    //***********************END OF JSON******************************//

    private static String convertToHex(byte[] data) throws java.io.IOException {
        StringBuffer sb = new StringBuffer();
        // Despite the method name, the bytes become Base64 text, not hex, with NO_OPTIONS as the
        // flags.
        String hex = Base64.encodeToString(data, 0, data.length, NO_OPTIONS);
        sb.append(hex);
        return sb.toString();

    }

    public void computeSHAHash(String password) {

        MessageDigest mdSha1 = null;

        try {
            mdSha1 = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e1) {
            Log.e("myapp", "Error initializing SHA1 message digest");
        }

        try {
            // The input string is hashed as its ASCII bytes.
            mdSha1.update(password.getBytes("ASCII"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] data = mdSha1.digest();


        try {
            // The result is stored in SHAHash and copied to shaprint, which onCreate reads after
            // this call returns.
            SHAHash = convertToHex(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        shaprint = SHAHash;
        System.out.println("shaprint=" + shaprint);

    }

    // Showing Alert Dialog Message Box..
    public void showAlertDialog_Login(Context context, String title, String message,
                                      Boolean status) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                Followers.this);

        alertDialog.setTitle(title);


        alertDialog.setMessage(message);


        alertDialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                        // Opens LoginActivity with all three extras set to "0", without finishing
                        // this screen.
                        Intent login_page = new Intent(Followers.this, LoginActivity.class);
                        login_page.putExtra("login_cnt", "0");
                        login_page.putExtra("add2caryArray", "0");
                        login_page.putExtra("listidArray", "0");
                        startActivity(login_page);


                    }

                });

        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel returns the user to MainActivity instead of logging in.
                        Intent home = new Intent(Followers.this, MainActivity.class);
                        startActivity(home);

                    }
                });

        alertDialog.show();
    }

    // Showing Alert Dialog Message Box..
    public void showAlertDialog_NetworkError(Context context, String title, String message,
                                             Boolean status) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                Followers.this);

        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // On pressing Ok button
        alertDialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Only closes the dialog; no retry is made, so the counts stay empty until
                        // the screen is opened again.
                        dialog.cancel();
                    }

                });

        // Showing Alert Message
        alertDialog.show();
    }

    public String GetDeviceipMobileData() {
        try {
            // Walks every network interface and returns the first non-loopback address found,
            // which may be IPv6; returns null if none exists or enumeration throws.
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
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(getApplicationContext().WIFI_SERVICE);
        @SuppressWarnings("deprecation")
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        System.out.println("get_ipAddress------>" + ip);
        return ip;
    }

}
