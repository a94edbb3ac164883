/*
 * Per-player state of one camera. The id and online type are copied from the platform Device at
 * construction and stay fixed after that. It also holds the current channel number, which starts
 * at 1, and four maps from channel number to MediaState, one each for video, audio, talk-back and
 * recording. The four maps are independent, and each channel is kept apart from the others.
 */
package beldanix.shsm.vendor;

import com.velravik.player.listener.MediaState;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;

import java.util.HashMap;
import java.util.Map;

/**
 * A camera as a player shows it: its online state, the channel in use, and the video, audio, talk-back and
 * recording state of each channel (IDLE until reported).
 */
public class VideoDevice {

    private final String device_id;
    private final OnlineType onlineType;
    private int chan_num = 1;
    private final Map<Integer, MediaState> videoStates = new HashMap<>();
    private final Map<Integer, MediaState> audioStates = new HashMap<>();
    private final Map<Integer, MediaState> talkStates = new HashMap<>();
    private final Map<Integer, MediaState> recordStates = new HashMap<>();

    /**
     * The online type is read once, so later changes on the Device are not seen here.
     */
    public VideoDevice(Device device) {
        device_id = device.getDeviceId();
        onlineType = device.getOnlineType();
    }

    public String getDevice_id() {
        return device_id;
    }

    public OnlineType getOnlineType() {
        return onlineType;
    }

    public int getChan_num() {
        return chan_num;
    }

    /**
     * Any int is accepted; the number is not checked against the keys of the state maps.
     */
    public void setChan_num(int chan_num) {
        this.chan_num = chan_num;
    }

    public MediaState getVideoState(int channel) {
        return state(videoStates, channel);
    }

    /**
     * Overwrites the channel's earlier state. Storing null makes the getter return IDLE again.
     */
    public void setVideoState(int channel, MediaState state) {
        videoStates.put(channel, state);
    }

    public MediaState getAudioState(int channel) {
        return state(audioStates, channel);
    }

    public void setAudioState(int channel, MediaState state) {
        audioStates.put(channel, state);
    }

    public MediaState getTalkState(int channel) {
        return state(talkStates, channel);
    }

    public void setTalkState(int channel, MediaState state) {
        talkStates.put(channel, state);
    }

    public MediaState getRecordState(int channel) {
        return state(recordStates, channel);
    }

    public void setRecordState(int channel, MediaState state) {
        recordStates.put(channel, state);
    }

    /**
     * A missing key and a stored null both give IDLE. For example, getVideoState(3) before any
     * setVideoState(3, …) returns IDLE.
     */
    private static MediaState state(Map<Integer, MediaState> states, int channel) {
        MediaState state = states.get(channel);
        return state == null ? MediaState.IDLE : state;
    }
}
