package com.garvario.freshnaroma;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class VendorDashboard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vendor_dashboard);
    }
}
