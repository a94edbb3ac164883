/*
 * Every field is set once by the constructor, and the getters only read it. listType tells a
 * receiver which list index counts in, so one event type serves both the owned and the shared
 * list.
 */
package com.zendevo.ati.whatiesdk.event;

/**
 * A device at index of the owned or shared list was unbound.
 */
public class MqttReceiveUnbindEvent {

    public enum ListType {
        DEVICES_LIST, SHARED_DEVICES_LIST
    }

    private int index;
    private String devId;
    private ListType listType;

    public MqttReceiveUnbindEvent(int index, String devId, ListType listType) {
        this.index = index;
        this.devId = devId;
        this.listType = listType;
    }

    public int getIndex() {
        return index;
    }

    public String getDevId() {
        return devId;
    }

    public ListType getListType() {
        return listType;
    }
}
