/*
 * Screen fragment where a user enters a wallet recharge amount. On the button click, an offline
 * device gets an alert. Otherwise the amount is checked: it must be present, above 0 and below
 * 20000, and a valid amount is passed as text to the RazorPayment_Recharge activity.
 */
package com.garvario.freshnaroma;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

public class RechargeMyWalletFragment extends Fragment {
    Toolbar mToolbar;
    Button btnRecharge;
    EditText edt_rAmount;
    String strAmt;
    ConnectionDetector cd;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.recharge_mywallet_fragment, container,false);

        // The connection check runs on each click, not once when the view is created.
        cd=new ConnectionDetector(getActivity());

        edt_rAmount = (EditText)v.findViewById(R.id.edt_amount);
        btnRecharge = (Button) v.findViewById(R.id.btn_recharge);

        btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The text is trimmed, so input of only spaces counts as empty.
                strAmt = edt_rAmount.getText().toString().trim();

                if(!cd.isConnectingToInternet()) {

                    showAlertDialog_networkError(getActivity(), "Connection Offline", "A Network error occurred while communicating with the server.Please check your internet connection!", false);


                }
                else {

                    // The amount checks run in order, for example "0" fails the minimum check,
                    // "20000" fails the maximum check because the comparison is strict, and
                    // "150.5" passes.
                    if (strAmt.length() !=0) {

                        if (Double.parseDouble(strAmt)>0)
                        {
                            if (Double.parseDouble(strAmt)<20000)
                            {
                                Intent i = new Intent(getActivity(), RazorPayment_Recharge.class);
                                // The amount goes out as the trimmed text, not as a number, and
                                // cus_code is always "0".
                                i.putExtra("net_amount", strAmt);
                                i.putExtra("cus_code", "0");
                                startActivity(i);

                            }
                            else
                            {
                                edt_rAmount.setError("Invalid amount (should be passed in integer paise. Maximum value is 20000 rupees, i.e. ₹ 20000) ");

                            }

                        }
                        else
                        {
                            edt_rAmount.setError("Invalid amount (should be passed in integer paise. Minimum value is 100 paise, i.e. ₹ 1) ");

                        }

                    }
                    else
                    {
                        edt_rAmount.setError("Enter Valid Amount to Recharge");

                    }

                }

            }
        });



        return v;
    }


    /**
     * Shows a plain alert whose OK button only closes it; the context and status parameters are
     * not used.
     */
    public void showAlertDialog_networkError(Context context, String title, String message, Boolean status)
    {
        // Setting Dialog Title
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

}
