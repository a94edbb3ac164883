/*
 * Shows a lamp color screen with hue, saturation and brightness sliders and keeps it in step with
 * the device in both directions. When a drag ends, the three slider positions are combined into an
 * HSV color. That color is shown in the circle and sent either as a Tuya hex string or as RGB
 * through AtiApi, depending on the device kind. Reports coming back are turned into slider
 * positions by the two applyColors methods, using the same 0.25 offset: Tuya data-point updates
 * arrive through DpListener and ATI events through the EventBus-registered AtiEventsListener.
 * currentTuyaColor is shared between the send path and DpListener so the echo of a sent color is
 * not applied again.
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
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.zendevo.ati.whatiesdk.bean.DeviceVo;
import com.zendevo.ati.whatiesdk.ehome.EHome;
import com.zendevo.ati.whatiesdk.event.DeviceStatusNotifyEvent;
import com.zendevo.ati.whatiesdk.event.MqttReceiveStatusEvent;
import com.zendevo.ati.whatiesdk.util.ParseUtil;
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
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A screen providing colors selectors for the lamp(s).
 */

public class ColorsFragment extends TuyaTabFragment {

    private static final String TAG = "ColorsFragment";

    /**
     * Hue slider; its progress is used directly as the hue in degrees when mixing, and is set from
     * the reported hue when a color arrives.
     */
    @BindView(R.id.color)
    ColorPickerSeekBar colorSeekBar;

    /**
     * Progress p maps to saturation 0.25 + p/100, so p = 50 gives 0.75; its gradient is redrawn
     * from white to the mixed color after each mix or report.
     */
    @BindView(R.id.saturation)
    ColorPickerSeekBar saturationSeekBar;

    /**
     * Same mapping as saturation but for the HSV value; its gradient stays black to white.
     */
    @BindView(R.id.brightness)
    ColorPickerSeekBar brightSeekBar;

    /**
     * Color preview; it is painted gray when the device is offline at start or a non-strip lamp
     * reports being switched off.
     */
    @BindView(R.id.current_color)
    CircleView currentColor;

    @BindView(R.id.lamp_color_placeholder)
    ImageView lampColorPlaceholder;


    @Inject
    AtiApi atiApi;
    @Inject
    TuyaSDKApi tuyaSDKApi;
    @Inject
    DevicesDal devicesDal;

    /**
     * Hex string last sent to a Tuya device, or null when no echo is pending; DpListener compares
     * a report against it once and then clears it.
     */
    private String currentTuyaColor;
    /**
     * Created only once in onActivityCreated; the null check keeps it from being registered with
     * EventBus twice, and onDestroy releases it.
     */
    private AtiEventsListener atiEventsListener;

    /**
     * Runs the delayed color-mode command; onPause empties its queue.
     */
    private Handler handler;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        ((SHSMApplication) getActivity().getApplication()).getComponent().inject(this);

        View view = inflater.inflate(R.layout.fragment_lamp_colors, container, false);
        // Binding must come before the slider setup below, which reads and writes the bound views.
        ButterKnife.bind(this, view);

        colorButton.setSelected(true);
        // The device comes in as the Serializable argument "ARGS_DEVICE"; without that argument
        // this line fails.
        device = (Device) getArguments().getSerializable("ARGS_DEVICE");
        if (!device.isOnline()) {
            currentColor.setCircleColor(Color.GRAY);
        }
        colorSeekBar.setOnSeekBarChangeListener(seekBarListener);


        // Saturation and brightness start at their maximum until a report moves them; the red end
        // of the saturation gradient is replaced after the first mix.
        saturationSeekBar.setProgress(saturationSeekBar.getMax());
        saturationSeekBar.setGradient(new int[]{Color.WHITE, Color.RED});
        saturationSeekBar.setOnSeekBarChangeListener(seekBarListener);


        brightSeekBar.setGradient(new int[]{Color.BLACK, Color.WHITE});
        brightSeekBar.setProgress(brightSeekBar.getMax());
        brightSeekBar.setOnSeekBarChangeListener(seekBarListener);

        handler = new Handler();

        // Switch the device to color mode shortly after the screen is shown
        handler.postDelayed(() -> tuyaSDKApi.setColorMode(device),500);
        initToolbar();

        // Registered before getCurrentColor, so any report that follows the request can reach
        // onDpUpdate.
        dpListener.registerListeners();

        getCurrentColor();

        return view;
    }

    /**
     * Asks a Tuya device for data point "5", the one onDpUpdate applies as a color; both callbacks
     * are empty, so the value is only seen if it comes back through DpListener. ATI devices get no
     * request here.
     */
    private void getCurrentColor() {
        if (device.isTuyaDevice()) {
            tuyaSDKApi.getDp(device, "5", new IControlCallback() {
                @Override
                public void onError(String code, String error) {

                }

                @Override
                public void onSuccess() {

                }
            });
        } else if (device.isAti()) {
        }
    }

    /**
     * Same pattern for data point "2", whose "scene_" values make onDpUpdate switch to the moods
     * tab.
     */
    private void getCurrentMode() {
        if (device.isTuyaDevice()) {
            tuyaSDKApi.getDp(device, "2", new IControlCallback() {
                @Override
                public void onError(String code, String error) {

                }

                @Override
                public void onSuccess() {

                }
            });
        } else if (device.isAti()) {
        }
    }


    /**
     * Shared by all three sliders. Only onStopTrackingTouch acts, so each finished drag sends one
     * full color built from all three positions, not one command per progress step.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (device.isOnline()) {
                // Example: hue 120 with saturation and brightness progress 75 gives HSV (120, 1.0,
                // 1.0), pure green, so red 0, green 255, blue 0.
                final int hue = colorSeekBar.getProgress();
                // Offset so the minimum saturation and brightness are 0.25 instead of 0
                final float saturation = 0.25f + saturationSeekBar.getProgress() * 1f / 100;
                final float brightness = 0.25f + brightSeekBar.getProgress() * 1f / 100;
                final int mixedColor = Color.HSVToColor(new float[]{hue, saturation, brightness});

                currentColor.setCircleColor(mixedColor);
                saturationSeekBar.setGradient(new int[]{Color.WHITE, mixedColor});
                final int red = Color.red(mixedColor);
                final int green = Color.green(mixedColor);
                final int blue = Color.blue(mixedColor);

                if (device.isTuyaDevice()) {
                    final String mixedColorTuya = makeColorTuya(red, green, blue, hue, saturation,
                            brightness);
                    Log.i(TAG, "Mixing colors for tuya : " + mixedColorTuya);
                    // Remembers the last string sent to the Tuya device until its echo arrives.
                    currentTuyaColor = mixedColorTuya;
                    tuyaSDKApi.setColor(device, mixedColorTuya);
                } else if (device.isAti()) {
                    // ATI devices take plain RGB components; hue, saturation and brightness are
                    // not sent.
                    atiApi.setColor(device.getDeviceId(), red, green, blue);
                }
            } else {
                // When the device is offline nothing is sent, and the sliders keep their moved
                // positions.
                showToast(R.string.device_offline);
            }

        }
    };

    /**
     * Created at field initialization so it already exists when onCreateView calls
     * registerListeners; onDestroy sets it to null.
     */
    private DpListener dpListener = new DpListener();


    /**
     * Builds 14 uppercase hex digits: two each for r, g and b, four for the hue, then saturation
     * and brightness each scaled to 0..255 and truncated. Example: (255, 0, 0, hue 0, 1.0, 1.0)
     * gives "FF00000000FFFF". applyColors reads back only the first six digits.
     */
    private String makeColorTuya(int r, int g, int b, int hue, float saturation, float brightness) {
        return String.format("%02X%02X%02X%04X%02X%02X", r, g, b, hue, (int) (saturation * 255),
                (int) (brightness * 255));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bottom toolbar is hidden while this screen is shown and made visible again in
        // onPause; plug devices also hide the tab bar.
        getActivity().findViewById(R.id.bottom_toolbar).setVisibility(View.GONE);
        if (device.isPlug()) {
            getActivity().findViewById(R.id.tabbar_container).setVisibility(View.GONE);
        }
        enableToolbarButtons();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the pending setColorMode if the screen is left within 500 ms; the null token
        // removes every callback and message queued on this handler.
        handler.removeCallbacksAndMessages(null);
        getActivity().findViewById(R.id.bottom_toolbar).setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
        // onDestroyView has usually emptied the list already, so this second call just loops over
        // nothing before the reference is cleared.
        if (dpListener != null) {
            dpListener.unregisterListeners();
            dpListener = null;
        }
        if (atiEventsListener != null) {
            atiEventsListener.unregisterListeners();
            atiEventsListener = null;
        }
    }

    @Override
    protected int getContentView() {
        // Same layout that onCreateView inflates.
        return R.layout.fragment_lamp_colors;
    }


    /**
     * Receives Tuya callbacks for the shown device and maps switch, mode and color data points,
     * plus online status, onto the views.
     */
    public class DpListener implements IDevListener {

        /**
         * Each registerListeners call adds one new TuyaDevice; unregisterListeners destroys them
         * all and clears the list, so calling it twice does no harm.
         */
        List<TuyaDevice> tuyaDevices = new LinkedList<>();

        private void registerListeners() {
            if (device.isTuyaDevice()) {
                TuyaDevice tuyaDevice = new TuyaDevice(device.getDeviceId());
                tuyaDevice.registerDevListener(this);
                tuyaDevices.add(tuyaDevice);
            }
        }

        private void unregisterListeners() {
            if (device.isTuyaDevice()) {
                for (TuyaDevice tuyaDevice : tuyaDevices) {
                    tuyaDevice.onDestroy();
                }
                tuyaDevices.clear();
            }
        }


        @Override
        public void onDpUpdate(String devId, String dps) {
            Log.i(TAG, "Db state changed " + dps);
            // Reports for any other device id are ignored.
            if (!devId.equals(device.getDeviceId())) {
                return;
            }

            final JSONObject dpsObj = JSONObject.parseObject(dps);
            // A "2" value starting with "scene_" clicks moodsButton to switch tabs; any report
            // without "2" restores the placeholder image and shows the circle.
            if (dpsObj.containsKey("2")) {
                final String mode = (String) dpsObj.get("2");
                if (mode.startsWith("scene_")) {
                    moodsButton.performClick();
                }
            }else {
                lampColorPlaceholder.setImageResource(R.drawable.lamp_color_placeholder);
                currentColor.setVisibility(View.VISIBLE);
            }
            // The "1", "5" and "6" branches exclude each other, so a report carrying both "1" and
            // "5" only handles the switch state. When switched off, LED strips leave the screen
            // and other lamps gray the circle; when switched on, data points 5 and 2 are requested
            // again.
            if (dpsObj.containsKey("1")) {
                final Boolean switchedOn = (Boolean) dpsObj.get("1");
                if (device != null) {
                    lampColorPlaceholder.setImageResource(R.drawable.lamp_color_placeholder);
                    currentColor.setVisibility(View.VISIBLE);
                    ((Switchable) device).setTurnedOn(switchedOn);
                    if (!switchedOn) {
                        if (((Lamp) device).isLedStrip()) {
                            getFragmentManager().popBackStack();
                        } else {
                            currentColor.setCircleColor(Color.GRAY);
                        }
                    } else {
                        getCurrentColor();
                        getCurrentMode();
                    }
                }
            } else if (dpsObj.containsKey("5")) {
                getAndApplyColorFromDp(dpsObj, "5");
            } else if(dpsObj.containsKey("6")){
                lampColorPlaceholder.setImageResource(R.drawable.lamp_color_placeholder);
                currentColor.setVisibility(View.VISIBLE);
                getAndApplyColorFromDp(dpsObj, "6");
            }
        }

        /**
         * Skips applying when the report matches the pending sent string, ignoring case. The
         * pending value is cleared whether or not it matched, so only the first report after a
         * send is compared.
         */
        private void getAndApplyColorFromDp(JSONObject dps, String dpId) {
            String newColor = (String) dps.get(dpId);
            Log.i(TAG, "Got new color for the lamp:" + newColor);
            // setColor sends the string lower-cased. Only its echo is skipped; later reports apply.
            if (currentTuyaColor == null || !currentTuyaColor.equalsIgnoreCase(newColor)) {
                applyColors(newColor);
            }
            currentTuyaColor = null;
        }

        /**
         * Overload for a plain map; it does nothing when the key is absent.
         */
        private void getAndApplyColorFromDp(Map<String, Object> dps, String dpId) {
            if(dps.containsKey(dpId)) {
                try {
                    String newColor = (String) dps.get(dpId);
                    Log.i(TAG, "Got new color for the lamp:" + newColor);
                    if (currentColor != null && !currentColor.equals(newColor)) {
                        applyColors(newColor);
                    }
                } catch (Exception e){
                    // malformed values are ignored
                }
            }
        }

        /**
         * Takes the first six hex digits as RRGGBB. Example: "FF00000000FFFF" becomes "#FF0000",
         * HSV (0, 1, 1), which sets hue 0 and saturation and brightness progress 75 (1.0 × 100 −
         * 25), undoing the 0.25 offset used when mixing. A string shorter than six characters
         * throws from substring, and non-hex text throws from parseColor.
         */
        public void applyColors(String rgb) {
            rgb = "#" + rgb.substring(0, 6);
            Log.i(TAG, "RGB : " + rgb);
            int parsedColor = Color.parseColor(rgb);

            currentColor.setCircleColor(parsedColor);

            float[] hsv = new float[3];
            Color.RGBToHSV(Color.red(parsedColor), Color.green(parsedColor),
                    Color.blue(parsedColor), hsv);
            colorSeekBar.setProgress((int) hsv[0]);

            saturationSeekBar.setProgress((int) (hsv[1] * 100 - 25));
            saturationSeekBar.setGradient(new int[]{Color.WHITE, parsedColor});

            brightSeekBar.setProgress((int) (hsv[2] * 100 - 25));

        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
            // The online flag is stored on the device; going offline leaves the screen and then
            // shows a toast.
            device.setOnline(online);
            if (!device.isOnline()) {
                getActivity().onBackPressed();
                showToast(R.string.device_offline);
            }
        }

        @Override
        public void onDevInfoUpdate(String devId) {
        }

        @Override
        public void onRemoved(String devId) {
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean rssi) {

        }
    }

    /**
     * EventBus subscriber for ATI SDK events. The fragment uses the constructor without a
     * RecyclerView, so applyChanges never notifies an adapter here.
     */
    public class AtiEventsListener {

        private DevicesDal devicesDal;
        private RecyclerView recyclerView;

        public AtiEventsListener(DevicesDal devicesDal, RecyclerView recyclerView) {
            this.devicesDal = devicesDal;
            this.recyclerView = recyclerView;
        }

        public AtiEventsListener(DevicesDal devicesDal) {
            this.devicesDal = devicesDal;
        }

        /**
         * Applies the change only when the local store finds the uuid and the device found is an
         * ATI device.
         */
        private void applyChanges(String uuid, LightsFragment.Changes changes) {
            Device device = devicesDal.findAtiById(uuid);
            if (device != null) {
                if (device.isAti()) {
                    changes.apply(device);
                    if (recyclerView != null) {
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
            }
        }

        /**
         * Being sticky, the last posted event of this type is also delivered at registration;
         * delivery is on the main thread with priority 1.
         */
        @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
        public void onEventMainThread(MqttReceiveStatusEvent event) {
            // The status is written into the SDK device at the event index first; the local device
            // is then marked online only when the status is exactly "Online".
            EHome.getInstance().getmDeviceVos().get(event.getIndex()).getDevice().setStatus(event.getStatus());
            Log.i(TAG, "onEventMainThread status: " + event.getStatus()
                    + " event.getDevId(): " + event.getDevId());
            applyChanges(EHome.getInstance().getmDeviceVos().get(event.getIndex()).getDevice().getDevId(), device -> {

                device.setOnline("Online".equals(event.getStatus()));

            });
        }

        public void registerListeners() {
            EventBus.getDefault().register(this);
        }

        public void unregisterListeners() {
            EventBus.getDefault().unregister(this);
        }

        @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
        public void onEventMainThread(DeviceStatusNotifyEvent event) {
            // Only events for this screen's device are handled; the list type chooses the shared
            // or own device list, which is then indexed by the event index.
            if (event.getDevId().equals(device.getDeviceId())) {
                DeviceVo mDeviceVo = (event.getListType().equals(DeviceStatusNotifyEvent.ListType.SHARED_DEVICES_LIST)
                        ? EHome.getInstance().getmSharedDeviceVos()
                        : EHome.getInstance().getmDeviceVos()).get(event.getIndex());
                HashMap functionValuesMap = mDeviceVo.getFunctionValuesMap();
                Log.d(TAG, "onEventMainThread:  " + mDeviceVo);
                Log.d(TAG, "onEventMainThread:  " + functionValuesMap.toString());
                // Light mode 2 parses "local_rgb" into components and applies them, modes 1 and 5
                // only log, and other values match no case; a non-numeric mode makes parseInt
                // throw.
                switch (Integer.parseInt((String) functionValuesMap.get("local_lightMode"))) {
                    case 1:
                        Log.d(TAG, "onEventMainThread: MqttReceiveLightModeLEvent");
                        Integer.parseInt((String) functionValuesMap.get("local_l"));
                        break;
                    case 2:
                        Log.d(TAG, "onEventMainThread: MqttReceiveLightModeRGBLEvent");
                        String rgbStr = (String) functionValuesMap.get("local_rgb");
                        int[] Ints = ParseUtil.rgbStringToInts(rgbStr);
                        Integer.parseInt((String) functionValuesMap.get("local_l"));
                        Log.d(TAG, String.format("RGB: %d %d %d", Ints[0], Ints[1], Ints[2]));
                        applyColors(Ints[0], Ints[1], Ints[2]);
                        break;
                    case 5:
                        Log.d(TAG, "onEventMainThread: MqttReceiveLightModeFlowEvent");
                        break;

                }
            }
        }


        /**
         * Same slider mapping as DpListener.applyColors, but built from components with alpha
         * forced to 255.
         */
        public void applyColors(int r, int g, int b) {
            int parsedColor = Color.argb(255, r, g, b);

            currentColor.setCircleColor(parsedColor);

            float[] hsv = new float[3];
            Color.RGBToHSV(r, g, b, hsv);
            colorSeekBar.setProgress((int) hsv[0]);

            saturationSeekBar.setProgress((int) (hsv[1] * 100 - 25));
            saturationSeekBar.setGradient(new int[]{Color.WHITE, parsedColor});

            brightSeekBar.setProgress((int) (hsv[2] * 100 - 25));
        }

    }

}
