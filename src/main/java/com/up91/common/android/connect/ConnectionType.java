package com.up91.common.android.connect;

/**
 * The kind of the active network connection; NONE when there is none.
 */
public enum ConnectionType {
    /**
     * NONE means no active connection. OTHER covers any kind besides Wi-Fi and mobile.
     */
    NONE, WIFI, MOBILE, OTHER
}
