/*
 * Shows a vendor the customer suggestions sent to them. onCreate reads the vendor code from shared
 * preferences, builds a signed request URL and starts Vendor_Suggestion_Async, which fetches the
 * server's JSON and fills the ListView through Suggestion_CustomAdaptor. The URL carries two
 * Base64 query parameters: Auth holds digest, username, timestamp and remote_ip, and Case holds
 * vendor_code. The values that feed them are instance fields written by one step and read by the
 * next, so onCreate must keep its order of computeSHAHash, JSON_Auth and Json_Vendor_Suggestion.
 * The task passes its status back through response_course_code and response_course_msg, and
 * Utility_List then stretches the list to the full height of its rows.
 */
package com.garvario.freshnaroma;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Switch;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Vendor_SuggestionList extends AppCompatActivity {

    Toolbar mToolbar;
    SharedPreferences sharedpreferences;
    /**
     * Shared preferences file read in onCreate; the *_key constants below are keys inside it.
     */
    public static final String mypreferenceLogin = "myLoginprefType";
    public static final String vendor_cur_city = "vendor_cur_city_key";
    public static final String vendor_online_status = "vendor_online_status_key";
    private static final String vendor_Login_status = "vendor_Login_status_key";
    private static final String vendor_code = "vendor_code_key";
    private static final String vendor_profilename = "vendor_profilename_key";
    private static final String Login_status = "Login_status_key";

    public static final String Itemcount = "cur_itemcount_key";
    /**
     * Never assigned, so it holds 0, the value of Base64.DEFAULT; convertToHex passes it as the
     * encoder flags.
     */
    public static int NO_OPTIONS;
    TextView txtVendor_Name, txt_TodayOrder_CartItemCount, txt_Refresh;

    public String response_course_code;
    String response_course_msg;

    Switch switch_status;
    ListView lv;
    Suggestion_CustomAdaptor adaptor;

    String get_vendor_code, get_loginstatus, get_profileName, get_city, get_online_status, get_itemcount;

    private static int SPLASH_TIME_OUT = 10000;

    String response_Tid, response_Tcustomer_code, response_Tvendor_code, response_Tsuggestion,
            response_Tcustomer_name, response_Tcontact_no, response_created_date, response_Tcount, response_Tcategory;

    private Context mContext;

    ViewGroup viewGroup;

    private static final String TAG_HOME = "home";

    private static final String TAG_CATEGORIES = "Categories";
    private static final String TAG_PROFILE = "Profile";
    private static final String TAG_OFFERS = "Offers";
    private static final String TAG_WALLET = "Wallet";
    private static final String TAG_MY_ORDERS = "My Orders";
    private static final String TAG_LOGOUT = "Logout";
    public static String CURRENT_TAG = TAG_HOME;

    /**
     * Rows parsed from the response; the adapter is built over this same list object and getView
     * indexes it by position.
     */
    List<KeyList_Suggestion> mystock_ProductList = new ArrayList<KeyList_Suggestion>();

    /**
     * Holds the current Data element while onPostExecute loops over the array.
     */
    JSONObject object;
    /**
     * Request-building state shared by onCreate, computeSHAHash and JSON_Auth; each field is null
     * until the step that writes it has run.
     */
    public String Sha1_of_password, shaprint, SHAHash, tstamp, A_url, Auth_url, Case_url, final_endode_auth, final_endode_case,
            Auth_param, Case_param, password, digest, url, url2, username, timestamp, IPaddress, StrExdesc,
            response_code, response_msg, response_msg_msg;

    // Handler instance
    Handler mHandler;

    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    private static final String default_notification_channel_id = "default";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vendor_suggestion_list);


        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("Suggestion");
        mToolbar.setNavigationIcon(R.drawable.left_arrow_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });


        // Missing keys fall back to "0" for login status and a single space for the rest, so a
        // vendor with no stored code sends vendor_code " ".
        sharedpreferences = getSharedPreferences(mypreferenceLogin, Context.MODE_PRIVATE);
        get_loginstatus = sharedpreferences.getString(vendor_Login_status, "0");
        get_profileName = sharedpreferences.getString(vendor_profilename, " ");
        get_city = sharedpreferences.getString(vendor_cur_city, " ");
        get_vendor_code = sharedpreferences.getString(vendor_code, " ");
        get_itemcount = sharedpreferences.getString(Itemcount, " ");
        get_online_status = sharedpreferences.getString(vendor_online_status, " ");

        System.out.println("get_loginstatus---->" + get_loginstatus);
        System.out.println("get_profileName----->" + get_profileName);
        System.out.println("get_city---->" + get_city);
        System.out.println("get_itemcount---->" + get_itemcount);
        System.out.println("get_vendor_code---->" + get_vendor_code);
        System.out.println("get_online_status---->" + get_online_status);

        // API URL
        A_url = new Auth_Url().getAuthUrl();

        // Timestamp
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Second resolution in local time; the same string is hashed into the password and sent as
        // timestamp in the Auth JSON.
        tstamp = s.format(new Date());


        //Username -FNA Android App User Name
        username = "FnA_android_user";
        timestamp = tstamp;

        // The fixed prefix is joined with the timestamp, so the digest changes each second.
        // computeSHAHash below stores in shaprint the Base64 of the 20-byte SHA-1: 28 characters
        // with one '=' pad, plus the trailing newline that DEFAULT encoding adds, which the trim
        // and replaceAll then strip.
        password = "API_SECRET_PLACEHOLDER" + timestamp;



        // Calling computeSHAHash( ) method ( For SHA-1 base64 digest )
        computeSHAHash(password);


        // Removing the Space from the ends
        Sha1_of_password = shaprint.trim();

        // SHA1 for Password with replacing new line and space
        Sha1_of_password = Sha1_of_password.replaceAll("\\n", "");
        System.out.println("Sha1_of_password=" + Sha1_of_password);

        // SHA1 Result Encoding --->
        byte[] encodeValue = Base64.encode(Sha1_of_password.getBytes(), Base64.DEFAULT);
        Log.d("TEST", "encodeValue = " + new String(encodeValue));

        // Second Base64 pass: the 28 ASCII characters make 10 groups of three bytes, so 40
        // characters, plus a newline that the next line removes.
        digest = new String(encodeValue);
        digest = digest.replaceAll("\\n", "");


        // Auth Json
        JSON_Auth();


        // Auth Encoding
        byte[] encodeAuthValue = Base64.encode(Auth_param.getBytes(), Base64.DEFAULT);
        // DEFAULT encoding breaks the output with a newline every 76 characters; these breaks stay
        // in Auth_url until url2 is cleaned.
        final_endode_auth = new String(encodeAuthValue);
        Auth_url = "Auth=" + final_endode_auth;
        Auth_url = A_url + Auth_url;

        System.out.println("digest=" + digest);
        System.out.println("username=" + username);
        System.out.println("timestamp=" + timestamp);
        System.out.println("param=" + Auth_param);
        System.out.println("final_endode_auth=" + final_endode_auth);
        System.out.println("Auth_url=" + Auth_url);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Keyboard Hide Initially
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Must be looked up before the task starts, since onPostExecute sets its adapter.
        lv = (ListView) findViewById(R.id.list_my_stocks);

        // Vendor suggestion list request
        Json_Vendor_Suggestion();

        // Case Encoding
        byte[] encodeCaseValue = Base64.encode(Case_param.getBytes(), Base64.DEFAULT);
        // Reads Case_param, so Json_Vendor_Suggestion must have run first; the encoded text can
        // hold wrap newlines like Auth.
        final_endode_case = new String(encodeCaseValue);
        Case_url = "Case=" + final_endode_case;
        // Result is A_url followed by Auth=<base64>&Case=<base64>.
        url = Auth_url + "&" + Case_url;

        // Removes the line breaks that DEFAULT encoding put inside and after both parameters, plus
        // any spaces, leaving one continuous string.
        url2 = url.trim();
        url2 = url2.replaceAll("\\n", "");
        url2 = url2.replaceAll(" ", "");

        System.out.println("Vendor_MyStocks_Products_Async---" + url2);

        // ASYNC CALL - Vendor suggestions
       new Vendor_Suggestion_Async().execute(url2);


    }


    // Vendor suggestion list request
    private void Json_Vendor_Suggestion() {

        try {

            // Only vendor_code is sent; for example code V1 yields {"suggestion_list"
            // :{"vendor_code":"V1"}}. If an exception is swallowed, Case_param keeps its earlier
            // value.
            JSONObject jObject2 = new JSONObject();
            jObject2.put("vendor_code", get_vendor_code);


            // Start Appending Json Object
            Case_param = "{\"suggestion_list\" :" + jObject2.toString() + "}";
            Case_param = Case_param.trim();
            System.out.println("suggestion_list----" + Case_param);

        } catch (Exception e) {
        }
    }

    // Auth Json
    void JSON_Auth() {

        JSONObject jObject;
        try {
            // Reads digest, username, timestamp and IPaddress from fields, so it must run after
            // onCreate has computed digest; the object is wrapped as {"auth" :{...}}.
            jObject = new JSONObject();
            jObject.put("digest", digest);
            jObject.put("username", username);
            jObject.put("timestamp", timestamp);
            jObject.put("remote_ip", IPaddress);

            // Start Appending Json Object
            Auth_param = "{\"auth\" :" + jObject.toString() + "}";
            Auth_param = Auth_param.trim();
            System.out.println("auth_contactFragment-------" + Auth_param);

        } catch (Exception e) {
        }
    }


    // ##################################  Vendor Suggestions  ##############################

    @SuppressLint("StaticFieldLeak")
    class Vendor_Suggestion_Async extends AsyncTask<String, String, String> {

        String data;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        // Fetching suggestions in background
        @Override
        protected String doInBackground(String... params) {
            // Only the first argument is used; onCreate passes url2.
            String url = params[0];

            // HTTP request
            HTTPDataHandler hh = new HTTPDataHandler();
            String data2 = hh.GetHTTPData(url);


            // Response Case
            try {
                // Expects {"Response":[{"response_code":...,"response_msg":...}],"Data":[...]} and
                // reads only element 0 of Response. On a JSONException, from a malformed body or a
                // missing key, the message becomes a network-error text and response_course_code
                // keeps its earlier value.
                JSONObject j1 = new JSONObject(data2);
                JSONArray jsonArray = j1.getJSONArray("Response");
                JSONObject json_obj21 = jsonArray.getJSONObject(0);


                response_course_code = json_obj21.getString("response_code");
                response_course_msg = json_obj21.getString("response_msg");

                System.out.println("response_course_code--------------" + response_course_code);
            } catch (JSONException e) {
                e.printStackTrace();
                response_course_msg = "A Network error occurred while communicating with the server.";
            }

            // The raw body is returned even when parsing failed; onPostExecute parses it again
            // only on success.
            return data2;

        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {

            // Success case:1

            if ("1".equals(response_course_code)) {
                try {

                    System.out.println("response_Cid--->hi..");

                    JSONObject j_main = new JSONObject(result);
                    JSONArray jarray = j_main.getJSONArray("Data");

                    System.out.println("jarray.length--->" + jarray.length());
                    System.out.println("jarray1--->" + jarray);

                    // Each element needs id, customer_code, vendor_code, suggestion,
                    // customer_name, contact_no and created_date. getString throws on a missing
                    // one, and the outer catch then skips setting the adapter, so no rows appear.
                    for (int l = 0; l < jarray.length(); l++) {

                        object = jarray.getJSONObject(l);

                        response_Tid = object.getString("id");
                        response_Tcustomer_code = object.getString("customer_code");
                        response_Tvendor_code = object.getString("vendor_code");
                        response_Tsuggestion = object.getString("suggestion");
                        response_Tcustomer_name = object.getString("customer_name");
                        response_Tcontact_no = object.getString("contact_no");
                        response_created_date = object.getString("created_date");



                        System.out.println("response_Tid--->" + response_Tid);
                        System.out.println("response_Tcustomer_code--->" + response_Tcustomer_code);
                        System.out.println("response_Tvendor_code--->" + response_Tvendor_code);
                        System.out.println("response_Tsuggestion--->" + response_Tsuggestion);
                        System.out.println("response_Tcustomer_name--->" + response_Tcustomer_name);
                        System.out.println("response_Tcontact_no--->" + response_Tcontact_no);

                        // Every row starts unchecked.
                        boolean statcheckBox = false;

                        // Constructor order is id, customer code, vendor code, name, contact,
                        // suggestion, checked; name comes before suggestion here, unlike the parse
                        // order above.
                        mystock_ProductList.add(new KeyList_Suggestion(response_Tid, response_Tcustomer_code, response_Tvendor_code,
                                response_Tcustomer_name, response_Tcontact_no, response_Tsuggestion, statcheckBox));

                    }

                    // Calling ArrayAdaptar for KeyList_Suggestion to ListView
                    adaptor = new Suggestion_CustomAdaptor(Vendor_SuggestionList.this, R.layout.key_data_suggestion_list, mystock_ProductList);
                    lv.setAdapter(adaptor);

                    // Must follow setAdapter because it measures rows through the adapter; with no
                    // adapter it returns at once.
                    Utility_List.setListViewHeightBasedOnChildren(lv);

                } catch (Exception e) {
                   e.getMessage();
                }

            } else {
                Toast.makeText(getApplicationContext(),
                        response_course_msg, Toast.LENGTH_LONG)
                        .show();
            }
        }

    }

////////////////////////////////////////////////////========suggesttion data====//////////////////////////////////////////////////////////////////////

    public class Suggestion_CustomAdaptor extends ArrayAdapter<KeyList_Suggestion> {

        Context context;
        int textViewResourceId;
        List<KeyList_Suggestion> my_lList = new ArrayList<>();
        CheckBox imgselall;
        List<KeyList_Suggestion> data;

        /**
         * The layout id is kept for inflating rows; context must be an Activity, since getView
         * casts it to get the inflater.
         */
        Suggestion_CustomAdaptor(Context context, int textViewResourceId, List<KeyList_Suggestion> list) {
            super(context, textViewResourceId, list);
            this.textViewResourceId = textViewResourceId;
            this.context = context;
            this.my_lList = list;
        }


        @SuppressLint({"ViewHolder", "InflateParams"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;


            // A new row inflates the layout and caches its TextViews in a ViewHolder set as the
            // tag. A recycled row reuses that tag, so these ids must exist in
            // key_data_suggestion_list.
            if (convertView == null) {
                convertView = ((Activity) context).getLayoutInflater().inflate(textViewResourceId, parent, false);
                holder = new ViewHolder();

                holder.txt_id = convertView.findViewById(R.id.txt_id);
                holder.txt_pdtName = convertView.findViewById(R.id.text_customer_name);
                holder.txtPdtcount = convertView.findViewById(R.id.text_suggestion);


                convertView.setTag(holder);

            } else
                holder = (ViewHolder) convertView.getTag();

            // Reads the activity's list rather than my_lList; the adapter was built over that same
            // list, so positions match.
            KeyList_Suggestion org_historylist = mystock_ProductList.get(position);

            System.out.println("Position="+position);

            holder.txt_id.setText(org_historylist.getId());
            holder.txt_pdtName.setText(org_historylist.getCustomer_name());
            holder.txtPdtcount.setText(org_historylist.getSuggestion());


            System.out.println("id="+org_historylist.getId());
            System.out.println("getCategory="+org_historylist.getCustomer_name());
            System.out.println("getCOunt="+org_historylist.getSuggestion());


            return convertView;
        }

        /**
         * Per-row cache stored as the view tag; getView fills and reads only txt_id, txt_pdtName
         * and txtPdtcount.
         */
        private class ViewHolder {
            ImageView Image_Verified, img_cat;
            TextView priority, txt_id, txt_pdtName, txt_dec, Rate_Val, Rate_count, topics, subdate, txt_cnt, txt_discount;
            TextView txt_verify, txt_pdtSellPrice, txt_pdtMRP, txtPdtcount;
            Button btn_add, btn_add_stock, btn_done;
            CheckBox FavIcon;
            LinearLayout ll_ctr;

        }
    }



    /**
     * Sizes a ListView to the sum of its rows' heights, so its own height covers every row.
     */
    public static class Utility_List {
        public static void setListViewHeightBasedOnChildren(ListView listView) {
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter == null)
                return;

            // Each row may be at most as wide as the list currently is, with unbounded height.
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                // Passing null for convertView makes the adapter inflate a fresh row for each
                // position.
                View view = listAdapter.getView(i, null, listView);
                view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                totalHeight += view.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Adds one divider between each pair of rows: for example, 3 rows of 120px with a 2px
            // divider give 360 + 2 × 2 = 364.
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            System.out.println("totalHeight----" + totalHeight);
            listView.setLayoutParams(params);
            listView.requestLayout();
        }
    }


    //////////////////////////////////////////////////////////////////////=====================///////////////////////////////////////////////////////////

    ////////________________________________Auth SHA1 Digest_________________________///////////////////

    // Auth SHA1 Digest method
    public void computeSHAHash(String password) {
        // Hashes the ASCII bytes of the input with SHA-1 and stores the Base64 text of the 20-byte
        // result in SHAHash and shaprint, which onCreate reads right after the call.
        MessageDigest mdSha1 = null;
        try {
            mdSha1 = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e1) {
            Log.e("myapp", "Error initializing SHA1 message digest");
        }
        try {
            // Characters outside ASCII are replaced with '?' by getBytes before hashing.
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

        shaprint = SHAHash;// storing the hash in a field
        System.out.println("shaprint=" + shaprint);

    }

    // Base64 text of the digest bytes
    private static String convertToHex(byte[] data) throws java.io.IOException {
        StringBuffer sb = new StringBuffer();

        // With flags 0 (DEFAULT), the text wraps at 76 characters and ends in a newline, which
        // callers strip.
        String hex = Base64.encodeToString(data, 0, data.length, NO_OPTIONS);
        sb.append(hex);
        return sb.toString();
    }

    // get_Mobile data default Data_IP
    public String GetDeviceipMobileData() {
        try {
            // Walks the interfaces in enumeration order and returns the first non-loopback address
            // found, IPv4 or IPv6. Returns null if none is found or the lookup throws.
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface networkinterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkinterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {

                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String get_ipDataAddress = inetAddress.getHostAddress().toString();
                        System.out.println("get_ipDataAddress------>" + get_ipDataAddress);
                        return get_ipDataAddress;
                    }

                }
            }
        } catch (Exception ex) {
            Log.e("Current IP", ex.toString());
        }
        return null;
    }

    // get Device WiFi IP
    public String GetDeviceipWiFiData() {
        // WifiInfo reports the IPv4 address as an int, which Formatter turns into dotted text.
        WifiManager wm = (WifiManager) getApplicationContext()
                .getSystemService(WIFI_SERVICE);
        String get_ipAddress = Formatter.formatIpAddress(wm.getConnectionInfo()
                .getIpAddress());
        System.out.println("get_ipAddress------>" + get_ipAddress);
        return get_ipAddress;
    }




}
