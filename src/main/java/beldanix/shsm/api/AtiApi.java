/*
 * Declares the operations the app runs against the Ati account. Results come back through callback
 * interfaces rather than return values. Each callback interface has one onSuccess, typed by the
 * data it carries, and an onError with a message string. Some calls take no callback, such as
 * getDevices(), turnOn, the switch methods and the colour methods, so the caller cannot see their
 * outcome through this interface.
 */
package beldanix.shsm.api;

import com.zendevo.ati.whatiesdk.bean.DeviceVo;
import com.zendevo.ati.whatiesdk.callback.DevicesCallback;

import java.util.List;

import beldanix.shsm.api.commands.moods.Mood;
import beldanix.shsm.data.Device;
import beldanix.shsm.data.Timer;

/**
 * The app's access to the VIVITAR_ATI account: account, devices, timers and shares through the Ati
 * cloud, switching and lamp colours through MQTT.
 */
public interface AtiApi {

    /**
     * Used where the operation yields no data. The other three interfaces differ only in what
     * onSuccess carries.
     */
    interface Callbacks {
        void onSuccess();

        void onError(String message);
    }

    interface GetDevicesCallbacks {
        void onSuccess(List<Device> devices);

        void onError(String message);
    }

    interface GetTimersCallbacks {
        void onSuccess(List<Timer> timers);

        void onError(String message);
    }

    interface GetTokenCallbacks {
        void onSuccess(String token);

        void onError(String message);
    }

    void register(String email, String password, Callbacks callbacks);

    void login(String email, String password, Callbacks callbacks);

    void logout(Callbacks callbacks);

    void resetPassword(String email, Callbacks callbacks);

    void updatePassword(String email, String verifyCode, String password, Callbacks callbacks);

    void renameDevice(String deviceId, String name, Callbacks callbacks);

    void setRoom(int roomId, String deviceId, Callbacks callbacks);

    void getDevices(GetDevicesCallbacks callbacks);

    /**
     * This overload takes no callbacks, so the caller gets neither the device list nor an error
     * from it.
     */
    void getDevices();

    void removeDevice(int type, String deviceId, Callbacks callbacks);

    void removeSharedDevice(int type, String deviceId, Callbacks callbacks);

    void getConfigureToken(GetTokenCallbacks callbacks);

    void turnOn(Device currentDevice, boolean isTurnedOn);

    void switchDevice(String deviceId, boolean isTurnedOn);

    void switchLamp(String deviceId, boolean isTurnedOn);

    void addTimer(int type, String deviceId, boolean turnOn, String time, Callbacks callbacks);

    /**
     * Besides the device id string, the tagged variants also take a token and the Device itself.
     */
    void addTimerWithTag(String token, Device device, String deviceId, boolean turnOn, String time, Callbacks callbacks);

    void getTimers(int type, GetTimersCallbacks callbacks);

    void removeTimer(int timerId, Callbacks callbacks);

    void editTimer(int timerId, String deviceId, boolean turnOn, String time, Callbacks callbacks);

    void editTimerWithTag(Device device, String token, int timerId, String deviceId, boolean turnOn, String time, Callbacks callbacks);

    void updateTimerStatus(int timerId, boolean active, Callbacks callbacks);

    void shareDevice(String deviceId, int deviceType, Callbacks callbacks);

    /**
     * These two use the SDK's own DevicesCallback and DeviceVo types instead of the app's
     * interfaces, which ties callers to the SDK.
     */
    void getSharedDevices(DevicesCallback callback);

    void saveSharedDevices(List<DeviceVo> devicesList);

    void setColor(String deviceId, int r, int g, int b);

    void setBright(String deviceId, int lightness);

    void applyMood(String deviceId, Mood mood);

    /**
     * Takes the colour channels and brightness as four separate int arrays, plus a mode and a
     * time. setDefaultColorsFlowMode needs only the device id.
     */
    void setFlowMode(String deviceId, int[] mReds, int[] mGreens, int[] mBlues, int[] mBrightness, int mode, int time);

    void setDefaultColorsFlowMode(String deviceId);
}
