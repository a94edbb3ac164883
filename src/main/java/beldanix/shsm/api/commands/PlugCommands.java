/*
 * Builds a plug's two power commands, each setting data point 1 to true or false.
 */
package beldanix.shsm.api.commands;

/**
 * Tuya plug data points: 1 power.
 */
public class PlugCommands {
    private static final String DP_POWER = "1";

    public Command turnOn() {
        return new Command().put(DP_POWER, true);
    }

    public Command turnOff() {
        return new Command().put(DP_POWER, false);
    }
}
