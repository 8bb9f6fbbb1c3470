/*
 * Shows the subcategories of one category in a list, loaded from a web service. onCreate builds a
 * signed request: it SHA-1 hashes a fixed secret plus the current timestamp, Base64-encodes the
 * hash twice into a digest, and wraps digest, username, timestamp and IP in an auth JSON object.
 * That object and a case JSON object are each Base64-encoded into the query string
 * "Auth=...&Case=...". An AsyncTask fetches the URL off the main thread and, when the response
 * code is "1", fills my_galleryList for the list adapter. The "search" extra picks plain category
 * mode or vendor shop mode, which changes the request case, back navigation and the screen a
 * tapped row opens. The steps pass data through shared fields, so the order of calls in onCreate
 * matters.
 */
package com.garvario.freshnaroma;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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

public class SubCategory extends AppCompatActivity {

    ListView lst_subcategory;
    String[] subCatArray;
    /**
     * Collects every subcategory name the task has parsed; it is never cleared, so each later
     * response is appended to the earlier names.
     */
    ArrayList<String> subCatList = new ArrayList<String>();
    public String response_subCat_code, response_subCat_msg;

    public String response_Cid, response_Ccategory, response_Csub_category, response_Cdeleted_status;
    public String url, url2, Auth_url;
    public String getCategory_id, getCategory_name, getCategory_search, getVendor_code;
    /**
     * Passed as the Base64 flag to convertToHex; 0 is Android's Base64.DEFAULT, which wraps output
     * with line breaks, so callers strip "\n" afterwards.
     */
    public static int NO_OPTIONS = 0;
    public String IPaddress;
    public String password, timestamp;
    public String tstamp, username;
    public String SHAHash, shaprint, digest, Sha1_of_password;
    public String Case_param, Case_url, Auth_param, Pos;
    public String A_url;
    public String final_endode_case, final_endode_auth;
    JSONObject object;
    List_SubCategoryCustomAdaptor adaptor;
    GridView gridView;
    TextView txtCategoryName;
    Toolbar mToolbar;

    List<KeyList_SubCategory> my_galleryList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.subcategory);

        mToolbar =  findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.left_arrow_white);

        A_url = new Auth_Url().getAuthUrl();
        // Second-resolution local time; the same string is hashed into the digest and sent as the
        // timestamp field, so both describe one instant.
        tstamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        username = "FnA_android_user";
        timestamp = tstamp;
        // The hashed input changes every second because the timestamp is appended, so the digest
        // is only valid together with the timestamp sent beside it.
        password = "YOUR_API_PASSWORD" + tstamp;
        // computeSHAHash returns nothing and leaves its Base64 result in shaprint, which the next
        // line reads, so this call must come first.
        computeSHAHash(password);
        Sha1_of_password = shaprint.trim();
        // Base64.DEFAULT ends its output with a newline; removing it keeps the second encoding
        // below from absorbing the line break.
        Sha1_of_password = Sha1_of_password.replaceAll("\\n", "");
        System.out.println("Sha1_of_password=" + Sha1_of_password);

        // The digest is Base64 of the Base64 SHA-1 text, so it is encoded twice in total.
        byte[] data = Base64.encode(Sha1_of_password.getBytes(), Base64.DEFAULT);
        String encodeValue = new String(data);
        Log.d("TEST", "encodeValue = " + encodeValue);
        digest = encodeValue;
        digest = digest.replaceAll("\\n", "");

        // JSON_Auth reads digest, username, timestamp and IPaddress from fields, so it must run
        // after all of them are set, and Auth_param must exist before it is encoded below.
        JSON_Auth();

        // DEFAULT encoding may break this long value into several lines; those breaks stay in
        // Auth_url until url2 removes them.
        byte[] data_auth = Base64.encode(Auth_param.getBytes(), Base64.DEFAULT);
        final_endode_auth = new String(data_auth);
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

        lst_subcategory = (ListView) findViewById(R.id.list_category);
        txtCategoryName = (TextView) findViewById(R.id.txt_category_name);

        // The "search" extra must be present, because both branches below call equals on it and a
        // missing value would throw.
        Bundle bundle = getIntent().getExtras();
        getCategory_id = bundle.getString("category_id");
        getCategory_name = bundle.getString("category_name");
        getCategory_search = bundle.getString("search");

        System.out.println("getCategory_id--->" + getCategory_id);
        System.out.println("getCategory_name--->" + getCategory_name);
        System.out.println("getCategory_search--->" + getCategory_search);

        // In vendor mode ("2") the back arrow just finishes this screen; in any other mode it
        // starts MainActivity as a new screen instead.
        if(getCategory_search.equals("2")){

            getVendor_code = bundle.getString("vendor_code");
            System.out.println("getVendor_code--->" + getVendor_code);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    finish();

                }
            });


        } else {

            getVendor_code = "";
            System.out.println("getVendor_code--->" + getVendor_code);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent a = new Intent(SubCategory.this,MainActivity.class);
                    startActivity(a);

                }
            });

        }


        mToolbar.setTitle(getCategory_name);
        txtCategoryName.setText(getCategory_name);


        // Exactly one builder runs, and either sets Case_param, which the encoding step below
        // needs.
        if(getCategory_search.equals("2")){

            JSON_Vendor_Sub_Categories();

        } else {

            JSON_Sub_Categories();

        }

        byte[] data_case = Base64.encode(Case_param.getBytes(), Base64.DEFAULT);
        final_endode_case = new String(data_case);
        Case_url = "Case=" + final_endode_case;

        // Example: A_url + "Auth=QUJD\n" + "&" + "Case=REVG\n" becomes A_url +
        // "Auth=QUJD&Case=REVG" once line breaks and spaces are removed.
        url = Auth_url + "&" + Case_url;
        url2 = url.trim();
        url2 = url2.replaceAll("\\n", "");
        url2 = url2.replaceAll(" ", "");

        System.out.println("sub_Category_url---" + url2);

        // An AsyncTask instance runs only once, so each load needs a new one.
        SubCategoryGridList_Async sub = new SubCategoryGridList_Async();
        sub.execute(url2);

    }

    /**
     * Builds Case_param as {"Subcategory" :{"category":"<id>"}}; any exception from put is
     * ignored.
     */
    private void JSON_Sub_Categories(){

        JSONObject object = new JSONObject();

        try {

            object.put("category", getCategory_id);

            Case_param = "{\"Subcategory\" :" + object.toString() + "}";

            Case_param = Case_param.trim();
            System.out.println("Subcategory----" + Case_param);
        } catch (Exception e) {
        }

    }

    /**
     * Vendor variant: {"vendor_shop_subcategory_list"
     * :{"category":"<id>","vendor_code":"<code>"}}, using the vendor code read in onCreate.
     */
    private void JSON_Vendor_Sub_Categories(){

        JSONObject object = new JSONObject();

        try {

            object.put("category", getCategory_id);
            object.put("vendor_code", getVendor_code);

            Case_param = "{\"vendor_shop_subcategory_list\" :" + object.toString() + "}";

            Case_param = Case_param.trim();
            System.out.println("Subcategory----" + Case_param);
        } catch (Exception e) {
        }

    }

    /**
     * Fetches the request URL in the background and fills the list on the UI thread; the response
     * code is passed to onPostExecute through the activity field response_subCat_code rather than
     * as the return value.
     */
    @SuppressLint("StaticFieldLeak")
    class SubCategoryGridList_Async extends AsyncTask<String, String, String> {

        ProgressDialog parent_dialog;
        String data;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread before the fetch; the dialog cannot be cancelled, so it stays
            // up until onPostExecute dismisses it.
            parent_dialog = new ProgressDialog(SubCategory.this);
            parent_dialog.setMessage("Loading");
            parent_dialog.setTitle("");
            parent_dialog.show();
            parent_dialog.setCancelable(false);

        }

        /**
         * Reads only the first element of the "Response" array for code and message; if parsing
         * fails, the code keeps its earlier value (null at first) and onPostExecute adds no rows.
         */
        protected String doInBackground(String... urls) {

            String stringUrl = urls[0];

            HTTPDataHandler obj = new HTTPDataHandler();
            data = obj.GetHTTPData(stringUrl);

            try {

                JSONObject ob = new JSONObject(data);
                JSONArray ja = ob.getJSONArray("Response");
                ob = ja.getJSONObject(0);

                response_subCat_code = ob.getString("response_code");
                response_subCat_msg = ob.getString("response_msg");

                System.out.println("response_course_code--------------" + response_subCat_code);

            } catch (JSONException e) {
                e.printStackTrace();

            }

            // The raw body is returned unchanged so onPostExecute can parse it again for
            // "Results".
            return data;

        }

        // Executed after the request is complete
        protected void onPostExecute(final String result) {

            // The dialog is dismissed before the code check, so it closes whether or not rows are
            // shown.
            parent_dialog.dismiss();
            if ("1".equals(response_subCat_code)) {

                try {

                    System.out.println("response_Cid--->hi..");

                    JSONObject obj1 = new JSONObject(result);

                    JSONArray jarray = obj1.getJSONArray("Results");

                    System.out.println("jarray.length--->" + jarray.length());
                    System.out.println("jarray1--->" + jarray);

                    // Each result object needs id, category, sub_category and deleted_status; a
                    // missing key throws and ends the loop, and the catch below leaves the list
                    // without an adapter.
                    for (int i = 0; i < jarray.length(); i++) {

                        object = jarray.getJSONObject(i);
                        response_Cid = object.getString("id");
                        response_Ccategory = object.getString("category");
                        response_Csub_category = object.getString("sub_category");
                        response_Cdeleted_status = object.getString("deleted_status");

                        System.out.println("response_Cid--->" + response_Cid);
                        System.out.println("response_Ccategory--->" + response_Ccategory);
                        System.out.println("response_Csub_category--->" + response_Csub_category);
                        System.out.println("response_Cdeleted_status--->" + response_Cdeleted_status);

                        subCatList.add(response_Csub_category);

                        // Rebuilt on every pass, so after the loop subCatArray holds every name in
                        // subCatList in order.
                        subCatArray = new String[subCatList.size()];

                        subCatArray = subCatList.toArray(subCatArray);

                        // The row keeps the subcategory name as its category and starts with the
                        // flag false.
                        KeyList_SubCategory sub = new KeyList_SubCategory(response_Cid, response_Csub_category, response_Cdeleted_status, false);
                        my_galleryList.add(sub);
                    }
                    // The adapter is created once, after all rows are added, so the ListView is
                    // filled in a single step.
                    adaptor = new List_SubCategoryCustomAdaptor(SubCategory.this, R.layout.key_data_sub_category_list, my_galleryList);
                    lst_subcategory.setAdapter(adaptor);
                } catch (Exception e) {
                    e.getMessage();
                }
            }

        }

    }

    /**
     * Turns each KeyList_SubCategory into a row of the list layout and decides where a tap on that
     * row leads.
     */
    public class List_SubCategoryCustomAdaptor extends ArrayAdapter<KeyList_SubCategory> {

        Context context;
        List<KeyList_SubCategory> data = null;
        int layoutResourceId;
        List<KeyList_SubCategory> my_lList = new ArrayList<>();
        CheckBox imgselall;

        /**
         * The list passed here is the activity's my_galleryList, so my_lList and the list getView
         * reads are the same object.
         */
        List_SubCategoryCustomAdaptor(Context context, int layoutResourceId, List<KeyList_SubCategory> data) {
            super(context, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            this.my_lList = data;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {

            ViewHolder holder = null;
            View rowView = convertView;

            // A recycled row already carries its ViewHolder as its tag; only new rows are inflated
            // and have their views looked up.
            if (rowView == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                rowView = inflater.inflate(layoutResourceId, parent, false);

                holder = new ViewHolder();
                holder.txt_id = rowView.findViewById(R.id.txt_id);
                holder.txt_category = rowView.findViewById(R.id.txt_category);
                holder.txt_del_status = rowView.findViewById(R.id.txt_delstat);
                holder.img_cat = rowView.findViewById(R.id.img_category);

                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }

            // Reads the row from the activity's my_galleryList, the same list given to the
            // constructor.
            final KeyList_SubCategory rowItem = my_galleryList.get(position);

            System.out.println("Position=" + String.valueOf(position));

            holder.txt_id.setText(rowItem.getId());
            holder.txt_category.setText(rowItem.getCategory());
            holder.txt_del_status.setText(rowItem.getDelete_status());

            System.out.println("id=" + rowItem.getId());
            System.out.println("getCategory=" + rowItem.getCategory());
            System.out.println("rowItem.getDelete_status()=" + rowItem.getDelete_status());


            // The listener is set again each time a row is bound, so a recycled row always opens
            // the item it currently shows.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Mode "1" opens ListDetails for the tapped subcategory's own id; mode "2"
                    // opens ListDetails_SearchCategory with the parent category id and vendor
                    // code; any other value does nothing.
                    if(getCategory_search.equals("1")) {

                        Intent parent = new Intent(getApplicationContext(), ListDetails.class);
                        parent.putExtra("category_id", rowItem.getId());
                        parent.putExtra("category_name", rowItem.getCategory());
                        parent.putExtra("type", "any");

                        System.out.println("rowItem.getId()=" + rowItem.getId());
                        startActivity(parent);

                    } else if(getCategory_search.equals("2")) {

                        Intent parent = new Intent(SubCategory.this, ListDetails_SearchCategory.class);
                        parent.putExtra("category_id", getCategory_id);
                        parent.putExtra("category_name", rowItem.getCategory());
                        parent.putExtra("vendor_code", getVendor_code);
                        parent.putExtra("search","2");

                        startActivity(parent);

                    }

                }
            });

            return rowView;
        }

        /**
         * getView assigns only txt_id, txt_category, txt_del_status and img_cat.
         */
        private class ViewHolder {
            TextView txt_id, txt_del_status, txt_category, txt_verify, teacher, txt_semester, priority, Rate_Val, Rate_count, topics, subdate;
            CheckBox FavIcon;
            ImageView img_cat, Image_Verified;

        }
    }

    /**
     * Grid adapter over a plain array of names; every cell shows the name with the same logo
     * image.
     */
    private class GridCustomAdapter extends BaseAdapter
    {
        String [] result;
        Context context;
        int [] imageId;
        private LayoutInflater inflater=null;
        public GridCustomAdapter(SubCategory subCategory, String[] subCategory_result, int[] sub_category_imageId) {
            result=subCategory_result;
            context=subCategory;
            imageId=sub_category_imageId;
            inflater = ( LayoutInflater )context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // One cell per name, so result must not be null.
            return result.length;
        }

        @Override
        public Object getItem(int position) {
            // Item and id are both the position; there is no separate model object.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class Holder
        {
            TextView tv;
            ImageView img;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder=new Holder();
            View rowView;
            // Each call inflates a new cell and ignores convertView, so no views are reused.
            rowView = inflater.inflate(R.layout.grid_data_subcategory, null);
            holder.tv=(TextView) rowView.findViewById(R.id.lable);
            holder.img=(ImageView) rowView.findViewById(R.id.grid_icon);

            holder.tv.setText(result[position]);
            holder.img.setImageResource(R.drawable.logo_64);

            System.out.println("abs--position----"+ position);

            rowView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    System.out.println("abs--position-12---" + position);
                    // The cell position, not a server id, is passed as category_id; for example,
                    // the third cell sends "2".
                    Pos = String.valueOf(position);

                    Intent parent = new Intent(getApplicationContext(), ListDetails.class);
                    parent.putExtra("category_id",Pos);
                    parent.putExtra("category_name",result[position]);
                    parent.putExtra("type","any");
                    System.out.println("position="+ position);
                    System.out.println("category_name="+ result[position]);
                    startActivity(parent);
                }
            });

            return rowView;
        }

    }

    /**
     * Builds Auth_param as {"auth" :{"digest":...,"username":...,"timestamp":...,"remote_ip":...}}
     * from the current field values; exceptions from put are ignored.
     */
    void JSON_Auth() {

        JSONObject object = new JSONObject();

        try {

            object.put("digest",digest);
            object.put("username", username);
            object.put("timestamp", timestamp);
            object.put("remote_ip", IPaddress);

            Auth_param = "{\"auth\" :" + object.toString() + "}";

            Auth_param = Auth_param.trim();
            System.out.println("auth_contactFragment-------" + Auth_param);

        } catch (Exception e) {
        }
    }

    // Despite its name, returns the Base64 form of the bytes
    private static String convertToHex(byte[] data) throws java.io.IOException {


        StringBuffer sb = new StringBuffer();
        String hex = null;

        hex = Base64.encodeToString(data, 0, data.length, NO_OPTIONS);

        sb.append(hex);

        return sb.toString();
    }

    /**
     * Hashes the ASCII bytes of the input with SHA-1 and stores the Base64 text in both SHAHash
     * and shaprint, with a trailing newline because NO_OPTIONS is 0, instead of returning it.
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
     * Returns the first non-loopback address found on any interface, which may be IPv4 or IPv6
     * depending on enumeration order; returns null if none is found or enumeration throws.
     */
    public String GetDeviceipMobileData() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ipAddressget = inetAddress.getHostAddress()
                                .toString();
                        System.out.println("get_ipDataAddress------>" + ipAddressget);

                        return ipAddressget;
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("Current IP", ex.toString());
        }
        return null;
    }

    public String GetDeviceipWiFiData() {
        Context context = getApplicationContext();
        final WifiManager wm = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        String ipAddressget = Formatter.formatIpAddress(wm.getConnectionInfo()
                .getIpAddress());
        System.out.println("get_ipAddress------>" + ipAddressget);

        return ipAddressget;
    }


}
