/*
 * Holds the fixed settings of a connection, built once by MqttClientManager.init, plus a
 * changeable row id for the store. The options object is the same one that connect later hands to
 * Paho, so a change made to it affects the next connect.
 */
package com.zendevo.ati.whatiesdk.mqtt;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

/**
 * One connection to the broker, as PersistenceHelper records it.
 */
public class MqttConnection {
    private final String clientHandle;
    private final String hostName;
    private final int port;
    private final String id;
    private final boolean ssl;
    private final MqttConnectOptions connectionOptions;
    /**
     * Starts at -1, the value findSubscriptionId uses for no stored row, until setPersistenceId
     * gives it one.
     */
    private long persistenceId = -1;

    public MqttConnection(String clientHandle, String hostName, int port, String id, boolean ssl, MqttConnectOptions connectionOptions) {
        this.clientHandle = clientHandle;
        this.hostName = hostName;
        this.port = port;
        this.id = id;
        this.ssl = ssl;
        this.connectionOptions = connectionOptions;
    }

    public String getClientHandle() {
        return clientHandle;
    }

    public String getHostName() {
        return hostName;
    }

    public int getPort() {
        return port;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the flag as 1 or 0 instead of a boolean.
     */
    public int getSsl() {
        return ssl ? 1 : 0;
    }

    public MqttConnectOptions getConnectionOptions() {
        return connectionOptions;
    }

    public long getPersistenceId() {
        return persistenceId;
    }

    public void setPersistenceId(long persistenceId) {
        this.persistenceId = persistenceId;
    }
}
