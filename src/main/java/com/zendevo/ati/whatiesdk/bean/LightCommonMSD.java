package com.zendevo.ati.whatiesdk.bean;

import java.util.HashMap;

/**
 * A light command over MQTT, with its light mode (1 brightness, 2 colour, 4 power).
 */
public class LightCommonMSD extends BaseMQTTSendData {
    private int lightMode;

    public LightCommonMSD() {
    }

    public LightCommonMSD(String devId, HashMap<String, Object> dps, int lightMode) {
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
