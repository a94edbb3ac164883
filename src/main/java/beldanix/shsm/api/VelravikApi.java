/*
 * Declares the app's calls to the Velravik platform for cameras: account and password flows,
 * device listing and details, sharing, camera settings, SD card records, system messages and
 * rooms. Nearly every call returns an rx Observable carrying the SDK's own result or response
 * type, which callers subscribe to for the value or the error. The exceptions are synchronous
 * helpers that work on values already in hand: extractError, sdkMsg2AppMsg and messageContent. The
 * two loadVelravikRoomsForDevices methods return nothing.
 */
package beldanix.shsm.api;

import com.velravik.firmupgrade.entity.DevFirmwaveInfo;
import com.velravik.sdk.device.bean.RecordPlan;
import com.velravik.sdk.device.constant.AlarmLevel;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.constant.PowerFrequency;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.response.GetAlarmResponse;
import com.velravik.sdk.device.service.response.GetFlipResponse;
import com.velravik.sdk.device.service.response.GetNetInfoResponse;
import com.velravik.sdk.device.service.response.GetOsdResponse;
import com.velravik.sdk.device.service.response.GetPowerFreqResponse;
import com.velravik.sdk.device.service.response.GetRecordPlanResponse;
import com.velravik.sdk.device.service.response.GetSdcStatusResponse;
import com.velravik.sdk.device.service.response.GetTimeResponse;
import com.velravik.sdk.device.service.response.GetVideoQualityResponse;
import com.velravik.sdk.device.service.response.GetWifiApResponse;
import com.velravik.sdk.device.service.response.GetWifiResponse;
import com.velravik.sdk.device.service.response.RecordListResponse;
import com.velravik.sdk.device.service.response.SetVideoResponse;
import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.message.system.SdkBaseSysMsg;
import com.velravik.sdk.platform.result.device.GetDeviceShareToUserListResult;
import com.velravik.sdk.platform.result.device.ShareDeviceResult;
import com.velravik.sdk.platform.result.deviceinfo.v4.DeviceAddedOnlineResultV4;
import com.velravik.sdk.platform.result.deviceinfo.v4.DeviceBaseInfoResultV4;
import com.velravik.sdk.platform.result.romupdate.CheckDeviceRomVersionResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.GetDeviceAreaResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.HandleUserDeviceShareResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.SetDeviceAreaResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.UserDeviceAddResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.UserDeviceDelResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.UserDeviceEditResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.UserDeviceShareDelResult;
import com.velravik.sdk.platform.result.v5.message.DeleteSystemMsgResultV5;
import com.velravik.sdk.platform.result.v5.message.GetSysMsgListResultV5;
import com.velravik.sdk.platform.result.v5.message.SetSysMsgReadResultV5;
import com.velravik.sdk.platform.result.v5.userlogin.UserLoginResult;
import com.velravik.sdk.platform.result.v5.userlogin.UserLogoutResult;
import com.velravik.sdk.platform.result.v5.userreg.UserForgetPwdCheckResult;
import com.velravik.sdk.platform.result.v5.userreg.UserForgetPwdResult;
import com.velravik.sdk.platform.result.v5.userreg.UserRegCheckResult;
import com.velravik.sdk.platform.result.v5.userreg.UserRegResult;
import com.velravik.sdk.platform.share.UserDeviceShareResult;

import java.util.List;
import java.util.Map;

import beldanix.shsm.data.Camera;
import beldanix.shsm.vendor.DeviceCloudInfo;
import rx.Observable;

/**
 * The app's access to the Velravik platform and its cameras (account type VIVITAR_CAMERA).
 */
public interface VelravikApi {

    /**
     * Device here is the SDK's platform Device, not the beldanix.shsm.data.Device that AtiApi
     * uses.
     */
    Observable<List<Device>> getDevices();

    Observable<Device> getSingleDevice(String id);

    Observable<CheckDeviceRomVersionResult> getRomInfo(List<Device> deviceList);

    Observable<List<DevFirmwaveInfo>> getDevicesFirmwaveVersion(List<Device> deviceList);

    /**
     * One overload starts from a Camera the caller already has and the other from just its id;
     * both emit a Camera.
     */
    Observable<Camera> obtainDeviceInfo(Camera camera);

    Observable<Camera> obtainDeviceInfo(String deviceId);

    Observable<UserLogoutResult> logout();

    Observable<UserLoginResult> login(String username, String password);

    /**
     * One form takes SDK Device objects and the other plain id strings. Both emit one
     * DeviceBaseInfoResultV4 for the whole list.
     */
    Observable<DeviceBaseInfoResultV4> obtainDeviceDetails(List<Device> deviceList);

    Observable<DeviceBaseInfoResultV4> obtainDeviceDetailsByIds(List<String> deviceIds);

    /**
     * sendVerificationCode pairs with createAccount, and sendForgotPwdCode pairs with
     * forgotPwdResetAccount. In each pair, the second call takes a code and a token alongside the
     * account and password.
     */
    Observable<UserRegResult> sendVerificationCode(String account, UserType userType, String pwd);

    Observable<UserRegCheckResult> createAccount(String account, String password, String code, String token);

    Observable<UserForgetPwdCheckResult> forgotPwdResetAccount(String account, String password, String code, String token);

    Observable<UserForgetPwdResult> sendForgotPwdCode(String account, UserType userType, String username);

    /**
     * addDeviceV2 takes the name to give the device along with its id.
     */
    Observable<UserDeviceAddResult> addDeviceV2(String deviceId, String deviceName);

    Observable<UserDeviceDelResult> deleteDeviceV2(String deviceId);

    Observable<UserDeviceShareDelResult> deleteSharedDeviceV2(String deviceId);

    /**
     * These three share calls take the same device id and account pair but return different result
     * types.
     */
    Observable<ShareDeviceResult> shareDevice(String deviceId, String account);

    Observable<UserDeviceShareResult> shareOrCancelDevices(String deviceId, String account);

    Observable<ShareDeviceResult> removeShareDevice(String deviceId, String account);

    Observable<GetDeviceShareToUserListResult> getDeviceShareList(String deviceId);

    /**
     * From here on, the setters return the SDK's generic BaseCmdResponse, while each getter has
     * its own response type.
     */
    Observable<BaseCmdResponse> setPowerFreq(String uuid, PowerFrequency powerFrequency);

    Observable<GetPowerFreqResponse> getPowerFreq(String uuid);

    Observable<GetVideoQualityResponse> getVideoQuality(String uuid);

    Observable<GetAlarmResponse> getAlarm(String uuid);

    Observable<BaseCmdResponse> setAlarmDetection(String uuid, AlarmLevel motion, AlarmLevel sound);

    Observable<UserDeviceEditResult> reNameV2(String deviceId, String deviceName);

    /**
     * Takes the current time as a long together with a timezone string.
     */
    Observable<BaseCmdResponse> setTime(String uuid, long nowTime, String timezone);

    Observable<GetTimeResponse> getTime(String uuid);

    Observable<GetFlipResponse> getFlip(String uuid);

    Observable<BaseCmdResponse> setFlip(String uuid, FlipType flipType);

    Observable<GetOsdResponse> getOSDInfo(String uuid);

    Observable<BaseCmdResponse> setOsd(String uuid, int datetimeShow);

    Observable<GetNetInfoResponse> getNetworkInfoForDevice(String deviceId);

    /**
     * Takes the same GetNetInfoResponse type that getNetworkInfoForDevice emits, so a value read
     * from one can be passed to the other.
     */
    Observable<BaseCmdResponse> setNetwork(String uuid, GetNetInfoResponse netInfoResponse);

    /**
     * restartDevice, formatSd and reset each take a channel number beside the device id.
     */
    Observable<BaseCmdResponse> restartDevice(String deviceId, int channel);

    Observable<BaseCmdResponse> formatSd(String deviceId, int channel);

    Observable<BaseCmdResponse> reset(String deviceId, int channel);

    Observable<GetWifiResponse> getWiFi(String deviceId);

    Observable<BaseCmdResponse> setWifi(String deviceId, String ssid, String workModel);

    Observable<GetWifiApResponse> getWiFiAp(String deviceId);

    Observable<SetVideoResponse> setVideoQuality(String deviceId, int videoQuality);

    /**
     * Synchronous: turns a Throwable, such as one from these Observables, into a string.
     */
    String extractError(Throwable e);

    Observable<GetSdcStatusResponse> getSDcardStatus(String deviceId);

    Observable<GetRecordPlanResponse> getSDRecordPlan(String deviceId);

    Observable<BaseCmdResponse> setSDRecordPlan(String deviceId, RecordPlan plan);

    /**
     * Takes a time and a size, the same shape as getMessageListFromApi and getSDcardRecords below.
     */
    Observable<GetSysMsgListResultV5> getSystemMessages(long lastTime, int size);

    Observable<DeleteSystemMsgResultV5> clearSystemMessages(List<String> systemMessages);

    Observable<SetSysMsgReadResultV5> setSysMsgRead(String msgId);

    /**
     * agreeToAccept chooses between accepting and rejecting, for the device id and message id
     * given.
     */
    Observable<HandleUserDeviceShareResult> handleSharedDeviceV2(String deviceId, String msgId, boolean agreeToAccept);

    Observable<PushMsg> getMessageListFromApi(int appId, String deviceId, long alarmTimeUtc, int size);

    Observable<RecordListResponse> getSDcardRecords(String deviceId, long lastTime, int getNum, int getType);

    /**
     * Takes SDK Device objects and emits a list of the app's DeviceCloudInfo.
     */
    Observable<List<DeviceCloudInfo>> getCloudInoByDevList(List<Device> devices);

    /**
     * Synchronous conversion of one SDK message into the app's SystemMessage. messageContent gives
     * only the text.
     */
    SystemMessage sdkMsg2AppMsg(SdkBaseSysMsg sdkMsg);

    String messageContent(SdkBaseSysMsg sdkMsg);

    Observable<DeviceAddedOnlineResultV4> checkDeviceAdded(List<String> serialNumbers);

    /**
     * Sets rooms for several devices in one call from a string-to-string map. The reads below take
     * either ids or Camera objects.
     */
    Observable<SetDeviceAreaResult> setRooms(Map<String, String> rooms);

    Observable<GetDeviceAreaResult> getDevicesRooms(List<String> deviceIds);

    Observable<GetDeviceAreaResult> getDevicesRoomsByDevices(List<Camera> devices);

    /**
     * Returns nothing. The Runnable overload hands the caller an onFinish hook; the other gives no
     * completion signal.
     */
    void loadVelravikRoomsForDevices();

    void loadVelravikRoomsForDevices(Runnable onFinish);

    /**
     * Emits a Boolean for the given device id.
     */
    Observable<Boolean> hasSubscription(String deviceId);
}
