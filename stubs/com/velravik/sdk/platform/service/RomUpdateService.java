package com.velravik.sdk.platform.service;

import com.velravik.sdk.platform.StandInPlatform;
import com.velravik.sdk.platform.result.romupdate.CheckDeviceRomVersionResult;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/** Stand-in for the Velravik SDK's ROM update service: the firmware each camera runs. */
public class RomUpdateService {
    private static final RomUpdateService INSTANCE = new RomUpdateService();

    public static RomUpdateService getService() {
        return INSTANCE;
    }

    public Observable<CheckDeviceRomVersionResult> checkDeviceRomVersion(int appId, List<String> deviceIds, int page, int pageSize) {
        return Observable.fromCallable(() -> {
            Map<String, String> versions = new LinkedHashMap<>();
            for (String deviceId : deviceIds) {
                versions.put(deviceId, StandInPlatform.get().visibleCamera(deviceId).firmware);
            }
            return new CheckDeviceRomVersionResult(versions);
        });
    }
}
