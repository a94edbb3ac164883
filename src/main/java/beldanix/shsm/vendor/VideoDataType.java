package beldanix.shsm.vendor;

/**
 * What a player shows: live cameras of a product kind, an NVR's channels, a local recording, or a cloud or SD
 * card record.
 */
public enum VideoDataType {
    ONLINE_IPC,
    GARAGE,
    DOORBELL,
    IPC_HUB,
    ONLINE_NVR,
    RECORD,
    CLOUD,
    CLOUD_SINGLE,
    DISK
}
