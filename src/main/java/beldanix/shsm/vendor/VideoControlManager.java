/*
 * Drives an SPlayer video view on behalf of the control layer and keeps this manager's current
 * Device, VideoDevice and UniqueId in step with the player. The constructor picks devices from
 * DeviceCache by data type, filters and sorts them, and registers this object as the player's
 * state, click and connect listener. After that, setId or one of the set*RecordData methods
 * supplies the source, prepare builds uniqueId and binds the source, and startVideo, audio, talk,
 * record, capture, seek and fish-eye calls pass that key to the player. Many of these first call
 * prepareData, which re-reads the player's selected device so the shared fields follow the
 * selected screen. Player callbacks write each new state back onto the current VideoDevice and
 * pass it on to the media-state listener.
 */
package beldanix.shsm.vendor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.velravik.player.SPlayer;
import com.velravik.player.Utils;
import com.velravik.player.content.RecordCallback;
import com.velravik.player.content.UniqueId;
import com.velravik.player.entity.ChannelDevice;
import com.velravik.player.entity.CloudRecordDevice;
import com.velravik.player.entity.LocalRecord;
import com.velravik.player.entity.MultiChannelDevice;
import com.velravik.player.entity.SdRecord;
import com.velravik.player.entity.SdRecordDevice;
import com.velravik.player.listener.MediaState;
import com.velravik.player.listener.OnConnectListener;
import com.velravik.player.listener.OnDoubleClickListener;
import com.velravik.player.listener.OnMediaStateChangedListener;
import com.velravik.player.listener.OnSingleClickListener;
import com.velravik.player.window.ScreenType;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.fenvaren.ddp.AudioRouteManager;
import com.galvotra.fisheye.render.FishEyeRender;

import beldanix.shsm.dal.AccountStorage;
import beldanix.shsm.data.AccountType;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * The player reports media state, clicks and connect events back to this instance; setListener
 * registers it for all four.
 */
public class VideoControlManager extends ControlManager implements OnMediaStateChangedListener, OnSingleClickListener, OnDoubleClickListener, OnConnectListener {
    private static final String TAG = "VideoControlManager";
    /**
     * Supplies the username that record, thumbnail and snapshot file paths are built from.
     */
    private final AccountStorage accountStorage;
    /**
     * Passed as the last argument of sPlayer.stopVideo; setNeedDrawBlackOnStop sets it.
     */
    private boolean needDrawBlackOnStop;

    public Context getContext() {
        return context;
    }

    /**
     * Also builds the AudioRouteManager. Call this before startAudio, stopAudio or release on a
     * suspended device, because they use audioRouteManager directly.
     */
    public void setContext(Context context) {
        this.context = context;
        audioRouteManager = new AudioRouteManager(context);
    }

    /**
     * Used by setSize to read screen dimensions and by notifyGallery to send the scan broadcast.
     */
    private Context context;

    /**
     * Last path passed to capture(path, ...), stored even when no capture is issued;
     * OnCaptureStateChanged reports it.
     */
    private String capturePath;

    //variable for control audio's route
    private AudioRouteManager audioRouteManager;

    /**
     * GARAGE, ONLINE_IPC, DOORBELL and IPC_HUB are all stored as ONLINE_IPC, so later switches
     * treat them the same. Any other type is kept as given and loads filtered IPC devices.
     */
    public VideoControlManager(VideoDataType videoDataType, SPlayer sPlayer,
                               boolean isCardPlayer, AccountStorage accountStorage) {
        this.accountStorage = accountStorage;
        this.sPlayer = sPlayer;
        this.isCardPlayer = isCardPlayer;

        List<Device> devices = null;
        switch (videoDataType) {
            case GARAGE:
                devices = DeviceCache.getInstance().getDeviceByProductType(ProductType.VISUAL_GARAGE_DOOR, false);
                devices = filterDevice(devices);
                this.videoDataType = VideoDataType.ONLINE_IPC;
                break;
            case ONLINE_IPC:
                devices = DeviceCache.getInstance().getDeviceByProductType(ProductType.IPC, false);
                devices = filterDevice(devices);
                // ONLINE_IPC merges two filtered lists: online IPC-class devices, then online DV
                // devices.
                devices.addAll(filterDevice(DeviceCache.getInstance().getDeviceByProductType(ProductType.DV, false)));
                this.videoDataType = VideoDataType.ONLINE_IPC;
                break;
            case DOORBELL:
                devices = DeviceCache.getInstance().getDeviceByProductType(ProductType.DOORBELL, false);
                devices = filterDevice(devices);
                this.videoDataType = VideoDataType.ONLINE_IPC;
                break;
            case IPC_HUB:
                // IPC_HUB devices come straight from the cache without filterDevice, so offline
                // hubs are kept too.
                devices = DeviceCache.getInstance().getDeviceByDeviceType(DeviceType.IPC_HUB, false, true);
                this.videoDataType = VideoDataType.ONLINE_IPC;
                break;
            default:
                devices = DeviceCache.getInstance().getDeviceByProductType(ProductType.IPC, false);
                devices = filterDevice(devices);
                this.videoDataType = videoDataType;
                break;
        }
        // The model is built from the constructor argument, not the mapped field. For example,
        // DOORBELL gives a DOORBELL model even though videoDataType becomes ONLINE_IPC.
        videoPlayModel = new VideoPlayerModel(videoDataType);
        if (null != devices && devices.size() > 0) {
            DeviceHelper.sortVideoDevice(devices, new DeviceHelper.DeviceComparator());
            videoPlayModel.setDevices(devices);
            // For NVR the player source is not set here, because prepare binds a channel or
            // multi-channel source later; screen 0 is selected. The other types give the sorted
            // list to the player and copy its selected index.
            if (this.videoDataType == VideoDataType.ONLINE_NVR) {
                videoPlayModel.setCurSelectScreen(0);
            } else {
                this.sPlayer.setSource(devices);
                videoPlayModel.setCurSelectScreen(this.sPlayer
                        .getCurrentSelectedIndex());
            }
        }
        setListener();
    }

    /**
     * Registers this object as all four of the player's listeners; call it again if the player's
     * listeners were replaced.
     */
    public void setListener() {
        sPlayer.setOnMediaStateChangedListener(this);
        sPlayer.setOnSingleClickListener(this);
        sPlayer.setOnDoubleClickListener(this);
        sPlayer.setOnConnectListener(this);
    }

    @Override
    public void release() {
        // Does nothing until uniqueId exists, so a manager that never reached prepare,
        // selectSubScreen or updateData stops nothing. On the suspended path stopAudio(true) does
        // not touch the headset receiver, so it is unregistered here.
        if (null != uniqueId) {
            if (DeviceFeatureHelper.isSuspend(device)) {
                //如果为休眠设备 只能call一个stop
                stopVideo(true);
                audioRouteManager.unregisterHeadsetBroadcastReceiver();
                stopAudio(true);
                stopTalk(true);
            } else {
                stopVideo();
                stopAudio();
                stopTalk();
            }
            stopRecord();
        }
    }

    /**
     * Refreshes device and currentVideoDevice and reports whether both are set. For ONLINE_IPC the
     * device is the player's entry at the selected index, and the VideoDevice is looked up by that
     * id in the model map. If the index is out of range the previous values are kept, and a
     * missing map entry makes the result false. Other types use the model's first VideoDevice and
     * create a blank Device when none is set.
     */
    private boolean prepareData() {
        boolean result = false;
        LinkedList<VideoDevice> videoDevices = videoPlayModel.getDevices();
        if (null != videoDevices && videoDevices.size() > 0) {
            switch (videoDataType) {
                case ONLINE_IPC:
                    if (sPlayer.getCurrentSelectedIndex() < videoDevices.size()) {
                        int index = sPlayer.getCurrentSelectedIndex();
                        device = (Device) sPlayer.get(index);
                        setCurrentVideoDevice(
                                videoPlayModel.getDeviceMap().get(device.getDeviceId()));
                    }
                    break;
                default:
                    if (null == device) {
                        device = new Device();
                    }
                    setCurrentVideoDevice(videoDevices.get(0));
                    break;
            }
        }
        result = null != currentVideoDevice && null != device;
        return result;
    }

    @Override
    public void prepare() {
        if (prepareData()) {
            if (videoDataType != VideoDataType.RECORD) {
                sPlayer.setCardPlay(true);
            }
            switch (videoDataType) {
                case ONLINE_IPC:
                case GARAGE:
                case DOORBELL:
                    sPlayer.setCardPlay(true);
                    // Device-based playback is keyed by id. The key is set before the online
                    // check, so stop calls still have a key for an offline device.
                    uniqueId = new UniqueId.DeviceId(id);
                    if (currentVideoDevice.getOnlineType() != OnlineType.ONLINE) {
                        return;
                    }
                    break;
                case ONLINE_NVR:
                    DeviceType deviceType = device.getDeviceType();
                    switch (deviceType) {
                        // Split NVR/DVR types are keyed by the matrix from setMultiChanDevice,
                        // which must be called first. Other NVRs use the channels array that setId
                        // builds.
                        case NVR_SPLIT:
                        case DVR_SPLIT:
                            uniqueId = new UniqueId.MultiChannelNumber(multiChannelDevice.getMatrix());
                            sPlayer.setSource(multiChannelDevice);
                            break;
                        default:
                            uniqueId = new UniqueId.ChannelNumber(channels);
                            sPlayer.setSource(channelDevice);
                            break;
                    }
                    break;
                case CLOUD:
                case CLOUD_SINGLE:
                    // cloud_id, sd_id and local_id come from setCloudRecordData, setSDRecordData
                    // and setLocalRecordData, so the matching setter must run before prepare.
                    uniqueId = new UniqueId.CloudId(cloud_id);
                    sPlayer.setSource(cloudRecordDevice);
                    sPlayer.setCloudRecordStorageType(CloudRecordStorageType.FILE_STORAGE);
                    break;
                case DISK:
                    uniqueId = new UniqueId.SdId(sd_id);
                    sPlayer.setSource(sdRecordDevice);
                    break;
                case RECORD:
                    uniqueId = new UniqueId.LocalRecordId(local_id);
                    sPlayer.setSource(localRecord);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void startVideo(boolean pause) {
        super.startVideo(pause);
        if (prepareData()) {
            switch (videoDataType) {
                case ONLINE_NVR:
                    if (currentVideoDevice.getOnlineType() == OnlineType.ONLINE) {
                        sPlayer.startVideo(uniqueId, pause);
                        UniqueId mUniqueId;
                        DeviceType deviceType = device.getDeviceType();
                        switch (deviceType) {
                            case NVR_SPLIT:
                            case DVR_SPLIT:
                                mUniqueId = new UniqueId.MultiChannelNumber(multiChannelDevice.getMatrix());
                                break;
                            default:
                                mUniqueId = new UniqueId.ChannelNumber(channels);
                                break;
                        }
                        sPlayer.cacheIfChannels(mUniqueId);
                    }
                    break;
                case RECORD:
                    sPlayer.startVideo(uniqueId, pause);
                    break;
                default:
                    // Other types start unless the current VideoDevice is the one named by id and
                    // its video state is active. Example: the same device in RUNNING makes no
                    // call, while the same device in TIME_OUT, or any other device, is started.
                    MediaState state = currentVideoDevice.getVideoState(currentVideoDevice.getChan_num());
                    if ((!this.id.equals(currentVideoDevice.getDevice_id())
                            || state == MediaState.STOPPING || state == MediaState.STOPPED
                            || state == MediaState.IDLE || state == MediaState.TIME_OUT
                            || state == MediaState.START_FAIL)) {
                        sPlayer.startVideo(uniqueId, pause);
                    }
                    break;
            }
        }
    }

    @Override
    public void startVideo() {
        startVideo(true);
    }

    @Override
    public void clickAudio() {
        if (currentVideoDevice == null) {
            return;
        }
        switch (currentVideoDevice.getAudioState(currentVideoDevice.getChan_num())) {
            case RUNNING:
            case STARTED:
                stopAudio();
                break;
            case IDLE:
            case STOPPED:
            case START_FAIL:
            case OTHER_ERROR:
                startAudio();
                break;
        }
    }

    @Override
    public void clickTalk() {
        if (prepareData()) {
            switch (currentVideoDevice.getTalkState(currentVideoDevice.getChan_num())) {
                case RUNNING:
                case STARTED:
                    stopTalk();
                    break;
                case IDLE:
                case STOPPED:
                    startTalk();
                    break;
            }
        }
    }

    @Override
    public void startTalk() {
        if (prepareData()) {
            sPlayer.talk(uniqueId);
        }
    }

    @Override
    public void stopTalk() {
        if (prepareData()) {
            sPlayer.stopTalk(uniqueId);
        }
    }

    /**
     * Variant that passes the suspend flag through; release uses it for suspended devices.
     */
    public void stopTalk(boolean suspend) {
        if (prepareData()) {
            sPlayer.stopTalk(uniqueId, suspend);
        }
    }

    /**
     * The timer is started only on the starting path. On the stopping path, stopRecord() stops it.
     */
    @Override
    public void clickRecord() {
        // States other than the four listed do nothing.
        if (prepareData()) {
            switch (currentVideoDevice.getRecordState(currentVideoDevice.getChan_num())) {
                case STARTED:
                case RUNNING:
                    stopRecord();
                    break;
                case IDLE:
                case STOPPED:
                    startTimer();
                    startRecord();
                    break;
            }
        }
    }

    /**
     * Set by startRecord. stopRecord uses it to scan the new file, getRecordThumbPath derives from
     * it, and record-state callbacks report it.
     */
    private String recordFilePath;

    public String getLastRecordFilePath() {
        return recordFilePath;
    }

    @Override
    public void startRecord() {
        final String username = accountStorage.loadUsername(AccountType.VIVITAR_CAMERA);
        if (device.getDeviceType() == DeviceType.RING) {
            recordFilePath = FileUtils.getRecordFilePathPortraitBell(username,
                    device.getAlias(), device.getChannelNum(), ".mp4");
        } else if (DeviceHelper.isFishDevice(device)) {
            recordFilePath = FileUtils.getRecordFilePathPortraitFisher(username,
                    device.getDeviceId(), device.getChannelNum(), sPlayer.getCurrConfigText(uniqueId), ".mp4");
        } else {
            recordFilePath = FileUtils.getRecordFilePath(username,
                        device.getAlias(), device.getChannelNum(), ".mp4");
        }
        sPlayer.videoRecord(uniqueId, recordFilePath);// 开始录像
    }

    /**
     * Derives the thumbnail path from the current recordFilePath, so it reflects only the most
     * recent recording.
     */
    private String getRecordThumbPath() {
        final String username = accountStorage.loadUsername(AccountType.VIVITAR_CAMERA);
        return FileUtils.getRecordFileThumbPath(
                username,
                recordFilePath,
                ".mp4");
    }

    @Override
    public void stopVideo() {
        stopVideo(false);
    }

    /**
     * Applies to later stopVideo calls only.
     */
    public void setNeedDrawBlackOnStop(boolean needDrawBlackOnStop) {
        this.needDrawBlackOnStop = needDrawBlackOnStop;
    }

    @Override
    public void stopVideo(boolean suspend) {
        super.stopVideo(suspend);
        if (currentVideoDevice == null) {
            return;
        }
        LogUtil.d("VideoPlayer", "stop  id :" + uniqueId.getUniqueId());
        // NVR stops only while online. Other types stop the whole group in the four-screen layout,
        // or else just uniqueId, logging any player exception instead of throwing it.
        if (videoDataType == VideoDataType.ONLINE_NVR) {
            if (currentVideoDevice.getOnlineType() == OnlineType.ONLINE) {
                sPlayer.stopVideo(uniqueId, suspend, false, needDrawBlackOnStop);
            }
        } else {
            MediaState state = currentVideoDevice
                    .getVideoState(currentVideoDevice.getChan_num());
            if (id.equals(currentVideoDevice.getDevice_id())
                    && state != MediaState.RUNNING
                    && state != MediaState.STARTED) {
            }
            if (sPlayer.getScreenType() == ScreenType.Four) {
                sPlayer.stopGroup(suspend);
            } else {
                try {
                    sPlayer.stopVideo(uniqueId, suspend, false, needDrawBlackOnStop);
                } catch (Exception e) {
                    Log.e(TAG, e.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * stop device data
     */
    @Override
    public void stopVideoData() {
        // Stops the player's data for uniqueId after the base class handles its own state.
        super.stopVideoData();
        sPlayer.stopVideoPlaying(uniqueId);
    }

    @Override
    public void startAudio() {
        if (prepareData()) {
            audioRouteManager.changeFollowPriority();
            audioRouteManager.registerHeadsetBroadcastReceiver();
            sPlayer.startAudio(uniqueId);
        }
    }

    @Override
    public void stopAudio() {
        audioRouteManager.unregisterHeadsetBroadcastReceiver();
        try {
            stopAudio(false);
        } catch (Exception ex) {
            Log.e(TAG, ex.getLocalizedMessage());
        }
    }

    /**
     * Unlike stopAudio(), this leaves the headset receiver registered.
     */
    public void stopAudio(boolean suspend) {
        if (prepareData()) {
            sPlayer.stopAudio(uniqueId, suspend);
        }
    }

    @Override
    public void setRecordCallback(RecordCallback callback) {
        super.setRecordCallback(callback);
        sPlayer.setAudioDataCallback(callback);
    }

    @Override
    public void setIsSilence(boolean isSilence) {
        sPlayer.setSilence(isSilence);
    }

    @Override
    public void stopRecord() {
        stopTimer();
        try {
            sPlayer.stopVideoRecord(uniqueId);
            notifyGallery(recordFilePath);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
    }

    /**
     * Does nothing for a null or empty path or a missing file; otherwise it sends a media-scanner
     * broadcast through the application context.
     */
    private void notifyGallery(String path) {
        if (path != null && !path.isEmpty()) {
            File file = new File(path);
            if (file.exists()) {
                context.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(file)));
            }
        }
    }

    @Override
    public void changeChannel(int[] channels) {
        super.changeChannel(channels);
        DeviceType deviceType = device.getDeviceType();
        switch (deviceType) {
            case NVR_SPLIT:
            case DVR_SPLIT:
                int[][] matrix = new int[1][1];
                matrix[0][0] = channels[0];
                uniqueId = new UniqueId.MultiChannelNumber(matrix);
                break;
            default:
                uniqueId = new UniqueId.ChannelNumber(channels);
                break;
        }
        sPlayer.changeChannel(uniqueId);
    }

    @Override
    public void setChannel(int channel) {
        DeviceType deviceType = device.getDeviceType();
        switch (deviceType) {
            case NVR_SPLIT:
            case DVR_SPLIT:
                int[][] matrix = new int[1][1];
                matrix[0][0] = channel;
                uniqueId = new UniqueId.MultiChannelNumber(matrix);
                break;
            default:
                int[] channels = new int[1];
                channels[0] = channel;
                uniqueId = new UniqueId.ChannelNumber(channels);
                break;
        }
    }

    @Override
    public void pause() {
        super.pause();
        sPlayer.pause(uniqueId);
    }

    @Override
    public void resume() {
        super.resume();
        sPlayer.resume(uniqueId);
    }

    @Override
    public String capture(String path) {
        if (path == null) {
            final String username = accountStorage.loadUsername(AccountType.VIVITAR_CAMERA);
            File dir = FileUtils.getSnapshotDir(username);
            if (dir != null) {
                path = FileUtils.getSavedScreenShotPath(dir, device);
            } else {
                Log.e(TAG, "Could not create folder for a snapshot");
            }
        }
        String capturePath = null;
        if (path != null) {
            // The gallery scan runs only if the file already exists when notifyGallery checks.
            capturePath = capture(path, false, true);
            notifyGallery(capturePath);
        }
        return capturePath;
    }

    /**
     * Returns path unchanged even when prepareData fails or the path is empty and no capture is
     * issued.
     */
    String capture(String path, boolean keepPrevFolder, boolean useCardFolder) {
        this.capturePath = path;
        if (prepareData() && !TextUtils.isEmpty(path)) {
            sPlayer.capture(uniqueId, path, keepPrevFolder, useCardFolder);
        }
        return path;
    }

    @Override
    public int getCurrentPosition() {
        return sPlayer.getCurrentPosition(uniqueId);
    }

    @Override
    public int getDuration() {
        return sPlayer.getDuration(uniqueId);
    }

    @Override
    public void seekTo(int time) {
        super.seekTo(time);
        sPlayer.seekTo(uniqueId, time);
    }

    @Override
    public void selectSubScreen(String deviceId) {
        Device lastDevice = (Device) sPlayer.get(sPlayer.getCurrentSelectedIndex());
        UniqueId.DeviceId lastId = null;
        if (null != lastDevice) {
            lastId = new UniqueId.DeviceId(lastDevice.getDeviceId());
        }
        id = deviceId;
        device = DeviceCache.getInstance().getDevice(id);
        uniqueId = new UniqueId.DeviceId(id);
        if (sPlayer.isInScreen(uniqueId, true)) {
            sPlayer.release(uniqueId, false);
        }
        sPlayer.exchange(lastId, uniqueId);
    }

    @Override
    public void switchScreenState() {
        if (sPlayer.isIntegrate()) {
            stopTalk();
            stopAudio();
            stopRecord();
            sPlayer.split();
            int index = sPlayer.calculateGroupIndex(uniqueId);
            sPlayer.startGroup(index);
        } else {
            sPlayer.integrate();
        }
    }

    @Override
    public void initPlay(int intSize, float ratio, ScreenType screenType) {
        super.initPlay(intSize, ratio, screenType);
        setSize(intSize, ratio);
        sPlayer.bindScreen(screenType);
    }

    @Override
    public void setId(String deviceId) {
        super.setId(deviceId);
        device = DeviceCache.getInstance().getDevice(deviceId);

        // An NVR gets a single-device model and the fixed channels {1, 2, 3, 4}, which prepare
        // wraps in a ChannelDevice source. The loop runs i = 0..3, writing channel = i + 1.
        if (videoDataType == VideoDataType.ONLINE_NVR) {
            List<Device> devices = new ArrayList<>();
            devices.add(device);
            videoPlayModel = new VideoPlayerModel(videoDataType);
            videoPlayModel.setDevices(devices);
            channels = new int[4];
            int channel = 1;
            for (int i = 0; i < channels.length && i < 4 /* limit to 4*/; i++) {
                channels[i] = channel;
                channel++;
            }
            channelDevice = new ChannelDevice(device, channels);
        }
    }

    @Override
    public void updateData(String deviceId) {
        super.updateData(deviceId);
        device = DeviceCache.getInstance().getDevice(deviceId);
        uniqueId = new UniqueId.DeviceId(deviceId);
        setCurrentVideoDevice(videoPlayModel.getDeviceMap().get(deviceId));
    }

    @Override
    public void setCloudRecordData(CloudRecordDevice cloudRecordDevice) {
        this.cloudRecordDevice = cloudRecordDevice;
        cloud_id = ((CloudRecordPlayInfo) this.cloudRecordDevice.getCloudRecordPlayInfos().get(0)).getId();
        Device device = cloudRecordDevice.getDevice();
        List<Device> list = new ArrayList<>();
        list.add(device);
        videoPlayModel.setDevices(list);
        currentVideoDevice = videoPlayModel.getDevices().get(0);
    }

    @Override
    public void setSDRecordData(SdRecordDevice sdRecordDevice) {
        super.setSDRecordData(sdRecordDevice);
        this.sdRecordDevice = sdRecordDevice;
        Device device = sdRecordDevice.getDevice();
        List<Device> list = new ArrayList<>();
        list.add(device);
        videoPlayModel.setDevices(list);
        sd_id = ((SdRecord) this.sdRecordDevice.getSdRecords().get(0)).getId();
        currentVideoDevice = videoPlayModel.getDevices().get(0);
    }

    @Override
    public void setLocalRecordData(String localRecordPath) {
        super.setLocalRecordData(localRecordPath);
        List<Device> list = DeviceCache.getInstance().getDeviceByProductType(
                ProductType.IPC, false);
        // With no IPC cached, a blank Device marked as IPC is used so record playback still has a
        // product type. The model then receives a list holding that blank Device.
        if (list == null || list.size() == 0) {
            device = new Device();
            List<ProductType> productTypes = new ArrayList<>();
            productTypes.add(ProductType.IPC);
            device.setProductTypes(productTypes);
            list = new ArrayList<>();
            list.add(device);
        } else {
            device = list.get(0);
        }
        videoPlayModel.setDevices(list);
        // Appending the current millisecond count gives each load a new key, even for the same
        // file. Example: path P loaded twice gives P plus two different counters.
        local_id = localRecordPath + System.currentTimeMillis();
        id = local_id;
        localRecord = new LocalRecord();
        localRecord.setFilePath(localRecordPath);
        localRecord.setId(local_id);
    }

    @Override
    public void setMultiChanDevice(MultiChannelDevice multiChanDevice) {
        super.setMultiChanDevice(multiChanDevice);
        this.multiChannelDevice = multiChanDevice;
    }

    @Override
    public void OnVideoStateChanged(UniqueId id, MediaState state) {
        if (currentVideoDevice != null) {
            currentVideoDevice.setVideoState(
                    currentVideoDevice.getChan_num(), state);
        }
        if (state == MediaState.RUNNING && !isCardPlayer) {
            saveDevThumbnail(id);
        }
        if (null != onMediaStateListener) {
            onMediaStateListener.onVideoStateChange(String.valueOf(id.getUniqueId()), state);
        }
    }

    @Override
    public void OnAudioStateChanged(UniqueId id, MediaState state) {
        if (currentVideoDevice != null) {
            currentVideoDevice.setAudioState(
                    currentVideoDevice.getChan_num(), state);
        }
        if (null != onMediaStateListener) {
            onMediaStateListener.onAudioStateChange(state);
        }
    }

    @Override
    public void OnCaptureStateChanged(UniqueId id, MediaState state) {
        if (null != onMediaStateListener) {
            onMediaStateListener.onCaptureStateChange(state, capturePath);
        }
    }

    @Override
    public void OnTalkStateChanged(UniqueId id, MediaState state) {
        if (currentVideoDevice != null) {
            currentVideoDevice.setTalkState(
                    currentVideoDevice.getChan_num(), state);
        }
        if (null != onMediaStateListener) {
            onMediaStateListener.onTalkStateChange(state);
        }
    }

    @Override
    public void OnVideoRecordStateChanged(UniqueId id, MediaState state) {
        if (currentVideoDevice != null) {
            currentVideoDevice.setRecordState(
                    currentVideoDevice.getChan_num(), state);
        }
        switch (state) {
            case STOPPED:
            case IDLE:
            case START_FAIL:
                if (null != onMediaStateListener) {
                    onMediaStateListener.onRecordStateChange(state, 0, recordFilePath);
                }
                stopTimer();
                break;
        }
    }

    @Override
    protected void startTimer() {
        super.startTimer();
    }

    @Override
    public void onDoubleClick(View v) {
        if (null != onPlayerClickListener) {
            onPlayerClickListener.onDoubleClick();
        }
        DeviceType deviceType = device.getDeviceType();
        if (!sPlayer.isIntegrate()) {
            switch (deviceType) {
                case NVR_SPLIT:
                case DVR_SPLIT:
                    uniqueId = new UniqueId.MultiChannelNumber(multiChannelDevice.getMatrix());
                    break;
                case IPC:
                case GARAGE_DOOR_OPENER_WITH_CAMERA:
                case IPC_HUB:
                case NVR:
                case FISH_EYE_IPC:
                case RING:
                    stopRecord();
                    stopTalk();
                    stopAudio();
                    sPlayer.startGroup(sPlayer.calculateGroupIndex(uniqueId));
                    break;
                default:
                    uniqueId = new UniqueId.ChannelNumber(channels);
                    break;
            }
        } else {
            switch (deviceType) {
                // In integrated view, split types and default types key on the selected screen
                // channel and update chan_num to match.
                case NVR_SPLIT:
                case DVR_SPLIT:
                    int[][] matrix = new int[1][1];
                    matrix[0][0] = sPlayer.getSelectedScreenChannel();
                    uniqueId = new UniqueId.MultiChannelNumber(matrix);
                    currentVideoDevice.setChan_num(sPlayer.getSelectedScreenChannel());
                    break;
                case IPC:
                case RING:
                case NVR:
                case IPC_HUB:
                case FISH_EYE_IPC:
                case GARAGE_DOOR_OPENER_WITH_CAMERA:
                    // Camera types stop every other device in the selected device's group with
                    // suspend, leaving only the selected one playing.
                    List<Object> group = sPlayer.getGroup(sPlayer.calculateGroupIndex(sPlayer.getCurrentSelectedIndex()));
                    Object obj = sPlayer.get(sPlayer.getCurrentSelectedIndex());
                    if (obj instanceof Device) {
                        String deviceId = ((Device) obj).getDeviceId();
                        for (Object device : group) {
                            if (!(device instanceof Device)) {
                                continue;
                            }
                            Device sDevice = (Device) device;
                            if (!deviceId.equals(sDevice.getDeviceId())) {
                                sPlayer.stopVideo(new UniqueId.DeviceId(sDevice.getDeviceId()), true);
                            }
                        }
                    }
                    break;
                default:
                    uniqueId = new UniqueId.ChannelNumber(new int[]{sPlayer.getSelectedScreenChannel()});
                    currentVideoDevice.setChan_num(sPlayer.getSelectedScreenChannel());
                    break;
            }
        }
    }

    @Override
    public void onSingleClick(View v) {
        if (null != onPlayerClickListener) {
            onPlayerClickListener.onSingleClick(id);
        }
    }

    /**
     * A device is added only when ONLINE and of type garage camera, DV, IPC, fish-eye or RING.
     * IPC_HUB is added only when isCardPlayer is true.
     */
    List<Device> filterDevice(List<Device> devices) {
        final List<Device> list = new ArrayList<>();
        Observable.from(devices).flatMap(new Func1<Device, Observable<?>>() {
            @Override
            public Observable<?> call(Device device) {
                DeviceType deviceType = device.getDeviceType();
                if (device.getOnlineType() == OnlineType.ONLINE) {
                    switch (deviceType) {
                        case GARAGE_DOOR_OPENER_WITH_CAMERA:
                        case DV:
                        case IPC:
                        case FISH_EYE_IPC:
                        case RING:
                            list.add(device);
                            break;
                        case IPC_HUB:
                            if (isCardPlayer) {
                                list.add(device);
                            }
                            break;
                    }
                }
                return null;
            }
        }).subscribe();
        return list;
    }

    @Override
    public void onRetry(int pos) {
        switch (videoDataType) {
            case ONLINE_IPC:
                Device currDevice = (Device) sPlayer.get(pos);
                sPlayer.startVideo(new UniqueId.DeviceId(currDevice.getDeviceId()));
                break;
            default:
                startVideo();
                break;
        }
    }

    @Override
    public void onTimeout(int pos) {

    }

    @Override
    public void resize(int intSize, float ratio) {
        super.resize(intSize, ratio);
        setSize(intSize, ratio);
        sPlayer.updateWindow();
    }

    /**
     * Proportions are relative to the screen, and height is truncated. Example: intSize 1080 and
     * ratio 16/9 give height 607, from 607.5.
     */
    private void setSize(int intSize, float ratio) {
        sPlayer.setProportion((float) intSize / Utils.screenWidth(context),
                (float) intSize / ratio / Utils.screenHeight(context));
        sPlayer.setAspectRatio(ratio);
        ViewGroup.LayoutParams params = sPlayer.getLayoutParams();
        params.width = intSize;
        params.height = (int) ((float) intSize / ratio);
        sPlayer.setLayoutParams(params);
    }

    @Override
    public void setCameraType(FishEyeRender.CameraType viewType) {
        super.setCameraType(viewType);
        try {
            sPlayer.setFishCameraType(uniqueId, viewType);
        } catch (Exception ex) {
            Log.e(TAG, "Cant set camera type " + ex.getMessage());
        }
    }

    @Override
    public void setInstallOrientation(FishEyeRender.DisplayScene displayScene) {
        super.setInstallOrientation(displayScene);
        sPlayer.setFishEyeOrientation(uniqueId, displayScene);
    }

    private void saveDevThumbnail(UniqueId id) {
    }
}
