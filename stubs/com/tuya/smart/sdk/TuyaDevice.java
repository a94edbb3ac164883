package com.tuya.smart.sdk;

import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.standin.TuyaCloud;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tuya SDK's handle of one device: commands and queries go to the stand-in
 * device, whose reports reach the listeners registered here until onDestroy.
 */
public class TuyaDevice {
    private final String devId;
    private final List<IDevListener> listeners = new ArrayList<>();

    public TuyaDevice(String devId) {
        this.devId = devId;
    }

    public void registerDevListener(IDevListener listener) {
        listeners.add(listener);
        TuyaCloud.get().listen(devId, listener);
    }

    /** dps: a JSON object of data point ids and values, e.g. {"1":true}. */
    public void publishDps(String dps, IControlCallback callback) {
        TuyaCloud.reply(() -> {
            TuyaCloud.get().publish(devId, dps);
            callback.onSuccess();
        }, callback::onError);
    }

    /** The value arrives through the listeners' onDpUpdate. */
    public void getDp(String dpId, IControlCallback callback) {
        TuyaCloud.reply(() -> {
            TuyaCloud.get().queryDp(devId, dpId);
            callback.onSuccess();
        }, callback::onError);
    }

    public void renameDevice(String name, IControlCallback callback) {
        TuyaCloud.reply(() -> {
            TuyaCloud.get().rename(devId, name);
            callback.onSuccess();
        }, callback::onError);
    }

    public void removeDevice(IControlCallback callback) {
        TuyaCloud.reply(() -> {
            TuyaCloud.get().remove(devId);
            callback.onSuccess();
        }, callback::onError);
    }

    public void onDestroy() {
        for (IDevListener listener : listeners) {
            TuyaCloud.get().unlisten(listener);
        }
        listeners.clear();
    }
}
