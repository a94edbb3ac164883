package beldanix.shsm.vendor;

import com.velravik.player.listener.MediaState;

/**
 * The app's side of a player: state changes of the video, audio, snapshot, talk-back and recording.
 */
public interface OnMediaStateListener {

    void onVideoStateChange(String uid, MediaState state);

    void onAudioStateChange(MediaState state);

    void onCaptureStateChange(MediaState state, String path);

    void onTalkStateChange(MediaState state);

    void onRecordStateChange(MediaState state, int duration, String path);
}
