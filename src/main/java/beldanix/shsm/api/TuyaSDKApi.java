/*
 * Declares the app's interface over the Tuya smart-device SDK, grouped into devices, data points,
 * timers, sharing and account auth. Calls come in three kinds. getDevices, getDps and
 * timerInstruct return data directly. Most others take an SDK callback that receives the outcome.
 * Control calls such as turnOn or setColor return nothing and take no callback. Device-control
 * methods take the app's own Device model, while timer and sharing methods take raw device and
 * user id strings.
 */
package beldanix.shsm.api;

import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.user.api.IAddShareWithInfoCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.sdk.api.IGetAllTimerWithDevIdCallback;
import com.tuya.smart.sdk.api.IGetTimerWithTaskCallback;
import com.tuya.smart.sdk.api.IQueryDevShareUserListCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.api.share.IGetShareFromInfoCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import beldanix.shsm.api.commands.moods.Mood;
import beldanix.shsm.api.commands.moods.Scene;
import beldanix.shsm.data.Device;

import java.util.List;
import java.util.Map;

public interface TuyaSDKApi {
    // devices
    List<DeviceBean> getDevices();

    /**
     * The Runnable takes no arguments, so the caller learns only that the reload finished, not
     * whether it succeeded.
     */
    void reloadDevices(Runnable onDone);

    void fetchDevices(IControlCallback callback);

    void renameDevice(String devId, String name, IControlCallback callback);

    void fetchOwners();

    // DPs
    String timerInstruct(String devId, String dps, Object value);

    /**
     * Values come back as untyped Objects keyed by String, so each caller must cast a value to the
     * type it expects.
     */
    Map<String, Object> getDps(String devId);

    /**
     * Unlike getDps, this reads one data point by code and delivers it through the callback
     * instead of returning it.
     */
    void getDp(Device device, String code, final IControlCallback callback);

    void turnOn(Device device);

    void turnOff(Device device);

    void setWhite(Device device);

    void setColor(Device device, String color);

    void setColorMode(Device device);

    void setBright(Device device, int value);

    void setTemp(Device device, int value);

    void applyMood(Device device, Mood mood);

    void applyScene(Device device, Scene scene);

    /**
     * The int picks which outlet to switch and the boolean sets its state; switchUsb has only the
     * boolean.
     */
    void switchSocket(Device device, int value, boolean on);

    void switchUsb(Device device, boolean on);

    // timers
    void addTimer(String devId, String loops, String time, String name, String actions, com.tuya.smart.sdk.api.IResultStatusCallback iResultStatusCallback);

    void addTimerWithInstruct(String deviceId, String loops, String time, String instruction, com.tuya.smart.sdk.api.IResultStatusCallback iResultStatusCallback);

    void getTimerWithTask(String deviceId, String taskId, IGetTimerWithTaskCallback iResultStatusCallback);

    void getAllTimerTasksForDevice(String deviceId, IGetAllTimerWithDevIdCallback iResultStatusCallback);

    /**
     * A timer is identified here by timer id, device id and category. toggleTaskState instead uses
     * a device id and a task id.
     */
    void removeTimer(String timerId, String deviceId, String category, com.tuya.smart.sdk.api.IResultStatusCallback iResultStatusCallback);

    void updateTimer(String timerId, String deviceId, String time, String name, String actions, com.tuya.smart.sdk.api.IResultStatusCallback iResultStatusCallback);

    void toggleTimerState(String timerId, String deviceId, String category, boolean isOpen, com.tuya.smart.sdk.api.IResultStatusCallback iResultStatusCallback);

    void toggleTaskState(String deviceId, String taskId, boolean isOpen, com.tuya.smart.sdk.api.IResultStatusCallback iResultStatusCallback);

    /**
     * Takes the app's Device rather than a raw id, and reports through IControlCallback like the
     * other device calls.
     */
    void removeDevice(Device deviceBean, IControlCallback iGetOtaInfoCallback);

    // sharing
    void removeReceivedShare(String id, IResultCallback callback);

    /**
     * Removing a share needs both the device id and the id of the user it was shared with.
     */
    void removeShareForDevice(String devId, String userId, IResultCallback callback);

    /**
     * The recipient is named by an account string, not a user id.
     */
    void shareDevice(String devId, String account, IAddShareWithInfoCallback callback);

    void getShareForDevice(String devId, IQueryDevShareUserListCallback callback);

    void getShareOwner(String id, IGetShareFromInfoCallback callback);

    // auth

    void getCode(final String mobile, IValidateCallback callback);

    void createAccount(final String name, final String code, IRegisterCallback callback);

    void login(final String name, final String code, ILoginCallback callback);

    void logout(ILogoutCallback callback);

    void resetPassword(String mobile, String passwd, final String code, IResetPasswordCallback callback);
}
