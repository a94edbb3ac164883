/*
 * A device-details screen that uses the shared smart-device layout and builds its toolbar once the
 * activity exists; create stores the device under ARGS_DEVICE in the fragment's arguments.
 */
package beldanix.shsm.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;

import beldanix.shsm.R;
import beldanix.shsm.data.Device;

public class LampFragment extends SmartDeviceDetailsFragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initToolbar();
    }

    public static LampFragment create(Device device) {
        LampFragment f = new LampFragment();
        Bundle args = new Bundle();
        // Arguments survive recreation of the fragment, unlike constructor parameters.
        args.putSerializable("ARGS_DEVICE", device);
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_smart_device;
    }
}
