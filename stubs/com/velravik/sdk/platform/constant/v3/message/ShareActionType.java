package com.velravik.sdk.platform.constant.v3.message;

/** Stand-in for the Velravik SDK's ShareActionType: what a share system message tells. */
public enum ShareActionType {
    OWN_SHARE_DEVICE, OWNER_CANNEL_SHARE, RECIEVER_ACCEPT, RECIEVER_REFUSE, SHARER_CANNEL_SHARE;
}
