package beldanix.shsm.vendor;

/**
 * Where CloudHelper takes cloud info from: the local DeviceCloudCache, the server, or both in an order.
 */
public enum AchieveType {
    CACHE_ONLY, SERVER_ONLY, CACHE_FIRST, SERVER_FIRST, DEFAULT
}
