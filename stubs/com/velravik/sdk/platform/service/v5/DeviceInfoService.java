package com.velravik.sdk.platform.service.v5;

import com.velravik.sdk.platform.StandInPlatform;
import com.velravik.sdk.platform.constant.device.SubscripType;
import com.velravik.sdk.platform.constant.v3.message.HandleShareType;
import com.velravik.sdk.platform.result.v5.deviceinfo.HandleUserDeviceShareResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.UserDeviceAddResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.UserDeviceDelResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.UserDeviceEditResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.UserDeviceShareDelResult;

import rx.Observable;

/** Stand-in for the Velravik SDK's v5 DeviceInfoService: adding, naming and removing the user's devices, and answering shares. */
public class DeviceInfoService {
    private static final DeviceInfoService INSTANCE = new DeviceInfoService();

    public static DeviceInfoService getDeviceInfoService() {
        return INSTANCE;
    }

    /** Refused when the device is already in this or another account. */
    public Observable<UserDeviceAddResult> addDevice(int appId, String deviceId, String deviceName, String separator,
                                                     String coreCode, SubscripType subscripType) {
        return Observable.fromCallable(() -> {
            StandInPlatform.get().addCamera(deviceId, deviceName);
            return new UserDeviceAddResult();
        });
    }

    public Observable<UserDeviceDelResult> delDevice(int appId, String deviceId) {
        return Observable.fromCallable(() -> {
            StandInPlatform.get().deleteCamera(deviceId);
            return new UserDeviceDelResult();
        });
    }

    public Observable<UserDeviceShareDelResult> delSharedDevice(int appId, String deviceId) {
        return Observable.fromCallable(() -> {
            StandInPlatform.get().leaveShare(deviceId);
            return new UserDeviceShareDelResult();
        });
    }

    public Observable<UserDeviceEditResult> setDeviceAlia(int appId, String deviceId, String deviceName) {
        return Observable.fromCallable(() -> {
            StandInPlatform.get().ownCamera(deviceId).name = deviceName;
            return new UserDeviceEditResult();
        });
    }

    /** The share is found by device and the current user; msgId names the message it answers. */
    public Observable<HandleUserDeviceShareResult> handleUserDeviceShare(int appId, String deviceId, HandleShareType type, String msgId) {
        return Observable.fromCallable(() -> {
            StandInPlatform.get().answerShare(deviceId, type == HandleShareType.AGREE);
            return new HandleUserDeviceShareResult();
        });
    }
}
