package com.velravik.sdk.platform.service.v4;

import com.velravik.sdk.device.StandInCamera;
import com.velravik.sdk.platform.StandInPlatform;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.deviceinfo.AddedState;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceAddedOnlineInfoV4;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceBaseInfo;
import com.velravik.sdk.platform.result.deviceinfo.v4.DeviceAddedOnlineResultV4;
import com.velravik.sdk.platform.result.deviceinfo.v4.DeviceBaseInfoResultV4;
import com.velravik.sdk.platform.result.v5.deviceinfo.GetDeviceAreaResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.SetDeviceAreaResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/** Stand-in for the Velravik SDK's v4 device info service: whether devices are added and online, their base info and rooms. */
public class DeviceInfoServiceV4 {
    private static final DeviceInfoServiceV4 INSTANCE = new DeviceInfoServiceV4();

    public static DeviceInfoServiceV4 getService() {
        return INSTANCE;
    }

    public Observable<DeviceAddedOnlineResultV4> getDeviceAddedOnline(int appId, List<String> deviceIds, int page, int pageSize) {
        return Observable.fromCallable(() -> {
            StandInPlatform platform = StandInPlatform.get();
            StandInPlatform.Account user = platform.currentAccount();
            List<DeviceAddedOnlineInfoV4> list = new ArrayList<>();
            for (String deviceId : deviceIds) {
                StandInCamera camera = platform.camera(deviceId);
                AddedState state = camera.owner == null ? AddedState.NOT_ADDED
                        : camera.owner == user ? AddedState.SELF_ADDED : AddedState.OTHER_ADDED;
                list.add(new DeviceAddedOnlineInfoV4(deviceId, state, camera.owner == null ? null : camera.owner.name, camera.online ? OnlineType.ONLINE : OnlineType.OFFLINE));
            }
            return new DeviceAddedOnlineResultV4(list);
        });
    }

    public Observable<DeviceBaseInfoResultV4> getDeviceBaseInfo(int appId, List<String> deviceIds) {
        return Observable.fromCallable(() -> {
            List<DeviceBaseInfo> list = new ArrayList<>();
            for (String deviceId : deviceIds) {
                StandInCamera camera = StandInPlatform.get().camera(deviceId);
                list.add(new DeviceBaseInfo(deviceId, camera.name, camera.model, ""));
            }
            return new DeviceBaseInfoResultV4(list);
        });
    }

    /** Rooms are the user's own: each user files a camera under a room of their own. */
    public Observable<SetDeviceAreaResult> setDeviceArea(int appId, Map<String, String> areas) {
        return Observable.fromCallable(() -> {
            StandInPlatform platform = StandInPlatform.get();
            for (Map.Entry<String, String> entry : areas.entrySet()) {
                platform.visibleCamera(entry.getKey()).areas.put(platform.currentAccount().name, entry.getValue());
            }
            return new SetDeviceAreaResult();
        });
    }

    public Observable<GetDeviceAreaResult> getDeviceArea(int appId, List<String> deviceIds) {
        return Observable.fromCallable(() -> {
            StandInPlatform platform = StandInPlatform.get();
            Map<String, String> areas = new LinkedHashMap<>();
            for (String deviceId : deviceIds) {
                String area = platform.visibleCamera(deviceId).areas.get(platform.currentAccount().name);
                if (area != null) {
                    areas.put(deviceId, area);
                }
            }
            return new GetDeviceAreaResult(areas);
        });
    }
}
