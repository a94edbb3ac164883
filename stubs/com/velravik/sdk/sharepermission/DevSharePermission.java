package com.velravik.sdk.sharepermission;

/** Stand-in for the Velravik SDK's DevSharePermission: one permission granted on a shared device. */
public class DevSharePermission {
    private final int permissionValue;
    private final int status;
    private final long updateTime;

    public DevSharePermission(SharePermission permission, boolean enabled, long updateTime) {
        this.permissionValue = permission.getValue();
        this.status = enabled ? 1 : 0;
        this.updateTime = updateTime;
    }

    public int getPermissionValue() {
        return permissionValue;
    }

    public int getStatus() {
        return status;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
