package standins;

import com.velravik.sdk.device.StandInCamera;
import com.velravik.sdk.platform.StandInPlatform;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the Velravik cloud's record storage (an OSS object store whose objects are the cameras' records),
 * on 127.0.0.1 at the port of the setting velravik.oss.port (when not given, a free port, written back to the
 * setting), where the OSS client sends its requests for any storage host, as to an HTTP proxy. It answers the
 * HEAD and ranged GET of http://host/object, or of https://host/object inside the CONNECT tunnel over TLS, with the
 * bytes that the stand-in camera recorded, to the signed-in user (by the security token) of a camera that the user
 * may see. Plain HTTP/1.1 over a socket: the OSS client reads the length only from a header spelt "Content-Length".
 * Its TLS certificate is a throwaway self-signed one for the storage host "records" (the host of the stand-in
 * camera's record paths), made at the start by the JDK's keytool into a temporary PKCS12 file, which the JVM then
 * takes as its trust store (in place of the JDK's).
 */
public final class VelravikRecordStorage {
    public static final String PORT = "velravik.oss.port";
    /** The first byte of each ranged GET it answered, by object, in order: where each download of a record began. */
    public static final Map<String, List<Integer>> RANGE_STARTS = new ConcurrentHashMap<>();
    private static final String HOST = "records";
    private static ServerSocket running;
    private static SSLContext tls;

    private VelravikRecordStorage() {
    }

    public static synchronized void start() {
        if (running != null) {
            return;
        }
        tls = tls();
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
        try (Socket plain = socket) {
            Socket s = plain;
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] request = in.readLine().split(" ");
            if ("CONNECT".equals(request[0])) {
                while (!in.readLine().isEmpty()) {
                    // the tunnel's headers
                }
                s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                s = tls.getSocketFactory().createSocket(s, HOST, s.getPort(), true);
                ((SSLSocket) s).setUseClientMode(false);
                in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
                request = in.readLine().split(" ");
            }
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

    /** The server's TLS, with a new self-signed certificate for the storage host, which the JVM trusts from then on. */
    private static SSLContext tls() {
        String password = "record-storage";
        try {
            File store = File.createTempFile("record-storage", ".p12");
            store.delete();
            store.deleteOnExit();
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", password,
                    "-alias", HOST, "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=" + HOST,
                    "-ext", "SAN=dns:" + HOST).redirectErrorStream(true).start();
            String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool: " + output);
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream file = new FileInputStream(store)) {
                keys.load(file, password.toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            System.setProperty("javax.net.ssl.trustStore", store.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", password);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            return context;
        } catch (IOException | GeneralSecurityException | InterruptedException e) {
            throw new IllegalStateException("No TLS certificate for the record storage", e);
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
