package com.zendevo.ati.whatiesdk.ehome;

import android.app.Application;

import com.zendevo.ati.whatiesdk.network.ServerRequestManager;
import com.zendevo.ati.whatiesdk.bean.DeviceVo;
import com.zendevo.ati.whatiesdk.callback.BaseCallback;
import com.zendevo.ati.whatiesdk.callback.BaseStringCallback;
import com.zendevo.ati.whatiesdk.callback.ClockCallback;
import com.zendevo.ati.whatiesdk.callback.DevicesCallback;
import com.zendevo.ati.whatiesdk.callback.FeedbacksCallback;
import com.zendevo.ati.whatiesdk.callback.HomeCallback;
import com.zendevo.ati.whatiesdk.callback.HomeListCallback;
import com.zendevo.ati.whatiesdk.callback.MallGoodsVOListCallback;
import com.zendevo.ati.whatiesdk.callback.PictureCallback;
import com.zendevo.ati.whatiesdk.callback.PowerInfoCallback;
import com.zendevo.ati.whatiesdk.callback.PowerInfoHistoryVOListCallback;
import com.zendevo.ati.whatiesdk.callback.PowerInfoVOCallback;
import com.zendevo.ati.whatiesdk.callback.ProductionCallback;
import com.zendevo.ati.whatiesdk.callback.RoomDetailCallback;
import com.zendevo.ati.whatiesdk.callback.RoomListCallback;
import com.zendevo.ati.whatiesdk.callback.SceneCallback;
import com.zendevo.ati.whatiesdk.callback.SceneDevicesVoCallback;
import com.zendevo.ati.whatiesdk.callback.SceneVoCallback;
import com.zendevo.ati.whatiesdk.callback.UserCallback;
import com.zendevo.ati.whatiesdk.callback.UsersHasIdentityCallback;
import com.zendevo.ati.whatiesdk.callback.VersionCallback;
import com.zendevo.ati.whatiesdk.mqtt.MqttCommandSender;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry point of the SDK. Device control goes out through MqttCommandSender, while account, home,
 * room, scene and timer calls go through ServerRequestManager. Every method here is void and only
 * forwards its arguments, so results come back only through the callbacks.
 */
public class EHomeInterface {
    private static EHomeInterface INSTANCE = null;
    private Application mContext;

    /**
     * The first call creates the shared instance, and later calls return that same one. Creating
     * it does not run init, so init must be called separately with the Application.
     */
    public static EHomeInterface getINSTANCE() {
        if (null == INSTANCE) {
            INSTANCE = new EHomeInterface();
        }
        return INSTANCE;
    }

    /**
     * E-home init
     */
    public void init(Application context) {
        // The context is kept here and also handed to EHome, which sets itself up with it.
        mContext = context;
        EHome.getInstance().init(context);
    }

    //mqtt related function

    /**
     * update device state
     * @param deviceId
     * @param isPowerOn
     */
    public void updateDeviceStatus(String deviceId, int isPowerOn, HashMap dps){
        // dps is an untyped map passed as-is, so its keys and values are whatever the caller put
        // in. isPowerOn is an int, also forwarded unchanged.
        MqttCommandSender.getInstance().updateDeviceStatus(deviceId,isPowerOn, dps);
    }

    //outlets control

    /**
     * turn outlet on or off
     * @param deviceId
     */
    public void updateOutletsStatus(String deviceId, boolean outletState){
        // true maps to turnOn and false to turnOff.
        if (outletState) {
            MqttCommandSender.getInstance().turnOn(deviceId);
        } else {
            MqttCommandSender.getInstance().turnOff(deviceId);
        }
    }

    //flow light

    /**
     * update light power
     * @param deviceId
     * @param power true:on   power false: off power
     */
    public void updateLightPower(String deviceId,boolean power){
        MqttCommandSender.getInstance().updateLightPower(deviceId, power);
    }

    /**
     * control light rgb and level value
     * @param deviceId
     * @param rgb rgb[0] red color value,rgb[1] green,rgb[2] blue
     * @param level
     */
    public void updateLightRGBL(String deviceId, int[] rgb, int level){
        StringBuilder rgbSB = new StringBuilder();
        // Channels are joined with underscores in red, green, blue order, so {255, 128, 0} becomes
        // "255_128_0". The array needs at least three values. A shorter array throws
        // ArrayIndexOutOfBoundsException and a null one throws NullPointerException, both before
        // anything is sent. Values past index 2 are ignored, and no range check is made, so every
        // channel is sent as written.
        rgbSB.append(rgb[0]).append("_").append(rgb[1]).append("_").append(rgb[2]);

        MqttCommandSender.getInstance().sendLightRgbAndLevel(deviceId,rgbSB.toString(),level);
    }

    /**
     * update light brightness value
     * @param deviceId
     * @param brightness
     */
    public void updateLightBrightness(String deviceId,int brightness){
        MqttCommandSender.getInstance().updateLightBrightness(deviceId, brightness);
    }

    /**
     * update light count down clock with device model
     * @param deviceId
     * @param jCountDown
     * @param newCountDown
     */
    public void updateTimerClockWithDeviceModel(String deviceId, boolean jCountDown, int newCountDown){
        // This sends the same command as addTimerClockWithDeviceModel below. The two methods
        // differ only in name, so a change to one leaves the other as it was.
        MqttCommandSender.getInstance().sendCountDownPower(deviceId, jCountDown, newCountDown);
    }

    /**
     * update count down clock with dps
     * @param deviceId
     * @param dps
     * @param minute
     */
    public void updateTimerClockWithDps(String deviceId,HashMap dps, int minute){
        // This sends the same command as addTimerClockWithDps below. Add and update are not told
        // apart here.
        MqttCommandSender.getInstance().sendCountDownWithMode(deviceId,dps,minute);
    }

    /**
     * add timer clock with device model
     * @param deviceId
     * @param jCountDown
     * @param newCountDown
     */
    public void addTimerClockWithDeviceModel(String deviceId, boolean jCountDown, int newCountDown){
        MqttCommandSender.getInstance().sendCountDownPower(deviceId, jCountDown, newCountDown);
    }

    /**
     * add timer clock with dps
     * @param deviceId
     * @param dps
     * @param minute
     */
    public void addTimerClockWithDps(String deviceId,HashMap dps, int minute){
        MqttCommandSender.getInstance().sendCountDownWithMode(deviceId,dps,minute);
    }

    /**
     * remove count down with dps
     * @param deviceId
     * @param dps
     */
    public void removeTimerClockWithDps(String deviceId,HashMap dps){
        // Removal with dps uses sendCountDown and carries no minute value, unlike the add and
        // update variants.
        MqttCommandSender.getInstance().sendCountDown(deviceId,dps);
    }

    /**
     * remove count down with deviceModel
     * @param deviceId
     */
    public void removeTimerClockWithDeviceModel(String deviceId){
        // Removal with device model uses sendCountDownOn, not sendCountDownPower, and sends no
        // countdown value.
        MqttCommandSender.getInstance().sendCountDownOn(deviceId);
    }

    /**
     * unbind device
     * @param deviceId
     */
    public void unbind(String deviceId){
        // Unbinding goes through the MQTT sender only. The requests made through
        // ServerRequestManager are removeDevice and its shared and sharing variants.
        MqttCommandSender.getInstance().unbind(deviceId);
    }

    /**
     * set light flow colors, each color joined as r_g_b
     * @param deviceId
     * @param color1 rgb
     * @param color2 rgb
     * @param color3 rgb
     * @param color4 rgb
     * @param modelId01
     * @param modelId02
     */
    public void setLightFlow(String deviceId,int[] color1,int[] color2,int[] color3,int[] color4,int modelId01,int modelId02){
        // Each color is formatted the same way as in updateLightRGBL, e.g. {0, 0, 255} becomes
        // "0_0_255". All four arrays need at least three values. If any array is short or null,
        // the method throws before the sender call, so no command goes out.
        StringBuilder color1SB = new StringBuilder();
        color1SB.append(color1[0]).append("_").append(color1[1]).append("_").append(color1[2]);

        StringBuilder color2SB = new StringBuilder();
        color2SB.append(color2[0]).append("_").append(color2[1]).append("_").append(color2[2]);

        StringBuilder color3SB = new StringBuilder();
        color3SB.append(color3[0]).append("_").append(color3[1]).append("_").append(color3[2]);

        StringBuilder color4SB = new StringBuilder();
        color4SB.append(color4[0]).append("_").append(color4[1]).append("_").append(color4[2]);

        // The four color strings are passed in color1 to color4 order, then the two model ids
        // unchanged.
        MqttCommandSender.getInstance().sendDeviceRgbsAndLevels(deviceId,color1SB.toString(),color2SB.toString(),color3SB.toString(),color4SB.toString(),modelId01,modelId02);
    }

    /**
     * save devices data
     * @param mDevices
     */
    public void saveDevices(List<DeviceVo> mDevices){
        EHome.getInstance().saveDevices(mDevices);
    }

    /**
     * save shared devices data
     * @param mSharedDevices
     */
    public void saveSharedDevices(List<DeviceVo> mSharedDevices){
        EHome.getInstance().saveSharedDevices(mSharedDevices);
    }

    /**
     * save sharing devices data
     * @param mSharingDevices
     */
    public void saveSharingDevices(List<DeviceVo> mSharingDevices){
        EHome.getInstance().saveSharingDevices(mSharingDevices);
    }

    public void reSubscribeDeviceTopic(String deviceId){
        EHome.getInstance().reSubscribeDeviceTopic(deviceId);
    }

    //network related function

    /**
     * get net token
     *
     * @param callBack
     */
    public void getNetToken(Object tag, BaseStringCallback callBack) {
        // The app id and secret key are read from EHome on every call, not cached in this class. A
        // request therefore carries whatever EHome returns at that moment.
        ServerRequestManager.getInstance().getNetToken(tag, EHome.getAPPID(), EHome.getSECRETKEY(), callBack);
    }

    //user related function

    /**
     * get Pin code with email
     *
     * @param email
     * @param callBack
     */
    public void ehome_getpin(Object tag, String email, BaseCallback callBack) {
        ServerRequestManager.getInstance().ehome_getpin(tag, email, callBack);
    }

    /**
     * login by email and pin
     *
     * @param email
     * @param pin
     * @param phoneUUID
     * @param callBack
     */
    public void ehome_login(Object tag, String email, String pin, String phoneUUID, UserCallback callBack) {
        // The pin is forwarded unchanged; this class does no hashing. ehome_loginMD5 below differs
        // only in calling ehomeLoginMD5.
        ServerRequestManager.getInstance().ehomeLogin(tag, email, pin, phoneUUID, EHome.getAPPID(), EHome.getSECRETKEY(), callBack);
    }

    /**
     * login by email and pin, MD5 version
     *
     * @param email
     * @param pin
     * @param phoneUUID
     * @param callBack
     */
    public void ehome_loginMD5(Object tag, String email, String pin, String phoneUUID, UserCallback callBack) {
        // The pin is forwarded as given. Any MD5 handling happens in ehomeLoginMD5, not here.
        ServerRequestManager.getInstance().ehomeLoginMD5(tag, email, pin, phoneUUID, EHome.getAPPID(), EHome.getSECRETKEY(), callBack);
    }

    /**
     * reset password ,input new password
     * @param password
     * @param callBack
     */
    public void ehome_setNewPassword(Object tag, String email, String password, BaseCallback callBack) {
        // The password is forwarded unchanged. The MD5 variant below differs only in the request
        // method it calls.
        ServerRequestManager.getInstance().ehome_setNewPassword(tag, email, password, callBack);
    }

    /**
     * reset password ,input new password, MD5 version
     * @param password
     * @param callBack
     */
    public void ehome_setNewPasswordMD5(Object tag, String email, String password, BaseCallback callBack) {
        ServerRequestManager.getInstance().ehome_setNewPasswordMD5(tag, email, password, callBack);
    }

    /***
     * get all devices
     * @param cb
     */
    public void getMyDevices(Object tag, DevicesCallback cb) {
        ServerRequestManager.getInstance().getMyDevices(tag, EHome.getAPPID(), EHome.getSECRETKEY(), cb);
    }

    /**
     * get devices in home
     * @param tag
     * @param homeId
     * @param cb
     */
    public void getHomeDeviceList(Object tag, int homeId, DevicesCallback cb) {
        ServerRequestManager.getInstance().getHomeDeviceList(tag, homeId, EHome.getAPPID(), EHome.getSECRETKEY(), cb);
    }

    /**
     * query shared devices
     * @param tag
     * @param cb
     */
    public void querySharedDevices(Object tag, DevicesCallback cb){
        ServerRequestManager.getInstance().querySharedDevices(tag, EHome.getAPPID(), EHome.getSECRETKEY(), cb);
    }

    /**
     * query sharing devices
     * @param tag
     * @param cb
     */
    public void querySharingdDevices(Object tag, DevicesCallback cb){
        ServerRequestManager.getInstance().querySharingdDevices(tag, EHome.getAPPID(), EHome.getSECRETKEY(), cb);
    }

    /**
     * remove device
     * @param tag
     * @param deviceId
     * @param cb
     */
    public void removeDevice(Object tag,int deviceId,BaseCallback cb){
        ServerRequestManager.getInstance().removeDevice(tag, deviceId, EHome.getAPPID(), EHome.getSECRETKEY(),cb);
    }

    /**
     * remove shared device
     * @param tag
     * @param deviceId
     * @param cb
     */
    public void removeSharedDevice(Object tag,int deviceId,BaseCallback cb){
        ServerRequestManager.getInstance().removeSharedDevice(tag, deviceId, EHome.getAPPID(), EHome.getSECRETKEY(),cb);
    }

    /**
     * remove sharing device
     * @param tag
     * @param deviceId
     * @param userId
     * @param cb
     */
    public void removeSharingdDevice(Object tag,int deviceId,int userId,BaseCallback cb){
        ServerRequestManager.getInstance().removeSharingdDevice(tag, deviceId, userId,EHome.getAPPID(), EHome.getSECRETKEY(),cb);
    }

    /**
     * change device's name
     * @param tag
     * @param deviceId
     * @param deviceName
     * @param cb
     */
    public void updateDeviceName(Object tag,String deviceId,String deviceName,BaseCallback cb){
        // Unlike removeDevice and the other device requests here, deviceId is a String in this
        // call.
        ServerRequestManager.getInstance().updateDeviceName(tag, deviceId, deviceName, EHome.getAPPID(), EHome.getSECRETKEY(),cb);
    }

    /**
     * change nickname
     * @param tag
     * @param mNickName
     * @param cb
     */
    public void modifyNickname(Object tag,String mNickName,UserCallback cb){
        ServerRequestManager.getInstance().modifyNickname(tag, mNickName, cb);
    }

    /**
     * update device to room
     * @param tag
     * @param deviceId
     * @param deviceName
     * @param cb
     */
    public void setDeviceToRoom(Object tag,int deviceId,String deviceName,BaseCallback cb){
        ServerRequestManager.getInstance().setDeviceToRoom(tag, deviceId, deviceName, cb);
    }

    /**
     * update customer portrait
     * @param tag
     * @param file
     * @param cb
     */
    public void updateCustomerPortrait(Object tag, File file,UserCallback cb){
        ServerRequestManager.getInstance().updateCustomerPortrait(tag, file, cb);
    }

    /**
     * get room list
     * @param cb
     */
    public void getRoomList(Object tag, RoomListCallback cb){
        ServerRequestManager.getInstance().getRoomList(tag, EHome.getAPPID(), EHome.getSECRETKEY(), cb);
    }

    /**
     * get room list of a home
     * @param homeId
     * @param cb
     */
    public void getRoomListByHome(Object tag, int homeId, RoomListCallback cb){
        ServerRequestManager.getInstance().getRoomListByHome(tag, homeId, cb);
    }

    /**
     * add room
     * @param roomName
     * @param cb
     */
    public void addRoom(Object tag,int homeId, String roomName,int roomType,int roomBg,RoomListCallback cb){
        ServerRequestManager.getInstance().addRoom(tag, homeId, roomName, roomType, roomBg, cb);
    }

    /**
     * feedback
     * @param desc
     * @param file
     * @param cb
     */
    public void addFeedback(Object tag,String desc,File file,BaseCallback cb){
        ServerRequestManager.getInstance().addFeedback(tag, desc, file, cb);
    }

    /**
     * This overload also sends feedBackType. The shorter one above leaves it out of the call.
     */
    public void addFeedback(Object tag,String desc,File file,int feedBackType,BaseCallback cb){
        ServerRequestManager.getInstance().addFeedback(tag, desc, file, feedBackType, cb);
    }


    /**
     * get my feedback
     * @param pageIndex
     * @param pageSize
     * @param cb
     */
    public void getMyFeedBacks(Object tag,int pageIndex,int pageSize,FeedbacksCallback cb){
        ServerRequestManager.getInstance().getMyFeedBacks(tag, pageIndex, pageSize, cb);
    }

    /**
     * get all feedback
     * @param pageIndex
     * @param pageSize
     * @param cb
     */
    public void getAllFeedBacks(Object tag,int pageIndex,int pageSize,FeedbacksCallback cb){
        ServerRequestManager.getInstance().getAllFeedBacks(tag, pageIndex, pageSize, cb);
    }

    /**
     * update room's background picture
     * @param tag
     * @param backgroundId
     * @param roomId
     * @param cb
     */
    public void changeRoomBg(Object tag, int backgroundId, int roomId, BaseCallback cb){
        ServerRequestManager.getInstance().changeRoomBg(tag, backgroundId, roomId, cb);
    }

    /**
     * change room's name
     * @param tag
     * @param roomId
     * @param roomName
     * @param cb
     */
    public void changeRoomName(Object tag, int roomId, String roomName, BaseCallback cb){
        ServerRequestManager.getInstance().changeRoomName(tag, roomId, roomName, cb);
    }

    /**
     * @param tag
     * @param deviceId
     * @param cid
     * @param cb
     */
    public void changeDeviceRoom(Object tag, int deviceId, int cid, BaseCallback cb){
        ServerRequestManager.getInstance().changeDeviceRoom(tag, deviceId, cid, cb);
    }

    /**
     * get background picture
     * @param tag
     * @param type
     * @param devieceId
     * @param cb
     */
    public void getBackGround(Object tag, int type, Boolean devieceId, PictureCallback cb){
        // devieceId is a boxed Boolean forwarded unchanged, so a null can reach the request
        // manager.
        ServerRequestManager.getInstance().getBackGround(tag, type, devieceId, cb);
    }

    /**
     * remove room
     * @param id
     * @param cb
     */
    public void deleteRoom(Object tag, int id, BaseCallback cb){
        ServerRequestManager.getInstance().deleteRoom(tag, id, cb);
    }

    /**
     * get room detail info
     * @param id
     * @param cb
     */
    public void getRoomDetail(Object tag, int id, RoomDetailCallback cb){
        ServerRequestManager.getInstance().getRoomDetail(tag, id, cb);
    }

    /**
     * get devices in room
     * @param tag
     * @param roomId
     * @param cb
     */
    public void getRoomDeviceList(Object tag ,int roomId ,DevicesCallback cb){
        ServerRequestManager.getInstance().getRoomDeviceList(tag, roomId, EHome.getAPPID(), EHome.getSECRETKEY(), cb);
    }

    /**
     * get version info
     * @param deviceId
     */
    public void getLastedVersion(Object tag, int deviceId, VersionCallback cb){
        ServerRequestManager.getInstance().getLastedVersion(tag, deviceId, cb);
    }


    //home and scene related function

    /**
     * get user home list
     * @param cb
     */
    public void getUserHomeList(Object tag, HomeListCallback cb){
        ServerRequestManager.getInstance().getUserHomeList(tag, cb);
    }

    /**
     * add home
     * @param homeName
     * @param cb
     */
    public void homeAdd(Object tag, String homeName, HomeCallback cb){
        ServerRequestManager.getInstance().homeAdd(tag, homeName, cb);
    }

    /**
     * get scene list
     * @param cb
     */
    public void getScenes(Object tag, int homeId, SceneVoCallback cb){
        ServerRequestManager.getInstance().getScenes(tag, homeId, EHome.getAPPID(), EHome.getSECRETKEY(), cb);
    }



    /**
     * get scene device
     * @param sceneId
     * @param cb
     */
    public void getSceneDevices(Object tag, int sceneId, SceneDevicesVoCallback cb){
        ServerRequestManager.getInstance().getSceneDevices(tag, sceneId, EHome.getAPPID(), EHome.getSECRETKEY(), cb);
    }


    /**
     * create scene
     * @param homeId
     * @param sceneDesc
     * @param sceneIcon
     * @param cb
     */
    public void addScene(Object tag, String sceneName,int homeId, String sceneDesc, String sceneIcon, BaseCallback cb){
        ServerRequestManager.getInstance().addScene(tag, sceneName, homeId,sceneDesc,sceneIcon, EHome.getAPPID(), EHome.getSECRETKEY(), cb);
    }

    /**
     * add scene and devices
     * @param tag
     * @param sceneName
     * @param homeId
     * @param sceneDesc
     * @param sceneIcon
     * @param devices
     * @param pids
     * @param cb
     */
    public void addScene(Object tag, String sceneName,int homeId, String sceneDesc, String sceneIcon,int[] devices,String[] pids,BaseCallback cb){
        ServerRequestManager.getInstance().addScene(tag, sceneName, homeId, sceneDesc, sceneIcon, devices, pids, EHome.getAPPID(), EHome.getSECRETKEY(), cb);
    }

    /**
     * add scene of a type with devices
     * @param tag
     * @param sceneName
     * @param sceneType
     * @param homeId
     * @param sceneDesc
     * @param sceneIcon
     * @param devices
     * @param pids
     * @param cb
     */
    public void addScene(Object tag,String sceneName,String sceneType,int homeId, String sceneDesc, String sceneIcon,int[] devices,String[] pids,BaseCallback cb){
        // In the typed overloads, sceneType sits between sceneName and homeId. The String or int
        // at that position decides which addScene overload is picked.
        ServerRequestManager.getInstance().addScene(tag, sceneName, sceneType, homeId, sceneDesc, sceneIcon, devices, pids, EHome.getAPPID(), EHome.getSECRETKEY(),cb);
    }

    /**
     * add scene of a type
     * @param tag
     * @param sceneName
     * @param sceneType
     * @param homeId
     * @param sceneDesc
     * @param sceneIcon
     * @param cb
     */
    public void addScene(Object tag,String sceneName,String sceneType,int homeId, String sceneDesc, String sceneIcon,BaseCallback cb){
        ServerRequestManager.getInstance().addScene(tag, sceneName, sceneType, homeId, sceneDesc, sceneIcon, EHome.getAPPID(), EHome.getSECRETKEY(),cb);
    }

    /**
     * delete scene
     *
     * @param sceneId
     * @param cb
     */
    public void deleteScene(Object tag, int sceneId, BaseCallback cb) {
        ServerRequestManager.getInstance().deleteScene(tag, sceneId, EHome.getAPPID(), EHome.getSECRETKEY(), cb);
    }

    /**
     * @param sceneId
     * @param sceneName
     * @param sceneDesc
     * @param sceneIcon
     * @param cb
     */
    public void updateScene(Object tag, int sceneId,String sceneName, String sceneDesc, String sceneIcon, BaseCallback cb){
        ServerRequestManager.getInstance().updateScene(tag, sceneId, sceneName, sceneDesc, sceneIcon, EHome.getAPPID(), EHome.getSECRETKEY(), cb);
    }

    /**
     *
     * @param tag
     * @param sceneId
     * @param sceneName
     * @param sceneDesc
     * @param sceneIcon
     * @param types
     * @param devices
     * @param pids
     * @param flags1
     * @param cb
     */
    public void updateScene(Object tag, int sceneId, String sceneName,
                            String sceneDesc, String sceneIcon, String types, int[] devices, String[] pids,
                            int[] flags1, BaseCallback cb){
        // This typed variant adds a types String before the arrays. devices, pids and flags1 are
        // then forwarded in that order.
        ServerRequestManager.getInstance().updateScene(tag, sceneId, sceneName, sceneDesc, sceneIcon, types, devices, pids, flags1,EHome.getAPPID(), EHome.getSECRETKEY(), cb);
    }

    /**
     *
     * @param tag
     * @param sceneId
     * @param sceneName
     * @param sceneDesc
     * @param sceneIcon
     * @param devices
     * @param pids
     * @param flags1
     * @param cb
     */
    public void updateScene(Object tag,int sceneId, String sceneName,
                            String sceneDesc, String sceneIcon,int[] devices, String[] pids,
                            int[] flags1, BaseCallback cb){
        // Same arrays as the typed variant, forwarded in the same order, without the types String.
        ServerRequestManager.getInstance().updateScene(tag, sceneId, sceneName, sceneDesc, sceneIcon, devices, pids, flags1,EHome.getAPPID(), EHome.getSECRETKEY(), cb);
    }

    /**
     *
     * @param tag
     * @param sceneId
     * @param sceneName
     * @param sceneDesc
     * @param sceneIcon
     * @param sceneType
     * @param cb
     */
    public void updateScene(Object tag, int sceneId,String sceneName, String sceneDesc, String sceneIcon,String sceneType, BaseCallback cb){
        // This overload and the five-argument one above differ only by the trailing sceneType
        // String. Dropping that argument silently selects the other overload.
        ServerRequestManager.getInstance().updateScene(tag, sceneId, sceneName, sceneDesc, sceneIcon, sceneType, EHome.getAPPID(), EHome.getSECRETKEY(),cb);
    }

    /**
     * execute manual scene
     * @param sceneId
     * @param cb
     */
    public void exeManualScene(Object tag, int sceneId, BaseCallback cb){
        ServerRequestManager.getInstance().exeManualScene(tag, sceneId, cb);
    }

    /**
     * add share
     * @param tag
     * @param account
     * @param cb
     */
    public void addShare(Object tag,int homeId,String account,int role,BaseCallback cb){
        ServerRequestManager.getInstance().addShare(tag, homeId, account,role, cb);
    }

    /**
     * add share by QR code
     * @param tag
     * @param homeId
     * @param roomId
     * @param effectiveTime
     * @param cb
     */
    public void addShareByQRCode(Object tag, int homeId, int roomId, long effectiveTime, BaseCallback cb){
        ServerRequestManager.getInstance().addShareByQRCode(tag, homeId, roomId, effectiveTime, EHome.getAPPID(), EHome.getSECRETKEY(), cb);
    }

    /**
     * all user that have identity with homeId
     * @param tag
     * @param homeId
     * @param cb
     */
    public void getHomeUsers(Object tag, int homeId, UsersHasIdentityCallback cb){
        ServerRequestManager.getInstance().getHomeUsers(tag, homeId, cb);
    }

    /**
     * change homeName
     * @param tag
     * @param homeId
     * @param homeName
     * @param cb
     */
    public void changeHomeName(Object tag, int homeId, String homeName, BaseCallback cb){
        ServerRequestManager.getInstance().changeHomeName(tag, homeId, homeName, cb);
    }

    /**
     * member delete
     * @param tag
     * @param homeId
     * @param userId
     * @param cb
     */
    public void deleteMember(Object tag, int homeId, int userId, BaseCallback cb){
        ServerRequestManager.getInstance().deleteMember(tag, homeId, userId, cb);
    }

    /**
     * quit from home
     * @param tag
     * @param homeId
     * @param cb
     */
    public void exitHome(Object tag, int homeId, BaseCallback cb){
        ServerRequestManager.getInstance().exitHome(tag, homeId, cb);
    }

    /**
     * member invite
     * @param tag
     * @param homeId
     * @param phone
     * @param rule
     * @param cb
     */
    public void inviteHomeMember(Object tag, int homeId, String phone, long rule, BaseCallback cb){
        ServerRequestManager.getInstance().inviteHomeMember(tag, homeId, phone, rule, cb);
    }

    /**
     * transfer admin
     * @param tag
     * @param homeId
     * @param userId
     * @param cb
     */
    public void transferAdmin(Object tag, int homeId, int userId, UserCallback cb){
        ServerRequestManager.getInstance().transferAdmin(tag, homeId, userId, cb);
    }

    /**
    * transfer home
    * @param tag
    * @param homeId
    * @param roomId
    * @param shareQrcodeId
    * @param effictiveTime
    * @param cb
    */
    public void transferHome(Object tag, int homeId, int roomId, String shareQrcodeId, Long effictiveTime, BaseCallback cb){
        // effictiveTime is a boxed Long forwarded unchanged and may be null. addShareByQRCode
        // takes a primitive long instead.
        ServerRequestManager.getInstance().transferHome(tag, homeId, roomId, shareQrcodeId, effictiveTime, cb);
    }

    /**
     * add scene manual
     */
    public void addSceneManual(Object tag, String sceneName, int homeId, String sceneDesc, BaseCallback cb){
        ServerRequestManager.getInstance().addSceneManual(tag, sceneName, homeId, sceneDesc, EHome.getAPPID(), EHome.getSECRETKEY(), cb);
    }

    /**
     * add scene manual with devices
     * @param tag
     * @param sceneName
     * @param homeId
     * @param sceneDesc
     * @param devices
     * @param pids
     * @param cb
     */
    public void addSceneManual(Object tag,String sceneName,int homeId, String sceneDesc,int[] devices,String[] pids, BaseCallback cb){
        ServerRequestManager.getInstance().addSceneManual(tag,sceneName,homeId,sceneDesc,devices,pids,EHome.getAPPID(), EHome.getSECRETKEY(),cb);
    }

    /**
     * add scene manual with devices
     * @param tag
     * @param sceneName
     * @param sceneType
     * @param homeId
     * @param sceneDesc
     * @param devices
     * @param pids
     * @param cb
     */
    public void addSceneManual(Object tag,String sceneName,String sceneType,int homeId, String sceneDesc,int[] devices,String[] pids, BaseCallback cb){
        // sceneType goes between sceneName and homeId, as in the typed addScene overloads.
        ServerRequestManager.getInstance().addSceneManual(tag,sceneName,sceneType,homeId,sceneDesc,devices,pids,EHome.getAPPID(), EHome.getSECRETKEY(),cb);
    }

    /**
     * add scene manual type with icon
     * @param tag
     * @param sceneName
     * @param sceneType
     * @param homeId
     * @param sceneDesc
     * @param sceneIcon
     * @param cb
     */
    public void addSceneManual(Object tag,String sceneName,String sceneType,int homeId, String sceneDesc, String sceneIcon, BaseCallback cb){
        // This overload sends an icon but no device arrays. The overloads above send devices and
        // pids but no icon.
        ServerRequestManager.getInstance().addSceneManual(tag, sceneName, sceneType, homeId, sceneDesc, sceneIcon, EHome.getAPPID(), EHome.getSECRETKEY(), cb);
    }

    public void getCustomerInfo(Object tag, UserCallback cb){
        ServerRequestManager.getInstance().getCustomerInfo(tag, cb);
    }

    public void resetPasswordByEmail(Object tag, String email, String emailCode, BaseCallback cb){
        ServerRequestManager.getInstance().resetPasswordByEmail(tag, email, emailCode, cb);
    }
    public void checkVerifyCode(Object tag, String email, String verifyCode, BaseCallback cb){
        ServerRequestManager.getInstance().checkVerifyCode(tag, email, verifyCode, cb);
    }
    public void sendVerifyCodeByEmail(Object tag, String email, BaseCallback cb){
        ServerRequestManager.getInstance().sendVerifyCodeByEmail(tag, email, cb);
    }
    public void logOut(Object tag, BaseCallback cb){
        ServerRequestManager.getInstance().logOut(tag, EHome.getAPPID(), EHome.getSECRETKEY(), cb);
    }
    public void changePassword(Object tag, String source, String target, String confirm, BaseCallback cb){
        ServerRequestManager.getInstance().changePassword(tag, source, target, confirm, EHome.getAPPID(), EHome.getSECRETKEY(), cb);
    }
    public void loginWithEmailMD5(Object tag, String email, String password, UserCallback cb){
        // Email and password are forwarded as given; nothing is hashed in this class.
        ServerRequestManager.getInstance().loginWithEmailMD5(tag, email, password, EHome.getAPPID(), EHome.getSECRETKEY(),cb);
    }
    public void loginWithEmail(Object tag, String email, String pin, UserCallback cb){
        ServerRequestManager.getInstance().loginWithEmail(tag, email, pin, EHome.getAPPID(), EHome.getSECRETKEY(), cb);
    }

    public void registerAccountWithEmail(Object tag, String email, String pin, UserCallback cb){
        ServerRequestManager.getInstance().registerAccountWithEmail(tag, email, pin, EHome.getAPPID(), EHome.getSECRETKEY(), cb);
    }
    public void getStarted(Object tag, String email, String password, BaseCallback cb){
        ServerRequestManager.getInstance().getStarted(tag, email, password, EHome.getAPPID(), EHome.getSECRETKEY(), cb);
    }

    public void getStarted(Object tag, String email, String password,int mType ,int mCountryCode, BaseCallback cb){
        // The longer getStarted also forwards mType and mCountryCode. The shorter one sends only
        // email and password.
        ServerRequestManager.getInstance().getStarted(tag, email, password, mType, mCountryCode, EHome.getAPPID(), EHome.getSECRETKEY(), cb);
    }

    public void getProductTypePage(Object tag, int mCurrentPage, int mPageSize, ProductionCallback cb){
        ServerRequestManager.getInstance().getProductTypePage(tag, mCurrentPage, mPageSize, EHome.getAPPID(), EHome.getSECRETKEY(), cb);
    }

    public void getTimerClockWithDeviceModel(Object tag, int deviceId, ClockCallback cb){
        ServerRequestManager.getInstance().getTimerClockWithDeviceModel(tag, deviceId,EHome.getAPPID(),EHome.getSECRETKEY(), cb);
    }

    public void getTimerList(Object tag, int deviceId, ClockCallback cb){
        ServerRequestManager.getInstance().getTimerList(tag, deviceId, EHome.getAPPID(), EHome.getSECRETKEY(), cb);
    }

    public void addTimer(Object tag,String timerType, int timerId,String timer, String repeat, String name, Map dps, BaseCallback cb){
        ServerRequestManager.getInstance().addTimer(tag, timerType, timerId, timer, repeat, name, dps, EHome.getAPPID(), EHome.getSECRETKEY(), cb);
    }
    public void addTimer(Object tag,String timerType, int timerId,String timer, String repeat, String name, boolean state, BaseCallback cb){
        // With a boolean state, the dps map is built here. Keys "1" and "2" both get the same
        // value, so state true sends {"1": true, "2": true} and false sets both keys to false. If
        // the two keys need different values, use the Map overload instead.
        HashMap dps = new HashMap<>();
        dps.put("1", state);
        dps.put("2", state);
        // The map is created fresh on each call, so no dps map is shared between requests made
        // through these overloads.
        ServerRequestManager.getInstance().addTimer(tag, timerType, timerId, timer, repeat, name, dps, EHome.getAPPID(), EHome.getSECRETKEY(), cb);
    }
    /**
     * This overload sends the timer type "timer". Use the overload that takes timerType for any
     * other type.
     */
    public void addTimer(Object tag, int timerId, String timer, String repeat, String name,Map dps, BaseCallback cb){
        ServerRequestManager.getInstance().addTimer(tag, "timer", timerId, timer, repeat, name, dps, EHome.getAPPID(), EHome.getSECRETKEY(), cb);
    }
    public void addTimer(Object tag, int timerId, String timer, String repeat, String name, boolean state, BaseCallback cb){
        // Same two-key map as the typed overload above. Here the timer type is also fixed to
        // "timer".
        HashMap dps = new HashMap<>();
        dps.put("1", state);
        dps.put("2", state);
        ServerRequestManager.getInstance().addTimer(tag, "timer", timerId, timer, repeat, name, dps, EHome.getAPPID(), EHome.getSECRETKEY(), cb);
    }

    public void editTimer(Object tag,String timerType, int timerId,String timer, String repeat, String name, Map dps, BaseCallback cb){
        ServerRequestManager.getInstance().editTimer(tag, timerType, timerId, timer, repeat, name, dps, EHome.getAPPID(), EHome.getSECRETKEY(), cb);
    }
    public void editTimer(Object tag,String timerType, int timerId,String timer, String repeat, String name, boolean state, BaseCallback cb){
        // Builds the same map as addTimer: "1" and "2" both set to state. An edit through this
        // overload therefore always writes both keys with one value.
        HashMap dps = new HashMap<>();
        dps.put("1", state);
        dps.put("2", state);
        ServerRequestManager.getInstance().editTimer(tag, timerType, timerId, timer, repeat, name, dps, EHome.getAPPID(), EHome.getSECRETKEY(), cb);
    }
    /**
     * Like the matching addTimer overload, this sends the timer type "timer".
     */
    public void editTimer(Object tag, int timerId, String timer, String repeat, String name,Map dps, BaseCallback cb){
        ServerRequestManager.getInstance().editTimer(tag, "timer", timerId, timer, repeat, name, dps, EHome.getAPPID(), EHome.getSECRETKEY(), cb);
    }
    public void editTimer(Object tag, int timerId, String timer, String repeat, String name, boolean state, BaseCallback cb){
        // Same two-key map as above, with the timer type fixed to "timer".
        HashMap dps = new HashMap<>();
        dps.put("1", state);
        dps.put("2", state);
        ServerRequestManager.getInstance().editTimer(tag, "timer", timerId, timer, repeat, name, dps, EHome.getAPPID(), EHome.getSECRETKEY(), cb);
    }

    public void updateTimerStatus(Object tag, int id, boolean status, BaseCallback mTimerStatus) {
        ServerRequestManager.getInstance().updateTimerStatus(tag, id, status, EHome.getAPPID(), EHome.getSECRETKEY(), mTimerStatus);
    }

    public void removeTimer(Object tag, int mId, BaseCallback cb) {
        // Argument order differs here: the app id and secret key come before the timer id. In most
        // other requests in this class they sit just before the callback.
        ServerRequestManager.getInstance().removeTimer(tag, EHome.getAPPID(), EHome.getSECRETKEY(), mId, cb);
    }

    public void updateSceneStatus(Object tag, int id, boolean status, SceneCallback mTimerStatus) {
        ServerRequestManager.getInstance().updateSceneStatus(tag, id, status, EHome.getAPPID(), EHome.getSECRETKEY(), mTimerStatus);
    }

    public void updateSceneManual(Object tag ,int sceneId, String sceneName, BaseCallback callback) {
        ServerRequestManager.getInstance().updateSceneManual(tag, sceneId, sceneName, EHome.getAPPID(), EHome.getSECRETKEY(), callback);
    }

    public void updateSceneManual(Object tag ,int sceneId, String sceneName, String sceneDesc, BaseCallback callback) {
        ServerRequestManager.getInstance().updateSceneManual(tag, sceneId, sceneName, sceneDesc, EHome.getAPPID(), EHome.getSECRETKEY(), callback);
    }

    public void updateSceneManual(Object tag ,int sceneId, String sceneName, String sceneDesc, int[] ints, String[] strings, int[] ints1, BaseCallback callback) {
        // ints, strings and ints1 are forwarded unchanged and in this order.
        ServerRequestManager.getInstance().updateSceneManual(tag, sceneId, sceneName, sceneDesc, ints, strings, ints1, EHome.getAPPID(), EHome.getSECRETKEY(), callback);
    }

    public void updateSceneManual(Object tag ,int sceneId, String sceneName, int[] ints, String[] strings, int[] ints1, BaseCallback callback) {
        ServerRequestManager.getInstance().updateSceneManual(tag, sceneId, sceneName, ints, strings, ints1, EHome.getAPPID(), EHome.getSECRETKEY(), callback);
    }

    public void deleteFailedDevice(Object tag, int id, BaseCallback mCallback) {
        ServerRequestManager.getInstance().deleteFailedDevice(tag, id, EHome.getAPPID(), EHome.getSECRETKEY(), mCallback);
    }

    public void resetFailedDevice(Object tag, int id, BaseCallback mCallback) {
        ServerRequestManager.getInstance().resetFailedDevice(tag, id, EHome.getAPPID(), EHome.getSECRETKEY(), mCallback);
    }

    public void getMallGoodsVOList(Object tag, MallGoodsVOListCallback mCallback) {
        ServerRequestManager.getInstance().getMallGoodsVOList(tag, mCallback);
    }

    public void getPowerInfoVO(Object tag, int deviceId, final PowerInfoVOCallback mPowerInfoVOCallback) {
        ServerRequestManager.getInstance().getPowerInfoVO(tag, deviceId, mPowerInfoVOCallback);
    }

    public void getPowerInfoHistoryVOList(Object tag, int deviceId, int type, final PowerInfoHistoryVOListCallback mPowerInfoHistoryVOListCallback) {
        ServerRequestManager.getInstance().getPowerInfoHistoryVOList(tag, deviceId, type, mPowerInfoHistoryVOListCallback);
    }

    public void getCurrentPowerInfo(Object tag, int deviceId, PowerInfoCallback mPowerInfoCallback) {
        ServerRequestManager.getInstance().getCurrentPowerInfo(tag, deviceId, mPowerInfoCallback);
    }
}
