/* Stand-in for the start of the Ati cloud, broker and devices. */
package standins.ati;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Stand-in: starts the Ati broker (mosquitto), the Ati cloud and the Ati devices on this machine, once.
 * A setting that is not given ("ati.cloud.url", "ati.mqtt.url", "ati.esptouch.address") is set here to
 * a free port of 127.0.0.1, so that runs side by side do not meet. The setting "ati.pairing" (e.g.
 * -Dati.pairing=Plug,RgbLight) switches devices of those products on in pairing mode.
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
            if (System.getProperty("ati.cloud.url") == null) {
                System.setProperty("ati.cloud.url", "http://127.0.0.1:" + freeTcpPort() + "/");
            }
            if (System.getProperty("ati.mqtt.url") == null) {
                System.setProperty("ati.mqtt.url", "tcp://127.0.0.1:" + freeTcpPort());
            }
            if (System.getProperty("ati.esptouch.address") == null) {
                try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
                    System.setProperty("ati.esptouch.address", "127.0.0.1:" + socket.getLocalPort());
                }
            }
            AtiBroker.start();
            AtiCloud newCloud = new AtiCloud();
            AtiDevices newDevices = new AtiDevices(newCloud);
            newCloud.start(newDevices);
            newDevices.start(AtiBroker.url());
            for (String product : System.getProperty("ati.pairing", "").split(",")) {
                if (!product.trim().isEmpty()) {
                    newDevices.waitForPairing(product.trim());
                }
            }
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

    private static int freeTcpPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return socket.getLocalPort();
        }
    }
}
