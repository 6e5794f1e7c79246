package com.meldebex.control.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        boolean canonnet = false;
        try {
            ConnectivityManager networkstatus = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobinfo = networkstatus.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiinfo = networkstatus.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if ((mobinfo == null || !mobinfo.isConnected()) && (wifiinfo == null || !wifiinfo.isConnected())) {
                canonnet = false;
            } else {
                canonnet = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return canonnet;
    }

}
