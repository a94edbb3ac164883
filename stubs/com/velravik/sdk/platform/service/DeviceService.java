package com.velravik.sdk.platform.service;

import com.velravik.sdk.device.StandInCamera;
import com.velravik.sdk.platform.StandInPlatform;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.GetType;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.constant.device.ShareActionType;
import com.velravik.sdk.platform.constant.v3.message.ShareStatus;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.device.GetDeviceListResult;
import com.velravik.sdk.platform.result.device.GetDeviceShareToUserListResult;
import com.velravik.sdk.platform.result.device.ShareDeviceResult;
import com.velravik.sdk.sharepermission.DevSharePermission;
import com.velravik.sdk.sharepermission.SharePermission;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/** Stand-in for the Velravik SDK's platform device service: the user's device list and device shares. */
public class DeviceService {
    private static final DeviceService INSTANCE = new DeviceService();

    public static DeviceService getService() {
        return INSTANCE;
    }

    /** The user's own cameras and those shared with the user and accepted, one page of them. */
    public Observable<GetDeviceListResult> getDeviceList(int appId, int page, int pageSize) {
        return Observable.fromCallable(() -> {
            StandInPlatform platform = StandInPlatform.get();
            StandInPlatform.Account user = platform.currentAccount();
            List<Device> devices = new ArrayList<>();
            for (StandInCamera camera : platform.cameras()) {
                if (camera.owner == user) {
                    devices.add(toDevice(camera, user, GetType.MINE));
                } else if (camera.owner != null && camera.shares.get(user.name) == ShareStatus.AGREED) {
                    devices.add(toDevice(camera, user, GetType.SHARED));
                }
            }
            int from = Math.min(devices.size(), (int) Math.min(Integer.MAX_VALUE, (long) (page - 1) * pageSize));
            List<Device> pageList = new ArrayList<>(devices.subList(from, (int) Math.min(devices.size(), (long) from + pageSize)));
            DeviceCache.getInstance().setDevices(pageList);
            return new GetDeviceListResult(pageList);
        });
    }

    private static Device toDevice(StandInCamera camera, StandInPlatform.Account user, GetType getType) {
        Device device = new Device();
        device.setDeviceId(camera.deviceId);
        device.setHubDeviceId(camera.deviceId);
        device.setDeviceName(camera.name);
        device.setOwnerAccount(camera.owner.name);
        device.setOwnerAlias(camera.owner.name);
        device.setArea(camera.areas.get(user.name));
        device.setOnlineType(camera.online ? OnlineType.ONLINE : OnlineType.OFFLINE);
        device.setGetType(getType);
        device.getProductTypes().add(ProductType.IPC);
        device.setDeviceType(camera.deviceType);
        if (getType == GetType.SHARED) {
            for (SharePermission permission : SharePermission.values()) {
                device.getGivenPermissions().add(new DevSharePermission(permission, true, 0));
            }
        }
        return device;
    }

    public Observable<ShareDeviceResult> shareDevice(int appId, String deviceId, ShareActionType actionType, String account) {
        return Observable.fromCallable(() -> {
            if (actionType == ShareActionType.ADD_PRIVATE_SHARE) {
                StandInPlatform.get().share(deviceId, account);
            } else {
                StandInPlatform.get().cancelShare(deviceId, account);
            }
            return new ShareDeviceResult(deviceId);
        });
    }

    public Observable<GetDeviceShareToUserListResult> getDeviceShareToUserList(int appId, List<String> deviceIds, int page, int pageSize) {
        return Observable.fromCallable(() -> {
            Map<String, List<String>> users = new LinkedHashMap<>();
            for (String deviceId : deviceIds) {
                users.put(deviceId, new ArrayList<>(StandInPlatform.get().ownCamera(deviceId).shares.keySet()));
            }
            return new GetDeviceShareToUserListResult(users);
        });
    }
}
