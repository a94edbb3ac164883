package com.zendevo.ati.whatiesdk.bean;

import java.util.HashMap;

/**
 * A light command over the local TCP link, with its light mode (1 brightness, 2 colour, 4 power).
 */
public class LightTcp extends DeviceTcp {
    private int lightMode;

    public LightTcp() {
    }

    public LightTcp(String devId, int lightMode, HashMap<String, Object> dps) {
        super(devId, dps);
        this.lightMode = lightMode;
    }

    public int getLightMode() {
        return lightMode;
    }

    public void setLightMode(int lightMode) {
        this.lightMode = lightMode;
    }
}
