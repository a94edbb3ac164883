/*
 * All state lives in fields of one lazily built instance, so every account, device, timer and
 * share is gone when the process ends, whereas the Tuya cloud keeps them across runs of the app.
 */
package com.tuya.smart.standin;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.timer.response.DpTimerListBean;
import com.tuya.smart.android.user.bean.PersonBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.bean.AddShareInfoBean;
import com.tuya.smart.sdk.bean.DevShareBean;
import com.tuya.smart.sdk.bean.DevShareUserBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.SharerInfoBean;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;
import com.tuya.smart.sdk.bean.TimerTaskStatus;
import com.tuya.smart.sdk.bean.UserShareInfoBean;

import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Tuya cloud and the smart devices on it, hosts that these machines lack. It keeps
 * in process the accounts with their e-mail validation codes and the session, each account's home
 * of devices with their data points, the devices' timer tasks and shares, activator tokens and the
 * devices that wait in pairing mode. Every answer is computed from what the app sent before; the
 * SDK stand-in's classes post them to the main thread, as replies from the network arrive.
 * Settings (system properties): tuya.pairing (product ids of devices waiting in pairing mode,
 * comma-separated), tuya.pairing.delay.ms, tuya.session.ttl.ms.
 */
public final class TuyaCloud {
    private static final String TAG = "TuyaCloud";
    private static final long CODE_TTL = 10 * 60 * 1000L;
    private static TuyaCloud instance;

    /** A refusal, with the error code and message that the SDK hands to onError. */
    public static final class Failure extends Exception {
        public final String code;

        public Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public interface Reply {
        void run() throws Failure;
    }

    public interface OnError {
        void onError(String code, String message);
    }

    /** A product: the kind of device, its name and its data points with their first values. */
    private static final Map<String, Object[]> PRODUCTS = new LinkedHashMap<>();

    static {
        PRODUCTS.put("plug", new Object[]{"Smart Plug", "{\"1\":false}"});
        PRODUCTS.put("lamp", new Object[]{"Smart Lamp",
                "{\"1\":false,\"2\":\"white\",\"3\":255,\"4\":255,\"5\":\"ffffff0000ffff\"}"});
        PRODUCTS.put("strip", new Object[]{"Smart Power Strip",
                "{\"1\":false,\"2\":false,\"3\":false,\"4\":false,\"5\":false,\"6\":0}"});
    }

    private static final class Account {
        long id;
        String email;
        String password;
    }

    private static final class Task {
        boolean open = true;
        List<Timer> timers = new ArrayList<>();
    }

    private static final class Dev {
        String id;
        String productId;
        String name;
        Account owner;
        boolean online = true;
        Map<String, Object> dps;
        Map<String, Task> tasks = new LinkedHashMap<>();
        Set<Account> sharedWith = new LinkedHashSet<>();
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, String> mailbox = new HashMap<>();
    private final Map<String, Dev> devices = new LinkedHashMap<>();
    private final Map<String, Object[]> tokens = new HashMap<>();
    private final Deque<String> waiting = new ArrayDeque<>();
    private final Map<IDevListener, String> devListeners = new LinkedHashMap<>();
    private Account session;
    private long sessionEnd;
    private long nextId = 1;

    private TuyaCloud() {
        String pairing = System.getProperty("tuya.pairing", "");
        for (String productId : pairing.split(",")) {
            if (!productId.trim().isEmpty()) waiting.add(productId.trim());
        }
    }

    public static synchronized TuyaCloud get() {
        if (instance == null) instance = new TuyaCloud();
        return instance;
    }

    /** Runs the reply on the main thread after the delay, handing a refusal to onError. */
    public static void reply(long delayMs, Reply reply, OnError onError) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            try {
                reply.run();
            } catch (Failure f) {
                if (onError != null) onError.onError(f.code, f.getMessage());
            }
        }, delayMs);
    }

    public static void reply(Reply reply, OnError onError) {
        reply(0, reply, onError);
    }

    // ---- what happens outside the app: mail read, a device put into pairing mode

    /** The last mail that the cloud sent to this address, or null. */
    public synchronized String lastMail(String email) {
        return mailbox.get(email);
    }

    /** A device of this product (plug, lamp, strip) is switched on in pairing mode. */
    public synchronized void waitForPairing(String productId) {
        waiting.add(productId);
    }

    // ---- accounts

    private Account account(String email) throws Failure {
        Account account = email == null ? null : accounts.get(email.trim().toLowerCase());
        if (account == null) throw new Failure("USER_EMAIL_ILLEGAL", "No account for " + email);
        return account;
    }

    public synchronized void sendCode(String email) throws Failure {
        Account account = account(email);
        // No mail leaves the process: the six-digit code only goes into mailbox and the log, where
        // lastMail reads it back. The Tuya cloud sends it to the address.
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(account.email, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_TTL)});
        mailbox.put(account.email, "Your validation code is " + code);
        Log.i(TAG, "Mail to " + account.email + ": your validation code is " + code);
    }

    public synchronized User register(String email, String password) throws Failure {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Failure("USER_EMAIL_ILLEGAL", "Invalid e-mail address");
        }
        if (password == null || password.length() < 6) {
            throw new Failure("PASSWORD_ILLEGAL", "The password needs at least 6 characters");
        }
        String key = email.trim().toLowerCase();
        if (accounts.containsKey(key)) throw new Failure("USER_NAME_IS_EXIST", "USER NAME IS EXIST");
        Account account = new Account();
        account.id = nextId++;
        account.email = key;
        account.password = password;
        accounts.put(key, account);
        return user(account);
    }

    public synchronized User login(String email, String password) throws Failure {
        Account account = account(email);
        if (!account.password.equals(password)) throw new Failure("USER_PASSWD_WRONG", "Wrong password");
        session = account;
        sessionEnd = System.currentTimeMillis() + Long.getLong("tuya.session.ttl.ms", 30L * 24 * 3600 * 1000);
        return user(account);
    }

    public synchronized void logout() {
        session = null;
    }

    public synchronized void resetPassword(String email, String code, String password) throws Failure {
        Account account = account(email);
        String[] sent = codes.get(account.email);
        if (sent == null || !sent[0].equals(code) || Long.parseLong(sent[1]) < System.currentTimeMillis()) {
            throw new Failure("VALIDATE_CODE_ERROR", "Wrong or expired validation code");
        }
        if (password == null || password.length() < 6) {
            throw new Failure("PASSWORD_ILLEGAL", "The password needs at least 6 characters");
        }
        codes.remove(account.email);
        account.password = password;
    }

    public synchronized boolean isLogin() {
        return session != null && System.currentTimeMillis() < sessionEnd;
    }

    public synchronized User currentUser() {
        return isLogin() ? user(session) : null;
    }

    private static User user(Account account) {
        return new User(String.valueOf(account.id), account.email);
    }

    /** The logged-in account; a lost session asks the app to log in again. */
    private Account session(String lostCode) throws Failure {
        if (session != null && System.currentTimeMillis() >= sessionEnd) {
            session = null;
            post(TuyaSdk::needLogin);
        }
        if (session == null) throw new Failure(lostCode, "The session is lost, please log in");
        return session;
    }

    public synchronized void checkSession() throws Failure {
        session("USER_SESSION_LOSS");
    }

    // ---- devices

    public synchronized List<DeviceBean> devices() throws Failure {
        Account me = session("USER_SESSION_LOSS");
        List<DeviceBean> list = new ArrayList<>();
        for (Dev dev : devices.values()) {
            if (dev.owner == me || dev.sharedWith.contains(me)) {
                list.add(new DeviceBean(dev.id, dev.name, dev.productId, dev.online, dev.owner != me,
                        new LinkedHashMap<>(dev.dps)));
            }
        }
        return list;
    }

    private Dev device(String devId, boolean ownerOnly, String lostCode) throws Failure {
        Account me = session(lostCode);
        Dev dev = devices.get(devId);
        if (dev == null || (dev.owner != me && !dev.sharedWith.contains(me))) {
            throw new Failure("DEVICE_NOT_FOUND", "No such device: " + devId);
        }
        if (ownerOnly && dev.owner != me) throw new Failure("NO_PERMISSION", "Only the owner may do this");
        return dev;
    }

    public synchronized Map<String, Object> dps(String devId) {
        Dev dev = devices.get(devId);
        return dev == null ? null : new LinkedHashMap<>(dev.dps);
    }

    /** Applies the data points that the app sends, as the device does, and reports them. */
    public synchronized void publish(String devId, String dpsJson) throws Failure {
        Dev dev = device(devId, false, "11001");
        if (!dev.online) throw new Failure("DEVICE_OFFLINE", "The device is offline");
        JSONObject sent;
        try {
            sent = JSON.parseObject(dpsJson);
        } catch (RuntimeException e) {
            throw new Failure("DP_ILLEGAL", "Not a data point object: " + dpsJson);
        }
        if (sent == null || sent.isEmpty()) throw new Failure("DP_ILLEGAL", "No data points");
        for (Map.Entry<String, Object> dp : sent.entrySet()) {
            Object old = dev.dps.get(dp.getKey());
            Object value = dp.getValue();
            if (old == null || value == null || (old instanceof Number) != (value instanceof Number)
                    || (old instanceof Boolean) != (value instanceof Boolean)
                    || (old instanceof String) != (value instanceof String)) {
                throw new Failure("DP_ILLEGAL", "Data point " + dp.getKey() + " does not take " + value);
            }
        }
        Map<String, Object> report = new LinkedHashMap<>(sent);
        dev.dps.putAll(sent);
        if ("strip".equals(dev.productId)) {
            // dp 6 switches the four sockets together; it reads 1 while any socket is on.
            if (sent.containsKey("6")) {
                boolean on = ((Number) sent.get("6")).intValue() != 0;
                for (String socket : new String[]{"1", "2", "3", "4"}) {
                    dev.dps.put(socket, on);
                    report.put(socket, on);
                }
            }
            boolean any = false;
            for (String socket : new String[]{"1", "2", "3", "4"}) any |= (Boolean) dev.dps.get(socket);
            dev.dps.put("6", any ? 1 : 0);
        }
        notifyDp(devId, report);
    }

    /** The device reports the current value of one data point. */
    public synchronized void queryDp(String devId, String dpId) throws Failure {
        Dev dev = device(devId, false, "11001");
        if (!dev.online) throw new Failure("DEVICE_OFFLINE", "The device is offline");
        if (!dev.dps.containsKey(dpId)) throw new Failure("DP_ILLEGAL", "No data point " + dpId);
        Map<String, Object> report = new LinkedHashMap<>();
        report.put(dpId, dev.dps.get(dpId));
        notifyDp(devId, report);
    }

    public synchronized void rename(String devId, String name) throws Failure {
        Dev dev = device(devId, true, "USER_SESSION_LOSS");
        if (name == null || name.trim().isEmpty()) throw new Failure("NAME_ILLEGAL", "The name is empty");
        dev.name = name.trim();
        for (IDevListener listener : listeners(devId)) {
            post(() -> listener.onDevInfoUpdate(devId));
        }
    }

    public synchronized void remove(String devId) throws Failure {
        device(devId, true, "USER_SESSION_LOSS");
        devices.remove(devId);
        for (IDevListener listener : listeners(devId)) {
            post(() -> listener.onRemoved(devId));
        }
    }

    public synchronized void listen(String devId, IDevListener listener) {
        devListeners.put(listener, devId);
    }

    public synchronized void unlisten(IDevListener listener) {
        devListeners.remove(listener);
    }

    private List<IDevListener> listeners(String devId) {
        List<IDevListener> list = new ArrayList<>();
        for (Map.Entry<IDevListener, String> entry : devListeners.entrySet()) {
            if (entry.getValue().equals(devId)) list.add(entry.getKey());
        }
        return list;
    }

    private void notifyDp(String devId, Map<String, Object> report) {
        String json = JSON.toJSONString(report);
        for (IDevListener listener : listeners(devId)) {
            post(() -> listener.onDpUpdate(devId, json));
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    // ---- pairing

    public synchronized String activatorToken() throws Failure {
        Account me = session("USER_SESSION_LOSS");
        String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        tokens.put(token, new Object[]{me, System.currentTimeMillis() + CODE_TTL});
        return token;
    }

    /**
     * A device waiting in pairing mode joins the Wi-Fi network and registers with the token; it
     * lands in the home of the account that took the token.
     */
    public synchronized DeviceBean pair(String token, String ssid) throws Failure {
        Object[] issued = token == null ? null : tokens.get(token);
        if (issued == null || (Long) issued[1] < System.currentTimeMillis()) {
            throw new Failure("TOKEN_INVALID", "The activator token is missing or expired");
        }
        if (ssid == null || ssid.isEmpty()) throw new Failure("SSID_EMPTY", "No Wi-Fi network given");
        // The paired device is whichever product id was queued first, by tuya.pairing or by
        // waitForPairing. It is not a device found on the named Wi-Fi network: the ssid is only
        // checked for being non-empty, and no Wi-Fi password reaches this method. With no queued
        // id, the pairing fails with TIMEOUT at once.
        String productId = waiting.poll();
        if (productId == null) throw new Failure("TIMEOUT", "No device in pairing mode was found");
        Object[] product = PRODUCTS.get(productId);
        if (product == null) throw new Failure("DEVICE_UNKNOWN", "Unknown product " + productId);
        tokens.remove(token);
        Dev dev = new Dev();
        dev.id = String.format("%016x", random.nextLong());
        dev.productId = productId;
        dev.name = (String) product[0];
        dev.owner = (Account) issued[0];
        dev.dps = new LinkedHashMap<>(JSON.parseObject((String) product[1]));
        devices.put(dev.id, dev);
        return new DeviceBean(dev.id, dev.name, productId, true, false, new LinkedHashMap<>(dev.dps));
    }

    // ---- timers

    private Task task(Dev dev, String name) throws Failure {
        Task task = dev.tasks.get(name);
        if (task == null) throw new Failure("TIMER_TASK_NOT_FOUND", "No timer task " + name);
        return task;
    }

    private Timer timer(Task task, String timerId) throws Failure {
        for (Timer timer : task.timers) {
            if (timer.getTimerId().equals(timerId)) return timer;
        }
        throw new Failure("TIMER_NOT_FOUND", "No timer " + timerId);
    }

    /** Sets a timer from a point {"time": "HH:mm", "dps": {...}} and its week loops. */
    private static void setTimer(Timer timer, String loops, String time, Map<String, Object> dps) throws Failure {
        if (loops == null || !loops.matches("[01]{7}")) throw new Failure("LOOPS_ILLEGAL", "Bad loops " + loops);
        if (time == null || !time.matches("([01]\\d|2[0-3]):[0-5]\\d")) throw new Failure("TIME_ILLEGAL", "Bad time " + time);
        if (dps == null || dps.isEmpty()) throw new Failure("DP_ILLEGAL", "The timer sets no data point");
        timer.setLoops(loops);
        timer.setTime(time);
        timer.setDpId(dps.keySet().iterator().next());
        timer.setValue(JSON.toJSONString(dps));
    }

    private static List<JSONObject> points(String instruct) throws Failure {
        try {
            List<JSONObject> points = JSON.parseArray(instruct, JSONObject.class);
            if (points != null && !points.isEmpty()) return points;
        } catch (RuntimeException e) {
            // reported below
        }
        throw new Failure("TIMER_INSTRUCT_ILLEGAL", "Not a list of timer points: " + instruct);
    }

    public synchronized void addTimers(String taskName, String devId, String loops, String instruct) throws Failure {
        Dev dev = device(devId, false, "USER_SESSION_LOSS");
        List<Timer> added = new ArrayList<>();
        for (JSONObject point : points(instruct)) {
            Timer timer = new Timer();
            setTimer(timer, loops, point.getString("time"), point.getJSONObject("dps"));
            timer.setTimerId(String.valueOf(nextId++));
            timer.setStatus(1);
            added.add(timer);
        }
        Task task = dev.tasks.get(taskName);
        if (task == null) dev.tasks.put(taskName, task = new Task());
        task.timers.addAll(added);
    }

    /** A timer on one data point; dps is that point's id, switched on, or a data point object. */
    public synchronized void addTimer(String taskName, String devId, String loops, String dps, String time) throws Failure {
        Map<String, Object> values = new LinkedHashMap<>();
        if (dps != null && dps.trim().startsWith("{")) values.putAll(JSON.parseObject(dps));
        else values.put(dps, true);
        JSONObject point = new JSONObject();
        point.put("time", time);
        point.put("dps", values);
        addTimers(taskName, devId, loops, "[" + point.toJSONString() + "]");
    }

    public synchronized void updateTimer(String taskName, String devId, String timerId, String loops, String instruct) throws Failure {
        Timer timer = timer(task(device(devId, false, "USER_SESSION_LOSS"), taskName), timerId);
        JSONObject point = points(instruct).get(0);
        setTimer(timer, loops, point.getString("time"), point.getJSONObject("dps"));
    }

    public synchronized void removeTimer(String taskName, String devId, String timerId) throws Failure {
        Task task = task(device(devId, false, "USER_SESSION_LOSS"), taskName);
        task.timers.remove(timer(task, timerId));
    }

    public synchronized void setTimerOpen(String taskName, String devId, String timerId, boolean open) throws Failure {
        timer(task(device(devId, false, "USER_SESSION_LOSS"), taskName), timerId).setStatus(open ? 1 : 0);
    }

    public synchronized void setTaskOpen(String taskName, String devId, boolean open) throws Failure {
        task(device(devId, false, "USER_SESSION_LOSS"), taskName).open = open;
    }

    public synchronized TimerTask timerTask(String taskName, String devId) throws Failure {
        Task task = task(device(devId, false, "USER_SESSION_LOSS"), taskName);
        return new TimerTask(new TimerTaskStatus(taskName, task.open), copy(task.timers));
    }

    private static ArrayList<Timer> copy(List<Timer> timers) {
        return new ArrayList<>(JSON.parseArray(JSON.toJSONString(timers), Timer.class));
    }

    /** Answers a cloud API call of the business layer. */
    public synchronized Object api(String name, String version, Map<String, Object> postData) throws Failure {
        // Only tuya.m.timer.all.list at version 1.0 is answered here. Every other name or version
        // fails with API_NOT_FOUND, whereas the Tuya cloud serves many more business APIs.
        if ("tuya.m.timer.all.list".equals(name) && "1.0".equals(version)) {
            Dev dev = device((String) postData.get("devId"), false, "USER_SESSION_LOSS");
            List<DpTimerListBean> list = new ArrayList<>();
            for (Map.Entry<String, Task> task : dev.tasks.entrySet()) {
                list.add(new DpTimerListBean(task.getKey(), task.getValue().open ? 1 : 0, task.getValue().timers));
            }
            return list;
        }
        throw new Failure("API_NOT_FOUND", "No API " + name + " " + version);
    }

    // ---- shares

    private List<Dev> own(Account me) {
        List<Dev> list = new ArrayList<>();
        for (Dev dev : devices.values()) {
            if (dev.owner == me) list.add(dev);
        }
        return list;
    }

    /** The accounts that the logged-in user shares any device with. */
    public synchronized List<PersonBean> sharedPersons() throws Failure {
        Set<Account> persons = new LinkedHashSet<>();
        for (Dev dev : own(session("USER_SESSION_LOSS"))) persons.addAll(dev.sharedWith);
        List<PersonBean> list = new ArrayList<>();
        for (Account person : persons) list.add(new PersonBean(person.id, person.email));
        return list;
    }

    public synchronized UserShareInfoBean shareInfo(long personId) throws Failure {
        List<DevShareBean> list = new ArrayList<>();
        for (Dev dev : own(session("USER_SESSION_LOSS"))) {
            boolean shared = false;
            for (Account person : dev.sharedWith) shared |= person.id == personId;
            list.add(new DevShareBean(dev.id, dev.name, shared));
        }
        return new UserShareInfoBean(list);
    }

    /** Shares exactly these of the user's devices with the account, and no others. */
    public synchronized AddShareInfoBean addShare(String email, List<String> devIds) throws Failure {
        Account me = session("USER_SESSION_LOSS");
        Account guest = account(email);
        if (guest == me) throw new Failure("SHARE_TO_SELF", "A device cannot be shared with its owner");
        for (String devId : devIds) device(devId, true, "USER_SESSION_LOSS");
        for (Dev dev : own(me)) {
            if (devIds.contains(dev.id)) dev.sharedWith.add(guest);
            else dev.sharedWith.remove(guest);
        }
        return new AddShareInfoBean(guest.email, new ArrayList<>(devIds));
    }

    public synchronized List<DevShareUserBean> shareUsers(String devId) throws Failure {
        List<DevShareUserBean> list = new ArrayList<>();
        for (Account person : device(devId, true, "USER_SESSION_LOSS").sharedWith) {
            list.add(new DevShareUserBean(person.id, person.email));
        }
        return list;
    }

    public synchronized void removeShare(String devId, long personId) throws Failure {
        Iterator<Account> it = device(devId, true, "USER_SESSION_LOSS").sharedWith.iterator();
        while (it.hasNext()) {
            if (it.next().id == personId) {
                it.remove();
                return;
            }
        }
        throw new Failure("SHARE_NOT_FOUND", "The device is not shared with " + personId);
    }

    private Dev received(String devId) throws Failure {
        Dev dev = device(devId, false, "USER_SESSION_LOSS");
        if (dev.owner == session) throw new Failure("SHARE_NOT_FOUND", "The device is not a received share");
        return dev;
    }

    public synchronized void removeReceivedShare(String devId) throws Failure {
        received(devId).sharedWith.remove(session);
    }

    public synchronized SharerInfoBean sharer(String devId) throws Failure {
        Account owner = received(devId).owner;
        return new SharerInfoBean(owner.id, owner.email);
    }
}
