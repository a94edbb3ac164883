package standins;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Google Play services' push registration service: the service of the com.google.android.gms package
 * that the served firebase-iid asks for an app instance's push token (through play-services-cloud-messaging's
 * Rpc and MessengerIpcClient, which bind to REGISTER in that package and send it Messages). Play services and its
 * push servers are not on this machine. This one answers those requests in process: each app instance (the "appid"
 * that the library sends), sender and scope get a fresh random token of their own, kept until the library deletes
 * it. The host installs the package (PACKAGE at VERSION, holding PERMISSION) and binds intent() to binder().
 */
public final class PushRegistration {
    private static final String TAG = "PushRegistration";
    public static final String PACKAGE = "com.google.android.gms";
    public static final String PERMISSION = "com.google.android.c2dm.permission.SEND";
    /** From 12000000 on the library talks to the service through a Messenger. */
    public static final int VERSION = 12_000_000;

    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static HandlerThread thread;
    private static Messenger messenger;

    private PushRegistration() {
    }

    public static Intent intent() {
        return new Intent("com.google.android.c2dm.intent.REGISTER").setPackage(PACKAGE);
    }

    public static synchronized IBinder binder() {
        if (thread == null || !thread.isAlive()) {
            thread = new HandlerThread(TAG);
            thread.start();
            messenger = new Messenger(new Handler(thread.getLooper(), PushRegistration::answer));
        }
        return messenger.getBinder();
    }

    /** Whether this token was handed out and not deleted since. */
    public static boolean issued(String token) {
        return token != null && tokens.containsValue(token);
    }

    private static boolean answer(Message request) {
        Bundle data = request.getData().getBundle("data");
        String appInstance = data.getString("appid");
        String key = appInstance + "|" + data.getString("sender") + "|" + data.getString("scope");
        Bundle result = new Bundle();
        if (appInstance == null) {
            result.putString("error", "INVALID_PARAMETERS");
        } else if ("1".equals(data.getString("delete"))) {
            tokens.remove(key);
            result.putString("unregistered", request.getData().getString("pkg"));
        } else {
            result.putString("registration_id", tokens.computeIfAbsent(key, k -> appInstance + ":" + newSecret()));
        }
        Message reply = Message.obtain();
        reply.arg1 = request.arg1;
        Bundle envelope = new Bundle();
        envelope.putBundle("data", result);
        reply.setData(envelope);
        try {
            request.replyTo.send(reply);
        } catch (RemoteException e) {
            Log.w(TAG, "The app instance has gone", e);
        }
        return true;
    }

    private static String newSecret() {
        byte[] bytes = new byte[105];
        random.nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
