/*
 * Reports whether the device has a connected mobile or Wi-Fi network, and returns false otherwise.
 */
package com.meldebex.control.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Only mobile and Wi-Fi are checked, and a missing NetworkInfo for a type counts as
            // disconnected, so a device using another transport type returns false.
            if ((mobileInfo == null || !mobileInfo.isConnected()) && (wifiInfo == null || !wifiInfo.isConnected())) {
                connected = false;
            } else {
                connected = true;
            }
        } catch (Exception e) {
            // A failure, such as a null context, leaves connected false.
            e.printStackTrace();
        }
        return connected;
    }

}
