package com.garvario.freshnaroma;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Opens Check_Internet when the connection goes off while a screen that registers it is shown. */
public class CheckConnectivity extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!new ConnectionDetector(context).isConnectingToInternet()) {
            Intent offline = new Intent(context, Check_Internet.class);
            offline.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(offline);
        }
    }
}
