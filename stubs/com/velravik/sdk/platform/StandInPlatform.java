package com.velravik.sdk.platform;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.velravik.push.PushDog;
import com.velravik.sdk.device.StandInCamera;
import com.velravik.sdk.platform.constant.v3.message.ShareActionType;
import com.velravik.sdk.platform.constant.v3.message.ShareStatus;
import com.velravik.sdk.platform.message.system.SdkBaseSysMsg;
import com.velravik.sdk.platform.message.system.SdkShareSysMsg;
import com.velravik.sdk.platform.message.system.SdkSysMsgType;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.sdk.utils.ContextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the Velravik platform (the vendor's cloud), kept in this process: accounts with the
 * verification codes it issues, the cameras it knows and their owners and shares, and each user's
 * system messages. The SDK's services answer from it; everything in it comes from what the app sent.
 */
public final class StandInPlatform {
    private static final String TAG = "VelravikPlatform";
    private static final StandInPlatform INSTANCE = new StandInPlatform();

    public static final String ACTION_FORCE_LOGOUT = "com.velravik.video.sdk.intent.ACTION_FORCE_LOGOUT";
    public static final int ERROR_UNKNOWN_ACCOUNT = 1001;
    public static final int ERROR_WRONG_PASSWORD = 1002;
    public static final int ERROR_ACCOUNT_EXISTS = 1003;
    public static final int ERROR_WRONG_CODE = 1004;
    public static final int ERROR_NOT_LOGGED_IN = 1005;
    public static final int ERROR_DEVICE_ADDED_SELF = 2001;
    public static final int ERROR_DEVICE_ADDED_OTHER = 2002;
    public static final int ERROR_NOT_OWNER = 2003;
    public static final int ERROR_UNKNOWN_DEVICE = 2004;
    public static final int ERROR_NO_SHARE = 2005;

    public static class Account {
        public final String name;
        public String password;
        public final String userId;
        public final String token;

        Account(String name, String password) {
            this.name = name;
            this.password = password;
            this.userId = UUID.randomUUID().toString();
            this.token = UUID.randomUUID().toString();
        }
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> issuedCodes = new LinkedHashMap<>();
    private final Map<String, StandInCamera> cameras = new LinkedHashMap<>();
    private final Map<String, List<SdkBaseSysMsg>> messages = new LinkedHashMap<>();
    private final Random random = new Random();
    private Account current;

    public static StandInPlatform get() {
        return INSTANCE;
    }

    private static String key(String account) {
        return account == null ? "" : account.trim().toLowerCase(Locale.US);
    }

    // ---- accounts

    /** Issues a verification code for the account, as the platform mails it; returns it. */
    public synchronized String issueCode(String account) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        issuedCodes.put(key(account), code);
        Log.i(TAG, "verification code for " + account + ": " + code);
        return code;
    }

    /** The last code the platform issued to the account (what its mailbox holds). */
    public synchronized String issuedCode(String account) {
        return issuedCodes.get(key(account));
    }

    public synchronized void checkCode(String account, String code) {
        String issued = issuedCodes.get(key(account));
        if (issued == null || !issued.equals(code)) {
            throw new PlatformApiError(ERROR_WRONG_CODE, "Wrong verification code");
        }
        issuedCodes.remove(key(account));
    }

    public synchronized Account findAccount(String account) {
        return accounts.get(key(account));
    }

    public synchronized Account requireAccount(String account) {
        Account found = accounts.get(key(account));
        if (found == null) {
            throw new PlatformApiError(ERROR_UNKNOWN_ACCOUNT, "Account does not exist");
        }
        return found;
    }

    public synchronized Account createAccount(String account, String password) {
        if (accounts.containsKey(key(account))) {
            throw new PlatformApiError(ERROR_ACCOUNT_EXISTS, "Account already registered");
        }
        Account created = new Account(account.trim(), password);
        accounts.put(key(account), created);
        return created;
    }

    public synchronized Account login(String account, String password) {
        Account found = requireAccount(account);
        if (!found.password.equals(password)) {
            throw new PlatformApiError(ERROR_WRONG_PASSWORD, "Wrong password");
        }
        current = found;
        return found;
    }

    /**
     * The account signs in on another phone: the platform drops this app's session of it and tells
     * the app so (ACTION_FORCE_LOGOUT). Nothing in the app calls this; it is what another phone does.
     */
    public synchronized void loginElsewhere(String account, String password) {
        Account found = requireAccount(account);
        if (!found.password.equals(password)) {
            throw new PlatformApiError(ERROR_WRONG_PASSWORD, "Wrong password");
        }
        if (current == found) {
            current = null;
            Context context = ContextUtil.get().getContext();
            if (context != null) {
                context.sendBroadcast(new Intent(ACTION_FORCE_LOGOUT).setPackage(context.getPackageName()));
            }
        }
    }

    public synchronized void logout() {
        current = null;
    }

    /** The account signs in on another phone: its session here ends and the platform tells this phone so. */

    public synchronized Account currentAccount() {
        if (current == null) {
            throw new PlatformApiError(ERROR_NOT_LOGGED_IN, "Not logged in");
        }
        return current;
    }

    // ---- cameras

    /** The camera with this id; the platform learns of a camera the first time its id is named. */
    public synchronized StandInCamera camera(String deviceId) {
        StandInCamera camera = cameras.get(deviceId);
        if (camera == null) {
            camera = new StandInCamera(deviceId);
            cameras.put(deviceId, camera);
        }
        return camera;
    }

    public synchronized List<StandInCamera> cameras() {
        return new ArrayList<>(cameras.values());
    }

    /** A camera the current user owns. */
    public synchronized StandInCamera ownCamera(String deviceId) {
        StandInCamera camera = cameras.get(deviceId);
        if (camera == null || camera.owner == null) {
            throw new PlatformApiError(ERROR_UNKNOWN_DEVICE, "Device is not added");
        }
        if (camera.owner != currentAccount()) {
            throw new PlatformApiError(ERROR_NOT_OWNER, "Device belongs to another account");
        }
        return camera;
    }

    /** A camera the current user owns or was shared (and accepted). */
    public synchronized StandInCamera visibleCamera(String deviceId) {
        StandInCamera camera = cameras.get(deviceId);
        Account user = currentAccount();
        if (camera == null || camera.owner == null
                || (camera.owner != user && camera.shares.get(user.name) != ShareStatus.AGREED)) {
            throw new PlatformApiError(ERROR_UNKNOWN_DEVICE, "Device is not in this account");
        }
        return camera;
    }

    public synchronized void addCamera(String deviceId, String name) {
        StandInCamera camera = camera(deviceId);
        Account user = currentAccount();
        if (camera.owner == user) {
            throw new PlatformApiError(ERROR_DEVICE_ADDED_SELF, "Device already added to this account");
        }
        if (camera.owner != null) {
            throw new PlatformApiError(ERROR_DEVICE_ADDED_OTHER, "Device added by " + camera.owner.name);
        }
        camera.owner = user;
        camera.name = name;
    }

    public synchronized void deleteCamera(String deviceId) {
        StandInCamera camera = ownCamera(deviceId);
        for (String receiver : new ArrayList<>(camera.shares.keySet())) {
            cancelShare(camera, receiver);
        }
        cameras.put(deviceId, new StandInCamera(deviceId));
    }

    // ---- shares and system messages

    public synchronized void share(String deviceId, String receiverName) {
        StandInCamera camera = ownCamera(deviceId);
        Account receiver = requireAccount(receiverName);
        if (receiver == camera.owner) {
            throw new PlatformApiError(ERROR_NOT_OWNER, "A device cannot be shared with its owner");
        }
        camera.shares.put(receiver.name, ShareStatus.UNHANDLED);
        post(receiver, shareMessage(camera, ShareActionType.OWN_SHARE_DEVICE, camera.owner.name, receiver.name, ShareStatus.UNHANDLED));
    }

    public synchronized void cancelShare(String deviceId, String receiverName) {
        StandInCamera camera = ownCamera(deviceId);
        Account receiver = requireAccount(receiverName);
        if (!camera.shares.containsKey(receiver.name)) {
            throw new PlatformApiError(ERROR_NO_SHARE, "Device is not shared with " + receiverName);
        }
        cancelShare(camera, receiver.name);
    }

    private void cancelShare(StandInCamera camera, String receiverName) {
        camera.shares.remove(receiverName);
        Account receiver = accounts.get(key(receiverName));
        if (receiver != null) {
            post(receiver, shareMessage(camera, ShareActionType.OWNER_CANNEL_SHARE, camera.owner.name, receiverName, null));
        }
    }

    /** The current user answers a share offered to them. */
    public synchronized void answerShare(String deviceId, boolean agree) {
        Account user = currentAccount();
        StandInCamera camera = cameras.get(deviceId);
        if (camera == null || camera.shares.get(user.name) != ShareStatus.UNHANDLED) {
            throw new PlatformApiError(ERROR_NO_SHARE, "No share of this device is waiting");
        }
        ShareStatus status = agree ? ShareStatus.AGREED : ShareStatus.REFUSED;
        camera.shares.put(user.name, status);
        for (SdkBaseSysMsg message : messagesOf(user)) {
            if (message instanceof SdkShareSysMsg && deviceId.equals(((SdkShareSysMsg) message).deviceId)
                    && ((SdkShareSysMsg) message).status == ShareStatus.UNHANDLED) {
                ((SdkShareSysMsg) message).status = status;
            }
        }
        post(camera.owner, shareMessage(camera, agree ? ShareActionType.RECIEVER_ACCEPT : ShareActionType.RECIEVER_REFUSE,
                user.name, camera.owner.name, status));
        if (!agree) {
            camera.shares.remove(user.name);
        }
    }

    /** The current user drops a camera shared with them. */
    public synchronized void leaveShare(String deviceId) {
        Account user = currentAccount();
        StandInCamera camera = cameras.get(deviceId);
        if (camera == null || camera.shares.remove(user.name) == null) {
            throw new PlatformApiError(ERROR_NO_SHARE, "Device is not shared with this account");
        }
        post(camera.owner, shareMessage(camera, ShareActionType.SHARER_CANNEL_SHARE, user.name, camera.owner.name, null));
    }

    private SdkShareSysMsg shareMessage(StandInCamera camera, ShareActionType type, String sender, String receiver, ShareStatus status) {
        SdkShareSysMsg message = new SdkShareSysMsg();
        message.msgType = SdkSysMsgType.SHARE;
        message.deviceId = camera.deviceId;
        message.deviceName = camera.name;
        message.senderName = sender;
        message.receiverName = receiver;
        message.shareType = type;
        message.status = status;
        return message;
    }

    private void post(Account account, SdkBaseSysMsg message) {
        message.msgId = UUID.randomUUID().toString();
        message.createTime = System.currentTimeMillis();
        messagesOf(account).add(0, message);
        push(PushDog.ACTION_SYS_MSG, message);
    }

    /** Pushes a message to this device's app, as the platform's push channel does. */
    public static void push(String action, Serializable message) {
        Context context = ContextUtil.get().getContext();
        if (context != null) {
            context.sendBroadcast(new Intent(action).putExtra("extra_msg", message));
        }
    }

    public synchronized List<SdkBaseSysMsg> messagesOf(Account account) {
        List<SdkBaseSysMsg> list = messages.get(account.name);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(account.name, list);
        }
        return list;
    }
}
