/*
 * Answers whether the current user may use a given feature of a device, and since when some of
 * those rights were granted. Every check follows one path: a device the user owns passes at once,
 * otherwise the device's list of granted permissions is searched for the entry whose value matches
 * one SharePermission constant, and status 1 means enabled. Overloads taking a device id look the
 * device up in DeviceCache and delegate to the Device version. Boolean checks stop at the first
 * matching entry; time getters stop at the first matching enabled one.
 */
package com.velravik.sdk.sharepermission;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceHelper;

import java.util.List;

public class DeviceSharePermissionHelper {

    /**
     * 是否上下麦权限
     *
     * @param device
     * @return true: 有权限
     */
    public static boolean isGivenTalkPermission(Device device) {
        //自己的设备默认为true
        if (DeviceHelper.isMyDevice(device)) {
            // Ownership is checked before the list is read, so the owner's own entries in that
            // list never matter here.
            return true;
        }

        List<DevSharePermission> givenPermissions = device.getGivenPermissions();
        //给别人分享的设备但没有没有权限列表
        if (givenPermissions == null || givenPermissions.size() <= 0) {
            // A shared device with no list, or an empty one, has no rights at all.
            return false;
        }

        for (DevSharePermission devSharePermission : givenPermissions) {
            // The first entry with this permission value decides: if its status is not 1 and a
            // later duplicate has status 1, the result is still false.
            if (devSharePermission.getPermissionValue() == SharePermission.LIVE_TALK.getValue()) {
                int status = devSharePermission.getStatus();
                //状态为1表示开启权限
                return status == 1;
            }
        }

        // No entry for this permission means it was never granted.
        return false;
    }

    /**
     * Resolves the id through the shared DeviceCache, then applies the same rules as the Device
     * overload.
     */
    public static boolean isGivenCloudWatchPermission(String deviceId) {
        return isGivenCloudWatchPermission(DeviceCache.getInstance().getDevice(deviceId));
    }

    /**
     * 是否有回看权限
     *
     * @param device
     * @return true: 有权限
     */
    public static boolean isGivenCloudWatchPermission(Device device) {
        //自己的设备默认为true
        if (DeviceHelper.isMyDevice(device)) {
            return true;
        }

        List<DevSharePermission> givenPermissions = device.getGivenPermissions();
        //给别人分享的设备但没有没有权限列表
        if (givenPermissions == null || givenPermissions.size() <= 0) {
            return false;
        }

        for (DevSharePermission devSharePermission : givenPermissions) {
            // Same first-match rule for the cloud record value that getCloudWatchPermissionTime
            // below also reads.
            if (devSharePermission.getPermissionValue() == SharePermission.CLOUD_RECORD.getValue()) {
                int status = devSharePermission.getStatus();
                //状态为1表示开启权限
                return status == 1;
            }
        }

        return false;
    }

    /**
     * Returns 0 for an owned device, -1 when no enabled cloud record entry exists, else that
     * entry's update time.
     */
    public static long getCloudWatchPermissionTime(Device device) {
        if (DeviceHelper.isMyDevice(device)) {
            return 0;
        }
        List<DevSharePermission> givenPermissions = device.getGivenPermissions();
        if (givenPermissions == null || givenPermissions.size() <= 0) {
            return -1;
        }
        for (DevSharePermission devSharePermission : givenPermissions) {
            int permissionValue = devSharePermission.getPermissionValue();
            // Disabled matches are skipped rather than deciding the result, so entries [status 0,
            // status 1 with update time T] give T here while isGivenCloudWatchPermission gives
            // false.
            if (permissionValue == SharePermission.CLOUD_RECORD.getValue()
                    && devSharePermission.getStatus() == 1) {
                // The first enabled entry wins; its update time is returned as stored.
                return devSharePermission.getUpdateTime();
            }
        }
        return -1;
    }

    /**
     * Same lookup as the other id overloads, for the SD card record permission.
     */
    public static boolean isGivenSDCloudWatchPermission(String deviceId) {
        return isGivenSDCloudWatchPermission(DeviceCache.getInstance().getDevice(deviceId));
    }

    public static boolean isGivenSDCloudWatchPermission(Device device) {
        //自己的设备默认为true
        if (DeviceHelper.isMyDevice(device)) {
            return true;
        }

        List<DevSharePermission> givenPermissions = device.getGivenPermissions();
        //给别人分享的设备但没有没有权限列表
        if (givenPermissions == null || givenPermissions.size() <= 0) {
            return false;
        }

        for (DevSharePermission devSharePermission : givenPermissions) {
            // Same first-match rule as above, against the SD card record value.
            if (devSharePermission.getPermissionValue() == SharePermission.SD_CARD_RECORD.getValue()) {
                int status = devSharePermission.getStatus();
                //状态为1表示开启权限
                return status == 1;
            }
        }

        return false;
    }

    /**
     * Mirrors getCloudWatchPermissionTime for SD card records: 0 when owned, -1 when missing or
     * disabled, else the update time of the first enabled entry.
     */
    public static long getSDCloudWatchPermissionTime(Device device) {
        if (DeviceHelper.isMyDevice(device)) {
            return 0;
        }
        List<DevSharePermission> givenPermissions = device.getGivenPermissions();
        if (givenPermissions == null || givenPermissions.size() <= 0) {
            return -1;
        }
        for (DevSharePermission devSharePermission : givenPermissions) {
            int permissionValue = devSharePermission.getPermissionValue();
            if (permissionValue == SharePermission.SD_CARD_RECORD.getValue()
                    && devSharePermission.getStatus() == 1) {
                return devSharePermission.getUpdateTime();
            }
        }
        return -1;
    }

    /**
     * 是否有实时控制权限
     *
     * @param device
     * @return true: 有权限
     */
    public static boolean isGivenLiveControlPermission(Device device) {
        //自己的设备默认为true
        if (DeviceHelper.isMyDevice(device)) {
            return true;
        }

        List<DevSharePermission> givenPermissions = device.getGivenPermissions();
        //给别人分享的设备但没有没有权限列表
        if (givenPermissions == null || givenPermissions.size() <= 0) {
            return false;
        }

        for (DevSharePermission devSharePermission : givenPermissions) {
            // Live control follows the same rule: only the first matching entry's status counts.
            if (devSharePermission.getPermissionValue() == SharePermission.LIVE_CONTROL.getValue()) {
                int status = devSharePermission.getStatus();
                //状态为1表示开启权限
                return status == 1;
            }
        }

        return false;
    }

    /**
     * 是否有报警推送权限
     *
     * @param device
     * @return true: 有权限
     */
    public static boolean isGivenAlarmPushPermission(Device device) {
        //自己的设备默认为true
        if (DeviceHelper.isMyDevice(device)) {
            return true;
        }

        List<DevSharePermission> givenPermissions = device.getGivenPermissions();
        //给别人分享的设备但没有没有权限列表
        if (givenPermissions == null || givenPermissions.size() <= 0) {
            return false;
        }

        for (DevSharePermission devSharePermission : givenPermissions) {
            // Alarm push is decided the same way by the first matching entry.
            if (devSharePermission.getPermissionValue() == SharePermission.ALARM_PUSH.getValue()) {
                int status = devSharePermission.getStatus();
                //状态为1表示开启权限
                return status == 1;
            }
        }

        return false;
    }

    /**
     * 获取分享权限更新时间 返回-1则该权限关闭
     *
     * @param device
     */
    public static long getAlarmPushPermissionTime(Device device) {
        if (DeviceHelper.isMyDevice(device)) {
            // 0 marks an owned device and stays distinct from -1, which means no enabled alarm
            // push entry was found.
            return 0;
        }
        List<DevSharePermission> givenPermissions = device.getGivenPermissions();
        if (givenPermissions == null || givenPermissions.size() <= 0) {
            return -1;
        }
        for (DevSharePermission devSharePermission : givenPermissions) {
            int permissionValue = devSharePermission.getPermissionValue();
            if (permissionValue == SharePermission.ALARM_PUSH.getValue()
                    && devSharePermission.getStatus() == 1) {
                // Returns the update time of the first enabled alarm push entry; later entries are
                // not read.
                return devSharePermission.getUpdateTime();
            }
        }
        return -1;
    }

    /**
     * Looks the device up by id, then checks the settings permission.
     */
    public static boolean isGivenSettingsPermission(String deviceId) {
        return isGivenSettingsPermission(DeviceCache.getInstance().getDevice(deviceId));
    }

    /**
     * 是否有设置权限 有该权限才可设置设备
     *
     * @param device
     * @return true: 有权限
     */
    public static boolean isGivenSettingsPermission(Device device) {
        //自己的设备默认为true
        if (DeviceHelper.isMyDevice(device)) {
            return true;
        }

        List<DevSharePermission> givenPermissions = device.getGivenPermissions();
        //给别人分享的设备但没有没有权限列表
        if (givenPermissions == null || givenPermissions.size() <= 0) {
            return false;
        }

        for (DevSharePermission devSharePermission : givenPermissions) {
            // Only a first matching settings entry with status 1 lets a shared user change the
            // device's settings.
            if (devSharePermission.getPermissionValue() == SharePermission.DEV_SETTINGS.getValue()) {
                int status = devSharePermission.getStatus();
                //状态为1表示开启权限
                return status == 1;
            }
        }

        return false;
    }

    /**
     * 是否有车库门控制权限 有该权限才可进行车库门控制
     *
     * @param device
     * @return true: 有权限
     */
    public static boolean isGivenGarageControlPermission(Device device) {
        //自己的设备默认为true
        if (DeviceHelper.isMyDevice(device)) {
            return true;
        }

        List<DevSharePermission> givenPermissions = device.getGivenPermissions();
        //给别人分享的设备但没有没有权限列表
        if (givenPermissions == null || givenPermissions.size() <= 0) {
            return false;
        }

        for (DevSharePermission devSharePermission : givenPermissions) {
            // Garage control uses the same first-match status check.
            if (devSharePermission.getPermissionValue() == SharePermission.GARAGE_CONTROL.getValue()) {
                int status = devSharePermission.getStatus();
                //状态为1表示开启权限
                return status == 1;
            }
        }

        return false;
    }

}
