/* Stand-in for Ati plugs and lamps (pairing, MQTT commands and status). */
package standins.ati;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Ati plugs and lamps. A device switched on for pairing waits for Esptouch's Wi-Fi
 * details (UDP at the setting "ati.esptouch.address"), answers them, binds
 * itself to the cloud with the configure token that the password carries, and says so on the account's
 * MQTT topic. Bound devices take the commands that the app publishes on d9lab/device/in/{devId}
 * (switch, light power, colour, brightness, flow mode, count-down, unbind), keep their new state,
 * report it to the cloud and publish it on d9lab/device/out/{devId}. The cloud calls in without this
 * object's lock, so the two never wait on each other.
 */
public final class AtiDevices {
    private static final String IN = "d9lab/device/in/";
    private static final String OUT = "d9lab/device/out/";
    private static final String APP_IN = "d9lab/app/in/";

    static final class State {
        final String devId;
        final String productName;
        boolean power;
        int lightMode = 2;
        String rgb = "255_255_255";
        int l = 100;
        String[] flow = new String[4];
        int t = 50;

        State(String devId, String productName) {
            this.devId = devId;
            this.productName = productName;
        }

        boolean isLamp() {
            return !"Plug".equals(productName);
        }
    }

    private final Deque<State> waiting = new ArrayDeque<>();
    private final Map<String, State> bound = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private final AtiCloud cloud;
    private MqttAsyncClient mqtt;
    private DatagramSocket esptouch;

    AtiDevices(AtiCloud cloud) {
        this.cloud = cloud;
    }

    void start(String brokerUrl) throws MqttException, IOException {
        mqtt = new MqttAsyncClient(brokerUrl, "ati-devices-" + Integer.toHexString(random.nextInt()), new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        options.setAutomaticReconnect(true);
        mqtt.connect(options).waitForCompletion(10000);
        mqtt.subscribe(IN + "+", 1, null, null, (topic, message) -> {
            try {
                command(topic.substring(IN.length()), JSON.parseObject(new String(message.getPayload(), StandardCharsets.UTF_8)));
            } catch (RuntimeException | MqttException e) {
                System.err.println("Ati devices stand-in: " + topic + ": " + e);
            }
        }).waitForCompletion(10000);
        String[] address = System.getProperty("ati.esptouch.address").split(":");
        esptouch = new DatagramSocket(Integer.parseInt(address[1]), InetAddress.getByName(address[0]));
        Thread listener = new Thread(this::listen, "ati-esptouch");
        listener.setDaemon(true);
        listener.start();
    }

    /**
     * Switches a new device of this product (Plug, RgbLight, MonochromeLight) on in pairing mode.
     * Gives its devId.
     */
    public synchronized String waitForPairing(String productName) {
        StringBuilder devId = new StringBuilder("ati");
        for (int i = 0; i < 12; i++) {
            devId.append(Integer.toHexString(random.nextInt(16)));
        }
        waiting.add(new State(devId.toString(), productName));
        return devId.toString();
    }

    private void listen() {
        byte[] buffer = new byte[512];
        while (!esptouch.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                esptouch.receive(packet);
                String[] details = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).split("\n", -1);
                String password = details.length == 3 ? details[2] : "";
                State device = takeWaiting();
                if (device != null && password.length() >= AtiCloud.NET_TOKEN_LENGTH) {
                    byte[] answer = (device.devId + ",127.0.0.1").getBytes(StandardCharsets.UTF_8);
                    esptouch.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                    Thread joining = new Thread(() -> reachCloud(device, password.substring(0, AtiCloud.NET_TOKEN_LENGTH)), "ati-device");
                    joining.setDaemon(true);
                    joining.start();
                } else if (device != null) {
                    putBack(device);
                }
            } catch (IOException e) {
                if (!esptouch.isClosed()) {
                    System.err.println("Ati devices stand-in: " + e);
                }
            }
        }
    }

    private synchronized State takeWaiting() {
        return waiting.poll();
    }

    private synchronized void putBack(State device) {
        waiting.addFirst(device);
    }

    /**
     * After joining the Wi-Fi (a second here) the device reaches the cloud with the configure token.
     * Bound, it says so on the account's topic; held by another account, it says that; with a token
     * the cloud does not know, it waits to be paired again.
     */
    private void reachCloud(State device, String netToken) {
        try {
            Thread.sleep(1000);
            AtiCloud.Binding binding = cloud.bind(netToken, device.devId, device.productName, functions(device));
            if (binding == null) {
                putBack(device);
                return;
            }
            JSONObject data = new JSONObject().fluentPut("devId", device.devId);
            if (binding.bound) {
                bound.put(device.devId, device);
                publish(APP_IN + binding.topic, 9, data.fluentPut("name", binding.name));
            } else {
                publish(APP_IN + binding.topic, 16, data.fluentPut("email", binding.otherEmail).fluentPut("devName", binding.name));
            }
        } catch (InterruptedException | MqttException e) {
            System.err.println("Ati devices stand-in: " + e);
        }
    }

    private synchronized void command(String devId, JSONObject command) throws MqttException {
        State device = bound.get(devId);
        if (device == null) {
            return;
        }
        JSONObject data = command.getJSONObject("data");
        JSONObject dps = data.getJSONObject("dps") == null ? new JSONObject() : data.getJSONObject("dps");
        JSONObject out = new JSONObject().fluentPut("devId", devId);
        switch (command.getIntValue("protocol")) {
            case 2:
                device.power = dps.getBooleanValue("1");
                publish(OUT + devId, 1, out.fluentPut("dps", new JSONObject().fluentPut("1", device.power)));
                break;
            case 18:
                light(device, data.getIntValue("lightMode"), dps);
                publish(OUT + devId, 18, out.fluentPut("lightMode", device.power ? device.lightMode : 4).fluentPut("dps", lightDps(device)));
                break;
            case 19:
                device.power = true;
                device.lightMode = 5;
                for (int i = 0; i < 4; i++) {
                    device.flow[i] = dps.getString("rgb" + (i + 1));
                }
                device.t = dps.getIntValue("t");
                device.l = dps.getIntValue("l");
                publish(OUT + devId, 19, out.fluentPut("dps", lightDps(device)));
                break;
            case 12:
                publish(OUT + devId, 13, out.fluentPut("executionType", data.getBooleanValue("enabled") ? 2 : 0)
                        .fluentPut("duration", data.getIntValue("duration")).fluentPut("dps", dps));
                break;
            case 3:
                bound.remove(devId);
                cloud.unbindByDevice(devId);
                publish(OUT + devId, 8, out);
                return;
            default:
                return;
        }
        cloud.report(devId, functions(device));
    }

    private static void light(State device, int lightMode, JSONObject dps) {
        switch (lightMode) {
            case 4:
                device.power = Boolean.parseBoolean(dps.getString("status"));
                if (device.lightMode == 5 || device.lightMode == 4) {
                    device.lightMode = 2;
                }
                break;
            case 2:
                device.power = true;
                device.lightMode = 2;
                device.rgb = dps.getString("rgb");
                device.l = dps.getIntValue("l");
                break;
            case 1:
                device.power = true;
                device.l = dps.getIntValue("l");
                if (device.lightMode != 5) {
                    device.lightMode = 1;
                }
                break;
            default:
                break;
        }
    }

    private static JSONObject lightDps(State device) {
        JSONObject dps = new JSONObject().fluentPut("l", String.valueOf(device.l));
        if (device.lightMode == 2) {
            dps.put("rgb", device.rgb);
        } else if (device.lightMode == 5) {
            for (int i = 0; i < 4; i++) {
                dps.put("rgb" + (i + 1), device.flow[i]);
            }
            dps.put("t", String.valueOf(device.t));
        }
        return dps;
    }

    /**
     * The function values that the cloud lists for a device.
     */
    private static Map<String, String> functions(State device) {
        Map<String, String> functions = new HashMap<>();
        if (!device.isLamp()) {
            functions.put("power", String.valueOf(device.power));
            return functions;
        }
        functions.put("colorLight", device.power ? "1" : "0");
        functions.put("lightMode", String.valueOf(device.lightMode));
        functions.put("rgb", device.rgb);
        functions.put("l", String.valueOf(device.l));
        functions.put("t", String.valueOf(device.t));
        return functions;
    }

    /**
     * The cloud told the device that one of its timers was set or removed; the word reaches the device over its
     * own link (a second here), well after the cloud has answered the app's request, and the device confirms.
     */
    void timerChanged(String devId, boolean set) {
        if (bound.containsKey(devId)) {
            Thread confirming = new Thread(() -> {
                try {
                    Thread.sleep(1000);
                    publish(OUT + devId, 15, new JSONObject().fluentPut("devId", devId).fluentPut("executionType", set ? 2 : 0));
                } catch (InterruptedException | MqttException e) {
                    System.err.println("Ati devices stand-in: " + e);
                }
            }, "ati-device");
            confirming.setDaemon(true);
            confirming.start();
        }
    }

    /**
     * The cloud unbound the device: it leaves and says so.
     */
    void unbound(String devId) {
        if (bound.remove(devId) != null) {
            try {
                publish(OUT + devId, 8, new JSONObject().fluentPut("devId", devId));
            } catch (MqttException e) {
                System.err.println("Ati devices stand-in: " + e);
            }
        }
    }

    /**
     * The bound device drops off its link and says it is offline.
     */
    public void offline(String devId) throws MqttException {
        publish(OUT + devId, 4, new JSONObject().fluentPut("devId", devId));
    }

    private void publish(String topic, int protocol, JSONObject data) throws MqttException {
        JSONObject message = new JSONObject().fluentPut("protocol", protocol).fluentPut("time", System.currentTimeMillis()).fluentPut("data", data);
        mqtt.publish(topic, message.toJSONString().getBytes(StandardCharsets.UTF_8), 0, false);
    }
}
