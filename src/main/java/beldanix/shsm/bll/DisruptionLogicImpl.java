/*
 * Runs a timed alarm effect on lamps while the home is set to away. A start call picks the online
 * lamps that have the mode enabled and launches one DisruptionThread per lamp, kept in threads by
 * device id. Each thread records the lamp's switch state, mode and colour. It then repeats a step,
 * pausing INTERVAL_MS after each one: model LB95 lamps toggle off and on, and other lamps
 * alternate white and red. This goes on until the per-lamp duration passes or started is cleared.
 * On exit a thread restores what it recorded and, if no other thread is still running, broadcasts
 * ACTION_STOP and clears started. ATI lamps go through AtiApi; Tuya lamps go through TuyaSDKApi,
 * whose state arrives asynchronously via DpListener.
 */
package beldanix.shsm.bll;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.zendevo.ati.whatiesdk.util.ParseUtil;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.api.IDevListener;

import beldanix.shsm.SHSMApplication;
import beldanix.shsm.api.AtiApi;
import beldanix.shsm.api.TuyaSDKApi;
import beldanix.shsm.api.commands.ColorCommand;
import beldanix.shsm.api.converters.AtiDeviceStatuses;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.dal.DisruptionDal;
import beldanix.shsm.dal.HomeAwaySwitch;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.data.Device;
import beldanix.shsm.data.Lamp;
import beldanix.shsm.data.Switchable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class DisruptionLogicImpl implements DisruptionLogic {
    /**
     * Pause after each effect step in DisruptionThread.run; a 1 minute duration allows at most 80
     * steps (60000 / 750), and fewer because each step's commands also take time.
     */
    public static final long INTERVAL_MS = 750;
    /**
     * Both actions go out through LocalBroadcastManager, so only receivers inside this app see
     * them; ACTION_STOP can be sent more than once per run, by a public stop method and again by a
     * finishing thread.
     */
    public static final String ACTION_START = "beldanix.shsm.DISRUPTION_MODE_START";
    public static final String ACTION_STOP = "beldanix.shsm.DISRUPTION_MODE_STOP";
    private static final String TAG = DisruptionLogicImpl.class.getSimpleName();
    /**
     * Exclusive bound for nextInt, so hues run from 0 to 359.
     */
    private static final int HUE_MAX = 360;
    private final Application application;
    @Inject
    AtiApi atiApi;
    @Inject
    LoginBLL loginBLL;
    @Inject
    DevicesDal devicesDal;
    @Inject
    DisruptionDal disruptionDal;
    @Inject
    HomeAwaySwitch homeAwaySwitchState;
    @Inject
    TuyaSDKApi tuyaSDKApi;

    /**
     * Shared by the public methods and every DisruptionThread: set only when a start finds at
     * least one lamp, read by each thread's loop to keep going, and cleared by the stop methods or
     * by the last thread to finish.
     */
    private boolean started;

    /**
     * Keyed by device id; makeFun replaces an entry only when the thread stored for that id is no
     * longer running.
     */
    ConcurrentHashMap<String, DisruptionThread> threads = new ConcurrentHashMap<>();

    private Random randomHue = new Random();

    public DisruptionLogicImpl(Application application) {
        this.application = application;
        ((SHSMApplication) application).component.inject(this);
    }

    @Override
    public void startDisruptionMode(String deviceId) {
        if (started) {
            return;
        }

        // Requires away mode, the camera account online, and at least one of the smart or ATI
        // accounts online; otherwise the call does nothing and started stays false.
        if (homeAwaySwitchState.load().equals(HomeAwaySwitch.State.AWAY) &&
                loginBLL.isOnline(AccountType.VIVITAR_CAMERA) &&
                (loginBLL.isOnline(AccountType.VIVITAR_SMART) ||
                        loginBLL.isOnline(AccountType.VIVITAR_ATI)) && !started) {
            List<Device> lamps = getTargetLamps(deviceId);
            // With no qualifying lamp nothing is broadcast and started stays false, so a later
            // call can try again.
            if (!lamps.isEmpty()) {
                started = true;
                Log.i(TAG, "Start disruption mode for lamps");
                LocalBroadcastManager.getInstance(application).
                        sendBroadcast(new Intent(ACTION_START));
                for (Device lamp : lamps) {
                    makeFun(lamp);
                }
            }
        }
    }

    @Override
    public void stopDisruptionMode(String deviceId) {
        // Restores only this lamp, but clearing started below makes every other thread's loop exit
        // at its next isDisruptionStarted check and run its own restore.
        if (threads.containsKey(deviceId)) {
            threads.get(deviceId).stopDisruptionMode();
        }
        LocalBroadcastManager.getInstance(application).
                sendBroadcast(new Intent(ACTION_STOP));
        started = false;
    }

    @Override
    public void stopDisruptionMode() {
        // Calls stopDisruptionMode on every thread in the map, finished or not, on the caller's
        // thread; the loops of still-running threads then end on the cleared flag.
        for (DisruptionThread thread : threads.values()) {
            thread.stopDisruptionMode();
        }
        started = false;
        LocalBroadcastManager.getInstance(application).
                sendBroadcast(new Intent(ACTION_STOP));
    }

    @Override
    public boolean isDisruptionStarted() {
        return started;
    }

    /**
     * synchronized on this instance, so the running check, the map put and the start happen
     * together for each call.
     */
    private synchronized void makeFun(Device targetLamp) {
        if (threads.containsKey(targetLamp.getDeviceId()) &&
                threads.get(targetLamp.getDeviceId()).isDisruptionModeRunning()) {
            return;
        }
        DisruptionThread thread = new DisruptionThread(targetLamp);
        threads.put(targetLamp.getDeviceId(), thread);
        thread.start();
    }

    /**
     * Full saturation and value: hue 120 gives RGB 0, 255, 0, which makeColorTuya turns into
     * 00FF000078FFFF.
     */
    private String randomColor() {
        int hue = randomHue.nextInt(HUE_MAX);
        int color = Color.HSVToColor(new float[]{hue, 1f, 1f});
        return makeColorTuya(Color.red(color), Color.green(color), Color.blue(color),
                hue, 1f, 1f);
    }

    // Tuya colour string: RGB bytes, 4-digit hue, then saturation and value bytes
    private String makeColorTuya(int red, int green, int blue, int hue,
                                 float saturation, float brightness) {

        // Saturation and value in 0..1 are scaled to 0..255 by truncation, so 1f gives FF and 0.5f
        // gives 7F; hue 0 red gives FF00000000FFFF.
        return String.format("%02X%02X%02X%04X%02X%02X", red, green, blue,
                hue, (int) (saturation * 255), (int) (brightness * 255));
    }

    /**
     * Collects lamps from getDevices(), which holds the ATI ones too, keeping only online ones with
     * disruption mode enabled.
     */
    private List<Device> getTargetLamps(String exceptLampId) {
        List<Device> targetDevices = new ArrayList<>();
        List<Device> filteredDevices = devicesDal.filterLamps(devicesDal.getDevices());
        targetDevices.addAll(filteredDevices);
        // Keep only online devices that have disruption mode enabled
        List<Device> enabledOptionalDevices = new ArrayList<>();
        for (Device device : targetDevices) {
            if (device.isOnline()
                    && disruptionDal.isDisruptionModeEnabled(device.getDeviceId())) {
                enabledOptionalDevices.add(device);
            }
        }

        return enabledOptionalDevices;
    }

    private Device getFirstOnlineLamp() {
        List<Device> devices = devicesDal.filterLamps(devicesDal.getDevices());
        for (Device device : devices) {
            if (device.isOnline()) {
                return device;
            }
        }
        return null;
    }

    /**
     * One per lamp, owning the recorded starting state and a DpListener; besides its own duration,
     * the outer started flag decides when its loop ends.
     */
    class DisruptionThread extends Thread {

        private final Device targetLamp;
        private boolean disruptionModeRunning;
        private DpListener dpListener = new DpListener();
        /**
         * Used by stopDisruptionMode to put the lamp back; for Tuya lamps DpListener fills them,
         * and for ATI lamps getCurrentModeAndColor does. A null startingState is treated like off,
         * so the lamp is switched off at the end.
         */
        private String startingMode;
        private String startingColor;
        private Boolean startingState;
        private final String redColorString;
        /**
         * Flips on each triggerRedWhiteColor call; it starts false, so the first colour sent is
         * white, then red, and so on.
         */
        private boolean white;

        public DisruptionThread(Device targetLamp) {
            this.targetLamp = targetLamp;
            redColorString = ColorCommand.fromInt(0xFF0000);
        }

        public boolean isDisruptionModeRunning() {
            return disruptionModeRunning;
        }

        @Override
        public void run() {
            try {
                // Set before anything else so makeFun treats this lamp as busy; the finally block
                // clears it even after an interrupt.
                disruptionModeRunning = true;
                long startTimestamp = System.currentTimeMillis();
                // Duration in minutes; 0 or less skips the loop, so the lamp is switched on once
                // and then goes straight to the restore step.
                int durationMln = disruptionDal.getDuration(targetLamp.getDeviceId());

                getCurrentModeAndColor(targetLamp);

                // One-second gap between the state requests and the first command; Tuya dp replies
                // that arrive within it are recorded before the lamp changes.
                Thread.sleep(1000);

                turnOn(targetLamp);

                boolean on = false;
                // Checked before each step: with a duration of 2 the loop ends once 120000 ms have
                // passed since startTimestamp, or earlier when started is cleared.
                while (isDisruptionStarted() && (System.currentTimeMillis() - startTimestamp)
                        < TimeUnit.MINUTES.toMillis(durationMln)) {
                    // The cast assumes targetLamp is a Lamp; for LB95, on starts false, so the
                    // first step turns the lamp off, the next turns it on, and so on.
                    if (((Lamp) targetLamp).getLampModel().equals("LB95")) {
                        if (on) {
                            turnOn(targetLamp);
                        } else {
                            turnOff(targetLamp);
                        }
                        on = !on;
                    } else {
                        triggerRedWhiteColor();
                    }
                    Thread.sleep(INTERVAL_MS);
                }
                // Restore happens only on a normal loop end; an InterruptedException skips it and
                // just prints the trace.
                stopDisruptionMode();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                disruptionModeRunning = false;
            }
        }

        private void turnOn(Device targetLamp) {
            // The Tuya branch sends the thread's own targetLamp rather than the parameter, and
            // every caller passes that same lamp; devices that are neither Tuya nor ATI get no
            // command.
            if (targetLamp.isTuyaDevice()) {
                tuyaSDKApi.turnOn(this.targetLamp);
            } else if (targetLamp.isAti()) {
                atiApi.turnOn(targetLamp, true);
            }
        }

        private void turnOff(Device targetLamp) {
            if (targetLamp.isTuyaDevice()) {
                tuyaSDKApi.turnOff(this.targetLamp);
            } else if (targetLamp.isAti()) {
                // ATI switches off through the same turnOn call, with false.
                atiApi.turnOn(targetLamp, false);
            }
        }

        private void triggerRedWhiteColor() {
            // When white is true this sends red (Tuya: colour mode, then redColorString; ATI: RGB
            // 255, 0, 0); when false it switches to white and sets brightness to 255 on Tuya or 99
            // on ATI.
            if (white) {
                if (targetLamp.isTuyaDevice()) {
                    tuyaSDKApi.setColorMode(this.targetLamp);
                    tuyaSDKApi.setColor(targetLamp, redColorString);
                } else {
                    atiApi.setColor(targetLamp.getDeviceId(), 255, 0, 0);
                }
            } else {
                if (targetLamp.isTuyaDevice()) {
                    tuyaSDKApi.setWhite(targetLamp);
                    tuyaSDKApi.setBright(targetLamp, 255);
                } else {
                    atiApi.setBright(targetLamp.getDeviceId(), 99);
                }
            }
            white = !white;
        }


        private void setRandomColor() {
            tuyaSDKApi.setColor(targetLamp, randomColor());
        }

        private void getCurrentModeAndColor(Device device) {
            if (device.isTuyaDevice()) {
                // The callbacks ignore the result; the dp values come back through
                // DpListener.onDpUpdate, which is registered at the end of this branch.
                tuyaSDKApi.getDp(device, "1", new IControlCallback() {

                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }

                    @Override
                    public void onSuccess() {
                    }
                });
                // LB95 lamps are asked only for dp 1, so their restore depends on the switch state
                // alone.
                if (device.isLamp() && !((Lamp) device).getLampModel().equals("LB95")) {
                    tuyaSDKApi.getDp(device, "2", new IControlCallback() {

                        @Override
                        public void onError(String errorCode, String errorMessage) {

                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
                    tuyaSDKApi.getDp(device, "5", new IControlCallback() {

                        @Override
                        public void onError(String errorCode, String errorMessage) {

                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
                }
                dpListener.registerListeners();
            } else if (device.isAti()) {
                // ATI state is read at once: startingMode is the lightMode's toString,
                // startingColor is kept only in COLOR mode, and startingState only for Switchable
                // devices. Any other device keeps startingState null and is switched off on stop.
                AtiDeviceStatuses.State state =
                        new AtiDeviceStatuses(device).getState();
                startingMode = state.lightMode.toString();
                switch (state.lightMode) {
                    case COLOR:
                        startingColor = state.rgb;
                        break;
                    default:

                }

                if (device instanceof Switchable) {
                    startingState = ((Switchable) device).isTurnedOn();
                }

                device.getExtraData();

            }
        }

        /**
         * Runs from run and from the outer stop methods on the caller's thread; clearing the
         * running flag first keeps this thread out of the all-finished check below.
         */
        public void stopDisruptionMode() {
            disruptionModeRunning = false;
            dpListener.unregisterListeners();

            // A lamp not known to have been on is switched off. An LB95 lamp is switched on.
            // Otherwise white mode, a recorded colour mode or ATI flow mode is re-applied, and any
            // other mode leaves the lamp as the effect left it.
            if (startingState != null && startingState) {
                if (targetLamp.isLamp() && ((Lamp) targetLamp).getLampModel().
                        equals("LB95")) {
                    if (startingState) {
                        turnOn(targetLamp);
                    } else {
                        turnOff(targetLamp);
                    }
                } else if (startingMode != null && startingMode.equalsIgnoreCase("white")) {
                    setWhite(targetLamp);
                } else if (startingMode != null && startingColor != null &&
                        (startingMode.equals("colour") || startingMode.equalsIgnoreCase("COLOR"))) {
                    setColorMode(targetLamp, startingColor);
                } else if (startingMode != null && startingMode.equalsIgnoreCase("FLOW")
                        && targetLamp.isAti()) {
                    atiApi.setDefaultColorsFlowMode(targetLamp.getDeviceId());
                }
            } else {
                turnOff(targetLamp);
            }

            boolean allFinished = true;
            // Any thread still running keeps started set and holds back ACTION_STOP, so only a
            // thread that finds none running broadcasts.
            for (DisruptionThread thread : threads.values()) {
                if (thread != null && thread.isDisruptionModeRunning()) {
                    allFinished = false;
                    break;
                }
            }

            if (allFinished) {
                LocalBroadcastManager.getInstance(application).
                        sendBroadcast(new Intent(ACTION_STOP));

                started = false;
            }
        }

        /**
         * Both restore helpers switch the lamp on before setting the mode.
         */
        private void setWhite(Device lamp) {
            turnOn(lamp);
            if (lamp.isTuyaDevice()) {
                tuyaSDKApi.setWhite(lamp);
            } else if (lamp.isAti()) {
                atiApi.setBright(lamp.getDeviceId(), 99);
            }

        }

        private void setColorMode(Device lamp, String deviceColor) {
            turnOn(lamp);
            if (lamp.isTuyaDevice()) {
                tuyaSDKApi.setColorMode(lamp);
                tuyaSDKApi.setColor(lamp, deviceColor);
            } else if (lamp.isAti()) {
                try {
                    // If ParseUtil cannot parse the string, the exception is swallowed and the
                    // lamp stays on with whatever colour the effect left.
                    int[] colors = ParseUtil.rgbStringToInts(deviceColor);
                    atiApi.setColor(lamp.getDeviceId(), colors[0], colors[1], colors[2]);
                } catch (Exception e) {
                }
            }

        }

        /**
         * Keeps every TuyaDevice it registered on, so unregisterListeners can call onDestroy on
         * each and empty the list; each registerListeners call adds one more.
         */
        public class DpListener implements IDevListener {

            List<TuyaDevice> tuyaDevices = new LinkedList<>();

            private void registerListeners() {
                TuyaDevice tuyaDevice = new TuyaDevice(targetLamp.getDeviceId());
                tuyaDevice.registerDevListener(this);
                tuyaDevices.add(tuyaDevice);
            }

            private void unregisterListeners() {
                for (TuyaDevice tuyaDevice : tuyaDevices) {
                    tuyaDevice.onDestroy();
                }
                tuyaDevices.clear();
            }

            // Remembers the first reported switch state, mode and colour of the lamp
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                Log.i(TAG, "Db state changed");
                if (!devId.equals(targetLamp.getDeviceId())) {
                    return;
                }
                com.alibaba.fastjson.JSONObject jsonObject = JSONObject.parseObject(dpStr);
                // Each of dp 1, 2 and 5 present in a report is handled.
                if (jsonObject.containsKey("1")) {
                    // The cast needs dp 1 to arrive as a Boolean, and dp 2 and 5 below as Strings;
                    // any other type throws ClassCastException out of the callback.
                    Boolean state = (Boolean) jsonObject.get("1");
                    if (startingState == null) {
                        startingState = state;
                    }
                }
                if (jsonObject.containsKey("2") &&
                        targetLamp.isLamp() && !((Lamp) targetLamp).getLampModel().
                        equals("LB95")) {
                    if (startingMode == null) {
                        startingMode = (String) jsonObject.get("2");
                    }
                }
                if (jsonObject.containsKey("5") && targetLamp.isLamp()
                        && !((Lamp) targetLamp).getLampModel().equals("LB95")) {
                    String deviceColor = (String) jsonObject.get("5");
                    Log.i(TAG, "Got new color for the lamp:" + deviceColor);
                    if (startingColor == null) {
                        startingColor = deviceColor;
                    }
                }
            }

            @Override
            public void onRemoved(String s) {

            }

            @Override
            public void onStatusChanged(String s, boolean b) {

            }

            @Override
            public void onNetworkStatusChanged(String s, boolean b) {

            }

            @Override
            public void onDevInfoUpdate(String s) {

            }
        }

    }
}
