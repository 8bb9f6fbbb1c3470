/*
 * Runs the checkout screen. It reads the logged-in customer's profile and addresses from
 * SharedPreferences, adds a delivery charge to the basket amount passed in the launching intent,
 * and lets the user pay by card or net banking, by cash on delivery, or from the wallet balance.
 * Every server call follows one path: onCreate builds Auth_url once from a timestamped SHA-1
 * digest, then each request method fills the shared Case_param with a JSON body, Base64-encodes it
 * onto Auth_url as a Case parameter and hands the URL to an AsyncTask that fetches and parses the
 * reply off the main thread. The customer-info task supplies the wallet balance and the cart task
 * supplies the product ids and quantities; the checkout builders read the fields these tasks fill,
 * so both must have finished first. Card and net-banking choices hand off to another activity,
 * while wallet and cash-on-delivery checkouts are posted from here and lead to the order-complete
 * screen on success.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentMethod extends AppCompatActivity {
    /**
     * Name of the private SharedPreferences file that onCreate reads for the profile and that the
     * checkout paths write the product lists into; every key constant below belongs to this file.
     */
    public static final String mypreferenceLogin = "myLoginprefType";

    public static final String Itemcount = "cur_itemcount_key";
    /**
     * Keys under which the cart's product names, MRPs, quantities and selling prices are stored,
     * each as ArrayList.toString() text such as "[Tea, Soap]".
     */
    public static final String cur_pdtListArray = "cur_pdtListArray_key";
    public static final String cur_pdtMrpArray = "cur_pdtMrpArray_key";
    /**
     * The value of this key has a space before "_key", so any other screen reading the quantities
     * must use this constant rather than retype the string.
     */
    public static final String cur_pdtQtyArray = "cur_pdtQtyArray _key";
    public static final String cur_pdtSellingPrice = "cur_pdtSellingPrice_key";
    private static final String Login_status = "Login_status_key";
    private static final String cur_user_walletPoint = "cur_user_walletPoint";
    private static final String cur_mobile_no = "cur_mobile_no";

    private static final String cur_fname = "cur_first_Name_key";
    private static final String cur_lname = "cur_last_Name_key";
    private static final String cur_emailId = "cur_emailId_key";
    public static final String cur_regId = "cur_regID_key";

    public static final String cur_country = "cur_country_key";
    public static final String cur_state = "cur_state_key";
    public static final String cur_city = "cur_city_key";
    public static final String cur_picode = "cur_picode_key";
    private static final String customer_code = "customer_code_key";

    /**
     * Billing and shipping address keys; their values go into the checkout customer object as the
     * bill_* and shipping_* fields.
     */
    public static final String cur_billAddress = "cur_billAddress_key";
    public static final String cur_billAddress2 = "cur_billAddress2_key";
    public static final String cur_billcity = "cur_billcity_key";
    public static final String cur_billstate = "cur_billstate_key";
    public static final String cur_billcountry = "cur_billcountry_key";
    public static final String cur_billPinCode = "cur_billPinCode_key";
    public static final String cur_shipAddress = "cur_shipAddress_key";
    public static final String cur_shipAddress2 = "cur_shipAddress2_key";
    public static final String TAG = "MainActivity : ";
    final Context context = this;
    /**
     * Outcome of the latest wallet or cash-on-delivery checkout, written on the background thread
     * by those two tasks and read in their onPostExecute; only the text "1" counts as success.
     */
    public String response_code;
    public String response_msg;
    /**
     * Fields of the cart row being parsed; each pass of the cart loop overwrites them, so after
     * the loop they hold only the last product.
     */
    public String response_Cid, response_Ccategory, response_Csub_category, response_pdt_name,
            response_Cselling_price, response_Cmrp, response_CcarsQty;
    public String t3;
    public String url2;
    public String round_way_duration;
    public String username;
    public String password;
    /**
     * Base64 text of the SHA-1 of password, set as a side effect of computeSHAHash and copied into
     * Sha1_of_password in onCreate.
     */
    public String shaprint;
    public String Sha1_of_password;
    public String final_endode_auth;
    /**
     * Base URL followed by "Auth=<Base64 of Auth_param>"; built once in onCreate and put in front
     * of every Case request, so its timestamp and digest stay the same for the life of this
     * screen.
     */
    public String Auth_url;
    public String tstamp;
    public String timestamp;
    public String Case_url;
    public String final_endode_case;
    /**
     * Scratch fields that every request method overwrites in turn; execute receives the finished
     * String, so a later overwrite cannot change a request already started.
     */
    public String url;
    public String IPaddress;
    public String rcode;
    public String rmsg;
    /**
     * Base64 of the Base64 SHA-1 text with newlines removed; this is the value the auth JSON
     * carries.
     */
    public String digest;
    public String One_way_duration;
    public String No_stops;
    public String Str_ToDate;
    public String A_url;
    public String Auth_param;
    /**
     * JSON text left by JSON_Auth and by the JSON_* case builders; each caller reads Case_param
     * straight after its builder returns, so a builder must run immediately before its encode
     * step.
     */
    public String Case_param;
    /**
     * Flag value 0 passed to Base64.encodeToString; 0 equals Base64.DEFAULT, which wraps output
     * every 76 characters and ends it with a newline.
     */
    public static int NO_OPTIONS = 0;
    /**
     * Profile values loaded once in onCreate; the three checkout builders copy them into the
     * customer object, reusing first name, last name, mobile and email for the billing contact as
     * well.
     */
    public String get_FirstName, get_LastName, get_mobile_no, get_email_id, get_curRegId;
    public String get_city, get_state, get_country, get_pincode,get_customer_code;
    public String get_billAddress, get_billAddress2, get_billCity, get_billState, get_billCountry, get_billPincode, get_shipAddress,get_shipAddress2;
    /**
     * Adapter over the payment options; it is detached from the list while the wallet covers the
     * whole bill and reattached when the wallet box is unchecked.
     */
    CustomAdapter adapter;
    Toolbar mToolbar;
    ListView listView;
    /**
     * Row holding the wallet checkbox; the customer-info task shows it only when the wallet point
     * text is not exactly "0".
     */
    RelativeLayout tr_wallet;
    CheckBox chkWalletAmt;
    String get_loginstatus, get_wallet_point;
    /**
     * Wallet balance text from the customer-info reply; the checkbox listener parses it with
     * Double.parseDouble on every change.
     */
    String response_wallet_point;
    Double[] total_value;
    Double[] catArr;
    Double[] itemValArr;
    SharedPreferences sharedpreferences;
    /**
     * getItemsAmount is the basket total text from the launching intent; the id and quantity
     * extras arrive in bracketed "[a, b]" form.
     */
    String txnId, getItemsAmount, getItemsIdArray, getItemsQtyArray;
    /**
     * 20.0 when the basket is under 1000, otherwise 0.0.
     */
    Double delivCharge;
    /**
     * tot_pay_amt is basket plus delivery charge and stays fixed after onCreate; amt_pay is a
     * scratch difference used while the wallet box is toggled.
     */
    Double tot_pay_amt, amt_pay;
    /**
     * Amount left to pay by other means; equal to tot_pay_amt until the wallet box is checked, and
     * sent as net_amount by the cash-on-delivery bodies and the card hand-off.
     */
    Double finalPay_amount;
    String WalletUseAmt;
    /**
     * Wallet amount to spend: the whole balance when it is less than the bill, otherwise the whole
     * bill; starts at 0.0.
     */
    Double walletPay;
    TextView txt_total_payable, txt_wallet_points, txt_wallet_debit_amt, txt_deliveryCharge, txt_basketAmt;
    Button btn_PaySecure;
    String str_email, str_name, str_Mobile_no, email;
    JSONObject object;
    ConnectionDetector cd;
    String response_course_code;
    String response_course_msg;
    /**
     * Comma-joined product ids and quantities, rebuilt by the cart task for the checkout bodies;
     * they stay null until that task has parsed at least one product.
     */
    String str_pIDs, str_pQty;
    String[] strPIDs, strQtyArray;
    ArrayList<String> tax_array = new ArrayList<>();
    ArrayList<String> strListIdArray = new ArrayList<>();
    /**
     * Parallel lists filled by the cart task with one entry per cart row in reply order, so index
     * i in each list refers to the same product.
     */
    ArrayList<String> strPdtIdArray = new ArrayList<>();
    ArrayList<String> strPdtQtyArray = new ArrayList<>();
    ArrayList<String> strPdtListArray = new ArrayList<>();
    ArrayList<String> strPdtMrpArray = new ArrayList<>();
    ArrayList<String> strPdtSellPriceArray = new ArrayList<>();
    ArrayList<Double> itemValues = new ArrayList<>();
    ArrayList<Double> saveValues = new ArrayList<>();
    /**
     * Options shown in the list; getData appends to this field, so a second call to getData would
     * show every option twice.
     */
    ArrayList<Pay_Model> payModels = new ArrayList<>();
    /**
     * "0" for no wallet use, "Partial Wallet" when the wallet covers only part of the bill;
     * Cash_Ondelivery and the card hand-off both compare against this exact text.
     */
    String PayType;
    private String SHAHash;
    private AppPreference mAppPreference;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_method);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("Payment Options");
        mToolbar.setNavigationIcon(R.mipmap.left_arrow);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow only closes this screen; nothing is posted to the server.
                finish();
            }
        });
        cd = new ConnectionDetector(getApplicationContext());
        //====sharedpreferences=========
        sharedpreferences = getSharedPreferences(mypreferenceLogin, Context.MODE_PRIVATE);
        // Each read falls back to "0" when the key is absent, so a missing profile value is sent
        // as the text "0" in the request bodies rather than as null.
        get_loginstatus = sharedpreferences.getString(Login_status, "0");
        get_wallet_point = sharedpreferences.getString(cur_user_walletPoint, "0");
        get_mobile_no = sharedpreferences.getString(cur_mobile_no, "0");
        get_email_id = sharedpreferences.getString(cur_emailId, "0");
        get_curRegId = sharedpreferences.getString(cur_regId, "0");
        get_FirstName = sharedpreferences.getString(cur_fname, "0");
        get_LastName = sharedpreferences.getString(cur_lname, "0");
        get_city = sharedpreferences.getString(cur_city, "0");
        get_state = sharedpreferences.getString(cur_state, "0");
        get_country = sharedpreferences.getString(cur_country, "0");
        get_pincode = sharedpreferences.getString(cur_picode, "0");
        get_billAddress = sharedpreferences.getString(cur_billAddress, "0");
        get_billAddress2 = sharedpreferences.getString(cur_billAddress2, "0");
        get_billCity = sharedpreferences.getString(cur_billcity, "0");
        get_billState = sharedpreferences.getString(cur_billstate, "0");
        get_billCountry = sharedpreferences.getString(cur_billcountry, "0");
        get_billPincode = sharedpreferences.getString(cur_billPinCode, "0");
        get_shipAddress = sharedpreferences.getString(cur_shipAddress, "0");
        get_shipAddress2 = sharedpreferences.getString(cur_shipAddress2, "0");
        get_customer_code = sharedpreferences.getString(customer_code, "0");
        System.out.println("get_loginstatus---" + get_loginstatus);
        System.out.println("get_wallet_point---" + get_wallet_point);
        System.out.println("get_mobile_no---" + get_mobile_no);
        System.out.println("get_email_id---" + get_email_id);

        System.out.println("get_curRegId-----------------------" + get_curRegId);
        System.out.println("get_FirstName----------------" + get_FirstName);
        System.out.println("get_LastName----------------------" + get_LastName);
        System.out.println("get_city-------" + get_city);
        System.out.println("get_state-------" + get_state);
        System.out.println("get_country-------" + get_country);
        System.out.println("get_pincode-------" + get_pincode);
        System.out.println("get_shipAddress-------" + get_shipAddress);
        System.out.println("get_shipAddress2-------" + get_shipAddress2);
        System.out.println("get_billCity-------" + get_billCity);
        System.out.println("get_billState-------" + get_billState);
        System.out.println("get_billCountry-------" + get_billCountry);
        System.out.println("get_billPincode-------" + get_billPincode);
        System.out.println("get_billAddress-------" + get_billAddress);
        System.out.println("get_billAddress2-------" + get_billAddress2);
        System.out.println("get_customer_code-------" + get_customer_code);
        mAppPreference = new AppPreference();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //------authToken-------
        A_url = new Auth_Url().getAuthUrl();
        // Auth step, which must come before every request: the "yyyy-MM-dd HH:mm:ss" timestamp,
        // taken in the device's default time zone, is both mixed into the hashed password and sent
        // in plain form in the auth JSON.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        tstamp = sd.format(date);
        username = "FnA_android_user";
        timestamp = tstamp;
        // The password is a fixed prefix followed by the timestamp, so its hash differs for every
        // second in which the screen is opened.
        password = "YOUR_AUTH_PASSWORD_PREFIX" + timestamp;


        //SHA-1 Encoding
        computeSHAHash(password);
        // computeSHAHash, called just above, stores its result in shaprint instead of returning
        // it, so shaprint may only be read after that call.
        Sha1_of_password = shaprint;
        // The Base64 text from computeSHAHash ends with a newline; trim and the regex \n remove
        // it, leaving 28 characters for the 20-byte SHA-1.
        Sha1_of_password = Sha1_of_password.trim();
        Sha1_of_password = Sha1_of_password.replaceAll("\\n", "");
        System.out.println("Sha1_of_password=" + Sha1_of_password);
        //base-64 Encoding
        String input = Sha1_of_password;
        // Second encoding: the 28 ASCII characters become 40 Base64 characters (28 bytes round up
        // to 10 groups of 3, each giving 4 characters) plus a trailing newline that the replace
        // below removes.
        byte[] encodedBytes = Base64.encode(input.getBytes(), Base64.DEFAULT);
        Log.d("TEST", "encodeValue = " + new String(encodedBytes));
        String encodeValue = new String(encodedBytes);
        digest = encodeValue;
        digest = digest.replaceAll("\\n", "");
        // JSON_Auth reads digest, username and timestamp from fields, so it must run after all
        // three are set above.
        JSON_Auth();
        String input_auth = Auth_param;
        // The auth JSON is longer than 57 bytes, so DEFAULT Base64 wraps it over several lines;
        // those newlines stay in Auth_url and are stripped when each request URL is cleaned.
        byte[] encodedBytes_auth = Base64.encode(input_auth.getBytes(), Base64.DEFAULT);
        final_endode_auth = new String(encodedBytes_auth);
        Auth_url = "Auth=" + final_endode_auth;
        // "Auth=" is appended to A_url with no ? or & between them, so any separator has to be
        // part of A_url already.
        Auth_url = A_url + Auth_url;

        System.out.println("digest=" + digest);
        System.out.println("username=" + username);
        System.out.println("timestamp=" + timestamp);
        System.out.println("param=" + Auth_param);
        System.out.println("final_endode_auth=" + final_endode_auth);
        System.out.println("Auth_url=" + Auth_url);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        listView = (ListView) findViewById(R.id.lv);
        txt_total_payable = (TextView) findViewById(R.id.total_payable_amt);
        txt_basketAmt = (TextView) findViewById(R.id.pay_basketVAlue);
        txt_deliveryCharge = (TextView) findViewById(R.id.delivery_charge);
        txt_wallet_points = (TextView) findViewById(R.id.wallet_amt);
        txt_wallet_debit_amt = (TextView) findViewById(R.id.debit_wallet_amount);
        chkWalletAmt = (CheckBox) findViewById(R.id.chkButton5);
        btn_PaySecure = (Button) findViewById(R.id.btn_paySecure);
        tr_wallet = (RelativeLayout) findViewById(R.id.tr_wallet);

        // All three extras must be present: the amount is parsed and both lists are cut with
        // substring just below.
        Bundle extras = getIntent().getExtras();
        getItemsAmount = extras.getString("item_amount");
        getItemsIdArray = extras.getString("item_pdtIdArray");
        getItemsQtyArray = extras.getString("item_pdtQtyArray");
        System.out.println("getItemsIdArray->" + getItemsIdArray);
        System.out.println("getItemsQtyArray->" + getItemsQtyArray);
        // parseDouble throws NumberFormatException for non-numeric text, which would end onCreate
        // here.
        System.out.println("getItemsAmount->" + Double.parseDouble(getItemsAmount));

        // Strips the outer brackets of an ArrayList.toString() form and splits on commas, so "[12,
        // 15]" gives "12" and " 15", with a leading space on every element after the first; "[]"
        // gives one empty element and a string shorter than two characters throws.
        strPIDs = getItemsIdArray.substring(1, getItemsIdArray.length() - 1).split(",");
        strQtyArray = getItemsQtyArray.substring(1, getItemsQtyArray.length() - 1).split(",");
        System.out.println("strPIDs------------" + strPIDs);
        System.out.println("strQtyArray------------" + strQtyArray);

        //--------------GetCustomerInfo------------
        GetCustomerInfo();
        //-----------------------
        txt_basketAmt.setText("₹ " + getItemsAmount);
        // Delivery rule: a basket of 850 is under 1000, pays 20.0 and totals 870.0; a basket of
        // exactly 1000 or more pays 0.0, so 1200 stays 1200.0.
        if (Double.parseDouble(getItemsAmount) < 1000) {
            delivCharge = 20.0;
            txt_deliveryCharge.setText("₹ 20.0");
        } else {
            delivCharge = 0.0;
            txt_deliveryCharge.setText("₹ 0.0");
        }
        // Every later wallet computation starts from this total, which is not recomputed after
        // onCreate.
        tot_pay_amt = Double.parseDouble(getItemsAmount) + delivCharge;
        System.out.println("tot_pay_amt->" + tot_pay_amt);
        txt_total_payable.setText("₹ " + tot_pay_amt);
        finalPay_amount = tot_pay_amt;
        System.out.println("chk_pay_amt222->" + finalPay_amount);
        // Starting state: no wallet use and the whole total payable by the listed options.
        walletPay = 0.0;
        PayType = "0";

        // Started after the customer-info request; with execute() both share AsyncTask's single
        // serial background thread, so the customer fetch finishes before this one starts. Its
        // reply fills str_pIDs, str_pQty and the product lists used by every checkout path.
        CartPayProducts();
        chkWalletAmt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // response_wallet_point must already be set by the customer-info task, because
                // every branch below parses it.
                if (chkWalletAmt.isChecked()) {
                    amt_pay = tot_pay_amt - Double.parseDouble(response_wallet_point);
                    finalPay_amount = Math.abs(amt_pay);
                    System.out.println("chk_pay_amt0->" + finalPay_amount);
                    txt_wallet_debit_amt.setVisibility(View.VISIBLE);
                    // Partial case, balance below the bill: with a total of 870.0 and a balance of
                    // 300, |300 - 870| leaves 570.0 to pay, the whole 300 is debited, and the
                    // option list stays so the rest can go by card, net banking or cash.
                    if (Double.parseDouble(response_wallet_point) < tot_pay_amt) {
                        amt_pay = Double.parseDouble(response_wallet_point) - tot_pay_amt;
                        finalPay_amount = Math.abs(amt_pay);
                        System.out.println("pp->" + finalPay_amount);
                        txt_wallet_debit_amt.setText("₹ " + Double.parseDouble(response_wallet_point) + " will be debited");
                        walletPay = Double.parseDouble(response_wallet_point);
                        System.out.println("walletPay-P-->" + walletPay);
                        // The row click handlers read PayType and walletPay at tap time, so they
                        // act on the values set here.
                        adapter.notifyDataSetChanged();
                        WalletUseAmt = response_wallet_point;
                        // Cash_Ondelivery and the card hand-off branch on this exact text.
                        PayType = "Partial Wallet";
                    } else {
                        // Full case, balance at least the bill (equal included): the whole total
                        // is debited from the wallet and the list is detached, leaving only the
                        // pay button; with a total of 870.0 and a balance of 1000, finalPay_amount
                        // becomes 130.0, the balance left over, and PayType keeps its previous
                        // value.
                        amt_pay = tot_pay_amt - Double.parseDouble(response_wallet_point);
                        finalPay_amount = Math.abs(amt_pay);
                        System.out.println("pp1---->" + finalPay_amount);
                        txt_wallet_debit_amt.setText("₹ " + tot_pay_amt + " will be debited");
                        btn_PaySecure.setVisibility(View.VISIBLE);
                        walletPay = tot_pay_amt;
                        System.out.println("walletPay--->" + walletPay);
                        listView.setAdapter(null);
                        // A new listener replaces the previous one each time this branch runs, and
                        // the connection is checked on every tap.
                        btn_PaySecure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!cd.isConnectingToInternet()) {
                                    Intent intent = new Intent(PaymentMethod.this, Check_Internet.class);
                                    startActivity(intent);
                                } else {
                                    // Posts the wallet-only checkout, whose body sends tot_pay_amt
                                    // and walletPay.
                                    Wallet_Payment();
                                }
                            }
                        });
                    }
                } else {
                    // Unchecking restores the no-wallet state. walletPay is not reset here, but
                    // every path reachable with PayType "0" either sends its own wallet value or,
                    // for the wallet checkout, passes through the full-wallet branch that sets
                    // walletPay again.
                    txt_wallet_debit_amt.setVisibility(View.GONE);
                    btn_PaySecure.setVisibility(View.GONE);
                    finalPay_amount = tot_pay_amt;
                    System.out.println("chk_pay_amt2->" + finalPay_amount);
                    listView.setAdapter(adapter);
                    PayType = "0";
                }
            }

        });

        // Without a connection the option list is never built and adapter stays null while the
        // Check_Internet screen opens; the two requests started above were sent regardless of this
        // check.
        if (!cd.isConnectingToInternet()) {
            Intent intent = new Intent(this, Check_Internet.class);
            startActivity(intent);
        } else {
            // getData fills the payModels field and the adapter keeps that same list.
            adapter = new CustomAdapter(this, getData());
            listView.setAdapter(adapter);
        }

    }

    //------CartPayProducts------
    private void CartPayProducts() {
        // Builds the CartMenu body, appends it Base64-encoded after Auth_url and starts the cart
        // task.
        JSON_CartPayProducts();
        String input = Case_param;
        byte[] encodedBytes_case = Base64.encode(input.getBytes(), Base64.DEFAULT);
        final_endode_case = new String(encodedBytes_case);
        Case_url = "Case=" + final_endode_case;
        url = Auth_url + "&" + Case_url;
        url2 = url.trim();// first trim the spaces if any found
        // The regex \n matches the newlines DEFAULT Base64 puts every 76 characters and at the end
        // of both the Auth and Case parts; Base64 output never contains spaces, so removing spaces
        // cannot alter either encoded value.
        url2 = url2.replaceAll("\\n", "");
        url2 = url2.replaceAll(" ", "");
        System.out.println("CartProducts---" + url2);
        // Runs asynchronously; str_pIDs and the product lists are only filled once its
        // onPostExecute has run.
        new CartPay_ListProducts_Async().execute(url2);
    }

    /**
     * Sets Case_param to {"CartMenu" :{"sessionid": ...}} with the stored registration id as the
     * session; if building throws, the catch leaves Case_param at whatever the previous builder
     * wrote.
     */
    private void JSON_CartPayProducts() {

        try {
            JSONObject sessionPay = new JSONObject();
            sessionPay.put("sessionid", get_curRegId);
            Case_param = "{\"CartMenu\" :" + sessionPay.toString() + "}";
            Case_param = Case_param.trim();
            System.out.println("CartMenu--pay--" + Case_param);
        } catch (Exception je) {

        }
    }

    //=======Wallet Payment=========
    private void Wallet_Payment() {

        // Same encode-and-send path as CartPayProducts, carrying the wallet checkout body;
        // Payment_complete_Case_Async handles the reply.
        JSON_Payment_wallet_Case();
        String input = Case_param;
        byte[] encodedBytes_case = Base64.encode(input.getBytes(), Base64.DEFAULT);
        final_endode_case = new String(encodedBytes_case);
        Case_url = "Case=" + final_endode_case;
        url = Auth_url + "&" + Case_url;
        url2 = url.trim();// first trim the spaces if any found
        url2 = url2.replaceAll("\\n", "");
        url2 = url2.replaceAll(" ", "");
        System.out.println("url=" + url2);
        new Payment_complete_Case_Async().execute(url2);
    }

    /**
     * Checkout body with payment type "1": a products object (comma-joined ids and quantities, the
     * session and user_mode "android"), the customer with shipping and billing details, and a
     * payment whose net_amount is tot_pay_amt and wallet_use is walletPay, with amount and
     * transactionid sent as empty strings. Product ids and quantities come from the cart task and
     * are null if it has not parsed a product yet.
     */
    private void JSON_Payment_wallet_Case() {

        try {
            JSONObject chekOut = new JSONObject();
            JSONObject customer = new JSONObject();

            // The shipping side uses the profile city, state, country and pin code, the bill_*
            // side the separate billing values; name, contact and email are the same on both.
            customer.put("first_name", get_FirstName);
            customer.put("last_name", get_LastName);
            customer.put("contact", get_mobile_no);
            customer.put("email_address", get_email_id);
            customer.put("country", get_country);
            customer.put("state", get_state);
            customer.put("city", get_city);
            customer.put("pin_code", get_pincode);
            customer.put("shipping_address", get_shipAddress);
            customer.put("shipping_address2", get_shipAddress2);
            customer.put("bill_first_name", get_FirstName);
            customer.put("bill_last_name", get_LastName);
            customer.put("bill_contact", get_mobile_no);
            customer.put("bill_email_address", get_email_id);
            customer.put("bill_country", get_billCountry);
            customer.put("bill_state", get_billState);
            customer.put("bill_city", get_billCity);
            customer.put("bill_pin_code", get_billPincode);
            customer.put("bill_address", get_billAddress);
            customer.put("bill_address2", get_billAddress2);
            customer.put("code", get_customer_code);
            JSONObject products = new JSONObject();
            products.put("pid", str_pIDs);
            products.put("qty", str_pQty);
            products.put("sessionid", get_curRegId);
            products.put("user_mode", "android");
            JSONObject payment = new JSONObject();
            payment.put("type", "1");
            payment.put("amount", "");
            payment.put("net_amount", tot_pay_amt);
            payment.put("transactionid", "");
            payment.put("wallet_use",walletPay);
            chekOut.put("products", products);
            chekOut.put("customer",customer);
            chekOut.put("payment", payment);

            Case_param = "{\"Checkout\" :" + chekOut.toString() + "}";
            Case_param = Case_param.trim();
            System.out.println("Checkout--pm--->" + Case_param);
        } catch (Exception je) {

        }
    }

    //=================Get Customer Info================

    private void GetCustomerInfo() {

        // Requests the customer record by mobile number; the reply supplies the wallet balance the
        // checkbox listener parses.
        JSON_CustomerInfo_Case();
        String input = Case_param;
        byte[] encodedBytes_case = Base64.encode(input.getBytes(), Base64.DEFAULT);
        final_endode_case = new String(encodedBytes_case);
        Case_url = "Case=" + final_endode_case;
        url = Auth_url + "&" + Case_url;
        url2 = url.trim();// first trim the spaces if any found
        url2 = url2.replaceAll("\\n", "");
        url2 = url2.replaceAll(" ", "");
        System.out.println("url=" + url2);
        new CustomerInfoCase_Async().execute(url2);
    }

    /**
     * Body {"GetCustomerInfo" :{"mobile": ...}}; with no stored mobile the fallback "0" is sent.
     */
    private void JSON_CustomerInfo_Case() {

        try {
            JSONObject casePay = new JSONObject();
            casePay.put("mobile", get_mobile_no);
            Case_param = "{\"GetCustomerInfo\" :" + casePay.toString() + "}";
            Case_param = Case_param.trim();
            System.out.println("GetCustomerInfo----" + Case_param);
        } catch (Exception je) {

        }
    }

    //=======Added Payment Method Dynamically======

    private ArrayList getData() {
        // The click handler recognises each option only by its exact name string, so renaming an
        // entry here changes where a tap on it leads; card and net banking share the same image.
        Pay_Model creditCard = new Pay_Model();
        creditCard.setName("Credit/Debit Card");
        creditCard.setDescription("We accept visa/matercard/Rupay");
        creditCard.setImage(R.drawable.credit_card);
        payModels.add(creditCard);

        Pay_Model netbanking = new Pay_Model();
        netbanking.setName("Net Banking");
        netbanking.setDescription("We accept all netbanking payments");
        netbanking.setImage(R.drawable.credit_card);
        payModels.add(netbanking);

        Pay_Model cashOnDelivery = new Pay_Model();
        cashOnDelivery.setName("Cash on Delivery");
        cashOnDelivery.setDescription("Pay once you got order at your home");
        cashOnDelivery.setImage(R.drawable.cash);
        payModels.add(cashOnDelivery);

        // Returns the field itself, so the adapter and this activity share a single list.
        return payModels;
    }

    /**
     * First of two cash-on-delivery dialogs: YES opens the second dialog and NO only dismisses;
     * nothing is sent to the server from this one.
     */
    public void showAlertDialog_cashDelivery_Message(Context context, String title, String message, Boolean status) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(PaymentMethod.this);

        alertDialog.setTitle(title);

        alertDialog.setMessage(message);

        // On pressing YES button
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The thank-you text appears before any request; the order is posted only when Ok
                // is pressed in this next dialog.
                showAlertDialog_cashDelivery(PaymentMethod.this, "", "Thank you..Your Order has been placed successfully", false);
            }
        });

        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Showing Alert Message
        alertDialog.show();

    }

    /**
     * Second dialog; its Ok button is the only caller of Cash_Ondelivery in this class.
     */
    public void showAlertDialog_cashDelivery(Context context, String title, String message, Boolean status) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(PaymentMethod.this);

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // On pressing Ok button
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Cash_Ondelivery();
            }
        });

        // Showing Alert Message
        alertDialog.show();

    }

    /**
     * Shown after a successful wallet or cash-on-delivery checkout with the server's message; Ok
     * opens OrderComplete with the basket amount as a double, without the delivery charge.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(PaymentMethod.this);

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // On pressing Ok button
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(PaymentMethod.this, OrderComplete.class);
                intent.putExtra("tot_amt", Double.parseDouble(getItemsAmount));
                System.out.println("getItemsAmount-ss-->" + Double.parseDouble(getItemsAmount));
                startActivity(intent);
            }
        });

        // Showing Alert Message
        alertDialog.show();

    }

    //=============Cash On Delivery=========
    private void Cash_Ondelivery() {
        // Chooses the body by PayType: "Partial Wallet" builds type "3" with the wallet share,
        // anything else builds type "2" with no wallet use. Either builder leaves its body in
        // Case_param, which the encode step below reads.
        if (PayType.equals("Partial Wallet")) {
            JSON_Cash_onDelivery_Partial_cash();
        } else {
            JSON_Cash_Delivery_Case();
        }
        String input = Case_param;
        byte[] encodedBytes_case = Base64.encode(input.getBytes(), Base64.DEFAULT);
        final_endode_case = new String(encodedBytes_case);
        Case_url = "Case=" + final_endode_case;
        url = Auth_url + "&" + Case_url;
        url2 = url.trim();// first trim the spaces if any found
        url2 = url2.replaceAll("\\n", "");
        url2 = url2.replaceAll(" ", "");
        System.out.println("cash_on_delivery_url=" + url2);
        // Cash_Delivery_Case_Async reports the result and, on success, opens the order-complete
        // dialog.
        new Cash_Delivery_Case_Async().execute(url2);
    }

    /**
     * Type "3" body: amount is the full total, net_amount the part left after the wallet and
     * wallet_use the wallet share; with a total of 870.0 and a balance of 300 these are 870.0,
     * 570.0 and 300.0.
     */
    private void JSON_Cash_onDelivery_Partial_cash() {

        try {
            JSONObject chekOut = new JSONObject();
            JSONObject customer = new JSONObject();
            customer.put("first_name", get_FirstName);
            customer.put("last_name", get_LastName);
            customer.put("contact", get_mobile_no);
            customer.put("email_address", get_email_id);
            customer.put("country", get_country);
            customer.put("state", get_state);
            customer.put("city", get_city);
            customer.put("pin_code", get_pincode);
            customer.put("shipping_address", get_shipAddress);
            customer.put("shipping_address2", get_shipAddress2);
            customer.put("bill_first_name", get_FirstName);
            customer.put("bill_last_name", get_LastName);
            customer.put("bill_contact", get_mobile_no);
            customer.put("bill_email_address", get_email_id);
            customer.put("bill_country", get_billCountry);
            customer.put("bill_state", get_billState);
            customer.put("bill_city", get_billCity);
            customer.put("bill_pin_code", get_billPincode);
            customer.put("bill_address", get_billAddress);
            customer.put("bill_address2", get_billAddress2);
            customer.put("code", get_customer_code);
            JSONObject products = new JSONObject();
            products.put("pid", str_pIDs);
            products.put("qty", str_pQty);
            products.put("sessionid", get_curRegId);
            products.put("user_mode", "android");
            JSONObject payment = new JSONObject();
            payment.put("type", "3");
            payment.put("amount",tot_pay_amt);
            payment.put("net_amount",finalPay_amount);
            payment.put("transactionid", "");
            payment.put("wallet_use",walletPay);
            chekOut.put("products", products);
            chekOut.put("customer",customer);
            chekOut.put("payment", payment);

            Case_param = "{\"Checkout\" :" + chekOut.toString() + "}";
            Case_param = Case_param.trim();
            System.out.println("Checkout--cash_partial--->" + Case_param);
        } catch (Exception je) {

        }
    }

    /**
     * Type "2" body with wallet_use sent as the string "0". The option list is detached in the
     * full-wallet case, so this path is reached with finalPay_amount equal to the full total and
     * amount matching net_amount.
     */
    private void JSON_Cash_Delivery_Case() {

        try {
            JSONObject chekOut = new JSONObject();
            JSONObject customer = new JSONObject();
            customer.put("first_name", get_FirstName);
            customer.put("last_name", get_LastName);
            customer.put("contact", get_mobile_no);
            customer.put("email_address", get_email_id);
            customer.put("country", get_country);
            customer.put("state", get_state);
            customer.put("city", get_city);
            customer.put("pin_code", get_pincode);
            customer.put("shipping_address", get_shipAddress);
            customer.put("shipping_address2", get_shipAddress2);
            customer.put("bill_first_name", get_FirstName);
            customer.put("bill_last_name", get_LastName);
            customer.put("bill_contact", get_mobile_no);
            customer.put("bill_email_address", get_email_id);
            customer.put("bill_country", get_billCountry);
            customer.put("bill_state", get_billState);
            customer.put("bill_city", get_billCity);
            customer.put("bill_pin_code", get_billPincode);
            customer.put("bill_address", get_billAddress);
            customer.put("bill_address2", get_billAddress2);
            customer.put("code", get_customer_code);
            JSONObject products = new JSONObject();
            products.put("pid", str_pIDs);
            products.put("qty", str_pQty);
            products.put("sessionid", get_curRegId);
            products.put("user_mode", "android");
            JSONObject payment = new JSONObject();
            payment.put("type", "2");
            payment.put("amount",tot_pay_amt);
            payment.put("net_amount",finalPay_amount);
            payment.put("transactionid", "");
            payment.put("wallet_use","0");
            chekOut.put("products", products);
            chekOut.put("customer",customer);
            chekOut.put("payment", payment);

            Case_param = "{\"Checkout\" :" + chekOut.toString() + "}";
            Case_param = Case_param.trim();
            System.out.println("Checkout--cash--->" + Case_param);
        } catch (Exception je) {

        }
    }

    /**
     * Inner adapter, so its click handlers read the activity's current fields (PayType, walletPay,
     * finalPay_amount and the cart lists) at tap time rather than at construction.
     */
    public class CustomAdapter extends BaseAdapter {
        ArrayList<Pay_Model> payModels;
        Context context;

        public CustomAdapter(Context context, ArrayList<Pay_Model> payModels) {
            this.context = context;
            this.payModels = payModels;
        }

        @Override
        public int getCount() {
            return payModels.size();
        }

        @Override
        public Object getItem(int position) {
            return payModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions.
            return position;
        }

        /**
         * Reuses convertView when the list supplies one, rebinding text and image every time, and
         * attaches a new click listener so a recycled row always acts for the model now at its
         * position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // If view is null, then inflate the list_item (the layout file of the list item).
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_layout, parent, false);
            }

            // Payment option object.
            final Pay_Model model = (Pay_Model) getItem(position);

            // Assigning the views of the list item.
            ImageView imageView = (ImageView) convertView.findViewById(R.id.paymentImg);
            TextView nameText = (TextView) convertView.findViewById(R.id.nameTxt);
            TextView descriptionText = (TextView) convertView.findViewById(R.id.propellantTxt);
            nameText.setText(model.getName());
            descriptionText.setText(model.getDescription());
            imageView.setImageResource(model.getImage());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, model.getName(), Toast.LENGTH_SHORT).show();
                    // Card and net banking hand off to a separate payment activity with the
                    // remaining amount and the cart lists; any other name, which in getData is
                    // only Cash on Delivery, opens the confirmation dialog.
                    if (model.getName().equals("Credit/Debit Card") || model.getName().equals("Net Banking")) {
                        Intent intent = new Intent(getApplicationContext(), RazorPayment.class);
                        // finalPay_amount goes as a Double extra; the id and quantity lists go as
                        // bracketed toString text, the same form onCreate expects for its own
                        // extras.
                        intent.putExtra("net_amount", finalPay_amount);
                        intent.putExtra("item_pdtIdArray", strPdtIdArray.toString());
                        intent.putExtra("item_pdtQtyArray", strPdtQtyArray.toString());
                        // Type "4" marks card or net banking after a partial wallet debit and
                        // carries the wallet share as text; type "5" is a plain card or
                        // net-banking payment and sends a single space as the wallet amount.
                        if(PayType.equals("Partial Wallet"))
                        {
                            intent.putExtra("payment_type", "4");
                            intent.putExtra("wallet_use_amt",String.valueOf(walletPay));
                            System.out.println("payment_type-ss-->"+"Partial Wallet/" + model.getName());
                            System.out.println("walletPay-ss-->"+walletPay);
                        }else
                        {
                            intent.putExtra("payment_type", "5");
                            intent.putExtra("wallet_use_amt"," ");
                            System.out.println("payment_type-ss-->" + model.getName());
                            System.out.println("walletPay-ss-->"+walletPay);
                        }
                        // tot_amt is the basket text without delivery; grand_total_amt is the
                        // total including it.
                        intent.putExtra("tot_amt", getItemsAmount);
                        intent.putExtra("grand_total_amt",String.valueOf(tot_pay_amt));
                        System.out.println("finalPay_amount-ss-->" + finalPay_amount);
                        System.out.println("getItemsAmount-ss-->" + getItemsAmount);
                        // Stores the four product lists under the same keys the checkout tasks
                        // write on success; apply updates the in-memory preferences at once and
                        // writes to disk in the background, so the next activity already sees the
                        // new values.
                        sharedpreferences = getSharedPreferences(mypreferenceLogin, Context.MODE_PRIVATE);//MODE_PRIVATE
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(cur_pdtListArray, strPdtListArray.toString());
                        editor.putString(cur_pdtMrpArray, strPdtMrpArray.toString());
                        editor.putString(cur_pdtSellingPrice, strPdtSellPriceArray.toString());
                        editor.putString(cur_pdtQtyArray, strPdtQtyArray.toString());
                        editor.apply();
                        System.out.println("cur_pdtListArray--->" + strPdtListArray.toString());
                        System.out.println("cur_pdtMrpArray--->" + strPdtMrpArray.toString());
                        System.out.println("cur_pdtSellingPrice--->" + strPdtSellPriceArray.toString());
                        System.out.println("strPdtQtyArray->" + strPdtQtyArray.toString());
                        startActivity(intent);
                    } else {
                        showAlertDialog_cashDelivery_Message(PaymentMethod.this, "", "Are you sure to confirm with Cash On Delivery?", false);

                    }

                }
            });

            return convertView;
        }
    }

    /**
     * Background Async Task to CustomerInfoCase by making HTTP Request
     */
    @SuppressLint("StaticFieldLeak")
    class CustomerInfoCase_Async extends AsyncTask<String, String, String> {

        /**
         * Customer-info task: fetches off the main thread, keeps its own status fields, and on
         * success takes the wallet balance from the Results array.
         */
        String data;
        // this task's own code and message: the cart task, run next, sets the activity's
        String response_course_code, response_course_msg;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Fetches the customer info JSON
         */
        @Override
        protected String doInBackground(String... args) {

            // args[0] is the fully built request URL; every execute call in this class passes
            // exactly one.
            String url = args[0];

            String finalJsonStr = null;
            // The raw reply is returned as well, so onPostExecute can parse its Results array
            // again.
            finalJsonStr = new HTTPDataHandler().GetHTTPData(url);
            try {
                // Expected shape is {"Response":[{"response_code":..., "response_msg":...}],
                // "Results":[...]}; only the first Response element is read.
                JSONObject jsonObj = new JSONObject(finalJsonStr);
                // Getting JSON Array node from "Response":[{}]
                JSONArray list = jsonObj.getJSONArray("Response");
                JSONObject c = list.getJSONObject(0);

                String jsonCode = c.getString("response_code");
                String jsonMessage = c.getString("response_msg");

                response_course_code = jsonCode;
                response_course_msg = jsonMessage;
                System.out.println("response_course_code--------------" + response_course_code);
            } catch (final JSONException e) {
                // The code is assigned only after both keys are read, so a missing key or
                // unparsable reply leaves it null and onPostExecute toasts the network message.
                e.printStackTrace();
                response_course_msg = "A Network error occurred while communicating with the server.";
            }


            return finalJsonStr;
        }

        /**
         * Shows the wallet points from the response
         **/
        @Override
        protected void onPostExecute(String finalJsonStr) {

            // Only the exact text "1" is success; calling equals on the literal also handles a
            // null code.
            if (!"1".equals(response_course_code)) {
                Toast.makeText(getApplicationContext(), response_course_msg, Toast.LENGTH_LONG).show();
            } else {
                try {
                    System.out.println("response_Cid--->hi..");
                    JSONArray jarray = new JSONObject(finalJsonStr).getJSONArray("Results");
                    System.out.println("jarray.length--->" + jarray.length());
                    System.out.println("jarray1--->" + jarray);

                    // Every Results element overwrites the balance, so with several elements the
                    // last one wins.
                    for (int i = 0; i < jarray.length(); i++) {
                        object = jarray.getJSONObject(i);

                        response_wallet_point = object.getString("wallet_point");
                        System.out.println("response_wallet_point--->" + response_wallet_point);
                        // Compared as text: "0" hides the wallet row, but "0.0" or "0.00" would
                        // show it.
                        if(!response_wallet_point.equals("0"))
                        {
                            tr_wallet.setVisibility(View.VISIBLE);
                        }else
                        {
                            tr_wallet.setVisibility(View.GONE);
                        }

                        // The label shows the parsed double, so "150" appears as "₹ 150.0";
                        // non-numeric text throws here and the catch below ends the loop.
                        txt_wallet_points.setText("₹ " +Double.parseDouble(response_wallet_point));
                    }
                } catch (Exception ex) {
                    // The exception is discarded; the row keeps whatever visibility was already
                    // set.
                    ex.getMessage();
                }
            }
        }
    }
    /**
     *       Background Async Task to CartPay_ListProducts_Async by making HTTP Request
     */
    @SuppressLint("StaticFieldLeak")
    class CartPay_ListProducts_Async extends AsyncTask<String, String, String> {

        /**
         * Cart task: writes the activity's own response_course_code and message fields, then on
         * success appends each cart row to the parallel product lists.
         */
        String data;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Fetches the cart products JSON
         */
        @Override
        protected String doInBackground(String... args) {

            String url = args[0];

            String finalJsonStr = null;
            finalJsonStr = new HTTPDataHandler().GetHTTPData(url);
            try {
                JSONObject jsonObj = new JSONObject(finalJsonStr);
                // Getting JSON Array node from "Response":[{}]
                JSONArray list = jsonObj.getJSONArray("Response");
                JSONObject c = list.getJSONObject(0);

                String jsonCode = c.getString("response_code");
                String jsonMessage = c.getString("response_msg");

                // These are the activity's fields, not the customer task's copies, so after this
                // runs they hold the cart reply's status.
                response_course_code = jsonCode;
                response_course_msg = jsonMessage;
                System.out.println("response_course_code--------------" + response_course_code);
            } catch (final JSONException e) {
                e.printStackTrace();
                response_course_msg = "A Network error occurred while communicating with the server.";
            }


            return finalJsonStr;
        }

        /**
         * Collects the cart product lists from the response
         **/
        @Override
        protected void onPostExecute(String finalJsonStr) {
            // Only the Double lists are cleared; the string product lists are appended to, and
            // they start empty because this task runs once per onCreate.
            saveValues.clear();
            itemValues.clear();
            System.out.println("response_itemValues-->" + itemValues.toString());

            if (!"1".equals(response_course_code)) {
                Toast.makeText(getApplicationContext(), response_course_msg, Toast.LENGTH_LONG).show();
            } else {

                try {
                    System.out.println("response_Cid--->hi..");
                    JSONArray jarray_CRB = new JSONObject(finalJsonStr).getJSONArray("Results");
                    System.out.println("jarray_CRB.length--->" + jarray_CRB.length());
                    System.out.println("jarray1--->" + jarray_CRB);
                    for (int i = 0; i < jarray_CRB.length(); i++) {
                        // object is an activity field, reused to hold the current row.
                        object = jarray_CRB.getJSONObject(i);
                        response_Cid = object.getString("id");
                        response_Ccategory = object.getString("category");
                        response_Csub_category = object.getString("sub_category");
                        response_pdt_name = object.getString("pdt_name");
                        response_Cselling_price = object.getString("selling_price");
                        response_Cmrp = object.getString("mrp");
                        response_CcarsQty = object.getString("cartqty");
                        String source_url = object.getString("productimage");

                        System.out.println("response_Cid--->" + response_Cid);
                        System.out.println("response_Ccategory--->" + response_Ccategory);
                        System.out.println("response_Csub_category--->" + response_Csub_category);
                        System.out.println("response_pdt_name--->" + response_pdt_name);
                        System.out.println("response_Cselling_price--->" + response_Cselling_price);
                        System.out.println("response_Cmrp--->" + response_Cmrp);
                        System.out.println("response_CcarsQty--->" + response_CcarsQty);
                        System.out.println("response_image1--->" + source_url);
                        // Spaces in the image path become %20 so URL accepts it; the resulting URL
                        // is only logged, and a malformed one leaves sourceUrl null.
                        source_url = source_url.replaceAll(" ", "%20");
                        URL sourceUrl = null;
                        try {
                            sourceUrl = new URL(source_url);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                        System.out.println("sourceUrl--->" + sourceUrl);

                        // The five appends keep the lists aligned: one entry per row in each, in
                        // reply order.
                        strPdtIdArray.add(response_Cid);
                        System.out.println("strPdtIdArray--->" + strPdtIdArray.toString());
                        strPdtQtyArray.add(response_CcarsQty);
                        System.out.println("strPdtQtyArray--->" + strPdtQtyArray.toString());
                        strPdtListArray.add(response_pdt_name);
                        System.out.println("strPdtListArray--->" + strPdtListArray.toString());
                        strPdtMrpArray.add(response_Cmrp);
                        System.out.println("strPdtMrpArray--->" + strPdtMrpArray.toString());
                        strPdtSellPriceArray.add(response_Cselling_price);
                        System.out.println("strPdtSellPriceArray--->" + strPdtSellPriceArray.toString());
                        // Rebuilt after every row: ["12", "15"] prints as "[12, 15]", and dropping
                        // the brackets leaves "12, 15" with a space after each comma, which the
                        // checkout bodies send as pid and qty.
                        str_pIDs = strPdtIdArray.toString().replace("[", "").replace("]","");
                        str_pQty = strPdtQtyArray.toString().replace("[", "").replace("]","");
                        System.out.println("str_pIDs------------" + str_pIDs);
                        System.out.println("str_pQty------------" + str_pQty);
                        System.out.println("itemcheck--->" + itemValues.toString().replace("[", "{").replace("]", "}"));

                    }
                } catch (Exception ex) {
                    // A bad row ends the loop; rows parsed before it stay in the lists.
                    ex.getMessage();
                }
            }
        }
    }
    /**
     * Background Async Task to Cash_Delivery_Case by making HTTP Request
     */
    private class  Cash_Delivery_Case_Async extends AsyncTask<String, String, String> {

        /**
         * Shown for the whole request and closed in onPostExecute; because it is cancelable the
         * user can dismiss it early, but the task still runs to completion and reports.
         */
        private ProgressDialog pDialog;

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PaymentMethod.this);
            pDialog.setMessage("Please Wait ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * Sends the checkout request and reads the response code
         */
        @Override
        protected String doInBackground(String... args) {

            String url = args[0];

            String finalJsonStr = null;

            HTTPDataHandler hr = new HTTPDataHandler();
            // Sets the activity's response_code and response_msg, which the wallet task also
            // writes.
            finalJsonStr = hr.GetHTTPData(url);

            try {
                JSONObject jsonObj = new JSONObject(finalJsonStr);
                // Getting JSON Array node from "Response":[{}]
                JSONArray list = jsonObj.getJSONArray("Response");
                JSONObject c = list.getJSONObject(0);

                String jsonCode = c.getString("response_code");
                String jsonMessage = c.getString("response_msg");
                response_code = jsonCode;
                response_msg = jsonMessage;
                System.out.println("response_code_answer--------------" + response_code);
                System.out.println("response_msg_answer--------------" + response_msg);
            } catch (final JSONException e) {
                e.printStackTrace();
                response_msg = "A Network error occurred while communicating with the server.";
            }


            return finalJsonStr;
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(String finalJsonStr) {
            pDialog.cancel();
            // On failure only the message is shown, and the user stays here and can choose another
            // option.
            if (!"1".equals(response_code)) {
                Toast.makeText(PaymentMethod.this, response_msg, Toast.LENGTH_SHORT).show();
            } else {
                // On success the product lists are stored under the cur_pdt* keys before the
                // order-complete dialog, as the card hand-off does.
                sharedpreferences = getSharedPreferences(mypreferenceLogin, Context.MODE_PRIVATE);//MODE_PRIVATE
                SharedPreferences.Editor editor = sharedpreferences.edit();
                //========Products===========
                editor.putString(cur_pdtListArray, strPdtListArray.toString());
                editor.putString(cur_pdtMrpArray, strPdtMrpArray.toString());
                editor.putString(cur_pdtSellingPrice, strPdtSellPriceArray.toString());
                editor.putString(cur_pdtQtyArray, strPdtQtyArray.toString());
                //===========================
                editor.apply();
                System.out.println("cur_pdtListArray--->" + strPdtListArray.toString());
                System.out.println("cur_pdtMrpArray--->" + strPdtMrpArray.toString());
                System.out.println("cur_pdtSellingPrice--->" + strPdtSellPriceArray.toString());
                System.out.println("strPdtQtyArray->" + strPdtQtyArray.toString());
                showAlertDialog(PaymentMethod.this, "", response_msg, false);

            }
        }
    }
    /**
     * Background Async Task to Payment_complete_Case_Async by making HTTP Request
     */
    private class  Payment_complete_Case_Async extends AsyncTask<String, String, String> {

        /**
         * Same flow as the cash-on-delivery task, for the wallet-only checkout; both write
         * response_code and response_msg.
         */
        private ProgressDialog pDialog;

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PaymentMethod.this);
            pDialog.setMessage("Please Wait ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * Sends the wallet checkout request and reads the response code
         */
        @Override
        protected String doInBackground(String... args) {

            String url = args[0];

            String finalJsonStr = null;

            HTTPDataHandler hr = new HTTPDataHandler();
            finalJsonStr = hr.GetHTTPData(url);

            try {
                JSONObject jsonObj = new JSONObject(finalJsonStr);
                // Getting JSON Array node from "Response":[{}]
                JSONArray list = jsonObj.getJSONArray("Response");
                JSONObject c = list.getJSONObject(0);

                String jsonCode = c.getString("response_code");
                String jsonMessage = c.getString("response_msg");
                response_code = jsonCode;
                response_msg = jsonMessage;
                System.out.println("response_code_answer--------------" + response_code);
                System.out.println("response_msg_answer--------------" + response_msg);
            } catch (final JSONException e) {
                e.printStackTrace();
                response_msg = "A Network error occurred while communicating with the server.";
            }


            return finalJsonStr;
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(String finalJsonStr) {
            pDialog.cancel();
            if (!"1".equals(response_code)) {
                Toast.makeText(PaymentMethod.this, response_msg, Toast.LENGTH_SHORT).show();
            } else {
                sharedpreferences = getSharedPreferences(mypreferenceLogin, Context.MODE_PRIVATE);//MODE_PRIVATE
                SharedPreferences.Editor editor = sharedpreferences.edit();
                //========Products===========
                editor.putString(cur_pdtListArray, strPdtListArray.toString());
                editor.putString(cur_pdtMrpArray, strPdtMrpArray.toString());
                editor.putString(cur_pdtSellingPrice, strPdtSellPriceArray.toString());
                editor.putString(cur_pdtQtyArray, strPdtQtyArray.toString());
                //===========================
                editor.apply();
                System.out.println("cur_pdtListArray--->" + strPdtListArray.toString());
                System.out.println("cur_pdtMrpArray--->" + strPdtMrpArray.toString());
                System.out.println("cur_pdtSellingPrice--->" + strPdtSellPriceArray.toString());
                System.out.println("strPdtQtyArray->" + strPdtQtyArray.toString());
                showAlertDialog(PaymentMethod.this, "", response_msg, false);

            }
        }
    }
    /**
     * Builds {"auth" :{...}} from digest, username, timestamp and IPaddress; onCreate sets the
     * first three before calling this, and encodes the resulting Auth_param once into Auth_url.
     */
    void JSON_Auth() {

        try {
            JSONObject auth = new JSONObject();
            auth.put("digest", digest);
            auth.put("username", username);
            auth.put("timestamp", timestamp);
            auth.put("remote_ip", IPaddress);
            Auth_param = "{\"auth\" :" + auth.toString() + "}";
            Auth_param = Auth_param.trim();// first trim the extra spaces if found
            System.out.println("auth_RazorPay----------->" + Auth_param);
        } catch (Exception je) {

        }
    }

    // Despite the name, this returns the Base64 form of the bytes
    private static String convertToHex(byte[] data) throws java.io.IOException {


        // With NO_OPTIONS, a 20-byte SHA-1 becomes 28 Base64 characters plus a trailing newline.
        StringBuffer sb = new StringBuffer();
        String hex = Base64.encodeToString(
                data, 0, data.length, NO_OPTIONS);
        sb.append(hex);
        return sb.toString();

    }

    /**
     * Hashes the ASCII bytes of the given text with SHA-1 and leaves the Base64 form in SHAHash
     * and shaprint instead of returning it; characters outside ASCII become '?' before hashing.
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
        // SHA-1 always yields 20 bytes, whatever the input length.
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
     * IPv4 or IPv6 depending on enumeration order; returns null when none exists or the
     * enumeration throws.
     */
    public String GetDeviceipMobileData() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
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

    public String GetDeviceipWiFiData() {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        String get_ipAddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        System.out.println("get_ipAddress------>" + get_ipAddress);
        return get_ipAddress;
    }


}
