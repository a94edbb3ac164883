/* Stand-in for the Ati MQTT broker (Debian's mosquitto run on this machine). */
package standins.ati;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the Ati MQTT broker: Debian's mosquitto (apt-get install mosquitto), run on this
 * machine at the port of the setting "ati.mqtt.url", listening on
 * 127.0.0.1 only. A broker already listening there is used as it is; one started here stops with the JVM.
 */
final class AtiBroker {
    static String url() {
        return System.getProperty("ati.mqtt.url");
    }

    static void start() throws IOException, InterruptedException {
        int port = URI.create(url()).getPort();
        if (listening(port)) {
            return;
        }
        File config = File.createTempFile("ati-mosquitto", ".conf");
        config.deleteOnExit();
        Files.write(config.toPath(), ("listener " + port + " 127.0.0.1\nallow_anonymous true\npersistence false\n")
                .getBytes(StandardCharsets.UTF_8));
        String binary = new File("/usr/sbin/mosquitto").exists() ? "/usr/sbin/mosquitto" : "mosquitto";
        Process broker = new ProcessBuilder(binary, "-c", config.getPath())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        Runtime.getRuntime().addShutdownHook(new Thread(broker::destroy));
        for (int i = 0; i < 100 && !listening(port); i++) {
            if (!broker.isAlive()) {
                throw new IOException("mosquitto stopped (exit " + broker.exitValue() + ") on port " + port);
            }
            Thread.sleep(50);
        }
        if (!listening(port)) {
            throw new IOException("mosquitto does not listen on port " + port);
        }
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
