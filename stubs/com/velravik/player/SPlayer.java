package com.velravik.player;

import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;

import com.fenvaren.ddp.AudioControlManager;
import com.fenvaren.ddp.SyncQueue;
import com.galvotra.fisheye.render.FishEyeRender;
import com.velravik.player.content.DataType;
import com.velravik.player.content.DefaultSubscriber;
import com.velravik.player.content.RecordCallback;
import com.velravik.player.content.UniqueId;
import com.velravik.player.content.VideoController;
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
import com.velravik.sdk.cloud.player.CloudRecordPlayback;
import com.velravik.sdk.device.helper.StateMonitor;
import com.velravik.sdk.device.service.request.StartAudioRequest;
import com.velravik.sdk.device.service.request.StartTalkBackRequest;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.constant.Category;
import com.velravik.video.controller.DevicePlayHelper;
import com.velravik.video.sdk.player.VelravikPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Stand-in for the camera player view (its render windows are a renderer, not rebuilt here). It holds the sources
 * to play (cameras, a recorder's channels, a cloud or SD card record, a local file) and one window per screen of
 * the layout, and plays through the library's VideoController, whose state reports it passes on; a window's first
 * frame after a start is reported as RUNNING. Listening plays the camera's audio through AudioControlManager's
 * track; talk-back records through AudioControlManager and sends to the camera. A snapshot is the window's picture
 * as a JPEG file; a recording is the stream written to a file.
 */
public class SPlayer extends FrameLayout {

    private static final int AUDIO_RATE = 8000;
    private static final long DOUBLE_CLICK_MS = 300;

    private final VideoController controller = new VideoController();
    private final GridLayout grid;
    private final List<VelravikPlayer> windows = new ArrayList<>();
    private final List<Object> sources = new ArrayList<>();
    private final Map<UniqueId, Session> sessions = new HashMap<>();
    private ScreenType screenType = ScreenType.One;
    private int selected;
    private boolean integrate = true;
    private boolean cardPlay;
    private CloudRecordStorageType storageType = CloudRecordStorageType.FILE_STORAGE;
    private UniqueId cachedChannels;
    private float widthProportion = 1f;
    private float heightProportion = 1f;
    private float aspectRatio = 16f / 9f;
    private FishEyeRender.CameraType fishCameraType = FishEyeRender.CameraType.TYPE_AUTO;
    private FishEyeRender.DisplayScene fishScene = FishEyeRender.DisplayScene.DOME_VERTICAL;
    private RecordCallback audioDataCallback;
    private OnMediaStateChangedListener stateListener;
    private OnSingleClickListener singleClickListener;
    private OnDoubleClickListener doubleClickListener;
    private OnConnectListener connectListener;
    private long lastClick;

    /** What one started source holds. */
    private static final class Session {
        Device device;
        VelravikPlayer window;
        Category category = Category.LIVE_VIDEO;
        volatile MediaState video = MediaState.IDLE;
        CloudRecordPlayback cloud;
        SdRecord sdRecord;
        MediaPlayer mediaPlayer;
        boolean audio;
        boolean talk;
        boolean recording;
    }

    public SPlayer(Context context) {
        this(context, null);
    }

    public SPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        grid = new GridLayout(context);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.setOnMediaStateChangedListener(new Relay());
        bindScreen(ScreenType.One);
    }

    // ------------------------------------------------------------------ listeners

    public void setOnMediaStateChangedListener(OnMediaStateChangedListener listener) {
        stateListener = listener;
    }

    public void setOnSingleClickListener(OnSingleClickListener listener) {
        singleClickListener = listener;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        doubleClickListener = listener;
    }

    public void setOnConnectListener(OnConnectListener listener) {
        connectListener = listener;
    }

    /** Keeps each source's video state and passes every report on. */
    private class Relay implements OnMediaStateChangedListener {
        @Override
        public void OnVideoStateChanged(UniqueId id, MediaState state) {
            Session session = sessions.get(id);
            if (session != null) {
                session.video = state;
            }
            if (stateListener != null) {
                stateListener.OnVideoStateChanged(id, state);
            }
        }

        @Override
        public void OnAudioStateChanged(UniqueId id, MediaState state) {
            if (stateListener != null) {
                stateListener.OnAudioStateChanged(id, state);
            }
        }

        @Override
        public void OnCaptureStateChanged(UniqueId id, MediaState state) {
            if (stateListener != null) {
                stateListener.OnCaptureStateChanged(id, state);
            }
        }

        @Override
        public void OnTalkStateChanged(UniqueId id, MediaState state) {
            if (stateListener != null) {
                stateListener.OnTalkStateChanged(id, state);
            }
        }

        @Override
        public void OnVideoRecordStateChanged(UniqueId id, MediaState state) {
            if (stateListener != null) {
                stateListener.OnVideoRecordStateChanged(id, state);
            }
        }
    }

    private OnMediaStateChangedListener relay() {
        return controller.getOnMediaStateChangedListener();
    }

    // ------------------------------------------------------------------ sources and screens

    public void setSource(List<?> devices) {
        sources.clear();
        sources.addAll(devices);
        selected = 0;
    }

    public void setSource(Object source) {
        sources.clear();
        sources.add(source);
        selected = 0;
    }

    public Object get(int index) {
        return index >= 0 && index < sources.size() ? sources.get(index) : null;
    }

    public int getCurrentSelectedIndex() {
        return selected;
    }

    public void setCardPlay(boolean cardPlay) {
        this.cardPlay = cardPlay;
    }

    public void setCloudRecordStorageType(CloudRecordStorageType type) {
        storageType = type;
    }

    public void cacheIfChannels(UniqueId channels) {
        cachedChannels = channels;
    }

    public ScreenType getScreenType() {
        return screenType;
    }

    /** Lays out one window per screen of the layout, in a square grid. */
    public void bindScreen(ScreenType type) {
        screenType = type;
        grid.removeAllViews();
        windows.clear();
        int columns = (int) Math.round(Math.sqrt(type.getCount()));
        grid.setColumnCount(columns);
        for (int i = 0; i < type.getCount(); i++) {
            VelravikPlayer window = new VelravikPlayer(getContext());
            window.setOnFrameListener(this::onFrame);
            final int position = i;
            window.setOnClickListener(v -> onWindowClick(v, position));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(i / columns, 1f), GridLayout.spec(i % columns, 1f));
            params.width = 0;
            params.height = 0;
            grid.addView(window, params);
            windows.add(window);
        }
    }

    public boolean isIntegrate() {
        return integrate;
    }

    public void split() {
        integrate = false;
    }

    public void integrate() {
        integrate = true;
    }

    public int calculateGroupIndex(UniqueId id) {
        return calculateGroupIndex(Math.max(0, indexOf(id)));
    }

    public int calculateGroupIndex(int position) {
        return position / windows.size();
    }

    public List<Object> getGroup(int group) {
        int from = Math.min(sources.size(), group * windows.size());
        return new ArrayList<>(sources.subList(from, Math.min(sources.size(), from + windows.size())));
    }

    public void startGroup(int group) {
        for (Object source : getGroup(group)) {
            if (source instanceof Device) {
                startVideo(new UniqueId.DeviceId(((Device) source).getDeviceId()));
            }
        }
    }

    public void stopGroup(boolean suspend) {
        for (Object source : getGroup(calculateGroupIndex(selected))) {
            if (source instanceof Device) {
                stopVideo(new UniqueId.DeviceId(((Device) source).getDeviceId()), suspend);
            }
        }
    }

    public boolean isInScreen(UniqueId id, boolean inGroup) {
        Session session = sessions.get(id);
        return session != null && session.window.isShowing();
    }

    public void release(UniqueId id, boolean keep) {
        stopVideo(id, true);
        sessions.remove(id);
    }

    /** Puts the newly chosen camera where the last one was shown, and selects it. */
    public void exchange(UniqueId lastId, UniqueId id) {
        int from = indexOf(id);
        int to = lastId == null ? -1 : indexOf(lastId);
        if (from >= 0 && to >= 0 && from != to) {
            Object moved = sources.get(from);
            sources.set(from, sources.get(to));
            sources.set(to, moved);
            from = to;
        }
        if (from >= 0) {
            selected = from;
        }
    }

    public int getSelectedScreenChannel() {
        return windowFor(selected).getChannel();
    }

    public void updateWindow() {
        requestLayout();
    }

    public void setProportion(float widthProportion, float heightProportion) {
        this.widthProportion = widthProportion;
        this.heightProportion = heightProportion;
    }

    public void setAspectRatio(float ratio) {
        aspectRatio = ratio;
    }

    public void setFishCameraType(UniqueId id, FishEyeRender.CameraType type) {
        fishCameraType = type;
    }

    public void setFishEyeOrientation(UniqueId id, FishEyeRender.DisplayScene scene) {
        fishScene = scene;
    }

    /** The fisheye setting the source plays with: width_height_cameraType_scene. */
    public String getCurrConfigText(UniqueId id) {
        VelravikPlayer window = sessions.containsKey(id) ? sessions.get(id).window : windowFor(selected);
        return String.format("%d_%d_%d_%d", window.getWidth(), window.getHeight(), fishCameraType.getIntVal(),
                fishScene.getIntVal());
    }

    private int indexOf(UniqueId id) {
        for (int i = 0; i < sources.size(); i++) {
            Object source = sources.get(i);
            if (source instanceof Device && id instanceof UniqueId.DeviceId
                    && ((Device) source).getDeviceId().equals(id.getUniqueId())) {
                return i;
            }
        }
        return sources.isEmpty() ? -1 : 0;
    }

    private VelravikPlayer windowFor(int index) {
        return windows.get(Math.max(0, index) % windows.size());
    }

    private void onWindowClick(View v, int position) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClick < DOUBLE_CLICK_MS) {
            lastClick = 0;
            if (doubleClickListener != null) {
                doubleClickListener.onDoubleClick(v);
            }
            return;
        }
        lastClick = now;
        int index = calculateGroupIndex(selected) * windows.size() + position;
        if (index < sources.size()) {
            selected = index;
        }
        for (Session session : sessions.values()) {
            if (session.window == v && (session.video == MediaState.START_FAIL
                    || session.video == MediaState.DIS_CONNECTED) && connectListener != null) {
                connectListener.onRetry(selected);
                return;
            }
        }
        if (singleClickListener != null) {
            singleClickListener.onSingleClick(v);
        }
    }

    /** A window's first frame after a start makes its source RUNNING. */
    private void onFrame(VelravikPlayer window, long timestamp) {
        for (Map.Entry<UniqueId, Session> entry : new ArrayList<>(sessions.entrySet())) {
            Session session = entry.getValue();
            if (session.window == window && session.video == MediaState.STARTED) {
                relay().OnVideoStateChanged(entry.getKey(), MediaState.RUNNING);
            }
        }
    }

    // ------------------------------------------------------------------ video

    public void startVideo(UniqueId id) {
        startVideo(id, true);
    }

    public void startVideo(UniqueId id, boolean pause) {
        Object source = id instanceof UniqueId.DeviceId ? get(indexOf(id)) : get(0);
        if (source == null) {
            return;
        }
        Session session = new Session();
        session.window = windowFor(id instanceof UniqueId.DeviceId ? indexOf(id) : selected);
        sessions.put(id, session);
        if (source instanceof Device) {
            session.device = (Device) source;
            session.window.bind(session.device.getDeviceId(), session.device.getDeviceName());
            controller.startDanaIPCPlayer(id, session.device, session.window, null);
        } else if (source instanceof ChannelDevice) {
            session.device = ((ChannelDevice) source).getDevice();
            session.window.bind(session.device.getDeviceId(), session.device.getDeviceName());
            controller.startDanaChannelPlayer(id, session.device, DataType.Channel, session.window);
        } else if (source instanceof MultiChannelDevice) {
            session.device = ((MultiChannelDevice) source).getDevice();
            session.window.bind(session.device.getDeviceId(), session.device.getDeviceName());
            controller.startDanaChannelPlayer(id, session.device, DataType.MultiChannel, session.window);
        } else if (source instanceof SdRecordDevice) {
            session.device = ((SdRecordDevice) source).getDevice();
            session.category = Category.SDCARD_VIDEO;
            session.sdRecord = ((SdRecordDevice) source).getSdRecords().get(0);
            session.window.bind(session.device.getDeviceId(), session.device.getDeviceName());
            controller.startSdPlayer(id, session.device, session.window, session.sdRecord);
        } else if (source instanceof CloudRecordDevice) {
            startCloud(id, (CloudRecordDevice) source, session);
        } else if (source instanceof LocalRecord) {
            session.mediaPlayer = new MediaPlayer();
            try {
                controller.startMediaPlayer(id, (LocalRecord) source, session.mediaPlayer);
            } catch (IOException e) {
                relay().OnVideoStateChanged(id, MediaState.OTHER_ERROR);
            }
        }
    }

    private void startCloud(UniqueId id, CloudRecordDevice record, Session session) {
        session.device = record.getDevice();
        session.category = Category.CLOUD_VIDEO;
        session.cloud = new CloudRecordPlayback();
        final String deviceId = session.device.getDeviceId();
        relay().OnVideoStateChanged(id, MediaState.STARTING);
        session.window.bind(deviceId, session.device.getDeviceName());
        DevicePlayHelper.getInstance().playDevice(getContext(), Category.CLOUD_VIDEO, deviceId, new int[]{1},
                DeviceHelper.isFishDevice(session.device), DeviceHelper.isDvrOrNvr(session.device), session.window);
        CloudRecordPlayback.RawLiveVideoReceiver video = (pixformat, channels, timestamp, isKeyFrame, data) ->
                DevicePlayHelper.getInstance().distribute(Category.CLOUD_VIDEO, deviceId, data, timestamp, false);
        CloudRecordPlayback.LiveAudioReceiver audio = data -> DevicePlayHelper.getInstance()
                .distribute(Category.CLOUD_VIDEO, deviceId, data, System.currentTimeMillis(), true);
        controller.startCloudPlayer(id, session.cloud, storageType,
                record.getCloudRecordPlayInfos().get(0), video, audio);
        relay().OnVideoStateChanged(id, MediaState.STARTED);
    }

    public void stopVideo(UniqueId id, boolean suspend) {
        stopVideo(id, suspend, false, false);
    }

    /**
     * Stops a started source. closeConn also closes the camera connection; without drawBlack the window keeps
     * its last frame.
     */
    public void stopVideo(UniqueId id, boolean suspend, boolean closeConn, boolean drawBlack) {
        Session session = sessions.get(id);
        if (session == null || session.video == MediaState.IDLE) {
            return;
        }
        stopVideoRecord(id);
        if (session.mediaPlayer != null) {
            controller.stopMediaPlayer(id, session.mediaPlayer);
        } else if (session.cloud != null) {
            session.cloud.stop();
            controller.stopCloudPlayer(id, session.device, session.window, true);
            DevicePlayHelper.getInstance().stopPlayDevice(Category.CLOUD_VIDEO, session.device.getDeviceId());
        } else if (session.sdRecord != null) {
            controller.stopSdPlayer(id, session.sdRecord, session.device, session.window, closeConn, !drawBlack);
        } else {
            controller.stopDanaPlayer(id, session.device, session.window, closeConn, !drawBlack);
        }
    }

    /** Stops the camera's data and leaves the window as it is. */
    public void stopVideoPlaying(UniqueId id) {
        Session session = sessions.get(id);
        if (session != null && session.device != null) {
            DevicePlayHelper.getInstance().stopPlayDevice(session.category, session.device.getDeviceId());
        }
    }

    public void changeChannel(UniqueId id) {
        Session session = sessions.get(cachedChannels);
        Object source = get(0);
        if (session == null || session.device == null) {
            return;
        }
        sessions.put(id, session);
        controller.changeChannel(id, session.device,
                source instanceof MultiChannelDevice ? DataType.MultiChannel : DataType.Channel, session.window,
                new DefaultSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                    }
                });
        cachedChannels = id;
    }

    public void pause(UniqueId id) {
        Session session = sessions.get(id);
        if (session == null) {
            return;
        }
        if (session.mediaPlayer != null) {
            controller.pauseMediaPlayer(id, session.mediaPlayer);
            return;
        }
        if (session.cloud != null) {
            session.cloud.pause();
        }
        controller.pauseDanaPlayer(id, session.window);
    }

    public void resume(UniqueId id) {
        Session session = sessions.get(id);
        if (session == null) {
            return;
        }
        if (session.mediaPlayer != null) {
            controller.resumeMediaPlayer(id, session.mediaPlayer);
            return;
        }
        if (session.cloud != null) {
            session.cloud.resume();
        }
        controller.resumeDanaPlayer(id, session.window);
    }

    public int getCurrentPosition(UniqueId id) {
        Session session = sessions.get(id);
        return session != null && session.mediaPlayer != null
                ? controller.mediaPlayerGetCurrentPosition(id, session.mediaPlayer) : 0;
    }

    public int getDuration(UniqueId id) {
        Session session = sessions.get(id);
        return session != null && session.mediaPlayer != null
                ? controller.mediaPlayerGetDuration(id, session.mediaPlayer) : 0;
    }

    public void seekTo(UniqueId id, int time) {
        Session session = sessions.get(id);
        if (session != null && session.mediaPlayer != null) {
            controller.mediaPlayerSeekTo(id, time, session.mediaPlayer);
        }
    }

    // ------------------------------------------------------------------ snapshot and recording

    public void capture(UniqueId id, String path, boolean keepPrevFolder, boolean useCardFolder) {
        Session session = sessions.get(id);
        if (session != null) {
            controller.capture(id, false, true, path, session.window);
        }
    }

    public void videoRecord(UniqueId id, String path) {
        Session session = sessions.get(id);
        if (session != null && session.device != null && !session.recording) {
            session.recording = true;
            controller.startRecord(id, path, session.window);
        }
    }

    public void stopVideoRecord(UniqueId id) {
        Session session = sessions.get(id);
        if (session != null && session.recording) {
            session.recording = false;
            controller.stopRecord(id, session.window);
        }
    }

    // ------------------------------------------------------------------ audio and talk-back

    public void setAudioDataCallback(RecordCallback callback) {
        audioDataCallback = callback;
    }

    public void setSilence(boolean silence) {
        AudioControlManager.get().setSilence(silence);
    }

    /** Plays the source's sound: a camera is asked to send it first, a record carries it. */
    public void startAudio(UniqueId id) {
        final Session session = sessions.get(id);
        if (session == null || session.device == null || session.audio) {
            return;
        }
        relay().OnAudioStateChanged(id, MediaState.STARTING);
        if (session.category == Category.CLOUD_VIDEO) {
            openAudio(id, session);
            return;
        }
        StartAudioRequest request = new StartAudioRequest();
        request.setCh_no(1);
        controller.getCommand().startAudio(controller.setupCmdDeviceInfo(session.device, true), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onNext(Object response) {
                        openAudio(id, session);
                    }

                    @Override
                    public void onError(Throwable e) {
                        relay().OnAudioStateChanged(id, MediaState.START_FAIL);
                        relay().OnAudioStateChanged(id, MediaState.IDLE);
                    }
                });
    }

    private void openAudio(UniqueId id, Session session) {
        session.audio = true;
        StateMonitor.getInstance().watch(StateMonitor.Type.LIVE_AUDIO, session.device.getDeviceId(), 1);
        AudioControlManager audio = AudioControlManager.get();
        audio.startAudioTrack(AUDIO_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final SyncQueue<short[]> queue = audio.getQueue();
        DevicePlayHelper.getInstance().insertAudioDataCallback(session.category, session.device.getDeviceId(), 0,
                (data, length) -> {
                    for (int offset = 0; offset + 1 < length; ) {
                        short[] buffer = queue.producerGet(0);
                        if (buffer == null) {
                            break;
                        }
                        for (int i = 0; i < buffer.length; i++, offset += 2) {
                            buffer[i] = offset + 1 < length
                                    ? (short) ((data[offset] & 0xff) | (data[offset + 1] << 8)) : 0;
                        }
                        queue.producerPut(buffer);
                    }
                    RecordCallback callback = audioDataCallback;
                    if (callback != null) {
                        callback.onRead(data, length);
                    }
                });
        relay().OnAudioStateChanged(id, MediaState.STARTED);
    }

    public void stopAudio(UniqueId id, boolean suspend) {
        Session session = sessions.get(id);
        if (session == null || !session.audio) {
            return;
        }
        session.audio = false;
        relay().OnAudioStateChanged(id, MediaState.STOPPING);
        DevicePlayHelper.getInstance().insertAudioDataCallback(session.category, session.device.getDeviceId(), 0,
                null);
        AudioControlManager.get().stopAudioTrack();
        StateMonitor.getInstance().unwatch(StateMonitor.Type.LIVE_AUDIO, session.device.getDeviceId(), 1);
        relay().OnAudioStateChanged(id, MediaState.STOPPED);
        relay().OnAudioStateChanged(id, MediaState.IDLE);
    }

    /** Starts talk-back: the camera is asked to listen, then the microphone records and sends to it. */
    public void talk(UniqueId id) {
        final Session session = sessions.get(id);
        if (session == null || session.device == null || session.talk
                || session.category != Category.LIVE_VIDEO) {
            return;
        }
        relay().OnTalkStateChanged(id, MediaState.STARTING);
        StartTalkBackRequest request = new StartTalkBackRequest();
        request.setCh_no(1);
        controller.getCommand().startTalkBack(controller.setupCmdDeviceInfo(session.device, true), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onNext(Object response) {
                        session.talk = true;
                        StateMonitor.getInstance().watch(StateMonitor.Type.LIVE_TALKBACK,
                                session.device.getDeviceId(), 1);
                        AudioControlManager audio = AudioControlManager.get();
                        audio.initApm(getContext());
                        audio.startAudioRecord(session.device, AUDIO_RATE, AudioFormat.CHANNEL_IN_MONO,
                                AudioFormat.ENCODING_PCM_16BIT);
                        audio.setRecordCallback(audioDataCallback);
                        relay().OnTalkStateChanged(id, MediaState.STARTED);
                    }

                    @Override
                    public void onError(Throwable e) {
                        relay().OnTalkStateChanged(id, MediaState.START_FAIL);
                        relay().OnTalkStateChanged(id, MediaState.IDLE);
                    }
                });
    }

    public void stopTalk(UniqueId id) {
        stopTalk(id, false);
    }

    public void stopTalk(UniqueId id, boolean suspend) {
        Session session = sessions.get(id);
        if (session == null || !session.talk) {
            return;
        }
        session.talk = false;
        relay().OnTalkStateChanged(id, MediaState.STOPPING);
        AudioControlManager.get().stopAudioRecord();
        AudioControlManager.get().closeApm();
        StateMonitor.getInstance().unwatch(StateMonitor.Type.LIVE_TALKBACK, session.device.getDeviceId(), 1);
        relay().OnTalkStateChanged(id, MediaState.STOPPED);
        relay().OnTalkStateChanged(id, MediaState.IDLE);
    }
}
