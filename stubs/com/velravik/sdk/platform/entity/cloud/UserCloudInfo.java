package com.velravik.sdk.platform.entity.cloud;

import com.velravik.sdk.platform.constant.cloud.ServiceRecordType;
import com.velravik.sdk.platform.constant.cloud.UseType;

/** Stand-in for the Velravik SDK's UserCloudInfo: the cloud service of one device channel. */
public class UserCloudInfo {
    private String deviceId;
    private int channel;
    private UseType useType;
    private ServiceRecordType serviceRecordType;
    private long expireTime;
    private int cycleDays;

    public UserCloudInfo(String deviceId, int channel, UseType useType, ServiceRecordType serviceRecordType, long expireTime, int cycleDays) {
        this.deviceId = deviceId;
        this.channel = channel;
        this.useType = useType;
        this.serviceRecordType = serviceRecordType;
        this.expireTime = expireTime;
        this.cycleDays = cycleDays;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getChannel() {
        return channel;
    }

    public UseType getUseType() {
        return useType;
    }

    public ServiceRecordType getServiceRecordType() {
        return serviceRecordType;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getCycleDays() {
        return cycleDays;
    }
}
