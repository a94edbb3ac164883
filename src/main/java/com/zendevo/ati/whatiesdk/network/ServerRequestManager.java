/*
 * Each public method turns its arguments into name/value pairs and hands them to post or postFile.
 * Those build the request through request and run it asynchronously with OkGo, so the result
 * reaches the given callback, never the method's caller. Ints, longs and booleans go as decimal or
 * true/false text, and int and String arrays go through the two join helpers. A null String value
 * drops that parameter from the form. The class has no fields besides the singleton, so requests
 * share nothing here.
 */
package com.zendevo.ati.whatiesdk.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

/**
 * The cloud requests of the SDK. Each one is a POST to the cloud's address plus the request's name,
 * with its arguments as form parameters under their own names (arrays comma-joined, maps as JSON, a file as
 * the multipart part "file"); the session token goes in the common cookie header that EHome sets. The
 * cloud's address is the setting "ati.cloud.url" (default http://127.0.0.1:18081/).
 */
public class ServerRequestManager {
    public static final String DEFAULT_URL = "http://127.0.0.1:18081/";
    private static ServerRequestManager instance;

    /**
     * Creates the one instance lazily, under the class lock.
     */
    public static synchronized ServerRequestManager getInstance() {
        if (instance == null) {
            instance = new ServerRequestManager();
        }
        return instance;
    }

    /**
     * The callback's type parameter fixes T for the request. execute sends the request
     * asynchronously and reports success or failure to the callback.
     */
    private static <T> void post(Object tag, String call, AbsCallback<T> callback, String... params) {
        ServerRequestManager.<T>request(tag, call, params).execute(callback);
    }

    /**
     * Works like post with an extra part named file, which makes OkGo send the body as multipart
     * form data, not plain form fields.
     */
    private static <T> void postFile(Object tag, String call, AbsCallback<T> callback, File file, String... params) {
        ServerRequestManager.<T>request(tag, call, params).params("file", file).execute(callback);
    }

    /**
     * The address is read on every call, so a change to ati.cloud.url takes effect on the next
     * request. The tag is what OkGo matches when requests are cancelled by tag.
     */
    private static <T> PostRequest<T> request(Object tag, String call, String... params) {
        PostRequest<T> request = OkGo.<T>post(System.getProperty("ati.cloud.url", DEFAULT_URL) + call).tag(tag);
        // params holds names at even positions and values at odd ones, so an odd count makes
        // params[i + 1] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            // A null value skips the pair, so the server gets no such parameter instead of an
            // empty one.
            if (params[i + 1] != null) {
                request.params(params[i], params[i + 1]);
            }
        }
        return request;
    }

    /**
     * Arrays.toString gives [1, 2, 3], and the regex strips brackets and spaces to leave 1,2,3. An
     * empty array gives an empty string, which is still sent because it is not null. A null array
     * gives the text null.
     */
    private static String join(int[] values) {
        return Arrays.toString(values).replaceAll("[\\[\\] ]", "");
    }

    /**
     * Puts commas between the elements unchanged, e.g. a and b give a,b. An empty array gives an
     * empty string.
     */
    private static String join(String[] values) {
        return TextUtils.join(",", values);
    }

    /**
     * Sends only the app's credentials, and the reply goes to a BaseStringCallback.
     */
    public void getNetToken(Object tag, String appId, String secretKey, BaseStringCallback callBack) {
        post(tag, "getNetToken", callBack, "appId", appId, "secretKey", secretKey);
    }

    /**
     * email is the only parameter, so a null email leaves the form empty.
     */
    public void ehome_getpin(Object tag, String email, BaseCallback callBack) {
        post(tag, "ehome_getpin", callBack, "email", email);
    }

    /**
     * Sends email, pin, phoneUUID, appId and secretKey, leaving out any that is null.
     */
    public void ehomeLogin(Object tag, String email, String pin, String phoneUUID, String appId, String secretKey, UserCallback callBack) {
        post(tag, "ehomeLogin", callBack, "email", email, "pin", pin, "phoneUUID", phoneUUID, "appId", appId, "secretKey", secretKey);
    }

    /**
     * Sends the same fields as ehomeLogin under a different request name, so a change to one
     * parameter set must be made in both.
     */
    public void ehomeLoginMD5(Object tag, String email, String pin, String phoneUUID, String appId, String secretKey, UserCallback callBack) {
        post(tag, "ehomeLoginMD5", callBack, "email", email, "pin", pin, "phoneUUID", phoneUUID, "appId", appId, "secretKey", secretKey);
    }

    /**
     * Sends email and password with no app credentials.
     */
    public void ehome_setNewPassword(Object tag, String email, String password, BaseCallback callBack) {
        post(tag, "ehome_setNewPassword", callBack, "email", email, "password", password);
    }

    /**
     * Same form as ehome_setNewPassword under its own request name.
     */
    public void ehome_setNewPasswordMD5(Object tag, String email, String password, BaseCallback callBack) {
        post(tag, "ehome_setNewPasswordMD5", callBack, "email", email, "password", password);
    }

    /**
     * Only appId and secretKey are sent. The reply goes to DevicesCallback, as with the other
     * device-list requests.
     */
    public void getMyDevices(Object tag, String appId, String secretKey, DevicesCallback cb) {
        post(tag, "getMyDevices", cb, "appId", appId, "secretKey", secretKey);
    }

    /**
     * homeId goes as decimal text, e.g. 7 becomes "7". As an int it can never be dropped the way a
     * null String is.
     */
    public void getHomeDeviceList(Object tag, int homeId, String appId, String secretKey, DevicesCallback cb) {
        post(tag, "getHomeDeviceList", cb, "homeId", String.valueOf(homeId), "appId", appId, "secretKey", secretKey);
    }

    /**
     * Same two credential fields as getMyDevices.
     */
    public void querySharedDevices(Object tag, String appId, String secretKey, DevicesCallback cb) {
        post(tag, "querySharedDevices", cb, "appId", appId, "secretKey", secretKey);
    }

    /**
     * Same form as querySharedDevices, sent under the name querySharingdDevices.
     */
    public void querySharingdDevices(Object tag, String appId, String secretKey, DevicesCallback cb) {
        post(tag, "querySharingdDevices", cb, "appId", appId, "secretKey", secretKey);
    }

    /**
     * deviceId is an int here but a String in updateDeviceName, so callers of that method convert
     * it themselves.
     */
    public void removeDevice(Object tag, int deviceId, String appId, String secretKey, BaseCallback cb) {
        post(tag, "removeDevice", cb, "deviceId", String.valueOf(deviceId), "appId", appId, "secretKey", secretKey);
    }

    /**
     * Same parameters as removeDevice under the removeSharedDevice name.
     */
    public void removeSharedDevice(Object tag, int deviceId, String appId, String secretKey, BaseCallback cb) {
        post(tag, "removeSharedDevice", cb, "deviceId", String.valueOf(deviceId), "appId", appId, "secretKey", secretKey);
    }

    /**
     * userId follows deviceId, and both ints are sent as decimal text.
     */
    public void removeSharingdDevice(Object tag, int deviceId, int userId, String appId, String secretKey, BaseCallback cb) {
        post(tag, "removeSharingdDevice", cb, "deviceId", String.valueOf(deviceId), "userId", String.valueOf(userId), "appId", appId, "secretKey", secretKey);
    }

    /**
     * deviceId passes through as a String, so a null one is dropped from the form instead of being
     * sent.
     */
    public void updateDeviceName(Object tag, String deviceId, String deviceName, String appId, String secretKey, BaseCallback cb) {
        post(tag, "updateDeviceName", cb, "deviceId", deviceId, "deviceName", deviceName, "appId", appId, "secretKey", secretKey);
    }

    /**
     * The form field is named mNickName, like the argument, and no app credentials are sent.
     */
    public void modifyNickname(Object tag, String mNickName, UserCallback cb) {
        post(tag, "modifyNickname", cb, "mNickName", mNickName);
    }

    /**
     * Sends deviceName with deviceId; the form has no room id.
     */
    public void setDeviceToRoom(Object tag, int deviceId, String deviceName, BaseCallback cb) {
        post(tag, "setDeviceToRoom", cb, "deviceId", String.valueOf(deviceId), "deviceName", deviceName);
    }

    /**
     * postFile gets no name/value pairs, so the form holds only the file part.
     */
    public void updateCustomerPortrait(Object tag, File file, UserCallback cb) {
        postFile(tag, "updateCustomerPortrait", cb, file);
    }

    /**
     * Sends only the credentials. The next method takes a homeId instead.
     */
    public void getRoomList(Object tag, String appId, String secretKey, RoomListCallback cb) {
        post(tag, "getRoomList", cb, "appId", appId, "secretKey", secretKey);
    }

    /**
     * Takes homeId alone, with no app credentials.
     */
    public void getRoomListByHome(Object tag, int homeId, RoomListCallback cb) {
        post(tag, "getRoomListByHome", cb, "homeId", String.valueOf(homeId));
    }

    /**
     * roomType and roomBg are ints sent as text after homeId and roomName.
     */
    public void addRoom(Object tag, int homeId, String roomName, int roomType, int roomBg, RoomListCallback cb) {
        post(tag, "addRoom", cb, "homeId", String.valueOf(homeId), "roomName", roomName, "roomType", String.valueOf(roomType), "roomBg", String.valueOf(roomBg));
    }

    /**
     * Sends desc beside the file part. feedBackType is absent here and is sent only by the next
     * overload.
     */
    public void addFeedback(Object tag, String desc, File file, BaseCallback cb) {
        postFile(tag, "addFeedback", cb, file, "desc", desc);
    }

    /**
     * feedBackType is an int, so it is always present in this overload's form.
     */
    public void addFeedback(Object tag, String desc, File file, int feedBackType, BaseCallback cb) {
        postFile(tag, "addFeedback", cb, file, "desc", desc, "feedBackType", String.valueOf(feedBackType));
    }

    /**
     * pageIndex and pageSize are sent as given, with no bounds checked here.
     */
    public void getMyFeedBacks(Object tag, int pageIndex, int pageSize, FeedbacksCallback cb) {
        post(tag, "getMyFeedBacks", cb, "pageIndex", String.valueOf(pageIndex), "pageSize", String.valueOf(pageSize));
    }

    /**
     * Same paging fields as getMyFeedBacks under another request name.
     */
    public void getAllFeedBacks(Object tag, int pageIndex, int pageSize, FeedbacksCallback cb) {
        post(tag, "getAllFeedBacks", cb, "pageIndex", String.valueOf(pageIndex), "pageSize", String.valueOf(pageSize));
    }

    /**
     * backgroundId comes before roomId, and both are ints sent as text.
     */
    public void changeRoomBg(Object tag, int backgroundId, int roomId, BaseCallback cb) {
        post(tag, "changeRoomBg", cb, "backgroundId", String.valueOf(backgroundId), "roomId", String.valueOf(roomId));
    }

    /**
     * A null roomName is dropped, leaving only roomId in the form.
     */
    public void changeRoomName(Object tag, int roomId, String roomName, BaseCallback cb) {
        post(tag, "changeRoomName", cb, "roomId", String.valueOf(roomId), "roomName", roomName);
    }

    /**
     * cid is an int sent as text after deviceId.
     */
    public void changeDeviceRoom(Object tag, int deviceId, int cid, BaseCallback cb) {
        post(tag, "changeDeviceRoom", cb, "deviceId", String.valueOf(deviceId), "cid", String.valueOf(cid));
    }

    /**
     * devieceId is a Boolean: String.valueOf gives true or false, and a null reference gives the
     * text null, which is sent because that string is not null.
     */
    public void getBackGround(Object tag, int type, Boolean devieceId, PictureCallback cb) {
        post(tag, "getBackGround", cb, "type", String.valueOf(type), "devieceId", String.valueOf(devieceId));
    }

    /**
     * The parameter is named id, not roomId.
     */
    public void deleteRoom(Object tag, int id, BaseCallback cb) {
        post(tag, "deleteRoom", cb, "id", String.valueOf(id));
    }

    /**
     * Also sends the room as id.
     */
    public void getRoomDetail(Object tag, int id, RoomDetailCallback cb) {
        post(tag, "getRoomDetail", cb, "id", String.valueOf(id));
    }

    /**
     * roomId comes first, then the app credentials.
     */
    public void getRoomDeviceList(Object tag, int roomId, String appId, String secretKey, DevicesCallback cb) {
        post(tag, "getRoomDeviceList", cb, "roomId", String.valueOf(roomId), "appId", appId, "secretKey", secretKey);
    }

    /**
     * Only deviceId is sent.
     */
    public void getLastedVersion(Object tag, int deviceId, VersionCallback cb) {
        post(tag, "getLastedVersion", cb, "deviceId", String.valueOf(deviceId));
    }

    /**
     * Passes no parameters, so the varargs array is empty and request adds nothing.
     */
    public void getUserHomeList(Object tag, HomeListCallback cb) {
        post(tag, "getUserHomeList", cb);
    }

    /**
     * homeName is the only field, so a null name leaves the form empty.
     */
    public void homeAdd(Object tag, String homeName, HomeCallback cb) {
        post(tag, "homeAdd", cb, "homeName", homeName);
    }

    /**
     * Sends homeId as text with the credentials.
     */
    public void getScenes(Object tag, int homeId, String appId, String secretKey, SceneVoCallback cb) {
        post(tag, "getScenes", cb, "homeId", String.valueOf(homeId), "appId", appId, "secretKey", secretKey);
    }

    /**
     * sceneId goes as text with the credentials.
     */
    public void getSceneDevices(Object tag, int sceneId, String appId, String secretKey, SceneDevicesVoCallback cb) {
        post(tag, "getSceneDevices", cb, "sceneId", String.valueOf(sceneId), "appId", appId, "secretKey", secretKey);
    }

    /**
     * Four addScene overloads share one request name. This one omits sceneType, devices and pids,
     * so the server gets none of them.
     */
    public void addScene(Object tag, String sceneName, int homeId, String sceneDesc, String sceneIcon, String appId, String secretKey, BaseCallback cb) {
        post(tag, "addScene", cb, "sceneName", sceneName, "homeId", String.valueOf(homeId), "sceneDesc", sceneDesc, "sceneIcon", sceneIcon, "appId", appId, "secretKey", secretKey);
    }

    /**
     * devices and pids are joined with commas, e.g. {3, 5} and {"p1", "p2"} become 3,5 and p1,p2,
     * and each is sent as its own parameter.
     */
    public void addScene(Object tag, String sceneName, int homeId, String sceneDesc, String sceneIcon, int[] devices, String[] pids, String appId, String secretKey, BaseCallback cb) {
        post(tag, "addScene", cb, "sceneName", sceneName, "homeId", String.valueOf(homeId), "sceneDesc", sceneDesc, "sceneIcon", sceneIcon, "devices", join(devices), "pids", join(pids), "appId", appId, "secretKey", secretKey);
    }

    /**
     * sceneType is a String between sceneName and homeId. A null sceneType is dropped, giving the
     * same form as the overload without it.
     */
    public void addScene(Object tag, String sceneName, String sceneType, int homeId, String sceneDesc, String sceneIcon, int[] devices, String[] pids, String appId, String secretKey, BaseCallback cb) {
        post(tag, "addScene", cb, "sceneName", sceneName, "sceneType", sceneType, "homeId", String.valueOf(homeId), "sceneDesc", sceneDesc, "sceneIcon", sceneIcon, "devices", join(devices), "pids", join(pids), "appId", appId, "secretKey", secretKey);
    }

    /**
     * Like the overload above without devices and pids.
     */
    public void addScene(Object tag, String sceneName, String sceneType, int homeId, String sceneDesc, String sceneIcon, String appId, String secretKey, BaseCallback cb) {
        post(tag, "addScene", cb, "sceneName", sceneName, "sceneType", sceneType, "homeId", String.valueOf(homeId), "sceneDesc", sceneDesc, "sceneIcon", sceneIcon, "appId", appId, "secretKey", secretKey);
    }

    /**
     * Sends sceneId with the credentials.
     */
    public void deleteScene(Object tag, int sceneId, String appId, String secretKey, BaseCallback cb) {
        post(tag, "deleteScene", cb, "sceneId", String.valueOf(sceneId), "appId", appId, "secretKey", secretKey);
    }

    /**
     * Sends only names, description and icon; types, devices, pids and flags1 are left out.
     */
    public void updateScene(Object tag, int sceneId, String sceneName, String sceneDesc, String sceneIcon, String appId, String secretKey, BaseCallback cb) {
        post(tag, "updateScene", cb, "sceneId", String.valueOf(sceneId), "sceneName", sceneName, "sceneDesc", sceneDesc, "sceneIcon", sceneIcon, "appId", appId, "secretKey", secretKey);
    }

    /**
     * flags1 is joined like devices, e.g. {1, 0} becomes 1,0. types is a String sent as given.
     */
    public void updateScene(Object tag, int sceneId, String sceneName, String sceneDesc, String sceneIcon, String types, int[] devices, String[] pids, int[] flags1, String appId, String secretKey, BaseCallback cb) {
        post(tag, "updateScene", cb, "sceneId", String.valueOf(sceneId), "sceneName", sceneName, "sceneDesc", sceneDesc, "sceneIcon", sceneIcon, "types", types, "devices", join(devices), "pids", join(pids), "flags1", join(flags1), "appId", appId, "secretKey", secretKey);
    }

    /**
     * Same as the overload above, without types.
     */
    public void updateScene(Object tag, int sceneId, String sceneName, String sceneDesc, String sceneIcon, int[] devices, String[] pids, int[] flags1, String appId, String secretKey, BaseCallback cb) {
        post(tag, "updateScene", cb, "sceneId", String.valueOf(sceneId), "sceneName", sceneName, "sceneDesc", sceneDesc, "sceneIcon", sceneIcon, "devices", join(devices), "pids", join(pids), "flags1", join(flags1), "appId", appId, "secretKey", secretKey);
    }

    /**
     * sceneType comes after sceneIcon here, and no arrays are sent.
     */
    public void updateScene(Object tag, int sceneId, String sceneName, String sceneDesc, String sceneIcon, String sceneType, String appId, String secretKey, BaseCallback cb) {
        post(tag, "updateScene", cb, "sceneId", String.valueOf(sceneId), "sceneName", sceneName, "sceneDesc", sceneDesc, "sceneIcon", sceneIcon, "sceneType", sceneType, "appId", appId, "secretKey", secretKey);
    }

    /**
     * Sends only sceneId, with no app credentials.
     */
    public void exeManualScene(Object tag, int sceneId, BaseCallback cb) {
        post(tag, "exeManualScene", cb, "sceneId", String.valueOf(sceneId));
    }

    /**
     * role is an int sent as text, and account is sent as given.
     */
    public void addShare(Object tag, int homeId, String account, int role, BaseCallback cb) {
        post(tag, "addShare", cb, "homeId", String.valueOf(homeId), "account", account, "role", String.valueOf(role));
    }

    /**
     * effectiveTime is a long and goes as its full decimal text.
     */
    public void addShareByQRCode(Object tag, int homeId, int roomId, long effectiveTime, String appId, String secretKey, BaseCallback cb) {
        post(tag, "addShareByQRCode", cb, "homeId", String.valueOf(homeId), "roomId", String.valueOf(roomId), "effectiveTime", String.valueOf(effectiveTime), "appId", appId, "secretKey", secretKey);
    }

    /**
     * Sends only homeId.
     */
    public void getHomeUsers(Object tag, int homeId, UsersHasIdentityCallback cb) {
        post(tag, "getHomeUsers", cb, "homeId", String.valueOf(homeId));
    }

    /**
     * A null homeName is dropped, leaving homeId alone.
     */
    public void changeHomeName(Object tag, int homeId, String homeName, BaseCallback cb) {
        post(tag, "changeHomeName", cb, "homeId", String.valueOf(homeId), "homeName", homeName);
    }

    /**
     * homeId and userId are both sent as decimal text.
     */
    public void deleteMember(Object tag, int homeId, int userId, BaseCallback cb) {
        post(tag, "deleteMember", cb, "homeId", String.valueOf(homeId), "userId", String.valueOf(userId));
    }

    /**
     * Sends only homeId.
     */
    public void exitHome(Object tag, int homeId, BaseCallback cb) {
        post(tag, "exitHome", cb, "homeId", String.valueOf(homeId));
    }

    /**
     * rule is a long sent as decimal text, and phone is sent as given.
     */
    public void inviteHomeMember(Object tag, int homeId, String phone, long rule, BaseCallback cb) {
        post(tag, "inviteHomeMember", cb, "homeId", String.valueOf(homeId), "phone", phone, "rule", String.valueOf(rule));
    }

    /**
     * The reply goes to UserCallback, while the other member requests use BaseCallback.
     */
    public void transferAdmin(Object tag, int homeId, int userId, UserCallback cb) {
        post(tag, "transferAdmin", cb, "homeId", String.valueOf(homeId), "userId", String.valueOf(userId));
    }

    /**
     * effictiveTime is a Long, so String.valueOf turns a null into the text null, which is still
     * sent, while a null shareQrcodeId is dropped.
     */
    public void transferHome(Object tag, int homeId, int roomId, String shareQrcodeId, Long effictiveTime, BaseCallback cb) {
        post(tag, "transferHome", cb, "homeId", String.valueOf(homeId), "roomId", String.valueOf(roomId), "shareQrcodeId", shareQrcodeId, "effictiveTime", String.valueOf(effictiveTime));
    }

    /**
     * The shortest addSceneManual form has no sceneIcon, sceneType or arrays.
     */
    public void addSceneManual(Object tag, String sceneName, int homeId, String sceneDesc, String appId, String secretKey, BaseCallback cb) {
        post(tag, "addSceneManual", cb, "sceneName", sceneName, "homeId", String.valueOf(homeId), "sceneDesc", sceneDesc, "appId", appId, "secretKey", secretKey);
    }

    /**
     * devices and pids are comma-joined as in addScene.
     */
    public void addSceneManual(Object tag, String sceneName, int homeId, String sceneDesc, int[] devices, String[] pids, String appId, String secretKey, BaseCallback cb) {
        post(tag, "addSceneManual", cb, "sceneName", sceneName, "homeId", String.valueOf(homeId), "sceneDesc", sceneDesc, "devices", join(devices), "pids", join(pids), "appId", appId, "secretKey", secretKey);
    }

    /**
     * Adds sceneType before homeId to the overload above.
     */
    public void addSceneManual(Object tag, String sceneName, String sceneType, int homeId, String sceneDesc, int[] devices, String[] pids, String appId, String secretKey, BaseCallback cb) {
        post(tag, "addSceneManual", cb, "sceneName", sceneName, "sceneType", sceneType, "homeId", String.valueOf(homeId), "sceneDesc", sceneDesc, "devices", join(devices), "pids", join(pids), "appId", appId, "secretKey", secretKey);
    }

    /**
     * Sends sceneIcon and sceneType but no arrays.
     */
    public void addSceneManual(Object tag, String sceneName, String sceneType, int homeId, String sceneDesc, String sceneIcon, String appId, String secretKey, BaseCallback cb) {
        post(tag, "addSceneManual", cb, "sceneName", sceneName, "sceneType", sceneType, "homeId", String.valueOf(homeId), "sceneDesc", sceneDesc, "sceneIcon", sceneIcon, "appId", appId, "secretKey", secretKey);
    }

    /**
     * Passes no parameters of its own.
     */
    public void getCustomerInfo(Object tag, UserCallback cb) {
        post(tag, "getCustomerInfo", cb);
    }

    /**
     * Sends email and emailCode as given.
     */
    public void resetPasswordByEmail(Object tag, String email, String emailCode, BaseCallback cb) {
        post(tag, "resetPasswordByEmail", cb, "email", email, "emailCode", emailCode);
    }

    /**
     * Sends email and verifyCode as given.
     */
    public void checkVerifyCode(Object tag, String email, String verifyCode, BaseCallback cb) {
        post(tag, "checkVerifyCode", cb, "email", email, "verifyCode", verifyCode);
    }

    /**
     * email is the only field.
     */
    public void sendVerifyCodeByEmail(Object tag, String email, BaseCallback cb) {
        post(tag, "sendVerifyCodeByEmail", cb, "email", email);
    }

    /**
     * Sends only the credentials.
     */
    public void logOut(Object tag, String appId, String secretKey, BaseCallback cb) {
        post(tag, "logOut", cb, "appId", appId, "secretKey", secretKey);
    }

    /**
     * source, target and confirm are all sent, and nothing here compares target with confirm.
     */
    public void changePassword(Object tag, String source, String target, String confirm, String appId, String secretKey, BaseCallback cb) {
        post(tag, "changePassword", cb, "source", source, "target", target, "confirm", confirm, "appId", appId, "secretKey", secretKey);
    }

    /**
     * Sends email and password with the credentials.
     */
    public void loginWithEmailMD5(Object tag, String email, String password, String appId, String secretKey, UserCallback cb) {
        post(tag, "loginWithEmailMD5", cb, "email", email, "password", password, "appId", appId, "secretKey", secretKey);
    }

    /**
     * Sends a pin where the method above sends a password.
     */
    public void loginWithEmail(Object tag, String email, String pin, String appId, String secretKey, UserCallback cb) {
        post(tag, "loginWithEmail", cb, "email", email, "pin", pin, "appId", appId, "secretKey", secretKey);
    }

    /**
     * Sends the same fields as loginWithEmail under the registerAccountWithEmail name.
     */
    public void registerAccountWithEmail(Object tag, String email, String pin, String appId, String secretKey, UserCallback cb) {
        post(tag, "registerAccountWithEmail", cb, "email", email, "pin", pin, "appId", appId, "secretKey", secretKey);
    }

    /**
     * Leaves out mType and mCountryCode, which only the next overload sends.
     */
    public void getStarted(Object tag, String email, String password, String appId, String secretKey, BaseCallback cb) {
        post(tag, "getStarted", cb, "email", email, "password", password, "appId", appId, "secretKey", secretKey);
    }

    /**
     * mType and mCountryCode are ints sent as decimal text.
     */
    public void getStarted(Object tag, String email, String password, int mType, int mCountryCode, String appId, String secretKey, BaseCallback cb) {
        post(tag, "getStarted", cb, "email", email, "password", password, "mType", String.valueOf(mType), "mCountryCode", String.valueOf(mCountryCode), "appId", appId, "secretKey", secretKey);
    }

    /**
     * mCurrentPage and mPageSize are sent as given, with no bounds checked here.
     */
    public void getProductTypePage(Object tag, int mCurrentPage, int mPageSize, String appId, String secretKey, ProductionCallback cb) {
        post(tag, "getProductTypePage", cb, "mCurrentPage", String.valueOf(mCurrentPage), "mPageSize", String.valueOf(mPageSize), "appId", appId, "secretKey", secretKey);
    }

    /**
     * Sends deviceId as text with the credentials.
     */
    public void getTimerClockWithDeviceModel(Object tag, int deviceId, String appId, String secretKey, ClockCallback cb) {
        post(tag, "getTimerClockWithDeviceModel", cb, "deviceId", String.valueOf(deviceId), "appId", appId, "secretKey", secretKey);
    }

    /**
     * Same fields as getTimerClockWithDeviceModel under another request name.
     */
    public void getTimerList(Object tag, int deviceId, String appId, String secretKey, ClockCallback cb) {
        post(tag, "getTimerList", cb, "deviceId", String.valueOf(deviceId), "appId", appId, "secretKey", secretKey);
    }

    /**
     * fastjson turns dps into JSON text, e.g. a map of "1" to true gives {"1":true}. timerId is an
     * int sent as text.
     */
    public void addTimer(Object tag, String timerType, int timerId, String timer, String repeat, String name, Map dps, String appId, String secretKey, BaseCallback cb) {
        post(tag, "addTimer", cb, "timerType", timerType, "timerId", String.valueOf(timerId), "timer", timer, "repeat", repeat, "name", name, "dps", JSON.toJSONString(dps), "appId", appId, "secretKey", secretKey);
    }

    /**
     * Same form as addTimer, sent under the editTimer name.
     */
    public void editTimer(Object tag, String timerType, int timerId, String timer, String repeat, String name, Map dps, String appId, String secretKey, BaseCallback cb) {
        post(tag, "editTimer", cb, "timerType", timerType, "timerId", String.valueOf(timerId), "timer", timer, "repeat", repeat, "name", name, "dps", JSON.toJSONString(dps), "appId", appId, "secretKey", secretKey);
    }

    /**
     * status becomes the text true or false.
     */
    public void updateTimerStatus(Object tag, int id, boolean status, String appId, String secretKey, BaseCallback mTimerStatus) {
        post(tag, "updateTimerStatus", mTimerStatus, "id", String.valueOf(id), "status", String.valueOf(status), "appId", appId, "secretKey", secretKey);
    }

    /**
     * mId comes last in both the signature and the form, after the credentials.
     */
    public void removeTimer(Object tag, String appId, String secretKey, int mId, BaseCallback cb) {
        post(tag, "removeTimer", cb, "appId", appId, "secretKey", secretKey, "mId", String.valueOf(mId));
    }

    /**
     * Encodes status the same way as updateTimerStatus, but the reply goes to SceneCallback.
     */
    public void updateSceneStatus(Object tag, int id, boolean status, String appId, String secretKey, SceneCallback mTimerStatus) {
        post(tag, "updateSceneStatus", mTimerStatus, "id", String.valueOf(id), "status", String.valueOf(status), "appId", appId, "secretKey", secretKey);
    }

    /**
     * Sends only sceneId, sceneName and the credentials.
     */
    public void updateSceneManual(Object tag, int sceneId, String sceneName, String appId, String secretKey, BaseCallback callback) {
        post(tag, "updateSceneManual", callback, "sceneId", String.valueOf(sceneId), "sceneName", sceneName, "appId", appId, "secretKey", secretKey);
    }

    /**
     * Adds sceneDesc to the overload above.
     */
    public void updateSceneManual(Object tag, int sceneId, String sceneName, String sceneDesc, String appId, String secretKey, BaseCallback callback) {
        post(tag, "updateSceneManual", callback, "sceneId", String.valueOf(sceneId), "sceneName", sceneName, "sceneDesc", sceneDesc, "appId", appId, "secretKey", secretKey);
    }

    /**
     * ints, strings and ints1 are sent under those exact names, each comma-joined by join.
     */
    public void updateSceneManual(Object tag, int sceneId, String sceneName, String sceneDesc, int[] ints, String[] strings, int[] ints1, String appId, String secretKey, BaseCallback callback) {
        post(tag, "updateSceneManual", callback, "sceneId", String.valueOf(sceneId), "sceneName", sceneName, "sceneDesc", sceneDesc, "ints", join(ints), "strings", join(strings), "ints1", join(ints1), "appId", appId, "secretKey", secretKey);
    }

    /**
     * Same as the overload above without sceneDesc.
     */
    public void updateSceneManual(Object tag, int sceneId, String sceneName, int[] ints, String[] strings, int[] ints1, String appId, String secretKey, BaseCallback callback) {
        post(tag, "updateSceneManual", callback, "sceneId", String.valueOf(sceneId), "sceneName", sceneName, "ints", join(ints), "strings", join(strings), "ints1", join(ints1), "appId", appId, "secretKey", secretKey);
    }

    /**
     * Sends the id as id with the credentials.
     */
    public void deleteFailedDevice(Object tag, int id, String appId, String secretKey, BaseCallback mCallback) {
        post(tag, "deleteFailedDevice", mCallback, "id", String.valueOf(id), "appId", appId, "secretKey", secretKey);
    }

    /**
     * Same fields as deleteFailedDevice under another request name.
     */
    public void resetFailedDevice(Object tag, int id, String appId, String secretKey, BaseCallback mCallback) {
        post(tag, "resetFailedDevice", mCallback, "id", String.valueOf(id), "appId", appId, "secretKey", secretKey);
    }

    /**
     * Passes no parameters of its own.
     */
    public void getMallGoodsVOList(Object tag, MallGoodsVOListCallback mCallback) {
        post(tag, "getMallGoodsVOList", mCallback);
    }

    /**
     * Sends only deviceId.
     */
    public void getPowerInfoVO(Object tag, int deviceId, PowerInfoVOCallback mPowerInfoVOCallback) {
        post(tag, "getPowerInfoVO", mPowerInfoVOCallback, "deviceId", String.valueOf(deviceId));
    }

    /**
     * type is an int sent as text after deviceId.
     */
    public void getPowerInfoHistoryVOList(Object tag, int deviceId, int type, PowerInfoHistoryVOListCallback mPowerInfoHistoryVOListCallback) {
        post(tag, "getPowerInfoHistoryVOList", mPowerInfoHistoryVOListCallback, "deviceId", String.valueOf(deviceId), "type", String.valueOf(type));
    }

    /**
     * Sends only deviceId; the reply goes to PowerInfoCallback.
     */
    public void getCurrentPowerInfo(Object tag, int deviceId, PowerInfoCallback mPowerInfoCallback) {
        post(tag, "getCurrentPowerInfo", mPowerInfoCallback, "deviceId", String.valueOf(deviceId));
    }
}
