package com.zendevo.ati.whatiesdk.event;

/**
 * The cloud sent the app a notice over MQTT.
 */
public class MqttINFOEvent {
}
