// Stand-in for com.guo.duoduo.httpserver (not served by any registry here): the phone's Wi-Fi address.
package com.guo.duoduo.httpserver.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

public class Network {

    /**
     * The Wi-Fi IPv4 address in dotted form, or null when Wi-Fi is off or has no address.
     */
    public static String getLocalIp(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null || !wifi.isWifiEnabled() || wifi.getConnectionInfo() == null) {
            return null;
        }
        int ip = wifi.getConnectionInfo().getIpAddress();
        if (ip == 0) {
            return null;
        }
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }
}
