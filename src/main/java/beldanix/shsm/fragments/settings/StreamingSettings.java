/*
 * Lets the user tune a colour-flow light effect on one device with two seek bars, and keeps the
 * bars in step with the status that device reports. onActivityCreated injects atiApi, reads the
 * Device argument, seeds both bars from bright and speed, and registers an EventBus listener.
 * Releasing a bar sends the four colour stops plus the values derived from the bars through
 * adjustFlowMode. Status events with the same device ID overwrite the colour stops and move the
 * bars, and onDestroy unregisters the listener.
 */
package beldanix.shsm.fragments.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.SeekBar;

import butterknife.BindView;

import com.zendevo.ati.whatiesdk.bean.DeviceVo;
import com.zendevo.ati.whatiesdk.ehome.EHome;
import com.zendevo.ati.whatiesdk.event.DeviceStatusNotifyEvent;
import com.zendevo.ati.whatiesdk.event.MqttReceiveOffEvent;
import com.zendevo.ati.whatiesdk.event.MqttReceiveOnEvent;
import com.zendevo.ati.whatiesdk.event.MqttReceiveStatusEvent;
import com.zendevo.ati.whatiesdk.event.MqttReceiveUnbindEvent;
import com.zendevo.ati.whatiesdk.util.ParseUtil;

import beldanix.shsm.ColorPickerSeekBar;
import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.api.AtiApi;
import beldanix.shsm.data.Device;
import beldanix.shsm.fragments.BaseFragment;

import java.util.HashMap;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StreamingSettings extends BaseFragment {

    private static final String TAG = StreamingSettings.class.getSimpleName();
    public static final String ARGS_DEVICE = "ARGS_DEVICE";
    @Inject
    AtiApi atiApi;
    @BindView(R.id.speed)
    ColorPickerSeekBar speedSeekBar;
    @BindView(R.id.brightness)
    ColorPickerSeekBar brightSeekBar;
    private AtiEventsListener atiEventsListener;
    /**
     * Read from the ARGS_DEVICE argument; both seek-bar listeners and the status handler
     * dereference it, so the fragment expects that argument to be set.
     */
    Device device;

    /**
     * Four colour stops sent with every flow-mode request, as red, green, blue triples in 0–255;
     * they start at fixed values and are replaced by the device's own stops when a mode-5 status
     * arrives.
     */
    private int[] rgb1 = {255, 0, 0};
    private int[] rgb2 = {90, 255, 0};
    private int[] rgb3 = {0, 170, 255};
    private int[] rgb4 = {255, 0, 255};
    /**
     * Starting brightness and speed, copied into the bars only in onActivityCreated.
     */
    private int bright = 50;
    private int speed = 3000;

    /**
     * Undoes the offsets used when the bars are set: brightness progress 49 gives level 50, and
     * speed progress 2 gives (2 + 1) * 1000 = 3000. The current rgb1 to rgb4 are sent with them.
     */
    private void adjustFlowMode() {
        int l = brightSeekBar.getProgress() + 1;
        int t = (speedSeekBar.getProgress() + 1) * 1000;
        atiApi.setFlowMode(device.getDeviceId(),
                rgb1, rgb2, rgb3, rgb4,
                l, t);

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_streaming_settings;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((SHSMApplication) getActivity().getApplication()).getComponent().inject(this);
        device = getArguments() != null ? (Device) getArguments().getSerializable(ARGS_DEVICE) : null;

        // Both gradient stops are blue, so the speed bar shows a single colour.
        speedSeekBar.setGradient(new int[]{
                Color.BLUE,
                Color.BLUE
        });
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Sending only on release, not on each progress change, gives one request per drag;
            // setProgress calls made in code never reach this method, so status updates are not
            // echoed back to the device.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(device.isOnline()) {
                    adjustFlowMode();
                } else {
                    showToast(R.string.device_offline);
                }
            }
        });
        // The default speed of 3000 gives progress 2, the inverse of the (progress + 1) * 1000
        // mapping in adjustFlowMode.
        speedSeekBar.setProgress(speed / 1000 - 1);

        brightSeekBar.setGradient(new int[]{
                Color.BLACK,
                Color.WHITE,
        });
        brightSeekBar.setProgress(brightSeekBar.getMax());
        brightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Unlike the speed bar, brightness changes are sent only when the device also reports
            // isAti.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(device.isOnline()) {
                    if(device.isAti()) {
                        adjustFlowMode();
                    }
                } else {
                    showToast(R.string.device_offline);
                }
            }
        });
        // Replaces the max position set above; the default bright of 50 gives progress 49.
        brightSeekBar.setProgress(bright - 1);

        // The null check means a repeated onActivityCreated does not register a second listener
        // object, so each event is handled only once.
        if (atiEventsListener == null) {
            atiEventsListener = new AtiEventsListener();
            atiEventsListener.registerListeners();
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (atiEventsListener != null) {
            atiEventsListener.unregisterListeners();
            atiEventsListener = null;
        }
    }

    /**
     * Only onActivityCreated reads these fields, so calls made after that do not move the bars.
     */
    public void setValues(int bright, int speed) {
        this.bright = bright;
        this.speed = speed;
    }

    public class AtiEventsListener {

        public void registerListeners() {
            EventBus.getDefault().register(this);
        }

        public void unregisterListeners() {
            EventBus.getDefault().unregister(this);
        }

        /**
         * Because the subscription is sticky, registering also delivers the last posted event of
         * this type, and MAIN delivery lets the handler update the seek bars directly.
         */
        @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 1)
        public void onEventMainThread(DeviceStatusNotifyEvent deviceStatusNotifyEvent) {
            if (deviceStatusNotifyEvent.getDevId().equals(device.getDeviceId())) {
                // The event carries only a list type and an index, so the DeviceVo is fetched from
                // either the shared list or the owned list held by the EHome instance.
                DeviceVo deviceVo = deviceStatusNotifyEvent.getListType().equals(DeviceStatusNotifyEvent.ListType.SHARED_DEVICES_LIST)
                        ? EHome.getInstance().getmSharedDeviceVos().get(deviceStatusNotifyEvent.getIndex())
                        : EHome.getInstance().getmDeviceVos().get(deviceStatusNotifyEvent.getIndex());
                HashMap<String, String> functionMap = deviceVo.getFunctionValuesMap();
                Log.d(TAG, "onEventMainThread:  " + deviceVo);
                Log.d(TAG, "onEventMainThread:  " + functionMap.toString());
                // The mode is read as a decimal integer. Modes 1 and 2 are only logged, and values
                // other than 1, 2 and 5 do nothing.
                switch (Integer.parseInt(functionMap.get("local_lightMode"))) {
                    case 1:
                        Log.d(TAG, "onEventMainThread: MqttReceiveLightModeLEvent");
                        break;
                    case 2:
                        Log.d(TAG, "onEventMainThread: MqttReceiveLightModeRGBLEvent");
                        break;
                    case 5:
                        Log.d(TAG, "onEventMainThread: MqttReceiveLightModeFlowEvent");
                        rgb1 = ParseUtil.rgbStringToInts(functionMap.get("local_rgb1"));
                        rgb2 = ParseUtil.rgbStringToInts(functionMap.get("local_rgb2"));
                        rgb3 = ParseUtil.rgbStringToInts(functionMap.get("local_rgb3"));
                        rgb4 = ParseUtil.rgbStringToInts(functionMap.get("local_rgb4"));
                        // These locals shadow the fields, so the bright and speed fields are left
                        // unchanged. For example, local_t 5000 sets speed progress 4 and local_l
                        // 80 sets brightness progress 79.
                        int speed = Integer.parseInt(functionMap.get("local_t"));
                        int bright = Integer.parseInt(functionMap.get("local_l"));
                        Log.d(TAG, "speed: " + speed + " bright: " + bright);
                        brightSeekBar.setProgress(bright - 1);
                        speedSeekBar.setProgress(speed / 1000 - 1);
                        break;
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 1)
        public void onEventMainThread(MqttReceiveOnEvent onEvent) {

        }

        @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 1)
        public void onEventMainThread(MqttReceiveOffEvent offEvent) {

        }

        @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 1)
        public void onEventMainThread(MqttReceiveUnbindEvent unbindEvent) {

        }

        @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 1)
        public void onEventMainThread(MqttReceiveStatusEvent statusEvent) {

        }
    }
}
