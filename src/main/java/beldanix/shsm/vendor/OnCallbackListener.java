package beldanix.shsm.vendor;

import com.velravik.player.entity.CloudRecordDevice;
import com.velravik.player.entity.SdRecordDevice;
import com.velravik.sdk.device.service.response.GetBaseInfoResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers of a CloudSDControlManager: the record found to play (error 0 on success), a day's cloud records, and
 * cloud and SD card states.
 */
public interface OnCallbackListener {

    void onCloudRecordStartCallback(boolean result, int error, CloudRecordDevice cloudRecord);

    void onSDRecordStartCallback(SdRecordDevice sdRecord);

    void onRecordListCallback(ArrayList<CloudRecordInfo> cloudRecordInfoList);

    void onCloudStateCallback(DeviceCloudInfo cloudInfo);

    void onCloudStateListCallback(List<DeviceCloudInfo> cloudInfoList);

    void onSDStateCallback(GetBaseInfoResponse getBaseInfoResponse);
}
