package com.velravik.video.jni;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for a camera waiting for its Wi-Fi settings over the air-link (a device, not rebuilt here): it listens
 * on 127.0.0.1 at the port of the system property velravik.airlink.port (default 18600) and answers each
 * settings datagram with 0 (success) when it names a network, else 2 (failed). It keeps the last settings it took.
 */
public final class AirLinkCamera {

    public static final String PORT_PROPERTY = "velravik.airlink.port";
    private static DatagramSocket socket;
    private static volatile String lastSsid;

    private AirLinkCamera() {
    }

    static int port() {
        return Integer.getInteger(PORT_PROPERTY, 18600);
    }

    public static String lastSsid() {
        return lastSsid;
    }

    public static synchronized void start() {
        if (socket != null) {
            return;
        }
        try {
            socket = new DatagramSocket(port(), InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            Log.e("AirLinkCamera", "cannot listen: " + e.getMessage());
            return;
        }
        DatagramSocket s = socket;
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[512];
            while (!s.isClosed()) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    s.receive(packet);
                    String[] config = new String(buffer, 0, packet.getLength(), StandardCharsets.UTF_8).split("\n");
                    boolean ok = config.length == 3 && !config[0].isEmpty();
                    if (ok) {
                        lastSsid = config[0];
                    }
                    byte[] answer = (ok ? "0" : "2").getBytes(StandardCharsets.UTF_8);
                    s.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                } catch (IOException e) {
                    // closed, or a bad datagram: go on until closed
                }
            }
        }, "air-link-camera");
        thread.setDaemon(true);
        thread.start();
    }
}
