/*
 * Keeps the last Wi-Fi password of each network as one string in a private SharedPreferences file,
 * keyed by SSID, so saving again for the same SSID replaces the earlier password.
 */
package beldanix.shsm.dal;

import android.content.Context;

/**
 * Keeps the Wi-Fi password of each network in SharedPreferences, keyed by SSID.
 */
public class WifiSettingsDalImpl implements WifiSettingsDal {
    private static final String PREF_NAME = "WIFI_SETTINGS";

    private final Context context;

    public WifiSettingsDalImpl(Context context) {
        this.context = context;
    }

    @Override
    public void savePassword(String ssid, String password) {
        // commit writes the entry synchronously before it returns.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(ssid, password).commit();
    }

    @Override
    public String loadPassword(String ssid) {
        // Gives null for a network with no saved password.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(ssid, null);
    }
}
