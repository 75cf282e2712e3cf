package com.up91.common.android.connect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the active network from ConnectivityManager and caches what it found.
 */
public class NetUtil {

    /**
     * Starts as NONE, so a read before any setCurrConnectionType reports no connection.
     */
    private static ConnectionType sCurrConnType = ConnectionType.NONE;

    private static String sCurrAPNType;

    /**
     * Caches the active network's extra info (the APN name on a mobile network), or null.
     */
    public static void setCurrAPNType(Context ctx) {
        NetworkInfo info = getActiveNetworkInfo(ctx);
        sCurrAPNType = info == null ? null : info.getExtraInfo();
    }

    /**
     * Caches the type of the active connection, NONE when nothing is connected.
     */
    public static void setCurrConnectionType(Context ctx) {
        NetworkInfo info = getActiveNetworkInfo(ctx);
        // A network that is active but not connected counts as NONE, the same as having no active
        // network.
        if (info == null || !info.isConnected()) {
            sCurrConnType = ConnectionType.NONE;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            sCurrConnType = ConnectionType.WIFI;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            sCurrConnType = ConnectionType.MOBILE;
        } else {
            sCurrConnType = ConnectionType.OTHER;
        }
    }

    /**
     * The type cached by the last setCurrConnectionType.
     */
    public static ConnectionType getCunnConnType() {
        return sCurrConnType;
    }

    private static NetworkInfo getActiveNetworkInfo(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as having no active network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
