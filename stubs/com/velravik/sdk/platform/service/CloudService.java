package com.velravik.sdk.platform.service;

import com.velravik.sdk.device.StandInCamera;
import com.velravik.sdk.platform.StandInPlatform;
import com.velravik.sdk.platform.constant.cloud.CloudState;
import com.velravik.sdk.platform.constant.cloud.ServiceRecordType;
import com.velravik.sdk.platform.constant.cloud.ServiceType;
import com.velravik.sdk.platform.constant.cloud.UseType;
import com.velravik.sdk.platform.entity.cloud.CloudStateInfo;
import com.velravik.sdk.platform.entity.cloud.DeviceChannel;
import com.velravik.sdk.platform.entity.cloud.UserCloudInfo;
import com.velravik.sdk.platform.result.cloud.GetCloudStateResult;
import com.velravik.sdk.platform.result.cloud.GetUserCloudInfoResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Stand-in for the Velravik SDK's cloud service: each camera channel's cloud-recording state and
 * service. Subscribing is the vendor's paid page, which the stand-in never completes, so a camera's
 * cloud stays as the platform keeps it (not opened).
 */
public class CloudService {
    private static final CloudService INSTANCE = new CloudService();

    public static CloudService getService() {
        return INSTANCE;
    }

    public Observable<GetCloudStateResult> getCloudState(int appId, List<DeviceChannel> channels) {
        return Observable.fromCallable(() -> {
            List<CloudStateInfo> states = new ArrayList<>();
            for (DeviceChannel channel : channels) {
                StandInCamera camera = StandInPlatform.get().visibleCamera(channel.getDeviceId());
                states.add(new CloudStateInfo(channel.getDeviceId(), channel.getChannel(), camera.cloudState));
            }
            return new GetCloudStateResult(states);
        });
    }

    public Observable<GetUserCloudInfoResult> getUserCloudInfo(int appId, ServiceType serviceType, List<DeviceChannel> channels, boolean current) {
        return Observable.fromCallable(() -> {
            List<UserCloudInfo> infos = new ArrayList<>();
            for (DeviceChannel channel : channels) {
                StandInCamera camera = StandInPlatform.get().visibleCamera(channel.getDeviceId());
                boolean opened = camera.cloudState == CloudState.OPENED;
                infos.add(new UserCloudInfo(channel.getDeviceId(), channel.getChannel(), opened ? UseType.USED : UseType.NOT_USED,
                        ServiceRecordType.ALERT_RECORD, opened ? camera.cloudExpireTime : 0L, opened ? camera.cloudCycleDays : 0));
            }
            return new GetUserCloudInfoResult(infos);
        });
    }
}
