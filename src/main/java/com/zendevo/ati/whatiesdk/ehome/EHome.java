/*
 * Keeps one process-wide `EHome` object that holds the SDK's session state. `init` must run first:
 * it stores the `Application`, sets up the OkGo HTTP client, picks the app id and secret, creates
 * the persistence helper and builds the service intents. The save methods rebuild the in-memory
 * device lists, persist each device and subscribe it over MQTT, and the remove methods undo this
 * per device. The start/stop methods launch and stop the MQTT, TCP and UDP services through those
 * intents, guarded by boolean flags.
 */
package com.zendevo.ati.whatiesdk.ehome;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.zendevo.ati.whatiesdk.bean.DeviceVo;
import com.zendevo.ati.whatiesdk.bean.Home;
import com.zendevo.ati.whatiesdk.bean.Room;
import com.zendevo.ati.whatiesdk.bean.RoomVo;
import com.zendevo.ati.whatiesdk.bean.User;
import com.zendevo.ati.whatiesdk.event.StopTcpEvent;
import com.zendevo.ati.whatiesdk.event.UdpServerEvent;
import com.zendevo.ati.whatiesdk.mqtt.MyMqttService;
import com.zendevo.ati.whatiesdk.mqtt.MqttClientManager;
import com.zendevo.ati.whatiesdk.mqtt.a.PersistenceException;
import com.zendevo.ati.whatiesdk.mqtt.a.PersistenceHelper;
import com.zendevo.ati.whatiesdk.tcp.TcpConnection;
import com.zendevo.ati.whatiesdk.tcp.TcpService;
import com.zendevo.ati.whatiesdk.udp.UdpService;
import com.zendevo.ati.whatiesdk.util.AppLifecycleManager;
import com.zendevo.ati.whatiesdk.util.Comparators;
import com.zendevo.ati.whatiesdk.util.SharedPreferenceUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import net.time4j.android.ApplicationStarter;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

/**
 * Singleton reached only through `getInstance`; nearly every method also reaches itself through
 * `getInstance()`, so all callers share one set of lists, flags and intents.
 */
public class EHome {

    private static final String TAG = "EHome";

    private User mUser;

    private static String APPID;
    private static String SECRETKEY;

    //devices whose TCP link is being set up, and devices already linked over TCP
    private static HashMap<String, UdpServerEvent> linkingTcp = new HashMap<>();
    /**
     * Both maps are static and keyed by device id; the remove methods check `linkedTcp` to decide
     * whether a `StopTcpEvent` must be posted for that id.
     */
    private static HashMap<String, TcpConnection> linkedTcp = new HashMap<>();

    /**
     * Lists filled by the save and set methods; their getters return these same objects, so
     * callers that modify a returned list change this state directly.
     */
    private List<Home> mHomes = new ArrayList<>();
    private List<Room> mRooms = new ArrayList<>();
    private List<RoomVo> mRoomVo = new ArrayList<>();
    private List<DeviceVo> mDeviceVos = new ArrayList<>();
    /**
     * Parallel to `mDeviceVos`: the id at position i belongs to the device at position i, and
     * `removeDevice` depends on this. The shared and sharing pairs below follow the same rule.
     */
    private List<String> mDevId = new ArrayList<>();
    private List<DeviceVo> mSharedDeviceVos = new ArrayList<>();
    private List<DeviceVo> mSharingDeviceVos = new ArrayList<>();
    private List<String> mSharedDevId = new ArrayList<>();
    private List<String> mSharingDevId = new ArrayList<>();

    private Home mHome;

    /**
     * `isTcpServiceOn` and `isUdpServiceOn` are changed by the start/stop methods here, while
     * `isMqttOn` changes only through `setMqttOn`.
     */
    private boolean isLogin = false;
    private boolean isUdpServiceOn = false;
    private boolean isTcpServiceOn = false;
    private boolean isMyMqttServiceOn = false;
    private boolean isMqttOn = false;
    private boolean isNetworkOn = false;

    private Application mContext;
    private PersistenceHelper persistence;

    /**
     * Built in `init` and stay null until then, so any start or stop call before `init` has no
     * intent to pass.
     */
    static Intent tcpIntent;
    static Intent udpIntent;
    static Intent mqttIntent;

    private String mToken;

    /**
     * Private so that the holder below creates the only instance.
     */
    private EHome() {

    }

    /**
     * Lazy holder idiom: the JVM creates `instance` the first time `getInstance` touches this
     * class, and class initialisation makes that creation thread-safe without locks.
     */
    private static class InstanceHolder {
        private static EHome instance = new EHome();
    }

    public static EHome getInstance() {
        return InstanceHolder.instance;
    }

    public static String getAPPID() {
        return APPID;
    }

    public static String getSECRETKEY() {
        return SECRETKEY;
    }

    /**
     * Cancels every pending OkGo request that was tagged with `tag`.
     */
    public void cancelTag(Object tag) {
        OkGo.getInstance().cancelTag(tag);
    }

    public static synchronized HashMap<String, TcpConnection> getLinkedTcp() {
        return linkedTcp;
    }

    public static synchronized HashMap<String, UdpServerEvent> getLinkingTcp() {
        return linkingTcp;
    }

    public PersistenceHelper getPersistence() {
        return persistence;
    }

    public List<String> getmDevId() {
        return mDevId;
    }

    public List<DeviceVo> getmDeviceVos() {
        return mDeviceVos;
    }

    public List<RoomVo> getmRoomVo() {
        return mRoomVo;
    }

    public List<Room> getmRooms() {
        return mRooms;
    }

    public List<String> getmSharedDevId() {
        return mSharedDevId;
    }

    public List<DeviceVo> getmSharedDeviceVos() {
        return mSharedDeviceVos;
    }

    public List<String> getmSharingDevId() {
        return mSharingDevId;
    }

    public List<DeviceVo> getmSharingDeviceVos() {
        return mSharingDeviceVos;
    }

    public String getmToken() {
        return mToken;
    }

    /**
     * When no user is set, for example after `logOut`, each call builds a new `User` from
     * preferences and does not cache it. Missing keys fall back to -1 or "-1". After `logOut`,
     * userId reads -1 but email reads "", because `logOut` writes "" rather than removing the key.
     */
    public User getmUser() {
        if (mUser == null) {
            User user = new User();
            user.setId((Integer) SharedPreferenceUtils.get(mContext, "userId", -1));
            user.setEmail((String) SharedPreferenceUtils.get(mContext, "email", "-1"));
            user.setTopic((String) SharedPreferenceUtils.get(mContext, "topic", "-1"));
            user.setName((String) SharedPreferenceUtils.get(mContext, "userName", "-1"));
            user.setPortraitThumb(new com.zendevo.ati.whatiesdk.bean.File((String) SharedPreferenceUtils.get(mContext, "userThumb", "-1")));
            return user;
        }
        return mUser;
    }

    /**
     * Order matters: `mContext` must be set before `initOkGo`, which passes it to OkGo and the
     * cookie store. Three package names get built-in credentials, and any other app reads `appId`
     * and `secretKey` from its manifest meta-data. If the package lookup throws, the exception is
     * only printed and `APPID`/`SECRETKEY` keep whatever they held before.
     */
    public EHome init(Application context) {

        mContext = context;
        initOkGo();

        try {
            ApplicationInfo ai = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (mContext.getPackageName().equals("com.zendevo.ati.sdkbased_ghome")) {
                APPID = "APP_ID_PLACEHOLDER_1";
                SECRETKEY = "SECRET_KEY_PLACEHOLDER_1";
            } else if (mContext.getPackageName().equals("com.zendevo.ati.ehome")) {
                APPID = "APP_ID_PLACEHOLDER_2";
                SECRETKEY = "SECRET_KEY_PLACEHOLDER_2";
            }else if (mContext.getPackageName().equals("com.zendevo.ati.ozwi")) {
                APPID = "APP_ID_PLACEHOLDER_3";
                SECRETKEY = "SECRET_KEY_PLACEHOLDER_3";
            } else {
                APPID = ai.metaData.getString("appId");
                SECRETKEY = ai.metaData.getString("secretKey");
            }
            Log.d(TAG, "appId = " + APPID);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Every device save, clear and delete below goes through this helper, so it must exist
        // before any of those methods run.
        persistence = new PersistenceHelper(mContext);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }

        //Intent
        mqttIntent = new Intent(mContext, MyMqttService.class);
        // The start and stop methods reuse these intents, so each service is always addressed
        // through the same component.
        tcpIntent = new Intent(mContext, TcpService.class);
        udpIntent = new Intent(mContext, UdpService.class);

        // Registers `AppLifecycleManager` for every activity lifecycle callback in the app.
        mContext.registerActivityLifecycleCallbacks(new AppLifecycleManager());
        // Initialises the time4j Android library with this application; `true` is its prefetch
        // flag.
        ApplicationStarter.initialize(context,true);

        return this;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public boolean isMqttOn() {
        return isMqttOn;
    }

    public boolean isMyMqttServiceOn() {
        return isMyMqttServiceOn;
    }

    public boolean isNetworkOn() {
        return isNetworkOn;
    }

    public boolean isTcpServiceOn() {
        return isTcpServiceOn;
    }

    public boolean isUdpServiceOn() {
        return isUdpServiceOn;
    }

    /**
     * log out
     */
    public void logOut() {
        // Clears the stored credentials and home, the persisted connections, subscriptions,
        // devices and shared devices, and the in-memory own-device lists, then stops the TCP, UDP
        // and MQTT services. Each stop only acts if its flag is on.
        EHome.getInstance().setLogin(false);
        mUser = null;
        SharedPreferenceUtils.put(mContext, "userId", -1);
        SharedPreferenceUtils.put(mContext, "email", "");
        SharedPreferenceUtils.put(mContext, "md5Password", "");
        SharedPreferenceUtils.put(mContext, "homeId", -1);
        SharedPreferenceUtils.put(mContext, "homeName", "");
        EHome.getInstance().getPersistence().clearConnections();
        EHome.getInstance().getPersistence().clearSubscriptions();
        EHome.getInstance().getPersistence().clearDevices();
        EHome.getInstance().getPersistence().clearSharedDevices();
        EHome.getInstance().getmDeviceVos().clear();
        EHome.getInstance().getmDevId().clear();
        EHome.getInstance().stopTcpService();
        EHome.getInstance().stopUdpService();
        EHome.getInstance().stopMqttService();

    }

    /**
     * reSubscribe device topic
     */
    public void reSubscribeDeviceTopic(String devId) {
        // Unsubscribes first so the following subscribe registers the device topic again.
        MqttClientManager.getInstance().unsubscribeDeviceTopic(devId);
        MqttClientManager.getInstance().subscribeDeviceTopic(devId);
    }

    /**
     * remove device from EHome then delete it from the database
     * @param devId device id
     */
    public void removeDevice(String devId) {
        // `indexOf` returns -1 for an unknown id, and then nothing happens. Otherwise the same
        // index is removed from both parallel lists and the device is deleted from persistence. A
        // `StopTcpEvent` is posted only when a TCP link is recorded for the id; the map entry
        // itself is not removed here.
        int index = EHome.getInstance().getmDevId().indexOf(devId);
        if (index != -1) {
            EHome.getInstance().getmDeviceVos().remove(index);
            EHome.getInstance().getmDevId().remove(index);
            EHome.getInstance().getPersistence().deleteDevice(devId);
            if (EHome.getLinkedTcp().get(devId) != null)
                EventBus.getDefault().post(new StopTcpEvent(devId));
        }
    }

    /**
     * remove shared device from EHome then delete it from the database
     * @param devId device id
     */
    public void removeSharedDevice(String devId) {
        // Same steps as `removeDevice`, applied to the shared-device list pair and shared-device
        // storage.
        int index = EHome.getInstance().getmSharedDevId().indexOf(devId);
        if (index != -1) {
            EHome.getInstance().getmSharedDeviceVos().remove(index);
            EHome.getInstance().getmSharedDevId().remove(index);
            EHome.getInstance().getPersistence().deleteSharedDevice(devId);
            if (EHome.getLinkedTcp().get(devId) != null)
                EventBus.getDefault().post(new StopTcpEvent(devId));
        }
    }

    /**
     * remove sharing device from EHome then delete it from the database
     * @param devId device id
     */
    public void removeSharingDevice(String devId) {
        // Same steps as `removeDevice`, applied to the sharing-device list pair and sharing-device
        // storage.
        int index = EHome.getInstance().getmSharingDevId().indexOf(devId);
        if (index != -1) {
            EHome.getInstance().getmSharingDeviceVos().remove(index);
            EHome.getInstance().getmSharingDevId().remove(index);
            EHome.getInstance().getPersistence().deleteSharingDevice(devId);
            if (EHome.getLinkedTcp().get(devId) != null)
                EventBus.getDefault().post(new StopTcpEvent(devId));
        }
    }

    /**
     * Multiple devices of the collection are saved to the local database
     * @param data Device collection
     */
    public void saveDevices(List<DeviceVo> data) {

        // `Collections.sort` is stable, so sorting by time and then by online status groups
        // devices by online state while keeping the time order inside each group. The sorts run
        // even on an empty list, but an empty list leaves the stored and in-memory devices
        // unchanged.
        Collections.sort(data, new Comparators.TimeComparator());
        Collections.sort(data, new Comparators.OnlineComparator());
        if (data.size() > 0) {
            // Storage and the id list are cleared first, so the loop rebuilds them from `data`
            // alone.
            EHome.getInstance().getPersistence().clearDevices();
            EHome.getInstance().getmDevId().clear();

            for (DeviceVo s : data) {

                // Ids are added in the sorted order of `data`, which keeps them aligned with
                // `mDeviceVos` once it is set below.
                EHome.getInstance().getmDevId().add(s.getDevice().getDevId());

                // Derives a `local_power` value for each product type. For lights it is "false"
                // only when `colorLight` is "0", so "1" or a missing value gives "true". A plug
                // copies `power`. A power strip gives "true" if `stripsPower` contains any "1", so
                // "0010" gives "true" and "0000" gives "false".
                if ("RgbLight".equals(s.getProductName())
                        || "MonochromeLight".equals(s.getProductName())) {
                    s.getFunctionValuesMap().put("local_power",
                            String.valueOf(!"0".equals(s.getFunctionValuesMap().get("colorLight"))));
                } else if ("Plug".equals(s.getProductName())) {
                    s.getFunctionValuesMap().put("local_power",
                            s.getFunctionValuesMap().get("power"));
                } else if ("PowerStrips".equals(s.getProductName())) {
                    s.getFunctionValuesMap().put("local_power", String.valueOf(
                            ((String) s.getFunctionValuesMap().get("stripsPower")).contains("1")));
                }

                // Subscribes every saved device's topic over MQTT.
                MqttClientManager.getInstance().subscribeDeviceTopic(s.getDevice().getDevId());

                // A failed save is only printed and the loop continues, so the in-memory list can
                // hold a device that storage lacks.
                try {
                    EHome.getInstance().getPersistence().saveDevice(s);
                } catch (PersistenceException e) {
                    e.printStackTrace();
                }
            }

            // Copies into the existing list object, so references obtained earlier from
            // `getmDeviceVos` see the new contents.
            EHome.getInstance().setmDeviceVos(data);

        }
    }

    /**
     * Multiple devices of the collection are saved to the local database
     * @param data Device collection
     */
    public void saveSharedDevices(List<DeviceVo> data) {
        // Same steps as `saveDevices`, using the shared-device lists and shared-device storage.
        Collections.sort(data, new Comparators.TimeComparator());
        Collections.sort(data, new Comparators.OnlineComparator());
        if (data.size() > 0) {
            EHome.getInstance().getPersistence().clearSharedDevices();
            EHome.getInstance().getmSharedDevId().clear();
            for (DeviceVo s : data) {
                EHome.getInstance().getmSharedDevId().add(s.getDevice().getDevId());

                if ("RgbLight".equals(s.getProductName())
                        || "MonochromeLight".equals(s.getProductName())) {
                    s.getFunctionValuesMap().put("local_power",
                            String.valueOf(!"0".equals(s.getFunctionValuesMap().get("colorLight"))));
                } else if ("Plug".equals(s.getProductName())) {
                    s.getFunctionValuesMap().put("local_power",
                            s.getFunctionValuesMap().get("power"));
                } else if ("PowerStrips".equals(s.getProductName())) {
                    s.getFunctionValuesMap().put("local_power", String.valueOf(
                            ((String) s.getFunctionValuesMap().get("stripsPower")).contains("1")));
                }

                MqttClientManager.getInstance().subscribeDeviceTopic(s.getDevice().getDevId());

                try {
                    EHome.getInstance().getPersistence().saveSharedDevice(s);
                } catch (PersistenceException e) {
                    e.printStackTrace();
                }

            }
            EHome.getInstance().setmSharedDeviceVos(data);
        }
    }

    /**
     * Multiple devices of the collection are saved to the local database
     * @param data Device collection
     */
    public void saveSharingDevices(List<DeviceVo> data) {
        // Unlike the two methods above, this one neither sorts nor derives `local_power`, and it
        // sets the device list before the loop fills the id list.
        if (data.size() > 0) {
            EHome.getInstance().getPersistence().clearSharingDevices();

            EHome.getInstance().setmSharingDeviceVos(data);
            EHome.getInstance().getmSharingDevId().clear();
            for (DeviceVo s : data) {
                EHome.getInstance().getmSharingDevId().add(s.getDevice().getDevId());

                MqttClientManager.getInstance().subscribeDeviceTopic(s.getDevice().getDevId());

                try {
                    EHome.getInstance().getPersistence().saveSharingDevice(s);
                } catch (PersistenceException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    /**
     * Replaces the whole map; references obtained earlier from the getter still point to the
     * previous map.
     */
    public static void setLinkedTcp(HashMap<String, TcpConnection> linkedTcp) {
        EHome.linkedTcp = linkedTcp;
    }

    public static void setLinkingTcp(HashMap<String, UdpServerEvent> linkingTcp) {
        EHome.linkingTcp = linkingTcp;
    }

    public void setMqttOn(boolean MqttOn) {
        isMqttOn = MqttOn;
    }

    public void setMyMqttServiceOn(boolean MyMqttServiceOn) {
        isMyMqttServiceOn = MyMqttServiceOn;
    }

    public void setNetworkOn(boolean networkOn) {
        isNetworkOn = networkOn;
    }

    public void setTcpServiceOn(boolean TcpServiceOn) {
        isTcpServiceOn = TcpServiceOn;
    }

    /**
     * Saves the token to preferences and adds it as a common cookie header, but leaves `mToken`
     * unchanged, so `getmToken` still returns the earlier value. The header text is the map's
     * `toString`: a token "abc" gives "{token=abc}".
     */
    public void setToken(String mToken) {
        SharedPreferenceUtils.put(mContext,"token",mToken);
        HttpHeaders headers = new HttpHeaders();
        Map<String, String> cookieMap = new HashMap<>();
        cookieMap.put("token", mToken);
        headers.put("cookie", cookieMap.toString());
        OkGo.getInstance().addCommonHeaders(headers);
    }

    public void setUdpServiceOn(boolean UdpServiceOn) {
        isUdpServiceOn = UdpServiceOn;
    }

    public void setmDevId(List<String> mDevId) {
        this.mDevId = mDevId;
    }

    public void setmDeviceVos(List<DeviceVo> mDeviceVos) {
        this.mDeviceVos.clear();
        this.mDeviceVos.addAll(mDeviceVos);
    }

    public void setmRooms(List<Room> mRooms) {
        this.mRooms = mRooms;
    }

    public void setmSharedDevId(List<String> mSharedDevId) {
        this.mSharedDevId = mSharedDevId;
    }

    public void setmSharedDeviceVos(List<DeviceVo> mSharedDeviceVos) {
        this.mSharedDeviceVos.clear();
        this.mSharedDeviceVos.addAll(mSharedDeviceVos);
    }

    public void setmSharingDeviceVos(List<DeviceVo> mSharingDeviceVos) {
        this.mSharingDeviceVos.clear();
        this.mSharingDeviceVos.addAll(mSharingDeviceVos);
    }

    /**
     * Same as `setToken`, and it also stores the token in `mToken`.
     */
    public void setmToken(String mToken) {
        this.mToken = mToken;
        HttpHeaders headers = new HttpHeaders();
        Map<String, String> cookieMap = new HashMap<>();
        cookieMap.put("token", mToken);
        headers.put("cookie", cookieMap.toString());
        OkGo.getInstance().addCommonHeaders(headers);
        SharedPreferenceUtils.put(mContext, "token", mToken);
    }

    /**
     * Persists the user fields that `getmUser` falls back to, then starts MQTT.
     * `getPortraitThumb()` is called on the user, so it must be non-null.
     */
    public void setmUser(User user) {
        mUser = user;
        SharedPreferenceUtils.put(mContext, "userId", user.getId());
        SharedPreferenceUtils.put(mContext, "email", user.getEmail());
        SharedPreferenceUtils.put(mContext, "topic", user.getTopic());
        SharedPreferenceUtils.put(mContext, "userName", user.getName());
        SharedPreferenceUtils.put(mContext, "userThumb", user.getPortraitThumb().getPath());

        startMqttService();
    }

    /**
     * Guarded by `isMqttOn`, which this method does not set, so repeated calls before
     * `setMqttOn(true)` each call `startService` again.
     */
    public void startMqttService() {
        if (!isMqttOn) {
            Log.d(TAG, "startMqttService: ");
            mContext.startService(mqttIntent);
        }
    }

    /**
     * The flag is set before `startService`, so a second call returns at once even if the service
     * has not started yet.
     */
    public void startTcpService() {
        if (!isTcpServiceOn) {
            Log.d(TAG, "startTcpService: ");
            isTcpServiceOn = true;
            mContext.startService(tcpIntent);
        }

    }

    public void startUdpService() {
        if (!isUdpServiceOn) {
            Log.d(TAG, "startUdpService: ");
            isUdpServiceOn = true;
            mContext.startService(udpIntent);
        }
    }

    /**
     * Like the start guard, this depends on `isMqttOn`, which only `setMqttOn` changes.
     */
    public void stopMqttService() {
        if (isMqttOn) {
            Log.d(TAG, "stopMqttService: ");
            mContext.stopService(mqttIntent);
        }
    }

    /**
     * Stops UDP, then TCP, then MQTT; each call is skipped when its flag says the service is off.
     */
    public void stopServices() {
        EHome.getInstance().stopUdpService();
        EHome.getInstance().stopTcpService();
        EHome.getInstance().stopMqttService();
    }

    /**
     * The flag is cleared before `stopService`, so a later `startTcpService` will start the
     * service again.
     */
    public void stopTcpService() {
        if (isTcpServiceOn) {
            Log.d(TAG, "stopTcpService: ");
            isTcpServiceOn = false;
            mContext.stopService(tcpIntent);
        }
    }

    public void stopUdpService() {
        if (isUdpServiceOn) {
            Log.d(TAG, "stopUdpService: ");
            isUdpServiceOn = false;
            mContext.stopService(udpIntent);
        }
    }

    /**
     * Called from `init` before any token has been set. It configures logging of full bodies,
     * 15-second read, write and connect timeouts, and a cookie jar kept in SharedPreferences, so
     * server cookies survive restarts.
     */
    private void initOkGo() {
        HttpHeaders headers = new HttpHeaders();
        Map<String, String> cookieMap = new HashMap<>();
        headers.put("cookie", cookieMap.toString());
        cookieMap.put("token", mToken);

        //log
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        loggingInterceptor.setColorLevel(Level.INFO);                               //log color
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(15000L, TimeUnit.MILLISECONDS);  //Read timeout
        builder.writeTimeout(15000L, TimeUnit.MILLISECONDS); //Write timeout
        builder.connectTimeout(15000L, TimeUnit.MILLISECONDS);   //Connection timeout
        builder.cookieJar(new CookieJarImpl(new SPCookieStore(mContext))); //支持cookie


        builder.addInterceptor(loggingInterceptor);

        // A cache time of -1 is OkGo's value for entries that never expire. The retry count of 1
        // lets OkGo resend a failed request once.
        OkGo.getInstance().init(mContext)                           //init OkGo
                .setOkHttpClient(builder.build())               //setting object of OkHttpClient
                .setCacheTime(-1)      //The global cache time
                .setRetryCount(1)             //retry count
                .addCommonHeaders(headers);                      //The global header



    }
}
