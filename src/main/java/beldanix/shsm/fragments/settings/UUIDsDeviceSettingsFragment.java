package beldanix.shsm.fragments.settings;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import beldanix.shsm.R;
import beldanix.shsm.adapters.DeviceSettingsOption;
import beldanix.shsm.data.Device;

/**
 * A smart device's ids in its cloud: its UID and its model's product id, each copied on tap.
 */
public class UUIDsDeviceSettingsFragment extends DeviceSettingsFragment {

    @Override
    public List<DeviceSettingsOption> createOptions(Device device) {
        List<DeviceSettingsOption> options = new ArrayList<>();
        options.add(idOption("UID", device.getDeviceId()));
        for (DeviceBean bean : tuyaSDKApi.getDevices()) {
            if (bean.getDevId().equals(device.getDeviceId())) {
                options.add(idOption(getString(R.string.model), bean.getProductId()));
            }
        }
        return options;
    }

    private DeviceSettingsOption idOption(String title, String id) {
        return new DeviceSettingsOption.Builder(title).value(id).button(view -> {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(title, id));
            Toast.makeText(getActivity(), R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
        }).build();
    }
}
