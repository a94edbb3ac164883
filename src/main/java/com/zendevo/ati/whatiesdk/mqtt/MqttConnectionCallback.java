package com.zendevo.ati.whatiesdk.mqtt;

import com.zendevo.ati.whatiesdk.event.MqttReceiveEvent;

/**
 * What MqttClientManager reports: each message heard, and the state of the connection.
 */
public interface MqttConnectionCallback {
    void onMqttMessage(MqttReceiveEvent mqttReceiveEvent);

    void onMqttConnectSuccess();

    void onMqttConnectFailed();

    void onMqttConnectLost();
}
