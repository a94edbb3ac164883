/*
 * Runs as an Android background service that owns the MQTT session. onCreate registers with
 * EventBus and a connectivity receiver, then initializes MqttClientManager with this service and
 * connects. Incoming device messages arrive in onMqttMessage, which updates the device state held
 * by the EHome singleton and re-posts typed EventBus events, while posted MqttSendEvent objects
 * are published through MqttClientManager. The receiver, the connection callbacks and the retry
 * runnable all read and write the mqttOn and networkOn flags kept in EHome. Connection failures
 * and losses start a reconnect plus a delayed retry, gated by mqttConnectPending.
 */
package com.zendevo.ati.whatiesdk.mqtt;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zendevo.ati.whatiesdk.bean.DeviceVo;
import com.zendevo.ati.whatiesdk.ehome.EHome;
import com.zendevo.ati.whatiesdk.event.DeviceStatusNotifyEvent;
import com.zendevo.ati.whatiesdk.event.MqttAlreadyBindEvent;
import com.zendevo.ati.whatiesdk.event.MqttBindSuccessEvent;
import com.zendevo.ati.whatiesdk.event.MqttCancelCdSuccessEvent;
import com.zendevo.ati.whatiesdk.event.MqttCancelTimerSuccessEvent;
import com.zendevo.ati.whatiesdk.event.MqttINFOEvent;
import com.zendevo.ati.whatiesdk.event.MqttReceiveEvent;
import com.zendevo.ati.whatiesdk.event.MqttReceiveOffEvent;
import com.zendevo.ati.whatiesdk.event.MqttReceiveOnEvent;
import com.zendevo.ati.whatiesdk.event.MqttReceiveSharedOffEvent;
import com.zendevo.ati.whatiesdk.event.MqttReceiveSharedOnEvent;
import com.zendevo.ati.whatiesdk.event.MqttReceiveSharedStatusEvent;
import com.zendevo.ati.whatiesdk.event.MqttReceiveStatusEvent;
import com.zendevo.ati.whatiesdk.event.MqttReceiveUnbindEvent;
import com.zendevo.ati.whatiesdk.event.MqttSendEvent;
import com.zendevo.ati.whatiesdk.event.MqttSetCdSuccessEvent;
import com.zendevo.ati.whatiesdk.event.MqttSetTimerSuccessEvent;
import com.zendevo.ati.whatiesdk.event.StopTcpEvent;
import com.zendevo.ati.whatiesdk.mqtt.a.PersistenceException;
import com.zendevo.ati.whatiesdk.util.FastjsonUtils;
import com.zendevo.ati.whatiesdk.util.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 后台MQTT服务
 * 包含了接收消息、连接和断开、发送消息、监听网络连接状态
 * 将收到的消息转发
 */

public class MyMqttService extends Service implements MqttConnectionCallback {

    private final static String TAG = "MyMqttService";
    /**
     * Reference to this instance, set in onCreate and handed to MqttClientManager.init; the class
     * implements MqttConnectionCallback, whose four callbacks appear below.
     */
    private MyMqttService service;

    /**
     * Gate for starting a retry round: a failure or lost callback only schedules reconnects while
     * it is true, and the first such callback clears it. It is set by onCreate, by a successful
     * connect and by reconnectRunnable, and cleared in onDestroy.
     */
    private boolean mqttConnectPending;
    private int receiverRegisterCount = 0;
    /**
     * Created with the service and registered in onCreate for CONNECTIVITY_ACTION broadcasts;
     * onDestroy unregisters this same instance.
     */
    private NetworkChangeReceiver networkReceiver = new NetworkChangeReceiver();
    /**
     * Created when the service object is constructed, so it posts to that thread's Looper; Android
     * constructs services on the main thread, so the delayed retry runs there.
     */
    private Handler mHandler = new Handler();
    /**
     * Scheduled one second after a failure or loss. It reopens mqttConnectPending first, so the
     * next failure callback can start another round, and calls reconnect only while EHome still
     * reports MQTT off; if a connect succeeded meanwhile it just leaves the gate open.
     */
    private Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            mqttConnectPending = true;
            if (!EHome.getInstance().isMqttOn()) {
                MqttClientManager.getInstance().reconnect();
            }
        }
    };

    /**
     * Binding is not offered: returning null means clients can only start this service, not bind
     * to it.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Dispatches on the message's protocol number. Most device branches look the id up in the
     * owned id list first and the shared id list second, then use that position to reach the
     * matching DeviceVo, so EHome's id lists and DeviceVo lists must stay aligned index for index.
     * An id present in both lists is handled as owned. Unknown protocols, and unknown ids in
     * branches that return, end the call without posting anything.
     */
    @Override
    public void onMqttMessage(MqttReceiveEvent mqttReceiveEvent) {
        // The whole received event is logged as JSON before any branch runs, so ignored messages
        // still appear in the log.
        LogUtil.log(TAG, FastjsonUtils.serialize(mqttReceiveEvent));
        // The message must carry data; the device id read here is the key for every list lookup
        // below.
        String id = mqttReceiveEvent.getData().getDevId();
        int index;
        int sharedIndex;
        // Holds the status event a branch builds; protocols 18, 19 and 22 build it inside their
        // branches and post it once after all map writes.
        DeviceStatusNotifyEvent pendingStatusEvent = null;

        switch (mqttReceiveEvent.getProtocol()) {
            case 1:
                // Position in the owned lists, or -1; sharedIndex is the same for the shared
                // lists.
                index = EHome.getInstance().getmDevId().indexOf(id);
                sharedIndex = EHome.getInstance().getmSharedDevId().indexOf(id);

                if (index != -1) {
                    EHome.getInstance().getmDeviceVos().get(index).getDevice().setStatus("Online");
                    // Boolean.parseBoolean treats a missing or non-"true" stored power value as
                    // false, and dps key "1" must hold a Boolean for the cast. Example: stored
                    // power "false" and dps 1 = true differ, so local_power and power both become
                    // "true"; if they already match, the map is left unchanged.
                    if (Boolean.parseBoolean(EHome.getInstance().getmDeviceVos().get(index).getFunctionValuesMap().get("power")) != (boolean) mqttReceiveEvent.getData().getDps().get("1")) {
                        EHome.getInstance().getmDeviceVos().get(index).getFunctionValuesMap().put("local_power", String.valueOf((boolean) mqttReceiveEvent.getData().getDps().get("1")));
                        EHome.getInstance().getmDeviceVos().get(index).getFunctionValuesMap().put("power", String.valueOf((boolean) mqttReceiveEvent.getData().getDps().get("1")));
                    }
                    // Each message posts its own DeviceStatusNotifyEvent, so a subscriber that keeps
                    // the object is not affected by the next message.
                    pendingStatusEvent = new DeviceStatusNotifyEvent(DeviceStatusNotifyEvent.ListType.DEVICES_LIST, index, id);
                    // The generic status event is posted before the specific on or off event, so
                    // its subscribers refresh first.
                    EventBus.getDefault().post(pendingStatusEvent);
                    // The same dps value picks the on or off event; the index passed is the
                    // position in the owned lists.
                    if ((boolean) mqttReceiveEvent.getData().getDps().get("1")) {
                        Log.d(TAG, "onMessageArrived:         MqttReceiveOnEvent");
                        EventBus.getDefault().post(new MqttReceiveOnEvent(index, mqttReceiveEvent.getData().getDevId()));
                    } else {
                        Log.d(TAG, "onMessageArrived:         MqttReceiveOffEvent");
                        EventBus.getDefault().post(new MqttReceiveOffEvent(index, mqttReceiveEvent.getData().getDevId()));
                    }
                } else if (sharedIndex != -1) {
                    EHome.getInstance().getmSharedDeviceVos().get(sharedIndex).getDevice().setStatus("Online");
                    String currentState = EHome.getInstance().getmSharedDeviceVos().get(sharedIndex).getFunctionValuesMap().get("power");
                    Log.d(TAG, "onMessageArrived:       currentState     " + currentState);
                    if (Boolean.parseBoolean(currentState) != (boolean) mqttReceiveEvent.getData().getDps().get("1")) {
                        EHome.getInstance().getmSharedDeviceVos().get(sharedIndex).getFunctionValuesMap().put("local_power", String.valueOf((boolean) mqttReceiveEvent.getData().getDps().get("1")));
                        EHome.getInstance().getmSharedDeviceVos().get(sharedIndex).getFunctionValuesMap().put("power", String.valueOf((boolean) mqttReceiveEvent.getData().getDps().get("1")));
                    }
                    pendingStatusEvent = new DeviceStatusNotifyEvent(DeviceStatusNotifyEvent.ListType.SHARED_DEVICES_LIST, sharedIndex, id);
                    EventBus.getDefault().post(pendingStatusEvent);
                    if ((boolean) mqttReceiveEvent.getData().getDps().get("1")) {
                        Log.d(TAG, "onMessageArrived:       sharedDevice   MqttReceiveSharedOnEvent");
                        EventBus.getDefault().post(new MqttReceiveSharedOnEvent(sharedIndex, mqttReceiveEvent.getData().getDevId()));
                    } else {
                        Log.d(TAG, "onMessageArrived:        sharedDevice   MqttReceiveSharedOffEvent");
                        EventBus.getDefault().post(new MqttReceiveSharedOffEvent(sharedIndex, mqttReceiveEvent.getData().getDevId()));
                    }
                } else {
                    // An id in neither list ends the call with no state change and no event.
                    return;
                }
                break;
            case 4:
                // The status is set to Offline here, and each listener receives its Offline
                // event once.
                index = EHome.getInstance().getmDevId().indexOf(id);
                sharedIndex = EHome.getInstance().getmSharedDevId().indexOf(id);
                // Unlike protocol 1, an id in neither list falls through to break; nothing is
                // posted in that case.
                if (index != -1) {
                    EHome.getInstance().getmDeviceVos().get(index).getDevice().setStatus("Offline");
                    EventBus.getDefault().post(new MqttReceiveStatusEvent(index, "Offline"));
                } else if (sharedIndex != -1) {
                    EHome.getInstance().getmSharedDeviceVos().get(sharedIndex).getDevice().setStatus("Offline");
                    EventBus.getDefault().post(new MqttReceiveSharedStatusEvent(sharedIndex, "Offline"));
                }
                break;
            // Handled exactly like protocol 4: the matching DeviceVo is marked Offline and one
            // status event is posted for the list it was found in.
            case 11:
                index = EHome.getInstance().getmDevId().indexOf(id);
                sharedIndex = EHome.getInstance().getmSharedDevId().indexOf(id);

                if (index != -1) {
                    EHome.getInstance().getmDeviceVos().get(index).getDevice().setStatus("Offline");
                    EventBus.getDefault().post(new MqttReceiveStatusEvent(index, "Offline"));
                } else if (sharedIndex != -1) {
                    EHome.getInstance().getmSharedDeviceVos().get(sharedIndex).getDevice().setStatus("Offline");
                    EventBus.getDefault().post(new MqttReceiveSharedStatusEvent(sharedIndex, "Offline"));
                }
                break;
            // Removes the device from owned or shared state. The DeviceVo and id are removed at
            // the same index so the two lists stay aligned, and the unbind event carries the index
            // the device had before removal, so subscribers can drop the same position from their
            // own copies.
            case 8:
                index = EHome.getInstance().getmDevId().indexOf(id);
                sharedIndex = EHome.getInstance().getmSharedDevId().indexOf(id);
                if (index != -1) {
                    EHome.getInstance().getmDeviceVos().remove(index);
                    EHome.getInstance().getmDevId().remove(index);
                    EHome.getInstance().getPersistence().deleteDevice(mqttReceiveEvent.getData().getDevId());
                    // A StopTcpEvent is posted only when EHome.getLinkedTcp() holds an entry for
                    // this id.
                    if (EHome.getLinkedTcp().get(mqttReceiveEvent.getData().getDevId()) != null) {
                        EventBus.getDefault().post(new StopTcpEvent(mqttReceiveEvent.getData().getDevId()));
                    }
                    EventBus.getDefault().post(new MqttReceiveUnbindEvent(index, mqttReceiveEvent.getData().getDevId(), MqttReceiveUnbindEvent.ListType.DEVICES_LIST));
                } else if (sharedIndex != -1) {
                    EHome.getInstance().getmSharedDeviceVos().remove(sharedIndex);
                    EHome.getInstance().getmSharedDevId().remove(sharedIndex);
                    EHome.getInstance().getPersistence().deleteSharedDevice(mqttReceiveEvent.getData().getDevId());
                    if (EHome.getLinkedTcp().get(mqttReceiveEvent.getData().getDevId()) != null) {
                        EventBus.getDefault().post(new StopTcpEvent(mqttReceiveEvent.getData().getDevId()));
                    }
                    EventBus.getDefault().post(new MqttReceiveUnbindEvent(sharedIndex, mqttReceiveEvent.getData().getDevId(), MqttReceiveUnbindEvent.ListType.SHARED_DEVICES_LIST));
                } else {
                    return;
                }
                break;
            // Protocols 9, 10 and 16 touch no state; they only forward payload fields as events.
            case 9:
                EventBus.getDefault().post(new MqttBindSuccessEvent(mqttReceiveEvent.getData().getDevId(), mqttReceiveEvent.getData().getName()));
                break;
            case 10:
                EventBus.getDefault().post(new MqttINFOEvent());
                break;
            // Execution type 2 posts set-countdown events and 0 posts cancel events; any other
            // type posts nothing. The checks for key "1" and for "stripsMode" are independent, so
            // a message carrying both yields two events of the same kind, one with the boolean and
            // one with the whole dps map.
            case 13:
                if (mqttReceiveEvent.getData().getExecutionType() == 2) {
                    if (mqttReceiveEvent.getData().getDps().get("1") != null) {
                        EventBus.getDefault().post(new MqttSetCdSuccessEvent(mqttReceiveEvent.getData().getDevId(), mqttReceiveEvent.getData().getDuration(), (boolean) mqttReceiveEvent.getData().getDps().get("1")));
                    }
                    if (mqttReceiveEvent.getData().getDps().get("stripsMode") != null) {
                        EventBus.getDefault().post(new MqttSetCdSuccessEvent(mqttReceiveEvent.getData().getDevId(), mqttReceiveEvent.getData().getDuration(), mqttReceiveEvent.getData().getDps()));
                    }
                } else if (mqttReceiveEvent.getData().getExecutionType() == 0) {
                    if (mqttReceiveEvent.getData().getDps().get("1") != null) {
                        EventBus.getDefault().post(new MqttCancelCdSuccessEvent(mqttReceiveEvent.getData().getDevId()));
                    }
                    if (mqttReceiveEvent.getData().getDps().get("stripsMode") != null) {
                        EventBus.getDefault().post(new MqttCancelCdSuccessEvent(mqttReceiveEvent.getData().getDevId(), mqttReceiveEvent.getData().getDps()));
                    }
                }
                break;
            // Same execution-type split as protocol 13, but the events carry only the device id.
            case 15:
                if (mqttReceiveEvent.getData().getExecutionType() == 2) {
                    EventBus.getDefault().post(new MqttSetTimerSuccessEvent(mqttReceiveEvent.getData().getDevId()));
                } else if (mqttReceiveEvent.getData().getExecutionType() == 0) {
                    EventBus.getDefault().post(new MqttCancelTimerSuccessEvent(mqttReceiveEvent.getData().getDevId()));
                }
                break;
            case 16:
                EventBus.getDefault().post(new MqttAlreadyBindEvent(mqttReceiveEvent.getData().getDevId(), mqttReceiveEvent.getData().getEmail(), mqttReceiveEvent.getData().getDevName()));
                break;
            // Writes only local_ keys, never power itself, and posts one status event after the
            // inner switch. A light mode other than 1, 2 or 4, or an id in neither list, returns
            // before posting.
            case 18:
                index = EHome.getInstance().getmDevId().indexOf(id);
                sharedIndex = EHome.getInstance().getmSharedDevId().indexOf(id);

                switch (mqttReceiveEvent.getData().getLightMode()) {
                    case 1:
                        Log.d(TAG, "onMessageArrived: LIGHT_MODE_L");
                        if (index != -1) {
                            EHome.getInstance().getmDeviceVos().get(index).getDevice().setStatus("Online");
                            // The mode is stored as its number in text, so mode 1 stores "1";
                            // local_power is set to "true".
                            EHome.getInstance().getmDeviceVos().get(index).getFunctionValuesMap().put("local_lightMode", String.valueOf(1));
                            EHome.getInstance().getmDeviceVos().get(index).getFunctionValuesMap().put("local_power", String.valueOf(true));
                            EHome.getInstance().getmDeviceVos().get(index).getFunctionValuesMap().put("local_l", (String) mqttReceiveEvent.getData().getDps().get("l"));
                            pendingStatusEvent = new DeviceStatusNotifyEvent(DeviceStatusNotifyEvent.ListType.DEVICES_LIST, index, id);
                        } else if (sharedIndex != -1) {
                            EHome.getInstance().getmSharedDeviceVos().get(sharedIndex).getDevice().setStatus("Online");
                            EHome.getInstance().getmSharedDeviceVos().get(sharedIndex).getFunctionValuesMap().put("local_lightMode", String.valueOf(1));
                            EHome.getInstance().getmSharedDeviceVos().get(sharedIndex).getFunctionValuesMap().put("local_power", String.valueOf(true));
                            EHome.getInstance().getmSharedDeviceVos().get(sharedIndex).getFunctionValuesMap().put("local_l", (String) mqttReceiveEvent.getData().getDps().get("l"));
                            pendingStatusEvent = new DeviceStatusNotifyEvent(DeviceStatusNotifyEvent.ListType.SHARED_DEVICES_LIST, sharedIndex, id);
                        } else {
                            return;
                        }
                        break;
                    // Mode 2 adds local_rgb to the writes done for mode 1.
                    case 2:
                        Log.d(TAG, "onMessageArrived: LIGHT_MODE_RGBL");
                        if (index != -1) {
                            EHome.getInstance().getmDeviceVos().get(index).getDevice().setStatus("Online");
                            EHome.getInstance().getmDeviceVos().get(index).getFunctionValuesMap().put("local_lightMode", String.valueOf(2));
                            EHome.getInstance().getmDeviceVos().get(index).getFunctionValuesMap().put("local_power", String.valueOf(true));
                            EHome.getInstance().getmDeviceVos().get(index).getFunctionValuesMap().put("local_l", (String) mqttReceiveEvent.getData().getDps().get("l"));
                            EHome.getInstance().getmDeviceVos().get(index).getFunctionValuesMap().put("local_rgb", (String) mqttReceiveEvent.getData().getDps().get("rgb"));
                            pendingStatusEvent = new DeviceStatusNotifyEvent(DeviceStatusNotifyEvent.ListType.DEVICES_LIST, index, id);
                        } else if (sharedIndex != -1) {
                            EHome.getInstance().getmSharedDeviceVos().get(sharedIndex).getDevice().setStatus("Online");
                            EHome.getInstance().getmSharedDeviceVos().get(sharedIndex).getFunctionValuesMap().put("local_lightMode", String.valueOf(2));
                            EHome.getInstance().getmSharedDeviceVos().get(sharedIndex).getFunctionValuesMap().put("local_power", String.valueOf(true));
                            EHome.getInstance().getmSharedDeviceVos().get(sharedIndex).getFunctionValuesMap().put("local_l", (String) mqttReceiveEvent.getData().getDps().get("l"));
                            EHome.getInstance().getmSharedDeviceVos().get(sharedIndex).getFunctionValuesMap().put("local_rgb", (String) mqttReceiveEvent.getData().getDps().get("rgb"));
                            pendingStatusEvent = new DeviceStatusNotifyEvent(DeviceStatusNotifyEvent.ListType.SHARED_DEVICES_LIST, sharedIndex, id);
                        } else {
                            return;
                        }
                        break;
                    // Mode 4 is the only light mode here that writes local_power as "false",
                    // alongside local_light_status "false"; no brightness or colour values are
                    // read.
                    case 4:
                        Log.d(TAG, "onMessageArrived: LIGHT_MODE_POWER");
                        if (index != -1) {
                            EHome.getInstance().getmDeviceVos().get(index).getDevice().setStatus("Online");
                            EHome.getInstance().getmDeviceVos().get(index).getFunctionValuesMap().put("local_lightMode", String.valueOf(4));
                            EHome.getInstance().getmDeviceVos().get(index).getFunctionValuesMap().put("local_power", String.valueOf(false));
                            EHome.getInstance().getmDeviceVos().get(index).getFunctionValuesMap().put("local_light_status", String.valueOf(false));
                            pendingStatusEvent = new DeviceStatusNotifyEvent(DeviceStatusNotifyEvent.ListType.DEVICES_LIST, index, id);
                        } else if (sharedIndex != -1) {
                            EHome.getInstance().getmSharedDeviceVos().get(sharedIndex).getDevice().setStatus("Online");
                            EHome.getInstance().getmSharedDeviceVos().get(sharedIndex).getFunctionValuesMap().put("local_lightMode", String.valueOf(4));
                            EHome.getInstance().getmSharedDeviceVos().get(sharedIndex).getFunctionValuesMap().put("local_power", String.valueOf(false));
                            EHome.getInstance().getmSharedDeviceVos().get(sharedIndex).getFunctionValuesMap().put("local_light_status", String.valueOf(false));
                            pendingStatusEvent = new DeviceStatusNotifyEvent(DeviceStatusNotifyEvent.ListType.SHARED_DEVICES_LIST, sharedIndex, id);
                        } else {
                            return;
                        }
                        break;
                    default:
                        return;
                }

                // Reached only with pendingStatusEvent assigned, since every path that would leave
                // it null returns first.
                EventBus.getDefault().post(pendingStatusEvent);
                break;
            // Records mode 5 and copies l, t and rgb1 through rgb4 from dps into local_ keys,
            // marking the device Online and local_power "true".
            case 19:
                index = EHome.getInstance().getmDevId().indexOf(id);
                sharedIndex = EHome.getInstance().getmSharedDevId().indexOf(id);
                Log.d(TAG, "onMessageArrived: FLOW_MODE_CONTROL");
                if (index != -1) {
                    EHome.getInstance().getmDeviceVos().get(index).getDevice().setStatus("Online");
                    EHome.getInstance().getmDeviceVos().get(index).getFunctionValuesMap().put("local_lightMode", String.valueOf(5));
                    EHome.getInstance().getmDeviceVos().get(index).getFunctionValuesMap().put("local_power", String.valueOf(true));
                    EHome.getInstance().getmDeviceVos().get(index).getFunctionValuesMap().put("local_l", (String) mqttReceiveEvent.getData().getDps().get("l"));
                    EHome.getInstance().getmDeviceVos().get(index).getFunctionValuesMap().put("local_t", (String) mqttReceiveEvent.getData().getDps().get("t"));
                    EHome.getInstance().getmDeviceVos().get(index).getFunctionValuesMap().put("local_rgb1", (String) mqttReceiveEvent.getData().getDps().get("rgb1"));
                    EHome.getInstance().getmDeviceVos().get(index).getFunctionValuesMap().put("local_rgb2", (String) mqttReceiveEvent.getData().getDps().get("rgb2"));
                    EHome.getInstance().getmDeviceVos().get(index).getFunctionValuesMap().put("local_rgb3", (String) mqttReceiveEvent.getData().getDps().get("rgb3"));
                    EHome.getInstance().getmDeviceVos().get(index).getFunctionValuesMap().put("local_rgb4", (String) mqttReceiveEvent.getData().getDps().get("rgb4"));
                    pendingStatusEvent = new DeviceStatusNotifyEvent(DeviceStatusNotifyEvent.ListType.DEVICES_LIST, index, id);
                } else if (sharedIndex != -1) {
                    EHome.getInstance().getmSharedDeviceVos().get(sharedIndex).getDevice().setStatus("Online");
                    EHome.getInstance().getmSharedDeviceVos().get(sharedIndex).getFunctionValuesMap().put("local_lightMode", String.valueOf(5));
                    EHome.getInstance().getmSharedDeviceVos().get(sharedIndex).getFunctionValuesMap().put("local_power", String.valueOf(true));
                    EHome.getInstance().getmSharedDeviceVos().get(sharedIndex).getFunctionValuesMap().put("local_l", (String) mqttReceiveEvent.getData().getDps().get("l"));
                    EHome.getInstance().getmSharedDeviceVos().get(sharedIndex).getFunctionValuesMap().put("local_t", (String) mqttReceiveEvent.getData().getDps().get("t"));
                    EHome.getInstance().getmSharedDeviceVos().get(sharedIndex).getFunctionValuesMap().put("local_rgb1", (String) mqttReceiveEvent.getData().getDps().get("rgb1"));
                    EHome.getInstance().getmSharedDeviceVos().get(sharedIndex).getFunctionValuesMap().put("local_rgb2", (String) mqttReceiveEvent.getData().getDps().get("rgb2"));
                    EHome.getInstance().getmSharedDeviceVos().get(sharedIndex).getFunctionValuesMap().put("local_rgb3", (String) mqttReceiveEvent.getData().getDps().get("rgb3"));
                    EHome.getInstance().getmSharedDeviceVos().get(sharedIndex).getFunctionValuesMap().put("local_rgb4", (String) mqttReceiveEvent.getData().getDps().get("rgb4"));
                    pendingStatusEvent = new DeviceStatusNotifyEvent(DeviceStatusNotifyEvent.ListType.SHARED_DEVICES_LIST, sharedIndex, id);
                } else {
                    return;
                }
                EventBus.getDefault().post(pendingStatusEvent);
                break;
            // local_power becomes "true" when stripsPower contains any '1'. Example: "0100" gives
            // "true", "0000" gives "false". The raw string is also kept under local_strip_status.
            // For a known device the key must be present, since contains is called on it.
            case 22:
                index = EHome.getInstance().getmDevId().indexOf(id);
                sharedIndex = EHome.getInstance().getmSharedDevId().indexOf(id);

                String stripState = (String) mqttReceiveEvent.getData().getDps().get("stripsPower");
                Log.d(TAG, "onMessageArrived: STRIP_CONTROL");
                if (index != -1) {
                    EHome.getInstance().getmDeviceVos().get(index).getDevice().setStatus("Online");
                    EHome.getInstance().getmDeviceVos().get(index).getFunctionValuesMap().put("local_power", String.valueOf(stripState.contains("1")));
                    EHome.getInstance().getmDeviceVos().get(index).getFunctionValuesMap().put("local_strip_status", stripState);
                    pendingStatusEvent = new DeviceStatusNotifyEvent(DeviceStatusNotifyEvent.ListType.DEVICES_LIST, index, id);
                } else if (sharedIndex != -1) {
                    EHome.getInstance().getmSharedDeviceVos().get(sharedIndex).getDevice().setStatus("Online");
                    EHome.getInstance().getmSharedDeviceVos().get(sharedIndex).getFunctionValuesMap().put("local_power", String.valueOf(stripState.contains("1")));
                    EHome.getInstance().getmSharedDeviceVos().get(sharedIndex).getFunctionValuesMap().put("local_strip_status", stripState);
                    pendingStatusEvent = new DeviceStatusNotifyEvent(DeviceStatusNotifyEvent.ListType.SHARED_DEVICES_LIST, sharedIndex, id);
                } else {
                    return;
                }
                EventBus.getDefault().post(pendingStatusEvent);
                break;
            // Protocols not listed here are ignored.
            default:
                return;
        }
    }

    /**
     * Marks MQTT on and reopens the retry gate before touching devices. Then every owned DeviceVo
     * has its id added to EHome's sharing id collection, is subscribed through MqttClientManager
     * and is saved to persistence; the shared-device list is not walked here. A null or empty
     * owned list skips the loop.
     */
    @Override
    public void onMqttConnectSuccess() {
        LogUtil.log(TAG,"onMqttConnectSuccess");
        EHome.getInstance().setMqttOn(true);
        mqttConnectPending = true;
        MqttClientManager.getInstance().onConnected();
        if (EHome.getInstance().getmDeviceVos() != null && EHome.getInstance().getmDeviceVos().size() > 0) {
            for (DeviceVo deviceVo : EHome.getInstance().getmDeviceVos()) {
                EHome.getInstance().getmSharingDevId().add(deviceVo.getDevice().getDevId());
                MqttClientManager.getInstance().subscribeDevice(deviceVo.getDevice().getDevId());
                try {
                    EHome.getInstance().getPersistence().saveDevice(deviceVo);
                } catch (PersistenceException e) {
                    // A save failure is only printed; subscription for the remaining devices
                    // continues.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts one retry round if the network is up and the gate is open: it clears the gate,
     * schedules reconnectRunnable for one second later and reconnects now. Because the body clears
     * the gate, the while makes at most one pass unless reconnect() reopens it before returning.
     * Trace: a failure at 0 ms reconnects; a second failure at 300 ms finds the gate closed and
     * does nothing; at 1000 ms the runnable reopens the gate and reconnects if MQTT is still off,
     * so retries continue about once a second while the network is up.
     */
    @Override
    public void onMqttConnectFailed() {
        LogUtil.log(TAG,"onMqttConnectFailed: ");
        EHome.getInstance().setMqttOn(false);
        while (EHome.getInstance().isNetworkOn() && mqttConnectPending) {
            mqttConnectPending = false;
            mHandler.postDelayed(reconnectRunnable, 1000);
            MqttClientManager.getInstance().reconnect();
        }
    }

    /**
     * Same retry round as onMqttConnectFailed, entered when an established connection drops. A
     * successful connect leaves the gate open, so the first loss after it can start a round at
     * once.
     */
    @Override
    public void onMqttConnectLost() {
        LogUtil.log(TAG,"onMqttConnectLost:");
        EHome.getInstance().setMqttOn(false);
        while (EHome.getInstance().isNetworkOn() && mqttConnectPending) {
            mqttConnectPending = false;
            mHandler.postDelayed(reconnectRunnable, 1000);
            MqttClientManager.getInstance().reconnect();
        }
    }

    /**
     * EventBus registration comes first so a sticky MqttSendEvent can be delivered, and the gate
     * and network flag are set before connect so that an early failure callback can start a retry
     * round. init is called before connect, passing this instance and the application context.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "MyMqttService onCreate: ");
        service = this;
        EventBus.getDefault().register(this);
        mqttConnectPending = true;
        // A network type of -1 is treated as no network, matching the receiver's -1 case; any
        // other value counts as network on.
        EHome.getInstance().setNetworkOn(NetworkUtils.getNetworkType(this) != -1);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
        receiverRegisterCount++;
        EHome.getInstance().setMyMqttServiceOn(true);
        MqttClientManager.getInstance().init(service, getApplicationContext());
        MqttClientManager.getInstance().connect();
    }

    /**
     * EHome flags are cleared first so other readers see MQTT and the service as off. The gate is
     * closed before disconnecting, so a failure or lost callback arriving after this point
     * schedules no retry, and any queued reconnectRunnable is removed.
     */
    @Override
    public void onDestroy() {
        LogUtil.log(TAG,"MyMqttService onDestroy: ");
        EHome.getInstance().setMqttOn(false);
        EHome.getInstance().setMyMqttServiceOn(false);
        EventBus.getDefault().unregister(this);
        mqttConnectPending = false;
        MqttClientManager.getInstance().disconnect();
        mHandler.removeCallbacks(reconnectRunnable);
        // Unregisters the same receiver instance that onCreate registered; Android throws
        // IllegalArgumentException when unregistering a receiver that is not registered.
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    /**
     * EventBus delivers this off the main thread per ThreadMode.BACKGROUND. With sticky = true,
     * the last MqttSendEvent posted with postSticky before onCreate registers is delivered at
     * registration and published. The whole event is serialized to JSON and published for the
     * device id in its data.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND, priority = 0, sticky = true)
    public void onEventMainThread(MqttSendEvent event) {
        MqttClientManager.getInstance().publish(FastjsonUtils.serialize(event), event.getData().getDevId());
    }

    /**
     * START_NOT_STICKY: if the system kills the process, it does not recreate the service unless
     * new start intents are pending; all setup happens in onCreate, so the intent is not read.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    /**
     * Reacts to connectivity broadcasts by updating EHome's network flag and reconnecting when a
     * network is available.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (NetworkUtils.getNetworkType(context)) {
                // With no network the MQTT flag is cleared too, so the next broadcast that reports
                // a network triggers reconnect even if no lost callback arrived. No disconnect or
                // retry is started here.
                case -1:
                    EHome.getInstance().setNetworkOn(false);
                    EHome.getInstance().setMqttOn(false);
                    break;
                // Types 1 and 0 are handled identically: network on, and reconnect only when MQTT
                // is not already on. Other values change nothing.
                case 1:
                    EHome.getInstance().setNetworkOn(true);
                    if (!EHome.getInstance().isMqttOn()) {
                        MqttClientManager.getInstance().reconnect();
                    }
                    break;
                case 0:
                    EHome.getInstance().setNetworkOn(true);
                    if (!EHome.getInstance().isMqttOn()) {
                        MqttClientManager.getInstance().reconnect();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
