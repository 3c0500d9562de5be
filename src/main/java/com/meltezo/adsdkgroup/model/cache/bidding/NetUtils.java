/*
 * Maps the active network to a small code. A missing service, no active network and a disconnected
 * network all give 0.
 */
package com.meltezo.adsdkgroup.model.cache.bidding;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The connection type as bid requests give it: 0 unknown or none, 1 ethernet, 2 wifi, 3 cellular.
 */
public class NetUtils {

    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return 1;
            case ConnectivityManager.TYPE_WIFI:
                return 2;
            // Any other connected type, such as mobile or VPN, counts as cellular and gives code
            // 3.
            default:
                return 3;
        }
    }
}
