package com.velravik.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.velravik.push.listener.PushWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Velravik push library's PushDog. Only the Velravik channel reaches this machine:
 * the stand-in platform broadcasts its alarm and system messages in this process (ACTION_ALARM_MSG,
 * ACTION_SYS_MSG with "extra_msg"), and a registered dog hands them to its watcher.
 */
public class PushDog {
    public static final String ACTION_ALARM_MSG = "com.velravik.video.sdk.intent.ACTION_ALARM_MSG";
    public static final String ACTION_SYS_MSG = "com.velravik.video.sdk.intent.ACTION_SYS_MSG";
    private static PushDog registered;

    private final Context context;
    private final List<Push> pushes;
    private final PushWatcher watcher;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.putExtra("push_platform", PushPlatform.Velravik);
            watcher.onReceive(context, intent);
        }
    };

    private PushDog(Builder builder) {
        context = builder.context;
        pushes = builder.pushes;
        watcher = builder.watcher;
    }

    public void register() {
        synchronized (PushDog.class) {
            unregisterAll();
            for (Push push : pushes) {
                if (push.getPlatform() == PushPlatform.Velravik && watcher != null) {
                    IntentFilter filter = new IntentFilter(ACTION_ALARM_MSG);
                    filter.addAction(ACTION_SYS_MSG);
                    context.registerReceiver(receiver, filter);
                    registered = this;
                }
            }
        }
    }

    /** Stops the dog that is registered, if any. */
    public static synchronized void unregisterAll() {
        if (registered != null) {
            try {
                registered.context.unregisterReceiver(registered.receiver);
            } catch (IllegalArgumentException gone) {
                // registered with an application that no longer runs (a test's earlier one)
            }
            registered = null;
        }
    }

    public static class Builder {
        private final Context context;
        private final List<Push> pushes = new ArrayList<>();
        private PushWatcher watcher;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder push(Push push) {
            pushes.add(push);
            return this;
        }

        public Builder watcher(PushWatcher watcher) {
            this.watcher = watcher;
            return this;
        }

        public PushDog build() {
            return new PushDog(this);
        }
    }
}
