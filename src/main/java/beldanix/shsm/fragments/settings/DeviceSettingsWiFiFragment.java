/*
 * Shows a camera's current Wi-Fi network and the networks it can see, and opens
 * ChangeWifiSettingsFragment for the network the user taps. createOptions builds a header, an
 * empty "ap-name" row and a second header, then calls getCurrentSettings, which makes two separate
 * requests. One sets the "ap-name" row's title to the device's current network. The other appends
 * one row per visible network to the fragment's options list. The two requests are independent, so
 * either can finish first or fail on its own.
 */
package beldanix.shsm.fragments.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import beldanix.shsm.R;
import beldanix.shsm.activities.AllowTransitionTo;
import beldanix.shsm.adapters.DeviceSettingsOption;
import beldanix.shsm.data.Camera;
import beldanix.shsm.util.WifiUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceSettingsWiFiFragment extends DeviceSettingsFragment {

    void getCurrentSettings(final Camera camera) {
        // On failure the "ap-name" row keeps its empty title and only a log line is written.
        api.getWiFi(camera.getDeviceId()).subscribe(resp -> {

            DeviceSettingsOption option = getOptionById("ap-name");
            option.setTitle(resp.getEssid());
            option.setValue(null);

            if (recyclerView != null && recyclerView.getAdapter() != null)
                recyclerView.getAdapter().notifyDataSetChanged();

        }, e -> {
            Log.e(TAG, "Could not get current wifi ap for device, current phone/tablet ap will be used ");
        });


        api.getWiFiAp(camera.getDeviceId())
                .subscribe(resp -> {
                    // Entries with an empty or null network name are skipped; each kept entry
                    // becomes a row with a strength icon and a tap handler.
                    for (int i = 0; i < resp.getWifi_list().length; i++) {
                        final String network = resp.getWifi_list()[i].getEssid();
                        if (!TextUtils.isEmpty(network)) {
                            Log.i(TAG, String.format("Found network %s:%d", network, resp.getWifi_list()[i].getQuality()));

                            // Appends to the fragment's options field rather than to a local list;
                            // afterwards the adapter is told the whole data set changed.
                            options.add(new DeviceSettingsOption.Builder(network)
                                    .icon(getIconByLevel(resp.getWifi_list()[i].getQuality()))
                                    .button(view -> {
                                        Bundle bundle = new Bundle();
                                        // Passes the device id and the tapped network name as
                                        // arguments; the hosting activity must implement
                                        // AllowTransitionTo, or the cast below fails.
                                        bundle.putString(ChangeWifiSettingsFragment.Companion.getARGS_DEVICE_ID(), camera.getDeviceId());
                                        bundle.putString(ChangeWifiSettingsFragment.Companion.getARGS_SELECTED_SSID(), network);

                                        ((AllowTransitionTo) getActivity()).transitionTo(new ChangeWifiSettingsFragment(), bundle);
                                    })
                                    .build());
                        }
                    }

                    if (recyclerView != null && recyclerView.getAdapter() != null)
                        recyclerView.getAdapter().notifyDataSetChanged();

                }, e -> Log.e(TAG, "Could not get wifi ap list for device"));


    }

    /**
     * Puts the phone's own current network name into the "ap-name" row, but only when the phone is
     * connected to Wi-Fi.
     */
    private void setPhoneAp() {
        if (WifiUtil.isConnected(getActivity())) {
            String mobileSsid = WifiUtil.getCurrentSid(getActivity());
            DeviceSettingsOption option = getOptionById("ap-name");
            option.setTitle(mobileSsid);
            option.setValue(null);

            if (recyclerView != null && recyclerView.getAdapter() != null)
                recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    // Maps signal quality to one of the wifi strength icons, 25 points per step
    private int getIconByLevel(int level) {
        // For example, quality 60 gives 60/25 = 2 and the ic_wifi_2 icon. Values from 75 to 124
        // both map to ic_wifi_3. Values of 125 and up fall to the default ic_wifi_0, as do
        // negatives below -24, while -1 to -24 divide to 0.
        switch (level / 25) {
            case 0:
                return R.drawable.ic_wifi_0;
            case 1:
                return R.drawable.ic_wifi_1;
            case 2:
                return R.drawable.ic_wifi_2;
            case 3:
                return R.drawable.ic_wifi_3;
            case 4:
                return R.drawable.ic_wifi_3;
            default:
                return R.drawable.ic_wifi_0;
        }
    }

    @Override
    protected List<DeviceSettingsOption> createOptions(Camera camera) {

        List<DeviceSettingsOption> options = new ArrayList<>();

        options.add(new DeviceSettingsOption.Builder("CURRENT WI-FI NETWORK")
                .spacer()
                .build());
        options.add(new DeviceSettingsOption.Builder("")
                .value("")
                .id("ap-name")
                .build());
        options.add(new DeviceSettingsOption.Builder("AVAILABLE WI-FI NETWORKS")
                .spacer()
                .build());

        getCurrentSettings(camera);

        return options;
    }
}
