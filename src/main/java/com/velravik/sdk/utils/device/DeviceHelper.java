/*
 * Static helpers that classify Device objects by product type, device type, feature set and hub
 * link, decide ownership against the logged-in user, and sort and map devices for video handling.
 * Ownership runs through isSubDevice and getHubDevice. A sub-device is judged by its hub's owner
 * when DeviceCache returns that hub, and otherwise by its own owner field. DeviceComparator uses
 * isMyDevice to order lists passed to sortVideoDevice. closeAll sends a close-all-connections
 * command through the SDK.
 */
package com.velravik.sdk.utils.device;

import android.text.TextUtils;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.cloud.ServiceType;
import com.velravik.sdk.platform.constant.device.Feature;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.functions.Action1;

public class DeviceHelper {

    /**
     * Both sides are lowercased before comparing, so user "ABC" and owner "abc" match. A null
     * account matches only a null owner, because TextUtils.equals treats two nulls as equal.
     */
    public static boolean isMyDevice(Device device) {
        if (device == null) {
            return false;
        }
        String accountName = UserCache.getCache().getUser().getAccountName();
        if (isSubDevice(device) && getHubDevice(device) != null) {
            String accName = accountName != null ? accountName.toLowerCase() : accountName;
            String hubOwner = getHubDevice(device).getOwnerAccount();
            return TextUtils.equals(accName,
                    hubOwner != null ? hubOwner.toLowerCase() : hubOwner);
        } else {
            String accName = accountName != null ? accountName.toLowerCase() : accountName;
            String ownerAccName = device.getOwnerAccount() != null ? device.getOwnerAccount().toLowerCase() : device.getOwnerAccount();
            return TextUtils.equals(accName, ownerAccName);
        }
    }

    /**
     * Returns whatever DeviceCache holds for the hub id. A null device, or one that is not a
     * sub-device, always yields null.
     */
    public static Device getHubDevice(Device device) {
        if (isSubDevice(device)) {
            String hubDeviceId = device.getHubDeviceId();
            return DeviceCache.getInstance().getDevice(hubDeviceId);
        }
        return null;
    }

    /**
     * A device is a hub or stands alone when its hub id equals its own id. Any difference marks it
     * a sub-device, including the case where exactly one of the two ids is null; two null ids
     * count as equal.
     */
    public static boolean isSubDevice(Device device) {
        if (device == null) {
            return false;
        }
        return !TextUtils.equals(device.getHubDeviceId(), device.getDeviceId());
    }

    public static boolean isVideoDevice(Device device) {
        return device != null &&
                (device.getProductTypes().contains(ProductType.IPC)
                        || device.getProductTypes().contains(ProductType.VISUAL_GARAGE_DOOR)
                        || device.getProductTypes().contains(ProductType.DOORBELL)
                        || device.getProductTypes().contains(ProductType.NVR)
                        || device.getProductTypes().contains(ProductType.DVR)
                        || device.getProductTypes().contains(ProductType.DV));
    }

    public static boolean isIpc(Device device) {
        return device != null && (device.getProductTypes().contains(ProductType.IPC));
    }

    public static boolean isDvrOrNvr(Device device) {
        return device != null && (device.getProductTypes().contains(ProductType.DVR) || device.getProductTypes().contains(ProductType.NVR));
    }

    /**
     * Sorts the list in place. Passing a DeviceComparator gives online-then-owned-then-id order.
     */
    public static void sortVideoDevice(List<Device> deviceList, Comparator<Device> comparator) {
        Collections.sort(deviceList, comparator);
    }

    /**
     * Always returns a new list that keeps the input order. Null or empty input gives an empty
     * list, and null ids are copied as they are.
     */
    public static List<String> getDeviceIdList(List<Device> deviceList) {
        List<String> ids = new ArrayList<>();
        if (deviceList == null || deviceList.isEmpty()) {
            return ids;
        }
        for (Device device : deviceList) {
            ids.add(device.getDeviceId());
        }
        return ids;
    }

    /**
     * For my own sub-device whose hub is cached, the hub's owner account is reported. In every other case the device's
     * own value is used.
     */
    public static String getDeviceOwnerAccount(Device device) {
        if (isMyDevice(device)) {
            if (isSubDevice(device) && DeviceHelper.getHubDevice(device) != null) {
                return DeviceHelper.getHubDevice(device).getOwnerAccount();
            } else {
                return device.getOwnerAccount();
            }
        } else {
            return device.getOwnerAccount();
        }
    }

    /**
     * Follows getDeviceOwnerAccount but reads the alias: only my own sub-device with a cached hub
     * reports the hub's alias.
     */
    public static String getDeviceOwnerAlias(Device device) {
        if (isMyDevice(device)) {
            if (isSubDevice(device) && DeviceHelper.getHubDevice(device) != null) {
                return DeviceHelper.getHubDevice(device).getOwnerAlias();
            } else {
                return device.getOwnerAlias();
            }
        } else {
            return device.getOwnerAlias();
        }
    }

    /**
     * Fish-eye is tested two ways: this method checks the device type, while isEapilDevice and
     * isFishExternal check the feature set, so a device can pass one test and fail the others.
     */
    public static boolean isFishDevice(Device device) {
        return device != null && device.getDeviceType() == DeviceType.FISH_EYE_IPC;
    }

    public static boolean isEapilDevice(Device device) {
        return device != null && device.getFeatures().contains(Feature.EAPIL_720_FISH_EYE);
    }

    public static boolean isFishExternal(Device device) {
        return device != null && device.getFeatures().contains(Feature.FISH_EYE_EXTERNAL);
    }

    public static boolean isGarage(Device device) {
        return device != null && device.getDeviceType() == DeviceType.GARAGE_DOOR_OPENER_WITH_CAMERA;
    }

    public static boolean isRing(Device device) {
        return device != null && device.getDeviceType() == DeviceType.RING;
    }

    /**
     * DVR and NVR share DVR_NVR. Any other value throws IllegalArgumentException, including null
     * and DV, even though isVideoDevice accepts DV.
     */
    public static ServiceType getServiceType(ProductType productType) {
        if (productType == ProductType.IPC) {
            return ServiceType.IPCAM;
        } else if (productType == ProductType.DOORBELL) {
            return ServiceType.DOORBELL;
        } else if (productType == ProductType.VISUAL_GARAGE_DOOR) {
            return ServiceType.GARAGE_DOOR;
        } else if (productType == ProductType.DVR || productType == ProductType.NVR) {
            return ServiceType.DVR_NVR;
        } else {
            throw new IllegalArgumentException("only video-class device has ServiceType");
        }
    }

    /**
     * The subscription starts the command, and every response reaching the action is ignored.
     */
    public static void closeAll() {
        Velravik.get().getDeviceSdk()
                .command()
                .closeAllConn()
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse baseCmdResponse) {
                    }
                });
    }

    public static class DeviceComparator implements Comparator<Device> {

        @Override
        public int compare(Device device1, Device device2) {
            //首先在线条件
            OnlineType onlineType1 = device1.getOnlineType();
            OnlineType onlineType2 = device2.getOnlineType();
            int online1 = onlineType1 == OnlineType.ONLINE || onlineType1 == OnlineType.SUSPEND ? 1 : 0;
            int online2 = onlineType2 == OnlineType.ONLINE || onlineType2 == OnlineType.SUSPEND ? 1 : 0;
            //然后是否拥有所有权
            boolean isMyDevice1 = DeviceHelper.isMyDevice(device1);
            boolean isMyDevice2 = DeviceHelper.isMyDevice(device2);
            //然后是设备id
            String deviceId1 = device1.getDeviceId();
            String deviceId2 = device2.getDeviceId();
            // Online state is tested first, then ownership. The id decides only when both tie,
            // e.g. "cam-A" against "cam-b" gives a negative result.
            if (online1 == 1 && online2 == 0) {
                return -1;
            } else if (online1 == 0 && online2 == 1) {
                return 1;
            } else if (isMyDevice1 && !isMyDevice2) {
                return -1;
            } else if (!isMyDevice1 && isMyDevice2) {
                return 1;
            } else {
                return deviceId1.compareToIgnoreCase(deviceId2);
            }
        }
    }

}
