package beldanix.shsm.vendor;

/**
 * A camera's cloud recording service as the app shows it (see CloudHelper#getCloudDetailState).
 */
public enum CloudDetailState {
    NOT_SUPPORT, NOT_OPEN, OPENED_NORMAL, NEAR_EXPIRE, HAS_EXPIRED
}
