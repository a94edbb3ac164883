/*
 * Builds power strip commands for one outlet, for the USB group, or for all five data points at
 * once.
 */
package beldanix.shsm.api.commands;

/**
 * Tuya power strip data points: 1 to 4 the outlets, 5 the USB group.
 */
public class PowerstripCommands {
    private static final int SOCKETS = 4;
    private static final String DP_USB = "5";

    public Command switchSocket(int socket, boolean on) {
        // An outlet outside 1 to 4 gives an empty Command, whose valid() is false, rather than an
        // exception.
        if (socket < 1 || socket > SOCKETS) {
            return new Command();
        }
        return new Command().put(String.valueOf(socket), on);
    }

    public Command switchUsb(boolean on) {
        return new Command().put(DP_USB, on);
    }

    public Command switchAllCommand(boolean on) {
        Command command = new Command();
        for (int socket = 1; socket <= SOCKETS; socket++) {
            command.put(String.valueOf(socket), on);
        }
        // USB goes in last, so the LinkedHashMap's JSON lists the data points 1 to 5 in order.
        return command.put(DP_USB, on);
    }
}
