package com.zendevo.ati.whatiesdk.event;

/**
 * A device's status changed: the device at index of the owned or shared list, whose function values
 * hold the new state.
 */
public class DeviceStatusNotifyEvent {

    public enum ListType {
        DEVICES_LIST, SHARED_DEVICES_LIST
    }

    private ListType listType;
    private int index;
    private String devId;

    public DeviceStatusNotifyEvent(ListType listType, int index, String devId) {
        this.listType = listType;
        this.index = index;
        this.devId = devId;
    }

    public ListType getListType() {
        return listType;
    }

    public void setListType(ListType listType) {
        this.listType = listType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
