/*
 * Collects a vendor's shop name, mobile, email, password, address and pincode, checks them on the
 * device, and posts them as a vendor_register request. The button handler validates the input and
 * builds the JSON. VendorRegistration_Async then runs the request off the main thread and parses
 * the first Response row into response_code and response_msg on the activity. It ends by showing
 * either a dialog that finishes the screen or a toast.
 */
package com.garvario.freshnaroma;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;


import org.json.JSONException;
import org.json.JSONObject;

/** Signs a vendor up (vendor_register); on success goes back to Vendor_Login. */
public class VendorRegistration extends AppCompatActivity {
    EditText edt_shop_name, edt_mobile_no, edt_email, edt_password, edt_address, edt_pincode;
    Button btn_register;
    /**
     * String.matches needs the whole trimmed input to match, so only exactly ten digits pass:
     * "9100000001" passes, while "+919100000001" or "91000 00001" fail.
     */
    String MobilePattern = "[0-9]{10}";
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask runs those two in order, so
     * the background values are visible on the UI thread.
     */
    public String response_code, response_msg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vendor_registration);

        edt_shop_name = (EditText) findViewById(R.id.edt_shop_name);
        edt_mobile_no = (EditText) findViewById(R.id.edt_mobile_no);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_password = (EditText) findViewById(R.id.edt_password);
        edt_address = (EditText) findViewById(R.id.edt_location);
        edt_pincode = (EditText) findViewById(R.id.edt_pincode);
        btn_register = (Button) findViewById(R.id.btn_submit);

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in screen order and only the first empty one gets an error;
                // trimming first means whitespace-only input also counts as empty.
                EditText[] fields = {edt_shop_name, edt_mobile_no, edt_email, edt_password, edt_address, edt_pincode};
                for (EditText field : fields) {
                    if (field.getText().toString().trim().length() == 0) {
                        field.setError("cannot be Empty!");
                        return;
                    }
                }
                if (!edt_mobile_no.getText().toString().trim().matches(MobilePattern)) {
                    edt_mobile_no.setError("Please enter 10 digit mobile number");
                    return;
                }
                try {
                    JSONObject cobj = new JSONObject();
                    cobj.put("shop_name", edt_shop_name.getText().toString().trim());
                    cobj.put("contact_no", edt_mobile_no.getText().toString().trim());
                    cobj.put("email", edt_email.getText().toString().trim());
                    cobj.put("password", edt_password.getText().toString().trim());
                    cobj.put("address", edt_address.getText().toString().trim());
                    cobj.put("pincode", edt_pincode.getText().toString().trim());
                    new VendorRegistration_Async().execute(Auth_Url.caseUrl("vendor_register", cobj));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private class VendorRegistration_Async extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(VendorRegistration.this);
            pDialog.setMessage("Loading ...");
            // Being cancelable lets the user dismiss the spinner with back, but the request still
            // runs and onPostExecute still calls cancel.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            String data = new HTTPDataHandler().GetHTTPData(args[0]);
            try {
                // The reply is read as {"Response":[{"response_code":...,"response_msg":...}]};
                // only the first row is used, and a parse error leaves both fields as they were.
                JSONObject row = new JSONObject(data).getJSONArray("Response").getJSONObject(0);
                response_code = row.getString("response_code");
                response_msg = row.getString("response_msg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.cancel();
            // Only code "1" counts as success; when no code was parsed, "1".equals is false and
            // the toast branch runs.
            if ("1".equals(response_code)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(VendorRegistration.this);
                builder.setMessage(response_msg);
                // Not cancelable, so the only way out is Ok, which finishes the screen.
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.show();
            } else {
                Toast.makeText(VendorRegistration.this, response_msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
