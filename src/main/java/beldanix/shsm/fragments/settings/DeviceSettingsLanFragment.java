/*
 * Edits a camera's LAN settings: address, mask and gateway, two DNS servers and the HTTP port,
 * with an automatic (DHCP) checkbox for the address group and for the DNS group. createOptions
 * builds the rows with empty values and starts getCurrentSettings, whose callback fills them from
 * the device and sets which rows can be edited. The Save changes button reads the rows back into a
 * GetNetInfoResponse and checks it with valid. Only if it passes is it sent with api.setNetwork,
 * with a progress dialog shown while the request runs. Rows are found by exact title or by the ids
 * "ip_settings" and "dns_settings", so those strings must match across all three methods.
 */
package beldanix.shsm.fragments.settings;

import android.app.ProgressDialog;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.Patterns;
import android.view.View;

import com.velravik.sdk.device.constant.DnsType;
import com.velravik.sdk.device.constant.IpType;
import com.velravik.sdk.device.service.response.GetNetInfoResponse;

import beldanix.shsm.R;
import beldanix.shsm.adapters.DeviceSettingsOption;
import beldanix.shsm.data.Camera;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class DeviceSettingsLanFragment extends DeviceSettingsFragment {

    /**
     * Requests the device's current network info. On success, every value row is overwritten and
     * the list is refreshed if it is attached. On failure, only an error is logged and the rows
     * keep their empty values.
     */
    void getCurrentSettings(Camera camera) {
        api.getNetworkInfoForDevice(camera.getDeviceId()).subscribe(resp -> {
            final String ip = resp.getIpaddr();
            String mask = resp.getNetmask();
            String gateway = resp.getGateway();
            String dns = resp.getDns_name1();
            String altDns = resp.getDns_name2();
            int port = resp.getHttp_port();

            // These title lookups must match the row titles in createOptions exactly; the "IP
            // ADDRESS" spacer and the "IP address" row differ only in letter case.
            getOptionByTitle("IP address").setValue(ip);
            getOptionByTitle("Subnet mask").setValue(mask);
            getOptionByTitle("Gateway").setValue(gateway);

            // DHCP ticks the checkbox and locks the three address rows, since the device chooses
            // those values itself; any other type leaves them open for typing.
            if (resp.getIp_type().equals(IpType.DHCP)) {
                getOptionById("ip_settings").setSelected(true);
                getOptionByTitle("IP address").setEditable(false);
                getOptionByTitle("Subnet mask").setEditable(false);
                getOptionByTitle("Gateway").setEditable(false);
            } else {
                getOptionById("ip_settings").setSelected(false);
                getOptionByTitle("IP address").setEditable(true);
                getOptionByTitle("Subnet mask").setEditable(true);
                getOptionByTitle("Gateway").setEditable(true);
            }

            getOptionByTitle("Primary DNS").setValue(dns);
            getOptionByTitle("Secondary DNS").setValue(altDns);

            if (resp.getDns_type().equals(DnsType.DHCP)) {
                getOptionById("dns_settings").setSelected(true);
                getOptionByTitle("Primary DNS").setEditable(false);
                getOptionByTitle("Secondary DNS").setEditable(false);
            } else {
                getOptionById("dns_settings").setSelected(false);
                getOptionByTitle("Primary DNS").setEditable(true);
                getOptionByTitle("Secondary DNS").setEditable(true);
            }

            // The port row is never locked here; it is built editable and stays editable whatever
            // the IP and DNS modes are.
            getOptionByTitle("Port").setValue(String.valueOf(port));

            // The view and its adapter are both checked because the response may arrive before the
            // list is attached.
            if (recyclerView != null && recyclerView.getAdapter() != null)
                recyclerView.getAdapter().notifyDataSetChanged();

        }, e -> Log.e(TAG, "Could not get network settings for device"));
    }

    @Override
    protected List<DeviceSettingsOption> createOptions(final Camera camera) {
        List<DeviceSettingsOption> options = new ArrayList<>();

        options.add(new DeviceSettingsOption.Builder("IP ADDRESS")
                .spacer()
                .build());
        // The checkbox starts ticked, and getCurrentSettings later sets it to match the device.
        options.add(new DeviceSettingsOption.Builder("Set automatically")
                .checkbox(true)
                .button(new View.OnClickListener() {
                    // Looked up by id on the first click, then kept for the life of this listener.
                    DeviceSettingsOption checkboxOption;
                    private boolean taggle;

                    @Override
                    public void onClick(View v) {
                        if (checkboxOption == null)
                            checkboxOption = getOptionById("ip_settings");

                        // Row locking is decided from the checkbox value before it is flipped. If
                        // it was ticked (automatic), the user is switching to manual and the rows
                        // become editable; if it was unticked, they lock.
                        if (checkboxOption.isSelected()) {
                            getOptionByTitle("IP address").setEditable(true);
                            getOptionByTitle("Subnet mask").setEditable(true);
                            getOptionByTitle("Gateway").setEditable(true);
                        } else {
                            getOptionByTitle("IP address").setEditable(false);
                            getOptionByTitle("Subnet mask").setEditable(false);
                            getOptionByTitle("Gateway").setEditable(false);
                        }

                        checkboxOption.setSelected(!checkboxOption.isSelected());
                        recyclerView.getAdapter().notifyDataSetChanged();

                        taggle = !taggle;
                    }
                })
                .id("ip_settings")
                .build());
        options.add(new DeviceSettingsOption.Builder("IP address")
                .value("")
                .build());
        options.add(new DeviceSettingsOption.Builder("Subnet mask")
                .value("")
                .build());
        options.add(new DeviceSettingsOption.Builder("Gateway")
                .value("")
                .build());
        options.add(new DeviceSettingsOption.Builder("DNS")
                .spacer()
                .build());
        options.add(new DeviceSettingsOption.Builder("Set automatically")
                .checkbox(true)
                .button(new View.OnClickListener() {
                    DeviceSettingsOption checkboxOption;
                    private boolean taggle;

                    @Override
                    public void onClick(View v) {
                        if (checkboxOption == null)
                            checkboxOption = getOptionById("dns_settings");

                        // Same order as the address checkbox: the DNS rows unlock when leaving
                        // automatic mode and lock when returning to it.
                        if (checkboxOption.isSelected()) {
                            getOptionByTitle("Primary DNS").setEditable(true);
                            getOptionByTitle("Secondary DNS").setEditable(true);
                        } else {
                            getOptionByTitle("Primary DNS").setEditable(false);
                            getOptionByTitle("Secondary DNS").setEditable(false);
                        }

                        checkboxOption.setSelected(!checkboxOption.isSelected());
                        recyclerView.getAdapter().notifyDataSetChanged();

                        taggle = !taggle;
                    }
                })
                .id("dns_settings")
                .build());
        options.add(new DeviceSettingsOption.Builder("Primary DNS")
                .value("")
                .build());
        options.add(new DeviceSettingsOption.Builder("Secondary DNS")
                .value("")
                .build());
        options.add(new DeviceSettingsOption.Builder("HTTP PORT")
                .spacer()
                .build());
        options.add(new DeviceSettingsOption.Builder("Port")
                .value("")
                .editable()
                .build());
        options.add(DeviceSettingsOption.spacer());
        options.add(new DeviceSettingsOption.Builder("Save changes")
                .button(view -> {
                    GetNetInfoResponse netInfo = new GetNetInfoResponse();

                    // With automatic IP only the type is set; address, mask and gateway are left
                    // unset in the request.
                    if (getOptionById("ip_settings").isSelected()) {
                        netInfo.setIp_type(IpType.DHCP);
                    } else {
                        netInfo.setIp_type(IpType.MANUAL);
                        netInfo.setIpaddr(getOptionByTitle("IP address").getValue());
                        netInfo.setNetmask(getOptionByTitle("Subnet mask").getValue());
                        netInfo.setGateway(getOptionByTitle("Gateway").getValue());
                    }

                    if (getOptionById("dns_settings").isSelected()) {
                        netInfo.setDns_type(DnsType.DHCP);
                    } else {
                        netInfo.setDns_type(DnsType.MANUAL);
                        netInfo.setDns_name1(getOptionByTitle("Primary DNS").getValue());
                        netInfo.setDns_name2(getOptionByTitle("Secondary DNS").getValue());
                    }

                    // For example, "8080" gives 8080. "80a", "-1" and an empty value are not
                    // numeric and give 0. A digit string too large for an int passes isNumeric,
                    // but toInt falls back to 0. Any 0 is then rejected by valid.
                    String httpPort = getOptionByTitle("Port").getValue().trim();
                    netInfo.setHttp_port(StringUtils.isNumeric(httpPort) ? NumberUtils.toInt(httpPort, 0) : 0);

                    // An invalid request never reaches the device; the user only sees the
                    // validation dialog.
                    if (valid(netInfo)) {
                        final ProgressDialog dialg = new ProgressDialog(getActivity());
                        dialg.show();

                        Log.i(TAG, "Sending new network settings to a device " + camera.getDeviceId());

                        // The progress dialog is dismissed on both success and failure. The error
                        // alert is shown only while the fragment still has an activity.
                        api.setNetwork(camera.getDeviceId(), netInfo).subscribe(r -> {
                            Log.i(TAG, "Network settings changed for a device " + camera.getDeviceId());
                            dialg.dismiss();
                        }, e -> {
                            Log.e(TAG, "Could not set network settings for a device " + api.extractError(e));
                            dialg.dismiss();
                            if (getActivity() != null)
                                new AlertDialog.Builder(getActivity())
                                        .setTitle("Error")
                                        .setMessage("Could not apply network settings")
                                        .setPositiveButton("Ok", (d, i) -> d.dismiss())
                                        .create()
                                        .show();
                        });
                    } else {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("Validation error")
                                .setMessage("Settings are invalid")
                                .setPositiveButton("Ok", (d, i) -> d.dismiss())
                                .create()
                                .show();
                    }

                })
                .color(R.color.blue)
                .build());
        options.add(DeviceSettingsOption.spacer());

        // Started once the rows exist; its callback writes into them by title and id.
        getCurrentSettings(camera);

        return options;
    }

    /**
     * Requires a positive port and, for each group set to manual, that every address in it matches
     * Patterns.IP_ADDRESS; automatic groups are not checked. The single & runs every matcher even
     * after one fails, and the result stays true only if all checks pass. For example, a manual
     * gateway of "192.168.1" fails, while the same values under DHCP pass with port 80.
     */
    private boolean valid(GetNetInfoResponse resp) {
        boolean valid = true;

        valid &= resp.getHttp_port() > 0;

        if (resp.getIp_type().equals(IpType.MANUAL))
            valid &= Patterns.IP_ADDRESS.matcher(resp.getIpaddr()).matches()
                    & Patterns.IP_ADDRESS.matcher(resp.getNetmask()).matches()
                    & Patterns.IP_ADDRESS.matcher(resp.getGateway()).matches();

        if (resp.getDns_type().equals(DnsType.MANUAL))
            valid &= Patterns.IP_ADDRESS.matcher(resp.getDns_name1()).matches()
                    & Patterns.IP_ADDRESS.matcher(resp.getDns_name2()).matches();

        return valid;
    }
}
