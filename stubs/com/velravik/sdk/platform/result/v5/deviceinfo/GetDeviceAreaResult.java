package com.velravik.sdk.platform.result.v5.deviceinfo;

import java.util.Map;

/** Stand-in for the Velravik SDK's GetDeviceAreaResult: the room (area) of each device. */
public class GetDeviceAreaResult {
    private Map<String, String> deviceAreaMap;

    public GetDeviceAreaResult(Map<String, String> deviceAreaMap) {
        this.deviceAreaMap = deviceAreaMap;
    }

    public Map<String, String> getDeviceAreaMap() {
        return deviceAreaMap;
    }
}
