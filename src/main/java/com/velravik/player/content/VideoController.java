/*
 * Runs video playback for live device streams, device SD-card recordings, cloud recordings and
 * local files, and reports each step as a MediaState through the inherited
 * mOnMediaStateChangedListener. For live and SD playback, a DevicePlayHelper call binds the
 * decoder player to the device stream. An asynchronous device command from getCommand() then runs
 * on an RxJava io or new thread. StateMonitor watch and unwatch calls bracket each session, and
 * the asynchronous error handlers check that state so they only tear down a session that is still
 * registered. Local files go through Android MediaPlayer, whose listeners turn its callbacks into
 * MediaState values. Each start method registers monitor, dispatcher or helper state that its
 * matching stop method removes.
 */
package com.velravik.player.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.velravik.player.entity.LocalRecord;
import com.velravik.player.entity.SdRecord;
import com.velravik.player.listener.MediaState;
import com.velravik.sdk.cloud.callback.OnCloudRecordPlaybackStateListener;
import com.velravik.sdk.cloud.player.CloudRecordPlayback;
import com.velravik.sdk.device.callback.OnConnectionStatusCallback;
import com.velravik.sdk.device.constant.ClientType;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.device.helper.SdRepairHelper;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.PlayRecordRequest;
import com.velravik.sdk.device.service.request.SetChanADVRequest;
import com.velravik.sdk.device.service.request.SetChanRequest;
import com.velravik.sdk.device.service.request.StartAudioRequest;
import com.velravik.sdk.device.service.request.StartTalkBackRequest;
import com.velravik.sdk.device.service.request.StartVideoRequest;
import com.velravik.sdk.device.service.request.StopPlayRecordRequest;
import com.velravik.sdk.device.service.request.StopVideoRequest;
import com.velravik.sdk.device.service.response.StartAudioResponse;
import com.velravik.sdk.device.service.response.StartTalkBackResponse;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.ContextUtil;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.constant.Category;
import com.velravik.video.controller.DevicePlayHelper;
import com.velravik.video.sdk.player.VelravikPlayer;
import com.fenvaren.ddp.AudioControlManager;
import com.galvotra.fisheye.render.FishEyeRender;

import java.io.IOException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Relies on MediaController for mOnMediaStateChangedListener, getCommand(),
 * getConnectionDispatcher(), getAudioDispatcher() and the setupCmdDeviceInfo overloads. Its own
 * per-instance state is only the optional fish-eye renderer.
 */
public class VideoController extends MediaController {

    /**
     * Used as the log tag in changeChannel, where the selected data type is logged.
     */
    public static final String TAG = "SPlayer";

    /**
     * Read when a local MediaPlayer finishes preparing. If it is non-null then, playback output is
     * redirected to its surface. If it is null, the player's surface is left unchanged.
     */
    private FishEyeRender fishEyeRender;

    /**
     * Holds a caller-chosen video quality. setupStartVideoRequest applies it only when the device
     * type is IPC. For all other devices it is ignored and the stored or default quality is used.
     */
    public static class Parameter {
        /**
         * Stays 0 unless setQuality is called, so a fresh Parameter passed for an IPC sends
         * quality 0 rather than the 45 or 60 default.
         */
        int quality;

        public void setQuality(int quality) {
            this.quality = quality;
        }

        public int getQuality() {
            return quality;
        }
    }


    /**
     * Starts live IPC video on channel 0. A successful local playDevice bind ends the call with
     * STARTED. Otherwise a startVideo command is sent to the device, using this parameter's
     * quality and wrapped in AutoRetryPlayFunc(deviceId, 3, 500, true, player). The connection
     * callback registered here stays in place until stopDanaPlayer or unbindRenderView unregisters
     * it.
     */
    public void startDanaIPCPlayer(final UniqueId uniqueId, final Device device,
                                        final VelravikPlayer player, Parameter parameter) {
        // STARTING is emitted before anything else, so listeners see the start before any
        // connection or command callback can fire.
        mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.STARTING);

        // Any status change for this device id, whatever connStatus holds, triggers retryToPlay.
        // The callback is posted to the main looper so retryToPlay and its listener calls run on
        // the UI thread, not on the thread that delivered the status.
        getConnectionDispatcher().register(device.getDeviceId(), new OnConnectionStatusCallback() {
            public int onChanged(String devId, int connStatus) {

                LogUtil.d("connection", "connection callback: devId = " + devId + ";connStatus = " + connStatus);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        retryToPlay(uniqueId, device, player);
                    }
                });

                return -1;
            }
        });
        player.setChannels(0);

        // The onError handler below checks isPlayingLiveVideo for this device. If stopDanaPlayer
        // has already unwatched it, a late command failure does not stop the player or emit
        // START_FAIL again.
        com.velravik.sdk.device.helper.StateMonitor.getInstance().watch(com.velravik.sdk.device.helper.StateMonitor.Type.LIVE_VIDEO, device.getDeviceId(), 1);

        // Binds the decoder to channel 0 of the device's live stream. The fish-eye and DVR/NVR
        // flags are taken from DeviceHelper. The boolean result decides whether a start command
        // must be sent.
        boolean success = DevicePlayHelper.getInstance()
                .playDevice(ContextUtil.get().getContext(), Category.LIVE_VIDEO,
                        device.getDeviceId(), new int[]{0}, DeviceHelper.isFishDevice(device),
                        DeviceHelper.isDvrOrNvr(device),
                        player);

        // When the bind succeeds, no startVideo command is sent at all.
        if (success) {
            mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.STARTED);
            return;
        }
        mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.STARTED);
        // Asks the device to start streaming, with the request built from the caller's Parameter.
        // Work runs on the io scheduler and results are observed on the main thread, so onError
        // runs on the UI thread.
        getCommand().startVideo(setupCmdDeviceInfo(device), setupStartVideoRequest(device, DataType.Device, parameter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new AutoRetryPlayFunc(device.getDeviceId(),
                        3,
                        500,
                        true, player))
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Teardown runs only while LIVE_VIDEO is still watched for this device,
                        // which keeps it from repeating after a stop or an earlier failure.
                        if (com.velravik.sdk.device.helper.StateMonitor.getInstance().isPlayingLiveVideo(device.getDeviceId(), 1)) {

                            // Unwatch comes before the stop calls, so the watched state is cleared
                            // even before the player teardown runs.
                            com.velravik.sdk.device.helper.StateMonitor.getInstance().unwatch(com.velravik.sdk.device.helper.StateMonitor.Type.LIVE_VIDEO, device.getDeviceId(), 1);

                            LogUtil.d("connection", "connection callback: devId = " + device.getDeviceId() + ";connStatus = startVideo erro");
                            // The player stops first, then the helper binding for this player is
                            // removed, in the reverse order of the start path.
                            player.stop(true);
                            DevicePlayHelper.getInstance().stopPlayDevice(Category.LIVE_VIDEO,
                                    device.getDeviceId(), player);

                            // START_FAIL is followed by IDLE so listeners end in the idle state,
                            // ready for a new start.
                            mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.START_FAIL);
                            mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.IDLE);
                        }
                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }

    /**
     * Binds the decoder to channel 0 without registering a connection callback or sending any
     * device command. STARTED is emitted right after playDevice returns, and its boolean result is
     * not checked.
     */
    public void startDanaIPCPlayerNoCmd(final UniqueId uniqueId, final Device device,
                                        final VelravikPlayer player) {
        mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.STARTING);
        com.velravik.sdk.device.helper.StateMonitor.getInstance().watch(com.velravik.sdk.device.helper.StateMonitor.Type.LIVE_VIDEO, device.getDeviceId(), 1);

        DevicePlayHelper.getInstance()
                .playDevice(ContextUtil.get().getContext(), Category.LIVE_VIDEO,
                        device.getDeviceId(), new int[]{0}, DeviceHelper.isFishDevice(device),
                        DeviceHelper.isDvrOrNvr(device),
                        player);
        player.setChannels(0);
        mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.STARTED);

        Log.e("playingTime", "====================running time = " + System.currentTimeMillis());

    }


    /**
     * Runs on the main thread from the connection callback. It re-watches live video, re-sends
     * startVideo without a Parameter, and re-sends the audio and talkback start commands if
     * StateMonitor still tracks them for this device. Video failures here end in DIS_CONNECTED
     * rather than START_FAIL.
     */
    private void retryToPlay(final UniqueId uniqueId, final Device device, final VelravikPlayer player) {
        // Re-watching lets this attempt's onError guard pass even when an earlier failure already
        // unwatched the device.
        com.velravik.sdk.device.helper.StateMonitor.getInstance().watch(com.velravik.sdk.device.helper.StateMonitor.Type.LIVE_VIDEO, device.getDeviceId(), 1);
        // With no Parameter, an IPC falls back to quality 45 when isEapilDevice is true and 60
        // otherwise. Non-IPC devices read VIDEO_CONFIG preferences.
        getCommand().startVideo(setupCmdDeviceInfo(device), setupStartVideoRequest(device, DataType.Device))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new AutoRetryPlayFunc(device.getDeviceId(),
                        4,
                        1000, true,player))
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same guard as the initial start: teardown only while the device is still
                        // watched for live video.
                        if (com.velravik.sdk.device.helper.StateMonitor.getInstance().isPlayingLiveVideo(device.getDeviceId(), 1)) {

                            com.velravik.sdk.device.helper.StateMonitor.getInstance().unwatch(com.velravik.sdk.device.helper.StateMonitor.Type.LIVE_VIDEO, device.getDeviceId(), 1);

                            player.stop(true);
                            DevicePlayHelper.getInstance().stopPlayDevice(Category.LIVE_VIDEO,
                                    device.getDeviceId(), player);
                            // Only DIS_CONNECTED is emitted here, with no IDLE after it, unlike
                            // the START_FAIL path in startDanaIPCPlayer.
                            mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.DIS_CONNECTED);
                        }
                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });

        getCommand().startVideo(setupCmdDeviceInfo(device), setupStartVideoRequest(device, DataType.Device))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new AutoRetryPlayFunc(device.getDeviceId(),
                        4,
                        1000, true,player))
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (com.velravik.sdk.device.helper.StateMonitor.getInstance().isPlayingLiveVideo(device.getDeviceId(), 1)) {

                            com.velravik.sdk.device.helper.StateMonitor.getInstance().unwatch(com.velravik.sdk.device.helper.StateMonitor.Type.LIVE_VIDEO, device.getDeviceId(), 1);

                            player.stop(true);
                            DevicePlayHelper.getInstance().stopPlayDevice(Category.LIVE_VIDEO,
                                    device.getDeviceId(), player);
                            mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.DIS_CONNECTED);
                        }
                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });

        // Live audio is restarted only if StateMonitor still has it watched for this device, so
        // audio the user stopped stays off.
        if (com.velravik.sdk.device.helper.StateMonitor.getInstance().isPlayingLiveAudio(device.getDeviceId(), 1)) {

            // The channel is always 1 for an IPC. Otherwise it is the first entry of a
            // ChannelNumber array or the [0][0] cell of a MultiChannelNumber grid; for example,
            // the grid {{3,4},{5,6}} gives 3. Any other UniqueId type leaves ch_no unset.
            StartAudioRequest request = new StartAudioRequest();
            if (DeviceHelper.isIpc(device)) {
                request.setCh_no(1);
            } else {
                if (uniqueId instanceof UniqueId.ChannelNumber) {
                    request.setCh_no(((int[]) uniqueId.getUniqueId())[0]);
                } else if (uniqueId instanceof UniqueId.MultiChannelNumber) {
                    request.setCh_no(((int[][]) uniqueId.getUniqueId())[0][0]);
                }
            }

            // There is no observeOn, so these callbacks, including the listener calls in onError,
            // are not moved to the main thread.
            getCommand().startAudio(setupCmdDeviceInfo(device, true), request)
                    .subscribeOn(Schedulers.io())
                    .retryWhen(new AutoRetryPlayFunc(device.getDeviceId(),
                            2,
                            1000, true,player))
                    .subscribe(new Subscriber<StartAudioResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // On audio failure this unwatches live audio and emits STOPPED. It
                            // then removes the channel 0 audio data callback by passing null,
                            // stops the AudioTrack, emits IDLE, and drops every audio listener
                            // registered for the device.
                            com.velravik.sdk.device.helper.StateMonitor.getInstance().unwatch(com.velravik.sdk.device.helper.StateMonitor.Type.LIVE_AUDIO, device.getDeviceId(), 1);
                            mOnMediaStateChangedListener.OnAudioStateChanged(uniqueId, MediaState.STOPPED);
                            DevicePlayHelper.getInstance().insertAudioDataCallback(Category.LIVE_VIDEO,
                                    device.getDeviceId(), 0, null);
                            //释放解码器资源
                            AudioControlManager.get().stopAudioTrack();
                            //回到初始状态
                            mOnMediaStateChangedListener.OnAudioStateChanged(uniqueId, MediaState.IDLE);
                            getAudioDispatcher().unregisterAll(device.getDeviceId());


                        }

                        @Override
                        public void onNext(StartAudioResponse startAudioResponse) {

                        }
                    });
        }

        //重视对讲消息,每秒钟一次
        if (com.velravik.sdk.device.helper.StateMonitor.getInstance().isPlayingLiveTalkback(device.getDeviceId(), 1)) {

            // The talkback channel is 1 for an IPC. For other devices a channel is set only when
            // exactly one is selected: {2} gives 2, while {2,5} leaves ch_no unset. For a grid
            // only the row count is checked, so {{3,4}} still gives 3.
            StartTalkBackRequest request = new StartTalkBackRequest();
            if (DeviceHelper.isIpc(device)) {
                request.setCh_no(1);
            } else {
                if (uniqueId instanceof UniqueId.ChannelNumber) {
                    int[] channelNo = (int[]) uniqueId.getUniqueId();
                    if (channelNo.length == 1) {
                        request.setCh_no(channelNo[0]);
                    }
                } else if (uniqueId instanceof UniqueId.MultiChannelNumber) {
                    int[][] channelNo = (int[][]) uniqueId.getUniqueId();
                    if (channelNo.length == 1) {
                        request.setCh_no(channelNo[0][0]);
                    }
                }
            }
            // As with audio, no observeOn is applied, so onError runs off the main thread.
            getCommand().startTalkBack(setupCmdDeviceInfo(device, true), request)
                    .subscribeOn(Schedulers.io())
                    .retryWhen(new AutoRetryPlayFunc(device.getDeviceId(),
                            2,
                            1000, true,player))
                    .subscribe(new Subscriber<StartTalkBackResponse>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Talkback failure unwatches talkback, emits STOPPED and stops the
                            // microphone recording. No IDLE event follows, unlike the audio path.
                            com.velravik.sdk.device.helper.StateMonitor.getInstance().unwatch(com.velravik.sdk.device.helper.StateMonitor.Type.LIVE_TALKBACK, device.getDeviceId(), 1);
                            mOnMediaStateChangedListener.OnTalkStateChanged(uniqueId, MediaState.STOPPED);
                            AudioControlManager.get().stopAudioRecord();
                        }

                        @Override
                        public void onNext(StartTalkBackResponse startTalkBackResponse) {

                        }
                    });
        }
    }

    /**
     * Re-sends startVideo with the same retry wrapper as retryToPlay. It neither watches nor
     * checks StateMonitor, so any final error stops the player and emits DIS_CONNECTED
     * unconditionally.
     */
    private void retryToPlayNvr(final UniqueId uniqueId, final Device device, final VelravikPlayer player) {

        getCommand().startVideo(setupCmdDeviceInfo(device), setupStartVideoRequest(device, DataType.Device))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new AutoRetryPlayFunc(device.getDeviceId(),
                        4,
                        1000,true,player))
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        player.stop(true);
                        mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.DIS_CONNECTED);
                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }





    /**
     * Starts live video for DVR/NVR channels. It first switches the device to the selected channel
     * or grid through changeChannel. Only when that command emits onNext is startVideo sent, and
     * only when startVideo emits onNext is STARTED reported.
     */
    public void startDanaChannelPlayer(final UniqueId uniqueId, final Device device,
                                       final DataType dataType, final VelravikPlayer player) {
        mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.STARTING);

        // The watch here uses 0 as the last argument, where the IPC paths pass 1.
        com.velravik.sdk.device.helper.StateMonitor.getInstance().watch(com.velravik.sdk.device.helper.StateMonitor.Type.LIVE_VIDEO, device.getDeviceId(), 0);

        changeChannel(uniqueId, device, dataType, player, new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                // For Channel and MultiChannel data on a non-IPC device, the request takes its
                // quality from VIDEO_CONFIG preferences keyed by device id, defaulting to 25, and
                // leaves ch_no unset.
                getCommand().startVideo(setupCmdDeviceInfo(device),
                        setupStartVideoRequest(device, dataType))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.STARTED);
                            }
                        });
            }
        });
    }

    /**
     * Binds the decoder and sends the matching channel-selection command, and the caller's
     * subscriber receives that command's result. For Channel, uniqueId must hold an int[]. For
     * MultiChannel it must hold a non-empty int[][], since multiChannel[0] throws
     * ArrayIndexOutOfBoundsException on an empty outer array. For any other data type nothing is
     * bound or sent and the subscriber is never called.
     */
    public void changeChannel(UniqueId uniqueId, Device device, DataType dataType, VelravikPlayer player,
                              Subscriber subscriber) {
        LogUtil.d(TAG, "dataType: " + dataType);
        if (dataType == DataType.Channel) {
            // The cast here and the one in setupSetChanRequest require uniqueId to be a
            // ChannelNumber whose value is an int[].
            DevicePlayHelper.getInstance().playDevice(ContextUtil.get().getContext(), Category.LIVE_VIDEO,
                    device.getDeviceId(), (int[]) uniqueId.getUniqueId(), DeviceHelper.isFishDevice(device),
                    DeviceHelper.isDvrOrNvr(device), player);

            // There is no observeOn, so the subscriber's onNext runs on the io thread.
            // startDanaChannelPlayer moves its follow-up startVideo results to the main thread
            // itself.
            getCommand().setChan(setupCmdDeviceInfo(device), setupSetChanRequest(uniqueId))
                    .subscribeOn(Schedulers.io())
                    .subscribe(subscriber);
        } else if (dataType == DataType.MultiChannel) {
            int[][] multiChannel = (int[][]) uniqueId.getUniqueId();
            int matrix_x = multiChannel.length;
            // The column count comes from the first row only, so every row is treated as having
            // that length.
            int matrix_y = multiChannel[0].length;
            // A 1x1 grid is handled like a single channel: it is flattened, bound and sent through
            // setChan instead of setChanAdv.
            if (matrix_x == 1 && matrix_y == 1) {
                DevicePlayHelper.getInstance().playDevice(ContextUtil.get().getContext(), Category.LIVE_VIDEO,
                        device.getDeviceId(), ContentController.flatArray(multiChannel, matrix_x, matrix_y),
                        DeviceHelper.isFishDevice(device), DeviceHelper.isDvrOrNvr(device), player);

                getCommand().setChan(setupCmdDeviceInfo(device), setupSetChanRequest(new UniqueId.ChannelNumber(ContentController.flatArray(multiChannel, matrix_x, matrix_y))))
                        .subscribeOn(Schedulers.newThread())
                        .subscribe(subscriber);
            } else {
                // For a larger grid the decoder is bound with channel list {0}. The grid layout
                // itself reaches the device through the SetChanADVRequest.
                DevicePlayHelper.getInstance().playDevice(ContextUtil.get().getContext(), Category.LIVE_VIDEO,
                        device.getDeviceId(), new int[]{0}, DeviceHelper.isFishDevice(device),
                        DeviceHelper.isDvrOrNvr(device), player);

                getCommand().setChanAdv(setupCmdDeviceInfo(device), setupSetChanADVRequest(uniqueId))
                        .subscribeOn(Schedulers.io())
                        .subscribe(subscriber);
            }
        }
    }

    /**
     * Plays a cloud recording by passing raw video and audio to the given receivers. uniqueId must
     * hold a String, which keys the CLOUD_RECORD watch. No STARTING or STARTED event is emitted
     * here. The playback listener later unwatches and reports END on normal end, or OTHER_ERROR on
     * failure.
     */
    public void startCloudPlayer(final UniqueId uniqueId, CloudRecordPlayback cloud, CloudRecordStorageType storageType,
                                 CloudRecordPlayInfo cloudRecordPlayInfo, CloudRecordPlayback.RawLiveVideoReceiver rawVideoReceiver, CloudRecordPlayback
                                         .LiveAudioReceiver rawAudioReceiver) {

        com.velravik.sdk.device.helper.StateMonitor.getInstance().watch(com.velravik.sdk.device.helper.StateMonitor.Type.CLOUD_RECORD, (String) uniqueId.getUniqueId(), 1);
        cloud.playVideoRawByCloudRecordPlayInfo(storageType, cloudRecordPlayInfo,
                rawVideoReceiver,
                rawAudioReceiver,

                new OnCloudRecordPlaybackStateListener() {

                    @Override
                    public void onPlaybackEnd() {
                        com.velravik.sdk.device.helper.StateMonitor.getInstance().unwatch(com.velravik.sdk.device.helper.StateMonitor.Type.CLOUD_RECORD, (String) uniqueId.getUniqueId(), 1);
                        mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.END);
                    }

                    @Override
                    public void onPlaybackError() {
                        com.velravik.sdk.device.helper.StateMonitor.getInstance().unwatch(com.velravik.sdk.device.helper.StateMonitor.Type.CLOUD_RECORD, (String) uniqueId.getUniqueId(), 1);
                        mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.OTHER_ERROR);
                    }
                });
    }

    /**
     * Starts SD-card playback of one recording. It emits STARTING, watches SD_RECORD under
     * uniqueId's String value, and binds the decoder in the SDCARD_VIDEO category to the record's
     * channel. It then sends playRecord with that channel and the start time.
     */
    public void startSdPlayer(final UniqueId uniqueId, final Device device, final VelravikPlayer player,
                              final SdRecord sdRecord) {
        mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.STARTING);

        com.velravik.sdk.device.helper.StateMonitor.getInstance().watch(com.velravik.sdk.device.helper.StateMonitor.Type.SD_RECORD, (String) uniqueId.getUniqueId(), 1);

        DevicePlayHelper.getInstance().playDevice(ContextUtil.get().getContext(),
                Category.SDCARD_VIDEO, device.getDeviceId(), new int[]{sdRecord.getChannelNum()},
                DeviceHelper.isFishDevice(device), DeviceHelper.isDvrOrNvr(device), player);

        getCommand().playRecord(setupCmdDeviceInfo(device), setupPlayRecordRequest(sdRecord))
                .subscribeOn(Schedulers.io())
                .subscribe(new DefaultSubscriber<BaseCmdResponse>() {
                    // This runs on the io thread because no observeOn is applied, so STARTED
                    // reaches listeners off the main thread. SD repair starts only after the
                    // device accepts playRecord, and stopSdPlayer stops it for the same channel.
                    @Override
                    public void onNext(BaseCmdResponse baseCmdResponse) {
                        SdRepairHelper.getInstance().start(device.getDeviceId(), sdRecord.getChannelNum(), sdRecord.getStartTime(), 0L,
                                setupCmdDeviceInfo(device));
                        mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.STARTED);
                    }
                });
    }

    /**
     * Takes effect only for a MediaPlayer that has not yet reached onPrepared, because the field
     * is read inside that callback.
     */
    public void setFishEyeRender(FishEyeRender fishEyeRender) {
        this.fishEyeRender = fishEyeRender;
    }

    /**
     * Plays a local recording. setMediaPlayerDataSource emits STARTING, then the listeners are
     * installed and preparation starts. The usual sequence is STARTED when prepared, RUNNING on
     * info code 3, and END on completion. The MediaPlayer must be in its idle state for
     * setDataSource to succeed. If setDataSource throws IOException, no listeners are installed
     * and preparation never starts.
     */
    public void startMediaPlayer(final UniqueId uniqueId, LocalRecord localRecord, MediaPlayer player)
            throws IOException {
        setMediaPlayerDataSource(uniqueId, localRecord, player);

        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Only MEDIA_ERROR_TIMED_OUT maps to TIME_OUT, and every other code maps to
                // OTHER_ERROR. Returning true marks the error as handled, so MediaPlayer does not
                // follow it with onCompletion and no END event is sent after an error.
                switch (what) {
                    case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                        mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.TIME_OUT);
                        break;
                    default:
                        mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.OTHER_ERROR);
                        break;
                }
                return true;
            }
        });

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.END);
            }
        });

        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Only info code 3 is reported, as RUNNING. Returning false for all other codes
                // leaves them unhandled by this listener.
                if (what == 3) {
                    mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.RUNNING);
                    return true;
                } else {
                    return false;
                }
            }
        });

        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The surface is switched before start() so the first decoded frames already go to
                // the fish-eye renderer.
                if (fishEyeRender != null) {
                    mp.setSurface(fishEyeRender.getSurface());
                }
                mp.start();
                mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.STARTED);
            }
        });

        // prepareAsync returns immediately. Playback begins only in onPrepared above, so the
        // caller must not call start() itself.
        player.prepareAsync();
    }

    /**
     * Emits STARTING, then sets the source. A non-null URI is used with the record's Context, and
     * the plain file path is used only when the URI is null.
     */
    public void setMediaPlayerDataSource(UniqueId uniqueId, LocalRecord localRecord, MediaPlayer
            player) throws IOException {
        mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.STARTING);
        if (localRecord.getUri() == null) {
            player.setDataSource(localRecord.getFilePath());
        } else {
            player.setDataSource(localRecord.getContext(), localRecord.getUri());
        }
    }

    /**
     * Pauses the device-stream player and reports PAUSE. No command is sent to the device, so the
     * stream connection stays open.
     */
    public void pauseDanaPlayer(UniqueId uniqueId, VelravikPlayer player) {
        player.pause();
        mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.PAUSE);
    }

    public void pauseMediaPlayer(UniqueId uniqueId, MediaPlayer player) {
        player.pause();
        mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.PAUSE);
    }

    public void resumeDanaPlayer(UniqueId uniqueId, VelravikPlayer player) {
        player.resume();
        mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.RUNNING);
    }

    /**
     * MediaPlayer resumes from pause through start(), which is why RUNNING follows start() rather
     * than a separate resume call.
     */
    public void resumeMediaPlayer(UniqueId uniqueId, MediaPlayer player) {
        player.start();
        mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.RUNNING);
    }

    /**
     * The offset is in milliseconds, as MediaPlayer.seekTo expects, and no state event is emitted
     * for a seek.
     */
    public void mediaPlayerSeekTo(UniqueId uniqueId, int i, MediaPlayer player) {
        player.seekTo(i);
    }

    public int mediaPlayerGetDuration(UniqueId uniqueId, MediaPlayer player) {
        return player.getDuration();
    }

    public int mediaPlayerGetCurrentPosition(UniqueId uniqueId, MediaPlayer player) {
        return player.getCurrentPosition();
    }

    /**
     * Stops live video. A null device returns at once with no state events. Otherwise it detaches
     * the decoder, stops the player, unwatches, emits STOPPING, STOPPED and IDLE, and unregisters
     * the connection callback. With closeConn true the whole connection is closed. With closeConn
     * false it sends stopVideo unless keepLastFrame is true, in which case no command is sent.
     */
    public void stopDanaPlayer(final UniqueId uniqueId, final Device device, final VelravikPlayer player,
                               boolean closeConn, boolean keepLastFrame) {
        LogUtil.d("Texture", "splayer : stopDanaPlayer : time = " +System.currentTimeMillis());
        if (device == null) {
            return;
        }

        // This stopPlayDevice overload is called without the player, unlike the error paths and
        // unbindRenderView.
        DevicePlayHelper.getInstance().stopPlayDevice(Category.LIVE_VIDEO, device.getDeviceId());
        player.stop(true);

        // Unwatching before the state events means a startVideo error still pending from the start
        // path finds the device unwatched and skips its own teardown.
        com.velravik.sdk.device.helper.StateMonitor.getInstance().unwatch(com.velravik.sdk.device.helper.StateMonitor.Type.LIVE_VIDEO, device.getDeviceId(), 1);

        mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.STOPPING);
        mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.STOPPED);
        mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.IDLE);

        // Removing the connection callback here keeps a later status change from starting
        // retryToPlay after the user has stopped.
        getConnectionDispatcher().unregister(device.getDeviceId());
        if (closeConn) {
            // Every callback is empty, so a failed close is silent and the listener has already
            // been told IDLE.
            getCommand().closeConn(setupCmdDeviceInfo(device))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseCmdResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(BaseCmdResponse baseCmdResponse) {

                        }
                    });
        } else {
            if (!keepLastFrame) {
                getCommand().stopVideo(setupCmdDeviceInfo(device), setupStopVideoRequest(device))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(Object o) {

                            }
                        });
            }
        }
    }

    /**
     * Detaches playback from the view without telling the device. The player stops, STOPPING and
     * IDLE are emitted with no STOPPED, the decoder binding and connection callback are removed,
     * and LIVE_VIDEO stays watched.
     */
    public void unbindRenderView(final UniqueId uniqueId, final Device device,
                                 final VelravikPlayer player) {
        player.stop(true);
        mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.STOPPING);
        mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.IDLE);
        DevicePlayHelper.getInstance().stopPlayDevice(Category.LIVE_VIDEO, device.getDeviceId(),
                player);
        getConnectionDispatcher().unregister(device.getDeviceId());
    }

    /**
     * Stops SD playback. device and sdRecord are dereferenced without null checks, and
     * keepLastFrame goes to the player rather than to the command choice. It tears down in this
     * order: player, state events, decoder binding, SD_RECORD watch, SD repair. It then closes the
     * connection when closeConn is true, or sends stopPlayRecord for the record's channel when it
     * is false.
     */
    public void stopSdPlayer(final UniqueId uniqueId, final SdRecord sdRecord, final Device device,
                             final VelravikPlayer player, boolean closeConn, boolean keepLastFrame) {
        player.stop(true, keepLastFrame);
        mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.STOPPING);
        mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.STOPPED);
        mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.IDLE);
        DevicePlayHelper.getInstance().stopPlayDevice(Category.SDCARD_VIDEO, device.getDeviceId());

        com.velravik.sdk.device.helper.StateMonitor.getInstance().unwatch(com.velravik.sdk.device.helper.StateMonitor.Type.SD_RECORD, (String) uniqueId.getUniqueId(), 1);

        //停止SD卡修复
        SdRepairHelper.getInstance().stop(device.getDeviceId(), sdRecord.getChannelNum());

        if (closeConn) {
            getCommand().closeConn(setupCmdDeviceInfo(device))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseCmdResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(BaseCmdResponse baseCmdResponse) {

                        }
                    });
        } else {
            // The request carries only the record's channel number, and the response is ignored.
            getCommand().stopPlayRecord(setupCmdDeviceInfo(device), setupStopPlayRecordRequest(uniqueId, sdRecord))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultSubscriber<BaseCmdResponse>() {
                        @Override
                        public void onNext(BaseCmdResponse baseCmdResponse) {
                        }
                    });
        }
    }

    /**
     * Stops cloud playback. device is only checked for null and otherwise unused. closeCloudConn
     * is passed as the player's second stop argument. STOPPED and IDLE are emitted with no
     * STOPPING.
     */
    public void stopCloudPlayer(UniqueId uniqueId, final Device device, final VelravikPlayer player,
                                boolean closeCloudConn) {
        if (device == null) {
            return;
        }
        player.stop(true, closeCloudConn);
        com.velravik.sdk.device.helper.StateMonitor.getInstance().unwatch(com.velravik.sdk.device.helper.StateMonitor.Type.CLOUD_RECORD, (String) uniqueId.getUniqueId(), 1);
        mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.STOPPED);
        mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.IDLE);
    }

    /**
     * The events wrap each MediaPlayer step: STOPPING before stop, STOPPED after it, and IDLE
     * after release. Once released, that MediaPlayer cannot be used again, so a new start needs a
     * new instance.
     */
    public void stopMediaPlayer(UniqueId uniqueId, MediaPlayer player) {
        mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.STOPPING);
        player.stop();
        mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.STOPPED);
        player.release();
        mOnMediaStateChangedListener.OnVideoStateChanged(uniqueId, MediaState.IDLE);
    }

    /**
     * This is the only method that checks the listener for null. STARTED and IDLE bracket the
     * screenShot call no matter what it produces, and the image is written to coverPath with the
     * database and album flags.
     */
    public void capture(UniqueId uniqueId, boolean saveToDb, boolean saveToAlbum, String coverPath,
                        VelravikPlayer player) {
        if (mOnMediaStateChangedListener != null) {
            mOnMediaStateChangedListener.OnCaptureStateChanged(uniqueId, MediaState.STARTED);
        }
        player.screenShot(coverPath, saveToDb, saveToAlbum);
        if (mOnMediaStateChangedListener != null) {
            mOnMediaStateChangedListener.OnCaptureStateChanged(uniqueId, MediaState.IDLE);
        }
    }

    /**
     * Recording is keyed by the player's device id, not by uniqueId. STARTED follows the helper
     * call without checking whether recording began.
     */
    public void startRecord(UniqueId uniqueId, String videoPath, VelravikPlayer player) {
        mOnMediaStateChangedListener.OnVideoRecordStateChanged(uniqueId, MediaState.STARTING);
        DevicePlayHelper.getInstance().startRecord(player.getDeviceId(), videoPath);
        mOnMediaStateChangedListener.OnVideoRecordStateChanged(uniqueId, MediaState.STARTED);
    }

    /**
     * Stops recording for the player's device and reports STOPPING, STOPPED and IDLE in order.
     */
    public void stopRecord(UniqueId uniqueId, VelravikPlayer player) {
        mOnMediaStateChangedListener.OnVideoRecordStateChanged(uniqueId, MediaState.STOPPING);
        DevicePlayHelper.getInstance().stopRecord(player.getDeviceId());
        mOnMediaStateChangedListener.OnVideoRecordStateChanged(uniqueId, MediaState.STOPPED);
        mOnMediaStateChangedListener.OnVideoRecordStateChanged(uniqueId, MediaState.IDLE);
    }

    public Bitmap getScreenShotBitmap(VelravikPlayer player) {
        return player.getScreenShotBitmap();
    }

    /**
     * Passes a null Parameter, so IPC devices use the 45 or 60 default below.
     */
    private StartVideoRequest setupStartVideoRequest(Device device, DataType dataType) {
        return setupStartVideoRequest(device, dataType, null);
    }

    /**
     * Picks channel and quality from the device type and data type. An IPC gets ch_no 1 and either
     * the Parameter's quality or 45 or 60 depending on isEapilDevice. A non-IPC device with
     * Channel or MultiChannel data gets its VIDEO_CONFIG preference, default 25, with no ch_no.
     * Any other non-IPC device gets the preference with default 45 or 60 and ch_no 1. For example,
     * an NVR with DataType.Device, no stored preference and not an Eapil device gets quality 60 on
     * channel 1.
     */
    @NonNull
    private StartVideoRequest setupStartVideoRequest(Device device, DataType dataType, Parameter
            parameter) {

        StartVideoRequest startVideoRequest = new StartVideoRequest();
        if (device.getDeviceType() == DeviceType.IPC) {
            startVideoRequest.setCh_no(1);
            if (parameter == null) {
                if (DeviceHelper.isEapilDevice(device)) {
                    startVideoRequest.setVideo_quality(45);
                } else {
                    startVideoRequest.setVideo_quality(60);
                }
            } else {
                startVideoRequest.setVideo_quality(parameter.getQuality());
            }
        } else if (dataType == DataType.Channel || dataType == DataType.MultiChannel) {
            startVideoRequest.setVideo_quality(ContextUtil.get().getContext()
                    .getSharedPreferences("VIDEO_CONFIG",
                            Context.MODE_PRIVATE)
                    .getInt(device.getDeviceId(), 25));
        } else {
            if (DeviceHelper.isEapilDevice(device)) {
                startVideoRequest.setVideo_quality(ContextUtil.get().getContext()
                        .getSharedPreferences("VIDEO_CONFIG",
                                Context.MODE_PRIVATE)
                        .getInt(device.getDeviceId(), 45));
            } else {
                startVideoRequest.setVideo_quality(ContextUtil.get().getContext()
                        .getSharedPreferences("VIDEO_CONFIG",
                                Context.MODE_PRIVATE)
                        .getInt(device.getDeviceId(), 60));
            }
            startVideoRequest.setCh_no(1);
        }

        // These two fields are set for every request whatever branch was taken above.
        startVideoRequest.setClient_type(ClientType.PHONE_ANDROID);
        startVideoRequest.setVstrm(0);
        return startVideoRequest;
    }

    /**
     * ch_no is set only when DeviceHelper reports an IPC. Other devices get the request's default
     * channel.
     */
    @NonNull
    private StopVideoRequest setupStopVideoRequest(Device device) {
        StopVideoRequest stopVideoRequest = new StopVideoRequest();
        if (DeviceHelper.isIpc(device)) {
            stopVideoRequest.setCh_no(1);
        }
        return stopVideoRequest;
    }

    /**
     * Asks the device to play from the record's start time on the record's channel.
     */
    private PlayRecordRequest setupPlayRecordRequest(SdRecord sdRecord) {
        PlayRecordRequest request = new PlayRecordRequest();
        request.setCh_no(sdRecord.getChannelNum());
        request.setTime_stamp(sdRecord.getStartTime());
        return request;
    }

    private StopPlayRecordRequest setupStopPlayRecordRequest(UniqueId uniqueId, SdRecord sdRecord) {
        StopPlayRecordRequest request = new StopPlayRecordRequest();
        request.setCh_no(sdRecord.getChannelNum());
        return request;
    }

    /**
     * The cast throws ClassCastException unless uniqueId is a ChannelNumber. chans is the channel
     * array and chans_count is its length, so {2,5} gives 2; ch_no is fixed at 0.
     */
    private SetChanRequest setupSetChanRequest(UniqueId uniqueId) {
        UniqueId.ChannelNumber channelNum = (UniqueId.ChannelNumber) uniqueId;
        SetChanRequest request = new SetChanRequest();
        request.setCh_no(0);
        request.setChans((int[]) channelNum.getUniqueId());
        request.setChans_count(((int[]) channelNum.getUniqueId()).length);
        return request;
    }

    /**
     * The grid shape comes from the row count and the first row's length. A 2x3 grid gives
     * matrix_x 2, matrix_y 3 and chans_count 6, and its flattened channels are sent with ch_no 0.
     */
    private SetChanADVRequest setupSetChanADVRequest(UniqueId uniqueId) {
        int[][] multiChannel = (int[][]) uniqueId.getUniqueId();
        SetChanADVRequest request = new SetChanADVRequest();
        int matrix_x = multiChannel.length;
        int matrix_y = multiChannel[0].length;
        request.setMatrix_x(matrix_x);
        request.setMatrix_y(matrix_y);
        request.setChans_count(matrix_x * matrix_y);
        request.setCh_no(0);
        request.setChans(ContentController.flatArray(multiChannel, matrix_x, matrix_y));
        return request;
    }

}
