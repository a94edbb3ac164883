package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.entity.cloud.UserCloudInfo;
import java.util.List;

/** Stand-in for the Velravik SDK's GetUserCloudInfoResult: the cloud service of device channels. */
public class GetUserCloudInfoResult {
    private List<UserCloudInfo> userCloudInfoList;

    public GetUserCloudInfoResult(List<UserCloudInfo> userCloudInfoList) {
        this.userCloudInfoList = userCloudInfoList;
    }

    public List<UserCloudInfo> getUserCloudInfoList() {
        return userCloudInfoList;
    }
}
