package standins;

import com.velravik.sdk.device.StandInCamera;
import com.velravik.sdk.platform.StandInPlatform;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Velravik cloud's record storage (an OSS object store whose objects are the cameras' records),
 * on 127.0.0.1 at the port of the setting velravik.oss.port (when not given, a free port, written back to the
 * setting), where the OSS client sends its requests for any storage host. It answers the HEAD and ranged GET of
 * http://host/object with the bytes that the stand-in camera recorded, to the signed-in user (by the security
 * token) of a camera that the user may see. Plain HTTP/1.1 over a socket: the OSS client reads the length
 * only from a header spelt "Content-Length".
 */
public final class VelravikRecordStorage {
    public static final String PORT = "velravik.oss.port";
    /** The first byte of each ranged GET it answered, by object, in order: where each download of a record began. */
    public static final Map<String, List<Integer>> RANGE_STARTS = new ConcurrentHashMap<>();
    private static ServerSocket running;

    private VelravikRecordStorage() {
    }

    public static synchronized void start() {
        if (running != null) {
            return;
        }
        try {
            running = new ServerSocket(Integer.getInteger(PORT, 0), 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new IllegalStateException("Record storage could not listen on port " + System.getProperty(PORT), e);
        }
        System.setProperty(PORT, String.valueOf(running.getLocalPort()));
        ServerSocket server = running;
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    Thread answer = new Thread(() -> answer(socket), "record storage request");
                    answer.setDaemon(true);
                    answer.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "record storage");
        accept.setDaemon(true);
        accept.start();
    }

    private static void answer(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] request = in.readLine().split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                int colon = line.indexOf(':');
                headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
            String object = URI.create(request[1]).getPath().substring(1);
            byte[] record = record(object, headers.get("x-oss-security-token"));
            OutputStream out = s.getOutputStream();
            if (record == null) {
                out.write(head("404 Not Found", 0, null));
                return;
            }
            if ("HEAD".equals(request[0])) {
                out.write(head("200 OK", record.length, null));
                return;
            }
            int begin = 0;
            int end = record.length - 1;
            String range = headers.get("range");
            if (range != null && range.startsWith("bytes=")) {
                String[] bounds = range.substring(6).split("-", -1);
                begin = bounds[0].isEmpty() ? 0 : Integer.parseInt(bounds[0]);
                end = bounds[1].isEmpty() ? end : Math.min(end, Integer.parseInt(bounds[1]));
                RANGE_STARTS.computeIfAbsent(object, o -> new CopyOnWriteArrayList<>()).add(begin);
            }
            byte[] body = Arrays.copyOfRange(record, begin, Math.max(begin, end + 1));
            out.write(head(range == null ? "200 OK" : "206 Partial Content", body.length,
                    range == null ? null : "bytes " + begin + "-" + end + "/" + record.length));
            out.write(body);
        } catch (IOException | RuntimeException e) {
            // the client went away or sent no request
        }
    }

    private static byte[] head(String status, int length, String contentRange) {
        return ("HTTP/1.1 " + status + "\r\nContent-Length: " + length + "\r\n"
                + (contentRange == null ? "" : "Content-Range: " + contentRange + "\r\n")
                + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The record, when the token is the signed-in user's session and the user may see its camera. */
    private static byte[] record(String object, String token) {
        StandInPlatform platform = StandInPlatform.get();
        try {
            if (token == null || !token.equals(platform.currentAccount().token)) {
                return null;
            }
            for (StandInCamera camera : platform.cameras()) {
                byte[] record;
                synchronized (camera) {
                    record = camera.cloudRecords.get(object);
                }
                if (record != null) {
                    return platform.visibleCamera(camera.deviceId) == camera ? record : null;
                }
            }
        } catch (RuntimeException notSignedInOrNotVisible) {
            // answered as not found
        }
        return null;
    }
}
