package beldanix.shsm.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The phone's network state, and the Wi-Fi it is on.
 */
public class WifiUtil {
    private static final String UNKNOWN_SSID = "<unknown ssid>";

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * Whether the phone is connected through Wi-Fi.
     */
    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The SSID of the current Wi-Fi without its quotes, or null when there is none.
     */
    public static String getCurrentSid(Context context) {
        WifiInfo info = wifiManager(context).getConnectionInfo();
        if (info == null || info.getSSID() == null || UNKNOWN_SSID.equals(info.getSSID())) {
            return null;
        }
        String ssid = info.getSSID();
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * The security capabilities ("[WPA2-PSK-CCMP][ESS]") of the network with this SSID from the
     * last scan, or "" when it was not seen. Needs the location permission.
     */
    public static String getCapabilities(Context context, String ssid) {
        for (ScanResult result : wifiManager(context).getScanResults()) {
            if (result.SSID != null && result.SSID.equals(ssid)) {
                return result.capabilities;
            }
        }
        return "";
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
