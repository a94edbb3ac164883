package beldanix.shsm.fragments.settings.ota;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velravik.firmupgrade.entity.DevFirmwaveInfo;

import javax.inject.Inject;

import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.api.VelravikOTA;
import beldanix.shsm.api.VelravikOTAImpl;
import beldanix.shsm.data.Device;
import beldanix.shsm.fragments.settings.DeviceSettingsFragment;
import beldanix.shsm.util.UIutils;

/**
 * A camera's firmware: the version it runs, the newest one and its changes; upgrading starts a
 * check that reports until the camera runs the new version.
 */
public class OtaFragment extends Fragment implements VelravikOTAImpl.OtaView {
    @Inject
    VelravikOTA velravikOTA;

    private Device device;
    private TextView currentVersion;
    private TextView serverVersion;
    private TextView changeLog;
    private Button upgrade;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ota, container, false);
        ((SHSMApplication) getActivity().getApplication()).getComponent().inject(this);
        device = (Device) getArguments().getSerializable(DeviceSettingsFragment.ARGS_DEVICE);
        currentVersion = root.findViewById(R.id.current_version);
        serverVersion = root.findViewById(R.id.server_version);
        changeLog = root.findViewById(R.id.change_log);
        upgrade = root.findViewById(R.id.upgrade_button);
        upgrade.setOnClickListener(v -> {
            upgrade.setEnabled(false);
            velravikOTA.upgradeFirmware(device.getDeviceId());
            velravikOTA.startUpdateCheck(device.getDeviceId(), this);
        });
        velravikOTA.loadFirmwaveVersion(device.getDeviceId(), this);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        UIutils.setTitle(getActivity(), getString(R.string.firmware));
    }

    @Override
    public void onDestroyView() {
        velravikOTA.cancelUpdateCheck();
        super.onDestroyView();
    }

    @Override
    public void onGetDeviceFirmwaveVersion(String deviceId, String current, boolean needUpgrade, String server, String log) {
        currentVersion.setText(current);
        serverVersion.setText(server);
        changeLog.setText(log);
        upgrade.setEnabled(needUpgrade);
    }

    @Override
    public void onFirmwaveInfo(DevFirmwaveInfo video, DevFirmwaveInfo video2) {
    }
}
