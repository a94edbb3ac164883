/*
 * Lacks setTimeOut, which the SDK's ActivatorBuilder offers to limit how long a pairing runs.
 */
package com.tuya.smart.sdk.builder;

import android.content.Context;

import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

/** Stand-in for the Tuya SDK's settings of a pairing: mode, Wi-Fi network, token and listener. */
public class ActivatorBuilder {
    private ActivatorModelEnum activatorModel = ActivatorModelEnum.TY_EZ;
    private String ssid;
    private String password;
    private String token;
    private Context context;
    private ITuyaSmartActivatorListener listener;

    public ActivatorBuilder setActivatorModel(ActivatorModelEnum activatorModel) {
        this.activatorModel = activatorModel;
        return this;
    }

    public ActivatorBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public ActivatorBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public ActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public ActivatorBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public ActivatorBuilder setListener(ITuyaSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public ActivatorModelEnum getActivatorModel() {
        return activatorModel;
    }

    public String getSsid() {
        return ssid;
    }

    public String getToken() {
        return token;
    }

    public ITuyaSmartActivatorListener getListener() {
        return listener;
    }
}
