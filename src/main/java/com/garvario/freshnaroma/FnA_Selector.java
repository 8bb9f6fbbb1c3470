/*
 * Lets the user choose between the customer and vendor parts of the app, skipping the login screen
 * when a login is already saved. The customer and vendor login flags are read from shared
 * preferences once, when the screen is created, and each button then opens either the dashboard or
 * the login screen.
 */
package com.garvario.freshnaroma;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class FnA_Selector extends AppCompatActivity {

    SharedPreferences sharedpreferences;
    Button btn_customer, btn_vendor;
    String get_loginstatus,get_vendor_login_status;

    /**
     * The file name and Login_status key must match the ones Customer_Login writes; otherwise a
     * saved login is not seen here.
     */
    public static final String mypreferenceLogin = "myLoginprefType";
    private static final String Login_status = "Login_status_key";
    private static final String vendor_Login_status = "vendor_Login_status_key";
    public static final String cur_city = "cur_city_key";
    private static final String cur_profilename = "cur_profilename_key";
    public static final String Itemcount = "cur_itemcount_key";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.selection_page_fresh);

        sharedpreferences = getSharedPreferences(mypreferenceLogin,
                Context.MODE_PRIVATE);
        // "0", or a missing key, means not logged in. Because the flags are read only here, a
        // login made after this screen was created shows up only once the screen is created again.
        get_loginstatus = sharedpreferences.getString(Login_status, "0");
        get_vendor_login_status = sharedpreferences.getString(vendor_Login_status, "0");
        System.out.println("get_loginstatus--fnaSel---" + get_loginstatus);

        System.out.println("get_vendor_login_status--fnaSel---" + get_vendor_login_status);

        btn_customer = (Button) findViewById(R.id.btn_customer);
        btn_vendor = (Button) findViewById(R.id.btn_vendor);

        btn_vendor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any stored value other than "0" counts as a vendor login and opens
                // VendorDashboard directly.
                if(!get_vendor_login_status.equals("0")){
                    Intent i = new Intent(getApplicationContext(), VendorDashboard.class);
                    startActivity(i);
                }else{
                    Intent i = new Intent(getApplicationContext(), Vendor_Login.class);
                    startActivity(i);
                }
            }
        });

        btn_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any stored value other than "0" counts as a customer login and opens
                // MainActivity directly.
                if(!get_loginstatus.equals("0")){
                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(i);
                }else{
                    Intent i = new Intent(getApplicationContext(), Customer_Login.class);
                    // Customer_Login's back handler checks this "0" and opens MainActivity instead
                    // of returning here.
                    i.putExtra("login_cnt", "0");
                    startActivity(i);
            }
        }
        });
    }
}
