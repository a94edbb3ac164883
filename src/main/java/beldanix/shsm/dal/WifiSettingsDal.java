package beldanix.shsm.dal;

/**
 * The Wi-Fi password last entered for each network, offered again when a device is paired.
 */
public interface WifiSettingsDal {
    void savePassword(String ssid, String password);

    String loadPassword(String ssid);
}
