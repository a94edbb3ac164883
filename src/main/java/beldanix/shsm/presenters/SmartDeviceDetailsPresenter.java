package beldanix.shsm.presenters;

import com.tuya.smart.sdk.api.IGetAllTimerWithDevIdCallback;

import beldanix.shsm.data.Device;

/**
 * Drives the details screen of a smart device: power, timers and the energy saving timers.
 */
public interface SmartDeviceDetailsPresenter {
    interface Callbacks {
        void onSuccess();

        void onError();
    }

    void registerListeners();

    void onDestroy();

    void updateTimerViews();

    /**
     * Reloads the device's timers into the view; callback may be null.
     */
    void loadTimerTasks(IGetAllTimerWithDevIdCallback callback);

    void handleAddTimerClick();

    boolean isAddingTimer();

    void turnOn(Device device);

    void turnOff(Device device);

    boolean noEnergyTimers();

    void toggleEnergySavingTask(boolean value);

    void createEnergyTimer(String time, boolean isDeviceOn, Callbacks callbacks);

    void createEnergyTimers(String sunriseTime, String sunsetTime, Callbacks callbacks);

    void updateEnergyTimersTimes(String sunriseTime, String sunsetTime, Callbacks callbacks);
}
