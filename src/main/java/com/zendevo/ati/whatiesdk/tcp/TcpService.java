/*
 * Android service that keeps local TCP links to devices and copies their reports into the shared
 * EHome device model. A UdpServerEvent records the device id and IP in EHome's linking map and
 * starts a TcpConnection on its own thread. The connection calls back here: success moves it into
 * the linked map, while failure or heartbeat loss removes map entries so a later announcement can
 * reconnect. Each device report updates the matching owned or shared device entry and posts
 * EventBus events. TcpSendInstEvent and StopTcpEvent act on the linked map, and onDestroy
 * disconnects and clears everything.
 */
package com.zendevo.ati.whatiesdk.tcp;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zendevo.ati.whatiesdk.bean.DeviceTcp;
import com.zendevo.ati.whatiesdk.ehome.EHome;
import com.zendevo.ati.whatiesdk.event.DeviceStatusNotifyEvent;
import com.zendevo.ati.whatiesdk.event.MqttReceiveOffEvent;
import com.zendevo.ati.whatiesdk.event.MqttReceiveOnEvent;
import com.zendevo.ati.whatiesdk.event.MqttReceiveSharedOffEvent;
import com.zendevo.ati.whatiesdk.event.MqttReceiveSharedOnEvent;
import com.zendevo.ati.whatiesdk.event.StopTcpEvent;
import com.zendevo.ati.whatiesdk.event.TcpSendInstEvent;
import com.zendevo.ati.whatiesdk.event.UdpServerEvent;
import com.zendevo.ati.whatiesdk.util.FastjsonUtils;
import com.zendevo.ati.whatiesdk.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TcpService extends Service implements TcpConnectionListener {

    private Handler mHandler = new Handler();
    /**
     * Set in onCreate so the connection thread's Runnable can pass this service as the
     * TcpConnectionListener.
     */
    private TcpService service;

    public TcpService() {
    }

    /**
     * Applies one device report to EHome's device model. The id is looked up in the owned id list,
     * and only if it is absent there, in the shared id list. Its position then indexes the
     * matching view-object list, so each id list and its view-object list must keep the same
     * order. Any report marks the device Online. At most one key branch runs, picked in the order
     * the keys are tested.
     */
    @Override
    public void onDeviceTcp(DeviceTcp deviceTcp) {
        String devId = deviceTcp.getDevId();
        DeviceStatusNotifyEvent statusEvent = null;

        int indexOf = EHome.getInstance().getmDevId().indexOf(devId);
        int indexOfShared = EHome.getInstance().getmSharedDevId().indexOf(devId);

        if (indexOf != -1)
        {
            if (!EHome.getInstance().getmDeviceVos().get(indexOf).getDevice().getStatus().equals("Online"))
            {
                EHome.getInstance().getmDeviceVos().get(indexOf).getDevice().setStatus("Online");
            }

            // Key "1" holds a Boolean switch state. It is written to both power keys and is also
            // posted as an on or off event. A non-Boolean value fails the cast.
            if (deviceTcp.getDps().get("1") != null) {

                EHome.getInstance().getmDeviceVos().get(indexOf).getFunctionValuesMap().put("local_power", String.valueOf(((Boolean)deviceTcp.getDps().get("1"))));
                EHome.getInstance().getmDeviceVos().get(indexOf).getFunctionValuesMap().put("power", String.valueOf(((Boolean)deviceTcp.getDps().get("1"))));
                if ((Boolean) deviceTcp.getDps().get("1")) {
                    EventBus.getDefault().post(new MqttReceiveOnEvent(indexOf, deviceTcp.getDevId()));
                } else {
                    EventBus.getDefault().post(new MqttReceiveOffEvent(indexOf, deviceTcp.getDevId()));
                }
            } else if (deviceTcp.getDps().get("status") != null) {

                // Any status value sets mode 4 and turns local power and light status off.
                EHome.getInstance().getmDeviceVos().get(indexOf).getFunctionValuesMap().put("local_lightMode", String.valueOf(4));
                EHome.getInstance().getmDeviceVos().get(indexOf).getFunctionValuesMap().put("local_power", String.valueOf(false));
                EHome.getInstance().getmDeviceVos().get(indexOf).getFunctionValuesMap().put("local_light_status", String.valueOf(false));
            } else if (deviceTcp.getDps().get("rgb") != null) {

                // Single-colour report, which needs an Integer "l" alongside it. For rgb c with l
                // 80, this stores mode 2, power true, local_l "80" and c as is.
                Log.d("TcpService", "收到RGB单色光模式TCP消息");
                EHome.getInstance().getmDeviceVos().get(indexOf).getFunctionValuesMap().put("local_lightMode", String.valueOf(2));
                EHome.getInstance().getmDeviceVos().get(indexOf).getFunctionValuesMap().put("local_power", String.valueOf(true));
                EHome.getInstance().getmDeviceVos().get(indexOf).getFunctionValuesMap().put("local_l", String.valueOf(((Integer)deviceTcp.getDps().get("l")).intValue()));
                EHome.getInstance().getmDeviceVos().get(indexOf).getFunctionValuesMap().put("local_rgb", (String) deviceTcp.getDps().get("rgb"));

            } else if (deviceTcp.getDps().size() == 1 && deviceTcp.getDps().get("l") != null)
            {

                // This test comes after rgb, so "l" counts as white light only when it is the sole
                // key. {"l": 50} gives mode 1 and local_l "50", while {"l": 50, "t": 3} matches no
                // branch at all.
                Log.d("TcpService", "收到白光模式TCP消息");

                EHome.getInstance().getmDeviceVos().get(indexOf).getFunctionValuesMap().put("local_lightMode", String.valueOf(1));
                EHome.getInstance().getmDeviceVos().get(indexOf).getFunctionValuesMap().put("local_power", String.valueOf(true));
                EHome.getInstance().getmDeviceVos().get(indexOf).getFunctionValuesMap().put("local_l", String.valueOf(((Integer)deviceTcp.getDps().get("l"))));
            } else if (deviceTcp.getDps().get("rgb1") != null) {

                // Flowing-light report, which expects Integer "l" and "t" values; the four colour
                // strings are copied as they are.
                Log.d("TcpService", "收到流光模式TCP消息");
                HashMap<String, Object> dps = deviceTcp.getDps();
                EHome.getInstance().getmDeviceVos().get(indexOf).getFunctionValuesMap().put("local_lightMode", String.valueOf(5));
                EHome.getInstance().getmDeviceVos().get(indexOf).getFunctionValuesMap().put("local_power", String.valueOf(true));
                EHome.getInstance().getmDeviceVos().get(indexOf).getFunctionValuesMap().put("local_l", String.valueOf(((Integer)deviceTcp.getDps().get("l")).intValue()));
                EHome.getInstance().getmDeviceVos().get(indexOf).getFunctionValuesMap().put("local_t", String.valueOf(((Integer)deviceTcp.getDps().get("t")).intValue()));
                EHome.getInstance().getmDeviceVos().get(indexOf).getFunctionValuesMap().put("local_rgb1", (String) dps.get("rgb1"));
                EHome.getInstance().getmDeviceVos().get(indexOf).getFunctionValuesMap().put("local_rgb2", (String) dps.get("rgb2"));
                EHome.getInstance().getmDeviceVos().get(indexOf).getFunctionValuesMap().put("local_rgb3", (String) dps.get("rgb3"));
                EHome.getInstance().getmDeviceVos().get(indexOf).getFunctionValuesMap().put("local_rgb4", (String) dps.get("rgb4"));

            } else if (deviceTcp.getDps().get("stripsPower") != null) {

                // Power-strip report: local power is true when any character is 1, so "0100" gives
                // true and "0000" gives false. The whole string is kept as the strip status.
                Log.d("TcpService", "收到排插TCP消息");

                EHome.getInstance().getmDeviceVos().get(indexOf).getFunctionValuesMap().put("local_power", String.valueOf(((String)deviceTcp.getDps().get("stripsPower")).contains("1")));
                EHome.getInstance().getmDeviceVos().get(indexOf).getFunctionValuesMap().put("local_strip_status", (String) deviceTcp.getDps().get("stripsPower"));

            }

            // The event carries the list type, position and id so listeners can refresh just that
            // entry.
            statusEvent = new DeviceStatusNotifyEvent(DeviceStatusNotifyEvent.ListType.DEVICES_LIST, indexOf, devId);

        }
        else
        {
            // An id found in neither list ends here, with no status change and no event.
            if (indexOfShared == -1) return;

            // Shared devices get the same key tests and values as above, but power changes are
            // posted as shared on and off events.
            if (!EHome.getInstance().getmSharedDeviceVos().get(indexOfShared).getDevice().getStatus().equals("Online"))
            {
                EHome.getInstance().getmSharedDeviceVos().get(indexOfShared).getDevice().setStatus("Online");
            }

            if (deviceTcp.getDps().get("1") != null) {

                EHome.getInstance().getmSharedDeviceVos().get(indexOfShared).getFunctionValuesMap().put("local_power", String.valueOf(((Boolean)deviceTcp.getDps().get("1"))));
                EHome.getInstance().getmSharedDeviceVos().get(indexOfShared).getFunctionValuesMap().put("power", String.valueOf(((Boolean)deviceTcp.getDps().get("1"))));
                if ((Boolean) deviceTcp.getDps().get("1")) {
                    EventBus.getDefault().post(new MqttReceiveSharedOnEvent(indexOfShared, deviceTcp.getDevId()));
                } else {
                    EventBus.getDefault().post(new MqttReceiveSharedOffEvent(indexOfShared, deviceTcp.getDevId()));
                }
            } else if (deviceTcp.getDps().get("status") != null) {

                EHome.getInstance().getmSharedDeviceVos().get(indexOfShared).getFunctionValuesMap().put("local_lightMode", String.valueOf(4));
                EHome.getInstance().getmSharedDeviceVos().get(indexOfShared).getFunctionValuesMap().put("local_power", String.valueOf(false));
                EHome.getInstance().getmSharedDeviceVos().get(indexOfShared).getFunctionValuesMap().put("local_light_status", String.valueOf(false));
            } else if (deviceTcp.getDps().get("rgb") != null) {

                Log.d("TcpService", "收到RGB单色光模式TCP消息");
                EHome.getInstance().getmSharedDeviceVos().get(indexOfShared).getFunctionValuesMap().put("local_lightMode", String.valueOf(2));
                EHome.getInstance().getmSharedDeviceVos().get(indexOfShared).getFunctionValuesMap().put("local_power", String.valueOf(true));
                EHome.getInstance().getmSharedDeviceVos().get(indexOfShared).getFunctionValuesMap().put("local_l", String.valueOf(((Integer)deviceTcp.getDps().get("l")).intValue()));
                EHome.getInstance().getmSharedDeviceVos().get(indexOfShared).getFunctionValuesMap().put("local_rgb", (String) deviceTcp.getDps().get("rgb"));

            } else if (deviceTcp.getDps().size() == 1 && deviceTcp.getDps().get("l") != null)//白光模式
            {

                Log.d("TcpService", "收到白光模式TCP消息");

                EHome.getInstance().getmSharedDeviceVos().get(indexOfShared).getFunctionValuesMap().put("local_lightMode", String.valueOf(1));
                EHome.getInstance().getmSharedDeviceVos().get(indexOfShared).getFunctionValuesMap().put("local_power", String.valueOf(true));
                EHome.getInstance().getmSharedDeviceVos().get(indexOfShared).getFunctionValuesMap().put("local_l", String.valueOf(((Integer)deviceTcp.getDps().get("l"))));
            } else if (deviceTcp.getDps().get("rgb1") != null) {

                Log.d("TcpService", "收到流光模式TCP消息");
                HashMap<String, Object> dps = deviceTcp.getDps();
                EHome.getInstance().getmSharedDeviceVos().get(indexOfShared).getFunctionValuesMap().put("local_lightMode", String.valueOf(5));
                EHome.getInstance().getmSharedDeviceVos().get(indexOfShared).getFunctionValuesMap().put("local_power", String.valueOf(true));
                EHome.getInstance().getmSharedDeviceVos().get(indexOfShared).getFunctionValuesMap().put("local_l", String.valueOf(((Integer)deviceTcp.getDps().get("l")).intValue()));
                EHome.getInstance().getmSharedDeviceVos().get(indexOfShared).getFunctionValuesMap().put("local_t", String.valueOf(((Integer)deviceTcp.getDps().get("t")).intValue()));
                EHome.getInstance().getmSharedDeviceVos().get(indexOfShared).getFunctionValuesMap().put("local_rgb1", (String) dps.get("rgb1"));
                EHome.getInstance().getmSharedDeviceVos().get(indexOfShared).getFunctionValuesMap().put("local_rgb2", (String) dps.get("rgb2"));
                EHome.getInstance().getmSharedDeviceVos().get(indexOfShared).getFunctionValuesMap().put("local_rgb3", (String) dps.get("rgb3"));
                EHome.getInstance().getmSharedDeviceVos().get(indexOfShared).getFunctionValuesMap().put("local_rgb4", (String) dps.get("rgb4"));

            } else if (deviceTcp.getDps().get("stripsPower") != null) {

                Log.d("TcpService", "收到排插TCP消息");
                EHome.getInstance().getmSharedDeviceVos().get(indexOfShared).getFunctionValuesMap().put("local_power",  String.valueOf(((String)deviceTcp.getDps().get("stripsPower")).contains("1")));
                EHome.getInstance().getmSharedDeviceVos().get(indexOfShared).getFunctionValuesMap().put("local_strip_status", (String) deviceTcp.getDps().get("stripsPower"));

            }

            statusEvent = new DeviceStatusNotifyEvent(DeviceStatusNotifyEvent.ListType.SHARED_DEVICES_LIST, indexOfShared, devId);

        }

        // This line is reached only after one list matched, so statusEvent is not null here.
        EventBus.getDefault().post(statusEvent);
    }

    @Override
    public void onTcpConnected(TcpConnection connection) {
        LogUtil.log("TcpService", "onTcpConnected: " + connection.getDevId());
        // Shuts down and replaces any connection already linked under this id. The linking entry is
        // left in place, so repeated UDP announcements from the same IP stay ignored while connected.
        TcpConnection previous = EHome.getInstance().getLinkedTcp().get(connection.getDevId());
        if (previous != null && previous != connection) {
            previous.disconnect();
        }
        EHome.getInstance().getLinkedTcp().put(connection.getDevId(), connection);
    }

    /**
     * Removing the linking entry lets the next announcement for this id, even from the same IP,
     * start a new attempt. Nothing was added to the linked map on failure.
     */
    @Override
    public void onTcpConnectFailed(TcpConnection connection) {
        EHome.getInstance().getLinkingTcp().remove(connection.getDevId());
    }

    /**
     * Disconnects whatever is linked under the id, which may not be the connection whose timer ran
     * out. It then removes both entries so the next UDP announcement reconnects.
     */
    @Override
    public void onTcpConnectLost(TcpConnection connection) {
        if (EHome.getLinkedTcp().containsKey(connection.getDevId())) {
            EHome.getLinkedTcp().get(connection.getDevId()).disconnect();
        }
        EHome.getInstance().getLinkingTcp().remove(connection.getDevId());
        EHome.getInstance().getLinkedTcp().remove(connection.getDevId());
        LogUtil.log("TcpService", "onTcpConnectLost: ");
    }

    /**
     * Returning null refuses binding; work reaches the service through EventBus events.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("TcpService", "TcpService onCreate: ");
        // Registering also delivers at once the most recent sticky event of each subscribed type.
        EHome.getInstance().setTcpServiceOn(true);
        EventBus.getDefault().register(this);
        service = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // With START_NOT_STICKY, the system does not recreate the service by itself after its
        // process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d("TcpService", "TcpService onDestroy: ");
        EHome.getInstance().setTcpServiceOn(false);
        super.onDestroy();
        // After unregistering, no further events can start connections while the maps are torn
        // down. Each disconnect also cancels that connection's timeout.
        EventBus.getDefault().unregister(this);
        EHome.getLinkingTcp().clear();

        for (Map.Entry<String, TcpConnection> entry : EHome.getLinkedTcp().entrySet()) {
            entry.getValue().disconnect();
        }

        EHome.getLinkedTcp().clear();

    }

    /**
     * Runs on an EventBus background thread. A linked connection must exist under the id. The
     * linking entry stays, so a later announcement from the same IP is still ignored.
     */
    @Subscribe(priority = 0,threadMode = ThreadMode.BACKGROUND, sticky = true)
    public void onEventMainThread(StopTcpEvent event) {
        EHome.getLinkedTcp().get(event.getDevId()).disconnect();
        EHome.getLinkedTcp().remove(event.getDevId());
    }

    @Subscribe(priority = 0,threadMode = ThreadMode.BACKGROUND, sticky = true)
    public void onEventMainThread(TcpSendInstEvent tcpSendInstEvent) {
        LogUtil.log("TcpService", "TcpSendInstEvent: " + FastjsonUtils.serialize(tcpSendInstEvent));
        // Nothing is sent unless a linked connection exists for the device. The serialized DeviceTcp
        // is the payload, and send adds the "###" terminator.
        TcpConnection linked = EHome.getInstance().getLinkedTcp().get(tcpSendInstEvent.getDeviceTcp().getDevId());
        if (linked != null) {
            linked.send(FastjsonUtils.serialize(tcpSendInstEvent.getDeviceTcp()));
        }
    }

    /**
     * An attempt starts unless a linking entry already holds the same IP. A repeat from IP A is
     * ignored, while the same id arriving from IP B replaces the entry and opens another
     * connection.
     */
    @Subscribe(priority = 0,threadMode = ThreadMode.BACKGROUND, sticky = true)
    public void onEventMainThread(UdpServerEvent udpServerEvent) {
        LogUtil.log("TcpService", "UdpServerEvent: " + FastjsonUtils.serialize(udpServerEvent));
        final String devId = udpServerEvent.getDevId();
        final String ip = udpServerEvent.getIp();
        if(EHome.getInstance().getLinkingTcp().get(devId)!=null&&ip.equals(EHome.getInstance().getLinkingTcp().get(devId).getIp())){
            return;
        }
        // The entry is stored before the thread starts, so a quick second announcement is already
        // skipped.
        EHome.getInstance().getLinkingTcp().put(devId, udpServerEvent);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each attempt gets its own Looper thread, because TcpConnection creates a
                // CountDownTimer, which needs a Looper on the creating thread and runs its
                // callbacks there. Looper.loop keeps the thread alive after connect returns.
                Looper.prepare();
                TcpConnection connection = new TcpConnection(devId, service);
                connection.connect(ip);
                Looper.loop();
            }
        }).start();
    }
}
