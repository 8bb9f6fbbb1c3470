/*
 * Shows the order-confirmation screen. It reads the cart that is stored in the login
 * SharedPreferences as bracketed, comma-separated strings, splits those strings into parallel
 * arrays and lists them with ListYourOrder_CustomAdapter. It then adds a delivery charge to the
 * total passed in the launching Intent. onCreate also builds Auth_url once, from a SHA-1/Base64
 * digest of a timestamped password wrapped in an auth JSON. CartProducts and EmptyCart append a
 * Base64 Case parameter to Auth_url, so onCreate must run before either of them. The two
 * AsyncTasks fetch that URL through HTTPDataHandler, store the response code and message in
 * activity fields from the background thread, and act on them in onPostExecute.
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
import android.graphics.Paint;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderComplete extends AppCompatActivity
{

    //SharedPreferences
    private static final String cur_user_shipAddress = "cur_user_shipAddress";
    /**
     * These constants are keys into the myLoginprefType preferences file, and onCreate reads back
     * the values stored under them.
     */
    private static final String cur_user_billAddress = "cur_user_billAddress";
    public static final String cur_regId = "cur_regID_key";
    public static final String cur_picode = "cur_picode_key";
    public static final String cur_city = "cur_city_key";
    public static final String cur_state = "cur_state_key";
    public static final String cur_country = "cur_country_key";
    public static final String cur_shipAddress = "cur_shipAddress_key";
    public static final String cur_shipAddress2 = "cur_shipAddress2_key";
    public static final String cur_billAddress = "cur_billAddress_key";
    public static final String cur_billAddress2 = "cur_billAddress2_key";
    public static final String cur_billPinCode = "cur_billPinCode_key";
    public static final String cur_billcity = "cur_billcity_key";
    public static final String cur_billstate = "cur_billstate_key";
    public static final String cur_billcountry = "cur_billcountry_key";
    /**
     * The four cart keys hold List.toString-style text such as "[Rose, Lily]". onCreate unwraps
     * and splits that text, and the same index in each list ties a name to its MRP, selling price
     * and quantity.
     */
    public static final String cur_pdtListArray = "cur_pdtListArray_key";
    /**
     * The key text contains a space, so any code that stores the quantity list must use this
     * constant and not a retyped string.
     */
    public static final String cur_pdtQtyArray = "cur_pdtQtyArray _key";
    public static final String cur_pdtMrpArray = "cur_pdtMrpArray_key";
    public static final String cur_pdtSellingPrice = "cur_pdtSellingPrice_key";
    public static final String Login_status = "Login_status_key";
    public static final String device_tokenId = "device_token_key";
    private static final String cur_emailId = "cur_emailId_key";
    private static final String cur_fname = "cur_first_Name_key";
    private static final String cur_lname = "cur_last_Name_key";
    private static final String cur_userid = "cur_userid_key";
    private static final String cur_profilename = "cur_profilename_key";
    private static final String cur_mobile_no = "cur_mobile_no";
    /**
     * Stored as a string. Both exit paths, proceed and back, overwrite it with "0".
     */
    public static final String Itemcount = "cur_itemcount_key";
    public static final String mypreferenceLogin = "myLoginprefType";
    /**
     * Opened in onCreate and reused by the proceed listener and onBackPressed, so those handlers
     * depend on onCreate having run.
     */
    SharedPreferences sharedpreferences;

    ConnectionDetector cd;
    /**
     * Auth_url is built once in onCreate and is the prefix of every request URL that CartProducts
     * and EmptyCart build.
     */
    public String A_url,Auth_url,final_endode_auth,Auth_param;
    /**
     * Each JSON_ builder overwrites Case_param just before it is encoded. url and url2 hold only
     * the most recently built request.
     */
    public String Case_url,url,url2,final_endode_case,Case_param;

    //Authcode
    public String digest,username,password,timestamp,tstamp,stImageBase_code,strImg_name;
    public String strLatitude,strLongitude,IPaddress,rcode,rmsg;
    public String response_code,response_msg;
    private String SHAHash;
    public String shaprint,Sha1_of_password,device_token;
    /**
     * 0 passed as Base64 flags is the same as Base64.DEFAULT, so the encoder wraps lines every 76
     * characters and ends its output with a newline.
     */
    public static int NO_OPTIONS = 0;

    //Listproducts_Async
    public String response_code_crGPS,response_msg_crGPS;
    JSONObject object,jsono;
    ListView lst_orders;
    //Cart Listproducts
    String response_course_code,response_Cid,response_Ccategory,response_Csub_category;
    String response_pdt_name,response_Cselling_price,response_Cmrp,response_CcarsQty;
    //Empty Cart response
    String response_empty_code,response_empty_msg,response_course_msg;


    TextView txtProceed,txtName,txt_shipaddress,txt_check;
    TextView txt_amtValue,txt_chargeDts,txt_totalAmt;
    /**
     * Filled in onCreate by splitting the stored cart strings. Index i in each array describes the
     * same product.
     */
    String[] strPdtList_arr,strPdtMrp_arr,strPdtSellPrice_arr,strPdtQtyArray123;

    ArrayList<String> pdtlist_array = new ArrayList<>();
    ArrayList<String> pdtMrp_array = new ArrayList<>();
    ArrayList<String> pdtSellPrice_array = new ArrayList<>();
    ArrayList<String> pdtQtyArray = new ArrayList<>();
    ArrayList<Double> dou_pdtQtyArray = new ArrayList<>();
    Double item_sum,item_sum1=0.00;

    ArrayList<String> tax_array = new ArrayList<>();
    String[] itemPdtArr,itemMrpArr,itemSellPrArr,itemQtyArr;
    String[] itemIdArr;

    //Get sharedPreferences display value
    String get_FirstName,get_LastName;
    String get_login_status;
    String get_email_id;
    String get_curRegId;
    String get_user_id;
    String get_mobile_no;
    String get_Shipaddr;
    String get_pdtListArray;
    String get_pdtQtyArray;
    String get_pdtMrpArray;
    String get_pdtSellPriceArray;
    String get_itemcount;

    //CartProducts_ArrayList details
    ArrayList<String> strListIdArray = new ArrayList<>();
    ArrayList<String> strPdtIdArray = new ArrayList<>();
    ArrayList<String> strPdtQtyArray = new ArrayList<>();
    ArrayList<String> strPdtListArray = new ArrayList<>();
    ArrayList<String> strPdtMrpArray = new ArrayList<>();
    ArrayList<String> strPdtSellPriceArray = new ArrayList<>();

    /**
     * itemValues holds each item's quantity times selling price, and saveValues holds quantity
     * times (MRP minus selling price). Both are rebuilt on every cart response.
     */
    ArrayList<Double> itemValues = new ArrayList<>();
    ArrayList<Double> saveValues = new ArrayList<>();
    Double[] catArr,itemValArr;

    String t2_mrp,t3;
    /**
     * StrTotal_Amt comes from the Intent extra "tot_amt", and ttAmt is that value plus the
     * delivery charge.
     */
    Double StrTotal_Amt;
    Double ttAmt;
    String billingAddress;
    /**
     * Rows for OrderProductsCustomAdaptor, appended once per entry in the cart response. The
     * adapter's getView reads this field directly.
     */
    List<KeyList_OcProducts> cat_OcProductList = new ArrayList<>();
    OrderProductsCustomAdaptor adaptor;
    Double [] total_value;

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_complete);
        cd = new ConnectionDetector(getApplicationContext());

        //Screen orientation set potrait
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Get data from SharedPreferences
        sharedpreferences = getSharedPreferences(mypreferenceLogin, Context.MODE_PRIVATE);
        // Missing keys fall back to "0" or "". Stored values are always strings, even numeric ones
        // such as the session id.
        get_login_status = sharedpreferences.getString(Login_status,"0");
        get_email_id = sharedpreferences.getString(cur_emailId, "0");
        get_user_id = sharedpreferences.getString(cur_userid,"");
        get_mobile_no = sharedpreferences.getString(cur_mobile_no,"");
        get_curRegId = sharedpreferences.getString(cur_regId,"0");
        get_FirstName = sharedpreferences.getString(cur_fname,"0");
        get_LastName = sharedpreferences.getString(cur_lname,"0");
        get_Shipaddr = sharedpreferences.getString(cur_user_shipAddress,"");

        get_pdtListArray = sharedpreferences.getString(cur_pdtListArray,"");
        get_pdtMrpArray = sharedpreferences.getString(cur_pdtMrpArray,"");
        get_pdtSellPriceArray = sharedpreferences.getString(cur_pdtSellingPrice,"");
        get_pdtQtyArray = sharedpreferences.getString(cur_pdtQtyArray,"");
        // When the count was never stored, the default is a single space, not "0".
        get_itemcount = sharedpreferences.getString(Itemcount," ");

        System.out.print("get_pdtListArray---->"+get_pdtListArray);
        System.out.print("get_pdtMrpArray---->"+get_pdtMrpArray);
        System.out.print("get_pdtSellPriceArray---->"+get_pdtSellPriceArray);
        System.out.print("get_pdtQtyArray---->"+get_pdtQtyArray);
        System.out.print("get_itemcount---->"+get_itemcount);

        // substring(1, length-1) drops the first and last characters, the brackets, so "[Rose,
        // Lily]" becomes "Rose, Lily" and splits into "Rose" and " Lily", keeping the leading
        // space. An empty stored value gives substring(1, -1), which throws, so each key must hold
        // at least two characters.
        String str_offer=(get_pdtListArray.substring(1,get_pdtListArray.length()-1));
        String[] offer_split = str_offer.split(",");
        // Concatenating an array prints its type and identity hash, not its elements.
        System.out.println("offer_split--------------"+offer_split);

        // The same unwrap-and-split is applied to all four lists. A stored "[]" becomes "", and
        // "".split(",") returns one empty string, so the list shows a single blank row.
        strPdtList_arr = (get_pdtListArray.substring(1,get_pdtListArray.length()-1)).split(",");
        strPdtMrp_arr = (get_pdtMrpArray.substring(1,get_pdtMrpArray.length()-1)).split(",");
        strPdtSellPrice_arr = (get_pdtSellPriceArray.substring(1,get_pdtSellPriceArray.length()-1)).split(",");
        strPdtQtyArray123 = (get_pdtQtyArray.substring(1,get_pdtQtyArray.length()-1)).split(",");

        pdtlist_array.addAll(Arrays.asList(strPdtList_arr));
        pdtMrp_array.addAll(Arrays.asList(strPdtMrp_arr));
        pdtSellPrice_array.addAll(Arrays.asList(strPdtSellPrice_arr));

        // Bundle.getDouble returns 0.0 when "tot_amt" is absent. An Intent with no extras makes
        // getExtras() return null, and this call then throws.
        StrTotal_Amt = getIntent().getExtras().getDouble("tot_amt");
        System.out.println("StrTotal_Amt-----------------------------"+StrTotal_Amt);

        //-------------------------------------------------------------------------------------------------//
        //--------------------------------Base64 encoding_Authcheck----------------------------------------//
        //-------------------------------------------------------------------------------------------------//

        //URL
        Auth_Url objauth = new Auth_Url();
        A_url = objauth.getAuthUrl();

        // The device's local time, to the second. The same string goes into the hashed password
        // and into the auth JSON's timestamp field.
        tstamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        username = "FnA_android_user";
        timestamp = tstamp;
        // The fixed prefix is joined to the timestamp, so the digest changes every second.
        password = "YOUR_API_SECRET"+tstamp;
        // computeSHAHash returns nothing and stores its result in shaprint, so it must run before
        // shaprint is read. Its Base64 output ends with a newline, which trim and replaceAll
        // remove, leaving 28 characters for the 20-byte SHA-1.
        computeSHAHash(password);
        Sha1_of_password = shaprint.trim();
        Sha1_of_password = Sha1_of_password.replaceAll("\\n","");
        System.out.println("Sha1_of_password="+Sha1_of_password);

        // digest is the Base64 text encoded a second time. 28 ASCII bytes give 40 Base64
        // characters once the trailing newline is stripped.
        byte[] data = Sha1_of_password.getBytes();
        byte[] base64 = Base64.encode(data, Base64.DEFAULT);
        String encodeValue = new String(base64);

        Log.d("TEST", "encodeValue = " + encodeValue);
        digest = new String(base64);
        digest = digest.replaceAll("\\n","");


        // JSON_Auth reads digest, username, timestamp and IPaddress from fields, so it must come
        // after they are set, and it writes Auth_param.
        JSON_Auth();
        // DEFAULT encoding inserts newlines into long output, and Auth_url keeps them.
        // CartProducts and EmptyCart strip them from the finished URL.
        byte[] data1 = Auth_param.getBytes();
        byte[] base64_auth = Base64.encode(data1, Base64.DEFAULT);
        final_endode_auth = new String(base64_auth);
        Auth_url = "Auth="+final_endode_auth;
        Auth_url = A_url+Auth_url;

        System.out.println("digest="+digest);
        System.out.println("username="+username);
        System.out.println("timestamp="+timestamp);
        System.out.println("param="+Auth_param);
        System.out.println("final_endode_auth="+final_endode_auth);
        System.out.println("Auth_url=" + Auth_url);

        //Screen orientation set potrait
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The view lookups below must follow setContentView, which has already run at the start of
        // onCreate.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//keep the soft keyboard hidden
        txtProceed = (TextView) findViewById(R.id.txt_proced);

        txtName = (TextView) findViewById(R.id.txt_name);
        txt_shipaddress = (TextView) findViewById(R.id.txt_ship_address);
        txt_check = (TextView) findViewById(R.id.txt_check);
        txt_amtValue = (TextView) findViewById(R.id.oc_pdt_amt);
        txt_chargeDts = (TextView) findViewById(R.id.oc_delivery_charge);
        txt_totalAmt = (TextView) findViewById(R.id.oc_total_amount);

        lst_orders = (ListView) findViewById(R.id.list_yourOrder);

        // With the "0" defaults this shows "Hi,0 0".
        txtName.setText("Hi,"+ get_FirstName+" " + get_LastName);

        //billing Address
        String shipping_address = sharedpreferences.getString(cur_shipAddress,"");
        String shipping_address2 = sharedpreferences.getString(cur_shipAddress2,"");
        String billing_city= sharedpreferences.getString(cur_city,"");
        String billing_state= sharedpreferences.getString(cur_state,"");
        String billing_pincode=sharedpreferences.getString(cur_picode,"");

        // The parts are joined without separators between the address lines and the city. For
        // example, "Line1", "Line2", "City", "State" and "560001" become
        // "Line1Line2City,State-560001".
        billingAddress = shipping_address+shipping_address2+billing_city+","+billing_state+"-"+billing_pincode;
        System.out.println("billingAddress->"+billingAddress);
        txt_shipaddress.setText(billingAddress);
        // String.valueOf on a double always shows at least one decimal, for example 850 shows as
        // "850.0".
        txt_amtValue.setText(String.valueOf(StrTotal_Amt));

        // Orders under 1000 pay a flat 20 delivery charge. For example, 850.0 gives 870.0, while
        // 1200.0 gives a charge of 0.0 and a total of 1200.0.
        if(StrTotal_Amt<1000.00)
        {
            txt_chargeDts.setText(String.valueOf(20.00));
            ttAmt = StrTotal_Amt + 20.00;
        }
        else
        {
            txt_chargeDts.setText(String.valueOf(0.00));
            ttAmt = StrTotal_Amt+0.00;
        }
        txt_totalAmt.setText(String.valueOf(ttAmt));


        txtProceed.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // When offline, the user stays on this screen with an error dialog and the stored
                // count is left unchanged.
                if (!cd.isConnectingToInternet())
                {
                    // Internet Connection is not present
                    showAlertDialog_networkError(OrderComplete.this,"Connection Offline", "A Network error occurred while communicating with the server.Please check your internet connection!",false);
                }
                else
                {
                    // The count is reset to "0" before MainActivity starts. This path sends no
                    // EmptyCart request and does not finish this activity.
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    SharedPreferences.Editor editor=sharedpreferences.edit();
                    editor.putString(Itemcount, String.valueOf(0));
                    editor.apply();
                    startActivity(intent);
                }

            }
        });

        // The order list is filled only when a connection is present, even though its data comes
        // from local preferences.
        if (!cd.isConnectingToInternet())
        {
            // Internet Connection is not present
            showAlertDialog_networkError(OrderComplete.this,"Connection Offline", "A Network error occurred while communicating with the server.Please check your internet connection!",false);
        }
        else
        {
            // getCount uses the product-name array, so the other three arrays must be at least as
            // long.
            lst_orders.setAdapter(new ListYourOrder_CustomAdapter(this, strPdtList_arr,strPdtMrp_arr,strPdtSellPrice_arr,strPdtQtyArray123));

        }

    }


    //Load cart products - Async
    private void CartProducts()
    {
        // JSON_CartProducts fills Case_param, which is Base64-encoded and appended to Auth_url as
        // "&Case=<base64>". The request then runs on Cart_ListProducts_Async.
        JSON_CartProducts();
        byte[] data2 = Case_param.getBytes();
        byte[] base64_case = Base64.encode(data2, Base64.DEFAULT);
        final_endode_case = new String(base64_case);
        Case_url = "Case="+final_endode_case;
        url = Auth_url+"&"+Case_url;
        url2 = url.trim();
        // Removing newlines and spaces strips the line breaks that DEFAULT encoding put into both
        // Base64 parts. Spaces can only come from A_url, because Base64 output has none.
        url2 = url2.replaceAll("\\n","");
        url2 = url2.replaceAll(" ","");
        System.out.println("CartProducts---"+url2);
        new Cart_ListProducts_Async().execute(url2);

    }

    private void JSON_CartProducts()
    {
        //CartMenu
        try
        {
            // Produces a body such as {"CartMenu" :{"sessionid":"<regId>"}}. If an exception
            // occurs it is swallowed and Case_param keeps its previous value.
            JSONObject CartMenuobj = new JSONObject();
            CartMenuobj.put("sessionid",get_curRegId);

            String CartMenu = CartMenuobj.toString();
            Case_param = "{\"CartMenu\" :"+CartMenu+"}";
            Case_param = Case_param.trim();

            System.out.println("CartMenu--OC--"+Case_param);

        }
        catch (Exception e)
        {
        }
    }


    //EmptyCart
    private void EmptyCart()
    {
        // Built the same way as CartProducts, but with an EmptyCart body. The result is handled by
        // EmptyCart_ListProducts_Async.
        JSON_EmptyCart();
        byte[] data2 = Case_param.getBytes();
        byte[] base64_case = Base64.encode(data2, Base64.DEFAULT);
        final_endode_case = new String(base64_case);
        Case_url = "Case="+final_endode_case;
        url = Auth_url+"&"+Case_url;
        url2 = url.trim();
        url2 = url2.replaceAll("\\n","");
        url2 = url2.replaceAll(" ","");
        System.out.println("EmptyCart_url---"+url2);
        new EmptyCart_ListProducts_Async().execute(url2);

    }

    private void JSON_EmptyCart()
    {
        //EmptyCart
        try
        {
            // Produces a body such as {"EmptyCart" :{"sessionid":"<regId>"}}, keyed by the stored
            // registration id.
            JSONObject EmptyCartobj = new JSONObject();
            EmptyCartobj.put("sessionid",get_curRegId);

            String EmptyCart = EmptyCartobj.toString();
            Case_param = "{\"EmptyCart\" :"+EmptyCart+"}";
            Case_param = Case_param.trim();

            System.out.println("EmptyCart----"+Case_param);

        }
        catch (Exception e)
        {
        }
    }

    void JSON_Auth()
    {
        //Auth param
        try
        {
            // Produces {"auth" :{...}} from the four fields.
            JSONObject authobj = new JSONObject();
            authobj.put("digest",digest);
            authobj.put("username",username);
            authobj.put("timestamp",timestamp);
            // org.json's put removes the key when the value is null, so remote_ip is sent only
            // when IPaddress holds a value.
            authobj.put("remote_ip",IPaddress);

            String auth = authobj.toString();
            Auth_param = "{\"auth\" :"+auth+"}";
            Auth_param = Auth_param.trim();

            System.out.println("auth_contactFragment-------"+Auth_param);


        }
        catch (Exception e)
        {
        }

    }

    /**
     * Returns the Base64 text of data, encoded with flags 0, and not hex digits. The StringBuffer
     * only copies that string.
     */
    private static String convertToHex(byte[] data) throws java.io.IOException  {
        StringBuffer sb = new StringBuffer();
        String hex = Base64.encodeToString(data,0, data.length, NO_OPTIONS);
        sb.append(hex);
        return sb.toString();
    }

    /**
     * Hashes the ASCII bytes of the argument with SHA-1 and stores the Base64 form in SHAHash and
     * shaprint.
     */
    public void computeSHAHash(String password)
    {
        MessageDigest mdSha1 = null;
        try
        {
            mdSha1 = MessageDigest.getInstance("SHA-1");
        }
        catch (NoSuchAlgorithmException e1)
        {
            Log.e("myapp", "Error initializing SHA1 message digest");
        }
        try
        {
            // getBytes("ASCII") replaces any non-ASCII character with '?' before hashing.
            mdSha1.update(password.getBytes("ASCII"));
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] data = mdSha1.digest();
        try
        {
            SHAHash=convertToHex(data);
        }
        catch (IOException e)
        {

            e.printStackTrace();
        }
        //display Hashcode
        shaprint = SHAHash;
        System.out.println("shaprint="+shaprint);
    }

    //Get IP Address
    public String GetDeviceipMobileData(){
        // Walks the interfaces in enumeration order and returns the first non-loopback address,
        // which may be IPv6 or link-local. Returns null when there is none or when the lookup
        // throws.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enAddress = networkInterface.getInetAddresses(); enAddress.hasMoreElements();) {
                    InetAddress inetAddress = enAddress.nextElement();

                    if (!inetAddress.isLoopbackAddress()) {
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
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        System.out.println("get_ipAddress------>" + ip);
        return ip;
    }


    /**
     * super is not called, so the default finish on back does not run. Instead, the count is
     * reset, an asynchronous EmptyCart request is sent and MainActivity starts. The EmptyCart
     * result arrives later in that task's onPostExecute.
     */
    @Override
    public void onBackPressed()
    {
        Intent intent=new Intent(getApplicationContext(), MainActivity.class);
        SharedPreferences.Editor editor=sharedpreferences.edit();
        //Reset the item count in SharedPreferences
        editor.putString(Itemcount, String.valueOf(0));
        editor.apply();
        EmptyCart();
        startActivity(intent);

    }

    private void strikeThroughText(TextView price) {

        // ORing the flag leaves other paint flags intact, and applying it again to a recycled row
        // has no further effect.
        price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public void showAlertDialog_networkError(Context context, String title, String message, Boolean status)
    {
        // The dialog is always built on this activity, whatever context is passed in. Ok only
        // dismisses it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(OrderComplete.this);
        // set title
        alertDialogBuilder.setTitle(title);
        // set dialog message
        alertDialogBuilder.setMessage(message);

        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog,int id)
            {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    /**
     * Shows the four parallel arrays from onCreate, one row per product name.
     */
    private class ListYourOrder_CustomAdapter extends BaseAdapter
    {
        Context context;
        String[] result,mrpList,sellPriceList,qtyList;
        int[] imageId;
        private LayoutInflater inflater=null;

        public ListYourOrder_CustomAdapter(OrderComplete MainActivity, String[] pdt_name, String[] pdt_mrpList,String[] pdt_sellPrice,String[] pdt_Qty) {
            this.result = pdt_name;
            this.mrpList = pdt_mrpList;
            this.sellPriceList = pdt_sellPrice;
            this.qtyList = pdt_Qty;
            context = MainActivity;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return result.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position, not the product at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            Holder holder = new Holder();
            View rowView;

            // Inflates a new row on every call instead of reusing convertView. With a null root,
            // the layout params of the row's root element are not applied from the ListView.
            rowView = inflater.inflate(R.layout.key_data_your_orders, null);

            //text views
            holder.name = (TextView) rowView.findViewById(R.id.txtPdtName);
            holder.mrp = (TextView) rowView.findViewById(R.id.txtPdtMRP);
            holder.sellPrice = (TextView) rowView.findViewById(R.id.txtPdtSellPrice);
            holder.tv_qty = (TextView) rowView.findViewById(R.id.txtQty);

            //Text view Values
            holder.name.setText(result[position]);
            holder.mrp.setText(mrpList[position]);
            holder.sellPrice.setText(sellPriceList[position]);
            holder.tv_qty.setText(qtyList[position]);

            final Integer pos_tag = position;
            System.out.println("abs--position----"+position);
            System.out.println("abs--position-11---"+result.length);

            // The row click only logs the array reference.
            rowView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    System.out.println("abs--position-12---"+result);

                }
            });

            return rowView;
        }

        /**
         * Created fresh for each row and never stored as a tag, so it is not reused between calls.
         */
        public class Holder {
            TextView name;
            TextView mrp;
            TextView txt_inc;
            TextView txt_cnt;
            TextView txt_dec;
            ImageView img;
            Button btn_add;
            TextView sellPrice;
            TextView tv_qty;
            LinearLayout ll_ctr;
        }

    }

    //AsyncTask class
//EmptyCart

    @SuppressLint("StaticFieldLeak")
    class EmptyCart_ListProducts_Async extends AsyncTask<String, String, String>
    {

        String data;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... param) {
            String service_url = param[0];

            HTTPDataHandler obj = new HTTPDataHandler();
            // GetHTTPData's raw text is both parsed here and returned to onPostExecute.
            String result = obj.GetHTTPData(service_url);

            // Parse JSON Object
            try {

                // Read the response code and message
                JSONObject json = new JSONObject(result);//creating json object with received data
                // Expects {"Response":[{"response_code":...,"response_msg":...}]}, and only the
                // first element is read.
                JSONArray jarray = json.getJSONArray("Response");
                JSONObject obj1 = jarray.getJSONObject(0);

                response_empty_code = obj1.getString("response_code");
                response_empty_msg = obj1.getString("response_msg");


                System.out.println("response_empty_code--------------"+response_empty_code);

            } catch (JSONException e) {
                e.printStackTrace();
                // On a parse failure only the message is replaced. response_empty_code keeps
                // whatever value it had before.
                response_empty_msg = "A Network error occurred while communicating with the server.";
            }

            return result;
        }

        @Override
        protected void onPostExecute(String data1) {
            // "1" means success and shows nothing. Any other code, or a null code, shows the
            // message. Calling equals on the literal avoids a null dereference.
            if("1".equals(response_empty_code))
            {

			}
            else
            {
                Toast.makeText(getApplicationContext(),response_empty_msg,Toast.LENGTH_SHORT).show();
            }
        }
    }
//Cart_ListProducts_Async

    @SuppressLint("StaticFieldLeak")
    class Cart_ListProducts_Async extends AsyncTask<String, String, String>
    {

        String data;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... param) {
            String service_url = param[0];

            HTTPDataHandler obj = new HTTPDataHandler();
            String result = obj.GetHTTPData(service_url);

            // Parse JSON Object
            try {

                // Read the response code and message
                JSONObject json = new JSONObject(result);//creating json object with received data
                // Uses the same Response envelope as the EmptyCart task. The cart rows are read
                // again from the returned text in onPostExecute.
                JSONArray jarray = json.getJSONArray("Response");
                JSONObject obj1 = jarray.getJSONObject(0);

                response_course_code = obj1.getString("response_code");
                response_course_msg = obj1.getString("response_msg");


                System.out.println("response_course_code--------------"+response_course_code);

            } catch (JSONException e) {
                e.printStackTrace();
                // On a parse failure response_course_code is left unchanged, so a "1" from an
                // earlier run still takes the success branch.
                response_course_msg = "A Network error occurred while communicating with the server.";
            }

            return result;
        }

        @Override
        protected void onPostExecute(String data1) {
            // Only these two lists are reset on each response. The strPdt lists and
            // cat_OcProductList keep their earlier entries and are appended to.
            saveValues.clear();
            itemValues.clear();
            System.out.println("response_itemValues-->"+itemValues.toString());
            if("1".equals(response_course_code))
            {

                try
                {
                    System.out.println("response_Cid--->"+"hi..");

                    //creating json object with received data
                    JSONObject json = new JSONObject(data1);
                    // Each element of "Results" must carry id, category, sub_category, pdt_name,
                    // selling_price, mrp, cartqty and productimage. A missing key throws and ends
                    // the loop.
                    JSONArray jsonObj = json.getJSONArray("Results");
                    System.out.println("jarray_CRB.length--->"+jsonObj.length());
                    System.out.println("jarray1--->"+jsonObj);
                    for (int k = 0; k < jsonObj.length(); k++)
                    {
                        object = jsonObj.getJSONObject(k);
                        response_Cid = object.getString("id");
                        response_Ccategory = object.getString("category");
                        response_Csub_category = object.getString("sub_category");
                        response_pdt_name = object.getString("pdt_name");
                        response_Cselling_price = object.getString("selling_price");
                        response_Cmrp = object.getString("mrp");
                        response_CcarsQty = object.getString("cartqty");

                        String response_image = object.getString("productimage");

                        System.out.println("response_Cid--->" +response_Cid);
                        System.out.println("response_Ccategory--->" +response_Ccategory);
                        System.out.println("response_Csub_category--->" +response_Csub_category);
                        System.out.println("response_pdt_name--->" +response_pdt_name);
                        System.out.println("response_Cselling_price--->" +response_Cselling_price);
                        System.out.println("response_Cmrp--->" +response_Cmrp);
                        System.out.println("response_CcarsQty--->" +response_CcarsQty);
                        System.out.println("response_image1--->" +response_image);

                        // Spaces are encoded as %20 so that URL can parse the address. The URL
                        // object is only logged.
                        String response_image_replace = response_image.replaceAll(" ", "%20");
                        URL sourceUrl = new URL(response_image_replace);

                        System.out.println("sourceUrl--->" +sourceUrl);

                        strPdtIdArray.add(response_Cid);
                        System.out.println("strPdtIdArray--->" +strPdtIdArray.toString());
                        strPdtQtyArray.add(response_CcarsQty);
                        System.out.println("strPdtQtyArray--->" +strPdtQtyArray.toString());
                        strPdtListArray.add(response_pdt_name);
                        System.out.println("strPdtListArray--->" +strPdtListArray.toString());
                        strPdtMrpArray.add(response_Cmrp);
                        System.out.println("strPdtMrpArray--->" +strPdtMrpArray.toString());
                        strPdtSellPriceArray.add(response_Cselling_price);
                        System.out.println("strPdtSellPriceArray--->" +strPdtSellPriceArray.toString());

                        // Line totals are computed from the string fields. For quantity "2", MRP
                        // "150" and selling price "120", total_mrp is 300.0 and total_sellPr is
                        // 240.0.
                        double obj     = Double.parseDouble(response_CcarsQty);
                        double obj1    = Double.parseDouble(response_Cmrp);
                        double total_mrp     = (obj ) * (obj1);

                        String qtyTotal_mrp = Double.toString(total_mrp);
                        System.out.println("t2_mrp--->" +qtyTotal_mrp);

                        double obj2    = Double.parseDouble(response_Cselling_price);
                        double total_sellPr  = (obj ) * (obj2);
                        String qtyTotal_sellPr = Double.toString(total_sellPr);
                        t3 = qtyTotal_sellPr ;
                        System.out.println("t3--->" +t3);

                        System.out.println("t3--->" +t3);

                        // Continuing that example, the saving is 300.0 - 240.0 = 60.0, which goes
                        // into saveValues while 240.0 goes into itemValues.
                        double total = total_mrp-total_sellPr;
                        System.out.println("saveAmt--->" +total);

                        saveValues.add(total);
                        itemValues.add(total_sellPr);

                        System.out.println("itemValues--->" +itemValues.toString());

                        // Both arrays are rebuilt on every pass, so after the loop they mirror the
                        // complete lists.
                        catArr = new Double[saveValues.size()];
                        catArr = saveValues.toArray(catArr);
                        System.out.println("catArr--->" +catArr.length);

                        itemValArr = new Double[itemValues.size()];
                        itemValArr = itemValues.toArray(itemValArr);
                        System.out.println("itemValArr--->" +itemValArr.length);

                        // For [240.0, 99.0], itemcheck becomes "{240.0, 99.0}".
                        String itemcheck = itemValues.toString().replace("[","{").replace("]","}");
                        System.out.println("itemcheck--->" +itemcheck);

                        // The row stores the line totals as strings, so the MRP column shows
                        // quantity times MRP, for example "300.0", and not the unit price.
                        cat_OcProductList.add(new KeyList_OcProducts(response_Cid, response_pdt_name,qtyTotal_mrp,t3, response_CcarsQty, false));
                    }

                    // A new adapter replaces the one from onCreate only after every entry has
                    // parsed.
                    adaptor = new OrderProductsCustomAdaptor(OrderComplete.this, R.layout.key_data_your_orders, cat_OcProductList);
                    lst_orders.setAdapter(adaptor);

                }
                catch (Exception e) {
                    // Any failure in the loop, such as a bad number or a malformed image URL,
                    // skips the adapter update. Rows appended before the failure stay in the
                    // lists.
                    e.getMessage();

                }
            }
            else
            {
                // Shows the server message, or the network-error text set in doInBackground.
                Toast.makeText(getApplicationContext(), response_course_msg,Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Renders KeyList_OcProducts rows in the key_data_your_orders layout, recycling row views
     * through ViewHolder tags.
     */
    public class OrderProductsCustomAdaptor extends ArrayAdapter<KeyList_OcProducts>
    {

        Context context;
        int textViewResourceId;
        List<KeyList_OcProducts> my_lList = new ArrayList<KeyList_OcProducts>();
        List<KeyList_OcProducts> data;
        CheckBox imgselall;


        OrderProductsCustomAdaptor(Context context, int textViewResourceId, List<KeyList_OcProducts> my_lList)
        {
            super(context, textViewResourceId,my_lList);
            this.textViewResourceId = textViewResourceId;
            this.context = context;
            this.my_lList = my_lList;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            View row = convertView;
            ViewHolder holder = null;

            // A new row is inflated only when the ListView offers none to recycle. Otherwise the
            // cached holder is reused, which saves repeated findViewById calls.
            if(row == null)
            {
                LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                row = inflater.inflate(textViewResourceId, parent, false);
                holder = new ViewHolder();

                holder.txt_id  = (TextView)row.findViewById(R.id.txtId);
                holder.txt_pdtName  = (TextView)row.findViewById(R.id.txtPdtName);
                holder.txt_pdtMRP  = (TextView)row.findViewById(R.id.txtPdtMRP);
                holder.txt_pdtSellPrice  = (TextView)row.findViewById(R.id.txtPdtSellPrice);
                holder.txt_qty = (TextView)row.findViewById(R.id.txtQty);


                row.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)row.getTag();
            }

            // Reads the outer cat_OcProductList, not my_lList. The two are the same list when the
            // adapter is built in Cart_ListProducts_Async.
            final KeyList_OcProducts rowItem = cat_OcProductList.get(position);

            System.out.println("Position="+position);

            //text views
            final String TextValues_Id = rowItem.getId();
            holder.txt_id.setText(TextValues_Id);

            final String TextValues_pdtName = rowItem.getPdt_name();
            holder.txt_pdtName.setText(TextValues_pdtName);

            final String TextValues_pdtMRP = rowItem.getMrp();
            holder.txt_pdtMRP.setText(TextValues_pdtMRP);

            final String TextValues_pdtSellPrice = rowItem.getSelling_price();
            holder.txt_pdtSellPrice.setText(TextValues_pdtSellPrice);

            final String TextValues_qty = rowItem.getCard_qnty();
            holder.txt_qty.setText(TextValues_qty);


            // Strikes through the MRP text so it reads as the pre-discount price next to the
            // selling price.
            strikeThroughText(holder.txt_pdtMRP);

            System.out.println("id="+ rowItem.getId());
            System.out.println("getCategory="+ rowItem.getPdt_name());
            System.out.println("rowItem.getDelete_status="+ rowItem.getMrp());
            System.out.println("rowItem.getSelling_price="+ rowItem.getSelling_price());
            System.out.println("rowItem.getCard_qnty="+ rowItem.getCard_qnty());

            return row;
        }

        /**
         * Caches the five text views that getView fills. It is attached to each row with setTag.
         */
        private class ViewHolder
        {
            TextView txt_id;
            TextView txt_pdtName;
            TextView txt_pdtMRP;
            TextView txt_pdtSellPrice;
            TextView txt_qty;
            ImageView img_cat,Image_Verified;
            CheckBox FavIcon;
            Button btn_add;
            Button btn_remove;
            Button btn_save;
            LinearLayout ll_ctr;


        }
    }

}
