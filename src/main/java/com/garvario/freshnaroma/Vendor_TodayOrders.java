/*
 * Shows the vendor_orders layout when created; onCreate does nothing beyond setting that layout.
 */
package com.garvario.freshnaroma;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Vendor_TodayOrders extends AppCompatActivity {

    ListView lst_vOrders;
    ConnectionDetector cd;
    LinearLayout l_noResult, l_viewResult;
    Toolbar mToolbar;
    JSONObject object, jsono;
    SharedPreferences sharedpreferences;
    /**
     * Same preferences file name that Vendor_SuggestionList reads its login data from.
     */
    public static final String mypreferenceLogin = "myLoginprefType";
    private static final String vendor_code = "vendor_code_key";
    private static final String vendor_pincode = "vendor_pincode_key";
    private static final String customer_code = "customer_code_key";
    private static final String customer_pincode = "customer_pincode_key";
    private static final String Login_status = "Login_status_key";
    private static final String cur_emailId = "cur_emailId_key";
    private static final String vendor_Login_status = "vendor_Login_status_key";
    /**
     * Three-letter month names, January at index 0 through December at index 11.
     */
    public static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * Zero is the value of Base64.DEFAULT, the flag set passed as NO_OPTIONS in
     * Vendor_SuggestionList.
     */
    public static int NO_OPTIONS = 0;
    public String get_user_id, get_vendor_code, get_vendor_pincode, get_curRegId, orderDate, orderTime, selectCatId, getType, getCategory_id, getCategory_name;
    public String A_url, Image_url, response_msg, response_code, response_code_crGPS, response_msg_msg, response_msg_crGPS, response_Cid, response_pdt_name, response_Ccategory, response_delivery_charge, response_Cselling_price;
    public String response_Cmrp, response_Csub_category, response_course_code, response_course_msg;
    public String strImg_name, stImageBase_code, rcode, rmsg, strLatitude, strLongitude, device_token;
    /**
     * Adapter type is the nested LiveOrders_CustomAdaptor of Vendor_Orders, paired with the
     * KeyList_LiveOrders rows held in live_OrderList.
     */
    Vendor_Orders.LiveOrders_CustomAdaptor adaptor;
    /**
     * Starts empty rather than null, so rows can be appended without a null check.
     */
    List<KeyList_LiveOrders> live_OrderList = new ArrayList<>();

    public String Auth_url, Case_url, final_endode_auth, final_endode_case, Auth_param, Case_param, Case_param_category, password, digest, url, url2, username, timestamp, IPaddress, shaprint, tstamp, final_Case, Sha1_of_password;
    private String SHAHash;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vendor_orders);
    }
}
