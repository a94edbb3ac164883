package com.velravik.video.jni;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the video library's air-link, which sends the Wi-Fi settings to a camera waiting to be set up. Here
 * it sends them as a UDP datagram ("ssid\npassword\nencryption") every half second to the stand-in camera on
 * 127.0.0.1 (port {@link AirLinkCamera#PORT_PROPERTY}) until the camera answers with a result code or the time
 * runs out, and reports that code (AirLinkResult 0 success, 1 timeout).
 */
public final class DanaAirLink {

    private static final int TIMEOUT = 1;
    private static Thread sender;

    private DanaAirLink() {
    }

    public interface OnAirLinkResultListener {
        void onReceiveAirLinkResult(int result);
    }

    public static class NetConfigInfo {
        final String ssid;
        final String password;
        final int encryption;

        public NetConfigInfo(String ssid, String password, int encryption) {
            this.ssid = ssid;
            this.password = password;
            this.encryption = encryption;
        }
    }

    public static synchronized void start(NetConfigInfo info, long timeoutMs, OnAirLinkResultListener listener) {
        stop();
        sender = new Thread(() -> listener.onReceiveAirLinkResult(send(info, timeoutMs)), "air-link");
        sender.start();
    }

    public static synchronized void stop() {
        if (sender != null) {
            sender.interrupt();
            sender = null;
        }
    }

    private static int send(NetConfigInfo info, long timeoutMs) {
        byte[] config = (info.ssid + "\n" + info.password + "\n" + info.encryption).getBytes(StandardCharsets.UTF_8);
        long end = System.currentTimeMillis() + timeoutMs;
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            socket.setSoTimeout(500);
            byte[] answer = new byte[16];
            while (!Thread.currentThread().isInterrupted() && System.currentTimeMillis() < end) {
                socket.send(new DatagramPacket(config, config.length, InetAddress.getLoopbackAddress(),
                        AirLinkCamera.port()));
                try {
                    DatagramPacket reply = new DatagramPacket(answer, answer.length);
                    socket.receive(reply);
                    return Integer.parseInt(new String(answer, 0, reply.getLength(), StandardCharsets.UTF_8).trim());
                } catch (SocketTimeoutException | NumberFormatException e) {
                    // no answer yet: send again
                }
            }
        } catch (IOException e) {
            return TIMEOUT;
        }
        return TIMEOUT;
    }
}
