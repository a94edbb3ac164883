/*
 * Mirrors one MQTT message as a bean. The top level holds the protocol code, a time stamp and a
 * nested Data, and Data gathers every field a message may carry: device id and names, email, light
 * mode, execution type, duration and data points. Any field a message leaves out keeps its default
 * of null, zero or an empty map. Both data and dps start non-null, so getData().getDps() works
 * before anything is set.
 */
package com.zendevo.ati.whatiesdk.event;

import java.util.HashMap;

/**
 * A message heard over MQTT from a device or the cloud: its protocol (the message code) and data.
 */
public class MqttReceiveEvent {
    private int protocol;
    private long time;
    private Data data = new Data();

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static, so a Data can be created on its own without an enclosing MqttReceiveEvent.
     */
    public static class Data {
        private String devId;
        private String name;
        private String devName;
        private String email;
        private int lightMode;
        private int executionType;
        private int duration;
        /**
         * Starts as an empty map so readers of dps need no null check; setDps(null) would undo
         * that.
         */
        private HashMap<String, Object> dps = new HashMap<>();

        public String getDevId() {
            return devId;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDevName() {
            return devName;
        }

        public void setDevName(String devName) {
            this.devName = devName;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public int getLightMode() {
            return lightMode;
        }

        public void setLightMode(int lightMode) {
            this.lightMode = lightMode;
        }

        public int getExecutionType() {
            return executionType;
        }

        public void setExecutionType(int executionType) {
            this.executionType = executionType;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public HashMap<String, Object> getDps() {
            return dps;
        }

        public void setDps(HashMap<String, Object> dps) {
            this.dps = dps;
        }
    }
}
