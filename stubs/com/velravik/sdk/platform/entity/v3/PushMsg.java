package com.velravik.sdk.platform.entity.v3;

import com.velravik.sdk.platform.constant.v3.message.PushMsgType;

import java.io.Serializable;

/** Stand-in for the Velravik SDK's PushMsg: an alarm message of a camera (alarm time in seconds, create time in ms). */
public class PushMsg implements Serializable {
    private String msgId;
    private String pushId;
    private String msgBody;
    private PushMsgType msgType;
    private String alarmDeviceId;
    private String deviceId;
    private int channel;
    private long createTime;
    private long alarmTime;
    private String recordPath;
    private long recordTimeLen;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    public PushMsgType getMsgType() {
        return msgType;
    }

    public void setMsgType(PushMsgType msgType) {
        this.msgType = msgType;
    }

    public void setAlarmDeviceId(String alarmDeviceId) {
        this.alarmDeviceId = alarmDeviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public long getRecordTimeLen() {
        return recordTimeLen;
    }

    public void setRecordTimeLen(long recordTimeLen) {
        this.recordTimeLen = recordTimeLen;
    }
}
