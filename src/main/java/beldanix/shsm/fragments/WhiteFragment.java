/*
 * Shows and controls a lamp's white light: brightness for every lamp, and colour temperature where
 * the lamp supports it. Each seek bar sends its value only when the user lets go of it. Brightness
 * goes to the Tuya or the ATI API depending on the device type. When the lamp reports new values,
 * the bars move to match. DpListener handles Tuya dp updates and online changes, and
 * AtiEventsListener handles ATI status events over EventBus; both repaint the preview circle
 * through applyCurrentColor. DpListener follows the view lifecycle (onCreateView and
 * onDestroyView), and AtiEventsListener follows the fragment lifecycle (onActivityCreated and
 * onDestroy).
 */
package beldanix.shsm.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.zendevo.ati.whatiesdk.bean.DeviceVo;
import com.zendevo.ati.whatiesdk.ehome.EHome;
import com.zendevo.ati.whatiesdk.event.DeviceStatusNotifyEvent;
import com.zendevo.ati.whatiesdk.event.MqttReceiveStatusEvent;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.api.IDevListener;

import beldanix.shsm.CircleView;
import beldanix.shsm.ColorPickerSeekBar;
import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.api.AtiApi;
import beldanix.shsm.api.TuyaSDKApi;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.data.Device;
import beldanix.shsm.data.Lamp;
import beldanix.shsm.data.Switchable;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WhiteFragment extends TuyaTabFragment {

    private final static String TAG = "WhiteFragment";

    @Inject
    TuyaSDKApi tuyaSDKApi;

    @Inject
    AtiApi atiApi;

    @Inject
    DevicesDal devicesDal;

    @BindView(R.id.temperature)
    ColorPickerSeekBar temperatureSeekBar;

    @BindView(R.id.brightness)
    ColorPickerSeekBar brightSeekBar;

    @BindView(R.id.current_color)
    CircleView currentColor;

    /**
     * Start colour of the temperature gradient; getOrange blends from this colour at temperature 0
     * to white at the bar's maximum.
     */
    private static final int  ORANGE = 0xFFFF9329;

    /**
     * Only created for lamps that support colour temperature and null otherwise, which is why
     * onPause checks it.
     */
    private Handler handler;

    /**
     * Offset between bar progress and the brightness sent to or read from the device: device value
     * equals progress plus this. For example, Tuya progress 0 sends 25, while ATI devices use 1
     * with a 0..100 bar and so send 1..101.
     */
    private int brightnessMinValue = 25;

    DpListener dpListener = new DpListener();

    private AtiEventsListener atiEventsListener;

    @Override
    protected int getContentView() {
        return R.layout.fragment_lamp_white;
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ((SHSMApplication) getActivity().getApplication()).getComponent().inject(this);
        // ButterKnife binding must come before any access to the seek bars or the circle below,
        // because those fields stay null until it runs.
        View   view = inflater.inflate(R.layout.fragment_lamp_white, container, false);
        ButterKnife.bind(this, view);

        // The caller must supply the device under ARGS_DEVICE, and it must be a Lamp, because it
        // is later cast to Lamp without a check.
        device = (Device) getArguments().getSerializable("ARGS_DEVICE");

        whiterButton.setSelected(true);

        if (device.isAti()) {
            brightnessMinValue = 1;
            brightSeekBar.setMax(100);
        }

        brightSeekBar.setGradient(new int[]{Color.BLACK, Color.WHITE});
        // Starts at full brightness and stays there until the lamp reports its real value.
        brightSeekBar.setProgress(brightSeekBar.getMax());
        brightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Runs only on release, so a drag sends one command instead of one per progress
                // step. When the device is offline, the bar stays where the user left it but
                // nothing is sent. As an example, progress 50 on a Tuya lamp sends 75.
                if (device.isOnline()) {
                    if (device.isTuyaDevice()) {
                        tuyaSDKApi.setBright(device, brightnessMinValue + seekBar.getProgress());
                    } else if (device.isAti()) {
                        atiApi.setBright(device.getDeviceId(), brightnessMinValue + seekBar.getProgress());
                    }
                } else {
                    showToast(R.string.device_offline);
                }
            }
        });

        // Lamps without temperature support get the bar hidden and disabled. It still keeps its
        // default progress, and applyCurrentColor reads that progress.
        if (((Lamp) device).isSupportedColorTemperature()) {
            temperatureSeekBar.setGradient(new int[]{ORANGE, Color.WHITE});
            temperatureSeekBar.setProgress(temperatureSeekBar.getMax());
            temperatureSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (device.isOnline()) {
                        // Temperature is sent as the raw bar progress with no offset, and only
                        // through the Tuya API.
                        tuyaSDKApi.setTemp(device, seekBar.getProgress());
                    } else {
                        showToast(R.string.device_offline);
                    }
                }
            });
            // Switch the lamp to white mode shortly after opening
            handler = new Handler();
            // onPause removes this pending call, so leaving the screen within 500 ms cancels the
            // switch to white.
            handler.postDelayed(() -> tuyaSDKApi.setWhite(device), 500);

        } else {
            temperatureSeekBar.setVisibility(View.GONE);
            temperatureSeekBar.setEnabled(false);
        }
        initToolbar();

        // Registers again on each view creation; onDestroyView undoes it.
        dpListener.registerListeners();

        if(device.isOnline()) {
            applyCurrentColor();
        } else {
            currentColor.setCircleColor(Color.GRAY);
        }
        // Only issues the requests; the callbacks passed to them are empty and set nothing
        // themselves.
        getCurrentValues();

        return view;
    }

    /**
     * Normalises both bars to 0..1 before blending. For example, brightness 50 of 100 with
     * temperature at its maximum gives white scaled by 0.5, which is (127,127,127) after
     * truncation.
     */
    private void applyCurrentColor() {
        int resultColor = getAjustedOrange(brightSeekBar.getProgress() * 1f / brightSeekBar.getMax(),
                temperatureSeekBar.getProgress() * 1f / temperatureSeekBar.getMax());
        currentColor.setCircleColor(resultColor);
    }

    /**
     * Requests the current dp values: LB95 lamps report brightness on dp 2,
     * other models report brightness and temperature on dps 3 and 4.
     */
    private void getCurrentValues() {
        if(device.isTuyaDevice()) {
            IControlCallback callBack = new IControlCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(String code, String errorMsg) {

                }
            };
            if (((Lamp) device).getLampModel().equals("LB95")) {
                tuyaSDKApi.getDp(device, "2", callBack);
            } else {
                tuyaSDKApi.getDp(device, "3", callBack);
                tuyaSDKApi.getDp(device, "4", callBack);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the bottom toolbar while this screen is showing, and for plugs also the tab bar.
        // onPause restores only the bottom toolbar.
        getActivity().findViewById(R.id.bottom_toolbar).setVisibility(View.GONE);
        if (device.isPlug()) {
            getActivity().findViewById(R.id.tabbar_container).setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            // Passing null removes every queued callback and message, including the delayed
            // setWhite.
            handler.removeCallbacksAndMessages(null);
        }
        getActivity().findViewById(R.id.bottom_toolbar).setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The null check keeps this to one EventBus registration if onActivityCreated runs again;
        // EventBus throws when the same subscriber is registered twice.
        if (atiEventsListener == null) {
            atiEventsListener = new AtiEventsListener(devicesDal);
            atiEventsListener.registerListeners();
        }
    }

    @Override
    public void onDestroyView() {
        // The handles are registered again in onCreateView when the view is recreated.
        dpListener.unregisterListeners();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each listener is nulled after it is unregistered, so a later run of this code skips it.
        if (dpListener != null) {
            dpListener.unregisterListeners();
            dpListener = null;
        }
        if (atiEventsListener != null) {
            atiEventsListener.unregisterListeners();
            atiEventsListener = null;
        }
    }

    /**
     * Scales each channel of the temperature colour by brightness. Brightness 0 gives black and
     * brightness 1 leaves the colour unchanged; the int cast truncates the result.
     */
    private int getAjustedOrange(float bright, float temp) {
        int temperatureColor = getOrange(temp); // 0..1

        return Color.argb(255,
                (int)(Color.red(temperatureColor) * bright),
                (int)(Color.green(temperatureColor) * bright),
                (int)(Color.blue(temperatureColor) * bright));
    }

    /**
     * Blends each channel linearly from ORANGE at temp 0 to 255 at temp 1. For example, a channel
     * of 100 at temp 0.5 becomes 100 + 155 × 0.5 = 177.
     */
    private int getOrange(float temp) {
        return Color.argb(255,
                (int)(Color.red(ORANGE) + (255 - Color.red(ORANGE)) * temp),
                (int)(Color.green(ORANGE) + (255 - Color.green(ORANGE)) * temp),
                (int)(Color.blue(ORANGE) + (255 - Color.blue(ORANGE)) * temp)
        );
    }

    /**
     * Subscribes to ATI status events. It updates the stored device record through devicesDal and
     * moves this fragment's brightness bar. Because its subscriptions are sticky, registering also
     * delivers the last posted event of each type immediately.
     */
    public class AtiEventsListener {

        private DevicesDal devicesDal;
        private RecyclerView recyclerView;

        public AtiEventsListener(DevicesDal devicesDal) {
            this.devicesDal = devicesDal;
        }



        /**
         * Looks up the stored ATI record by id and applies the change to that record, not to the
         * fragment's device field. Ids that are not found, or that belong to devices that are not
         * ATI, are ignored.
         */
        private void applyChanges(String devId, LightsFragment.Changes changes) {
            Device device = devicesDal.findAtiById(devId);
            if (device != null && device.isAti()) {
                changes.apply(device);
                if (recyclerView != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        }

        public void registerListeners() {
            EventBus.getDefault().register(this);
        }

        public void unregisterListeners() {
            EventBus.getDefault().unregister(this);
        }

        @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 1)
        public void onEventMainThread(DeviceStatusNotifyEvent event) {
            if (event.getDevId().equals(device.getDeviceId())){
                // Only events for this fragment's device are used. The event's index points into
                // EHome's shared-device list or its own-device list, chosen by the event's list
                // type.
                DeviceVo deviceVo= event.getListType().equals(DeviceStatusNotifyEvent.ListType.SHARED_DEVICES_LIST)
                        ? EHome.getInstance().getmSharedDeviceVos().get(event.getIndex())
                        : EHome.getInstance().getmDeviceVos().get(event.getIndex());
                HashMap map = deviceVo.getFunctionValuesMap();
                Log.d(TAG, "onEventMainThread:  "+  deviceVo);
                Log.d(TAG, "onEventMainThread:  " + map.toString());
                int lightMode = Integer.parseInt((String) map.get("local_lightMode"));
                // Only mode 1 updates the screen; modes 2 and 5 are just logged, and any other
                // value does nothing.
                switch (lightMode) {
                    case 1://common
                        Log.d(TAG, "onEventMainThread: MqttReceiveLightModeLEvent");
                        // applyBright subtracts brightnessMinValue, which is 1 for ATI, so a
                        // reported 60 moves the bar to 59.
                        Integer lightness=Integer.parseInt((String) map.get("local_l"));
                        applyBright(lightness);
                        applyCurrentColor();
                        break;
                    case 2://rgb
                        Log.d(TAG, "onEventMainThread: MqttReceiveLightModeRGBLEvent");
                        break;
                    case 5://scene
                        Log.d(TAG, "onEventMainThread: MqttReceiveLightModeFlowEvent");
                        break;
                }
            }
        }

        private void applyBright(Integer bright) {
            brightSeekBar.setProgress(bright - brightnessMinValue);
        }

        @Subscribe(priority = 1,sticky = true,threadMode = ThreadMode.MAIN)
        public void onEventMainThread(MqttReceiveStatusEvent event){
            // Writes the status into the entry at the event index of EHome's own-device list. The
            // stored device is then marked online only when the status is exactly "Online".
            EHome.getInstance().getmDeviceVos().get(event.getIndex()).getDevice().setStatus(event.getStatus());
            Log.i(TAG, "onEventMainThread status: "+event.getStatus() + " event.getDevId(): " + event.getDevId());

            applyChanges(EHome.getInstance().getmDeviceVos().get(event.getIndex()).getDevice().getDevId(),
                    (device) -> device.setOnline("Online".equals(event.getStatus())));
        }
    }

    /**
     * Receives Tuya device callbacks and acts only on those for this fragment's device. It keeps
     * the TuyaDevice handles it creates so that unregisterListeners can destroy them.
     */
    public class DpListener implements IDevListener {

        List<TuyaDevice>  tuyaDevices = new LinkedList<>();

        private void registerListeners() {
            if (device.isTuyaDevice()) {
                TuyaDevice tuyaDevice = new TuyaDevice(device.getDeviceId());
                tuyaDevice.registerDevListener(this);
                // Each registration creates a new handle, and the list keeps it until
                // unregisterListeners destroys it.
                tuyaDevices.add(tuyaDevice);
            }
        }
        private void unregisterListeners() {
            if (device.isTuyaDevice()) {
                for (TuyaDevice tuyaDevice: tuyaDevices) {
                    tuyaDevice.onDestroy();
                }
                // Clearing after destroying means a second unregister call finds nothing to
                // destroy.
                tuyaDevices.clear();
            }
        }

        @Override
        public void onDpUpdate(String devId, String dpStr) {
            Log.i(TAG, "Db state changed");
            // The filter is needed because callbacks may carry other device ids.
            if (!devId.equals(device.getDeviceId())) {
                return;
            }
            JSONObject jsonObject = JSONObject.parseObject(dpStr);
            // Every present dp is handled per update: 1 power, 4 temperature, 3 brightness,
            // 2 brightness on LB95 when 3 is absent. A power-off update stops after greying.
            if (jsonObject.containsKey("1")) {
                // The cast expects a JSON boolean, which fastjson parses as Boolean; unboxing then
                // requires it to be non-null.
                Boolean isOn = (Boolean) jsonObject.get("1");

                if (device != null) {
                    ((Switchable)device).setTurnedOn(isOn);
                    if (!isOn) {
                        currentColor.setCircleColor(Color.GRAY);
                        return;
                    }
                }
                applyCurrentColor();
            }
            if (jsonObject.containsKey("4")) {
                // Sent to the bar unchanged, matching setTemp, which sends raw progress.
                Integer temperature = (Integer) jsonObject.get("4");
                Log.i(TAG, "Got new temp for the lamp:" + temperature);
                applyTemp(temperature);
                applyCurrentColor();
            }
            if (jsonObject.containsKey("3")) {
                // Reverses the offset used when sending, so dp 3 = 100 on a Tuya lamp sets
                // progress 75.
                Integer bright = (Integer) jsonObject.get("3");
                Log.i(TAG, "Got new temp for the lamp:" + bright);
                applyBright(bright);
                applyCurrentColor();
            } else if (jsonObject.containsKey("2") && ((Lamp)device).getLampModel().equals("LB95")) {
                Integer bright = (Integer) jsonObject.get("2");
                Log.i(TAG, "Got new temp for the lamp:" + bright);
                applyBright(bright);
                applyCurrentColor();
            }
        }

        private void applyBright(final Integer bright) {
            brightSeekBar.setProgress(bright - brightnessMinValue);
        }

        private void applyTemp(final Integer temperature) {
            temperatureSeekBar.setProgress(temperature);
        }

        @Override
        public void onRemoved(String devId) {

        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
            // Going offline closes the screen with a back press and shows a toast; coming back
            // online only updates the flag.
            device.setOnline(online);
            if (!device.isOnline()) {
                getActivity().onBackPressed();
                showToast(R.string.device_offline);
            }
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {

        }

        @Override
        public void onDevInfoUpdate(String devId) {

        }
    }
}
