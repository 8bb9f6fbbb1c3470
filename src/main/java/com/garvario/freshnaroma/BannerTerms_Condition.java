/*
 * Shows a banner terms screen whose continue card opens BannerDetails with the same category_id
 * and bannertype extras this screen received. onCreate builds the same timestamped SHA-1 digest
 * and Base64 Auth_url that BannerDetails builds, using helper methods that match it line for line.
 * The auth fields must be filled in order (timestamp, then password hash, then digest) before
 * JSON_Auth reads them.
 */
package com.garvario.freshnaroma;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

import org.json.JSONObject;

public class BannerTerms_Condition extends Activity {
    Toolbar mToolbar;
    CardView cardBtnCheck;
    ConnectionDetector cd;

    JSONObject object,jsono;
    /**
     * This key names the SharedPreferences file, and onCreate opens the file using the same
     * literal string.
     */
    public static final String mypreferenceLogin = "myLoginprefType";
    private static final String Login_status = "Login_status_key";
    public static final String cur_regId = "cur_regID_key";
    SharedPreferences sharedpreferences;

    String get_id_val, get_banner_type, get_bill_no, url2, url, invoiceDate, invoiceTime, r;
    String Case_param, Case_url, final_endode_case, Auth_url;

    /**
     * NO_OPTIONS is only read, so it stays at 0, which convertToHex passes as Base64 flags equal
     * to DEFAULT, adding a trailing newline.
     */
    public static int NO_OPTIONS;

    public String digest, username, password, timestamp, Sha1_of_password, device_token, A_url, shaprint, IPaddress,
            strLatitude, strLongitude, final_endode_auth, rcode, rmsg, Auth_param, get_user_id, tstamp;

    String response_Cid, response_Ccategory, response_Csub_category, response_Cmrp,
            response_Cselling_price,response_bannertype,response_url,response_product,response_status,
            response_image,response_imageurl,response_id,response_pdt_name,response_course_code,response_course_msg;

    public String response_code, response_msg, response_code_crGPS, response_msg_crGPS, stImageBase_code, strImg_name;
    private String SHAHash;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.banner_terms_condition);

        // The preferences are opened privately under the same name as mypreferenceLogin.
        sharedpreferences = getSharedPreferences("myLoginprefType", Context.MODE_PRIVATE);

        //******Toolbar setup*******
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("Banner Details");
        mToolbar.setNavigationIcon(R.drawable.left_arrow);
//******To come out from current page*********
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();           // return to parent
            }

        });
        A_url = new Auth_Url().getAuthUrl();
        SimpleDateFormat dF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        // The one formatted timestamp is used both in the hashed password and as the timestamp
        // field in the auth JSON.
        tstamp = dF.format(date);
        username = "FnA_android_user";
        timestamp = tstamp;

        // ****** For password ****************
        String first = "API_PASSWORD_PREFIX";
        String pass = first + timestamp;
        password = pass;

        // computeSHAHash sets shaprint as a side effect and must run before shaprint is read.
        computeSHAHash(password);

        Sha1_of_password = shaprint;

        // *****To remove "\n" from the string**********
        String sha1_str = Sha1_of_password.trim();
        // This strips the newline DEFAULT appends, leaving the 28 Base64 characters of the 20-byte
        // SHA-1.
        String src2 = "\\n";
        String dest2 = "";
        String final_str2 = sha1_str.replaceAll(src2, dest2);

        Sha1_of_password = final_str2;
        System.out.println("Sha1_of_password=" + Sha1_of_password);


        // ENCODE
        byte[] encodeValue = Base64.encode(Sha1_of_password.getBytes(),
                Base64.DEFAULT);
        Log.d("TEST", "encodeValue = " + (new String(encodeValue)));


        // Base64-encoding those 28 characters again gives 40 characters plus a newline, which is
        // removed below.
        digest = new String(encodeValue);

        String source = "\\n";
        String dest = "";

        // *****To remove "\n" from the string********

        String final_str = digest.replaceAll(source, dest);

        digest = final_str;



        // *********calling json function************
        JSON_Auth();

        // DEFAULT wraps this output every 76 characters; the newlines are kept in Auth_url here.
        byte[] encodeValue_auth = Base64.encode(Auth_param.getBytes(),
                Base64.DEFAULT);
        final_endode_auth = new String(encodeValue_auth);
        Auth_url = "Auth=" + final_endode_auth;
        // A_url is prepended directly, with no separator added.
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


        cardBtnCheck = findViewById(R.id.card_continue);

        // Both extras are read from the launching Intent; a launch with no extras leaves
        // get_extras null and the next line throws.
        Bundle get_extras = getIntent().getExtras();
        get_id_val = get_extras.getString("category_id");
        get_banner_type = get_extras.getString("bannertype");

        System.out.println("get_id_val--->" + get_id_val);
        System.out.println("get_banner_type--->" + get_banner_type);

        // The click forwards the two received extras unchanged under the keys BannerDetails reads.
        // This screen is not finished, so going back from BannerDetails returns here.
        cardBtnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BannerTerms_Condition.this, BannerDetails.class);
                intent.putExtra("category_id", get_id_val);
                intent.putExtra("bannertype", get_banner_type);
                startActivity(intent);
            }
        });




    }

    // ******json input for auth*********
    void JSON_Auth() {
        try {
            JSONObject rec = new JSONObject();
            rec.put("digest", digest);
            rec.put("username", username);
            rec.put("timestamp", timestamp);
            rec.put("remote_ip", IPaddress);

            // This yields JSON shaped like {"auth"
            // :{"digest":"...","username":"FnA_android_user","timestamp":"..."}}.
            Auth_param = "{\"auth\" :" + rec.toString() + "}";
            Auth_param = Auth_param.trim();
            System.out.println("auth_contactFragment-------" + Auth_param);
        } catch (Exception ex) {

        }

    }

    // *****Base64-encoding the SHA1 digest bytes************
    private static String convertToHex(byte[] data) throws IOException {
        // Returns Base64 text, not hex, ending in a newline because the flags are 0.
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
            // The password is hashed as ASCII bytes, giving a 20-byte digest.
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
        // The hash reaches onCreate through shaprint rather than a return value.
        shaprint = SHAHash;
        System.out.println("shaprint=" + shaprint);

    }

    // ******For getting device ip address*******//
    public String GetDeviceipMobileData() {
        try {
            // Returns the first address that is not loopback, across interfaces in enumeration
            // order, or null when none is found or the scan throws.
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
    public String GetDeviceipWiFiData() {
        WifiManager wm = (WifiManager) getApplicationContext()
                .getSystemService(WIFI_SERVICE);
        // The int IPv4 address from the Wi-Fi connection is formatted as dotted-quad text.
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo()
                .getIpAddress());
        System.out.println("get_ipAddress------>" + ip);
        return ip;

    }

    // ******For Alert Dialog box for "No Network Available......"********

    public void showAlertDialog_networkError(Context context, String title,
                                             String message, Boolean status) {
        // The dialog is attached to this activity, and its Ok button only dismisses it.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(BannerTerms_Condition.this);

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

}
