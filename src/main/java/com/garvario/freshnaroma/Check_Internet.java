/*
 * Shows the offline screen. Its retry button checks the connection again through
 * ConnectionDetector and closes the screen only when a network is connected; otherwise it shows a
 * short "Still offline" toast and stays open.
 */
package com.garvario.freshnaroma;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

/** Says that the connection is off; its retry closes it once there is a connection again. */
public class Check_Internet extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_internet);

        Button btn_retry = (Button) findViewById(R.id.btn_retry);
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the application context, so the check does not keep a reference to this
                // activity.
                if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                    finish();
                } else {
                    Toast.makeText(Check_Internet.this, "Still offline", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
