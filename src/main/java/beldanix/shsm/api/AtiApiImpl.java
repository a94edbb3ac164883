/*
 * Adapts the device SDK, reached through the EHomeInterface singleton, to the app's AtiApi
 * interface: account flows, device listing and removal, sharing, timers, and lamp or plug control.
 * Most methods pass an anonymous SDK callback to a single request. That callback's onSuccess
 * checks body().isSuccess() and, when it is false, reroutes to its own onError, which runs the SDK
 * base handler and then gives the caller's Callbacks a prefixed message. Login writes the user,
 * token and login flag into the EHome singleton and records the account id in AccountStorage,
 * which shareDevice later reads, so sharing expects a prior login. Power, colour and flow commands
 * send their request and report nothing back.
 */
package beldanix.shsm.api;

import android.app.Application;
import android.util.Log;

import com.zendevo.ati.whatiesdk.bean.BaseListResponse;
import com.zendevo.ati.whatiesdk.bean.BaseModelResponse;
import com.zendevo.ati.whatiesdk.bean.BaseResponse;
import com.zendevo.ati.whatiesdk.bean.ClockVo;
import com.zendevo.ati.whatiesdk.bean.DeviceVo;
import com.zendevo.ati.whatiesdk.bean.User;
import com.zendevo.ati.whatiesdk.callback.BaseCallback;
import com.zendevo.ati.whatiesdk.callback.BaseStringCallback;
import com.zendevo.ati.whatiesdk.callback.ClockCallback;
import com.zendevo.ati.whatiesdk.callback.DevicesCallback;
import com.zendevo.ati.whatiesdk.callback.UserCallback;
import com.zendevo.ati.whatiesdk.ehome.EHome;
import com.zendevo.ati.whatiesdk.ehome.EHomeInterface;
import com.lzy.okgo.model.Response;

import beldanix.shsm.SHSMApplication;
import beldanix.shsm.api.commands.ColorCommand;
import beldanix.shsm.api.commands.moods.Mood;
import beldanix.shsm.api.converters.AtiTimerToInternalConverter;
import beldanix.shsm.dal.AccountStorage;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.data.Device;
import beldanix.shsm.data.Timer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class AtiApiImpl implements AtiApi {
    private static final String TAG = AtiApiImpl.class.getSimpleName();

    private static final String ACCESS_ID = "YOUR_ACCESS_ID";
    private static final String ACCESS_KEY = "YOUR_ACCESS_KEY";
    public static final int BRIGHT_MAX_VALUE = 100;
    /**
     * Passed as the context argument of every SDK request that takes one.
     */
    private final Application application;
    /**
     * Package-private so the members injector in this package can assign it during the
     * constructor's inject call.
     */
    @Inject DevicesDal devicesDal;
    @Inject
    AccountStorage accountStorage;
    /**
     * Built here rather than injected; getTimers uses it to turn each ClockVo into the app's
     * Timer.
     */
    AtiTimerToInternalConverter timersConverter = new AtiTimerToInternalConverter();

    /**
     * The Application must be the app's SHSMApplication, or the cast throws ClassCastException.
     * Injection runs inside the constructor, so devicesDal and accountStorage are set by the time
     * it returns.
     */
    public AtiApiImpl(Application application) {
        this.application = application;
        ((SHSMApplication) application).component.inject(this);
    }

    @Override
    public void register(String email, String password, final Callbacks callbacks) {
        EHomeInterface.getINSTANCE().registerAccountWithEmail(application, email, password, new UserCallback() {
            @Override
            public void onSuccess(Response<BaseModelResponse<User>> response) {
                // A response that reaches onSuccess can still carry a failed body; rerouting it to
                // onError gives the caller one error path for both transport and server failures.
                if(response.body().isSuccess()) {
                    callbacks.onSuccess();
                } else {
                    this.onError(response);
                }
            }

            @Override
            public void onError(Response<BaseModelResponse<User>> response) {
                // Lets the SDK base callback do its own error handling before the caller's
                // callback is told.
                super.onError(response);
                callbacks.onError("Register fail " + response.message());
            }
        });
    }

    @Override
    public void login(String email, String password, final Callbacks callbacks) {
        EHomeInterface.getINSTANCE().loginWithEmail(application, email, password, new UserCallback() {
            @Override
            public void onSuccess(Response<BaseModelResponse<User>> response) {
                if(response.body().isSuccess()) {
                    // The SDK singleton keeps the session (login flag, user, token) for later
                    // requests. The user id is also stored under the ATI account type, and
                    // shareDevice reads it back from there.
                    EHome.getInstance().setLogin(true);
                    EHome.getInstance().setmUser(response.body().getValue());
                    EHome.getInstance().setToken(response.body().getToken());
                    accountStorage.addAccountId(response.body().getValue().getId(), AccountType.VIVITAR_ATI);
                    callbacks.onSuccess();
                } else {
                    this.onError(response);
                }
            }

            @Override
            public void onError(Response<BaseModelResponse<User>> response) {
                super.onError(response);
                callbacks.onError("Login fail " + response.message());
            }
        });
    }

    @Override
    public void logout(final Callbacks callbacks) {
        EHomeInterface.getINSTANCE().logOut(application, new BaseCallback() {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                // Local session state in EHome is cleared only once the logout request has
                // returned through onSuccess.
                EHome.getInstance().logOut();
                callbacks.onSuccess();
            }

            @Override
            public void onError(Response<BaseResponse> response) {
                super.onError(response);
                callbacks.onError("Logout fail " + response.message());
            }
        });
    }

    @Override
    public void resetPassword(String email, final Callbacks callbacks) {
        // Only emails a verification code. The password itself is changed later by updatePassword,
        // using that code.
        EHomeInterface.getINSTANCE().sendVerifyCodeByEmail(application, email, new BaseCallback() {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                if (response.body().isSuccess()) {
                    callbacks.onSuccess();
                } else {
                    this.onError(response);
                }
            }

            @Override
            public void onError(Response<BaseResponse> response) {
                super.onError(response);
                callbacks.onError("Reset password fail " + response.message());
            }
        });
    }

    @Override
    public void updatePassword(final String email, String verifyCode, final String password, final Callbacks callbacks) {
        // Two chained requests: the code is checked first, and the new password is sent only if
        // that check's body reports success. Either step's failure reaches the caller as "Update
        // password fail".
        EHomeInterface.getINSTANCE().checkVerifyCode(application, email, verifyCode, new BaseCallback() {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                if (response.body().isSuccess()) {
                    // md5 is the helper declared on the enclosing callback. Inside the nested
                    // callback, "this" is the nested one, so a failed body here reports through
                    // the inner onError.
                    EHomeInterface.getINSTANCE().resetPasswordByEmail(application, email, md5(password), new BaseCallback() {
                        @Override
                        public void onSuccess(Response<BaseResponse> response) {
                            if (response.body().isSuccess()) {
                                callbacks.onSuccess();
                            } else {
                                this.onError(response);
                            }
                        }

                        @Override
                        public void onError(Response<BaseResponse> response) {
                            super.onError(response);
                            callbacks.onError("Update password fail " + response.message());
                        }
                    });
                } else {
                    this.onError(response);
                }
            }

            @Override
            public void onError(Response<BaseResponse> response) {
                super.onError(response);
                callbacks.onError("Update password fail " + response.message());
            }

            // Returns the password unchanged; no hashing is applied
            private String md5(String password) {
                return password;
            }
        });
    }

    @Override
    public void renameDevice(String deviceId, String name, final Callbacks callbacks) {
        EHomeInterface.getINSTANCE().updateDeviceName(application, deviceId, name, new BaseCallback() {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                if (response.body().isSuccess()) {
                    callbacks.onSuccess();
                } else {
                    this.onError(response);
                }
            }

            @Override
            public void onError(Response<BaseResponse> response) {
                super.onError(response);
                callbacks.onError("Rename device fail " + response.message());
            }
        });
    }

    @Override
    public void setRoom(int roomId, String deviceId, final Callbacks callbacks) {
        EHomeInterface.getINSTANCE().setDeviceToRoom(application, roomId, deviceId, new BaseCallback() {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                if (response.body().isSuccess()) {
                    callbacks.onSuccess();
                } else {
                    this.onError(response);
                }
            }

            @Override
            public void onError(Response<BaseResponse> response) {
                super.onError(response);
                // Unlike the other methods, the caller gets the raw response message with no
                // prefix.
                callbacks.onError(response.message());
            }
        });
    }

    @Override
    public void getDevices(final GetDevicesCallbacks callbacks) {
        // Fetches the user's own devices first, then shared devices, and hands the merged list to
        // devicesDal. Only a failure of the first request reaches the caller as an error.
        EHomeInterface.getINSTANCE().getMyDevices(application, new DevicesCallback() {
            @Override
            public void onSuccess(Response<BaseListResponse<DeviceVo>> response) {
                if(response.body().isSuccess()) {
                    // Only the user's own devices are saved to EHome here, before any shared ones
                    // are appended.
                    EHome.getInstance().saveDevices(response.body().getList());
                    final List<DeviceVo> commonDevices = response.body().getList();
                    // The own-device list is captured so the nested shared-device callback can
                    // merge into it.
                    getSharedDevices(new DevicesCallback() {
                        @Override
                        public void onSuccess(Response<BaseListResponse<DeviceVo>> response) {
                            if (response.body().getList() != null) {
                                // Appends the shared devices into the list object returned by
                                // getList. They are also saved to the SDK separately through
                                // saveSharedDevices.
                                commonDevices.addAll(response.body().getList());
                                saveSharedDevices(response.body().getList());
                            }
                            // devicesDal persists the merged SDK list and returns the app's Device
                            // objects given to the caller.
                            List<Device> devices = devicesDal.saveAtiDevices(commonDevices);
                            // callbacks is null when called through the no-argument overload, so
                            // every use is guarded.
                            if (callbacks != null) {
                                callbacks.onSuccess(devices);
                            }
                        }

                        @Override
                        public void onError(Response<BaseListResponse<DeviceVo>> response) {
                            // A failed shared-device fetch is not surfaced: the caller still gets
                            // success with just the own devices.
                            List<Device> devices = devicesDal.saveAtiDevices(commonDevices);
                            if (callbacks != null) {
                                callbacks.onSuccess(devices);
                            }
                        }
                    });
                } else {
                    this.onError(response);
                }
            }

            @Override
            public void onError(Response<BaseListResponse<DeviceVo>> response) {
                super.onError(response);
                if (callbacks != null) {
                    callbacks.onError("Get devices fail " + response.message());
                }
            }
        });
    }

    @Override
    public void getDevices() {
        // Refreshes and persists the device list without notifying anyone. Failures go only to the
        // SDK base handler.
        getDevices(null);
    }

    @Override
    public void removeDevice(int type, final String deviceId, final Callbacks callbacks) {
        // The request carries only the type. deviceId is used only to drop the device from EHome's
        // local list after success.
        EHomeInterface.getINSTANCE().removeDevice(application, type, new BaseCallback() {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                if (response.body().isSuccess()) {
                    EHome.getInstance().removeDevice(deviceId);
                    callbacks.onSuccess();
                } else {
                    this.onError(response);
                }
            }

            @Override
            public void onError(Response<BaseResponse> response) {
                super.onError(response);
                callbacks.onError("Device remove fail " + response.message());
            }
        });
    }

    @Override
    public void removeSharedDevice(int type, final String deviceId, final Callbacks callbacks) {
        // Same flow as removeDevice but through the shared-device endpoint, which fits devices
        // shared with this account.
        EHomeInterface.getINSTANCE().removeSharedDevice(application, type, new BaseCallback() {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                if (response.body().isSuccess()) {
                    EHome.getInstance().removeDevice(deviceId);
                    callbacks.onSuccess();
                } else {
                    this.onError(response);
                }
            }

            @Override
            public void onError(Response<BaseResponse> response) {
                super.onError(response);
                callbacks.onError("Remove shared device fail " + response.message());
            }
        });
    }

    @Override
    public void getConfigureToken(final GetTokenCallbacks callbacks) {
        EHomeInterface.getINSTANCE().getNetToken(application, new BaseStringCallback(){
            @Override
            public void onSuccess(Response<BaseModelResponse<String>> response) {
                if(response.body().isSuccess()) {
                    // The token string from the response value is passed straight to the caller.
                    callbacks.onSuccess(response.body().getValue());
                } else {
                    this.onError(response);
                }
            }

            @Override
            public void onError(Response<BaseModelResponse<String>> response) {
                super.onError(response);
                callbacks.onError("Can't get network config token " + response.message());
            }
        });
    }

    /**
     * A device that is neither a plug nor a lamp is ignored.
     */
    @Override
    public void turnOn(Device currentDevice, boolean isTurnedOn) {
        if(currentDevice.isPlug()) {
            switchDevice(currentDevice.getDeviceId(), isTurnedOn);
        } else if(currentDevice.isLamp()) {
            switchLamp(currentDevice.getDeviceId(), isTurnedOn);
        }
    }

    @Override
    public void switchDevice(String deviceId, boolean isTurnedOn) {
        // When checkConnection is false, the command is dropped with no callback or log.
        if(checkConnection(deviceId)) {
            EHomeInterface.getINSTANCE().updateOutletsStatus(deviceId, isTurnedOn);
        }
    }

    @Override
    public void switchLamp(String deviceId, boolean isTurnedOn) {
        Log.d(TAG, "switching lamp " + isTurnedOn);
        if(checkConnection(deviceId)) {
            EHomeInterface.getINSTANCE().updateLightPower(deviceId, isTurnedOn);
        }
    }

    private boolean checkConnection(String Id) {
        // True when the MQTT link is up, or when EHome's linked-TCP map has an entry keyed by this
        // device id.
        return EHome.getInstance().isMqttOn() || EHome.getLinkedTcp().containsKey(Id);
    }

    @Override
    public void addTimer(int type, String deviceId, boolean turnOn, String time, final Callbacks callbacks) {
        // Splits "H:mm" at the first colon, e.g. "7:05" gives hour "7" and minute "05", both kept
        // as strings. A time with no colon makes indexOf return -1, and substring(0, -1) throws
        // StringIndexOutOfBoundsException. The other timer methods parse time the same way.
        String hourstr = time.substring(0, time.indexOf(':'));
        String min = time.substring(time.indexOf(':') + 1);
        EHomeInterface.getINSTANCE().addTimer(application, type, deviceId, hourstr, min, turnOn, new BaseCallback() {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                if(response.body().isSuccess()) {
                    callbacks.onSuccess();
                } else {
                    this.onError(response);
                }
            }

            @Override
            public void onError(Response<BaseResponse> response) {
                super.onError(response);
                callbacks.onError("Add timer fail " + response.message());
            }
        });
    }

    @Override
    public void addTimerWithTag(String token, Device device, String deviceId, boolean turnOn, String time, final Callbacks callbacks) {
        String hourstr = time.substring(0, time.indexOf(':'));
        String min = time.substring(time.indexOf(':') + 1);
        // Plugs send a plain on/off flag. Lamps send an action map instead. Any other device sends
        // nothing and never calls back.
        if(device.isPlug()) {
            EHomeInterface.getINSTANCE().addTimer(application, token, device.getAtiDeviceId(), deviceId, hourstr, min, turnOn, new BaseCallback() {
                @Override
                public void onSuccess(Response<BaseResponse> response) {
                    if (response.body().isSuccess()) {
                        callbacks.onSuccess();
                    } else {
                        this.onError(response);
                    }
                }

                @Override
                public void onError(Response<BaseResponse> response) {
                    super.onError(response);
                    callbacks.onError("Add timer fail " + response.message());
                }
            });
        } else if(device.isLamp()) {
            // The lamp action carries lightMode 4 and the on/off state as the string "true" or
            // "false" rather than a boolean.
            HashMap action = new HashMap<>();
            action.put("lightMode", 4);
            action.put("status", String.valueOf(turnOn));
            EHomeInterface.getINSTANCE().addTimer(application, token, device.getAtiDeviceId(), deviceId, hourstr, min, action, new BaseCallback() {
                @Override
                public void onSuccess(Response<BaseResponse> response) {
                    if (response.body().isSuccess()) {
                        callbacks.onSuccess();
                    } else {
                        this.onError(response);
                    }
                }

                @Override
                public void onError(Response<BaseResponse> response) {
                    super.onError(response);
                    callbacks.onError("Add timer fail " + response.message());
                }
            });
        }
    }

    @Override
    public void getTimers(final int type, final GetTimersCallbacks callbacks) {
        EHomeInterface.getINSTANCE().getTimerList(application, type, new ClockCallback() {
            @Override
            public void onSuccess(Response<BaseListResponse<ClockVo>> response) {
                // A failed body goes to onError and returns, so the caller never gets both
                // onSuccess and onError.
                if (!response.body().isSuccess()) {
                    this.onError(response);
                    return;
                }
                List<Timer> timers = new ArrayList<Timer>();
                // A null list from the server gives the caller an empty list rather than null.
                if (response.body().getList() != null) {
                    for (ClockVo clockVo : response.body().getList()) {
                        timers.add(timersConverter.convert(clockVo));
                    }
                }
                callbacks.onSuccess(timers);
            }

            @Override
            public void onError(Response<BaseListResponse<ClockVo>> response) {
                super.onError(response);
                callbacks.onError("Get timers fail " + response.message());
            }
        });
    }

    @Override
    public void removeTimer(int timerId, final Callbacks callbacks) {
        EHomeInterface.getINSTANCE().removeTimer(application, timerId, new BaseCallback() {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                if (response.body().isSuccess()) {
                    callbacks.onSuccess();
                } else {
                    this.onError(response);
                }
            }

            @Override
            public void onError(Response<BaseResponse> response) {
                super.onError(response);
                callbacks.onError("Remove timer fail " + response.message());
            }
        });
    }

    @Override
    public void editTimer(int timerId, String deviceId, boolean turnOn, String time, final Callbacks callbacks) {
        Log.d(TAG, "editTimer");
        String hourstr = time.substring(0, time.indexOf(':'));
        String min = time.substring(time.indexOf(':') + 1);
        // Plain variant without a token or device-type branch; always sends the on/off flag.
        EHomeInterface.getINSTANCE().editTimer(application, timerId, deviceId, hourstr, min, turnOn, new BaseCallback() {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                if (response.body().isSuccess()) {
                    callbacks.onSuccess();
                } else {
                    this.onError(response);
                }
            }

            @Override
            public void onError(Response<BaseResponse> response) {
                super.onError(response);
                callbacks.onError("Edit timer fail " + response.message());
            }
        });
    }

    @Override
    public void editTimerWithTag(Device device, String token, int timerId, String deviceId, boolean turnOn, String time, final Callbacks callbacks) {
        Log.d(TAG, "editTimerWithTag");
        String hourstr = time.substring(0, time.indexOf(':'));
        String min = time.substring(time.indexOf(':') + 1);
        if(device.isPlug()) {
            // Unlike addTimerWithTag, this call passes only deviceId, not device.getAtiDeviceId().
            EHomeInterface.getINSTANCE().editTimer(application, token, timerId, deviceId, hourstr, min, turnOn, new BaseCallback() {
                @Override
                public void onSuccess(Response<BaseResponse> response) {
                    if (response.body().isSuccess()) {
                        callbacks.onSuccess();
                    } else {
                        this.onError(response);
                    }
                }

                @Override
                public void onError(Response<BaseResponse> response) {
                    super.onError(response);
                    callbacks.onError("Edit timer fail " + response.message());
                }
            });
        } else if(device.isLamp()) {
            HashMap action = new HashMap<>();
            action.put("lightMode", 4);
            action.put("status", String.valueOf(turnOn));
            EHomeInterface.getINSTANCE().editTimer(application, token, timerId, deviceId, hourstr, min, action, new BaseCallback() {
                @Override
                public void onSuccess(Response<BaseResponse> response) {
                    if (response.body().isSuccess()) {
                        callbacks.onSuccess();
                    } else {
                        this.onError(response);
                    }
                }

                @Override
                public void onError(Response<BaseResponse> response) {
                    super.onError(response);
                    callbacks.onError("Edit timer fail " + response.message());
                }
            });
        }
    }

    @Override
    public void updateTimerStatus(int timerId, boolean active, final Callbacks callbacks) {
        Log.d(TAG, "updateTimerStatus");
        // Switches an existing timer active or inactive by id, without changing its time or
        // action.
        EHomeInterface.getINSTANCE().updateTimerStatus(application, timerId, active, new BaseCallback() {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                if (response.body().isSuccess()) {
                    callbacks.onSuccess();
                } else {
                    this.onError(response);
                }
            }

            @Override
            public void onError(Response<BaseResponse> response) {
                super.onError(response);
                callbacks.onError("Update timer status fail " + response.message());
            }
        });
    }

    @Override
    public void shareDevice(String deviceId, int deviceType, final Callbacks callbacks) {
        // Uses the account id that login stored under the ATI type.
        EHomeInterface.getINSTANCE().addShare(application, accountStorage.getAccountId(AccountType.VIVITAR_ATI), deviceId, deviceType, new BaseCallback() {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                if (response.body().isSuccess()) {
                    callbacks.onSuccess();
                } else {
                    this.onError(response);
                }
            }

            @Override
            public void onError(Response<BaseResponse> response) {
                super.onError(response);
                callbacks.onError("Share device fail " + response.message());
            }
        });
    }

    @Override
    public void getSharedDevices(DevicesCallback callback) {
        // Passes the caller's SDK callback through unchanged, so checking the response is left to
        // the caller, as getDevices does.
        EHomeInterface.getINSTANCE().querySharedDevices(application, callback);
    }

    @Override
    public void saveSharedDevices(List<DeviceVo> devicesList) {
        EHomeInterface.getINSTANCE().saveSharedDevices(devicesList);
    }

    @Override
    public void setColor(String deviceId, int r, int g, int b) {
        // Setting a colour always sends full brightness (100) along with the RGB values.
        EHomeInterface.getINSTANCE().updateLightRGBL(deviceId, new int[]{r, g, b}, BRIGHT_MAX_VALUE);
    }


    @Override
    public void setBright(String deviceId, int lightness) {
        // Caps brightness at 100, e.g. 150 becomes 100 and 40 stays 40. Values below zero are not
        // clamped.
        EHomeInterface.getINSTANCE().updateLightBrightness(deviceId, Math.min(lightness, BRIGHT_MAX_VALUE));
    }

    @Override
    public void applyMood(String deviceId, Mood mood) {
        // Splits the mood's packed colour int into three parts, used as red, green and blue in
        // that order.
        int[] bytes = ColorCommand.fromIntToRgb(mood.getColor());
        setColor(deviceId, bytes[0], bytes[1], bytes[2]);
    }

    @Override
    public void setFlowMode(String deviceId, int[] mReds, int[] mGreens, int[] mBlues, int[] mBrightness, int mode, int time) {
        // setFlowMode takes mode before time, but the SDK call receives time before mode, so the
        // order is swapped here.
        EHomeInterface.getINSTANCE().setLightFlow(deviceId, mReds, mGreens, mBlues, mBrightness, time, mode);
    }

    @Override
    public void setDefaultColorsFlowMode(String deviceId) {
        // Fixed three-entry flow, passed in the same positions setFlowMode uses: reds, greens,
        // blues, brightness, then 3000 as time and 50 as mode. Column i across the arrays forms
        // entry i, e.g. entry 0 is red 255, green 90, blue 0, brightness 255.
        EHomeInterface.getINSTANCE().setLightFlow(deviceId, new int[]{255, 0, 0}, new int[]{90, 255, 0}, new int[]{0, 170, 255}, new int[]{255, 0, 255}, 3000, 50);
    }
}
