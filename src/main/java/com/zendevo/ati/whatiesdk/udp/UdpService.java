/*
 * An Android service that ties the UDP server to the app's foreground state and forwards relevant
 * UDP messages. On creation it marks itself as on in EHome and registers as the server's listener.
 * It then starts the server if the app is in the foreground and the server is not running. On
 * destruction it clears the flag and stops the server. Each message makes sure the TCP service is
 * running, is parsed into a UdpServerEvent, and is posted on the default EventBus only when its
 * device id is found among own or shared devices.
 */
package com.zendevo.ati.whatiesdk.udp;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zendevo.ati.whatiesdk.ehome.EHome;
import com.zendevo.ati.whatiesdk.event.UdpServerEvent;
import com.zendevo.ati.whatiesdk.mqtt.a.PersistenceException;
import com.zendevo.ati.whatiesdk.util.AppLifecycleManager;
import com.zendevo.ati.whatiesdk.util.FastjsonUtils;
import com.zendevo.ati.whatiesdk.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class UdpService extends Service implements UdpListener {
    private Handler mHandler = new Handler();


    private synchronized void startIfForeground() {
        // Both conditions must hold, so onCreate in the background leaves the server stopped until
        // a later call.
        if (!UdpServer.isRunning() && AppLifecycleManager.isForeGround()) {
            UdpServer.getInstance().start();
            AppLifecycleManager.setForeGround(true);
        }
    }


    private void stopServer() {
        UdpServer.getInstance().stop();
    }


    @Override
    public void onBindSuccess() {
        LogUtil.log("UdpService", "onBindSuccess: ");
    }

    @Override
    public void onBindFailed() {
        LogUtil.log("UdpService", "onBindFailed: ");
    }

    @Override
    public void onUnbind() {
        LogUtil.log("UdpService", "onUnbind: ");
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("UdpService", "UdpService onCreate: ");
        EHome.getInstance().setUdpServiceOn(true);
        // Must precede startIfForeground, because the server gives the listener to its packet
        // handler at start.
        UdpServer.getInstance().setListener(this);
        startIfForeground();
    }

    @Override
    public void onDestroy() {
        EHome.getInstance().setUdpServiceOn(false);
        Log.d("UdpService", "UdpService onDestroy: ");
        super.onDestroy();
        // Stopping the server also calls this service's onUnbind, which only logs.
        stopServer();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not recreate this service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onMessage(String content) {
        if (!EHome.getInstance().isTcpServiceOn()) {
            // Runs before parsing, so any incoming datagram starts the TCP service, known device
            // or not.
            EHome.getInstance().startTcpService();
        }
        UdpServerEvent udpServerEvent = FastjsonUtils.deserialize(content, UdpServerEvent.class);
        long g = -1;
        // -1 marks "not found". If persistence throws, any lookup not yet done stays -1. For
        // example, own id 42 with shared id -1 is still posted.
        long i = -1;
        try {
            g = EHome.getInstance().getPersistence().findDeviceId(udpServerEvent.getDevId());
            i = EHome.getInstance().getPersistence().findSharedDeviceId(udpServerEvent.getDevId());
        } catch (PersistenceException e) {
            e.printStackTrace();
        }
        if (g != -1 || i != -1) {
            EventBus.getDefault().post(udpServerEvent);
        }

    }

}
