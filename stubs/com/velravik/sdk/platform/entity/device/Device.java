package com.velravik.sdk.platform.entity.device;

import com.velravik.sdk.device.bean.AudioRecordExtendData;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.platform.constant.device.Feature;
import com.velravik.sdk.platform.constant.device.GetType;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.sharepermission.DevSharePermission;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Velravik SDK's platform Device: one camera in the user's device list. */
public class Device implements Serializable {
    private String deviceId;
    private String hubDeviceId;
    private String deviceName;
    private String ownerAccount;
    private String ownerAlias;
    private String area;
    private OnlineType onlineType = OnlineType.ONLINE;
    private DeviceType deviceType = DeviceType.IPC;
    private GetType getType = GetType.MINE;
    private List<ProductType> productTypes = new ArrayList<>();
    private List<Feature> features = new ArrayList<>();
    private List<DevSharePermission> givenPermissions = new ArrayList<>();
    private AudioRecordExtendData audioRecordExtendData = new AudioRecordExtendData();

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getHubDeviceId() {
        return hubDeviceId;
    }

    public void setHubDeviceId(String hubDeviceId) {
        this.hubDeviceId = hubDeviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getOwnerAccount() {
        return ownerAccount;
    }

    public void setOwnerAccount(String ownerAccount) {
        this.ownerAccount = ownerAccount;
    }

    public String getOwnerAlias() {
        return ownerAlias;
    }

    public void setOwnerAlias(String ownerAlias) {
        this.ownerAlias = ownerAlias;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public OnlineType getOnlineType() {
        return onlineType;
    }

    public void setOnlineType(OnlineType onlineType) {
        this.onlineType = onlineType;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public GetType getGetType() {
        return getType;
    }

    public void setGetType(GetType getType) {
        this.getType = getType;
    }

    /** How the device reached this user's list (own or shared). */
    public GetType getShareType() {
        return getType;
    }

    public List<ProductType> getProductTypes() {
        return productTypes;
    }

    public void setProductTypes(List<ProductType> productTypes) {
        this.productTypes = productTypes;
    }

    /** The name the user gave the camera. */
    public String getAlias() {
        return deviceName;
    }

    /** The stand-in cameras have one video channel. */
    public int getChannelNum() {
        return 1;
    }

    public List<Feature> getFeatures() {
        return features;
    }

    public List<DevSharePermission> getGivenPermissions() {
        return givenPermissions;
    }

    public CmdDeviceInfo getCmdDeviceInfo() {
        return new CmdDeviceInfo(deviceId, false);
    }

    public CmdDeviceInfo getCmdDeviceInfo(boolean media) {
        return new CmdDeviceInfo(deviceId, media);
    }

    public AudioRecordExtendData getAudioRecordExtendData() {
        return audioRecordExtendData;
    }
}
