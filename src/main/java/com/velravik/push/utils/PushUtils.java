/*
 * Chooses push channels for the device, registers them, and processes the messages they deliver.
 * installPush builds a list of candidate platforms, probing Huawei with a blocking
 * connect-and-wait, and asks the server which of them to use. It then registers a PushDog whose
 * single watcher routes each incoming intent by its "push_platform" extra. A XiaoMi registration
 * result reports its token through reportPushMetaData. Messages from each platform are turned into
 * PushMsg or SdkBaseSysMsg objects and checked against stored PushMsgTAG rows keyed by msg_id and
 * received platform, so that only the first arrival of a message is rebroadcast under a "_2"
 * action.
 */
package com.velravik.push.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.velravik.push.Push;
import com.velravik.push.PushDog;
import com.velravik.push.PushPlatform;
import com.velravik.push.listener.PushWatcher;
import com.velravik.sdk.database.xutils.exception.DbException;
import com.velravik.sdk.database.xutils.sqlite.Selector;
import com.velravik.sdk.database.xutils.util.DbUtils;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.message.system.SdkBaseSysMsg;
import com.velravik.sdk.platform.message.system.SdkSysMsgType;
import com.velravik.sdk.platform.request.push.ReportPushReceivedRequest.PushMsgTAG;
import com.velravik.sdk.platform.result.push.ReportPushMetaDataResult;
import com.velravik.sdk.platform.result.push.SelectPushPlatformResult;
import com.velravik.sdk.platform.service.PushStatusService;
import com.velravik.sdk.utils.GsonImpl;
import com.velravik.sdk.utils.LogUtil;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.hwid.HuaweiId;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class PushUtils {
    public static final String INTENT_NEW_MSG = "INTENT_NEW_MSG";

    /**
     * These are the incoming actions that handleVelravikAndFCMMsg tells apart; notifyAlarmMsg and
     * notifySysMsg rebroadcast under these same strings with "_2" appended.
     */
    public static final String INTENT_ACTION_ALARM_MSG = "com.velravik.video.sdk.intent.ACTION_ALARM_MSG";
    public static final String INTENT_ACTION_SYS_MSG = "com.velravik.video.sdk.intent.ACTION_SYS_MSG";
    //SDK的服务发出来的intent的携带额外信息的key
    public static final String EXTRA_MSG = "extra_msg";

    /**
     * Builds the platform list sent to the server: Velravik always first, then FCM only when hasGCM
     * is true, XiaoMi always, and Huawei last only if checkHw saw a connection. For example, with
     * hasGCM false and Huawei available the list is Velravik, XiaoMi, Huawei.
     */
    public static List<Integer> getSupportedPlatform(Context context, boolean hasGCM) {
        List<Integer> supportedPlatform = new ArrayList<>();
        supportedPlatform.add(PushPlatform.Velravik.value());
        if (hasGCM) {
            LogUtil.d("dog", "supported google service");
            supportedPlatform.add(PushPlatform.FCM.value());
        }
        supportedPlatform.add(PushPlatform.XiaoMi.value());
        LogUtil.d("dog", "before checkHw");
        checkHw(context);
        if (hw_supported) {
            supportedPlatform.add(PushPlatform.Huawei.value());
        }
        return supportedPlatform;
    }

    /**
     * The Huawei client callbacks write this flag, possibly on another thread, and
     * getSupportedPlatform reads it after checkHw returns; volatile makes that write visible to
     * the read. It starts as false.
     */
    volatile static boolean hw_supported;

    /**
     * Blocks the calling thread for about 300 ms. A connection or a suspension sets the flag true
     * and a failure sets it false. If no callback runs before disconnect, the flag keeps whatever
     * an earlier check left, which is false on the first check.
     */
    public static void checkHw(Context context) {
        HuaweiIdSignInOptions option = new HuaweiIdSignInOptions.Builder(HuaweiIdSignInOptions.DEFAULT_SIGN_IN).build();
        HuaweiApiClient hwClient = new HuaweiApiClient.Builder(context)
                .addApi(HuaweiId.SIGN_IN_API, option)
                .addScope(HuaweiId.HUAEWEIID_BASE_SCOPE)
                .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected() {
                        hw_supported = true;
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        hw_supported = true;
                    }
                })
                .addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        hw_supported = false;
                    }
                })
                .build();
        LogUtil.d("dog", "checkHw 104");
        hwClient.connect();
        LogUtil.d("dog", "checkHw connect");
        // 给华为服务的连接回调留出时间
        SystemClock.sleep(300);
        // The client is disconnected whatever the outcome; the flag is only read after this method
        // returns.
        hwClient.disconnect();
    }

    /**
     * Same as the four-argument overload with no callback, so neither success nor failure is
     * reported to the caller.
     */
    public static void installPush(Context context, String appKey, boolean hasGCM) {
        installPush(context, appKey, hasGCM, null);
    }

    /**
     * getSupportedPlatform runs synchronously here, so the caller waits at least the Huawei probe
     * time before the request is sent. The platforms the server returns, not the local list,
     * decide what gets registered.
     */
    public static void installPush(final Context context, final String appKey, boolean hasGCM, final InstallCallback callback) {
        LogUtil.d("dog", "installPush 122");

        final List<Integer> supportedPlatform = getSupportedPlatform(context, hasGCM);
        // Sends the device brand, the app key and the candidate list; the leading 0 is passed as
        // it stands.
        PushStatusService.getInstance().selectPushPlatform(0, Build.BRAND, appKey, supportedPlatform)
                .subscribe(new Subscriber<SelectPushPlatformResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a failed selection no PushDog is built or registered, and only the
                        // failure callback runs.
                        LogUtil.d("dog", "selectPushPlatform onError");
                        if (callback != null) {
                            callback.onInstallFailure();
                        }
                    }

                    @Override
                    public void onNext(SelectPushPlatformResult selectPushPlatformResult) {
                        // Platforms are added in the order the server returns them. For example, a
                        // result holding the XiaoMi value and then the Velravik value produces a
                        // builder with the XiaoMi push first.
                        int[] platforms = selectPushPlatformResult.getPlatform();
                        LogUtil.d("dog", "SelectPushPlatformResult" + Arrays.toString(platforms));
                        PushDog.Builder builder = getPushDogBuilder(context, platforms);
                        PushDog pushDog = buildPushDog(builder);
                        pushDog.register();
                        if (callback != null) {
                            callback.onInstallSuccess();
                        }
                    }
                });


    }

    @NonNull
    public static PushDog.Builder getPushDogBuilder(Context context, int[] platforms) {
        PushDog.Builder builder = new PushDog.Builder(context);
        for (int platformNumber : platforms) {
            PushPlatform platform = PushPlatform.getPlatform(platformNumber);
            if (platform == PushPlatform.XiaoMi) {
                Push pushXiaoMi = new Push.Builder()
                        .platform(PushPlatform.XiaoMi)
                        .appId("YOUR_XIAOMI_APP_ID")
                        .key("YOUR_XIAOMI_APP_KEY")
                        .build();
                builder.push(pushXiaoMi);
            } else {
                Push push = new Push.Builder().platform(platform).build();
                builder.push(push);
            }
        }
        return builder;
    }

    /**
     * Every registered platform reports to this one watcher. The returned PushDog still needs
     * register() to be called, as installPush does.
     */
    public static PushDog buildPushDog(PushDog.Builder builder) {
        return builder.watcher(new PushWatcher() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.d("dog", "buildPushDog onReceive");
                // The extra is compared by reference, which works for enum constants because a
                // deserialized enum resolves to the same instance. For XiaoMi, the "method" extra
                // separates the registration callback from pass-through messages, and any other
                // method is ignored. An intent whose platform matches none of the four does
                // nothing.
                if (intent.getSerializableExtra("push_platform") == PushPlatform.XiaoMi) {
                    if (Utils.isEquals("onReceiveRegisterResult", intent.getStringExtra("method"))) {
                        PushUtils.handleXmRegisterResult(intent);
                    } else if (Utils.isEquals("onReceivePassThroughMessage", intent.getStringExtra("method"))) {
                        handleNewMsg(context, intent);
                    }
                } else if (intent.getSerializableExtra("push_platform") == PushPlatform.Velravik) {
                    handleNewMsg(context, intent);
                } else if (intent.getSerializableExtra("push_platform") == PushPlatform.Huawei) {
                    handleNewMsg(context, intent);
                } else if (intent.getSerializableExtra("push_platform") == PushPlatform.FCM) {
                    handleNewMsg(context, intent);
                }
            }

        }).build();
    }

    /**
     * Expects a MiPushCommandMessage under "msg". Only a "register" command with result code 0
     * counts as success; its first argument is the token, which goes to reportPushMetaData. Any
     * other command only logs its reason, and an empty or null argument list gives a null token.
     */
    public static void handleXmRegisterResult(Intent intent) {
        MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra("msg");
        String message = command.getCommand();
        List<String> arguments = command.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);

        String info = "";
        if ("register".equals(message)) {
            if (command.getResultCode() == 0) {
                info = "register_success" + "\t token:" + cmdArg1;
                PushUtils.reportPushMetaData("MI001", cmdArg1);
            } else {
                info = "register_fail";
            }
        } else {
            info = command.getReason();
        }
        LogUtil.d("onReceiveRegisterResult", info);
    }

    /**
     * Velravik, FCM and Huawei intents reach here straight from the watcher; XiaoMi intents reach
     * it only for pass-through messages.
     */
    private static void handleNewMsg(Context context, Intent intent) {
        LogUtil.d("dog", "handleNewMsg");
        // Velravik and FCM share a handler because both deliver an intent action plus a PushMsg or
        // SdkBaseSysMsg under "extra_msg".
        if (intent.getSerializableExtra("push_platform") == PushPlatform.Velravik || intent.getSerializableExtra("push_platform") == PushPlatform.FCM) {
            handleVelravikAndFCMMsg(context, intent);
        } else if (intent.getSerializableExtra("push_platform") == PushPlatform.XiaoMi) {
            handleXmMsg(context, intent);
        } else if (intent.getSerializableExtra("push_platform") == PushPlatform.Huawei) {
            handleHwMsg(context, intent);
        }

    }

    private static void handleHwMsg(Context context, Intent intent) {
    }

    /**
     * Like handleXmMsg and filterMsg, this is static synchronized, so all three share the
     * PushUtils class lock. Because of that, one delivery's lookup of existing tags and its save
     * cannot interleave with another delivery of the same msg_id arriving on a second platform. A
     * DbUtils is opened on each call, and intents with any other action are ignored.
     */
    private static synchronized void handleVelravikAndFCMMsg(Context context, Intent intent) {
        DbUtils dbUtils = DbUtils.create(context);
        if (INTENT_ACTION_ALARM_MSG.equals(intent.getAction())) {
            PushMsg pushMsg = (PushMsg) intent.getSerializableExtra("extra_msg");

            // The tag holds the msg id, the current user id, the constant 2, the receiving
            // platform's value and the device id. The duplicate checks compare the platform value.
            PushMsgTAG pushMsgTAG = new PushMsgTAG(pushMsg.getMsgId(), UserCache.getCache().getUser().getUserId(),
                    2,
                    ((PushPlatform) intent.getSerializableExtra("push_platform")).value(),
                    pushMsg.getDeviceId());
            try {
                filterMsg(context, dbUtils, pushMsg, pushMsgTAG);
            } catch (DbException e) {
                e.printStackTrace();
            }
            // The report runs on every path: first arrival, duplicate, or database error.
            reportPushReceived(pushMsgTAG, dbUtils);
        } else if (INTENT_ACTION_SYS_MSG.equals(intent.getAction())) {
            SdkBaseSysMsg baseSysMsg = (SdkBaseSysMsg) intent.getSerializableExtra("extra_msg");

            // System messages carry no device id, so the tag gets an empty string.
            PushMsgTAG pushMsgTAG = new PushMsgTAG(baseSysMsg.msgId, UserCache.getCache().getUser().getUserId(),
                    2,
                    ((PushPlatform) intent.getSerializableExtra("push_platform")).value(),
                    "");
            try {
                // Uses the same three outcomes as filterMsg, but the first arrival is announced
                // through notifySysMsg.
                List<PushMsgTAG> pushMsgTAGS = dbUtils.findAll(Selector.from(PushMsgTAG.class).where("msg_id", "=", baseSysMsg.msgId));
                if (pushMsgTAGS != null && pushMsgTAGS.size() != 0) {
                    boolean isMyPlatformMsgExist = false;
                    for (PushMsgTAG pushMsgTAG1 : pushMsgTAGS) {
                        if (Utils.isEquals(pushMsgTAG.getReceived_platform(), pushMsgTAG1.getReceived_platform())) {
                            isMyPlatformMsgExist = true;
                        }
                    }
                    if (isMyPlatformMsgExist) {
                        //过滤，不存数据，不提示。
                    } else {
                        dbUtils.save(pushMsgTAG);
                    }
                } else {
                    LogUtil.d("dog", "save msg tag");
                    dbUtils.save(pushMsgTAG);
                    notifySysMsg(context, baseSysMsg);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            reportPushReceived(pushMsgTAG, dbUtils);
        }
    }

    /**
     * Gson turns the JSON content into a Map whose numbers are Doubles, which is why each number
     * is cast through double before narrowing. For example, a msg_type of 2 arrives as 2.0 and
     * becomes the int 2.
     */
    private static synchronized void handleXmMsg(Context context, Intent intent) {
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra("msg");
        LogUtil.d("dog", message.getContent());
        Map xmMsg = GsonImpl.get().toObject(message.getContent(), Map.class);
        double v = (double) xmMsg.get("msg_type");
        int msgType = (int) v;

        DbUtils dbUtils = DbUtils.create(context);


        // A msg_type of 2 becomes a system message. A msg_type of 3 enters this branch but matches
        // no inner case, so nothing is stored or reported for it. Any other value is handled as an
        // alarm message in the else branch.
        if (msgType == 2 || msgType == 3) {
            if (msgType == 2) {
                SdkBaseSysMsg pushMsg = new SdkBaseSysMsg();

                Map msgBody = (Map) xmMsg.get("msg_body");
                pushMsg.createTime = (long) ((double) xmMsg.get("create_time"));
                pushMsg.msgId = (String) xmMsg.get("msg_id");
                // alert_type is read from msg_body, not from the top level, and mapped through
                // SdkSysMsgType.type.
                int alertYype = (int) ((double) msgBody.get("alert_type"));
                pushMsg.msgType = SdkSysMsgType.type(alertYype);

                PushMsgTAG pushMsgTAG = new PushMsgTAG(pushMsg.msgId, UserCache.getCache().getUser().getUserId(),
                        2,
                        ((PushPlatform) intent.getSerializableExtra("push_platform")).value(),
                        (String) msgBody.get("alert_device_id"));

                try {
                    // Applies the same three outcomes as filterMsg, with notifySysMsg used for the
                    // first arrival.
                    List<PushMsgTAG> pushMsgTAGS = dbUtils.findAll(Selector.from(PushMsgTAG.class).where("msg_id", "=", pushMsg.msgId));
                    if (pushMsgTAGS == null || pushMsgTAGS.size() == 0) {
                        LogUtil.d("dog", "save msg tag");
                        dbUtils.save(pushMsgTAG);
                        notifySysMsg(context, pushMsg);
                    } else {
                        boolean isMyPlatformMsgExist = false;
                        for (PushMsgTAG pushMsgTAG1 : pushMsgTAGS) {
                            if (Utils.isEquals(pushMsgTAG.getReceived_platform(), pushMsgTAG1.getReceived_platform())) {
                                isMyPlatformMsgExist = true;
                            }
                        }
                        if (isMyPlatformMsgExist) {
                            //过滤，不存数据，不提示。
                        } else {
                            dbUtils.save(pushMsgTAG);

                        }
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                    LogUtil.d("dog", "save failure");
                }
                reportPushReceived(pushMsgTAG, dbUtils);
            }

        } else {
            // msg_body is serialized back to a JSON string to become the message body, and
            // alert_device_id fills both the alarm device id and the device id. create_time is
            // narrowed from Double to long.
            PushMsg pushMsg = new PushMsg();
            pushMsg.setPushId((String) xmMsg.get("receiver_id"));
            pushMsg.setMsgId((String) xmMsg.get("msg_id"));
            Map xmMsgBody = (Map) xmMsg.get("msg_body");
            pushMsg.setMsgBody(GsonImpl.get().toJson(xmMsgBody));
            pushMsg.setMsgType(PushMsgType.getMsgType(((int) (((double) xmMsgBody.get("alert_type"))))));
            pushMsg.setAlarmDeviceId((String) xmMsgBody.get("alert_device_id"));
            pushMsg.setDeviceId((String) xmMsgBody.get("alert_device_id"));
            pushMsg.setCreateTime((long) (((double) xmMsg.get("create_time"))));

            PushMsgTAG pushMsgTAG = new PushMsgTAG(pushMsg.getMsgId(), UserCache.getCache().getUser().getUserId(),
                    2,
                    ((PushPlatform) intent.getSerializableExtra("push_platform")).value(),
                    pushMsg.getDeviceId());
            try {
                filterMsg(context, dbUtils, pushMsg, pushMsgTAG);
            } catch (DbException e) {
                e.printStackTrace();
                LogUtil.d("dog", "save failure");
            }

            reportPushReceived(pushMsgTAG, dbUtils);
        }
    }

    /**
     * Has three outcomes. If no tag has this msg_id, it saves the tag and broadcasts the message.
     * If tags exist but none came from this platform, it saves the tag silently. If a tag from
     * this platform already exists, it does nothing. For example, message A arriving via XiaoMi is
     * saved and shown, then via FCM is saved silently, then via XiaoMi again is dropped.
     */
    private static synchronized void filterMsg(Context context, DbUtils dbUtils, PushMsg pushMsg, PushMsgTAG pushMsgTAG) throws DbException {
        List<PushMsgTAG> pushMsgTAGS = dbUtils.findAll(Selector.from(PushMsgTAG.class).where("msg_id", "=", pushMsg.getMsgId()));
        if (pushMsgTAGS == null || pushMsgTAGS.size() == 0) {
            LogUtil.d("dog", "save msg tag");
            dbUtils.save(pushMsgTAG);
            notifyAlarmMsg(context, pushMsg);
        } else {
            boolean isMyPlatformMsgExist = false;
            // The loop does not stop at the first hit; a single match anywhere is enough.
            for (PushMsgTAG pushMsgTAG1 : pushMsgTAGS) {
                if (Utils.isEquals(pushMsgTAG.getReceived_platform(), pushMsgTAG1.getReceived_platform())) {
                    isMyPlatformMsgExist = true;
                }
            }
            if (isMyPlatformMsgExist) {
                //过滤，不存数据，不提示。
            } else {
                dbUtils.save(pushMsgTAG);
            }
        }
    }

    private static void notifyAlarmMsg(Context context, PushMsg pushMsg) {
        // The "_2" suffix makes this action differ from the incoming INTENT_ACTION_ALARM_MSG that
        // the handler itself consumes. The message travels under EXTRA_MSG.
        Intent alarmIntent = new Intent(INTENT_ACTION_ALARM_MSG + "_2");
        alarmIntent.putExtra(EXTRA_MSG, pushMsg);
        context.sendBroadcast(alarmIntent);
    }

    private static void notifySysMsg(Context context, SdkBaseSysMsg pushMsg) {
        // This is the system-message version of notifyAlarmMsg, using the INTENT_ACTION_SYS_MSG
        // action with "_2" appended.
        Intent alarmIntent = new Intent(INTENT_ACTION_SYS_MSG + "_2");
        alarmIntent.putExtra(EXTRA_MSG, pushMsg);
        context.sendBroadcast(alarmIntent);
    }

    public static void reportPushReceived(final PushMsgTAG pushMsgTAG, final DbUtils dbUtils) {
    }

    /**
     * Sends a one-entry list that maps push_id and app_did; the XiaoMi path passes a fixed code
     * and its registration token. Errors are dropped silently, and a success is only logged.
     */
    public static void reportPushMetaData(final String push_id, final String app_did) {
        List<Map<String, String>> reportInfoList = new ArrayList<>();
        Map<String, String> reportInfo = new HashMap<>();
        reportInfo.put("push_id", push_id);
        reportInfo.put("app_did", app_did);
        reportInfoList.add(reportInfo);
        PushStatusService.getInstance().reportPushMetaData(1, reportInfoList)
                .subscribe(new Subscriber<ReportPushMetaDataResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ReportPushMetaDataResult reportPushMetaDataResult) {
                        LogUtil.d("ReportPushMetaDataResult", "push_id:" + push_id + reportPushMetaDataResult.getReportedResult());
                    }
                });
    }

    /**
     * installPush calls onInstallSuccess after the PushDog registers, and onInstallFailure when
     * the platform selection request errors.
     */
    public interface InstallCallback {
        void onInstallSuccess();

        void onInstallFailure();
    }
}
