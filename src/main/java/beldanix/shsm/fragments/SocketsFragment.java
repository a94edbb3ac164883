/*
 * Shows and controls the sockets of a power strip. When the activity is created, the fragment is
 * injected and reads its Device from the arguments. It then wires the switches and the
 * all-on/all-off buttons to TuyaSDKApi, registers a device listener, requests the current data
 * points and fills the switches from the Device. Data-point updates are written into the
 * PowerStrip and redrawn through updateViews, which detaches the switch listeners while it sets
 * their state. The listener's device handles are released when the view is destroyed, and that
 * release is called again on destroy.
 */
package beldanix.shsm.fragments;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.api.IDevListener;

import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.api.TuyaSDKApi;
import beldanix.shsm.data.Device;
import beldanix.shsm.data.PowerStrip;
import beldanix.shsm.views.CustomSwitch;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public class SocketsFragment extends BaseFragment {

    private static final String TAG = "SocketsFragment";
    /**
     * Set in onActivityCreated from the ARGS_DEVICE argument and changed in place by DpListener.
     * Every switch and button handler acts on this object.
     */
    private Device device;

    @Inject
    TuyaSDKApi tuyaSDKApi;

    @BindView(R.id.switch_1)
    CustomSwitch switch1;

    @BindView(R.id.switch_2)
    CustomSwitch switch2;

    @BindView(R.id.switch_3)
    CustomSwitch switch3;

    @BindView(R.id.switch_4)
    CustomSwitch switch4;

    @BindView(R.id.switch_all_usb)
    CustomSwitch switchUsb;

    @BindView(R.id.all_on)
    Button allOn;

    @BindView(R.id.all_off)
    Button allOff;

    /**
     * One listener per fragment. The TuyaDevice handles it registers are released in onDestroyView.
     */
    private DpListener dpListener = new DpListener();



    @Override
    public void onResume() {
        super.onResume();

        Activity parentActivity = getActivity();
        // Hides the activity's bottom toolbar on every resume; nothing in this class shows it
        // again.
        View bottomToolBar = parentActivity.findViewById(R.id.bottom_toolbar);
        bottomToolBar.setVisibility(View.GONE);
    } //onResume()


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // inject
        ((SHSMApplication) getActivity().getApplication()).component.inject(this);

        Bundle args = this.getArguments();
        // The arguments must hold a Device under ARGS_DEVICE, or the cast fails.
        device = (Device) args.getSerializable("ARGS_DEVICE");

        // on older Android versions the switches swallow move touch events
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and below, each switch gets the touch filter from setListeners. Newer
            // versions use the switches' own touch handling.
            setListeners(switch1);
            setListeners(switch2);
            setListeners(switch3);
            setListeners(switch4);
            setListeners(switchUsb);
        }

        // All on and all off send one command for the whole device. They do not touch the
        // switches, which only move when updateViews runs.
        allOn.setOnClickListener(v -> tuyaSDKApi.turnOn(device));
        allOff.setOnClickListener(v -> tuyaSDKApi.turnOff(device));

        // The listener is registered before getDp is called, so any update that results from those
        // requests can reach onDpUpdate.
        dpListener.registerListeners();
        // This callback ignores both success and error, so a failed request leaves the switches at
        // the Device's stored state.
        updatePowerStripPower(device, new IControlCallback() {
            @Override
            public void onError(String s, String s1) {

            }

            @Override
            public void onSuccess() {

            }
        });
        // Draws the switches from the Device as it was passed in, before any update has arrived.
        updateViews(device);
    }

    /**
     * Requests data point 6 and then points 1 to 5, one getDp call each with the same callback.
     * onDpUpdate reads points 1 to 4 as sockets 1 to 4 and point 5 as USB.
     */
    private void updatePowerStripPower(Device device, IControlCallback callback) {
        tuyaSDKApi.getDp(device, "6", callback);
        tuyaSDKApi.getDp(device, "1", callback);
        tuyaSDKApi.getDp(device, "2", callback);
        tuyaSDKApi.getDp(device, "3", callback);
        tuyaSDKApi.getDp(device, "4", callback);
        tuyaSDKApi.getDp(device, "5", callback);
    }

    private void setListeners(CustomSwitch cs) {
        // A tap still toggles the switch, but a drag across it cannot slide it. ACTION_CANCEL also
        // falls through to the final return true.
        cs.setOnTouchListener((view1, motionEvent) -> {

            // down and up pass through to the switch, everything else is consumed
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                return false;
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                return false;
            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                return true;
            }

            return true;

        });
    }


    private void updateViews(Device device) {

        // Does nothing for a null Device or one that is not a power strip, so the switches keep
        // their current state.
        if (device != null && device.isPowerstrip()) {
            // Listeners come off before setChecked so that state read from the device does not
            // reach switchSocket or switchUsb and get sent back as a command. addAllListeners puts
            // them back afterwards.
            removeAllListeners();

            // The cast relies on isPowerstrip being true only for PowerStrip instances.
            PowerStrip powerStrip = (PowerStrip) device;
            switch1.setChecked(powerStrip.isSocket1());
            switch2.setChecked(powerStrip.isSocket2());
            switch3.setChecked(powerStrip.isSocket3());
            switch4.setChecked(powerStrip.isSocket4());
            switchUsb.setChecked(powerStrip.isUsb());
            addAllListeners();
        }

    }

    private void removeAllListeners() {
        switch1.setOnCheckedChangeListener(null);
        switch2.setOnCheckedChangeListener(null);
        switch3.setOnCheckedChangeListener(null);
        switch4.setOnCheckedChangeListener(null);
        switchUsb.setOnCheckedChangeListener(null);
    }

    private void addAllListeners() {
        // Each socket switch passes its fixed number. For example, turning switch3 on calls
        // switchSocket(3, true).
        switch1.setOnCheckedChangeListener((button, isChecked) -> switchSocket(1, isChecked));
        switch2.setOnCheckedChangeListener((button, isChecked) -> switchSocket(2, isChecked));
        switch3.setOnCheckedChangeListener((button, isChecked) -> switchSocket(3, isChecked));
        switch4.setOnCheckedChangeListener((button, isChecked) -> switchSocket(4, isChecked));
        switchUsb.setOnCheckedChangeListener((button, isChecked) -> {
            Log.i(TAG, "Switching USB for powerstrip");
            // Uses the device field as it is at the time of the toggle, not as it was when the
            // listener was set.
            tuyaSDKApi.switchUsb(device, isChecked);
        });
    }

    private void switchSocket(int socketNumber, boolean on) {
        Log.i(TAG, "Switching socket " + socketNumber);
        tuyaSDKApi.switchSocket(device, socketNumber, on);
    }

    @Override
    public void onDestroyView() {
        // The handles are registered again in onActivityCreated when the view is recreated.
        dpListener.unregisterListeners();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On the usual path onDestroyView has already cleared the list, so this loops over
        // nothing. It only releases handles if onDestroy arrives without that earlier call.
        dpListener.unregisterListeners();
    }

    @Override
    protected int getContentView() {

        return R.layout.fragment_powerstrip_sockets;
    }

    /**
     * Keeps the TuyaDevice handles it creates so they can be released later. Only data-point
     * updates are acted on; removal, online, network and info events are received and ignored.
     */
    public class DpListener implements IDevListener {

        /**
         * Grows by one per registerListeners call. Each handle stays registered until
         * unregisterListeners destroys it.
         */
        List<TuyaDevice> tuyaDevices = new LinkedList<>();

        private void registerListeners() {
            // Makes a new handle for the current device's id on every call, so device must already
            // be set; onActivityCreated sets it before calling this.
            TuyaDevice tuyaDevice = new TuyaDevice(device.getDeviceId());
            tuyaDevice.registerDevListener(this);
            tuyaDevices.add(tuyaDevice);
        }

        private void unregisterListeners() {
            for (TuyaDevice tuyaDevice : tuyaDevices) {
                // onDestroy ends each handle's registration. The list is cleared afterwards, so a
                // second call does nothing.
                tuyaDevice.onDestroy();
            }

            tuyaDevices.clear();
        }

        @Override
        public void onDpUpdate(String devId, String dpStr) {
            Log.i(TAG, "Db state changed :" + dpStr);
            // dpStr is a JSON object keyed by data-point number, and only the keys present change
            // state. For example, {"2":true} sets socket 2 to true in the PowerStrip and leaves
            // the rest as stored.
            JSONObject dp = JSONObject.parseObject(dpStr);
            if (dp.containsKey("1")) {
                // Each value is cast to Boolean. Keys 1 to 4 set sockets 1 to 4, key 5 sets USB,
                // and any other key, such as 6, is ignored.
                Boolean on = (Boolean) dp.get("1");
                if (device != null && device.isPowerstrip()) {
                    ((PowerStrip) device).setSocket1(on);
                }
            }
            if (dp.containsKey("2")) {
                Boolean on = (Boolean) dp.get("2");
                if (device != null && device.isPowerstrip()) {
                    ((PowerStrip) device).setSocket2(on);
                }
            }
            if (dp.containsKey("3")) {
                Boolean on = (Boolean) dp.get("3");
                if (device != null && device.isPowerstrip()) {
                    ((PowerStrip) device).setSocket3(on);
                }
            }
            if (dp.containsKey("4")) {
                Boolean on = (Boolean) dp.get("4");
                if (device != null && device.isPowerstrip()) {
                    ((PowerStrip) device).setSocket4(on);
                }
            }
            if (dp.containsKey("5")) {
                Boolean on = (Boolean) dp.get("5");
                if (device != null && device.isPowerstrip()) {
                    ((PowerStrip) device).setUsb(on);
                }
            }
            // Redraws even when no known key was present. This does nothing if the device is not a
            // power strip.
            updateViews(device);
        }

        @Override
        public void onRemoved(String devId) {

        }

        @Override
        public void onStatusChanged(String devId, boolean online) {

        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {

        }

        @Override
        public void onDevInfoUpdate(String devId) {

        }
    }


}
