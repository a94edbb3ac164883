package com.velravik.sdk.platform.constant.device;

/** Stand-in for the Velravik SDK's ProductType: the product class of a device. */
public enum ProductType {
    IPC("IPC"), DVR("DVR"), NVR("NVR"), DOORBELL("DOORBELL"), VISUAL_GARAGE_DOOR("VISUAL_GARAGE_DOOR"), DV("DV");

    private final String type;

    ProductType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
