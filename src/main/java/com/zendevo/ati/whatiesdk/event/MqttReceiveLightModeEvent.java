package com.zendevo.ati.whatiesdk.event;

/**
 * A lamp reported its light mode (1 brightness, 2 colour), with its brightness and colour.
 */
public class MqttReceiveLightModeEvent {
    private int lightMode;
    private int lValue;
    private int[] rgb;

    public MqttReceiveLightModeEvent(int lightMode, int lValue, int[] rgb) {
        this.lightMode = lightMode;
        this.lValue = lValue;
        this.rgb = rgb;
    }

    public int getLightMode() {
        return lightMode;
    }

    public int getlValue() {
        return lValue;
    }

    public int[] getRgb() {
        return rgb;
    }
}
