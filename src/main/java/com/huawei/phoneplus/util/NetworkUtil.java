/*
 * All three checks go through getActiveNetwork, which asks ConnectivityManager again on every
 * call, so nothing is cached. Each check needs the active network to be connected, and the Wi-Fi
 * and mobile checks also need its type to match. A null context gives false, just as a missing
 * service does.
 */
package com.huawei.phoneplus.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态查询
 * <p>
 * Reads the active network from ConnectivityManager. A missing service or no active network counts
 * as not connected.
 */
public class NetworkUtil {

    private static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            PhonePlusLog.logError("NetworkUtil --> no ConnectivityManager");
            return null;
        }
        // Null when no network is active, which the callers treat as not connected.
        return manager.getActiveNetworkInfo();
    }

    /**
     * Any network is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * The connected network is Wi-Fi.
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Only the active network is tested, so Wi-Fi and mobile cannot both be true. For example,
        // with Wi-Fi active and mobile data also up, is3GConnected gives false.
        return info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The connected network is mobile data (2G/3G).
     */
    public static boolean is3GConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Any TYPE_MOBILE network counts, whatever its radio generation.
        return info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
