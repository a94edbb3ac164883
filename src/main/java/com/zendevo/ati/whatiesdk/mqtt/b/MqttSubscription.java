/*
 * Every field is final except persistenceId, which starts at -1. MqttClientManager sets
 * persistenceId to the id of the matching stored row before deleting it. MqttClientManager builds
 * every subscription with QoS 1 and notify true.
 */
package com.zendevo.ati.whatiesdk.mqtt.b;

/**
 * A topic that a connection is subscribed to, as PersistenceHelper records it.
 */
public class MqttSubscription {
    private final String clientHandle;
    private final String topic;
    private final int qos;
    private final boolean notify;
    private long persistenceId = -1;

    public MqttSubscription(String clientHandle, String topic, int qos, boolean notify) {
        this.clientHandle = clientHandle;
        this.topic = topic;
        this.qos = qos;
        this.notify = notify;
    }

    public String getClientHandle() {
        return clientHandle;
    }

    public String getTopic() {
        return topic;
    }

    public int getQos() {
        return qos;
    }

    public boolean isNotify() {
        return notify;
    }

    public long getPersistenceId() {
        return persistenceId;
    }

    public void setPersistenceId(long persistenceId) {
        this.persistenceId = persistenceId;
    }

    @Override
    public String toString() {
        // For example, handle h and topic t at QoS 1 give "h t qos 1".
        return clientHandle + " " + topic + " qos " + qos;
    }
}
