package com.velravik.player.content;

import com.velravik.player.listener.OnMediaStateChangedListener;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.callback.OnConnectionStatusCallback;
import com.velravik.sdk.device.service.DeviceCommand;
import com.velravik.sdk.platform.entity.device.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the player library's base controller: the device command channel, the commands' device address,
 * the state listener that every start and stop reports to, and per-device registers of connection and audio
 * callbacks.
 */
public class MediaController {

    private static final Callbacks<OnConnectionStatusCallback> CONNECTIONS = new Callbacks<>();
    private static final Callbacks<Object> AUDIO = new Callbacks<>();

    protected OnMediaStateChangedListener mOnMediaStateChangedListener;

    public void setOnMediaStateChangedListener(OnMediaStateChangedListener listener) {
        mOnMediaStateChangedListener = listener;
    }

    public OnMediaStateChangedListener getOnMediaStateChangedListener() {
        return mOnMediaStateChangedListener;
    }

    public DeviceCommand getCommand() {
        return SdkManager.get().command();
    }

    public CmdDeviceInfo setupCmdDeviceInfo(Device device) {
        return device.getCmdDeviceInfo();
    }

    public CmdDeviceInfo setupCmdDeviceInfo(Device device, boolean forMedia) {
        return device.getCmdDeviceInfo(forMedia);
    }

    public Callbacks<OnConnectionStatusCallback> getConnectionDispatcher() {
        return CONNECTIONS;
    }

    public Callbacks<Object> getAudioDispatcher() {
        return AUDIO;
    }

    /** Callbacks registered per device id. */
    public static class Callbacks<T> {
        private final Map<String, List<T>> callbacks = new HashMap<>();

        public synchronized void register(String deviceId, T callback) {
            List<T> list = callbacks.get(deviceId);
            if (list == null) {
                list = new ArrayList<>();
                callbacks.put(deviceId, list);
            }
            list.add(callback);
        }

        public synchronized void unregister(String deviceId) {
            callbacks.remove(deviceId);
        }

        public synchronized void unregisterAll(String deviceId) {
            callbacks.remove(deviceId);
        }
    }
}
