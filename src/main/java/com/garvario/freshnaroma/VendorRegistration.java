package com.garvario.freshnaroma;

import android.support.v7.app.AppCompatActivity;

// PLACEHOLDER: filled by its issue
public class VendorRegistration extends AppCompatActivity {
}
