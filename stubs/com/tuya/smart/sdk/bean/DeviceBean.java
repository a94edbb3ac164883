/*
 * Holds six fields only; the SDK's DeviceBean carries many more, such as getIconUrl and getSchema.
 */
package com.tuya.smart.sdk.bean;

import java.util.Map;

/** Stand-in for the Tuya SDK's device of the home, with its data points. */
public class DeviceBean {
    private String devId;
    private String name;
    private String productId;
    private Boolean isOnline;
    private Boolean isShare;
    private Map<String, Object> dps;

    public DeviceBean(String devId, String name, String productId, Boolean isOnline, Boolean isShare, Map<String, Object> dps) {
        this.devId = devId;
        this.name = name;
        this.productId = productId;
        this.isOnline = isOnline;
        this.isShare = isShare;
        this.dps = dps;
    }

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }

    public String getProductId() {
        return productId;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public Boolean getIsShare() {
        return isShare;
    }

    public Map<String, Object> getDps() {
        return dps;
    }
}
