/*
 * Presents one device's details through the Tuya SDK. It receives device events, copies state
 * changes into the Device model and the view, and manages two timer tasks: a user task and an
 * "ENE" task that holds one timer that turns power on and one that turns it off. Loaded tasks are
 * cached in tasks, and updateTimerViews splits them into user timers for the view and the sunset
 * and sunrise timers. New timers get default values, so each is found again in the returned task
 * by dpId, time and loops before it is edited or its power is set. registerListeners must run
 * before device events can arrive, and onDestroy releases the SDK device object it created.
 */
package beldanix.shsm.presenters;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IGetAllTimerWithDevIdCallback;
import com.tuya.smart.sdk.api.IGetTimerWithTaskCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import beldanix.shsm.R;
import beldanix.shsm.activities.AllowTransitionTo;
import beldanix.shsm.api.TuyaSDKApi;
import beldanix.shsm.data.Device;
import beldanix.shsm.data.PowerStrip;
import beldanix.shsm.data.Switchable;
import beldanix.shsm.fragments.SmartDeviceDetailsFragment;
import beldanix.shsm.fragments.TimerEditFragment;
import beldanix.shsm.util.TimerUtils;
import beldanix.shsm.view.SmartDeviceDetailsView;

import java.util.ArrayList;
import java.util.List;

public class SmartDeviceDetailsPresenterTuya implements SmartDeviceDetailsPresenter, IDevListener {
    private static final String TAG = "SmartDeviceDetailsPresenterTuya";
    /**
     * When the user task already holds this many timers, doAddNewTimer shows a dialog instead of
     * adding one; "ENE" timers skip this check.
     */
    private static final int TIMER_LIMIT = 28;

    private final Context context;
    /**
     * The data point that timers target: "6" for power strips and "1" otherwise. It is set once
     * and used both to build timers and to match new ones.
     */
    private String dpId;

    /**
     * The last loaded timer tasks. A null load keeps the old list, and while this is null
     * updateTimerViews only hides the loading indicator.
     */
    protected List<TimerTask> tasks;
    private TimerTask energySavingTask;
    /**
     * Filled by updateTimerViews from the energy-saving task: a timer whose state is on becomes
     * sunsetTimer and any other becomes sunriseTimer. If there are several, the last of each kind
     * wins.
     */
    private Timer sunriseTimer, sunsetTimer;
    private SmartDeviceDetailsView view;
    private TuyaSDKApi tuyaSDKApi;
    private Device device;
    protected TuyaDevice tuyaDevice;

    /**
     * Set while handleAddTimerClick adds a user timer. It is cleared when the limit is hit, on
     * success and on error.
     */
    private Boolean isAddingTimer = false;
    /**
     * Set by createEnergyTimers and cleared by updateEnergyTimersTimes. While it is set,
     * updateTimerViews does not send the energy-saving text to the view.
     */
    private Boolean isFirstTimerAdding = false;


    public SmartDeviceDetailsPresenterTuya(Context context, Device device, SmartDeviceDetailsView view, TuyaSDKApi tuyaSDKApi) {
        this.context = context;
        this.device = device;
        this.view = view;
        this.tuyaSDKApi = tuyaSDKApi;
        dpId = device.isPowerstrip() ? "6" : "1";
    }

    @Override
    public void onDestroy() {
        // tuyaDevice only exists after registerListeners has created it.
        if (tuyaDevice != null) {
            tuyaDevice.onDestroy();
        }
    }

    @Override
    public void registerListeners() {
        // Creates and registers the SDK device at most once, so repeated calls do nothing. Devices
        // that are not Tuya devices get no listener, so the event methods below never run for
        // them.
        if (tuyaDevice == null && device.isTuyaDevice()) {
            tuyaDevice = new TuyaDevice(device.getDeviceId());
            tuyaDevice.registerDevListener(this);
        }
    }

    private void onTimerTasksLoaded(List<TimerTask> arrayList) {
        // A null result keeps the previous tasks, but the views are still refreshed from them.
        if (arrayList != null) {
            this.tasks = arrayList;
        }
        updateTimerViews();
    }
    /**
     * Converts each SDK timer into the app's Timer bound to this device and keeps the loaded
     * order.
     */
    private List<beldanix.shsm.data.Timer> convertTimers(ArrayList<Timer> loadedTimers) {
            List<beldanix.shsm.data.Timer> timers = new ArrayList<>();

            for (Timer timer : loadedTimers) {
                beldanix.shsm.data.Timer localTimer = beldanix.shsm.data.Timer.fromTuyaTimer(timer, device);
                Log.d(TAG, "Timer state: " + localTimer.isOn());
                timers.add(localTimer);
            }

            return timers;
        }
    @Override
    public void updateTimerViews() {
        // If tasks are not loaded yet or the view is hidden, only the general loading indicator is
        // hidden and the timer indicator stays.
        if (tasks != null && view.isVisible()) {
            TimerTask usedTimers = null;
            // Tasks are picked by name, and the last one with a given name wins. energySavingTask
            // keeps its earlier value when the new list has no "ENE" task.
            for (TimerTask timerTask : tasks) {
                String taskName = timerTask.getTimerTaskStatus().getTimerName();
                if ("UserTimer".equals(taskName)) {
                    usedTimers = timerTask;
                } else if ("ENE".equals(taskName)) {
                    energySavingTask = timerTask;
                }
            }

            // A missing or empty user task leaves the view's timer list as it was instead of
            // clearing it.
            if (usedTimers != null &&
                usedTimers.getTimerList() != null &&
                !usedTimers.getTimerList().isEmpty()) {
                    List<beldanix.shsm.data.Timer> timers = convertTimers(usedTimers.getTimerList());
                    view.updateData(timers);
            }
            if (energySavingTask != null && energySavingTask.getTimerList() != null) {
                // Both timers are reset before the scan so that timers from an earlier load cannot
                // survive.
                sunsetTimer = null;
                sunriseTimer = null;
                for (Timer timer : energySavingTask.getTimerList()) {
                    if (TimerUtils.getDeviceStateFromTimer(timer)) {
                        sunsetTimer = timer;
                    } else {
                        sunriseTimer = timer;
                    }
                }
                // The text only changes when both timers exist. For example, a task that holds
                // only the on timer leaves sunriseTimer null, and nothing is shown.
                if (sunriseTimer != null && sunsetTimer != null && !isFirstTimerAdding) {
                    boolean energySavingIsChecked = energySavingTask.getTimerTaskStatus().isOpen();
                    view.energySavingText(
                            energySavingIsChecked, sunsetTimer.getTime(), sunriseTimer.getTime()
                    );
                }
            }
            view.hideLoadingTimers();
            view.hideLoading();
        } else {
            view.hideLoading();
        }
    }

    /**
     * Reloads all tasks before adding so the limit check sees the device's current count. The load
     * also refreshes the cache and the views.
     */
    private void doAddNewTimer(String task, String time, IGetTimerWithTaskCallback callback) {
        loadTimerTasks(new IGetAllTimerWithDevIdCallback() {
            @Override
            public void onSuccess(ArrayList<TimerTask> timers) {
                onTimerTasksLoaded(timers);

                TimerTask usedTimers = null;
                for (TimerTask timer : timers) {
                    if (timer.getTimerTaskStatus().getTimerName().equals("UserTimer")) {
                        usedTimers = timer;
                    }
                }

                // Without a user task there is nothing to count, so the timer is added directly.
                if (usedTimers == null || usedTimers.getTimerList() == null ) {
                    addNewTimer(task, time, callback);
                } else {
                    // Example: with 28 user timers, a "UserTimer" add shows the dialog and stops,
                    // while an "ENE" add still goes ahead. On the dialog path the callback
                    // receives neither success nor error.
                    if (usedTimers.getTimerList().size() >= TIMER_LIMIT && !task.equals("ENE")) {
                        new AlertDialog.Builder(context, R.style.RemoveDeviceAlertDialogTheme)
                                .setTitle(R.string.title_timer_limit)
                                .setMessage(R.string.message_timer_limit_reached)
                                .setPositiveButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss())
                                .create()
                                .show();
                        isAddingTimer = false;
                    } else {
                        addNewTimer(task, time, callback);
                    }
                }
                // This runs as soon as addNewTimer has started, so it shows the list as loaded,
                // without the new timer.
                updateTimerViews();
            }

            @Override
            public void onError(String code, String error) {
                Log.e(TAG, "Timer tasks load failed. S: " + code + " S1: " + error);
                view.hideLoadingTimers();
                // The error is passed on so the caller can reset its own state.
                callback.onError(code, error);
            }
        });
    }

    private void addNewTimer(String task, String time, IGetTimerWithTaskCallback callback) {
        // Each new timer gets loops "1111111" and targets dpId. Success only reports a status, so
        // the whole task is then fetched and handed to the callback, which must find the new timer
        // in it.
        tuyaSDKApi.addTimer(task, device.getDeviceId(), "1111111", dpId, time, new IResultStatusCallback() {
            @Override
            public void onSuccess() {
                tuyaSDKApi.getTimerWithTask(task, device.getDeviceId(), callback);
            }

            @Override
            public void onError(String code, String error) {
                Log.i(TAG, "Unable to add timer." + code + ":" + error);
                view.showToast("Unable to add timer.");
                callback.onError(code, error);
            }
        });
    }

    @Override
    public void onDpUpdate(String devId, String dps) {
        Log.i(TAG, "Db state changed: " + dps);
        if (device == null) {
            Log.i(TAG, "Device is null. Db state changed: " + dps);
            return;
        }

        // dps is parsed as a JSON object keyed by data point id.
        JSONObject jsonObject = JSONObject.parseObject(dps);
        if (device.isPowerstrip()) {
            Log.d(TAG,jsonObject.toString());
            // An update with more than one key is treated as a full status. The strip counts as on
            // if any of keys "1" to "4" is true, so {"1":false,"3":true} turns it on. The socket
            // fields are not set on this path, and "5" is ignored.
            if (jsonObject.size() > 1) {
                boolean turnedOn;
                boolean socket1State = jsonObject.containsKey("1") && jsonObject.getBoolean("1");
                boolean socket2State = jsonObject.containsKey("2") && jsonObject.getBoolean("2");
                boolean socket3State = jsonObject.containsKey("3") && jsonObject.getBoolean("3");
                boolean socket4State = jsonObject.containsKey("4") && jsonObject.getBoolean("4");
                turnedOn = socket1State || socket2State || socket3State || socket4State;
                ((Switchable) device).setTurnedOn(turnedOn);
                view.updateViews();
                return;
            }
            // A single-key update sets only the matching socket or the USB port, and the view is
            // not refreshed.
            if (jsonObject.containsKey("1")) {
                ((PowerStrip)device).setSocket1(jsonObject.getBoolean("1"));
            }
            if (jsonObject.containsKey("2")) {
                ((PowerStrip)device).setSocket2(jsonObject.getBoolean("2"));
            }
            if (jsonObject.containsKey("3")) {
                ((PowerStrip)device).setSocket3(jsonObject.getBoolean("3"));
            }
            if (jsonObject.containsKey("4")) {
                ((PowerStrip)device).setSocket4(jsonObject.getBoolean("4"));
            }
            if (jsonObject.containsKey("5")) {
                ((PowerStrip)device).setUsb(jsonObject.getBoolean("5"));
            }
            return;
        }


        // Other devices read only key "1", so an update without it changes nothing.
        if (jsonObject.containsKey("1")) {
            boolean turnedOn = jsonObject.getBoolean("1");
            ((Switchable) device).setTurnedOn(turnedOn);
            if (device.isLamp()) {
                view.updateLampToolbar();
            }

            if (view.getOffSwitch().isChecked() != turnedOn) {
                view.getOffSwitch().setChecked(turnedOn);
            }
        }

    }


    @Override
    public void onRemoved(String deviceId) {
        // Events for other device ids are ignored.
        if (device.getDeviceId().equals(deviceId)) {
            view.showToast(R.string.message_device_removed_successfully);
            view.close();
        }
    }

    @Override
    public void onStatusChanged(String deviceId, boolean online) {
        Log.d(TAG, "Device status changed:" + online);
        // Unlike onRemoved, the device id is not checked. Going offline shows a toast and returns
        // to the device list.
        device.setOnline(online);
        if (!device.isOnline()) {
            view.showToast(R.string.device_offline);
            view.goToDevicesList();
        }
    }

    @Override
    public void createEnergyTimer(String time, boolean devicePower, Callbacks callbacks) {
        doAddNewTimer("ENE", time, new IGetTimerWithTaskCallback() {
            @Override
            public void onSuccess(TimerTask timerTask) {
                Log.d(TAG, "Timer has been created.");
                // Refreshes the cached tasks in the background before the power update below has
                // finished. If no timer matches, callbacks is never called.
                loadTimerTasks(null);
                for (int i = timerTask.getTimerList().size() - 1; i >= 0; i--) {
                    Timer timer = timerTask.getTimerList().get(i);
                    // The new timer is found by value. It is added last, so only the last timer
                    // with the same dpId, time and loops is updated and fires the callbacks.
                    if (timer.getDpId().equals(dpId) &&
                            timer.getTime().equals(time) &&
                            timer.getLoops().equals("1111111")) {
                                doUpdateTimerTime("ENE", timer.getTimerId(), timer.getLoops(), time, devicePower, callbacks);
                                break;
                    }
                }
            }

            @Override
            public void onError(String code, String error) {
                Log.e(TAG, "Unable to create timer.");
                view.hideLoading();
                callbacks.onError();
            }
        });
    }


    private void doUpdateTimerTime(String task, String timerId, String loops, String time, boolean devicePower, Callbacks callbacks) {
        // Power strips expect 1/0, other devices a boolean
        Object value = device.isPowerstrip()
                ? (devicePower ? 1 : 0)
                : devicePower;
        // The command is built from time, dpId and value, then sent as the timer's new instruction
        // under its existing id and loops.
        String instruct = tuyaSDKApi.timerInstruct(time, dpId, value);
        tuyaSDKApi.updateTimer(task, device.getDeviceId(), timerId, loops, instruct, new IResultStatusCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "Timer has been updated.");
                // Each successful update re-sends the "ENE" task's open state from the view's
                // switch, so the task follows the switch after every change to an energy timer.
                toggleEnergySavingTask(view.getEnergySavingSwitch().isChecked());
                if (callbacks != null) {
                    callbacks.onSuccess();
                }
            }

            @Override
            public void onError(String code, String error) {
                Log.e(TAG, "Unable to update timer.");
                view.hideLoading();
                if (callbacks != null) {
                    callbacks.onError();
                }
            }
        });
    }

    @Override
    public boolean noEnergyTimers() {
        // True unless updateTimerViews found both energy timers in the last loaded list.
        return energySavingTask == null || sunriseTimer == null || sunsetTimer == null;
    }

    @Override
    public void handleAddTimerClick() {
        // The timer is added with the default time "00:00" and then opened in an editor so the
        // user can set it.
        view.showLoadingTimers();
        isAddingTimer = true;
        doAddNewTimer("UserTimer", "00:00", new IGetTimerWithTaskCallback() {
            @Override
            public void onSuccess(TimerTask timer) {
                for (int i = timer.getTimerList().size() - 1; i >= 0; i--) {
                    Timer tuyaTimer = timer.getTimerList().get(i);
                    // The last timer still at these default values, the one just added, opens an
                    // editor.
                    if (tuyaTimer.getDpId().equals(dpId) &&
                            tuyaTimer.getTime().equals("00:00") &&
                            tuyaTimer.getLoops().equals("1111111")) {
                                beldanix.shsm.data.Timer localTimer = beldanix.shsm.data.Timer.fromTuyaTimer(tuyaTimer, device);
                                localTimer.setDevice(device);
                                view.addTimer(localTimer);

                                // The editor's close callback casts view to
                                // SmartDeviceDetailsFragment, and the transition casts context to
                                // AllowTransitionTo, so both must be of those types.
                                TimerEditFragment settingsFragment = TimerEditFragment.create(localTimer, () -> ((SmartDeviceDetailsFragment)view).onResume());
                                settingsFragment.setOnDeleteTimer(() -> view.deleteTimer(localTimer));
                                ((AllowTransitionTo) context).transitionAddFragment(settingsFragment, new Bundle());
                                isAddingTimer = false;
                                // The timer loading indicator is hidden one second after the
                                // editor opens.
                                new Handler().postDelayed(() -> {
                                    view.hideLoadingTimers();
                                }, 1000);
                                break;
                    }
                }
            }

            @Override
            public void onError(String code, String error) {
                isAddingTimer = false;
                view.hideLoadingTimers();
                view.showToast("Unable to add timer.");
            }
        });
    }

    @Override
    public void loadTimerTasks(IGetAllTimerWithDevIdCallback callback) {
        // With no device nothing is loaded, and a given callback is never called.
        if (device == null)
            return;
        view.showLoadingTimers();
        // Without a callback the result goes to the cache and the views. When a callback is given
        // it gets the raw result instead, and it must call onTimerTasksLoaded and hide the
        // indicator itself.
        if (callback == null) {
            tuyaSDKApi.getAllTimerTasksForDevice(device.getDeviceId(), new IGetAllTimerWithDevIdCallback() {
                @Override
                public void onSuccess(ArrayList<TimerTask> timers) {
                    Log.d(TAG, "Timer tasks loaded.");
                    onTimerTasksLoaded(timers);
                }

                @Override
                public void onError(String code, String error) {
                    Log.e(TAG, "Timer tasks load failed. S: " + code + " S1: " + error);
                    view.hideLoadingTimers();
                }
            });
        } else {
            tuyaSDKApi.getAllTimerTasksForDevice(device.getDeviceId(), callback);
        }

    }

    @Override
    public void turnOn(Device device) {
        // Acts on the device passed in, not on the presenter's own device.
        tuyaSDKApi.turnOn(device);
    }

    @Override
    public void turnOff(Device device) {
        tuyaSDKApi.turnOff(device);
    }

    @Override
    public boolean isAddingTimer() {
        return isAddingTimer;
    }

    @Override
    public void toggleEnergySavingTask(boolean isChecked) {
        // Opens or closes the whole "ENE" task. The loading indicator is hidden on success and on
        // error.
        tuyaSDKApi.toggleTaskState("ENE", device.getDeviceId(), isChecked, new IResultStatusCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "Energy saving tasked updated. State: " + isChecked);
                view.hideLoading();
            }

            @Override
            public void onError(String code, String error) {
                view.showToast("Unable to update task.");
                view.hideLoading();
            }
        });
    }

    @Override
    public void updateEnergyTimersTimes(String sunriseTime, String sunsetTime, Callbacks callbacks) {
        // Needs sunsetTimer and sunriseTimer from updateTimerViews, as noEnergyTimers reports.
        // Sunset is set to on first, and sunrise is set to off only after that succeeds; only the
        // final step reports success to callbacks.
        doUpdateTimerTime("ENE", sunsetTimer.getTimerId(), sunsetTimer.getLoops(), sunsetTime, true, new Callbacks() {
            @Override
            public void onSuccess() {
                doUpdateTimerTime("ENE", sunriseTimer.getTimerId(), sunriseTimer.getLoops(), sunriseTime, false, callbacks);
            }

            @Override
            public void onError() {
                callbacks.onError();
            }
        });
        // Cleared right away, before the updates finish, so the next updateTimerViews can show the
        // energy text.
        isFirstTimerAdding = false;
    }

    @Override
    public void createEnergyTimers(String sunriseTime, String sunsetTime, Callbacks callbacks) {

        // Creates the sunset timer (on) and then the sunrise timer (off). An error at either step
        // ends the chain and reaches callbacks.
        createEnergyTimer(sunsetTime, true, new Callbacks() {
            @Override
            public void onSuccess() {
                createEnergyTimer(sunriseTime, false, new Callbacks() {
                    @Override
                    public void onSuccess() {
                        // createEnergyTimer loads the tasks before the sunrise power is set, so
                        // they are loaded again, or noEnergyTimers stays true.
                        loadTimerTasks(null);
                        callbacks.onSuccess();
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
        // Set as soon as the chain has started, which blocks the energy text until
        // updateEnergyTimersTimes runs.
        isFirstTimerAdding = true;
    }



    /**
     * Device info and network status events are received but not used.
     */
    @Override
    public void onDevInfoUpdate(String deviceId) {
    }

    @Override
    public void onNetworkStatusChanged(String deviceId, boolean online) {
    }


}
