/*
 * Each request body is read as form fields and answered inside the server's own lock by the path
 * switch in answer. Every answered call gets HTTP status 200 and a JSON envelope. On success the
 * envelope holds resCode "200", resMessage "OK" and the result as resData. On a Refused error it
 * holds that error's code and message and no resData. Calls that need a signed-in account find it
 * by user_id together with pw_session. All state lives only in memory. The static sensor and mail
 * methods work on the instance that start created in this process, so start must have bound the
 * port first.
 */
package standins;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the Quavonex cloud (the web API of quavonex.netifysdk.API.API_Interface) and its sensors, on
 * 127.0.0.1 at the port of the setting quavonex.port (0 takes a free port and writes it back to the setting).
 * It keeps accounts with their confirmation and reset codes, sessions and push tokens, the sensors with their
 * readings, alert mode, sensitivity, settings and history, and the shares between accounts. Mail that the cloud
 * would send (the codes) is kept in an outbox, read with {@link #mailTo}. The static sensor methods do what a
 * sensor does: come out of the box with an id, report its state, temperature and low battery.
 */
public final class QuavonexServer {
    private static final String PORT = "quavonex.port";
    private static final int DEFAULT_PORT = 18430;
    private static final String ABOVE = "F_INTERNAL_TRIGGER_ABOVE";
    private static final String BELOW = "F_INTERNAL_TRIGGER_BELOW";
    private static QuavonexServer running;

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Sensor> sensors = new HashMap<>();
    private final Map<String, String> outbox = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();

    private static final class Account {
        String email, password, userId, session, code, resetCode;
        boolean confirmed;
        final Set<String> tokens = new HashSet<>();
        final Set<String> owned = new LinkedHashSet<>(), received = new LinkedHashSet<>(), offered = new LinkedHashSet<>();
    }

    private static final class Sensor {
        String id, type, title, owner, status = "OFF", noticeMode = "ALERT";
        int sensitivity, temperature = 21;
        boolean lowBattery, online;
        long statusTime;
        final Map<String, Map<String, String>> settings = new HashMap<>();
        final List<JsonObject> history = new ArrayList<>();
    }

    private static final class Refused extends Exception {
        final String code;

        Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Starts the server once; a port already taken is taken as the server already running. */
    public static synchronized void start() {
        if (running != null)
            return;
        QuavonexServer server = new QuavonexServer();
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger(PORT, DEFAULT_PORT)), 0);
        } catch (BindException e) {
            System.out.println("Quavonex stand-in: port " + Integer.getInteger(PORT, DEFAULT_PORT) + " in use, taken as running");
            return;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.createContext("/", server::serve);
        http.start();
        System.setProperty(PORT, String.valueOf(http.getAddress().getPort()));
        running = server;
    }

    /** A sensor out of its box, not yet paired: type "DOOR", "PIR", "LEAK", "VIBRATION", "TEMP", "BUTTON" or "KNOB". */
    public static void makeSensor(String id, String type) {
        synchronized (running) {
            Sensor sensor = new Sensor();
            sensor.id = id;
            sensor.type = type;
            sensor.title = id;
            running.sensors.put(id, sensor);
        }
    }

    /** The sensor reports a state change ("ON" or "OFF"), which goes to its history. */
    public static void reportState(String id, String status) {
        synchronized (running) {
            Sensor sensor = running.sensors.get(id);
            sensor.status = status;
            sensor.statusTime = System.currentTimeMillis() / 1000;
            running.record(sensor, status);
        }
    }

    /** The sensor reports a temperature; one outside its safe range goes to its history ("5" above, "6" below). */
    public static void reportTemperature(String id, int celsius) {
        synchronized (running) {
            Sensor sensor = running.sensors.get(id);
            sensor.temperature = celsius;
            Map<String, String> range = sensor.settings.getOrDefault("F_ALERT_USERS", new HashMap<>());
            if (range.containsKey(ABOVE) && celsius > Integer.parseInt(range.get(ABOVE)))
                running.record(sensor, "5");
            else if (range.containsKey(BELOW) && celsius < Integer.parseInt(range.get(BELOW)))
                running.record(sensor, "6");
        }
    }

    public static void reportBattery(String id, boolean low) {
        synchronized (running) {
            running.sensors.get(id).lowBattery = low;
        }
    }

    /** The last code mailed to this address, or null. */
    public static String mailTo(String email) {
        synchronized (running) {
            return running.outbox.get(email);
        }
    }

    private void record(Sensor sensor, String status) {
        JsonObject record = new JsonObject();
        record.addProperty("status", status);
        record.addProperty("time", System.currentTimeMillis() / 1000);
        sensor.history.add(0, record);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange.getRequestBody());
        JsonObject reply = new JsonObject();
        synchronized (this) {
            try {
                reply.add("resData", gson.toJsonTree(answer(exchange.getRequestURI().getPath(), form)));
                reply.addProperty("resCode", "200");
                reply.addProperty("resMessage", "OK");
            } catch (Refused e) {
                reply.addProperty("resCode", e.code);
                reply.addProperty("resMessage", e.getMessage());
            }
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String path, Map<String, String> f) throws Refused {
        switch (path) {
            case "/user/register": {
                String email = f.getOrDefault("email", "");
                if (!email.contains("@") || f.getOrDefault("password", "").length() < 6)
                    throw new Refused("422", "Invalid email or password");
                Account account = accounts.get(email);
                if (account != null && account.confirmed)
                    throw new Refused("422", "User exists");
                account = new Account();
                account.email = email;
                account.password = f.get("password");
                account.userId = UUID.randomUUID().toString();
                account.code = code();
                outbox.put(email, account.code);
                accounts.put(email, account);
                return email;
            }
            case "/user/verify": {
                Account account = accounts.get(f.get("email"));
                if (account == null || account.code == null || !account.code.equals(f.get("code")))
                    throw new Refused("403", "Wrong code");
                account.confirmed = true;
                account.code = null;
                return account.email;
            }
            case "/user/login": {
                Account account = accounts.get(f.get("email"));
                if (account == null)
                    throw new Refused("403", "Wrong email or password");
                if (!account.password.equals(f.get("password")))
                    throw new Refused("401", "Wrong password");
                if (!account.confirmed)
                    throw new Refused("403", "Account not confirmed");
                account.session = UUID.randomUUID().toString();
                if (f.get("token") != null)
                    account.tokens.add(f.get("token"));
                Map<String, String> user = new LinkedHashMap<>();
                user.put("email", account.email);
                user.put("userId", account.userId);
                user.put("pw_session", account.session);
                return user;
            }
            case "/user/logout": {
                Account account = user(f);
                account.tokens.remove(f.get("token"));
                account.session = null;
                return account.email;
            }
            case "/user/token": {
                Account account = user(f);
                if (f.getOrDefault("token", "").isEmpty())
                    throw new Refused("422", "No token");
                account.tokens.remove(f.get("old_token"));
                account.tokens.add(f.get("token"));
                return f.get("token");
            }
            case "/user/password/reset": {
                Account account = accounts.get(f.get("email"));
                if (account == null)
                    throw new Refused("403", "Unknown email");
                account.resetCode = code();
                outbox.put(account.email, account.resetCode);
                return account.email;
            }
            case "/user/password/update": {
                Account account = accounts.get(f.get("email"));
                String old = f.get("old_password");
                if (account == null || old == null || !(old.equals(account.password) || old.equals(account.resetCode)))
                    throw new Refused("403", "Wrong password or code");
                if (f.getOrDefault("new_password", "").length() < 6)
                    throw new Refused("422", "Invalid password");
                account.password = f.get("new_password");
                account.resetCode = null;
                return account.email;
            }
            case "/device/list": {
                Account account = user(f);
                List<Map<String, Object>> list = new ArrayList<>();
                for (String id : account.owned)
                    list.add(device(sensors.get(id), false));
                for (String id : account.received)
                    list.add(device(sensors.get(id), true));
                return list;
            }
            case "/device/pair": {
                Account account = user(f);
                Sensor sensor = sensors.get(f.get("deviceid"));
                if (sensor == null)
                    throw new Refused("422", "No such device online");
                if (sensor.owner != null && !sensor.owner.equals(account.email))
                    throw new Refused("403", "Device belongs to another account");
                sensor.owner = account.email;
                sensor.online = true;
                account.owned.add(sensor.id);
                return sensor.id;
            }
            case "/device/detail": {
                Account account = user(f);
                return device(sensor(account, f), account.received.contains(f.get("deviceid")));
            }
            case "/device/title": {
                Sensor sensor = owned(user(f), f);
                sensor.title = f.get("title");
                return sensor.title;
            }
            case "/device/delete": {
                Account account = user(f);
                String id = f.get("deviceid");
                if (account.received.remove(id))
                    return id;
                Sensor sensor = owned(account, f);
                sensor.owner = null;
                sensor.online = false;
                for (Account other : accounts.values()) {
                    other.owned.remove(id);
                    other.received.remove(id);
                    other.offered.remove(id);
                }
                return id;
            }
            case "/device/setting/get":
                return sensor(user(f), f).settings.getOrDefault(f.get("group"), new HashMap<>());
            case "/device/setting/set": {
                Sensor sensor = owned(user(f), f);
                try {
                    Integer.parseInt(f.get("value"));
                } catch (NumberFormatException e) {
                    throw new Refused("422", "Not a number");
                }
                Map<String, String> group = sensor.settings.computeIfAbsent(f.get("group"), g -> new HashMap<>());
                group.put(f.get("key"), f.get("value"));
                return group;
            }
            case "/device/sensitivity": {
                Sensor sensor = owned(user(f), f);
                String level = f.getOrDefault("level", "");
                if (!level.matches("[0-3]"))
                    throw new Refused("422", "Sensitivity out of range");
                sensor.sensitivity = Integer.parseInt(level);
                return level;
            }
            case "/device/notice": {
                Sensor sensor = owned(user(f), f);
                sensor.noticeMode = "0".equals(f.get("notice")) ? "OFF" : f.get("notice_mode");
                Map<String, String> mode = new HashMap<>();
                mode.put("notice_mode", sensor.noticeMode);
                return mode;
            }
            case "/device/history":
                return sensor(user(f), f).history;
            case "/device/share": {
                Sensor sensor = owned(user(f), f);
                Account to = accounts.get(f.get("email"));
                if (to == null || !to.confirmed || to.email.equals(sensor.owner))
                    throw new Refused("422", "No such recipient");
                if (!to.received.contains(sensor.id))
                    to.offered.add(sensor.id);
                return sensor.id;
            }
            case "/device/received": {
                Map<String, Object> received = new HashMap<>();
                received.put("deviceid", new ArrayList<>(user(f).offered));
                return received;
            }
            case "/device/received/accept": {
                Account account = user(f);
                if (!account.offered.remove(f.get("deviceid")))
                    throw new Refused("422", "No such share");
                account.received.add(f.get("deviceid"));
                return f.get("deviceid");
            }
            case "/device/received/reject": {
                if (!user(f).offered.remove(f.get("deviceid")))
                    throw new Refused("422", "No such share");
                return f.get("deviceid");
            }
            default:
                throw new Refused("422", "Unknown call " + path);
        }
    }

    private Account user(Map<String, String> f) throws Refused {
        for (Account account : accounts.values()) {
            if (account.userId.equals(f.get("user_id")) && account.session != null && account.session.equals(f.get("pw_session")))
                return account;
        }
        throw new Refused("401", "Not signed in");
    }

    private Sensor sensor(Account account, Map<String, String> f) throws Refused {
        String id = f.get("deviceid");
        if (!account.owned.contains(id) && !account.received.contains(id))
            throw new Refused("403", "Not a device of this account");
        return sensors.get(id);
    }

    private Sensor owned(Account account, Map<String, String> f) throws Refused {
        if (!account.owned.contains(f.get("deviceid")))
            throw new Refused("403", "Not the owner of this device");
        return sensors.get(f.get("deviceid"));
    }

    private Map<String, Object> device(Sensor sensor, boolean shared) {
        Map<String, Object> device = new LinkedHashMap<>();
        device.put("deviceid", sensor.id);
        device.put("title", sensor.title);
        device.put("type", sensor.type);
        device.put("low_battery", sensor.lowBattery);
        device.put("online", sensor.online);
        device.put("status", sensor.status);
        device.put("status_time", sensor.statusTime);
        device.put("notice_mode", sensor.noticeMode);
        device.put("sensitivity", sensor.sensitivity);
        device.put("temperature", sensor.temperature);
        device.put("owner", sensor.owner);
        device.put("shared", shared);
        return device;
    }

    private String code() {
        return String.format("%06d", random.nextInt(1000000));
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; )
            bytes.write(buffer, 0, n);
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }
}
