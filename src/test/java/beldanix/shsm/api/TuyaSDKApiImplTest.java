package beldanix.shsm.api;

import android.os.Looper;

import com.tuya.smart.android.user.api.IAddShareWithInfoCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaActivator;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IGetAllTimerWithDevIdCallback;
import com.tuya.smart.sdk.api.IQueryDevShareUserListCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.AddShareInfoBean;
import com.tuya.smart.sdk.bean.DevShareUserBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;
import com.tuya.smart.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.tuya.smart.standin.TuyaCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import beldanix.shsm.SHSMApplication;
import beldanix.shsm.api.commands.ColorCommand;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.data.Device;
import beldanix.shsm.data.Lamp;
import beldanix.shsm.data.Plug;
import beldanix.shsm.data.PowerStrip;
import beldanix.shsm.util.TimerUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs under the manifest's application, whose AppModule builds TuyaSDKApiImpl as the app does.
 */
@RunWith(RobolectricTestRunner.class)
public class TuyaSDKApiImplTest {
    private final List<String> results = new ArrayList<>();
    private TuyaSDKApi api;
    private DevicesDal devicesDal;

    @Before
    public void setUp() {
        api = ((SHSMApplication) RuntimeEnvironment.getApplication()).getAppModule().provideTuyaApi();
        devicesDal = ((TuyaSDKApiImpl) api).devicesDal;
    }

    @Test
    public void anAccountRegistersAndLogsInWhileAWrongPasswordOrValidationCodeIsRefused() {
        String email = newEmail();
        api.createAccount(email, "secret1", registered());
        api.createAccount(email, "secret1", registered());
        api.login(email, "wrong-password", loggedIn());
        idle();
        assertEquals(List.of("registered " + email, "error USER_NAME_IS_EXIST", "error USER_PASSWD_WRONG"), results);

        results.clear();
        api.getCode(email, new IValidateCallback() {
            @Override
            public void onSuccess() {
                results.add("code sent");
            }

            @Override
            public void onError(String code, String error) {
                results.add("error " + code);
            }
        });
        idle();
        String code = TuyaCloud.get().lastMail(email).replaceAll("\\D", "");
        String wrongCode = code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0');
        api.resetPassword(email, wrongCode, "secret2", passwordReset());
        api.resetPassword(email, code, "secret2", passwordReset());
        api.login(email, "secret1", loggedIn());
        api.login(email, "secret2", loggedIn());
        idle();
        assertEquals(List.of("code sent", "error VALIDATE_CODE_ERROR", "reset", "error USER_PASSWD_WRONG",
                "logged in " + email), results);
    }

    @Test
    public void pairedDevicesListAsTheAppsKindsAndTheirCommandsReachTheDeviceAndItsListeners() {
        logInNewAccount();
        Map<String, Device> devices = pair("plug", "lamp", "strip");
        assertTrue(devices.get("Plug") instanceof Plug);
        assertTrue(devices.get("Lamp") instanceof Lamp);
        assertTrue(devices.get("PowerStrip") instanceof PowerStrip);

        List<String> updates = new ArrayList<>();
        for (Device device : devices.values()) {
            assertTrue(device.isTuyaDevice() && device.isOnline());
            new TuyaDevice(device.getDeviceId()).registerDevListener(listener(updates));
        }
        Device plug = devices.get("Plug");
        Device lamp = devices.get("Lamp");
        Device strip = devices.get("PowerStrip");
        api.turnOn(plug);
        api.setColor(lamp, ColorCommand.fromInt(0xFF0000));
        api.setBright(lamp, 100);
        api.switchSocket(strip, 2, true);
        idle();
        assertEquals(List.of(plug.getDeviceId() + " {\"1\":true}", lamp.getDeviceId() + " {\"5\":\"ff00000000ffff\"}",
                lamp.getDeviceId() + " {\"3\":100}", strip.getDeviceId() + " {\"2\":true}"), updates);
        assertEquals(true, api.getDps(plug.getDeviceId()).get("1"));
        assertEquals(100, api.getDps(lamp.getDeviceId()).get("3"));
        assertEquals(false, api.getDps(strip.getDeviceId()).get("1"));
        assertEquals(true, api.getDps(strip.getDeviceId()).get("2"));
    }

    @Test
    public void aTimerAddedEditedAndRemovedShowsInTheTimerList() {
        logInNewAccount();
        String plug = pair("plug").get("Plug").getDeviceId();
        results.clear();
        api.addTimer("UserTimer", plug, "1111111", "1", "00:00", statusCallback());
        idle();
        Timer timer = timers(plug).get(0).getTimerList().get(0);
        assertEquals("00:00 1111111 true", timer.getTime() + " " + timer.getLoops() + " " + TimerUtils.getDeviceStateFromTimer(timer));

        api.updateTimer("UserTimer", plug, timer.getTimerId(), "1000001", api.timerInstruct("07:30", "1", false), statusCallback());
        idle();
        timer = timers(plug).get(0).getTimerList().get(0);
        assertEquals("07:30 1000001 false", timer.getTime() + " " + timer.getLoops() + " " + TimerUtils.getDeviceStateFromTimer(timer));

        api.removeTimer("UserTimer", plug, timer.getTimerId(), statusCallback());
        idle();
        assertTrue(timers(plug).get(0).getTimerList().isEmpty());
        assertEquals(List.of("ok", "ok", "ok"), results);
    }

    @Test
    public void aDeviceSharedWithASecondAccountIsListedAsSharedAndThenRemoved() {
        String guest = newEmail();
        api.createAccount(guest, "secret1", registered());
        String owner = logInNewAccount();
        String plug = pair("plug").get("Plug").getDeviceId();
        results.clear();
        api.shareDevice(plug, newEmail(), shared());
        api.shareDevice(plug, guest, shared());
        idle();
        assertEquals(List.of("error USER_EMAIL_ILLEGAL", "shared"), results);
        assertEquals(List.of(guest), shareUsers(plug));

        api.login(guest, "secret1", loggedIn());
        idle();
        Device received = pair().get("Plug");
        assertTrue(received.isShared());
        assertEquals(owner, received.getOwnerAccount());

        api.login(owner, "secret1", loggedIn());
        api.removeShareForDevice(plug, guest, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                results.add("error " + code);
            }

            @Override
            public void onSuccess() {
                results.add("removed");
            }
        });
        idle();
        assertEquals("removed", results.get(results.size() - 1));
        assertTrue(shareUsers(plug).isEmpty());
    }

    /** Pairs a device of each product as AddDevicesActivity and ConnectingScreenFragment do, then reloads the device list. */
    private Map<String, Device> pair(String... products) {
        Map<String, Device> devices = new HashMap<>();
        for (String product : products) {
            TuyaCloud.get().waitForPairing(product);
            String[] token = new String[1];
            TuyaActivator.getInstance().getActivatorToken(new ITuyaActivatorGetToken() {
                @Override
                public void onSuccess(String t) {
                    token[0] = t;
                }

                @Override
                public void onFailure(String code, String error) {
                }
            });
            idle();
            TuyaActivator.getInstance().newActivator(new ActivatorBuilder().setActivatorModel(ActivatorModelEnum.TY_EZ)
                    .setPassword("wifi-password").setSsid("home").setToken(token[0])
                    .setContext(RuntimeEnvironment.getApplication())
                    .setListener(new ITuyaSmartActivatorListener() {
                        @Override
                        public void onError(String errorCode, String errorMsg) {
                        }

                        @Override
                        public void onActiveSuccess(DeviceBean devResp) {
                        }

                        @Override
                        public void onStep(String step, Object data) {
                        }
                    })).start();
            idle();
        }
        api.reloadDevices(null);
        idle();
        for (Device device : devicesDal.getTuya()) {
            devices.put(device.getClass().getSimpleName(), device);
        }
        return devices;
    }

    private List<TimerTask> timers(String devId) {
        List<TimerTask> found = new ArrayList<>();
        api.getAllTimerTasksForDevice(devId, new IGetAllTimerWithDevIdCallback() {
            @Override
            public void onSuccess(ArrayList<TimerTask> timerTasks) {
                found.addAll(timerTasks);
            }

            @Override
            public void onError(String code, String error) {
                results.add("error " + code);
            }
        });
        idle();
        return found;
    }

    private List<String> shareUsers(String devId) {
        List<String> users = new ArrayList<>();
        api.getShareForDevice(devId, new IQueryDevShareUserListCallback() {
            @Override
            public void onSuccess(List<DevShareUserBean> list) {
                for (DevShareUserBean bean : list) users.add(bean.getUsername());
            }

            @Override
            public void onError(String code, String error) {
                results.add("error " + code);
            }
        });
        idle();
        return users;
    }

    private String logInNewAccount() {
        String email = newEmail();
        api.createAccount(email, "secret1", registered());
        api.login(email, "secret1", loggedIn());
        idle();
        return email;
    }

    private static String newEmail() {
        return UUID.randomUUID() + "@example.org";
    }

    private static IDevListener listener(List<String> updates) {
        return new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                updates.add(devId + " " + dpStr);
            }

            @Override
            public void onRemoved(String devId) {
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String devId) {
            }
        };
    }

    private IRegisterCallback registered() {
        return new IRegisterCallback() {
            @Override
            public void onSuccess(User user) {
                results.add("registered " + user.getEmail());
            }

            @Override
            public void onError(String code, String error) {
                results.add("error " + code);
            }
        };
    }

    private ILoginCallback loggedIn() {
        return new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                results.add("logged in " + user.getEmail());
            }

            @Override
            public void onError(String code, String error) {
                results.add("error " + code);
            }
        };
    }

    private IResetPasswordCallback passwordReset() {
        return new IResetPasswordCallback() {
            @Override
            public void onSuccess() {
                results.add("reset");
            }

            @Override
            public void onError(String code, String error) {
                results.add("error " + code);
            }
        };
    }

    private IAddShareWithInfoCallback shared() {
        return new IAddShareWithInfoCallback() {
            @Override
            public void onSuccess(AddShareInfoBean bean) {
                results.add("shared");
            }

            @Override
            public void onError(String code, String error) {
                results.add("error " + code);
            }
        };
    }

    private IResultStatusCallback statusCallback() {
        return new IResultStatusCallback() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onError(String code, String error) {
                results.add("error " + code);
            }
        };
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }
}
