/*
 * Loads one banner from the server and shows its image and text. onCreate builds a signed Auth
 * query: it hashes a fixed prefix plus the current timestamp with SHA-1, Base64-encodes the result
 * twice, wraps it in auth JSON and Base64-encodes that again into Auth_url. View_Banners appends a
 * Base64 ViewBanner request for the category_id extra and starts ViewBanner_Async, which fetches
 * the URL off the main thread. The task stores the response code and message in activity fields,
 * and onPostExecute either shows the last result or toasts the message. Auth_url must be built
 * before View_Banners runs, because the request URL starts with it.
 */
package com.garvario.freshnaroma;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerDetails extends Activity {
    ImageView bann_image, bann_img_no_des;
    /**
     * url2 holds the request URL after every newline and space has been stripped; it is the value
     * handed to ViewBanner_Async.
     */
    String invoiceTime, url2, url, invoiceDate, r;
    public String strImg_name, stImageBase_code;
    /**
     * doInBackground writes response_code and response_msg on the worker thread and onPostExecute
     * reads them afterwards; AsyncTask orders those two steps, and a code of "1" selects the
     * success path.
     */
    public String response_code, response_msg, response_code_crGPS, response_msg_crGPS;
    String response_id, response_image, response_pdt_name, response_bannertype,
            response_url, response_product, response_status, response_imageurl;
    TextView txt_description;
    JSONObject object,jsono;
    ConnectionDetector cd;
    String get_id_val, get_banner_type, get_bill_no, response_Cid, response_Ccategory, response_Csub_category, response_Cmrp,
            response_Cselling_price, Case_url, final_endode_case, Case_param,response_course_code,response_course_msg;
    Toolbar mToolbar;
    LinearLayout ll_description,ll_no_description;
    /**
     * NO_OPTIONS is only ever read, so it stays at 0 and is passed as the Base64 flags in
     * convertToHex; 0 equals Base64.DEFAULT, so the encoded hash ends with a newline.
     */
    public static int NO_OPTIONS;
    /**
     * computeSHAHash writes its result here and then copies it to shaprint, which is how onCreate
     * receives it.
     */
    private String SHAHash;
    String Auth_url;
    public String digest, username, password, timestamp, Sha1_of_password, device_token, A_url, shaprint, IPaddress,
            strLatitude, strLongitude, final_endode_auth, rcode, rmsg, Auth_param, get_user_id, tstamp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_details);

        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("Banner Details");
        mToolbar.setNavigationIcon(R.drawable.left_arrow);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });

        A_url = new Auth_Url().getAuthUrl();

        // One timestamp string, formatted to the second, feeds both the hashed password and the
        // auth JSON's timestamp field, so both values must come from this single format call.
        SimpleDateFormat dF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        tstamp = dF.format(date);
        username = "FnA_android_user";
        timestamp = tstamp;

        // ****** For password ****************
        String first = "API_PASSWORD_PREFIX";
        // The password is the fixed prefix joined directly to the timestamp, with no separator
        // between them.
        String pass = first + timestamp;
        password = pass;
        // computeSHAHash returns nothing and sets shaprint as a side effect, so it has to run
        // before the next line reads shaprint.
        computeSHAHash(password);

        Sha1_of_password = shaprint;

        // *****To remove "\n" from the string**********
        String sha1_str = Sha1_of_password.trim();
        // "\\n" is the regex for a newline character. A 20-byte SHA-1 digest becomes 28 Base64
        // characters plus the trailing newline that DEFAULT adds; trim and this replace leave the
        // 28 characters.
        String src2 = "\\n";
        String dest2 = "";
        String final_str2 = sha1_str.replaceAll(src2, dest2);

        Sha1_of_password = final_str2;
        System.out.println("Sha1_of_password=" + Sha1_of_password);

        // ENCODE
        byte[] encodeValue = Base64.encode(Sha1_of_password.getBytes(),
                Base64.DEFAULT);
        Log.d("TEST", "encodeValue = " + (new String(encodeValue)));
        // digest is the hash text Base64-encoded a second time: the 28 characters become 40, plus
        // a trailing newline that the replaceAll below removes.
        digest = new String(encodeValue);

        String source = "\\n";
        String dest = "";
        String final_str = digest.replaceAll(source, dest);

        digest = final_str;

        // JSON_Auth reads digest, username, timestamp and IPaddress and fills Auth_param, so it
        // must run after those fields are set and before Auth_param is encoded.
        JSON_Auth();

        // DEFAULT flags break the output into lines every 76 characters and add a trailing
        // newline; those newlines stay in Auth_url here and are removed only when View_Banners
        // cleans the full URL.
        byte[] encodeValue_auth = Base64.encode(Auth_param.getBytes(),
                Base64.DEFAULT);
        final_endode_auth = new String(encodeValue_auth);
        // A_url is prepended as is, with no separator added, so the query starts right after
        // whatever A_url ends with.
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

        cd = new ConnectionDetector(getApplicationContext());

        txt_description = findViewById(R.id.txtDescription);
        bann_image = findViewById(R.id.banner_image);

        ll_description = (LinearLayout)findViewById(R.id.ll_banner_des);
        // BannerTerms_Condition starts this screen with both category_id and bannertype; an Intent
        // without extras makes get_extras null, and the next line then throws.
        Bundle get_extras = getIntent().getExtras();
        get_id_val = get_extras.getString("category_id");
        get_banner_type = get_extras.getString("bannertype");

        System.out.println("get_id_val--->" + get_id_val);
        System.out.println("get_banner_type--->" + get_banner_type);

        // When offline, the screen only shows the dialog and returns before any request is made,
        // so the image and description stay empty.
        if (!cd.isConnectingToInternet()) {
            // Internet Connection is not present
            showAlertDialog_networkError(BannerDetails.this, "Connection Offline",

                    "A Network error occurred while communicating with the server." +
                            "Please check your internet connection!",
                    false);
            // stop executing code by return
            return;

        } else {

            // For Banner details in Banner Array

                View_Banners();
        }
    }

        //*************For banner_details************
        private void View_Banners
    () {

            // Json_BannerCase fills Case_param from get_id_val and must run before it is encoded.
            Json_BannerCase();
            byte[] encodeValue_case = Base64.encode(Case_param.getBytes(),
                    Base64.DEFAULT);
            final_endode_case = new String(encodeValue_case);

            // The final URL is Auth_url, then "&Case=", then the Base64 ViewBanner JSON.
            Case_url = "Case=" + final_endode_case;
            url = Auth_url + "&" + Case_url;

            url2 = url.trim();
            String src1 = "\\n";
            String dest1 = "";
            // Both Base64 parts carry line breaks from DEFAULT encoding; removing them here keeps
            // the whole request on one line.
            String final_str1 = url2.replaceAll(src1, dest1);
            url2 = final_str1;

            String src3 = " ";
            String dest3 = "";
            // Every space is also removed, including any space inside A_url.
            final_str1 = url2.replaceAll(src3, dest3);
            url2 = final_str1;
            System.out.println("ViewBanner_url---" + url2);

            // The request runs on a background thread, and the screen is updated later in
            // onPostExecute on the UI thread.
            new ViewBanner_Async().execute(url2);
        }

        // ****Json input for ViewBanner Api***

        private void Json_BannerCase
    () {
            try {
                JSONObject rec = new JSONObject();
                rec.put("id", get_id_val);

                // For a category_id of "5" this builds {"ViewBanner" :{"id":"5"}}.
                Case_param = "{\"ViewBanner\" :" + rec.toString() + "}";
                Case_param = Case_param.trim();
                System.out.println("ViewBanner----" + Case_param);
            } catch (Exception ex) {
            }
        }

        // ******json input for auth*********
        void JSON_Auth
    () {
            try {
                JSONObject rec = new JSONObject();
                rec.put("digest", digest);
                rec.put("username", username);
                rec.put("timestamp", timestamp);
                rec.put("remote_ip", IPaddress);

                // The auth fields end up nested under one "auth" key, for example {"auth"
                // :{"digest":"...","username":"FnA_android_user",...}}.
                Auth_param = "{\"auth\" :" + rec.toString() + "}";
                Auth_param = Auth_param.trim();
                System.out.println("auth_contactFragment-------" + Auth_param);
            } catch (Exception ex) {

            }

        }

        // *****Base64-encoding the SHA1 digest bytes************
        private static String convertToHex(byte[] data) throws IOException {
            // Returns the Base64 text of the bytes, not hex digits; with flags 0 the result ends
            // in a newline that callers strip.
            return new StringBuffer()
                    .append(Base64.encodeToString(data, 0, data.length,
                            NO_OPTIONS)).toString();
        }

        // **************SHA1 calculation************
        public void computeSHAHash(String password) {
            MessageDigest mdSha1 = null;
            try {
                mdSha1 = MessageDigest.getInstance("SHA-1");
            } catch (NoSuchAlgorithmException e) {
                Log.e("myapp", "Error initializing SHA1 message digest");
            }
            try {
                // The password is hashed as ASCII bytes, and digest() then yields 20 bytes.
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
            // The result goes back through the shaprint field rather than a return value.
            shaprint = SHAHash;
            System.out.println("shaprint=" + shaprint);

        }

        // ******For getting device ip address*******//
        public String GetDeviceipMobileData
    () {
            try {
                // Walks the interfaces and their addresses in enumeration order and returns the
                // first address that is not loopback, in whatever textual form getHostAddress
                // gives, IPv4 or IPv6. It returns null when none is found or when the scan throws.
                for (Enumeration<NetworkInterface> en = NetworkInterface
                        .getNetworkInterfaces(); en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf
                            .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            System.out.println("get_ipDataAddress------>"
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

        // ****** For getting ip address of WiFi****************
        public String GetDeviceipWiFiData
    () {
            WifiManager wm = (WifiManager) getApplicationContext()
                    .getSystemService(WIFI_SERVICE);
            // getIpAddress gives the Wi-Fi IPv4 address as an int, and Formatter turns it into
            // dotted-quad text.
            String ip = Formatter.formatIpAddress(wm.getConnectionInfo()
                    .getIpAddress());
            System.out.println("get_ipAddress------>" + ip);
            return ip;

        }

        public void showAlertDialog_networkError
    (Context context, String title,
                String message, Boolean status) {
            // The dialog is built on this activity, and its only button just dismisses it.
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(BannerDetails.this);

            builder.setTitle(title);
            builder.setMessage(message);

            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });
            builder.show();
            return;
        }

        // ******************For view banner *****************


        @SuppressLint("StaticFieldLeak")
        class ViewBanner_Async extends AsyncTask<String, String, String> {
            /**
             * A non-cancelable progress dialog is shown in onPreExecute and dismissed first thing
             * in onPostExecute, which blocks input while the request runs.
             */
            ProgressDialog dialog;
            String data;

            @Override
            protected void onPreExecute
        () {
                super.onPreExecute();
                dialog = new ProgressDialog(BannerDetails.this);
                dialog.setMessage("Loading.,please wait");
                dialog.setIndeterminate(false);
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            protected String doInBackground
        (String... params) {
                // params[0] is the cleaned url2 passed in by View_Banners.
                String urlS = params[0];
                HTTPDataHandler http = new HTTPDataHandler();
                JSONObject json;
                String s = http.GetHTTPData(urlS);

                try {

                    //*************Response code and message from the Response array********

                    json = new JSONObject(s);
                    // The body is expected to hold a top-level "Response" array whose first object
                    // carries response_code and response_msg; on success the same body also holds
                    // a "Results" array.
                    JSONArray S_array = json.getJSONArray("Response");
                    json = S_array.getJSONObject(0);
                    response_code = json.getString("response_code");
                    response_msg = json.getString("response_msg");
                    System.out.println("response_code--------------" + response_code);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // response_code is not reset on a parse failure, so it keeps its earlier value
                    // and, unless that value was "1", onPostExecute toasts this message.
                    response_msg = "A Network error occurred while communicating with the server.";
                }
                // The raw body is returned so that onPostExecute can parse "Results" from it.
                return s;


            }

            @Override
            protected void onPostExecute(String r) {

                dialog.dismiss();


                // "1".equals is false for a null code, so a missing code takes the toast branch.
                if ("1".equals(response_code)) {
                    try {
                        System.out.println("response_Cid--->" + "hi..");

                        JSONObject jobj = new JSONObject(r);
                        JSONArray jarray = jobj.getJSONArray("Results");
                        System.out.println("jarray.length--->" + jarray.length());
                        System.out.println("jarray1--->" + jarray);

                        // Each pass overwrites the same fields, so after the loop they hold only
                        // the last element; with three results, only the third one is shown.
                        for (int i = 0; i < jarray.length(); i++) {
                            object = jarray.getJSONObject(i);
                            response_id = object.getString("id");
                            response_image = object.getString("image");
                            response_bannertype = object.getString("bannertype");
                            response_url = object.getString("url");
                            response_product = object.getString("product");
                            response_status = object.getString("status");
                            response_imageurl = object.getString("imageurl");
                            System.out.println("response_id--->" + response_id);
                            System.out.println("response_image--->" + response_image);
                            System.out.println("response_bannertype--->" + response_bannertype);
                            System.out.println("response_url--->" + response_url);
                            System.out.println("response_product--->" + response_product);
                            System.out.println("response_status--->" + response_status);
                            System.out.println("response_imageurl--->" + response_imageurl);
                        }

                        // Spaces in the image URL become %20, so "a b.jpg" is loaded as
                        // "a%20b.jpg". If "Results" is empty, response_imageurl keeps its prior
                        // value (null the first time), replaceAll throws, and the catch below ends
                        // the update.
                        String src1 = " ";
                        String dest1 = "%20";
                        String imageurl_new = response_imageurl.replaceAll(src1, dest1);
                        response_imageurl = imageurl_new;

                        URL sourceUrl = new URL(response_imageurl);
                        System.out.println("sourceUrl--->" + sourceUrl);
                        Picasso.with(getApplicationContext())
                                .load(String.valueOf(sourceUrl)).into(bann_image);

                        // The description text shows the result's url field, not a separate
                        // description field.
                        txt_description.setText(response_url);


                    } catch (Exception e) {
                        // Any exception while parsing or loading is caught here, which leaves the
                        // image and the text as they were.
                        String msg = e.getMessage();
                    }
                } else
                    Toast.makeText(getApplicationContext(), response_msg, Toast.LENGTH_LONG).show();

            }

        }

}
