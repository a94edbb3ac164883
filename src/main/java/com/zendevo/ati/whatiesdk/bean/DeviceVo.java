package com.zendevo.ati.whatiesdk.bean;

import java.util.HashMap;

/**
 * A device with the values of its functions (power, colorLight, lightMode, ...) as the cloud last
 * heard them, and whether the account owns it (host) or has it shared.
 */
public class DeviceVo {
    private Device device = new Device();
    private boolean host;
    private String productName;
    private HashMap<String, String> functionValuesMap = new HashMap<>();

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public boolean isHost() {
        return host;
    }

    public void setHost(boolean host) {
        this.host = host;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public HashMap<String, String> getFunctionValuesMap() {
        return functionValuesMap;
    }

    public void setFunctionValuesMap(HashMap<String, String> functionValuesMap) {
        this.functionValuesMap = functionValuesMap;
    }
}
