package standins.ati;

/**
 * Stand-in: starts the Ati broker (mosquitto), the Ati cloud and the Ati devices on this machine, once.
 */
public final class AtiStandIns {
    private static AtiCloud cloud;
    private static AtiDevices devices;

    private AtiStandIns() {
    }

    public static synchronized void start() {
        if (cloud != null) {
            return;
        }
        try {
            AtiBroker.start();
            AtiCloud newCloud = new AtiCloud();
            AtiDevices newDevices = new AtiDevices(newCloud);
            newCloud.start(newDevices);
            newDevices.start(AtiBroker.url());
            cloud = newCloud;
            devices = newDevices;
        } catch (Exception e) {
            throw new IllegalStateException("Ati stand-ins did not start", e);
        }
    }

    public static AtiCloud cloud() {
        return cloud;
    }

    public static AtiDevices devices() {
        return devices;
    }
}
