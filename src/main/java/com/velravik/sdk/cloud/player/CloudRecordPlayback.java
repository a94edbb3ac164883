/*
 * Plays back cloud-stored recordings by pairing a download helper, which fetches the record data,
 * with one reused native CloudPlayback player that decodes it and hands raw video frames and audio
 * to caller receivers. Each play method releases any earlier session, initialises the player, tags
 * the new session with a fresh random uuid, starts the download and then starts raw playback. The
 * helper pushes bytes back through writeDataBytes, which forwards them only while they carry the
 * current uuid. The record is located either from a push message path, split into bucket, storage
 * and object name, or from a CloudRecordPlayInfo; catch-picture variants discard audio and report
 * download failures to a frames listener instead of the playback state listener. Play methods,
 * pause, resume, stop and writeDataBytes share the instance monitor, isInit and the stop flag, and
 * stop sets that flag before taking the monitor so a write stuck retrying can give it up.
 */
package com.velravik.sdk.cloud.player;

import android.text.TextUtils;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.cloud.callback.OnCloudRecordObtainFramesListener;
import com.velravik.sdk.cloud.callback.OnCloudRecordPlaybackStateListener;
import com.velravik.sdk.cloud.callback.OnCloudRecordPlayedTimeCallback;
import com.velravik.sdk.cloud.download.CloudRecordDownloadHelper;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.jni.CloudPlayback;

import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

/**
 * 云录像播放器
 */
public class CloudRecordPlayback {
    private static final String TAG = "DanaDevSession";

    /**
     * Receives native player errors relayed by the constructor; the listener is handed this
     * wrapper, not the native player, and while it is null errors are ignored.
     */
    private PlaybackErrorListener listener = null;
    public void setOnErrorListener(PlaybackErrorListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for errors raised by the native player, passed the CloudRecordPlayback that owns
     * it.
     */
    public interface PlaybackErrorListener {
        void onPlaybackError(CloudRecordPlayback playback);
    }
    /**
     * Single native player created in the constructor and kept for the life of this object; each
     * session is bracketed by init and uninit on it rather than by a new instance.
     */
    private CloudPlayback cloudPlayBack;

    /**
     * True from the init in a play method until the next release, stop or finalize; pause, resume
     * and the write loop leave the native player alone while it is false.
     */
    private volatile boolean isInit = false;

    /**
     * Tag of the current session, replaced by a random UUID on every play call; writeDataBytes
     * drops chunks whose tag differs, so data still arriving from an earlier helper never reaches
     * the player.
     */
    private volatile String uuid = "default";

    /**
     * Download helper of the latest session, kept so releasePreviousSession and stop can halt it;
     * it is not cleared after stopping.
     */
    private CloudRecordDownloadHelper mDownloadHelper;

    /**
     * Audio target read on every audio packet by the CloudRecordPlayInfo playback variants, so
     * setAudioReceiver can swap or null it while a session runs.
     */
    private LiveAudioReceiver mAudioReceiver;

    /**
     * Held weakly; each non-catch play call reads it once and passes the callback to the player
     * only if still reachable, so setting it after a play call takes effect from the next one.
     */
    private WeakReference<OnCloudRecordPlayedTimeCallback> weakRefPlayedTimeCallback;

    public void setOnCloudRecordPlayedTimeCallback(OnCloudRecordPlayedTimeCallback oCapturePlayedTimeCallback) {
        weakRefPlayedTimeCallback = new WeakReference<OnCloudRecordPlayedTimeCallback>(oCapturePlayedTimeCallback);
    }

    /**
     * Has the same onReceive signature as the native raw receiver it extends; play methods still
     * wrap it in a separate native receiver rather than passing it on directly.
     */
    public interface RawLiveVideoReceiver extends CloudPlayback.VideoRawReceiver{
        void onReceive(int pixformat, int channels, long timestamp, boolean isKeyFrame, byte[] data);
    }

    public interface LiveAudioReceiver extends CloudPlayback.AudioReceiver {
        void onReceiveAudio(byte[] data);
    }

    /**
     * Creates the one native player and relays its errors; listener is read when the error fires,
     * so an error listener set later still receives them.
     */
    public CloudRecordPlayback() {
        cloudPlayBack = new CloudPlayback();
        cloudPlayBack.setOnErrorListener(new CloudPlayback.ErrorListener() {
            @Override
            public void onError(CloudPlayback cloudPlayBack) {
                if(null != listener) listener.onPlaybackError(CloudRecordPlayback.this);
            }
        });
    }

    /**
     * Stop flag checked by the write retry loop; stop sets it outside the monitor, which a
     * spinning writeDataBytes holds, and every play call clears it for the new session.
     */
    AtomicBoolean hasStop = new AtomicBoolean(false);

    /**
     * Plays the record named in a push message. Unlike the other variants, the native player and
     * the download helper always get FILE_STORAGE, type is only null-checked, and the audio
     * receiver is required. Returns true only when playByVideoRaw returns 0; null input or an
     * unusable record path give false.
     */
    public synchronized boolean playVideoRawByPushMsg (CloudRecordStorageType type, PushMsg pushMsg,
                                                       final RawLiveVideoReceiver rawVideoReceiver, final LiveAudioReceiver audioReceiver, final OnCloudRecordPlaybackStateListener playbackStateListener) {
        if (null == rawVideoReceiver || null == audioReceiver || null == pushMsg || null == type)
            return false;

        // Cleared so writes for the new session retry normally even after an earlier stop.
        hasStop.set(false);

        // The previous native session is released before a new one starts, since one CloudPlayback
        // instance is reused for every play call.
        releasePreviousSession();
        cloudPlayBack.init(CloudRecordStorageType.FILE_STORAGE.getType());
        // New tag is set before the helper below is built with it, so only that helper's chunks
        // pass the check in writeDataBytes.
        uuid = UUID.randomUUID().toString();
        isInit = true;

        // Audio goes straight to the receiver passed here, so setAudioReceiver has no effect on
        // this session.
        CloudPlayback.AudioReceiver playbackAudioReceiver = new CloudPlayback.AudioReceiver() {
            @Override
            public void onReceiveAudio(byte[] data) {
                audioReceiver.onReceiveAudio(data);
            }
        };
        CloudPlayback.VideoRawReceiver playbackRawVideoReceiver = new CloudPlayback.VideoRawReceiver() {
            @Override
            public void onReceive(int pixformat, int channels, long timestamp, boolean isKeyFrame, byte[] data) {
                rawVideoReceiver.onReceive(pixformat, channels, timestamp, isKeyFrame, data);
            }
        };
        // Forwards each chunk with the helper's own session tag (the parameter uuid shadows the
        // field), which writeDataBytes compares with the current one.
        CloudRecordDownloadHelper.OnDownloadDatasListener onDownloadDatasListener = new CloudRecordDownloadHelper.OnDownloadDatasListener() {
            @Override
            public void onDownloadDatasCallback(String uuid, String path, int offset, int dataOffset, byte[] data, int totalLen, boolean isFIFO, boolean hasCache) {
                writeDataBytes(uuid, path, offset, dataOffset, data, totalLen, isFIFO, hasCache);
            }
        };
        // Download failures surface as onPlaybackError on the state listener when one was given;
        // the exception itself is not passed on.
        CloudRecordDownloadHelper.OnDownloadErrorCallback onDownloadErrorCallback = new CloudRecordDownloadHelper.OnDownloadErrorCallback() {
            @Override
            public void onDownloadError(Exception e) {
                if (null != playbackStateListener)
                    playbackStateListener.onPlaybackError();
            }
        };

        // Every early return from here on happens after init and isInit were set, so the freshly
        // initialised player stays initialised until the next play call or stop.
        String recordPath = "";
        if (isMsgLinkToRecord(pushMsg)) {
            recordPath = pushMsg.getRecordPath();
        } else return false;
        // Example: "bkt.store/dir/a.mp4" has its dot at 3 and first slash at 9, giving bucket
        // "bkt", storage "store" and objectName "dir/a.mp4".
        int bucketOffset = recordPath.indexOf(".");
        // Rejects a path with no dot, or whose first slash comes before the first dot; a path
        // starting with "/" has slash index 0 and fails, and a path with no slash gives -1 and
        // fails too.
        if (bucketOffset < 0 || recordPath.indexOf("/") < bucketOffset) return false;
        String bucket = recordPath.substring(0, bucketOffset);
        String storage = recordPath.substring(bucketOffset + 1, recordPath.indexOf("/"));
        String objectName = recordPath.substring(recordPath.indexOf("/") + 1);

        // Catches edge shapes that pass the index check: ".store/x" leaves bucket empty, "bkt./x"
        // leaves storage empty and "bkt.s/" leaves objectName empty.
        if (TextUtils.isEmpty(bucket) || TextUtils.isEmpty(storage) || TextUtils.isEmpty(objectName)) {
            return false;
        }

        // Helper gets FILE_STORAGE, the record length cast to int in the position where the
        // CloudRecordPlayInfo variants pass the offset, storage in the host position, then bucket
        // and object name; the last argument is fixed true where the enableCache variants pass
        // their flag.
        mDownloadHelper = new CloudRecordDownloadHelper(Velravik.get().getBuilder().getContext(), uuid, false, CloudRecordStorageType.FILE_STORAGE, (int) pushMsg.getRecordTimeLen(), storage, bucket, objectName,true);
        mDownloadHelper.setOnDownloadDatasListener(onDownloadDatasListener);
        mDownloadHelper.setOnDownloadErrorCallback(onDownloadErrorCallback);
        // Download starts before playByVideoRaw, so chunks may arrive first; writeDataBytes keeps
        // retrying each one until the player accepts it.
        mDownloadHelper.startDownload();

        // State listener and played-time callback are installed before playByVideoRaw so they are
        // in place when playback begins.
        cloudPlayBack.setOnPlaybackStateListener(playbackStateListener);

        if (null != weakRefPlayedTimeCallback) {
            OnCloudRecordPlayedTimeCallback playedTimeCallback = weakRefPlayedTimeCallback.get();
            if (null != playedTimeCallback) {
                cloudPlayBack.setOnCloudRecordPlayedTimeCallback(playedTimeCallback);
            }
        }

        // First argument false is normal playback; the catch-picture variants pass true here.
        return cloudPlayBack.playByVideoRaw(false, playbackRawVideoReceiver, playbackAudioReceiver) == 0;
    }

    /**
     * Replaces the audio target read by the CloudRecordPlayInfo playback variants on each packet;
     * null silences audio without stopping playback. Being synchronized, it waits while a play
     * call or a write retry holds the monitor.
     */
    public synchronized void setAudioReceiver(LiveAudioReceiver audioReceiver) {
        mAudioReceiver = audioReceiver;
    }

    /**
     * 播放云录像
     * @param type 云录像的存储类型，北美 或 中国大陆
     * @param recordPlayInfo 初始化云录像播放器的参数
     * @param rawVideoReceiver Raw视频回调
     * @param audioReceiver 音频回调
     * @param playbackStateListener 播放状态回调
     * @return 播放情况，true为能够播放
     */

    public synchronized boolean playVideoRawByCloudRecordPlayInfo (CloudRecordStorageType type, CloudRecordPlayInfo recordPlayInfo,
                                                                   final RawLiveVideoReceiver rawVideoReceiver, final LiveAudioReceiver audioReceiver, final OnCloudRecordPlaybackStateListener playbackStateListener) {
        // Unlike the push-message variant, audioReceiver may be null here; audio is then dropped
        // until setAudioReceiver supplies one.
        if (null == rawVideoReceiver || null == recordPlayInfo || null == type)
            return false;

        setAudioReceiver(audioReceiver);
        hasStop.set(false);

        releasePreviousSession();
        // Native player is initialised with the caller's storage type rather than a fixed one.
        cloudPlayBack.init(type.getType());
        uuid = UUID.randomUUID().toString();
        isInit = true;

        // Reads the field on each packet instead of capturing the argument, so a later
        // setAudioReceiver call redirects audio of this running session.
        CloudPlayback.AudioReceiver playbackAudioReceiver = new CloudPlayback.AudioReceiver() {
            @Override
            public void onReceiveAudio(byte[] data) {
                if (null != mAudioReceiver)
                    mAudioReceiver.onReceiveAudio(data);
            }
        };
        CloudPlayback.VideoRawReceiver playbackRawVideoReceiver = new CloudPlayback.VideoRawReceiver() {
            @Override
            public void onReceive(int pixformat, int channels, long timestamp, boolean isKeyFrame, byte[] data) {
                rawVideoReceiver.onReceive(pixformat, channels, timestamp, isKeyFrame, data);
            }
        };
        CloudRecordDownloadHelper.OnDownloadDatasListener onDownloadDatasListener = new CloudRecordDownloadHelper.OnDownloadDatasListener() {
            @Override
            public void onDownloadDatasCallback(String uuid, String path, int offset, int dataOffset, byte[] data, int totalLen, boolean isFIFO, boolean hasCache) {
                writeDataBytes(uuid, path, offset, dataOffset, data, totalLen, isFIFO, hasCache);
            }
        };
        CloudRecordDownloadHelper.OnDownloadErrorCallback onDownloadErrorCallback = new CloudRecordDownloadHelper.OnDownloadErrorCallback() {
            @Override
            public void onDownloadError(Exception e) {
                if (null != playbackStateListener)
                    playbackStateListener.onPlaybackError();
            }
        };

        // Record location comes straight from recordPlayInfo: offset cast to int, host, bucket and
        // path, with no path parsing; the last argument always requests caching.
        mDownloadHelper = new CloudRecordDownloadHelper(Velravik.get().getBuilder().getContext(), uuid, false, type, (int) recordPlayInfo.getOffset(), recordPlayInfo.getHost(), recordPlayInfo.getBucket(), recordPlayInfo.getPath(),true);
        mDownloadHelper.setOnDownloadDatasListener(onDownloadDatasListener);
        mDownloadHelper.setOnDownloadErrorCallback(onDownloadErrorCallback);
        mDownloadHelper.startDownload();

        cloudPlayBack.setOnPlaybackStateListener(playbackStateListener);

        if (null != weakRefPlayedTimeCallback) {
            OnCloudRecordPlayedTimeCallback playedTimeCallback = weakRefPlayedTimeCallback.get();
            if (null != playedTimeCallback) {
                cloudPlayBack.setOnCloudRecordPlayedTimeCallback(playedTimeCallback);
            }
        }

        return cloudPlayBack.playByVideoRaw(false, playbackRawVideoReceiver, playbackAudioReceiver) == 0;
    }

    /**
     * 播放云录像(用于抓拍备份)
     * @param type 云录像的存储类型，北美 或 中国大陆
     * @param recordPlayInfo 初始化云录像播放器的参数，内部映射CloudRecord的基本参数
     * @param rawVideoReceiver Raw视频回调，主要用于获取云录像里头的图片来存到相册中
     * @param obtainframesListener 取图回调，下载失败时回调onObtainFailed
     * @return 播放情况，true为能够播放
     */
    public synchronized boolean playVideoToCatchPicByCloudRecordPlayInfo(CloudRecordStorageType type, CloudRecordPlayInfo recordPlayInfo,
                                                                         final RawLiveVideoReceiver rawVideoReceiver, final OnCloudRecordObtainFramesListener obtainframesListener) {
        // Same session setup as the playback variants, but audio is discarded, no state listener
        // or played-time callback is installed, and download failures go to obtainframesListener.
        // The helper's third argument and playByVideoRaw's first argument are both true here.
        if (null == rawVideoReceiver || null == recordPlayInfo || null == type)
            return false;

        hasStop.set(false);

        releasePreviousSession();
        cloudPlayBack.init(type.getType());
        uuid = UUID.randomUUID().toString();
        isInit = true;

        // Empty receiver: the player is given an audio target, and every packet it delivers is
        // thrown away.
        CloudPlayback.AudioReceiver playbackAudioReceiver = new CloudPlayback.AudioReceiver() {
            @Override
            public void onReceiveAudio(byte[] data) {
            }
        };
        CloudPlayback.VideoRawReceiver playbackRawVideoReceiver = new CloudPlayback.VideoRawReceiver() {
            @Override
            public void onReceive(int pixformat, int channels, long timestamp, boolean isKeyFrame, byte[] data) {
                rawVideoReceiver.onReceive(pixformat, channels, timestamp, isKeyFrame, data);
            }
        };
        CloudRecordDownloadHelper.OnDownloadDatasListener onDownloadDatasListener = new CloudRecordDownloadHelper.OnDownloadDatasListener() {
            @Override
            public void onDownloadDatasCallback(String uuid, String path, int offset, int dataOffset, byte[] data, int totalLen, boolean isFIFO, boolean hasCache) {
                writeDataBytes(uuid, path, offset, dataOffset, data, totalLen, isFIFO, hasCache);
            }
        };
        CloudRecordDownloadHelper.OnDownloadErrorCallback onDownloadErrorCallback = new CloudRecordDownloadHelper.OnDownloadErrorCallback() {
            @Override
            public void onDownloadError(Exception e) {
                // onObtainFailed receives null; the download exception is not forwarded.
                if (null != obtainframesListener)
                    obtainframesListener.onObtainFailed(null);
            }
        };

        mDownloadHelper = new CloudRecordDownloadHelper(Velravik.get().getBuilder().getContext(), uuid, true, type, (int) recordPlayInfo.getOffset(), recordPlayInfo.getHost(), recordPlayInfo.getBucket(), recordPlayInfo.getPath(),true);
        mDownloadHelper.setOnDownloadDatasListener(onDownloadDatasListener);
        mDownloadHelper.setOnDownloadErrorCallback(onDownloadErrorCallback);
        mDownloadHelper.startDownload();

        // Returns true only when the native call returns 0.
        return cloudPlayBack.playByVideoRaw(true, playbackRawVideoReceiver, playbackAudioReceiver) == 0;
    }


    /**
     * 播放云录像(用于抓拍备份)
     * @param type 云录像的存储类型，北美 或 中国大陆
     * @param recordPlayInfo 初始化云录像播放器的参数，内部映射CloudRecord的基本参数
     * @param rawVideoReceiver Raw视频回调，主要用于获取云录像里头的图片来存到相册中
     * @param obtainframesListener 取图回调，下载失败时回调onObtainFailed
     * @param isOnlyIFrame 是否启动抽取图片效果，true为开启，false为不开启
     * @return 播放情况，true为能够播放
     */
    public synchronized boolean playVideoToCatchPicByCloudRecordPlayInfo (CloudRecordStorageType type, CloudRecordPlayInfo recordPlayInfo,
                                                                          final RawLiveVideoReceiver rawVideoReceiver, final OnCloudRecordObtainFramesListener obtainframesListener, boolean isOnlyIFrame) {
        // Same as the four-argument catch-picture variant except that playByVideoRaw's first
        // argument comes from isOnlyIFrame; passing true reproduces that variant exactly.
        if (null == rawVideoReceiver || null == recordPlayInfo || null == type)
            return false;

        hasStop.set(false);

        releasePreviousSession();
        cloudPlayBack.init(type.getType());
        uuid = UUID.randomUUID().toString();
        isInit = true;

        CloudPlayback.AudioReceiver playbackAudioReceiver = new CloudPlayback.AudioReceiver() {
            @Override
            public void onReceiveAudio(byte[] data) {
            }
        };
        CloudPlayback.VideoRawReceiver playbackRawVideoReceiver = new CloudPlayback.VideoRawReceiver() {
            @Override
            public void onReceive(int pixformat, int channels, long timestamp, boolean isKeyFrame, byte[] data) {
                rawVideoReceiver.onReceive(pixformat, channels, timestamp, isKeyFrame, data);
            }
        };
        CloudRecordDownloadHelper.OnDownloadDatasListener onDownloadDatasListener = new CloudRecordDownloadHelper.OnDownloadDatasListener() {
            @Override
            public void onDownloadDatasCallback(String uuid, String path, int offset, int dataOffset, byte[] data, int totalLen, boolean isFIFO, boolean hasCache) {
                writeDataBytes(uuid, path, offset, dataOffset, data, totalLen, isFIFO, hasCache);
            }
        };
        CloudRecordDownloadHelper.OnDownloadErrorCallback onDownloadErrorCallback = new CloudRecordDownloadHelper.OnDownloadErrorCallback() {
            @Override
            public void onDownloadError(Exception e) {
                if (null != obtainframesListener)
                    obtainframesListener.onObtainFailed(null);
            }
        };

        mDownloadHelper = new CloudRecordDownloadHelper(Velravik.get().getBuilder().getContext(), uuid, true, type, (int) recordPlayInfo.getOffset(), recordPlayInfo.getHost(), recordPlayInfo.getBucket(), recordPlayInfo.getPath(),true);
        mDownloadHelper.setOnDownloadDatasListener(onDownloadDatasListener);
        mDownloadHelper.setOnDownloadErrorCallback(onDownloadErrorCallback);
        mDownloadHelper.startDownload();

        return cloudPlayBack.playByVideoRaw(isOnlyIFrame, playbackRawVideoReceiver, playbackAudioReceiver) == 0;
    }

    /**
     * 播放云录像
     *
     * @param type                  CloudRecordStorageType.FILE_STORAGE = 中国，
     *                              CloudRecordStorageType.PANDORA_STONE = 美国
     * @param recordPlayInfo        云录像播放器的各参数
     * @param rawVideoReceiver      视频回调
     * @param audioReceiver         音频回调
     * @param playbackStateListener 状态回调监听
     * @param enableCache           是否启动本地缓存
     * @return 播放情况，true为能够播放
     */

    public synchronized boolean playVideoRawByCloudRecordPlayInfo(CloudRecordStorageType type, CloudRecordPlayInfo recordPlayInfo,
                                                                  final RawLiveVideoReceiver rawVideoReceiver, final LiveAudioReceiver audioReceiver, final OnCloudRecordPlaybackStateListener playbackStateListener, boolean enableCache) {
        // Same as the five-argument CloudRecordPlayInfo variant except that enableCache goes to
        // the download helper instead of a fixed true.
        if (null == rawVideoReceiver || null == recordPlayInfo || null == type)
            return false;

        setAudioReceiver(audioReceiver);
        hasStop.set(false);

        releasePreviousSession();
        cloudPlayBack.init(type.getType());
        uuid = UUID.randomUUID().toString();
        isInit = true;

        CloudPlayback.AudioReceiver playbackAudioReceiver = new CloudPlayback.AudioReceiver() {
            @Override
            public void onReceiveAudio(byte[] data) {
                if (null != mAudioReceiver)
                    mAudioReceiver.onReceiveAudio(data);
            }
        };
        CloudPlayback.VideoRawReceiver playbackRawVideoReceiver = new CloudPlayback.VideoRawReceiver() {
            @Override
            public void onReceive(int pixformat, int channels, long timestamp, boolean isKeyFrame, byte[] data) {
                rawVideoReceiver.onReceive(pixformat, channels, timestamp, isKeyFrame, data);
            }
        };
        CloudRecordDownloadHelper.OnDownloadDatasListener onDownloadDatasListener = new CloudRecordDownloadHelper.OnDownloadDatasListener() {
            @Override
            public void onDownloadDatasCallback(String uuid, String path, int offset, int dataOffset, byte[] data, int totalLen, boolean isFIFO, boolean hasCache) {
                writeDataBytes(uuid, path, offset, dataOffset, data, totalLen, isFIFO, hasCache);
            }
        };
        CloudRecordDownloadHelper.OnDownloadErrorCallback onDownloadErrorCallback = new CloudRecordDownloadHelper.OnDownloadErrorCallback() {
            @Override
            public void onDownloadError(Exception e) {
                if (null != playbackStateListener)
                    playbackStateListener.onPlaybackError();
            }
        };

        mDownloadHelper = new CloudRecordDownloadHelper(Velravik.get().getBuilder().getContext(), uuid, false, type, (int) recordPlayInfo.getOffset(), recordPlayInfo.getHost(), recordPlayInfo.getBucket(), recordPlayInfo.getPath(),enableCache);
        mDownloadHelper.setOnDownloadDatasListener(onDownloadDatasListener);
        mDownloadHelper.setOnDownloadErrorCallback(onDownloadErrorCallback);
        mDownloadHelper.startDownload();

        cloudPlayBack.setOnPlaybackStateListener(playbackStateListener);

        if (null != weakRefPlayedTimeCallback) {
            OnCloudRecordPlayedTimeCallback playedTimeCallback = weakRefPlayedTimeCallback.get();
            if (null != playedTimeCallback) {
                cloudPlayBack.setOnCloudRecordPlayedTimeCallback(playedTimeCallback);
            }
        }

        return cloudPlayBack.playByVideoRaw(false, playbackRawVideoReceiver, playbackAudioReceiver) == 0;
    }


    /**
     * 播放云录像(控制播放的速度)
     *
     * @param isGoneSpeedControl    是否进行云录像的抽帧控制播放，false为减速播放，true为原速播放
     * @param type                  CloudRecordStorageType.FILE_STORAGE = 中国，
     *                              CloudRecordStorageType.PANDORA_STONE = 美国
     * @param recordPlayInfo        云录像播放器的各参数
     * @param rawVideoReceiver      视频回调
     * @param audioReceiver         音频回调
     * @param playbackStateListener 状态回调监听
     * @param enableCache           是否启动本地缓存
     * @return 播放情况，true为能够播放
     */

    public synchronized boolean playVideoRawByCloudRecordPlayInfoWithControlSpeed(boolean isGoneSpeedControl, CloudRecordStorageType type, CloudRecordPlayInfo recordPlayInfo,
                                                                                  final RawLiveVideoReceiver rawVideoReceiver, final LiveAudioReceiver audioReceiver, final OnCloudRecordPlaybackStateListener playbackStateListener, boolean enableCache) {
        // Same as the enableCache variant except for playByVideoRaw's first argument.
        if (null == rawVideoReceiver || null == recordPlayInfo || null == type)
            return false;

        setAudioReceiver(audioReceiver);
        hasStop.set(false);

        releasePreviousSession();
        cloudPlayBack.init(type.getType());
        uuid = UUID.randomUUID().toString();
        isInit = true;

        CloudPlayback.AudioReceiver playbackAudioReceiver = new CloudPlayback.AudioReceiver() {
            @Override
            public void onReceiveAudio(byte[] data) {
                if (null != mAudioReceiver)
                    mAudioReceiver.onReceiveAudio(data);
            }
        };
        CloudPlayback.VideoRawReceiver playbackRawVideoReceiver = new CloudPlayback.VideoRawReceiver() {
            @Override
            public void onReceive(int pixformat, int channels, long timestamp, boolean isKeyFrame, byte[] data) {
                rawVideoReceiver.onReceive(pixformat, channels, timestamp, isKeyFrame, data);
            }
        };
        CloudRecordDownloadHelper.OnDownloadDatasListener onDownloadDatasListener = new CloudRecordDownloadHelper.OnDownloadDatasListener() {
            @Override
            public void onDownloadDatasCallback(String uuid, String path, int offset, int dataOffset, byte[] data, int totalLen, boolean isFIFO, boolean hasCache) {
                writeDataBytes(uuid, path, offset, dataOffset, data, totalLen, isFIFO, hasCache);
            }
        };
        CloudRecordDownloadHelper.OnDownloadErrorCallback onDownloadErrorCallback = new CloudRecordDownloadHelper.OnDownloadErrorCallback() {
            @Override
            public void onDownloadError(Exception e) {
                if (null != playbackStateListener)
                    playbackStateListener.onPlaybackError();
            }
        };

        mDownloadHelper = new CloudRecordDownloadHelper(Velravik.get().getBuilder().getContext(), uuid, false, type, (int) recordPlayInfo.getOffset(), recordPlayInfo.getHost(), recordPlayInfo.getBucket(), recordPlayInfo.getPath(),enableCache);
        mDownloadHelper.setOnDownloadDatasListener(onDownloadDatasListener);
        mDownloadHelper.setOnDownloadErrorCallback(onDownloadErrorCallback);
        mDownloadHelper.startDownload();

        cloudPlayBack.setOnPlaybackStateListener(playbackStateListener);

        if (null != weakRefPlayedTimeCallback) {
            OnCloudRecordPlayedTimeCallback playedTimeCallback = weakRefPlayedTimeCallback.get();
            if (null != playedTimeCallback) {
                cloudPlayBack.setOnCloudRecordPlayedTimeCallback(playedTimeCallback);
            }
        }

        // Negation of isGoneSpeedControl: false yields true, the value the catch-picture variants
        // pass, and true yields false, the value normal playback passes.
        return cloudPlayBack.playByVideoRaw(!isGoneSpeedControl, playbackRawVideoReceiver, playbackAudioReceiver) == 0;
    }


    /**
     * Push-message counterpart of the catch-picture play: parses the path like
     * playVideoRawByPushMsg, but the player and helper use the caller's type, audio is discarded
     * and download errors go to obtainframesListener.
     */
    public synchronized boolean playVideoToCatchPicByPushMsg (CloudRecordStorageType type, PushMsg pushMsg,
                                                       final RawLiveVideoReceiver rawVideoReceiver, final OnCloudRecordObtainFramesListener obtainframesListener) {
        if (null == rawVideoReceiver || null == pushMsg || null == type)
            return false;

        hasStop.set(false);

        releasePreviousSession();
        cloudPlayBack.init(type.getType());
        uuid = UUID.randomUUID().toString();
        isInit = true;

        CloudPlayback.AudioReceiver playbackAudioReceiver = new CloudPlayback.AudioReceiver() {
            @Override
            public void onReceiveAudio(byte[] data) {
            }
        };
        CloudPlayback.VideoRawReceiver playbackRawVideoReceiver = new CloudPlayback.VideoRawReceiver() {
            @Override
            public void onReceive(int pixformat, int channels, long timestamp, boolean isKeyFrame, byte[] data) {
                rawVideoReceiver.onReceive(pixformat, channels, timestamp, isKeyFrame, data);
            }
        };
        CloudRecordDownloadHelper.OnDownloadDatasListener onDownloadDatasListener = new CloudRecordDownloadHelper.OnDownloadDatasListener() {
            @Override
            public void onDownloadDatasCallback(String uuid, String path, int offset, int dataOffset, byte[] data, int totalLen, boolean isFIFO, boolean hasCache) {
                writeDataBytes(uuid, path, offset, dataOffset, data, totalLen, isFIFO, hasCache);
            }
        };
        CloudRecordDownloadHelper.OnDownloadErrorCallback onDownloadErrorCallback = new CloudRecordDownloadHelper.OnDownloadErrorCallback() {
            @Override
            public void onDownloadError(Exception e) {
                if (null != obtainframesListener)
                    obtainframesListener.onObtainFailed(null);
            }
        };

        String recordPath = "";
        if (isMsgLinkToRecord(pushMsg)) {
            recordPath = pushMsg.getRecordPath();
        } else return false;
        // Takes the place of the bucketOffset < 0 test in playVideoRawByPushMsg; a dotless path
        // gives false either way.
        if (!recordPath.contains(".")) return false;
        int bucketOffset = recordPath.indexOf(".");
        // A path with no slash gives -1 here and is rejected, as is one whose first slash precedes
        // the dot.
        if (recordPath.indexOf("/") < bucketOffset) return false;
        String bucket = recordPath.substring(0, bucketOffset);
        String storage = recordPath.substring(bucketOffset + 1, recordPath.indexOf("/"));
        String objectName = recordPath.substring(recordPath.indexOf("/") + 1);

        if (TextUtils.isEmpty(bucket) || TextUtils.isEmpty(storage) || TextUtils.isEmpty(objectName)) {
            return false;
        }

        // Third argument true as in the other catch-picture variants; the record length fills the
        // offset position as in playVideoRawByPushMsg.
        mDownloadHelper = new CloudRecordDownloadHelper(Velravik.get().getBuilder().getContext(), uuid, true, type, (int) pushMsg.getRecordTimeLen(), storage, bucket, objectName,true);
        mDownloadHelper.setOnDownloadDatasListener(onDownloadDatasListener);
        mDownloadHelper.setOnDownloadErrorCallback(onDownloadErrorCallback);
        mDownloadHelper.startDownload();

        return cloudPlayBack.playByVideoRaw(true, playbackRawVideoReceiver, playbackAudioReceiver) == 0;
    }

    /**
     * Accepts a path containing "clips" anywhere, or one of alphanumeric characters, a dot,
     * alphanumeric characters, a slash and a non-empty rest. "bkt.store/a.mp4" matches;
     * "my-bkt.store/a" and "a.b.c/x" do not, because a hyphen or second dot breaks an alphanumeric
     * run; null or empty paths give false.
     */
    public static boolean isMsgLinkToRecord(PushMsg msg) {
        if (null != msg && !TextUtils.isEmpty(msg.getRecordPath())) {
            // Record paths come as "/clips/..." or as "bucket.host/object"
            if (msg.getRecordPath().contains("clips")) {
                return true;
            }

            // The regex needs a dot, so this pre-check only skips paths that could never match.
            if (msg.getRecordPath().contains(".")) {
                return Pattern.matches("^([0-9a-zA-Z]+)(\\.)([0-9a-zA-Z]+)/(.+)$", msg.getRecordPath());
            }
        }
        return false;
    }

    public synchronized void pause() {
        // No-op before the first play call and after stop.
        if (isInit) {
            cloudPlayBack.pause();
        }
    }

    public synchronized void resume(){
        if (isInit) {
            cloudPlayBack.resume();
        }
    }

    /**
     * Stops the previous download helper and releases the native session, when there is one. Any
     * data the old helper still delivers is filtered out by the uuid check in writeDataBytes.
     */
    private void releasePreviousSession() {
        // Runs under the monitor of the calling play method. Unlike stop, it skips the native stop
        // call and leaves hasStop alone, since the caller has just cleared it.
        if (isInit) {
            if (null != mDownloadHelper)
                mDownloadHelper.stopDownload();
            cloudPlayBack.uninit();
            isInit = false;
        }
    }

    /**
     * Ends the current session from any thread. The stop flag is set before waiting for the
     * monitor: a writeDataBytes call held in its retry loop sees the flag, returns and frees the
     * lock. Inside, the download is stopped before the native stop and uninit, so the helper stops
     * feeding chunks before the player is torn down.
     */
    public void stop () {
        hasStop.set(true);

        synchronized (this) {
            if (isInit) {
                if (null != mDownloadHelper)
                    mDownloadHelper.stopDownload();
                LogUtil.d("cloudTest","-----stop download------ ");
                cloudPlayBack.stop();
                LogUtil.d("cloudTest","-----cloudPlayBack stop------ ");
                cloudPlayBack.uninit();
                LogUtil.d("cloudTest","-----cloudPlayBack uninit------ ");
            }
            // Cleared even when no session was active.
            isInit = false;
        }
    }

    /**
     * Entry point for downloaded chunks. Drops any chunk whose tag differs from the current
     * session's, then retries the native write every 2 ms until it is accepted, stop is requested
     * or the session is no longer initialised. The monitor is held throughout, so play, pause,
     * resume and setAudioReceiver wait for the chunk; only stop can cut the wait short, through
     * the flag it sets first.
     */
    public void writeDataBytes(String uuid, String path, int offset, int dataOffset, byte[] data, int totalLen, boolean isFIFO, boolean hasCache) {
        synchronized (this)
        {
            if (!uuid.equals(this.uuid)) return;
            // Retry until the player accepts the data or playback is stopped
            while (!hasStop.get() && isInit && !cloudPlayBack.writeDataBytes(path, offset, dataOffset, data, totalLen, isFIFO, hasCache)) {
                try {
                    // An interrupt only prints a trace; the loop keeps retrying until the player
                    // accepts the chunk or a flag changes.
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Releases the native player if this object is collected while a session is still initialised;
     * the download helper is not stopped here.
     */
    @Override
    protected void finalize() throws Throwable {
        if (isInit) {
            cloudPlayBack.uninit();
        }
        super.finalize();
    }
}
