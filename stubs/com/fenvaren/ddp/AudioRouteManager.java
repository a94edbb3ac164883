package com.fenvaren.ddp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Stand-in for the audio library's route manager: sound plays on the speaker unless a wired headset is plugged
 * in, and follows the headset as it is plugged and unplugged while the receiver is registered.
 */
public class AudioRouteManager {

    private final Context context;
    private final AudioManager audioManager;
    private BroadcastReceiver headsetReceiver;

    public AudioRouteManager(Context context) {
        this.context = context.getApplicationContext();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** Routes to the headset when one is plugged in, else to the speaker. */
    public void changeFollowPriority() {
        route(audioManager.isWiredHeadsetOn());
    }

    public void registerHeadsetBroadcastReceiver() {
        if (headsetReceiver != null) {
            return;
        }
        headsetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                route(intent.getIntExtra("state", 0) == 1);
            }
        };
        context.registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    public void unregisterHeadsetBroadcastReceiver() {
        if (headsetReceiver != null) {
            context.unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
    }

    private void route(boolean headset) {
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(!headset);
    }
}
