/*
 * Applies home or away mode to every known device. Each public switch method first saves the
 * chosen state. It then builds one list of cameras, the devices from getTuya and the devices from
 * getAti. For each device it loads the stored profile, or creates and saves a default one. Cameras
 * get the profile's alarm and sound levels through velravikApi; enabled, online lamps and plugs
 * are turned on or off through tuyaSDKApi or atiApi; online power strips go to the private
 * overloads, which set the whole strip or each outlet and the USB group. Only the away path also
 * asks randomlyModeLogic to build timers, and in both paths the optional callback is posted one
 * second later without waiting for the camera requests.
 */
package beldanix.shsm.bll;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import beldanix.shsm.HomeAwayProfile;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.api.AtiApi;
import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.api.TuyaSDKApi;
import beldanix.shsm.dal.AccountStorage;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.dal.HomeAwayProfileDal;
import beldanix.shsm.dal.HomeAwaySwitch;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.data.Device;
import beldanix.shsm.data.PowerStrip;

import java.util.ArrayList;

import javax.inject.Inject;

public class DefaultHomeAwaySwitchBLL implements HomeAwaySwitchBLL {
    private static final String TAG = DefaultHomeAwaySwitchBLL.class.getSimpleName();
    /**
     * Milliseconds passed to postDelayed before onFinish runs, so 1000 means one second.
     */
    private static final long PROGRESS_DELAY = 1000;


    /**
     * These fields are filled by the component's inject call in the constructor, so no method may
     * run before construction completes.
     */
    @Inject HomeAwaySwitch homeAwaySwitchState;
    @Inject DevicesDal devicesDal;
    @Inject HomeAwayProfileDal homeAwayProfileDal;
    @Inject VelravikApi velravikApi;
    @Inject AtiApi atiApi;
    @Inject TuyaSDKApi tuyaSDKApi;
    @Inject AccountStorage accountStorage;
    @Inject RandomlyModeLogic randomlyModeLogic;

    /**
     * The context's application must be an SHSMApplication, or the cast throws ClassCastException.
     */
    public DefaultHomeAwaySwitchBLL(Context context) {
        SHSMApplication app = (SHSMApplication) context.getApplicationContext();
        app.component.inject(this);
    }

    /**
     * The HOME state is saved before any device is touched, so the stored switch reads HOME even
     * if a later camera request only logs an error.
     */
    @Override
    public void switchToHome(final Runnable onFinish) {
        homeAwaySwitchState.save(HomeAwaySwitch.State.HOME);
        // The list is rebuilt on every call from three DAL queries, in the order cameras, getTuya,
        // getAti, so a device returned by two queries would be handled twice.
        for(Device device: new ArrayList<Device>() {{
            addAll(devicesDal.getCameras());
            addAll(devicesDal.getTuya());
            addAll(devicesDal.getAti());
        }})
        {
            // A missing profile is created and saved here, so the next switch reuses it instead of
            // building another default.
            HomeAwayProfile profile = homeAwayProfileDal.getProfileByDeviceId(device.getDeviceId());
            if(profile == null) {
                profile = createDefaultProfile(device);
            }
            Log.i(TAG, "Switching profile to HOME for device:" + device.getDeviceId());
            // Cameras are reconfigured whatever isProfileEnabled or isOnline return; the request
            // runs asynchronously and its outcome is only logged.
            if(device.isCamera()) {
                velravikApi.setAlarmDetection(device.getDeviceId(), profile.getHomeLevel(), profile.getHomeSoundLevel())
                        .subscribe(response -> Log.i(TAG, "Alarm changes applied for device"),
                                err -> Log.e(TAG, velravikApi.extractError(err)));
            } else if (profile.isProfileEnabled() && (device.isLamp() || device.isPlug()) && device.isOnline()) {
                // Reached only for online lamps or plugs whose profile is enabled; an operation
                // that is neither ON nor OFF leaves the device as it is, and atiApi takes true to
                // turn on and false to turn off.
                if (profile.getHomeOp().equals(HomeAwayProfile.Operation.ON)) {
                    if(device.isTuyaDevice()) {
                        tuyaSDKApi.turnOn(device);
                    } else if(device.isAti()){
                        atiApi.turnOn(device, true);
                    }
                } else if (profile.getHomeOp().equals(HomeAwayProfile.Operation.OFF)) {
                    if(device.isTuyaDevice()) {
                        tuyaSDKApi.turnOff(device);
                    } else if(device.isAti()){
                        atiApi.turnOn(device, false);
                    }
                }

            } else if(device.isPowerstrip() && device.isOnline()){
                // Power strips get here even when the profile is disabled, because the overload
                // then switches outlets one by one instead of the whole strip.
                switchToHome(onFinish, (PowerStrip) device, profile);
            }

        }
        // The no-argument Handler binds to the calling thread's Looper, so the caller must run on
        // a thread that has one, such as the main thread, or construction throws.
        if(onFinish != null)
            new Handler().postDelayed(onFinish, PROGRESS_DELAY);


    }

    /**
     * Chooses the default factory by isTuyaDevice, using the username stored for the matching
     * account type, and saves the profile before returning it.
     */
    private HomeAwayProfile createDefaultProfile(Device device) {
        HomeAwayProfile profile;
        if(device.isTuyaDevice()) {
            profile = HomeAwayProfile.defaultTuyaDeviceProfile(accountStorage.loadUsername(AccountType.VIVITAR_SMART), device.getDeviceId());
        } else {
            profile = HomeAwayProfile.defaultProfile(accountStorage.loadUsername(AccountType.VIVITAR_CAMERA), device.getDeviceId());
        }
        homeAwayProfileDal.saveProfile(profile);
        return profile;
    }

    /**
     * Mirrors switchToHome but uses the away levels and away operations.
     */
    @Override
    public void switchToAway(final Runnable onFinish) {
        homeAwaySwitchState.save(HomeAwaySwitch.State.AWAY);

        for(Device device: new ArrayList<Device>() {{
            addAll(devicesDal.getCameras());
            addAll(devicesDal.getTuya());
            addAll(devicesDal.getAti());
        }})
        {
            HomeAwayProfile profile = homeAwayProfileDal.getProfileByDeviceId(device.getDeviceId());
            if(profile == null) {
                profile = createDefaultProfile(device);
            }
            Log.i(TAG, "Switching profile to AWAY for device:" + device.getDeviceId());
            if(device.isCamera()) {
                velravikApi.setAlarmDetection(device.getDeviceId(), profile.getAwayLevel(), profile.getAwaySoundLevel())
                        .subscribe(response -> Log.i(TAG, "Alarm changes applied for device"),
                                err -> Log.e(TAG, velravikApi.extractError(err)));
            } else  if (profile.isProfileEnabled() && (device.isLamp() || device.isPlug()) && device.isOnline()) {
                if (profile.getAwayOp().equals(HomeAwayProfile.Operation.ON)) {
                    if(device.isTuyaDevice()) {
                        tuyaSDKApi.turnOn(device);
                    } else if(device.isAti()){
                        atiApi.turnOn(device, true);
                    }
                } else if (profile.getAwayOp().equals(HomeAwayProfile.Operation.OFF)) {
                    if(device.isTuyaDevice()) {
                        tuyaSDKApi.turnOff(device);
                    } else if(device.isAti()){
                        atiApi.turnOn(device, false);
                    }
                }
            } else if(device.isPowerstrip() && device.isOnline()){
                switchToAway(onFinish, (PowerStrip) device, profile);
            }
            // Runs for every device in the list, cameras and offline ones included, after its away
            // settings are applied.
            setRenomlyTimers(device);
        }
        if(onFinish != null)
            new Handler().postDelayed(onFinish, PROGRESS_DELAY);

    }

    /**
     * Creates random timers only for a device whose id randomlyModeLogic reports as enabled.
     */
    private void setRenomlyTimers(Device device) {
        if(randomlyModeLogic.isEnabled(device.getDeviceId())) {
            randomlyModeLogic.createRandomTimers(device.getDeviceId());
        }
    }

    /**
     * With the profile enabled, the whole strip follows getHomeOp and the method returns.
     * Otherwise each enabled outlet from 1 to 4 and the USB group is set separately; for example,
     * with only outlet 2 enabled and set to ON, the one call made is switchSocket(powerStrip, 2,
     * true).
     */
    private void switchToHome(Runnable onFinish, PowerStrip powerStrip, HomeAwayProfile profile) {
        if(profile.isProfileEnabled()) {
            if (profile.getHomeOp().equals(HomeAwayProfile.Operation.ON)) {
                tuyaSDKApi.turnOn(powerStrip);
            } else {
                if (profile.getHomeOp().equals(HomeAwayProfile.Operation.OFF)) {
                    tuyaSDKApi.turnOff(powerStrip);
                }
            }
            return;
        }

        if(profile.isOutlet1Enabled()) {
            // Any operation other than ON, OFF included, gives false, so the outlet is switched
            // off.
            boolean state = profile.getOutlet1HomeOp().equals(HomeAwayProfile.Operation.ON)?true:false;
            tuyaSDKApi.switchSocket(powerStrip, 1, state );
        }

        if(profile.isOutlet2Enabled()) {
            boolean state = profile.getOutlet2HomeOp().equals(HomeAwayProfile.Operation.ON)?true:false;
            tuyaSDKApi.switchSocket(powerStrip, 2, state );
        }

        if(profile.isOutlet3Enabled()) {
            boolean state = profile.getOutlet3HomeOp().equals(HomeAwayProfile.Operation.ON)?true:false;
            tuyaSDKApi.switchSocket(powerStrip, 3, state);
        }

        if(profile.isOutlet4Enabled()) {
            boolean state = profile.getOutlet4HomeOp().equals(HomeAwayProfile.Operation.ON)?true:false;
            tuyaSDKApi.switchSocket(powerStrip, 4, state);
        }

        // All USB ports are set together by one switchUsb call.
        if(profile.isAllUsbEnabled()) {
            boolean state = profile.getAllUsbHomeOp().equals(HomeAwayProfile.Operation.ON)?true:false;
            tuyaSDKApi.switchUsb(powerStrip, state);
        }
    }

    /**
     * Same logic as the home overload, reading getAwayOp and the per-outlet away operations.
     */
    private void switchToAway(Runnable onFinish, PowerStrip powerStrip, HomeAwayProfile profile) {
        if(profile.isProfileEnabled()) {
            if (profile.getAwayOp().equals(HomeAwayProfile.Operation.ON)) {
                tuyaSDKApi.turnOn(powerStrip);
            } else {
                if (profile.getAwayOp().equals(HomeAwayProfile.Operation.OFF)) {
                    tuyaSDKApi.turnOff(powerStrip);
                }
            }
            return;
        }

        if(profile.isOutlet1Enabled()) {
            // As in the home overload, anything but ON turns this outlet off.
            boolean state = profile.getOutlet1AwayOp().equals(HomeAwayProfile.Operation.ON)?true:false;
            tuyaSDKApi.switchSocket(powerStrip, 1, state );
        }

        if(profile.isOutlet2Enabled()) {
            boolean state = profile.getOutlet2AwayOp().equals(HomeAwayProfile.Operation.ON)?true:false;
            tuyaSDKApi.switchSocket(powerStrip, 2, state );
        }

        if(profile.isOutlet3Enabled()) {
            boolean state = profile.getOutlet3AwayOp().equals(HomeAwayProfile.Operation.ON)?true:false;
            tuyaSDKApi.switchSocket(powerStrip, 3, state);
        }

        if(profile.isOutlet4Enabled()) {
            boolean state = profile.getOutlet4AwayOp().equals(HomeAwayProfile.Operation.ON)?true:false;
            tuyaSDKApi.switchSocket(powerStrip, 4, state);
        }

        if(profile.isAllUsbEnabled()) {
            boolean state = profile.getAllUsbAwayOp().equals(HomeAwayProfile.Operation.ON)?true:false;
            tuyaSDKApi.switchUsb(powerStrip, state);
        }
    }

}
