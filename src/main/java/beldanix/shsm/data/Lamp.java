/*
 * A switchable device with the lamp's model, flags for the white, color and color-temperature
 * modes it supports, and its last known brightness and color. All are plain values filled and read
 * by other code, with no checks and no defaults beyond Java's zero, false and null.
 */
package beldanix.shsm.data;

public class Lamp extends Device implements Switchable {
    private boolean turnedOn;
    private String lampModel;
    private boolean ledStrip;
    private boolean supportWhiteMode;
    private boolean supportedColorMode;
    private boolean supportedColorTemperature;
    private int bright;
    /**
     * The array given to setRgb is kept and returned as it is, so a change a caller makes to it
     * shows up in the lamp too; null until set.
     */
    private int[] rgb;

    @Override
    public boolean isTurnedOn() {
        return turnedOn;
    }

    @Override
    public void setTurnedOn(boolean turnedOn) {
        this.turnedOn = turnedOn;
    }

    public String getLampModel() {
        return lampModel;
    }

    public void setLampModel(String lampModel) {
        this.lampModel = lampModel;
    }

    public boolean isLedStrip() {
        return ledStrip;
    }

    public boolean isSupportWhiteMode() {
        return supportWhiteMode;
    }

    public void setSupportWhiteMode(boolean supportWhiteMode) {
        this.supportWhiteMode = supportWhiteMode;
    }

    public boolean isSupportedColorMode() {
        return supportedColorMode;
    }

    public void setSupportedColorMode(boolean supportedColorMode) {
        this.supportedColorMode = supportedColorMode;
    }

    public boolean isSupportedColorTemperature() {
        return supportedColorTemperature;
    }

    public void setSupportedColorTemperature(boolean supportedColorTemperature) {
        this.supportedColorTemperature = supportedColorTemperature;
    }

    public int getBright() {
        return bright;
    }

    public void setBright(int bright) {
        this.bright = bright;
    }

    public int[] getRgb() {
        return rgb;
    }

    public void setRgb(int[] rgb) {
        this.rgb = rgb;
    }
}
