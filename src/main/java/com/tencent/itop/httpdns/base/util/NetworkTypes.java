/*
 * Maps the active network reported by ConnectivityManager to one of five labels.
 */
package com.tencent.itop.httpdns.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkTypes {

    /**
     * The active network's kind ("wifi", "mobile", "ethernet", "other"), or "none" when not
     * connected.
     */
    public static String getNetType(Context context) {
        final ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network both fall through to "none" below.
        final NetworkInfo info = null == manager ? null : manager.getActiveNetworkInfo();
        if (null == info || !info.isConnected()) {
            return "none";
        }
        // Only the three listed types get their own label; any other, such as TYPE_BLUETOOTH or
        // TYPE_VPN, gives "other".
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            default:
                return "other";
        }
    }
}
