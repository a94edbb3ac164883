package beldanix.shsm.api;

/**
 * What a camera account's system message is about, seen from the user who gets it.
 */
public enum SystemMessageType {
    OTHER_SHARE_DEVICE_TO_ME,
    OTHER_CANCEL_SHARE_TO_ME,
    OTHER_ACCEPT_MY_SHARE,
    OTHER_REJECT_MY_SHARE,
    OTHER_ACCEPT_THEN_CANCEL
}
