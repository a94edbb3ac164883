/*
 * Turns device actions into outgoing commands and hands them to EventBus instead of sending
 * anything itself. Most methods build a HashMap of state values and then pick a route. If the
 * device id is a key of EHome.getLinkedTcp(), a TcpSendInstEvent is posted. Otherwise, if EHome
 * reports MQTT as on, an MqttSendEvent stamped with the current time is posted. When neither
 * holds, the command is dropped without error. Count-down commands take only the MQTT route and
 * carry the current user id, while unbind posts its MQTT event without checking anything.
 */
package com.zendevo.ati.whatiesdk.mqtt;

import com.zendevo.ati.whatiesdk.bean.BaseMQTTSendData;
import com.zendevo.ati.whatiesdk.bean.CountDownMSD;
import com.zendevo.ati.whatiesdk.bean.DeviceTcp;
import com.zendevo.ati.whatiesdk.bean.LightCommonMSD;
import com.zendevo.ati.whatiesdk.bean.LightTcp;
import com.zendevo.ati.whatiesdk.ehome.EHome;
import com.zendevo.ati.whatiesdk.event.MqttSendEvent;
import com.zendevo.ati.whatiesdk.event.TcpSendInstEvent;
import com.zendevo.ati.whatiesdk.util.FastjsonUtils;
import com.zendevo.ati.whatiesdk.util.LogUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * MQTT命令发送者工具类
 */

public class MqttCommandSender {
    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static MqttCommandSender instance = null;

    /**
     * Synchronized so that two threads making the first call at the same time cannot each create a
     * separate instance.
     */
    public static synchronized MqttCommandSender getInstance() {
        if (instance == null) {
            instance = new MqttCommandSender();
        }
        return instance;
    }

    /**
     * The level is sent as a string, so 75 becomes "75". The sub-type 2 is passed to both LightTcp
     * and LightCommonMSD so the two routes carry the same command, and the MQTT event code 18 is
     * shared with the other light methods.
     */
    public void sendLightRgbAndLevel(String deviceId, String rgb, int level) {
        HashMap<String, Object> command = new HashMap<>();
        command.put("rgb", rgb);
        command.put("l", String.valueOf(level));
        // The linked-TCP check comes first, so a device with a local link is always addressed over
        // TCP even when MQTT is also on.
        if (EHome.getLinkedTcp().containsKey(deviceId)) {
            TcpSendInstEvent tcpSendInstEvent = new TcpSendInstEvent(new LightTcp(deviceId, 2, command));
            EventBus.getDefault().post(tcpSendInstEvent);
        } else if (EHome.getInstance().isMqttOn()) {
            LightCommonMSD lightCommonMSD = new LightCommonMSD(deviceId, command, 2);
            MqttSendEvent mqttSendEvent = new MqttSendEvent(18, System.currentTimeMillis(), lightCommonMSD);
            EventBus.getDefault().post(mqttSendEvent);
        }
    }

    /**
     * The four colour strings pass through unchanged, while t and l are turned into strings by
     * concatenation, so t = 3 becomes "3". Unlike the light methods, TCP uses DeviceTcp and MQTT
     * uses code 19 with a plain BaseMQTTSendData.
     */
    public void sendDeviceRgbsAndLevels(String deviceId, String r1n, String r2n, String r3n, String r4n, int t, int l) {
        HashMap<String, Object> command = new HashMap<>();
        command.put("rgb1", r1n);
        command.put("rgb2", r2n);
        command.put("rgb3", r3n);
        command.put("rgb4", r4n);
        command.put("t", t + "");
        command.put("l", l + "");

        if (EHome.getLinkedTcp().containsKey(deviceId)) {
            TcpSendInstEvent tcpSendInstEvent = new TcpSendInstEvent(new DeviceTcp(deviceId, command));
            EventBus.getDefault().post(tcpSendInstEvent);
        } else if (EHome.getInstance().isMqttOn()) {
            BaseMQTTSendData baseMQTTSendData = new BaseMQTTSendData(deviceId, command);
            MqttSendEvent mqttSendEvent = new MqttSendEvent(19, System.currentTimeMillis(), baseMQTTSendData);
            EventBus.getDefault().post(mqttSendEvent);
        }
    }

    /**
     * Sends the caller's map unchanged, with day fixed at 100, mode 0 and the final flag false.
     * The user id is read from EHome, so getmUser() must be non-null or this throws a
     * NullPointerException.
     */
    public void sendCountDown(String deviceId, HashMap command) {
        if (EHome.getInstance().isMqttOn()) {
            CountDownMSD multiSwitchCountDownMSD = new CountDownMSD(deviceId, command, 100, 0, EHome.getInstance().getmUser().getId(), false);
            MqttSendEvent mqttSendEvent = new MqttSendEvent(12, System.currentTimeMillis(), multiSwitchCountDownMSD);
            EventBus.getDefault().post(mqttSendEvent);
        }
    }

    /**
     * Takes the count-down mode from the optional "stripsMode" entry (one-based), 0 when absent.
     */
    public void sendCountDownWithMode(String deviceId, HashMap command, int day) {
        // For example, a stripsMode of 3 gives mode 2. The value must be an Integer or the cast
        // throws ClassCastException. Because this runs before the MQTT check, a bad value throws
        // even when nothing would be sent.
        int mode = command.get("stripsMode") != null ? ((Integer) command.get("stripsMode")).intValue() - 1 : 0;
        if (EHome.getInstance().isMqttOn()) {
            CountDownMSD multiSwitchCountDownMSD = new CountDownMSD(deviceId, command, day, mode, EHome.getInstance().getmUser().getId(), true);
            MqttSendEvent mqttSendEvent = new MqttSendEvent(12, System.currentTimeMillis(), multiSwitchCountDownMSD);
            EventBus.getDefault().post(mqttSendEvent);
        }
    }

    /**
     * Writes the same enabled flag under keys "1" and "2", and passes the caller's day with mode 0
     * and the final flag true.
     */
    public void sendCountDownPower(String deviceId, boolean enabled, int day) {
        if (EHome.getInstance().isMqttOn()) {
            HashMap goalState = new HashMap();
            goalState.put("1", enabled);
            goalState.put("2", enabled);
            CountDownMSD multiSwitchCountDownMSD = new CountDownMSD(deviceId, goalState, day, 0, EHome.getInstance().getmUser().getId(), true);
            MqttSendEvent mqttSendEvent = new MqttSendEvent(12, System.currentTimeMillis(), multiSwitchCountDownMSD);
            EventBus.getDefault().post(mqttSendEvent);
        }
    }

    /**
     * Goal-state values are Boolean objects rather than strings, and the MQTT event uses code 2.
     * The serialized event is logged only on the MQTT route.
     */
    public void turnOn(String deviceId) {
        HashMap goalState = new HashMap();
        goalState.put("1", true);
        goalState.put("2", true);
        if (EHome.getLinkedTcp().containsKey(deviceId)) {
            TcpSendInstEvent tcpSendInstEvent = new TcpSendInstEvent(new DeviceTcp(deviceId, goalState));
            EventBus.getDefault().post(tcpSendInstEvent);
        } else if (EHome.getInstance().isMqttOn()) {
            MqttSendEvent mqttSendEvent = new MqttSendEvent(2, System.currentTimeMillis(), new BaseMQTTSendData(deviceId, goalState));
            EventBus.getDefault().post(mqttSendEvent);
            LogUtil.log("SendInst", FastjsonUtils.serialize(mqttSendEvent));
        }
    }

    /**
     * Mirrors turnOn with both keys set to false, following the same routing and logging.
     */
    public void turnOff(String deviceId) {
        HashMap goalState = new HashMap();
        goalState.put("1", false);
        goalState.put("2", false);
        if (EHome.getLinkedTcp().containsKey(deviceId)) {
            TcpSendInstEvent tcpSendInstEvent = new TcpSendInstEvent(new DeviceTcp(deviceId, goalState));
            EventBus.getDefault().post(tcpSendInstEvent);
        } else if (EHome.getInstance().isMqttOn()) {
            MqttSendEvent mqttSendEvent = new MqttSendEvent(2, System.currentTimeMillis(), new BaseMQTTSendData(deviceId, goalState));
            EventBus.getDefault().post(mqttSendEvent);
            LogUtil.log("SendInst", FastjsonUtils.serialize(mqttSendEvent));
        }
    }

    /**
     * Sends the same all-on map as sendCountDownPower(id, true, ...), but with day fixed at 100
     * and the final flag false, as in sendCountDown.
     */
    public void sendCountDownOn(String deviceId) {
        if (EHome.getInstance().isMqttOn()) {
            HashMap goalState = new HashMap();
            goalState.put("1", true);
            goalState.put("2", true);
            CountDownMSD multiSwitchCountDownMSD = new CountDownMSD(deviceId, goalState, 100, 0, EHome.getInstance().getmUser().getId(), false);
            MqttSendEvent mqttSendEvent = new MqttSendEvent(12, System.currentTimeMillis(), multiSwitchCountDownMSD);
            EventBus.getDefault().post(mqttSendEvent);
        }
    }

    /**
     * Posts with no TCP route and no isMqttOn check. The payload carries only the device id.
     */
    public void unbind(String deviceId) {
        MqttSendEvent mqttSendEvent = new MqttSendEvent(3, System.currentTimeMillis(), new BaseMQTTSendData(deviceId));
        EventBus.getDefault().post(mqttSendEvent);
    }

    /**
     * The caller's instCode becomes the MQTT event code. The TCP route ignores it and sends
     * goalState as it is.
     */
    public void updateDeviceStatus(String deviceId, int instCode, HashMap goalState) {
        if (EHome.getLinkedTcp().containsKey(deviceId)) {
            TcpSendInstEvent tcpSendInstEvent = new TcpSendInstEvent(new DeviceTcp(deviceId, goalState));
            EventBus.getDefault().post(tcpSendInstEvent);
        } else if (EHome.getInstance().isMqttOn()) {
            MqttSendEvent multiSwitchUpdateEvent = new MqttSendEvent(instCode, System.currentTimeMillis(), new BaseMQTTSendData(deviceId, goalState));
            EventBus.getDefault().post(multiSwitchUpdateEvent);
        }
    }

    /**
     * Sub-type 1 on both routes. Level 40 is sent as "40".
     */
    public void updateLightBrightness(String deviceId, int level) {
        HashMap command = new HashMap();
        command.put("l", level + "");
        if (EHome.getLinkedTcp().containsKey(deviceId)) {
            TcpSendInstEvent tcpSendInstEvent = new TcpSendInstEvent(new LightTcp(deviceId, 1, command));
            EventBus.getDefault().post(tcpSendInstEvent);
        } else if (EHome.getInstance().isMqttOn()) {
            LightCommonMSD lightCommonMSD = new LightCommonMSD(deviceId, command, 1);
            MqttSendEvent mqttSendEvent = new MqttSendEvent(18, System.currentTimeMillis(), lightCommonMSD);
            EventBus.getDefault().post(mqttSendEvent);
        }
    }

    /**
     * The status is sent as the string "true" or "false", unlike the Boolean values turnOn uses.
     * Sub-type 4 is used on both routes.
     */
    public void updateLightPower(String deviceId, boolean enable) {
        HashMap command = new HashMap();
        command.put("status", String.valueOf(enable));
        if (EHome.getLinkedTcp().containsKey(deviceId)) {
            TcpSendInstEvent tcpSendInstEvent = new TcpSendInstEvent(new LightTcp(deviceId, 4, command));
            EventBus.getDefault().post(tcpSendInstEvent);
        } else if (EHome.getInstance().isMqttOn()) {
            LightCommonMSD lightCommonMSD = new LightCommonMSD(deviceId, command, 4);
            MqttSendEvent mqttSendEvent = new MqttSendEvent(18, System.currentTimeMillis(), lightCommonMSD);
            EventBus.getDefault().post(mqttSendEvent);
        }
    }
}
