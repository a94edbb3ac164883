package com.velravik.sdk.platform.result.device;

import java.util.List;
import java.util.Map;

/** Stand-in for the Velravik SDK's GetDeviceShareToUserListResult: the accounts each device is shared with. */
public class GetDeviceShareToUserListResult {
    private Map<String, List<String>> deviceShareToUsersMap;

    public GetDeviceShareToUserListResult(Map<String, List<String>> deviceShareToUsersMap) {
        this.deviceShareToUsersMap = deviceShareToUsersMap;
    }

    public Map<String, List<String>> getDeviceShareToUsersMap() {
        return deviceShareToUsersMap;
    }
}
