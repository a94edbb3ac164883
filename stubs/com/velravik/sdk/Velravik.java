package com.velravik.sdk;

import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.platform.service.CloudService;
import com.velravik.sdk.platform.service.DeviceService;
import com.velravik.sdk.platform.service.RomUpdateService;
import com.velravik.sdk.platform.service.v4.DeviceInfoServiceV4;
import com.velravik.sdk.platform.service.v5.DeviceInfoService;
import com.velravik.sdk.utils.ContextUtil;

/**
 * Stand-in for the Velravik SDK's entry point: hands out the platform services and the device SDK,
 * all answering from the in-process stand-in platform (StandInPlatform).
 */
public class Velravik {
    private static final Velravik INSTANCE = new Velravik();
    private SdkBuilder builder;

    public static Velravik get() {
        return INSTANCE;
    }

    public void install(SdkBuilder builder) {
        this.builder = builder;
        ContextUtil.get().setContext(builder.getContext());
    }

    public SdkBuilder getBuilder() {
        return builder;
    }

    public DeviceService getPlatformDeviceService() {
        return DeviceService.getService();
    }

    public DeviceInfoServiceV4 getPlatformDeviceInfoService() {
        return DeviceInfoServiceV4.getService();
    }

    public DeviceInfoService getDeviceInfoService() {
        return DeviceInfoService.getDeviceInfoService();
    }

    public RomUpdateService getRomUpdateService() {
        return RomUpdateService.getService();
    }

    public CloudService getCloudService() {
        return CloudService.getService();
    }

    public SdkManager getDeviceSdk() {
        return SdkManager.get();
    }
}
