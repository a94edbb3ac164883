/*
 * Maps each app-level API call onto one Velravik SDK request and hands back an RxJava Observable
 * for the caller to compose and subscribe. Account, sharing, system-message, room and cloud calls
 * go straight to SDK platform services. Device commands instead take the SDK device object from
 * the app's cache, fill a request for channel 1 (or a channel the caller picks) and send it
 * through the SDK command channel. A few methods chain work: setAlarmDetection reads the alarm
 * settings before writing them back, obtainDeviceInfo zips two platform queries into one Camera,
 * and loadVelravikRoomsForDevices writes fetched room names into the cached cameras. sdkMsg2AppMsg
 * turns SDK system messages into localized app messages, and messageContent reuses it to get the
 * text alone.
 */
package beldanix.shsm.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.velravik.firmupgrade.checker.FirmwaveChecker;
import com.velravik.firmupgrade.entity.DevFirmwaveInfo;
import com.velravik.firmupgrade.util.UpgradeTypeUtil;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.OsdInfo;
import com.velravik.sdk.device.bean.RecordPlan;
import com.velravik.sdk.device.constant.AlarmLevel;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.constant.PowerFrequency;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.DeviceRebootRequest;
import com.velravik.sdk.device.service.request.DeviceResetRequest;
import com.velravik.sdk.device.service.request.GetAlarmRequest;
import com.velravik.sdk.device.service.request.GetFlipRequest;
import com.velravik.sdk.device.service.request.GetNetInfoRequest;
import com.velravik.sdk.device.service.request.GetOsdRequest;
import com.velravik.sdk.device.service.request.GetPowerFreqRequest;
import com.velravik.sdk.device.service.request.GetRecordPlanRequest;
import com.velravik.sdk.device.service.request.GetSdcStatusRequest;
import com.velravik.sdk.device.service.request.GetTimeRequest;
import com.velravik.sdk.device.service.request.GetVideoQualityRequest;
import com.velravik.sdk.device.service.request.GetWifiApRequest;
import com.velravik.sdk.device.service.request.GetWifiRequest;
import com.velravik.sdk.device.service.request.RecordListRequest;
import com.velravik.sdk.device.service.request.SdFormatRequest;
import com.velravik.sdk.device.service.request.SetAlarmRequest;
import com.velravik.sdk.device.service.request.SetFlipRequest;
import com.velravik.sdk.device.service.request.SetNetInfoRequest;
import com.velravik.sdk.device.service.request.SetOsdRequest;
import com.velravik.sdk.device.service.request.SetPowerFreqRequest;
import com.velravik.sdk.device.service.request.SetRecordPlanRequest;
import com.velravik.sdk.device.service.request.SetTimeRequest;
import com.velravik.sdk.device.service.request.SetVideoRequest;
import com.velravik.sdk.device.service.request.SetWifiRequest;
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
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.cloud.CloudState;
import com.velravik.sdk.platform.constant.device.ShareActionType;
import com.velravik.sdk.platform.constant.device.SubscripType;
import com.velravik.sdk.platform.constant.user.LoginDetect;
import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.constant.v3.message.HandleShareType;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.cloud.CloudStateInfo;
import com.velravik.sdk.platform.entity.cloud.DeviceChannel;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.message.system.SdkBaseSysMsg;
import com.velravik.sdk.platform.message.system.SdkPaySysMsg;
import com.velravik.sdk.platform.message.system.SdkShareSysMsg;
import com.velravik.sdk.platform.message.system.SdkSysMsgType;
import com.velravik.sdk.platform.message.system.SystemMessageService;
import com.velravik.sdk.platform.result.cloud.GetCloudStateResult;
import com.velravik.sdk.platform.result.device.GetDeviceListResult;
import com.velravik.sdk.platform.result.device.GetDeviceShareToUserListResult;
import com.velravik.sdk.platform.result.device.ShareDeviceResult;
import com.velravik.sdk.platform.result.deviceinfo.v4.DeviceAddedOnlineResultV4;
import com.velravik.sdk.platform.result.deviceinfo.v4.DeviceBaseInfoResultV4;
import com.velravik.sdk.platform.result.message.v4.GetPushMsgListResult;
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
import com.velravik.sdk.platform.service.MessageService;
import com.velravik.sdk.platform.service.ShareService;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.velravik.sdk.platform.service.v5.DeviceInfoService;
import com.velravik.sdk.platform.share.UserDeviceShareRequest;
import com.velravik.sdk.platform.share.UserDeviceShareResult;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.MetaDataUtil;

import beldanix.shsm.R;
import beldanix.shsm.api.converters.VelravikSdkToInternalConverter;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.data.Camera;
import beldanix.shsm.vendor.CloudHelper;
import beldanix.shsm.vendor.DeviceCloudInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Bridges the app's VelravikApi to the Velravik SDK. Device commands resolve the device through
 * DevicesDal, and most results are delivered on the Android main thread.
 */
public class VelravikApiImpl implements VelravikApi {
    /**
     * Log tag for the room-loading success and failure messages in loadVelravikRoomsForDevices.
     */
    private static final String TAG = "VelravikApiImpl";
    /**
     * Application context from the constructor. It supplies string resources for sdkMsg2AppMsg,
     * the manifest core code for registration and device adding, and the context the firmware
     * checker runs with.
     */
    private final Context context;
    /**
     * Created once per instance and shared by both obtainDeviceInfo overloads, which use it to
     * merge their two query results into Camera objects.
     */
    private VelravikSdkToInternalConverter converter = new VelravikSdkToInternalConverter();

    /**
     * Local cache of cameras and SDK devices; every device command looks its target up here by ID.
     * The constructor also assigns it, so it is set even when the class is built by hand rather
     * than injected.
     */
    @Inject
    DevicesDal devicesDal;

    /**
     * Keeps the application context and the device cache. Resource lookups, metadata reads and
     * device commands all go through these two references, so neither may be null.
     */
    public VelravikApiImpl(Context appContext, DevicesDal devicesDal) {
        context = appContext;
        this.devicesDal = devicesDal;

    }
    /**
     * Fetches the account's whole device list as one page (page 1, page size Integer.MAX_VALUE)
     * and emits it as a single list. No scheduler is applied here, so the work runs on whatever
     * thread the SDK observable uses.
     */
    @Override
    public Observable<List<Device>> getDevices() {
        return Velravik.get().getPlatformDeviceService().getDeviceList(1890, 1, Integer.MAX_VALUE).flatMap(new Func1<GetDeviceListResult, Observable<List<com.velravik.sdk.platform.entity.device.Device>>>() {
            @Override
            public Observable<List<com.velravik.sdk.platform.entity.device.Device>> call(GetDeviceListResult getDeviceListResult) {
                List<String> deviceIdList = new LinkedList<>();
                List<com.velravik.sdk.platform.entity.device.Device> deviceList = getDeviceListResult.getDeviceList();
                if (deviceList != null && !deviceList.isEmpty()) {
                    for (Device device : deviceList) {
                        deviceIdList.add(device.getDeviceId());
                    }
                }
                // The result's device list is passed on unchanged as one emission, so subscribers
                // get the whole list at once rather than one device at a time.
                return Observable.just(deviceList);
            }
        });
    }

    /**
     * Finds one device by downloading the full device list and filtering it locally rather than
     * asking the platform for a single ID. single() makes the observable fail when no device, or
     * more than one device, has that ID, so callers get an error instead of an empty completion.
     */
    @Override
    public Observable<com.velravik.sdk.platform.entity.device.Device> getSingleDevice(final String id) {
        return Velravik.get().getPlatformDeviceService().getDeviceList(1890, 1, Integer.MAX_VALUE).flatMapIterable(new Func1<GetDeviceListResult, Iterable<? extends com.velravik.sdk.platform.entity.device.Device>>() {
            @Override
            public Iterable<? extends com.velravik.sdk.platform.entity.device.Device> call(GetDeviceListResult getDeviceListResult) {
                // Flattens the result so the filter below sees each device on its own.
                return getDeviceListResult.getDeviceList();
            }
        }).filter(new Func1<com.velravik.sdk.platform.entity.device.Device, Boolean>() {
            @Override
            public Boolean call(com.velravik.sdk.platform.entity.device.Device device) {
                // Matching uses String.equals on the device ID, so it is exact and case-sensitive.
                return device.getDeviceId().equals(id);
            }
        }).single();
    }

    // 获取设备固件版本信息
    @Override
    public Observable<CheckDeviceRomVersionResult> getRomInfo(List<com.velravik.sdk.platform.entity.device.Device> deviceList) {
        // Collects the IDs in list order and asks the ROM update service for all their firmware
        // versions in one request; no scheduler is applied.
        return Velravik.get().getRomUpdateService().checkDeviceRomVersion(
                1, getDeviceIdList(deviceList), 0, 0);
    }
    /**
     * Checks firmware for several devices through the firmware checker, using the account name of
     * the user held in UserCache, so a user must be logged in. The upgrade type is derived from
     * the first device ID alone and passed once for the whole list, so the list must hold at least
     * one device: an empty list makes get(0) throw before any request is made.
     */
    @Override
    public Observable<List<DevFirmwaveInfo>> getDevicesFirmwaveVersion(List<com.velravik.sdk.platform.entity.device.Device> deviceList) {
        List<String> listDeviceId = getDeviceIdList(deviceList);
        return FirmwaveChecker.checkFirmwave(context, UserCache.getCache().getUser().getAccountName(),
                listDeviceId, UpgradeTypeUtil.getUpgradeType(listDeviceId.get(0)));
    }
    // 根据设备ID获取设备在线状态、是否添加、设备名称
    @Override
    public Observable<Camera> obtainDeviceInfo(final Camera camera) {
        // The passed camera contributes only its device ID; the emitted Camera is whatever the
        // converter builds from the two platform results. Work is subscribed on the IO scheduler
        // and there is no observeOn, so the result arrives on whichever thread finishes the zip.
        return Observable.just(camera).subscribeOn(Schedulers.io())
                .map(new Func1<Camera, List<String>>() {
                    @Override
                    public List<String> call(Camera s) {
                        // Wraps the single ID in a list because both platform queries and the
                        // converter take lists of IDs.
                        List<String> r = new ArrayList<>();
                        r.add(s.getDeviceId());
                        return r;
                    }
                })
                .flatMap(new Func1<List<String>, Observable<Camera>>() {
                    @Override
                    public Observable<Camera> call(final List<String> dl) {
                        // zip waits for both queries and pairs their results, so nothing is
                        // emitted until both have answered, and a failure in either one fails the
                        // whole observable.
                        return Observable.zip(Velravik.get().getPlatformDeviceInfoService().getDeviceAddedOnline
                                        (1, dl, 1, 65535),
                                Velravik.get().getPlatformDeviceInfoService().getDeviceBaseInfo
                                        (1, dl),
                                // assemble final result
                                new Func2<DeviceAddedOnlineResultV4, DeviceBaseInfoResultV4, Camera>() {
                                    @Override
                                    public Camera call(DeviceAddedOnlineResultV4 deviceAddedOnlineResultV4,
                                                              DeviceBaseInfoResultV4 deviceBaseInfoResultV4) {
                                        // The converter gets the same one-element ID list, and
                                        // element 0 of its output is taken as this device. The
                                        // cast assumes the converter's entries are Camera objects.
                                        return (Camera) converter.getDeviceInfoListFromResult(dl,
                                                            deviceAddedOnlineResultV4.getDeviceAddedOnlineInfoList(),
                                                            deviceBaseInfoResultV4.getDeviceBaseInfoList()).get(0);
                                    }
                                });
                    }
                });
        }

    // 根据设备ID获取设备在线状态、是否添加、设备名称
    @Override
    public Observable<Camera> obtainDeviceInfo(final String deviceId) {
        // Same two-query lookup as the Camera overload, starting from a bare device ID. Work is
        // subscribed on the IO scheduler and results are not moved to the main thread.
        return Observable.just(deviceId).subscribeOn(Schedulers.io())
                .map(new Func1<String, List<String>>() {
                    @Override
                    public List<String> call(String s) {
                        List<String> r = new ArrayList<String>();
                        r.add(s);
                        return r;
                    }
                 })
                .flatMap(new Func1<List<String>, Observable<Camera>>() {
                    @Override
                    public Observable<Camera> call(final List<String> dl) {
                        // Both queries receive the same one-element list dl, which is also handed
                        // to the converter so it can line the results up with the requested ID.
                        return Observable.zip(Velravik.get().getPlatformDeviceInfoService().getDeviceAddedOnline
                                        (1, dl, 1, 65535),
                                Velravik.get().getPlatformDeviceInfoService().getDeviceBaseInfo
                                        (1, dl),
                                // assemble final result
                                new Func2<DeviceAddedOnlineResultV4, DeviceBaseInfoResultV4, Camera>() {
                                    @Override
                                    public Camera call(DeviceAddedOnlineResultV4 deviceAddedOnlineResultV4,
                                                              DeviceBaseInfoResultV4 deviceBaseInfoResultV4) {
                                        // With one requested ID the converter's first entry is the
                                        // device asked for; an empty converter output would make
                                        // get(0) throw inside the zip and surface as an error.
                                        return (Camera) converter.getDeviceInfoListFromResult(dl,
                                                deviceAddedOnlineResultV4.getDeviceAddedOnlineInfoList(),
                                                deviceBaseInfoResultV4.getDeviceBaseInfoList()).get(0);
                                    }
                                });
                    }
                });
    }

    // 退出登录
    @Override
    public Observable<UserLogoutResult> logout() {
        // Delegates straight to the account service with no scheduler, so the caller decides which
        // threads the logout runs and reports on.
        return AccountService.getService().logout(1);
    }

    /**
     * 登陆
     */
    @Override
    public Observable<UserLoginResult> login(String pwd, String account) {
        return AccountService.getService()
                .login(1, pwd, account,
                        account.contains("@") ? UserType.EMAIL : UserType.PHONE,
                        "", "", null, LoginDetect.CLOSE, "")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    @Override
    public Observable<DeviceBaseInfoResultV4> obtainDeviceDetails(List<com.velravik.sdk.platform.entity.device.Device> deviceList) {
        // Queries base info for the given devices' IDs in one request, building the ID list with
        // getDeviceIdList; no scheduler is applied.
        return Velravik.get().getPlatformDeviceInfoService().getDeviceBaseInfo(1891, getDeviceIdList(deviceList));
    }

    /**
     * Maps devices to their IDs, keeping list order and duplicates. As a side effect each device's
     * ID and share type are logged at debug level under the tag ROM.
     */
    private List<String> getDeviceIdList(List<com.velravik.sdk.platform.entity.device.Device> deviceList) {
        List<String> deviceIds = new ArrayList<>();
        for (com.velravik.sdk.platform.entity.device.Device device : deviceList) {
            Log.d("ROM", device.getDeviceId() + ":" + device.getShareType().toString());

            deviceIds.add(device.getDeviceId());
        }
        return deviceIds;
    }

    @Override
    public Observable<DeviceBaseInfoResultV4> obtainDeviceDetailsByIds(List<String> deviceIds) {
        // Same base-info query as obtainDeviceDetails, starting from raw IDs instead of device
        // objects; no scheduler is applied.
        return Velravik.get().getPlatformDeviceInfoService().getDeviceBaseInfo(1891, deviceIds);
    }

    // 注册步骤一
    @Override
    public Observable<UserRegResult> sendVerificationCode(String account, UserType userType, String pwd) {
        // First registration step: the service receives the account, its type, the password and
        // the app's core code read from manifest metadata through MetaDataUtil. createAccount
        // later completes registration with the verification code and token.
        return AccountService.getService().register(1, account, userType, MetaDataUtil.getCoreCode(context), pwd);
    }

    // 注册步骤二
    @Override
    public Observable<UserRegCheckResult> createAccount(String code, String token, String pwd, String account) {
        // Completes registration with the verification code and the token. The two empty strings
        // and the true flag are fixed in every call, and no scheduler is applied.
        return AccountService.getService().checkUserRegister(1, code, token, account, pwd, "", "", true);
    }

    // 忘记密码(重置密码)二
    @Override
    public Observable<UserForgetPwdCheckResult> forgotPwdResetAccount(String pwd, String code, String token, String account)  {
        // The service's argument order differs from this method's parameter order: it receives
        // account, pwd, code, token. Swapping any of these in a change would send the wrong value
        // without a compile error, since all four are strings.
        return AccountService.getService().checkForgetPassword(1, account, pwd, code, token);
    }

    // 忘记密码一
    @Override
    public Observable<UserForgetPwdResult> sendForgotPwdCode(String account, UserType userType, String username) {
        // Starts the password reset: the service receives the username first and then the account,
        // with no scheduler applied.
        return AccountService.getService().forgetPassword(1, username, account);
    }

    // 添加设备
    @Override
    public Observable<UserDeviceAddResult> addDeviceV2(String deviceId, String deviceName) {
        // Adds a device to the account with its display name, the app's core code from manifest
        // metadata and no subscription support. Runs on a new thread and reports on the main
        // thread.
        return Velravik.get().getDeviceInfoService()
                .addDevice(1, deviceId, deviceName, ",",
                        MetaDataUtil.getCoreCode(context), SubscripType.NOT_SUPPORT_SUBSCRIPTION)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    // 删除设备
    @Override
    public Observable<UserDeviceDelResult> deleteDeviceV2(String deviceId) {
        // Removes a device from the account through the device-info service's delDevice; shared
        // devices have their own call, deleteSharedDeviceV2.
        return DeviceInfoService.getDeviceInfoService()
                .delDevice(1, deviceId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    // 从列表中删除分享的设备
    @Override
    public Observable<UserDeviceShareDelResult> deleteSharedDeviceV2(String deviceId){
        // Uses the service's shared-device delete rather than delDevice; threading is the same as
        // in deleteDeviceV2.
        return DeviceInfoService.getDeviceInfoService()
                .delSharedDevice(1, deviceId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    // 分享设备
    @Override
    public Observable<ShareDeviceResult> shareDevice(String deviceId, String account) {
        // Sends a private-share add for one device to one account through the platform device
        // service; removeShareDevice makes the same call with CANCEL_SHARE. No scheduler is
        // applied.
        return Velravik.get()
                .getPlatformDeviceService()
                .shareDevice(1, deviceId, ShareActionType.ADD_PRIVATE_SHARE, account);
    }

    // 分享设备或取消分享设备
    @Override
    public Observable<UserDeviceShareResult> shareOrCancelDevices(String deviceId, String account) {
        // Builds a one-entry share list for the batch share service. The service accepts a list,
        // but this wrapper always sends exactly one entry for one device and one account.
        List<UserDeviceShareRequest.Share> share_list = new ArrayList<UserDeviceShareRequest.Share>();

        UserDeviceShareRequest.Share share = new UserDeviceShareRequest.Share();

        share.user_name = account;
        share.device_id = deviceId;
        share.action = 1;
        share_list.add(share);

        // Sent through the share service's batch call with no scheduler applied, so threading is
        // left to the caller.
        return ShareService.getInstance().shareOrCancelDevices(51, share_list);
    }

    // 取消分享设备
    @Override
    public Observable<ShareDeviceResult> removeShareDevice(String deviceId, String account) {
        // Same platform call as shareDevice, with CANCEL_SHARE as the action instead of
        // ADD_PRIVATE_SHARE.
        return Velravik.get()
                .getPlatformDeviceService()
                .shareDevice(1, deviceId, ShareActionType.CANCEL_SHARE, account);
    }

    // 获取设备分享用户列表
    @Override
    public Observable<GetDeviceShareToUserListResult> getDeviceShareList(String deviceId) {
        // Lists the accounts one device is shared to. The ID is wrapped in a one-element list
        // because the service accepts several devices per query.
        return Velravik.get().getPlatformDeviceService()
                .getDeviceShareToUserList(1, Arrays.asList(deviceId), 0, 1);
    }

    // 获取整个app的metada
    private static String getMetaData(Context context, String key) {
        if (context == null) { return ""; }
        PackageManager pm = context.getPackageManager();
        LogUtil.d(TAG, "PackageName : " + context.getPackageName());

        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo == null) { return ""; }
            Bundle metadata = appInfo.metaData;
            return (metadata != null) ? String.valueOf(metadata.get(key)) : "";
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.d(TAG, "NameNotFoundException : " + key);
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Looks the device up first; an unknown ID returns an error observable and no command is sent.
     * Otherwise the power frequency is written for channel 1 on a new thread, with the result
     * delivered on the main thread.
     */
    @Override
    public Observable<BaseCmdResponse> setPowerFreq(String uuid, PowerFrequency powerFrequency) {
        // The lookup only searches the local cache, so the device must already be loaded into
        // DevicesDal before any command can reach it.
        Device dev = devicesDal.findVelravikDeviceById(uuid);
        if(dev == null) return Observable.error(null);

        SetPowerFreqRequest body = new SetPowerFreqRequest();
        body.setCh_no(1);
        body.setFreq(powerFrequency);

        return Velravik.get()
                .getDeviceSdk()
                .command()
                .setPowerFreq(dev.getCmdDeviceInfo(), body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * Reads channel 1's power frequency, with the same lookup, early error and threading as
     * setPowerFreq.
     */
    @Override
    public Observable<GetPowerFreqResponse> getPowerFreq(String uuid) {
        Device dev = devicesDal.findVelravikDeviceById(uuid);
        if(dev == null) return Observable.error(null);

        GetPowerFreqRequest body = new GetPowerFreqRequest();
        body.setCh_no(1);

        return Velravik.get()
                .getDeviceSdk()
                .command()
                .getPowerFreq(dev.getCmdDeviceInfo(), body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * Reads channel 1's video quality setting; setVideoQuality writes the matching value.
     */
    @Override
    public Observable<GetVideoQualityResponse> getVideoQuality(String uuid) {
        Device dev = devicesDal.findVelravikDeviceById(uuid);
        if(dev == null) return Observable.error(null);

        GetVideoQualityRequest body = new GetVideoQualityRequest();
        body.setCh_no(1);

        return Velravik.get()
                .getDeviceSdk()
                .command()
                .getVideoQuality(dev.getCmdDeviceInfo(), body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * Reads channel 1's alarm detection settings; setAlarmDetection uses this as the read half of
     * its read-modify-write.
     */
    @Override
    public Observable<GetAlarmResponse> getAlarm(String uuid) {
        Device dev = devicesDal.findVelravikDeviceById(uuid);
        if(dev == null) return Observable.error(null);

        GetAlarmRequest body = new GetAlarmRequest();
        body.setCh_no(1);

        return Velravik.get()
                .getDeviceSdk()
                .command()
                .getAlarm(dev.getCmdDeviceInfo(), body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * Read-modify-write of the alarm settings: the current settings are fetched, only the motion
     * and sound levels are replaced, and setAlarm writes the full set back so the other detection
     * fields keep the values just read. If the read fails, no write happens and the error reaches
     * the subscriber.
     */
    @Override
    public Observable<BaseCmdResponse> setAlarmDetection(String uuid, AlarmLevel level, AlarmLevel level2) {
        // getAlarm already returns an error for an unknown ID, so the flatMap below never runs
        // with a null device.
        Device dev = devicesDal.findVelravikDeviceById(uuid);
        return this.getAlarm(uuid)
                .map(getAlarmResponse -> {
                    // Mutates the fetched response in place; it then serves as the source of every
                    // field in the write request.
                    getAlarmResponse.setMotion_detection(level);
                    getAlarmResponse.setOpensound_detection(level2);
                    return getAlarmResponse;
                })
                .flatMap(alarmResponse -> setAlarm(dev, alarmResponse))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * Copies all six detection fields from an alarm response into a set request for channel 1. A
     * field not copied here would not be carried over from the read, so a new detection field must
     * be added both here and in the response handling.
     */
    private Observable<BaseCmdResponse> setAlarm(Device dev, GetAlarmResponse getAlarmResponse) {
        SetAlarmRequest setAlarmRequest = new SetAlarmRequest();
        setAlarmRequest.setMotion_detection(getAlarmResponse.getMotion_detection());
        setAlarmRequest.setCh_no(1);
        setAlarmRequest.setOpeni2o_detection(getAlarmResponse.getOpeni2o_detection());
        setAlarmRequest.setOpensound_detection(getAlarmResponse.getOpensound_detection());
        setAlarmRequest.setShadow_detection(getAlarmResponse.getShadow_detection());
        setAlarmRequest.setSmoke_detection(getAlarmResponse.getSmoke_detection());
        setAlarmRequest.setOther_detection(getAlarmResponse.getOther_detection());
        return Velravik.get()
                .getDeviceSdk()
                .command()
                .setAlarm(dev.getCmdDeviceInfo(), setAlarmRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    // 给设备重命名
    @Override
    public Observable<UserDeviceEditResult> reNameV2(String deviceId, String deviceName) {
        // Renames the device through the platform device-info service rather than a device
        // command, so no DevicesDal lookup is needed. Runs on a new thread and reports on the main
        // thread.
        return Velravik.get().getDeviceInfoService()
                .setDeviceAlia(8912, deviceId, deviceName)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;

    }

    // 设置设备时间
    @Override
    public Observable<BaseCmdResponse> setTime(String uuid, long nowTime, String timezone) {
        // Sends the given time and time zone for channel 1 with both NTP servers disabled and
        // their names set to empty strings.
        Device dev = devicesDal.findVelravikDeviceById(uuid);
        if(dev == null) return Observable.error(null);

        SetTimeRequest setTimeRequest = new SetTimeRequest();
        setTimeRequest.setCh_no(1);
        setTimeRequest.setHas_ntp_server1(false);
        setTimeRequest.setHas_ntp_server2(false);
        setTimeRequest.setNow_time(nowTime);
        setTimeRequest.setTime_zone(timezone);
        setTimeRequest.setNtp_server1("");
        setTimeRequest.setNtp_server2("");

        return Velravik.get()
                .getDeviceSdk()
                .command()
                .setTime(dev.getCmdDeviceInfo(), setTimeRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    //  获取设备时间
    @Override
    public Observable<GetTimeResponse> getTime(String uuid) {
        // Reads channel 1's clock settings, with the same lookup and threading as setTime.
        Device dev = devicesDal.findVelravikDeviceById(uuid);
        if(dev == null) return Observable.error(null);

        GetTimeRequest getTimeRequest = new GetTimeRequest();
        getTimeRequest.setCh_no(1);

        return Velravik.get()
                .getDeviceSdk()
                .command()
                .getTime(dev.getCmdDeviceInfo(), getTimeRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    // 获取图像翻转反转信息
    @Override
    public Observable<GetFlipResponse> getFlip(String uuid) {
        // Reads the image flip setting for channel 1.
        Device dev = devicesDal.findVelravikDeviceById(uuid);
        if(dev == null) return Observable.error(null);

        GetFlipRequest getTimeRequest = new GetFlipRequest();
        getTimeRequest.setCh_no(1);
        return Velravik.get()
                .getDeviceSdk()
                .command()
                .getFlip(dev.getCmdDeviceInfo(), getTimeRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    // 设置图像翻转
    @Override
    public Observable<BaseCmdResponse> setFlip(String uuid, FlipType flipType) {
        // Writes the flip type for channel 1; the matching read is getFlip.
        Device dev = devicesDal.findVelravikDeviceById(uuid);
        if(dev == null) return Observable.error(null);

        SetFlipRequest body = new SetFlipRequest();
        body.setCh_no(1);
        body.setFlip_type(flipType);
        return Velravik.get()
                .getDeviceSdk()
                .command()
                .setFlip(dev.getCmdDeviceInfo(), body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    // 获取设备OSD配置
    @Override
    public Observable<GetOsdResponse> getOSDInfo(String uuid) {
        // Reads channel 1's on-screen display settings.
        Device dev = devicesDal.findVelravikDeviceById(uuid);
        if(dev == null) return Observable.error(null);

        GetOsdRequest body = new GetOsdRequest();
        body.setCh_no(1);

        return Velravik.get()
                .getDeviceSdk()
                .command()
                .getOsd(dev.getCmdDeviceInfo(), body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    // 设置设备OSD配置
    @Override
    public Observable<BaseCmdResponse> setOsd(String uuid, int datetime_show) {
        // Sends a fresh OsdInfo with only the date-time display flag set; its other fields are not
        // filled from the device's current settings, unlike the read-then-write used for alarms.
        Device dev = devicesDal.findVelravikDeviceById(uuid);
        if(dev == null) return Observable.error(null);

        SetOsdRequest body = new SetOsdRequest();
        OsdInfo osdInfo = new OsdInfo();
        osdInfo.setDatetime_show(datetime_show);
        body.setOsd(osdInfo);
        body.setCh_no(1);

        return Velravik.get()
                .getDeviceSdk()
                .command()
                .setOsd(dev.getCmdDeviceInfo(), body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    // 获取设备网络信息
    @Override
    public Observable<GetNetInfoResponse> getNetworkInfoForDevice(String deviceId) {
        // Reads channel 1's network settings; the response can be edited and handed to setNetwork.
        Device dev = devicesDal.findVelravikDeviceById(deviceId);
        if(dev == null) return Observable.error(null);

        GetNetInfoRequest request = new GetNetInfoRequest();
        request.setCh_no(1);
        return Velravik.get()
                .getDeviceSdk()
                .command()
                .getNetInfo(dev.getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    // 设置网络
    @Override
    public Observable<BaseCmdResponse> setNetwork(String uuid, GetNetInfoResponse netInfoResponse) {
        // Copies the address, netmask, gateway, both DNS names and the HTTP port from the given
        // response into a set request for channel 1; no other field of the response is sent.
        Device dev = devicesDal.findVelravikDeviceById(uuid);
        if(dev == null) return Observable.error(null);

        SetNetInfoRequest setNetInfoRequest = new SetNetInfoRequest();
        setNetInfoRequest.setCh_no(1);

        setNetInfoRequest.setIpaddr(netInfoResponse.getIpaddr());
        setNetInfoRequest.setNetmask(netInfoResponse.getNetmask());
        setNetInfoRequest.setGateway(netInfoResponse.getGateway());
        setNetInfoRequest.setDns_name1(netInfoResponse.getDns_name1());
        setNetInfoRequest.setDns_name2(netInfoResponse.getDns_name2());
        setNetInfoRequest.setHttp_port(netInfoResponse.getHttp_port());

        return Velravik.get()
                .getDeviceSdk()
                .command()
                .setNetInfo(dev.getCmdDeviceInfo(), setNetInfoRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    // 重启设备
    @Override
    public Observable<BaseCmdResponse> restartDevice(String deviceId, int channel) {
        // Reboots the device on the caller's channel rather than the fixed channel 1 used by most
        // commands here.
        Device dev = devicesDal.findVelravikDeviceById(deviceId);
        if(dev == null) return Observable.error(null);

        DeviceRebootRequest deviceRebootRequest = new DeviceRebootRequest();
        deviceRebootRequest.setCh_no(channel);

        return Velravik.get()
                .getDeviceSdk()
                .command()
                .deviceReboot(dev.getCmdDeviceInfo(), deviceRebootRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    // 格式化SD卡
    @Override
    public Observable<BaseCmdResponse> formatSd(String deviceId, int channel) {
        // Formats the SD card on the given channel, with the same lookup and threading as
        // restartDevice.
        Device dev = devicesDal.findVelravikDeviceById(deviceId);
        if(dev == null) return Observable.error(null);

        SdFormatRequest sdFormatRequest = new SdFormatRequest();
        sdFormatRequest.setCh_no(channel);

        return Velravik.get()
                .getDeviceSdk()
                .command()
                .sdFormat(dev.getCmdDeviceInfo(), sdFormatRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    // 重置设备
    @Override
    public Observable<BaseCmdResponse> reset(String deviceId, int channel) {
        // Resets the device on the given channel.
        Device dev = devicesDal.findVelravikDeviceById(deviceId);
        if(dev == null) return Observable.error(null);

        DeviceResetRequest deviceResetRequest = new DeviceResetRequest();
        deviceResetRequest.setCh_no(channel);

        return Velravik.get()
                .getDeviceSdk()
                .command()
                .deviceReset(dev.getCmdDeviceInfo(), deviceResetRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    // Wi-Fi信息
    @Override
    public Observable<GetWifiResponse> getWiFi(String deviceId) {
        // Reads channel 1's Wi-Fi settings.
        Device dev = devicesDal.findVelravikDeviceById(deviceId);
        if(dev == null) return Observable.error(null);

        GetWifiRequest getWifiRequest = new GetWifiRequest();
        getWifiRequest.setCh_no(1);

        return Velravik.get()
                .getDeviceSdk()
                .command()
                .getWifi(dev.getCmdDeviceInfo(), getWifiRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    // 设置Wi-Fi
    @Override
    public Observable<BaseCmdResponse> setWifi(String deviceId, String ssid, String workModel) {
        // Sets the network name and sends the workModel argument as the auth key, both for channel
        // 1.
        Device dev = devicesDal.findVelravikDeviceById(deviceId);
        if(dev == null) return Observable.error(null);

        SetWifiRequest setWifiRequest = new SetWifiRequest();
        setWifiRequest.setCh_no(1);

        setWifiRequest.setEssid(ssid);
        setWifiRequest.setAuth_key(workModel);

        return Velravik.get()
                .getDeviceSdk()
                .command()
                .setWifi(dev.getCmdDeviceInfo(), setWifiRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Wi-Fi AP信息
    @Override
    public Observable<GetWifiApResponse> getWiFiAp(String deviceId) {
        // Reads channel 1's access-point settings.
        Device dev = devicesDal.findVelravikDeviceById(deviceId);
        if(dev == null) return Observable.error(null);

        GetWifiApRequest wifiApRequest = new GetWifiApRequest();
        wifiApRequest.setCh_no(1);

        return Velravik.get()
                .getDeviceSdk()
                .command()
                .getWifiAp(dev.getCmdDeviceInfo(), wifiApRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    // 设置视频流质量
    @Override
    public Observable<SetVideoResponse> setVideoQuality(String deviceId, int videoQuality) {
        // Sets the stream quality value for channel 1; unlike the other setters it returns a
        // SetVideoResponse rather than a BaseCmdResponse.
        Device dev = devicesDal.findVelravikDeviceById(deviceId);
        if(dev == null) return Observable.error(null);

        SetVideoRequest setVideoRequest = new SetVideoRequest();
        setVideoRequest.setCh_no(1);
        setVideoRequest.setVideo_quality(videoQuality);

        return Velravik.get()
                .getDeviceSdk()
                .command()
                .setVideo(dev.getCmdDeviceInfo(), setVideoRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    // 添加的时候通用解析错误
    @Override
    public String extractError(Throwable e) {
        // Platform errors become their error code followed directly by the description with no
        // separator, so code 12 with description "bad" gives "12bad". A null throwable fails
        // instanceof and returns null below; anything else yields its localized message, which may
        // itself be null.
        if(e instanceof PlatformApiError) {
            PlatformApiError pae = (PlatformApiError)e;
            return pae.getPlatformErrorCode() + pae.getErrorDescription();
        }

        if(e == null) {
            return null;
        }

        return e.getLocalizedMessage();
    }

    // sd卡状态
    @Override
    public Observable<GetSdcStatusResponse> getSDcardStatus(String deviceId) {
        // Reads SD card status; this request type sets its channel with setChannelNo instead of
        // setCh_no.
        Device dev = devicesDal.findVelravikDeviceById(deviceId);
        if(dev == null) return Observable.error(null);

        GetSdcStatusRequest getSdcStatusRequest = new GetSdcStatusRequest();
        getSdcStatusRequest.setChannelNo(1);
        return Velravik.get()
                .getDeviceSdk()
                .command()
                .getSdcStatus(dev.getCmdDeviceInfo(), getSdcStatusRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    //获取设备录像计划
    @Override
    public Observable<GetRecordPlanResponse> getSDRecordPlan(String deviceId) {
        // Reads channel 1's recording schedule.
        Device dev = devicesDal.findVelravikDeviceById(deviceId);
        if(dev == null) return Observable.error(null);

        GetRecordPlanRequest body = new GetRecordPlanRequest();
        body.setCh_no(1);
        return Velravik.get()
                .getDeviceSdk()
                .command()
                .getRecordPlan(dev.getCmdDeviceInfo(), body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;

    }

    //设置设备录像计划
    @Override
    public Observable<BaseCmdResponse> setSDRecordPlan(String deviceId, RecordPlan planRequest) {
        // Wraps the caller's plan in a request for channel 1 and sends it as given, without
        // merging it with the device's current plan.
        Device dev = devicesDal.findVelravikDeviceById(deviceId);
        if(dev == null) return Observable.error(null);

        SetRecordPlanRequest planRequest1 = new SetRecordPlanRequest();
        planRequest1.setRecordPlan(planRequest);
        planRequest1.setCh_no(1);

        return Velravik.get()
                .getDeviceSdk()
                .command()
                .setRecordPlan(dev.getCmdDeviceInfo(), planRequest1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    //获取系统消息
    @Override
    public Observable<GetSysMsgListResultV5> getSystemMessages(long lastTime, int size) {
        // Fetches system messages from the system message service, passing lastTime and size
        // through unchanged; runs on a new thread and reports on the main thread.
        return SystemMessageService.getService().getSysMsgListV5(1, lastTime, size)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    //清除系统消息
    @Override
    public Observable<DeleteSystemMsgResultV5> clearSystemMessages(List<String> systemMessages) {
        // Deletes the listed system messages in one request; unlike most methods here it
        // subscribes on the IO scheduler rather than a new thread.
        return SystemMessageService.getService()
                .deleteSysMsgV5(1, true, systemMessages)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    // 设置系统消息为已读
    @Override
    public Observable<SetSysMsgReadResultV5> setSysMsgRead(String msgId) {
        // Marks one system message as read; the request runs on a new thread and the result is
        // observed on the main thread.
        return SystemMessageService.getService()
                .setSysMsgReadV5(1, msgId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * Answers a pending share: agreeToAccept true sends AGREE and false sends REFUSE, together
     * with the owner's user name. Runs on a new thread and reports on the main thread.
     */
    @Override
    public Observable<HandleUserDeviceShareResult> handleSharedDeviceV2(String deviceId, String deviceOwnerUserName, boolean agreeToAccept) {
        return DeviceInfoService.getDeviceInfoService()
                .handleUserDeviceShare(21, deviceId, agreeToAccept ? HandleShareType.AGREE : HandleShareType.REFUSE, deviceOwnerUserName)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /*
     * 请求push消息列表
     * */
    @Override
    public Observable<PushMsg> getMessageListFromApi(int appId, String deviceId, long alarmTImeUtc, int size) {
        // Fetches one page of push messages for a device and flattens it into separate PushMsg
        // emissions, keeping only MOTION and SOUND types. A page of ten messages with three of
        // other types emits seven; an empty page completes with no emissions.
        return MessageService.getService()
                .getPushMsgListV4(appId, deviceId, 0, 0L, alarmTImeUtc, size)
                .flatMap(new Func1<GetPushMsgListResult, Observable<PushMsg>>() {
                    @Override
                    public Observable<PushMsg> call(GetPushMsgListResult getDeviceListResult) {
                        return Observable.from(getDeviceListResult.getMsgs());
                    }
                })
                .filter(new Func1<PushMsg, Boolean>() {
                    @Override
                    public Boolean call(PushMsg pushMsg) {
                        // Both types are compared with equals on the message type, so each message
                        // must carry a type for the filter to evaluate it.
                        return pushMsg.getMsgType().equals(PushMsgType.MOTION) || pushMsg.getMsgType().equals(PushMsgType.SOUND);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
     * 获取sd卡录像记录表
     * */
    @Override
    public Observable<RecordListResponse> getSDcardRecords(String deviceId, long lastTime, int getNum, int getType) {
        // Requests up to getNum recordings of type getType for channel 1, starting from lastTime.
        Device dev = devicesDal.findVelravikDeviceById(deviceId);
        if(dev == null) return Observable.error(null);

        RecordListRequest req = new RecordListRequest();
        req.setCh_no(1);
        req.setGet_num(getNum);
        req.setGet_type(getType);

        // Integer division truncates, so 5999 milliseconds become 5 seconds; callers therefore
        // pass milliseconds.
        req.setLast_time(lastTime / 1000L); // UTC时间 以秒计

        return Velravik.get()
                .getDeviceSdk()
                .command()
                .recordList(dev.getCmdDeviceInfo(), req)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    @Override
    public Observable<List<DeviceCloudInfo>> getCloudInoByDevList(List<Device> dlist) {
        // Delegates entirely to CloudHelper; no scheduler is added here.
        return CloudHelper.getCloudInoByDevList(dlist);
    }

    /**
     * 将SDK系统消息包装成App系统消息
     *
     * @return null表示无法 解析的消息
     */
    @Override
    public SystemMessage sdkMsg2AppMsg(SdkBaseSysMsg sdkMsg) {
        // The ID, time and read flag are copied for every message before its type is examined, but
        // only share and pay messages produce a result; any other subclass returns null.
        Resources res = context.getResources();
        SystemMessage appMsg = new SystemMessage();
        appMsg.setId(sdkMsg.msgId);
        appMsg.setUtcTime(sdkMsg.createTime);
        appMsg.setHasRead(sdkMsg.hasRead);

        // Stays empty when an OWN_SHARE_DEVICE message has a null status or one not listed in the
        // switch, so the app message then carries empty content.
        String content = "";
        if (sdkMsg instanceof SdkShareSysMsg) {
            SdkShareSysMsg sdkShareMsg = (SdkShareSysMsg) sdkMsg;

            // Only share messages carry a device ID into the app message; pay messages leave it
            // unset.
            appMsg.setDeviceId(sdkShareMsg.deviceId);
            appMsg.setTitle(res.getString(R.string.system_message_device_sharing));

            String ownerName = sdkShareMsg.senderName;
            String recieverName = sdkShareMsg.receiverName;
            String deviceName = sdkShareMsg.deviceName;
            com.velravik.sdk.platform.constant.v3.message.ShareActionType shareType = sdkShareMsg.shareType;
            // OWN_SHARE_DEVICE maps to OTHER_SHARE_DEVICE_TO_ME, and the text, buttons and state
            // depend on the share status; only UNHANDLED shows the agree/reject buttons.
            if (shareType == com.velravik.sdk.platform.constant.v3.message.ShareActionType.OWN_SHARE_DEVICE) {
                appMsg.setMessageType(SystemMessageType.OTHER_SHARE_DEVICE_TO_ME);
                if (sdkShareMsg.status != null) {
                    switch (sdkShareMsg.status) {
                        case UNHANDLED: { // 未处理
                            // Filled from a formatted resource with the owner, the device name and
                            // the localized word for "you"; no state text is set in this case.
                            content = context.getString(R.string.msg_share_description,
                                    ownerName,deviceName,
                                    context.getString(R.string.you));
                            appMsg.setShowAgreeReject(true);
                            break;
                        }
                        case AGREED: { // 同意
                            content = context.getString(R.string.msg_sharing_proposal, ownerName, deviceName);
                            appMsg.setShowAgreeReject(false);
                            appMsg.setState(res.getString(R.string.system_message_accepted));
                            break;
                        }
                        case REFUSED: { // 拒绝
                            // Built by joining resource fragments with spaces rather than one
                            // formatted string, so the word order is fixed by this code: reject
                            // phrase, owner, shared phrase, device.
                            content = res.getString(R.string.system_message_i_reject) + " "
                                    + ownerName + " " + res.getString(R.string.system_message_shared)
                                    + " " + deviceName;
                            appMsg.setShowAgreeReject(false);
                            appMsg.setState(res.getString(R.string.system_message_rejected));
                            break;
                        }
                        case TIMEOUT: { // 超时
                            // Also joined from fragments: owner, share phrase, device, to-me
                            // phrase, expired phrase.
                            content = ownerName + " " + res.getString(R.string.system_message_share)
                                    + " " + deviceName + " " + res.getString(R.string.system_message_to_me) + " "
                                    + res.getString(R.string.system_message_expired);
                            appMsg.setShowAgreeReject(false);
                            appMsg.setState(res.getString(R.string.system_message_invalid));
                            break;
                        }
                        default:
                            break;
                    }
                }
            } else if (shareType == com.velravik.sdk.platform.constant.v3.message.ShareActionType.OWNER_CANNEL_SHARE) {
                // The owner withdrew a share from this user; the state shows canceled and no
                // buttons are offered.
                appMsg.setMessageType(SystemMessageType.OTHER_CANCEL_SHARE_TO_ME);
                content = ownerName + " " + res.getString(R.string.system_message_cancel_share) + " "
                        + deviceName + " " + res.getString(R.string.system_message_to_me);
                appMsg.setShowAgreeReject(false);
                appMsg.setState(res.getString(R.string.system_message_canceled));

            } else if (shareType == com.velravik.sdk.platform.constant.v3.message.ShareActionType.RECIEVER_ACCEPT) {
                // The receiver accepted this user's share; the name in the text is still taken
                // from senderName.
                appMsg.setMessageType(SystemMessageType.OTHER_ACCEPT_MY_SHARE);
                content = ownerName + " " + res.getString(R.string.system_message_agree_share)
                        + " " + deviceName;
                appMsg.setShowAgreeReject(false);
                appMsg.setState(res.getString(R.string.system_message_accepted));

            } else if (shareType == com.velravik.sdk.platform.constant.v3.message.ShareActionType.RECIEVER_REFUSE) {
                // The receiver refused this user's share; the state shows rejected.
                appMsg.setMessageType(SystemMessageType.OTHER_REJECT_MY_SHARE);
                content =  ownerName + " " + res.getString(R.string.system_message_reject_share) + " " + deviceName;
                appMsg.setShowAgreeReject(false);
                appMsg.setState(res.getString(R.string.system_message_rejected));

            } else if (shareType == com.velravik.sdk.platform.constant.v3.message.ShareActionType.SHARER_CANNEL_SHARE) {
                // SHARER_CANNEL_SHARE maps to OTHER_ACCEPT_THEN_CANCEL, using the delete-share
                // wording and a canceled state.
                appMsg.setMessageType(SystemMessageType.OTHER_ACCEPT_THEN_CANCEL);
                content =  ownerName + " " + res.getString(R.string.system_message_delete_share) + " " + deviceName;
                appMsg.setShowAgreeReject(false);
                appMsg.setState(res.getString(R.string.system_message_canceled));

            } else {
                // 不支持的分享类型
                return null;
            }
            // Content is set once after the branches, so every share outcome above, including the
            // empty-content case, reaches this assignment.
            appMsg.setContent(content);
        } else if (sdkMsg instanceof SdkPaySysMsg) {
            SdkPaySysMsg sdkPayMsg = (SdkPaySysMsg) sdkMsg;

            // Pay messages never show agree/reject buttons and carry no state text, and no message
            // type is set for them.
            appMsg.setShowAgreeReject(false);
            appMsg.setState(null);

            if (sdkMsg.msgType == SdkSysMsgType.SUBSCRIBE_PAY_SUCCESS) {
                appMsg.setTitle(res.getString(R.string.system_message_pay_subscribe_complete_title));

                // A positive trial length picks the with-trial wording (device name, pay day);
                // zero or a negative value picks the without-trial wording, which adds the service
                // name between them.
                if (sdkPayMsg.trailTimeSize > 0) {
                    content = res.getString(R.string.system_message_pay_subscribe_successfully_with_trial
                            , sdkPayMsg.deviceName, sdkPayMsg.payDay);
                } else {
                    content = res.getString(R.string.system_message_pay_subscribe_successfully_without_trial
                            , sdkPayMsg.deviceName, sdkPayMsg.serviceName, sdkPayMsg.payDay);
                }

            } else if (sdkMsg.msgType == SdkSysMsgType.SUBSCRIBE_CANCEL_SUCCESS) {
                // Cancellation wording names the device and the service.
                appMsg.setTitle(res.getString(R.string.system_message_pay_subscribe_cancel_title));
                content = res.getString(R.string.system_message_pay_subscribe_cancel_successfully
                        , sdkPayMsg.deviceName, sdkPayMsg.serviceName);

            } else if (sdkMsg.msgType == SdkSysMsgType.SUBSCRIBE_ARREARS) {
                // Arrears wording names the device and the service.
                appMsg.setTitle(res.getString(R.string.system_message_pay_subscribe_arrears_title));
                content = res.getString(R.string.system_message_pay_subscribe_arrears
                        , sdkPayMsg.deviceName, sdkPayMsg.serviceName);
            } else if (sdkMsg.msgType == SdkSysMsgType.SUBSCRIBE_CHARGE_SUCCESS) {
                // Charge messages name the service and the amount rather than the device.
                appMsg.setTitle(res.getString(R.string.system_message_pay_subscribe_charge_title));
                content = res.getString(R.string.system_message_pay_subscribe_charge_successfully
                        , sdkPayMsg.serviceName, sdkPayMsg.money);
            } else {
                // Unknown pay message types return null, like any other unsupported message.
                return null;
            }
            appMsg.setContent(content);
        } else {
            // 不支持的消息类型
            return null;
        }

        // Reached only by share or pay messages with a recognised type.
        return appMsg;

    }

    @Override
    public String messageContent(SdkBaseSysMsg sdkMsg){
        // Reuses the full conversion and keeps only its text; unsupported messages, for which
        // conversion returns null, give an empty string instead.
        SystemMessage appMsg =  sdkMsg2AppMsg(sdkMsg);
        if(appMsg != null){
            return appMsg.getContent();
        } else {
            return "";
        }
    }

    // 检查当前设备是否已经被某个账户添加过
    @Override
    public Observable<DeviceAddedOnlineResultV4> checkDeviceAdded(List<String> serialNumber) {
        // Asks the platform whether the given serial numbers are already added; the same query as
        // obtainDeviceInfo, but with 1 in place of 65535 as the last argument. Runs on a new
        // thread and reports on the main thread.
        return Velravik.get()
                .getPlatformDeviceInfoService()
                .getDeviceAddedOnline(1, serialNumber, 1, 1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    // 批量设置设备房间
    @Override
    public Observable<SetDeviceAreaResult> setRooms(Map<String, String> list) {
        // Sends every entry of the map in one batch request; runs on a new thread and reports on
        // the main thread.
        return Velravik.get()
                .getPlatformDeviceInfoService()
                .setDeviceArea(1, list)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    @Override
    public Observable<GetDeviceAreaResult> getDevicesRooms(List<String> deviceIds) {
        // The result maps device ID to room name, which is how loadVelravikRoomsForDevices reads
        // it.
        return Velravik.get()
                .getPlatformDeviceInfoService()
                .getDeviceArea(1, deviceIds)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    @Override
    public Observable<GetDeviceAreaResult> getDevicesRoomsByDevices(List<Camera> devices) {
        // Collects camera IDs in list order and delegates, so threading follows getDevicesRooms.
        List<String> ids = new ArrayList<>();

        for(Camera device:devices){
            ids.add(device.getDeviceId());
        }

        return getDevicesRooms(ids);
    }

    @Override
    public void loadVelravikRoomsForDevices(){
        // Convenience form with no completion callback.
        loadVelravikRoomsForDevices(null);
    }

    @Override
    public void loadVelravikRoomsForDevices(final Runnable onFinish) {
        // Runs onFinish immediately, with no request, when there are no cameras. Otherwise
        // onFinish runs after the room fetch, whether it succeeds or fails.
        List<Camera> camerasList = devicesDal.getCameras();

        if(camerasList.isEmpty() ){
            if(onFinish != null) {
                onFinish.run();
            }

        } else {
            // The subscription handle is discarded, so this fetch cannot be cancelled from here;
            // both callbacks arrive on the main thread because getDevicesRooms observes there.
            getDevicesRoomsByDevices(camerasList).subscribe(new Action1<GetDeviceAreaResult>() {
                @Override
                public void call(GetDeviceAreaResult getDeviceAreaResult) {
                    Map<String, String> deviceAreaMap = getDeviceAreaResult.getDeviceAreaMap();

                    // Re-reads the cameras rather than reusing camerasList, so cameras added while
                    // the request was in flight are updated too; cameras missing from the map keep
                    // their current room.
                    for (Camera device : devicesDal.getCameras()) {
                        if (deviceAreaMap.containsKey(device.getDeviceId())) {
                            String areaName = deviceAreaMap.get(device.getDeviceId());

                            Log.i(TAG, "Got updated room value " + areaName + " for device " + device.getDeviceId());
                            device.setRoom(areaName);
                        }
                    }

                    // One change notification after all rooms are applied, sent even when no
                    // camera matched.
                    devicesDal.notifyDeviceListChanged();

                    if(onFinish != null) {
                        onFinish.run();
                    }
                }
            }, new Action1<Throwable>() {
                // On failure the error is logged and the rooms stay as they were.
                @Override
                public void call(Throwable throwable) {
                    String s = extractError(throwable);
                    Log.e(TAG, "Error during Velravik get rooms");
                    // extractError can return null, which String.valueOf logs as "null" instead of
                    // throwing.
                    Log.e(TAG, String.valueOf(s));
                    if(onFinish != null) {
                        onFinish.run();
                    }
                }
            });
        }
    }


    // 检测云存储状态
    @Override
    public Observable<Boolean> hasSubscription(String deviceId) {
        // Queries the cloud storage state for channel 1 of one device and reduces it to a single
        // boolean; no scheduler is applied.
        return Velravik.get()
                .getCloudService()
                .getCloudState(1, Arrays.asList(new DeviceChannel(deviceId, 1)))
                .map(new Func1<GetCloudStateResult, Boolean>() {
                    @Override
                    public Boolean call(GetCloudStateResult getCloudStateResult) {
                        boolean openOrNones = false;
                        // Only the first returned state is examined: an empty list gives false,
                        // and any state other than OPENED also gives false.
                        if (!getCloudStateResult.getCloudStates().isEmpty()) {
                            CloudStateInfo cloudStateInfo = (CloudStateInfo) getCloudStateResult.getCloudStates().get(0);
                            openOrNones = cloudStateInfo.getCloudState().equals(CloudState.OPENED);
                        }
                        return openOrNones;
                    }
                });
    }
}
