/*
 * Backs one device's details screen with AtiApi: it forwards power and timer requests to the API
 * and pushes the results into SmartDeviceDetailsView. Live state comes in through EventBus. An
 * inner listener, created by registerListeners and released by onDestroy, copies brightness,
 * colour, power and status events into the Device and the view. loadTimerTasks fetches the timers
 * and splits them by tag. User timers go to the view's list, and ENE timers become the
 * sunriseTimer/sunsetTimer pair that the energy-saving methods later edit, toggle or read. Adding
 * a user timer waits for an MQTT set-timer event before reloading, and isAddingTimer marks which
 * loaded timer is the new one.
 */
package beldanix.shsm.presenters;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.zendevo.ati.whatiesdk.bean.DeviceVo;
import com.zendevo.ati.whatiesdk.ehome.EHome;
import com.zendevo.ati.whatiesdk.event.DeviceStatusNotifyEvent;
import com.zendevo.ati.whatiesdk.event.MqttCancelTimerSuccessEvent;
import com.zendevo.ati.whatiesdk.event.MqttReceiveLightModeEvent;
import com.zendevo.ati.whatiesdk.event.MqttReceiveStatusEvent;
import com.zendevo.ati.whatiesdk.event.MqttSetTimerSuccessEvent;
import com.tuya.smart.sdk.api.IGetAllTimerWithDevIdCallback;

import beldanix.shsm.api.AtiApi;
import beldanix.shsm.data.Device;
import beldanix.shsm.data.Lamp;
import beldanix.shsm.data.Switchable;
import beldanix.shsm.data.Timer;
import beldanix.shsm.view.SmartDeviceDetailsView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmartDeviceDetailsPresenterAti implements SmartDeviceDetailsPresenter {
    private final static String TAG = "SmartDeviceDetailsPresenterAti";

    /**
     * Time given to every new user timer; isNewTimer also uses it, together with isAddingTimer, to
     * recognise the created timer in the reloaded list.
     */
    private static final String DEFAULT_TIME = "00:00";
    /**
     * Pause in milliseconds between the first and second request of each energy-timer pair; it is
     * slept on whichever thread delivers the first request's success.
     */
    public static final long DELAY_MS = 1500L;

    private final Context context;

    /**
     * Device shown on the screen; the event handlers change its brightness, colour and power in
     * place.
     */
    private Device device;
    private SmartDeviceDetailsView view;

    private AtiApi atiApi;
    /**
     * Non-null only between registerListeners and onDestroy; the null check in registerListeners
     * keeps a second listener from being created and registered.
     */
    private AtiEventsListener atiEventsListener;

    /**
     * True from a user-timer add request until the reloaded list contains the new timer or the add
     * fails; exposed through isAddingTimer().
     */
    private Boolean isAddingTimer = false;
    private Boolean isFirstTimerAdding = false;
    /**
     * ENE timers found by parseEneTimers: the one that turns the device off is the sunrise timer,
     * the one that turns it on is the sunset timer. The edit and toggle methods act only when both
     * are set.
     */
    private Timer sunriseTimer;
    private Timer sunsetTimer;
    /**
     * The anonymous add-timer callback while it waits for the MQTT confirmation, kept so onDestroy
     * can unregister it if the screen closes first.
     */
    private Object addTimerSubscriber;

    /**
     * Used where a request's outcome only needs logging; success does nothing.
     */
    private AtiApi.Callbacks defaultCallback = new AtiApi.Callbacks() {
        @Override
        public void onSuccess() {
            
        }

        @Override
        public void onError(String error) {
            Log.e(TAG, "Error " + error);
        }
    };

    /**
     * Registers no listeners; registerListeners must be called before events reach this presenter.
     */
    public SmartDeviceDetailsPresenterAti(Context context, Device device, SmartDeviceDetailsView view, AtiApi atiApi) {
        this.context = context;
        this.device = device;
        this.view = view;
        this.atiApi = atiApi;
    }

    @Override
    public void onDestroy() {
        if (atiEventsListener != null) {
            atiEventsListener.unregisterListeners();
            atiEventsListener = null;
        }
        // The add-timer subscriber unregisters itself once the set-timer event arrives, so its
        // registration is checked before unregistering.
        if (addTimerSubscriber != null && EventBus.getDefault().isRegistered(addTimerSubscriber)) {
            EventBus.getDefault().unregister(addTimerSubscriber);
        }
        addTimerSubscriber = null;
    }

    @Override
    public void registerListeners() {
        if (atiEventsListener == null) {
            atiEventsListener = new AtiEventsListener();
            atiEventsListener.registerListeners();
        }
    }

    /**
     * Subscriber handed to EventBus. Its handlers run on the main thread and are sticky, so on
     * registration the last sticky-posted event of each type is delivered at once.
     */
    public class AtiEventsListener {
        @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
        public void onEventMainThread(MqttReceiveLightModeEvent event) {
            Log.d(TAG, "onEventMainThread: MqttReceiveLightModeEvent");
            int lightMode = event.getLightMode();
            // Only modes 1 and 2 change the device; mode 19 is only logged and any other mode is
            // ignored.
            switch (lightMode){
                case 1:
                    Log.d(TAG, "onEventMainThread: MqttReceiveLightModeLEvent");
                    // Mode 1 applies the event's brightness value; the device must report both
                    // isAti and isLamp before it is cast to Lamp.
                    int brightValue = event.getlValue();
                    if(device.isAti()){
                        if(device.isLamp()){
                            ((Lamp) device).setBright(brightValue);
                        }
                    }
                    break;
                case 2:
                    Log.d(TAG, "onEventMainThread: MqttReceiveLightModeRGBLEvent");
                    // Mode 2 applies the colour array to the lamp under the same isAti and isLamp
                    // checks.
                    int[] rgb = event.getRgb();
                    int lBright = event.getlValue();

                    if(device.isAti()){
                        if(device.isLamp()){
                            ((Lamp) device).setRgb(rgb);
                        }
                    }
                    break;
                case 19:
                    Log.d(TAG, "onEventMainThread: MqttReceiveLightModeFlowEvent");
                    break;
            }
        }

        @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
        public void onEventMainThread(MqttReceiveStatusEvent event) {
            // This writes the status into the shared EHome list entry at the event's index.
            // "Offline" for this presenter's device leaves the details screen.
            DeviceVo oldDeviceVo = EHome.getInstance().getmDeviceVos().get(event.getIndex());
            oldDeviceVo.getDevice().setStatus(event.getStatus());
            Log.i(TAG, "onEventMainThread status: " + event.getStatus());
            // The check uses the list entry's devId, so an Offline event for another device only
            // updates that entry and keeps the screen open.
            if (event.getStatus().equals("Offline") && oldDeviceVo.getDevice().getDevId().equals(device.getDeviceId())) view.goToDevicesList();
        }

        @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
        public void onEventMainThread(DeviceStatusNotifyEvent event) {
            // Events for other devices are ignored. The list type picks the shared-device list or
            // the own-device list, and both are read at the event's index.
            if (event.getDevId().equals(device.getDeviceId())) {
                DeviceVo currentDevice = event.getListType().equals(DeviceStatusNotifyEvent.ListType.SHARED_DEVICES_LIST)
                        ? EHome.getInstance().getmSharedDeviceVos().get(event.getIndex())
                        : EHome.getInstance().getmDeviceVos().get(event.getIndex());

                HashMap<String, String> functionValuesMap = currentDevice.getFunctionValuesMap();
                Log.d(TAG, "onEventMainThread:  " + currentDevice);
                Log.d(TAG, "onEventMainThread:  " + functionValuesMap.toString());
                // Boolean.parseBoolean treats anything but a case-insensitive "true" as off.
                if (functionValuesMap.containsKey("local_power")) {
                    boolean turnedOn = Boolean.parseBoolean(functionValuesMap.get("local_power"));
                    ((Switchable) device).setTurnedOn(turnedOn);
                    if (device.isLamp()) view.updateLampToolbar();
                    // The switch is set only when it differs, so an event repeating the current
                    // state leaves the view alone; a change to off also turns the stream button
                    // off.
                    if (view.getOffSwitch().isChecked() != turnedOn) {
                        view.getOffSwitch().setChecked(turnedOn);
                        if (!turnedOn) {
                            view.streamButton(false);
                        }
                    }
                }
                if (functionValuesMap.containsKey("local_lightMode")) {
                    int lightMode = Integer.parseInt(functionValuesMap.get("local_lightMode"));
                    // Modes 1 and 2 turn the stream button off. Mode 5 turns it on and reads
                    // local_t and local_l only for logging.
                    switch (lightMode){
                        case 1:
                            Log.d(TAG, "onEventMainThread: MqttReceiveLightModeLEvent");
                            view.streamButton(false);
                            break;
                        case 2:
                            Log.d(TAG, "onEventMainThread: MqttReceiveLightModeRGBLEvent");
                            view.streamButton(false);
                            break;
                        case 5:
                            Log.d(TAG, "onEventMainThread: MqttReceiveLightModeFlowEvent");
                            int speed = Integer.parseInt(functionValuesMap.get("local_t"));
                            int bright = Integer.parseInt(functionValuesMap.get("local_l"));
                            Log.d(TAG, "speed: " + speed + " bright: " + bright);
                            view.streamButton(true);
                            break;
                    }
                }
            }
        }

        public void registerListeners() {
            // Called once per listener instance by the outer registerListeners; EventBus throws if
            // the same instance is registered twice.
            EventBus.getDefault().register(this);
        }

        public void unregisterListeners() {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void updateTimerViews() {
        // Nothing is shown until both ENE timers are known. Energy saving counts as on only when
        // both timers are on, and the view receives the sunset time before the sunrise time.
        if (sunriseTimer != null && sunsetTimer != null) {
            boolean isTimersOn = sunriseTimer.isOn() && sunsetTimer.isOn();
            view.energySavingText(isTimersOn, sunsetTimer.getTime(), sunriseTimer.getTime());
        }
    }

    @Override
    public void handleAddTimerClick() {
        // The loading indicator stays up until loadTimerTasks finishes or the add fails.
        view.showLoadingTimers();
        isAddingTimer = true;
        // Creates a device-on "UserTimer" at DEFAULT_TIME with weekdays "1111111", the same values
        // isNewTimer later matches.
        atiApi.addTimerWithTag("UserTimer", device, "1111111",
                true, DEFAULT_TIME, new AtiApi.Callbacks() {

                    private void error(String error){
                        view.hideLoadingTimers();
                        view.showToast("Unable to add timer." + error);
                    }

                    @Override
                    public void onSuccess() {
                        // Reload the timers once the MQTT set-timer confirmation arrives
                        Log.i(TAG, "Created new timer. Getting updated list");
                        // Stored before registering so onDestroy can drop this subscriber. Because
                        // its subscriptions are sticky, a set-timer event already posted as sticky
                        // is delivered right away.
                        addTimerSubscriber = this;
                        EventBus.getDefault().register(this);
                    }

                    @Override
                    public void onError(String error) {
                        // Clearing the flag stops a later reload from treating an existing
                        // default-time timer as the new one.
                        isAddingTimer = false;
                        error(error);
                        EventBus.getDefault().unregister(this);
                        view.hideLoadingTimers();
                    }

                    @Subscribe(priority=5, sticky = true, threadMode = ThreadMode.MAIN)
                    public void onEventMainThread(MqttCancelTimerSuccessEvent event) {
                        Log.d(TAG, "MqttCancelTimerSuccessEvent");
                    }

                    @Subscribe(priority=5, sticky = true, threadMode = ThreadMode.MAIN)
                    public void onEventMainThread(MqttSetTimerSuccessEvent event) {
                        Log.d(TAG, "MqttCancelTimerSuccessEvent");
                        // Unregisters first so later set-timer events trigger no further reloads.
                        // It then reloads after 2000 ms; the Handler binds to the main looper
                        // because ThreadMode.MAIN runs this on the main thread.
                        EventBus.getDefault().unregister(this);
                        new Handler().postDelayed(() -> {
                            loadTimerTasks(null);
                        }, 2000);
                    }
        });
    }

    @Override
    public void loadTimerTasks(IGetAllTimerWithDevIdCallback callback) {
        // Fetches by the ATI device id. Both outcomes hide the loading indicator, and a success
        // first passes the list through filterTimers.
        atiApi.getTimers(device.getAtiDeviceId(), new AtiApi.GetTimersCallbacks(){
            @Override
            public void onSuccess(List<Timer> timers) {
                Log.i(TAG, "Loaded " + timers.size() + " timers from ATI");
                filterTimers(timers);
                view.hideLoadingTimers();
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "Timer tasks load failed. " + error);
                view.hideLoadingTimers();
            }
        });
    }

    /**
     * Splits timers by tag: "UserTimer" goes to the view list, "ENE" goes to parseEneTimers, and
     * any other tag is dropped. Example: tags UserTimer, ENE, ENE and another tag give one user
     * timer and two ENE timers.
     */
    private void filterTimers(List<Timer> timers) {
        List<Timer> usersTimers = new LinkedList<>();
        List<Timer> eneTimers = new LinkedList<>();
        for (Timer timer:timers) {
            if ("UserTimer".equals(timer.getTag())) {
                usersTimers.add(timer);
                // The first matching timer clears isAddingTimer, so only one timer is opened in
                // the view even if several user timers have the default time and weekdays.
                if (isNewTimer(timer)) {
                    isAddingTimer = false;
                    view.onTimerClick(timer);
                }
            } else if ("ENE".equals(timer.getTag())) {
                eneTimers.add(timer);
            }
        }
        Log.i(TAG, usersTimers.size() + " user timers " + eneTimers.size() + " ENE timers");

        view.updateData(usersTimers);
        parseEneTimers(eneTimers);
    }

    private boolean isNewTimer(Timer timer) {
        // A timer counts as new only while an add is in progress and its time and weekdays equal
        // the values handleAddTimerClick sent.
        return timer.getTime().equals(DEFAULT_TIME)
                && timer.getWeekdays().equals("1111111")
                && isAddingTimer;
    }

    private void removeENETimers() {
        if (sunriseTimer != null) {
            atiApi.removeTimer(Integer.parseInt(sunriseTimer.getTimerId()), new AtiApi.Callbacks() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(String error) {

                }
            });
        }
        if (sunsetTimer != null) {
            atiApi.removeTimer(Integer.parseInt(sunsetTimer.getTimerId()), new AtiApi.Callbacks() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(String error) {

                }
            });
        }
    }

    private void parseEneTimers(List<Timer> eneTimers) {
        // An empty list keeps the previous pair. Otherwise both fields are reset and rebuilt: a
        // device-on timer becomes sunsetTimer, a device-off timer becomes sunriseTimer, and when
        // several share a kind the last one wins.
        if (!eneTimers.isEmpty()) {
            sunsetTimer = null;
            sunriseTimer = null;
            for(Timer timer: eneTimers) {
                if (timer.isDeviceOn()) {
                    sunsetTimer = timer;
                    Log.d(TAG, "sunsetTimer at " + timer.getTime());
                } else {
                    sunriseTimer = timer;
                    Log.d(TAG, "sunriseTimer at " + timer.getTime());
                }
            }
            if (sunriseTimer != null  && sunsetTimer != null) {
                updateTimerViews();
            } else if (sunsetTimer != null) {
                Log.e(TAG, "No sunriseTimer timer !");
                atiApi.removeTimer(Integer.parseInt(sunsetTimer.getTimerId()), new AtiApi.Callbacks() {
                    @Override
                    public void onSuccess() {
                        sunsetTimer = null;
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
            } else if (sunriseTimer != null) {
                Log.e(TAG, "No sunsetTimer timer !");
                atiApi.removeTimer(Integer.parseInt(sunriseTimer.getTimerId()), new AtiApi.Callbacks() {
                    @Override
                    public void onSuccess() {
                        sunriseTimer = null;
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
            }
        }
    }

    @Override
    public void turnOn(Device device) {
        Log.d(TAG, "Turning on device " + device.getDeviceId());
        // Acts on the device passed in, not the field. Plugs and lamps use different API calls,
        // and any other device kind sends nothing.
        if (device.isPlug()) atiApi.switchDevice(device.getDeviceId(), true);
        else if (device.isLamp()) atiApi.switchLamp(device.getDeviceId(), true);
    }

    @Override
    public void turnOff(Device device) {
        Log.d(TAG, "Turning off device " + device.getDeviceId());
        if (device.isPlug()) atiApi.switchDevice(device.getDeviceId(), false);
        else if (device.isLamp()) atiApi.switchLamp(device.getDeviceId(), false);
    }

    @Override
    public boolean isAddingTimer() {
        return isAddingTimer;
    }

    @Override
    public void createEnergyTimer(String time, boolean isDeviceOn, final Callbacks callbacks) {
        // Adds one "ENE" timer with the weekdays string user timers use. isDeviceOn decides
        // whether parseEneTimers later treats it as the sunset (true) or sunrise (false) timer,
        // and failures reach callbacks without the API's error text.
        atiApi.addTimerWithTag("ENE", device, "1111111",
                isDeviceOn, time, new AtiApi.Callbacks() {

                    @Override
                    public void onSuccess() {
                        Log.i(TAG, "ENE timer created at " + time);
                        callbacks.onSuccess();
                    }

                    @Override
                    public void onError(String error) {
                        Log.e(TAG, "Cant create ENE timer");
                        callbacks.onError();
                    }
        });
    }

    @Override
    public void createEnergyTimers(String sunriseTime, String sunsetTime, final Callbacks callbacks) {
        // Creates the sunset timer first, then the sunrise timer DELAY_MS after that succeeds. If
        // the sunset request fails, nothing is created. If the sunrise request fails, the sunset
        // timer stays alone on the server until a later load's parseEneTimers removes it.
        createEnergyTimer(sunsetTime, true, new Callbacks() {
            @Override
            public void onSuccess() {
                try {
                    Thread.sleep(DELAY_MS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                createEnergyTimer(sunriseTime, false, new Callbacks() {
                    @Override
                    public void onSuccess() {
                        callbacks.onSuccess();
                        // Reloads 2000 ms after both succeed so the new pair is read back into
                        // sunriseTimer and sunsetTimer; the Handler binds to the looper of the
                        // thread running this callback.
                        new Handler().postDelayed(() -> {
                            loadTimerTasks(null);
                        }, 2000);
                    }

                    @Override
                    public void onError() {
                        callbacks.onError();
                    }
                });
            }

            @Override
            public void onError() {
                callbacks.onError();
            }
        });
    }

    @Override
    public void updateEnergyTimersTimes(String sunriseTime, String sunsetTime, final Callbacks callbacks){
        // Edits the known pair by timer id, sunset first and sunrise DELAY_MS after its success.
        // Without both timers no request is sent and callbacks is never called. The local Timer
        // objects keep their old times until the next load.
        if (sunsetTimer != null && sunriseTimer != null) {
            atiApi.editTimerWithTag(device, "ENE", Integer.parseInt(sunsetTimer.getTimerId()),
                    "1111111", true , sunsetTime, new AtiApi.Callbacks() {

                        @Override
                        public void onSuccess() {
                            try {
                                Thread.sleep(DELAY_MS);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            atiApi.editTimerWithTag(device, "ENE",
                                    Integer.parseInt(sunriseTimer.getTimerId()),
                                    "1111111", false, sunriseTime, new AtiApi.Callbacks() {
                                        @Override
                                        public void onSuccess() {
                                            callbacks.onSuccess();
                                        }

                                        @Override
                                        public void onError(String error) {
                                            callbacks.onError();
                                        }
                                    });
                        }

                        @Override
                        public void onError(String error) {
                            callbacks.onError();
                        }
                    });
        }
    }

    @Override
    public boolean noEnergyTimers() {
        // True only when neither timer is known; a single timer still waiting for removal makes it
        // false.
        return sunsetTimer == null && sunriseTimer == null;
    }

    @Override
    public void toggleEnergySavingTask(boolean value) {
        // Acts only when both timers exist. The sunset request is sent first. The sunrise request
        // and its local flag follow only after that success and a DELAY_MS pause, and the sunrise
        // result is only logged.
        if (sunsetTimer != null && sunriseTimer != null) {
            atiApi.updateTimerStatus(Integer.parseInt(sunsetTimer.getTimerId()), value, new AtiApi.Callbacks() {

                @Override
                public void onSuccess() {
                    try {
                        Thread.sleep(DELAY_MS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    atiApi.updateTimerStatus(Integer.parseInt(sunriseTimer.getTimerId()), value, defaultCallback);
                    sunriseTimer.setOn(value);
                }

                @Override
                public void onError(String error) {
                    defaultCallback.onError(error);
                }
            });
            // Runs right after the sunset request is sent, so the local flag changes without
            // waiting for the server's answer.
            sunsetTimer.setOn(value);
        }
    }

}
