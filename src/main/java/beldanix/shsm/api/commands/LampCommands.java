/*
 * Builds a Command for each lamp action, with each value on one data point. Brightness and colour
 * temperature return a RangeCommand, which stores the value even when it is out of range and
 * reports that only through valid().
 */
package beldanix.shsm.api.commands;

import beldanix.shsm.data.Device;
import beldanix.shsm.data.Lamp;

/**
 * Tuya lamp data points: 1 power, 2 work mode ("white", "colour" or a scene), 3 brightness
 * (25 to 255; the LB95 model takes it on 2), 4 colour temperature (0 to 255), 5 colour.
 */
public class LampCommands {
    private static final String DP_POWER = "1";
    private static final String DP_MODE = "2";
    private static final String DP_BRIGHT = "3";
    private static final String DP_TEMP = "4";
    private static final String LB95 = "LB95";
    private static final int BRIGHT_MIN = 25;
    private static final int MAX = 255;

    public Command turnOn() {
        return new Command().put(DP_POWER, true);
    }

    public Command turnOff() {
        return new Command().put(DP_POWER, false);
    }

    public Command setBrightCommand(int bright, Device device) {
        // Only a Lamp whose model is exactly "LB95" gets brightness on data point 2. Any other
        // device, a non-Lamp or a null model, uses data point 3.
        boolean lb95 = device instanceof Lamp && LB95.equals(((Lamp) device).getLampModel());
        return new RangeCommand(lb95 ? DP_MODE : DP_BRIGHT, bright, BRIGHT_MIN, MAX);
    }

    public Command setTempCommand(int temp) {
        return new RangeCommand(DP_TEMP, temp, 0, MAX);
    }

    public Command setColor(String color) {
        return new ColorCommand(color);
    }

    public Command setWhiteCommand() {
        return setWorkMode("white");
    }

    public Command setColorModeCommand() {
        return setWorkMode("colour");
    }

    public Command setWorkMode(String mode) {
        return new Command().put(DP_MODE, mode);
    }

    /**
     * Keeps the value and bounds apart from dps so that valid() can check them without reading the
     * map back.
     */
    private static class RangeCommand extends Command {
        private final int value;
        private final int min;
        private final int max;

        RangeCommand(String dp, int value, int min, int max) {
            this.value = value;
            this.min = min;
            this.max = max;
            put(dp, value);
        }

        @Override
        public boolean valid() {
            // The bounds are inclusive: brightness 25 and 255 pass, 24 and 256 fail, and
            // temperature passes from 0 to 255.
            return value >= min && value <= max;
        }
    }
}
