package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.entity.cloud.CloudStateInfo;
import java.util.List;

/** Stand-in for the Velravik SDK's GetCloudStateResult: the cloud state of device channels. */
public class GetCloudStateResult {
    private List<CloudStateInfo> cloudStates;

    public GetCloudStateResult(List<CloudStateInfo> cloudStates) {
        this.cloudStates = cloudStates;
    }

    public List<CloudStateInfo> getCloudStates() {
        return cloudStates;
    }
}
