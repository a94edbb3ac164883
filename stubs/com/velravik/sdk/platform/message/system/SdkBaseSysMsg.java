package com.velravik.sdk.platform.message.system;

import java.io.Serializable;

/** Stand-in for the Velravik SDK's SdkBaseSysMsg: a system message of the user. */
public class SdkBaseSysMsg implements Serializable {
    public String msgId;
    public long createTime;
    public boolean hasRead;
    public SdkSysMsgType msgType;
}
