/* Stand-in for the Ati cloud (HTTP server answering the SDK's ServerRequestManager). */
package standins.ati;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Ati cloud: an HTTP server on this machine answering the SDK's ServerRequestManager
 * (one path per request, form parameters in, JSON {success, message, value, list, token} out) from the
 * state it keeps: accounts with their session tokens and e-mailed codes, the configure tokens that
 * pairing carries, the devices bound to each account with their last reported function values, rooms,
 * homes, timers and shares. Parameters keep the SDK's names: loginWithEmail's password comes as "pin", and
 * resetPasswordByEmail's new password as "emailCode", as the app sends them. Its address is the setting
 * "ati.cloud.url".
 */
public final class AtiCloud {
    static final int NET_TOKEN_LENGTH = 8;
    private static final Pattern TOKEN = Pattern.compile("token=([0-9a-f]+)");

    static final class User {
        int id;
        String email;
        String password;
        String name;
        String topic;
        String code;
        boolean codeChecked;
    }

    static final class Device {
        int id;
        String devId;
        String name;
        String productName;
        String room;
        String status = "Online";
        int ownerId;
        long createTime;
        final Map<String, String> functions = new LinkedHashMap<>();
        final Set<Integer> sharedWith = new LinkedHashSet<>();
    }

    static final class Timer {
        int id;
        int deviceId;
        String timerType;
        String timer;
        String repeat;
        String name;
        boolean status = true;
        JSONObject dps;
    }

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, Integer> netTokens = new HashMap<>();
    private final Map<Integer, Device> devices = new LinkedHashMap<>();
    private final Map<Integer, Timer> timers = new LinkedHashMap<>();
    private final Map<Integer, Map<Integer, String>> rooms = new HashMap<>();
    private final Map<Integer, Map<Integer, String>> homes = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1;
    private HttpServer server;
    private AtiDevices devicesStandIn;

    static String url() {
        return System.getProperty("ati.cloud.url");
    }

    synchronized void start(AtiDevices devicesStandIn) throws IOException {
        this.devicesStandIn = devicesStandIn;
        URI uri = URI.create(url());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    /**
     * The code the cloud e-mailed to this address last, as its owner reads it in the mailbox.
     */
    public synchronized String mailedCode(String email) {
        User user = byEmail(email);
        return user == null ? null : user.code;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        Matcher matcher = TOKEN.matcher(cookie == null ? "" : cookie);
        String session = matcher.find() ? matcher.group(1) : null;
        String call = exchange.getRequestURI().getPath().replaceAll("^.*/", "");
        JSONObject answer;
        try {
            synchronized (this) {
                answer = answer(call, params, session);
            }
        } catch (RuntimeException e) {
            answer = fail("Bad request " + call + ": " + e.getMessage());
        }
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String call, Map<String, String> p, String session) {
        switch (call) {
            case "registerAccountWithEmail":
                return register(p.get("email"), p.get("pin"));
            case "loginWithEmail":
            case "loginWithEmailMD5":
                return login(p.get("email"), p.containsKey("pin") ? p.get("pin") : p.get("password"));
            case "ehomeLogin":
            case "ehomeLoginMD5":
                return pinLogin(p.get("email"), p.get("pin"));
            case "sendVerifyCodeByEmail":
            case "ehome_getpin":
                return sendCode(p.get("email"));
            case "checkVerifyCode":
                return checkCode(p.get("email"), p.get("verifyCode"));
            case "resetPasswordByEmail":
                return resetPassword(p.get("email"), p.get("emailCode"));
            case "ehome_setNewPassword":
            case "ehome_setNewPasswordMD5":
                return resetPassword(p.get("email"), p.get("password"));
            default:
                break;
        }
        User user = session == null || !sessions.containsKey(session) ? null : users.get(sessions.get(session));
        if (user == null) {
            return fail("Not logged in");
        }
        switch (call) {
            case "logOut":
                sessions.remove(session);
                return ok();
            case "getCustomerInfo":
                return ok().fluentPut("value", userJson(user));
            case "modifyNickname":
                user.name = p.get("mNickName");
                return ok().fluentPut("value", userJson(user));
            case "changePassword":
                if (!user.password.equals(p.get("source"))) {
                    return fail("Incorrect password");
                }
                if (!p.get("target").equals(p.get("confirm"))) {
                    return fail("Passwords do not match");
                }
                user.password = p.get("target");
                return ok();
            case "getNetToken":
                String token = hex(NET_TOKEN_LENGTH);
                netTokens.put(token, user.id);
                return ok().fluentPut("value", token);
            case "getStarted":
                return started(user, p.get("email"), p.get("password"));
            case "getMyDevices":
                return deviceList(user, false);
            case "querySharedDevices":
                return deviceList(user, true);
            case "querySharingdDevices":
                return sharingList(user);
            case "getRoomDeviceList":
                return roomDevices(user, Integer.parseInt(p.get("roomId")));
            case "removeDevice":
                return removeDevice(user, Integer.parseInt(p.get("deviceId")));
            case "removeSharedDevice":
                return unshare(ownedOrShared(user, Integer.parseInt(p.get("deviceId"))), user.id);
            case "removeSharingdDevice":
                return unshare(owned(user, Integer.parseInt(p.get("deviceId"))), Integer.parseInt(p.get("userId")));
            case "updateDeviceName":
                Device named = byAnyId(user, p.get("deviceId"));
                if (named == null) {
                    return fail("No such device");
                }
                named.name = p.get("deviceName");
                return ok();
            case "setDeviceToRoom":
                Device placed = ownedOrShared(user, Integer.parseInt(p.get("deviceId")));
                if (placed == null) {
                    return fail("No such device");
                }
                placed.room = p.get("deviceName");
                return ok();
            case "addShare":
                return share(user, Integer.parseInt(p.get("homeId")), p.get("account"), Integer.parseInt(p.get("role")));
            case "getTimerList":
            case "getTimerClockWithDeviceModel":
                return timerList(user, Integer.parseInt(p.get("deviceId")));
            case "addTimer":
            case "editTimer":
                return saveTimer(user, call.equals("addTimer"), p);
            case "updateTimerStatus":
                Timer switched = timer(user, Integer.parseInt(p.get("id")));
                if (switched == null) {
                    return fail("No such timer");
                }
                switched.status = Boolean.parseBoolean(p.get("status"));
                return ok();
            case "removeTimer":
                Timer removed = timer(user, Integer.parseInt(p.get("mId")));
                if (removed == null) {
                    return fail("No such timer");
                }
                timers.remove(removed.id);
                devicesStandIn.timerChanged(devices.get(removed.deviceId).devId, false);
                return ok();
            case "getRoomList":
            case "getRoomListByHome":
                return named(rooms, user.id);
            case "addRoom":
                rooms.computeIfAbsent(user.id, k -> new LinkedHashMap<>()).put(nextId++, p.get("roomName"));
                return named(rooms, user.id);
            case "changeRoomName":
                return rename(rooms, user.id, Integer.parseInt(p.get("roomId")), p.get("roomName"));
            case "deleteRoom":
                return rooms.getOrDefault(user.id, new HashMap<>()).remove(Integer.parseInt(p.get("id"))) == null ? fail("No such room") : ok();
            case "getUserHomeList":
                return named(homes, user.id);
            case "homeAdd":
                int homeId = nextId++;
                homes.computeIfAbsent(user.id, k -> new LinkedHashMap<>()).put(homeId, p.get("homeName"));
                return ok().fluentPut("value", new JSONObject().fluentPut("id", homeId).fluentPut("name", p.get("homeName")));
            case "changeHomeName":
                return rename(homes, user.id, Integer.parseInt(p.get("homeId")), p.get("homeName"));
            default:
                return fail("This cloud does not offer " + call);
        }
    }

    private JSONObject register(String email, String password) {
        if (email == null || password == null || email.isEmpty() || password.isEmpty()) {
            return fail("Email and password are required");
        }
        if (byEmail(email) != null) {
            return fail("Account already exists");
        }
        User user = new User();
        user.id = nextId++;
        user.email = email;
        user.password = password;
        user.name = email.replaceAll("@.*", "");
        user.topic = "user" + user.id;
        users.put(user.id, user);
        return ok().fluentPut("value", userJson(user));
    }

    private JSONObject login(String email, String password) {
        User user = byEmail(email);
        if (user == null) {
            return fail("Account does not exist");
        }
        if (!user.password.equals(password)) {
            return fail("Incorrect email or password");
        }
        String session = hex(32);
        sessions.put(session, user.id);
        return ok().fluentPut("value", userJson(user)).fluentPut("token", session);
    }

    /**
     * A login with the code e-mailed by ehome_getpin, which then also allows setting a new password.
     */
    private JSONObject pinLogin(String email, String pin) {
        User user = byEmail(email);
        if (user == null || user.code == null || !user.code.equals(pin)) {
            return fail("Wrong verification code");
        }
        user.codeChecked = true;
        String session = hex(32);
        sessions.put(session, user.id);
        return ok().fluentPut("value", userJson(user)).fluentPut("token", session);
    }

    private JSONObject sendCode(String email) {
        User user = byEmail(email);
        if (user == null) {
            return fail("Account does not exist");
        }
        user.code = String.format("%06d", random.nextInt(1000000));
        user.codeChecked = false;
        return ok();
    }

    private JSONObject checkCode(String email, String code) {
        User user = byEmail(email);
        if (user == null || user.code == null || !user.code.equals(code)) {
            return fail("Wrong verification code");
        }
        user.codeChecked = true;
        return ok();
    }

    private JSONObject resetPassword(String email, String password) {
        User user = byEmail(email);
        if (user == null || !user.codeChecked) {
            return fail("Verification code not checked");
        }
        user.password = password;
        user.code = null;
        user.codeChecked = false;
        return ok();
    }

    /**
     * A device that paired with a configure token of this account is now confirmed under its name.
     */
    private JSONObject started(User user, String devId, String name) {
        Device device = byDevId(devId);
        if (device == null || device.ownerId != user.id) {
            return fail("Device is not bound to this account");
        }
        if (name != null && !name.isEmpty()) {
            device.name = name;
        }
        return ok();
    }

    private JSONObject deviceList(User user, boolean shared) {
        JSONArray list = new JSONArray();
        for (Device device : devices.values()) {
            if (shared ? device.sharedWith.contains(user.id) : device.ownerId == user.id) {
                list.add(deviceJson(device, !shared));
            }
        }
        return ok().fluentPut("list", list);
    }

    private JSONObject sharingList(User user) {
        JSONArray list = new JSONArray();
        for (Device device : devices.values()) {
            if (device.ownerId == user.id && !device.sharedWith.isEmpty()) {
                list.add(deviceJson(device, true));
            }
        }
        return ok().fluentPut("list", list);
    }

    private JSONObject roomDevices(User user, int roomId) {
        String room = rooms.getOrDefault(user.id, new HashMap<>()).get(roomId);
        JSONArray list = new JSONArray();
        for (Device device : devices.values()) {
            if (device.ownerId == user.id && room != null && room.equals(device.room)) {
                list.add(deviceJson(device, true));
            }
        }
        return ok().fluentPut("list", list);
    }

    private JSONObject removeDevice(User user, int deviceId) {
        Device device = owned(user, deviceId);
        if (device == null) {
            return fail("No such device");
        }
        devices.remove(deviceId);
        timers.values().removeIf(t -> t.deviceId == deviceId);
        devicesStandIn.unbound(device.devId);
        return ok();
    }

    private JSONObject unshare(Device device, int userId) {
        if (device == null || !device.sharedWith.remove(userId)) {
            return fail("Device is not shared");
        }
        return ok();
    }

    private JSONObject share(User user, int ownerId, String account, int deviceId) {
        Device device = owned(user, deviceId);
        User guest = byEmail(account);
        if (ownerId != user.id || device == null) {
            return fail("No such device");
        }
        if (guest == null) {
            return fail("Account does not exist");
        }
        if (guest.id == user.id) {
            return fail("Cannot share with yourself");
        }
        device.sharedWith.add(guest.id);
        return ok();
    }

    private JSONObject timerList(User user, int deviceId) {
        if (ownedOrShared(user, deviceId) == null) {
            return fail("No such device");
        }
        JSONArray list = new JSONArray();
        for (Timer timer : timers.values()) {
            if (timer.deviceId == deviceId) {
                list.add(new JSONObject().fluentPut("id", timer.id).fluentPut("deviceId", timer.deviceId)
                        .fluentPut("timerType", timer.timerType).fluentPut("timer", timer.timer)
                        .fluentPut("repeat", timer.repeat).fluentPut("name", timer.name)
                        .fluentPut("status", timer.status).fluentPut("dps", timer.dps));
            }
        }
        return ok().fluentPut("list", list);
    }

    /**
     * On add, timerId names the device the timer is for; on edit, the timer itself.
     */
    private JSONObject saveTimer(User user, boolean add, Map<String, String> p) {
        int id = Integer.parseInt(p.get("timerId"));
        Timer timer;
        if (add) {
            if (ownedOrShared(user, id) == null) {
                return fail("No such device");
            }
            timer = new Timer();
            timer.id = nextId++;
            timer.deviceId = id;
            timers.put(timer.id, timer);
        } else {
            timer = timer(user, id);
            if (timer == null) {
                return fail("No such timer");
            }
        }
        timer.timerType = p.get("timerType");
        timer.timer = p.get("timer");
        timer.repeat = p.get("repeat");
        timer.name = p.get("name");
        timer.dps = JSONObject.parseObject(p.get("dps"));
        devicesStandIn.timerChanged(devices.get(timer.deviceId).devId, true);
        return ok();
    }

    private static JSONObject named(Map<Integer, Map<Integer, String>> all, int userId) {
        JSONArray list = new JSONArray();
        for (Map.Entry<Integer, String> e : all.getOrDefault(userId, new HashMap<>()).entrySet()) {
            list.add(new JSONObject().fluentPut("id", e.getKey()).fluentPut("name", e.getValue()));
        }
        return ok().fluentPut("list", list);
    }

    private static JSONObject rename(Map<Integer, Map<Integer, String>> all, int userId, int id, String name) {
        Map<Integer, String> mine = all.getOrDefault(userId, new HashMap<>());
        if (!mine.containsKey(id)) {
            return fail("No such item");
        }
        mine.put(id, name);
        return ok();
    }

    /**
     * A device that took the Wi-Fi details with a configure token reaches the cloud: it is bound to
     * the token's account unless another account holds it. Gives that account, or null.
     */
    synchronized Binding bind(String netToken, String devId, String productName, Map<String, String> functions) {
        Integer userId = netTokens.remove(netToken);
        if (userId == null) {
            return null;
        }
        Device device = byDevId(devId);
        if (device != null && device.ownerId != userId) {
            return new Binding(users.get(userId).topic, users.get(device.ownerId).email, device.name, false);
        }
        if (device == null) {
            device = new Device();
            device.id = nextId++;
            device.devId = devId;
            device.productName = productName;
            device.name = productName + " " + devId.substring(devId.length() - 4);
            device.createTime = System.currentTimeMillis();
            device.ownerId = userId;
            devices.put(device.id, device);
        }
        device.functions.putAll(functions);
        return new Binding(users.get(userId).topic, null, device.name, true);
    }

    static final class Binding {
        final String topic;
        final String otherEmail;
        final String name;
        final boolean bound;

        Binding(String topic, String otherEmail, String name, boolean bound) {
            this.topic = topic;
            this.otherEmail = otherEmail;
            this.name = name;
            this.bound = bound;
        }
    }

    /**
     * A device reports its function values, as the devices stand-in hears them change.
     */
    synchronized void report(String devId, Map<String, String> functions) {
        Device device = byDevId(devId);
        if (device != null) {
            device.functions.putAll(functions);
        }
    }

    synchronized void unbindByDevice(String devId) {
        Device device = byDevId(devId);
        if (device != null) {
            devices.remove(device.id);
            timers.values().removeIf(t -> t.deviceId == device.id);
        }
    }

    private JSONObject deviceJson(Device device, boolean host) {
        JSONObject product = new JSONObject().fluentPut("name", device.productName)
                .fluentPut("pictureThumb", new JSONObject().fluentPut("path", device.productName.toLowerCase() + ".png"));
        JSONObject bean = new JSONObject().fluentPut("id", device.id).fluentPut("devId", device.devId)
                .fluentPut("name", device.name).fluentPut("status", device.status).fluentPut("room", device.room)
                .fluentPut("createTime", device.createTime).fluentPut("product", product);
        return new JSONObject().fluentPut("device", bean).fluentPut("host", host)
                .fluentPut("productName", device.productName).fluentPut("functionValuesMap", new JSONObject(new LinkedHashMap<>(device.functions)));
    }

    private static JSONObject userJson(User user) {
        return new JSONObject().fluentPut("id", user.id).fluentPut("email", user.email).fluentPut("name", user.name)
                .fluentPut("topic", user.topic).fluentPut("portraitThumb", new JSONObject().fluentPut("path", ""));
    }

    private User byEmail(String email) {
        for (User user : users.values()) {
            if (user.email.equalsIgnoreCase(email == null ? "" : email)) {
                return user;
            }
        }
        return null;
    }

    private Device byDevId(String devId) {
        for (Device device : devices.values()) {
            if (device.devId.equals(devId)) {
                return device;
            }
        }
        return null;
    }

    private Device owned(User user, int deviceId) {
        Device device = devices.get(deviceId);
        return device != null && device.ownerId == user.id ? device : null;
    }

    private Device ownedOrShared(User user, int deviceId) {
        Device device = devices.get(deviceId);
        return device != null && (device.ownerId == user.id || device.sharedWith.contains(user.id)) ? device : null;
    }

    private Device byAnyId(User user, String id) {
        Device device = byDevId(id);
        if (device == null && id != null && id.matches("\\d+")) {
            device = devices.get(Integer.parseInt(id));
        }
        return device == null ? null : ownedOrShared(user, device.id);
    }

    private Timer timer(User user, int timerId) {
        Timer timer = timers.get(timerId);
        return timer != null && ownedOrShared(user, timer.deviceId) != null ? timer : null;
    }

    private String hex(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    private static JSONObject ok() {
        return new JSONObject().fluentPut("success", true).fluentPut("message", "");
    }

    private static JSONObject fail(String message) {
        return new JSONObject().fluentPut("success", false).fluentPut("message", message);
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        List<String> parts = new ArrayList<>();
        if (query != null) {
            parts.add(query);
        }
        parts.add(new String(body, StandardCharsets.UTF_8));
        for (String part : parts) {
            for (String pair : part.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }
}
