package com.tuya.smart.sdk;

import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.builder.ActivatorBuilder;
import com.tuya.smart.standin.TuyaCloud;

/**
 * Stand-in for the Tuya SDK's pairing of new devices: a token from the stand-in cloud, then an
 * activator that, after the pairing time (setting tuya.pairing.delay.ms), adds the device waiting
 * in pairing mode to the home of the token's account.
 */
public class TuyaActivator {
    private static final TuyaActivator INSTANCE = new TuyaActivator();

    public static TuyaActivator getInstance() {
        return INSTANCE;
    }

    public void getActivatorToken(ITuyaActivatorGetToken callback) {
        TuyaCloud.reply(() -> callback.onSuccess(TuyaCloud.get().activatorToken()), callback::onFailure);
    }

    public ITuyaActivator newActivator(ActivatorBuilder builder) {
        return new ITuyaActivator() {
            private boolean running;

            @Override
            public void start() {
                if (running) return;
                running = true;
                ITuyaSmartActivatorListener listener = builder.getListener();
                listener.onStep("device_find", builder.getActivatorModel().name());
                TuyaCloud.reply(Long.getLong("tuya.pairing.delay.ms", 3000), () -> {
                    if (!running) return;
                    DeviceBean device = TuyaCloud.get().pair(builder.getToken(), builder.getSsid());
                    running = false;
                    listener.onActiveSuccess(device);
                }, (code, message) -> {
                    if (!running) return;
                    running = false;
                    listener.onError(code, message);
                });
            }

            @Override
            public void stop() {
                running = false;
            }
        };
    }
}
