/*
 * Keeps one Paho MqttAsyncClient and the set of device ids whose topics it follows. init builds
 * the client and its options, and routes Paho's callbacks to a single MqttConnectionCallback.
 * connect opens the link asynchronously, and onConnected then records the connection and
 * subscribes every topic, because subscribing is skipped while the client is not connected.
 * subscribeDeviceTopic and unsubscribeDeviceTopic change the device set at any time, and publish
 * sends only while connected. Every public instance method except subscribeDevice is synchronized
 * on the one instance, so calls from different threads run one at a time.
 */
package com.zendevo.ati.whatiesdk.mqtt;

import android.content.Context;

import com.zendevo.ati.whatiesdk.ehome.EHome;
import com.zendevo.ati.whatiesdk.event.MqttReceiveEvent;
import com.zendevo.ati.whatiesdk.mqtt.b.MqttSubscription;
import com.zendevo.ati.whatiesdk.util.Code;
import com.zendevo.ati.whatiesdk.util.FastjsonUtils;
import com.zendevo.ati.whatiesdk.util.LogUtil;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * The app's one MQTT client. It hears each device on its out topic and the account on its own
 * topic, and sends commands to a device's in topic. The broker's address is the setting
 * "ati.mqtt.url" (default tcp://127.0.0.1:18830).
 */
public class MqttClientManager {
    private static final String TAG = "MqttClientManager";
    public static final String DEFAULT_URL = "tcp://127.0.0.1:18830";
    /**
     * QoS 1 is used for both subscriptions and publishes, so the broker delivers at least once and
     * a message may arrive twice.
     */
    private static final int QOS = 1;

    private static MqttClientManager instance;

    /**
     * The ids outlive disconnect and a new init. LinkedHashSet keeps one entry per id, in the
     * order each was first added, and onConnected resubscribes them in that order.
     */
    private final Set<String> devIds = new LinkedHashSet<>();
    private MqttConnectionCallback callback;
    private MqttAsyncClient client;
    private MqttConnection connection;

    public static synchronized MqttClientManager getInstance() {
        if (instance == null) {
            instance = new MqttClientManager();
        }
        return instance;
    }

    /**
     * The property is read on each call, so it must be set before init to take effect.
     */
    public static String brokerUrl() {
        return System.getProperty("ati.mqtt.url", DEFAULT_URL);
    }

    public synchronized void init(MqttConnectionCallback callback, Context context) {
        this.callback = callback;
        String url = brokerUrl();
        URI uri = URI.create(url);
        // Eight characters of a random UUID follow the user's id, e.g. app_42_ then eight hex
        // digits. Each init therefore gets a new client id, and two clients for the same user do
        // not share one id on the broker.
        String clientId = "app_" + EHome.getInstance().getmUser().getId() + "_" + UUID.randomUUID().toString().substring(0, 8);
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName(Code.MQTT_USERNAME);
        options.setPassword(Code.MQTT_PWD.toCharArray());
        // With a clean session the broker forgets subscriptions when the link ends, which is why
        // onConnected subscribes every topic again.
        options.setCleanSession(true);
        // A ping is sent after 60 seconds of silence, and a connect attempt gives up after 10
        // seconds.
        options.setKeepAliveInterval(60);
        options.setConnectionTimeout(10);
        connection = new MqttConnection(clientId, uri.getHost(), uri.getPort(), clientId, "ssl".equals(uri.getScheme()), options);
        try {
            // MemoryPersistence keeps unacknowledged QoS 1 messages in memory only. The checked
            // MqttException becomes an unchecked IllegalStateException, so a bad address makes
            // init itself fail.
            client = new MqttAsyncClient(url, clientId, new MemoryPersistence());
        } catch (MqttException e) {
            throw new IllegalStateException("Bad MQTT address " + url, e);
        }
        client.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                // The field is read when the event fires, so the callback given to the latest init
                // is the one told.
                MqttClientManager.this.callback.onMqttConnectLost();
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                // Paho runs this on its own thread, and an exception thrown here makes Paho shut
                // the client down.
                String payload = new String(message.getPayload(), StandardCharsets.UTF_8);
                MqttClientManager.this.callback.onMqttMessage(FastjsonUtils.deserialize(payload, MqttReceiveEvent.class));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
    }

    public synchronized void connect() {
        // Before init, or after disconnect has cleared client, there is nothing to connect.
        if (client == null) {
            return;
        }
        try {
            // This returns at once and the listener reports the outcome later. A success
            // subscribes nothing until onConnected is called.
            client.connect(connection.getConnectionOptions(), null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    callback.onMqttConnectSuccess();
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    LogUtil.log(TAG, "connect failed: " + exception);
                    callback.onMqttConnectFailed();
                }
            });
        } catch (MqttException e) {
            // A synchronous refusal is only logged, and the callback hears nothing of it.
            LogUtil.log(TAG, "connect: " + e);
        }
    }

    public synchronized void reconnect() {
        // This skips the call while already connected, a check that connect itself does not make.
        if (client != null && !client.isConnected()) {
            connect();
        }
    }

    public synchronized void disconnect() {
        if (client == null) {
            return;
        }
        try {
            if (client.isConnected()) {
                // Waits at most 2000 ms for the disconnect to complete before closing.
                client.disconnect().waitForCompletion(2000);
            }
            client.close();
        } catch (MqttException e) {
            LogUtil.log(TAG, "disconnect: " + e);
            try {
                // This is the fallback when the normal path throws: quiesce time 0, then up to
                // 2000 ms, then close.
                client.disconnectForcibly(0, 2000);
                client.close();
            } catch (MqttException closeError) {
                LogUtil.log(TAG, "close: " + closeError);
            }
        }
        // client is cleared on both paths, so connect and publish do nothing until init builds a
        // new client. devIds is kept for the next session.
        client = null;
    }

    /**
     * Records the connection and subscribes the account's topic and every device's topic.
     */
    public synchronized void onConnected() {
        EHome.getInstance().getPersistence().saveConnection(connection);
        // While not connected, subscribe returns at once for each topic, so only the connection
        // record is saved.
        subscribe(Code.MQTT_SUB_TPOIC + EHome.getInstance().getmUser().getTopic());
        for (String devId : new ArrayList<>(devIds)) {
            subscribe(Code.MQTT_DEVICE_OUT_TOPIC + devId);
        }
    }

    public synchronized void subscribeDeviceTopic(String devId) {
        // The id is kept even while offline, so its topic is subscribed at the next onConnected.
        // Adding an id twice keeps one entry but subscribes again.
        devIds.add(devId);
        subscribe(Code.MQTT_DEVICE_OUT_TOPIC + devId);
    }

    /**
     * Not synchronized itself; subscribeDeviceTopic takes the lock.
     */
    public void subscribeDevice(String devId) {
        subscribeDeviceTopic(devId);
    }

    public synchronized void unsubscribeDeviceTopic(String devId) {
        devIds.remove(devId);
        String topic = Code.MQTT_DEVICE_OUT_TOPIC + devId;
        // The broker is told only while connected, but the id and the stored row are removed
        // either way.
        if (isConnected()) {
            try {
                client.unsubscribe(topic);
            } catch (MqttException e) {
                LogUtil.log(TAG, "unsubscribe " + topic + ": " + e);
            }
        }
        // It is built with the same QoS and notify values as in subscribe, so the lookup can match
        // the stored row. Before init there is no connection, and the handle is empty.
        MqttSubscription subscription = new MqttSubscription(connection == null ? "" : connection.getClientHandle(), topic, QOS, true);
        subscription.setPersistenceId(EHome.getInstance().getPersistence().findSubscriptionId(subscription));
        EHome.getInstance().getPersistence().deleteSubscription(subscription);
    }

    public synchronized void publish(String payload, String devId) {
        // Nothing is queued, so a payload sent while offline is logged and lost.
        if (!isConnected()) {
            LogUtil.log(TAG, "not connected, dropped: " + payload);
            return;
        }
        try {
            // Goes to the device's in topic at QoS 1 and is not retained, so a device that
            // subscribes later does not receive it.
            client.publish(Code.MQTT_DEVICE_IN_TOPIC + devId, payload.getBytes(StandardCharsets.UTF_8), QOS, false);
        } catch (MqttException e) {
            LogUtil.log(TAG, "publish: " + e);
        }
    }

    /**
     * Not synchronized; it is only called from methods that already hold the lock.
     */
    private boolean isConnected() {
        return client != null && client.isConnected();
    }

    private void subscribe(String topic) {
        if (!isConnected()) {
            return;
        }
        try {
            // subscribe returns before the broker confirms, so the row is written for a request
            // that may still fail.
            client.subscribe(topic, QOS);
            MqttSubscription subscription = new MqttSubscription(connection.getClientHandle(), topic, QOS, true);
            // -1 means no stored row, so repeated subscribes to one topic store it only once.
            if (EHome.getInstance().getPersistence().findSubscriptionId(subscription) == -1) {
                EHome.getInstance().getPersistence().saveSubscription(subscription);
            }
        } catch (MqttException e) {
            LogUtil.log(TAG, "subscribe " + topic + ": " + e);
        }
    }
}
