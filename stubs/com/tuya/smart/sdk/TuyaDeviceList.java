package com.tuya.smart.sdk;

import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.api.ITuyaListChangedListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.TuyaListBean;
import com.tuya.smart.standin.TuyaCloud;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Tuya SDK's device list of the logged-in user's home (own and received devices):
 * queryDevList asks the stand-in cloud and hands the list to the registered list listeners.
 */
public class TuyaDeviceList {
    private final List<ITuyaListChangedListener> listeners = new ArrayList<>();

    public void queryDevList(IControlCallback callback) {
        TuyaCloud.reply(() -> {
            TuyaListBean bean = new TuyaListBean(TuyaCloud.get().devices());
            for (ITuyaListChangedListener listener : new ArrayList<>(listeners)) {
                listener.onDeviceChanged(bean);
            }
            callback.onSuccess();
        }, callback::onError);
    }

    /** The devices as they are now, or an empty list without a session. */
    public List<DeviceBean> getDevList() {
        try {
            return TuyaCloud.get().devices();
        } catch (TuyaCloud.Failure f) {
            return new ArrayList<>();
        }
    }

    public Map<String, Object> getDps(String devId) {
        return TuyaCloud.get().dps(devId);
    }

    public void registerTuyaListChangedListener(ITuyaListChangedListener listener) {
        listeners.add(listener);
    }

    public void unRegisterTuyaListChangedListener(ITuyaListChangedListener listener) {
        listeners.remove(listener);
    }
}
