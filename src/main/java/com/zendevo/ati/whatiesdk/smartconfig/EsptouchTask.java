package com.zendevo.ati.whatiesdk.smartconfig;

import android.content.Context;

import com.zendevo.ati.whatiesdk.util.LogUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Esptouch protocol (Wi-Fi settings sent to a device in pairing mode, here plain UDP to the
 * stand-in Ati devices of standins/ati/AtiDevices). The Wi-Fi name, access point and password (which carries the cloud's configure
 * token first) go out over UDP to the devices waiting to be paired, at the address of the setting
 * "ati.esptouch.address" (default 127.0.0.1:7001), and are sent again each second until enough
 * devices answer with "bssid,ip" or the task times out.
 */
public class EsptouchTask implements IEsptouchTask {
    private static final String TAG = "EsptouchTask";
    private static final int TIMEOUT_MILLIS = 20000;

    private final String apSsid;
    private final String apBssid;
    private final String apPassword;
    private volatile boolean cancelled;

    public EsptouchTask(String apSsid, String apBssid, String apPassword, Context context) {
        this.apSsid = apSsid;
        this.apBssid = apBssid;
        this.apPassword = apPassword;
    }

    @Override
    public void interrupt() {
        cancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
        Map<String, IEsptouchResult> found = new LinkedHashMap<>();
        byte[] request = (apSsid + "\n" + apBssid + "\n" + apPassword).getBytes(StandardCharsets.UTF_8);
        String[] address = System.getProperty("ati.esptouch.address", "127.0.0.1:7001").split(":");
        InetSocketAddress target = new InetSocketAddress(address[0], Integer.parseInt(address[1]));
        long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(1000);
            byte[] buffer = new byte[256];
            while (!cancelled && found.size() < expectTaskResultCount && System.currentTimeMillis() < end) {
                socket.send(new DatagramPacket(request, request.length, target));
                try {
                    DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                    socket.receive(answer);
                    String[] parts = new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8).split(",");
                    found.put(parts[0], new EsptouchResult(true, parts[0], InetAddress.getByName(parts[1]), false));
                } catch (SocketTimeoutException e) {
                    LogUtil.log(TAG, "no device answered yet");
                }
            }
        } catch (IOException e) {
            LogUtil.log(TAG, "pairing failed: " + e);
        }
        List<IEsptouchResult> results = new ArrayList<>(found.values());
        if (results.isEmpty()) {
            results.add(new EsptouchResult(false, null, null, cancelled));
        }
        return results;
    }
}
