package com.velravik.sdk.platform.message.system;

/** Stand-in for the Velravik SDK's SdkPaySysMsg: a system message about a cloud subscription payment. */
public class SdkPaySysMsg extends SdkBaseSysMsg {
    public String deviceName;
    public String serviceName;
    public int payDay;
    public int trailTimeSize;
    public String money;
}
