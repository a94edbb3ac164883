package com.velravik.sdk.platform.message.system;

import com.velravik.sdk.platform.constant.v3.message.ShareActionType;
import com.velravik.sdk.platform.constant.v3.message.ShareStatus;

/** Stand-in for the Velravik SDK's SdkShareSysMsg: a system message about a device share. */
public class SdkShareSysMsg extends SdkBaseSysMsg {
    public String deviceId;
    public String deviceName;
    public String senderName;
    public String receiverName;
    public ShareActionType shareType;
    public ShareStatus status;
}
