package beldanix.shsm.vendor;


import com.velravik.player.SPlayer;
import com.velravik.player.content.RecordCallback;
import com.velravik.player.content.UniqueId;
import com.velravik.player.entity.ChannelDevice;
import com.velravik.player.entity.CloudRecordDevice;
import com.velravik.player.entity.LocalRecord;
import com.velravik.player.entity.MultiChannelDevice;
import com.velravik.player.entity.SdRecordDevice;
import com.velravik.player.window.ScreenType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.galvotra.fisheye.render.FishEyeRender;

/**
 * The one face of the app's camera controls. VideoControlManager drives a player; CloudSDControlManager finds the
 * cloud and SD records to play and answers through the OnCallbackListener. Every control does nothing here, so
 * each manager overrides only what it handles; the base keeps the ids, sources, listeners and settings they share.
 */
public abstract class ControlManager {

    protected SPlayer sPlayer;
    protected boolean isCardPlayer;
    protected VideoDataType videoDataType;
    protected VideoPlayerModel videoPlayModel;
    protected Device device;
    protected VideoDevice currentVideoDevice;
    protected UniqueId uniqueId;
    protected String id;
    protected int[] channels;
    protected ChannelDevice channelDevice;
    protected MultiChannelDevice multiChannelDevice;
    protected String cloud_id;
    protected CloudRecordDevice cloudRecordDevice;
    protected String sd_id;
    protected SdRecordDevice sdRecordDevice;
    protected String local_id;
    protected LocalRecord localRecord;
    protected OnMediaStateListener onMediaStateListener;
    protected OnPlayerClickListener onPlayerClickListener;
    protected OnCallbackListener onCallbackListener;
    protected RecordCallback recordCallback;
    protected FishEyeRender.CameraType cameraType;
    protected FishEyeRender.DisplayScene displayScene;

    public void setOnMediaStateListener(OnMediaStateListener listener) {
        onMediaStateListener = listener;
    }

    public void setOnPlayerClickListener(OnPlayerClickListener listener) {
        onPlayerClickListener = listener;
    }

    public void setOnCallbackListener(OnCallbackListener listener) {
        onCallbackListener = listener;
    }

    protected void setCurrentVideoDevice(VideoDevice videoDevice) {
        currentVideoDevice = videoDevice;
    }

    public void setId(String deviceId) {
        id = deviceId;
    }

    public void updateData(String deviceId) {
        id = deviceId;
    }

    public void release() {
    }

    public void prepare() {
    }

    public void startVideo() {
    }

    public void startVideo(boolean pause) {
    }

    public void stopVideo() {
    }

    public void stopVideo(boolean suspend) {
    }

    public void stopVideoData() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void seekTo(int time) {
    }

    public int getCurrentPosition() {
        return 0;
    }

    public int getDuration() {
        return 0;
    }

    public void clickAudio() {
    }

    public void startAudio() {
    }

    public void stopAudio() {
    }

    public void setIsSilence(boolean isSilence) {
    }

    public void clickTalk() {
    }

    public void startTalk() {
    }

    public void stopTalk() {
    }

    public void clickRecord() {
    }

    public void startRecord() {
    }

    public void stopRecord() {
    }

    public void setRecordCallback(RecordCallback callback) {
        recordCallback = callback;
    }

    /**
     * Takes a snapshot into the user's snapshot folder; returns its path, or null when none was taken.
     */
    public String capture() {
        return capture(null);
    }

    public String capture(String path) {
        return null;
    }

    public void changeChannel(int[] channels) {
        this.channels = channels;
    }

    public void setChannel(int channel) {
    }

    public void selectSubScreen(String deviceId) {
    }

    public void switchScreenState() {
    }

    public void initPlay(int intSize, float ratio, ScreenType screenType) {
    }

    public void resize(int intSize, float ratio) {
    }

    public void setCloudRecordData(CloudRecordDevice cloudRecordDevice) {
        this.cloudRecordDevice = cloudRecordDevice;
    }

    public void setSDRecordData(SdRecordDevice sdRecordDevice) {
        this.sdRecordDevice = sdRecordDevice;
    }

    public void setLocalRecordData(String localRecordPath) {
    }

    public void setMultiChanDevice(MultiChannelDevice multiChanDevice) {
        multiChannelDevice = multiChanDevice;
    }

    public void setCameraType(FishEyeRender.CameraType cameraType) {
        this.cameraType = cameraType;
    }

    public void setInstallOrientation(FishEyeRender.DisplayScene displayScene) {
        this.displayScene = displayScene;
    }

    /** Finds the cloud records of the day that starts at dayStart (epoch ms); see OnCallbackListener. */
    public void getCloudRecordList(long dayStart) {
    }

    /** Finds the cloud record playing at the time (epoch ms). */
    public void getCloudRecordPlayInfo(long time) {
    }

    /** Finds the cloud record an alarm message points at. */
    public void getCloudRecordPlayInfoByPushMsg(PushMsg pushMsg) {
    }

    /** Finds the SD card record playing at the time (epoch ms), asking for up to count records. */
    public void getSDRecordPlayInfo(long time, int count) {
    }

    /** Called when a recording starts; subclasses time it. */
    protected void startTimer() {
    }

    /** Called when a recording ends. */
    protected void stopTimer() {
    }
}
