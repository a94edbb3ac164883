package com.zendevo.ati.whatiesdk.event;

import com.zendevo.ati.whatiesdk.bean.BaseMQTTSendData;

/**
 * A command for a device, published over MQTT by MyMqttService: its protocol (the command code),
 * the time it was made and its data.
 */
public class MqttSendEvent {
    private int protocol;
    private long time;
    private BaseMQTTSendData data;

    public MqttSendEvent(int protocol, long time, BaseMQTTSendData data) {
        this.protocol = protocol;
        this.time = time;
        this.data = data;
    }

    public int getProtocol() {
        return protocol;
    }

    public long getTime() {
        return time;
    }

    public BaseMQTTSendData getData() {
        return data;
    }
}
