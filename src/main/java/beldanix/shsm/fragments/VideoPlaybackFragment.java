/*
 * Plays back a recorded camera event from cloud storage or the camera's SD card. It offers a seek
 * bar, pause, resume and replay, video recording, screenshots, a landscape fullscreen mode and a
 * fisheye orientation toggle. The fragment arguments pick the source, and onStart calls
 * initAndStartPlayer, which builds two managers. The cloud/SD manager fetches record info and
 * calls back onCloudRecordStartCallback or onSDRecordStartCallback. Those callbacks hand the data
 * to the video manager and start playback; the video manager then reports through
 * onVideoStateChange, which updates the shared state field, the buttons and a one-second progress
 * timer. Seeking and resuming tear both managers down and rebuild them at a new start time through
 * playWithOffset, and onStop releases them.
 */
package beldanix.shsm.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.player.SPlayer;
import com.velravik.player.entity.CloudRecordDevice;
import com.velravik.player.entity.SdRecordDevice;
import com.velravik.player.listener.MediaState;
import com.velravik.player.window.ScreenType;
import com.velravik.sdk.device.service.response.GetBaseInfoResponse;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.tolstykh.textviewrichdrawable.TextViewRichDrawable;
import com.galvotra.fisheye.render.FishEyeRender;

import beldanix.shsm.Features;
import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.activities.MenuActivity;
import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.dal.AccountStorage;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.data.Camera;
import beldanix.shsm.data.RecordType;
import beldanix.shsm.util.VelravikUtilsKt;
import beldanix.shsm.util.UIutils;
import beldanix.shsm.util.UtilsKt;
import beldanix.shsm.vendor.CloudRecordInfo;
import beldanix.shsm.vendor.CloudSDControlManager;
import beldanix.shsm.vendor.ControlManager;
import beldanix.shsm.vendor.DeviceCache;
import beldanix.shsm.vendor.DeviceCloudInfo;
import beldanix.shsm.vendor.FileUtils;
import beldanix.shsm.vendor.FishUtil;
import beldanix.shsm.vendor.OnCallbackListener;
import beldanix.shsm.vendor.OnMediaStateListener;
import beldanix.shsm.vendor.OnPlayerClickListener;
import beldanix.shsm.vendor.VideoControlManager;
import beldanix.shsm.vendor.VideoDataType;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * Implements the three listener interfaces so the managers built in initAndStartPlayer can report
 * media, record-info and click events back here. Several methods check for the
 * TimelineVideoPlaybackFragment subclass and skip or change behaviour for it.
 */
public class VideoPlaybackFragment extends Fragment
        implements OnMediaStateListener, OnCallbackListener, OnPlayerClickListener {
    /**
     * Playback phase as this fragment sees it. A null state field means no player has started
     * since the last initAndStartPlayer. RUNNING, PAUSE and STOP decide what the play button does.
     */
    private enum State {
        STARTING, STARTED, RUNNING, PAUSE, STOP
    }
    /**
     * Argument keys read in onCreateView. ARGS_TYPE holds a RecordType name. ARGS_EVENT_TIMESTAMP
     * is the event start in milliseconds. ARGS_EVENT_ENDTIME is passed to setProgressBar(long),
     * which treats it as a length in seconds.
     */
    public static final String ARGS_IS_CLIPS = "ARGS_IS_CLIPS";
    public static final String ARGS_PUSH_MESSAGE = "ARGS_PUSH_MESSAGE";
    public static final String ARGS_CAMERA = "ARGS_CAMERA";
    public static final String ARGS_TITLE = "ARGS_TITLE";
    public static final String ARGS_TYPE = "ARGS_TYPE";
    public static final String ARGS_EVENT_TIMESTAMP = "ARGS_EVENT_TIMESTAMP";
    public static final String ARGS_EVENT_ENDTIME = "ARGS_EVENT_ENDTIME";

    private static final String TAG = VideoPlaybackFragment.class.getSimpleName();
    private static final int TIME_TO_RECORD_NEW_EVENT = 5 * 60 * 1000;// 5 minutes in milliseconds
    /**
     * Seek bar length in seconds that replaces the cloud record length when the fragment shows a
     * clip.
     */
    private static final long CLIPS_VIDEO_DURATION = 8;
    /**
     * Request codes sent with requestPermissions and matched in onRequestPermissionsResult;
     * UPDATE_SCREEN_THUMB serves as one too.
     */
    private static final int PERMISSIONS_REQUEST_RECORD_VIDEO = 4;
    private static final int PERMISSIONS_REQUEST_GET_SCREENSHOT = 5;
    private static final int UPDATE_SCREEN_THUMB = 8;
    /**
     * Drives the SPlayer view. It is replaced on every initAndStartPlayer call and stays null
     * until onStart runs with a known record type.
     */
    private ControlManager videoControlManager;
    private RecordingTimer recordingTimer;

    @Inject AccountStorage accountStorage;
    @Inject DevicesDal devicesDal;
    @Inject VelravikApi api;
    /**
     * Shown by resume while the player is rebuilt; dismissed when the player reports RUNNING, or
     * in onStop.
     */
    ProgressDialog progressDialog;

    @BindView(R.id.playback_progress)
    SeekBar playbackProgress;
    @BindView(R.id.end_time)
    TextView endTimeView;
    @BindView(R.id.offset_time)
    TextView offsetTimeView;
    @BindView(R.id.timestamp)
    TextView timestampView;
    @BindView(R.id.detection_timestamp)
    TextView detectionTimestamp;
    @BindView(R.id.replay_button)
    ImageView playControlButton;
    @BindView(R.id.record_icon)
    ImageView recordIcon;
    @BindView(R.id.recording_timestamp)
    TextView recordingTimestamp;
    @BindView(R.id.detection_type)
    TextView detectionTypeView;
    @BindView(R.id.cloud_icon)
    ImageView cloudIcon;

    @BindView(R.id.tl_sources) View tlSources;
    @BindView(R.id.tl_cloud) ImageView tlCloud;
    @BindView(R.id.tl_sd_card)
    ImageView tlSdCard;

    @BindView(R.id.view_seekbar) View seekBar;
    @BindView(R.id.view_seek_time) View seekTime;

    @BindView(R.id.control_record)
    TextViewRichDrawable record;
    @BindView(R.id.control_picture)
    TextViewRichDrawable picture;
    @BindView(R.id.fullscreen_button)
    AppCompatImageView fullscreenButton;
    @BindView(R.id.not_available)
    TextView notAvailable;
    @BindView(R.id.splayer)
    SPlayer sPlayer;
    @BindView(R.id.screen_photo)
    ImageView screenPhoto;

    @BindView(R.id.extra_options_container)
    View extraOptionsContainer;
    @BindView(R.id.extra_options_white)
    View extraOptionsWhite;
    @BindView(R.id.extra_options_black)
    View extraOptionsBlack;
    @BindView(R.id.title_video)
    View titleVideo;
    @BindView(R.id.toolbarLayout)
    LinearLayout toolbarLayout;
    @BindView(R.id.control_record_container)
    FrameLayout recordContainer;
    @BindView(R.id.control_picture_container)
    FrameLayout pictureContainer;
    @BindView(R.id.fisheye_button)
    AppCompatImageView fisheyeButton;

    /**
     * Flipped by the fisheye button; true selects the vertical dome scene in invalidateFisheye.
     */
    public boolean isVerticalFisheye = false;

    /**
     * Set once the record permissions come back granted, so onRequestPermissionsResult replays the
     * record click at most once per fragment.
     */
    private boolean grantedRecordPerms;
    /**
     * Flipped by toggleFullscreen before the orientation request. The field survives onStop, so
     * onStart can put the screen back into landscape.
     */
    private boolean isFullscreen;
    protected State state;
    /**
     * Set when the cloud record request fails; release then skips releasing the managers.
     */
    private boolean failToLoad;

    protected DateFormat dateFormat;
    protected TimestampTimer timestampTimer;
    protected Camera camera;
    private Timer progressTimer;
    protected PushMsg pushMsg;
    protected ControlManager cloudControlManager;
    /**
     * Event start in milliseconds. Every seek offset is added to this value to get a new start
     * time.
     */
    protected long timestamp;
    RecordType recordType;
    private boolean isClipsMsg;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        ((SHSMApplication) getActivity().getApplication()).getComponent().inject(this);
        Bundle args = getArguments();

        // ARGS_TYPE is optional. Without it recordType stays null and onStart starts no player.
        if (args.containsKey(ARGS_TYPE)) {
            recordType = RecordType.valueOf(args.getString(ARGS_TYPE));
        }
        camera = (Camera) args.getSerializable(ARGS_CAMERA);
        String title = args.getString(ARGS_TITLE);
        // The push message is read only for cloud playback; initAndStartPlayer uses it to fetch a
        // single cloud record.
        if (recordType != null && recordType.equals(RecordType.CLOUD)) {
            pushMsg = (PushMsg) args.getSerializable(ARGS_PUSH_MESSAGE);
        }
        isClipsMsg = args.getBoolean(ARGS_IS_CLIPS, false);
        // Defaults to 0 when the argument is absent.
        timestamp = args.getLong(ARGS_EVENT_TIMESTAMP);

        Log.i(TAG, String.format("Event timestamp: %s", timestamp));
        Log.i(TAG, String.format("Current time: %d", System.currentTimeMillis()));
        Log.i(TAG, "Start video playback from camera " + camera.getDeviceId());

        View fragment = inflater.inflate(R.layout.fragment_camera_playback, container, false);
        ButterKnife.bind(this, fragment);
        if(title != null)
        detectionTypeView.setText(title + ":");

        // Picks 24-hour or 12-hour with AM/PM to match the device setting.
        String format = "MMMM d, yyyy HH:mm:ss";
        if (!android.text.format.DateFormat.is24HourFormat(getActivity())) {
            format = "MMMM d, yyyy hh:mm:ss a";
        }
        Locale locale = getCurrentLocale(getContext());
        // Spanish is kept only when the feature flag is on and the device language is "es"; any
        // other case falls back to English. For example, a French device gets English dates.
        if (Features.isSpanishEnabled ) {
            if (!locale.getLanguage().equals("es")) {
                locale = Locale.ENGLISH;
            }
        } else {
            locale = Locale.ENGLISH;
        }
        dateFormat = new SimpleDateFormat(format, locale);
        detectionTimestamp.setText(dateFormat.format(new Date(timestamp)));
        // The timestamp clock shares the same format and starting time as the label it updates.
        timestampTimer = new TimestampTimer(getActivity(), detectionTimestamp, timestamp, dateFormat);

        playbackProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in seconds. For example, 125 shows as "0:02:05".
                offsetTimeView.setText(getTimeFromSec(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.i(TAG, "Start video with offset");
                // Converts the seek position from seconds to milliseconds. For example, 30 becomes
                // 30000, and playWithOffset restarts at timestamp + 30000.
                long offset = seekBar.getProgress() * 1000;
                playWithOffset(offset);
            }
        });
        // SD card playback gets its length from the arguments right away. Cloud playback waits for
        // the record info in setProgressBar(CloudRecordDevice).
        if (recordType!= null && recordType.equals(RecordType.SDCARD)) {
            cloudIcon.setImageResource(R.drawable.ic_source_card_green);
            setProgressBar(args.getLong(ARGS_EVENT_ENDTIME, 0));
        }

        playControlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In STARTING, STARTED or before any state, a tap does nothing.
                if (State.RUNNING.equals(state)) {
                    pause();
                } else if (State.PAUSE.equals(state)) {
                    resume();
                } else if (State.STOP.equals(state)) {
                    replay();
                }
            }
        });
        // Dimmed until enableButtons sets full opacity once the player is running.
        playControlButton.setAlpha(.3f);
        updateReplayButtonIcon();

        recordingTimer = new RecordingTimer(getActivity(), recordingTimestamp, recordIcon);
        // The record view's selected flag is what isRecording reads. clickRecord toggles recording
        // in the manager, so the flag and the manager must flip together. While recording, the
        // seek bar is locked; onRecordStateChange unlocks it when the recording ends.
        record.setOnClickListener(v -> {
            boolean hasWritePermission = hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean hasAudioPermission = hasPermission(Manifest.permission.RECORD_AUDIO);

            if (hasWritePermission && hasAudioPermission) {
                record.setSelected(!record.isSelected());

                recordIcon.setVisibility(record.isSelected() ? View.VISIBLE : View.GONE);
                videoControlManager.clickRecord();
                if (record.isSelected()) {
                    recordingTimer.startRecordingTimer();
                    disableProgress();
                }
            } else {
                Log.d(TAG, "Need permissions for record");
                requestRecordAudioPermission(new String[]{
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, PERMISSIONS_REQUEST_RECORD_VIDEO);
            }
        });

        // Takes a screenshot if storage can be written; otherwise it asks for the permission, and
        // a grant clicks this button again.
        picture.setOnClickListener(v -> {
            if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                videoControlManager.capture();

                Toast toast = Toast.makeText(getActivity(), getString(R.string.screenshot_taken, UtilsKt.getDeviceType(getContext())), Toast.LENGTH_SHORT);
                // In fullscreen the toast is moved to the bottom centre.
                if (isFullscreen) {
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, UtilsKt.dp(4));
                }
                toast.show();
            } else {
                requestRecordAudioPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSIONS_REQUEST_GET_SCREENSHOT);
            }

        });

        // The fisheye toggle is shown only for cameras that support fisheye.
        fisheyeButton.setVisibility(camera.isFisheyeSupported() ? View.VISIBLE : View.GONE);
        // Also called from onResume, so clip mode stays locked after the fragment returns to the
        // foreground.
        hideControlsForClips();
        return fragment;
    }
    /**
     * For clips, locks the seek bar and dims and disables the play button. updateReplayButtonIcon
     * re-enables the button only when playback reaches STOP, so a clip can be replayed but not
     * paused or sought.
     */
    public void hideControlsForClips() {
        if (isClipsMsg) {
            disableProgress();
            playbackProgress.setAlpha(0.3f);
            playControlButton.setAlpha(0.3f);
            disableEnableButton(playControlButton, false);
        }
    }

    /**
     * On API 24 and up, returns the first locale in the configuration's list; on older versions,
     * returns the single configured locale.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public Locale getCurrentLocale(Context context){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            return context.getResources().getConfiguration().getLocales().get(0);
        } else{
            //noinspection deprecation
            return  context.getResources().getConfiguration().locale;
        }
    }


    /**
     * Installs the back handler, which assumes the host is a MenuActivity. The record and picture
     * buttons stay disabled until the player reports RUNNING.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        setBackPressListener();
        disableButtons();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The device cache gets its data access object before any manager is built.
        DeviceCache.getInstance().setDevicesDal(devicesDal);
        if (recordType != null) {
            // Cloud events start at offset 0, fetched through the push message. SD card events
            // start at the event timestamp.
            if (recordType.equals(RecordType.CLOUD)) {
                initAndStartPlayer(camera.getDeviceId(), VideoDataType.CLOUD_SINGLE, sPlayer, false, 0);
            } else if (recordType.equals(RecordType.SDCARD)) {
                initAndStartPlayer(camera.getDeviceId(), VideoDataType.DISK, sPlayer, false, timestamp);
            }
        }
        // After a stop/start cycle while in fullscreen, the flag is cleared after two seconds and
        // toggled back on, which repeats the landscape request.
        if (isFullscreen) {
            new Handler().postDelayed( () -> {
                isFullscreen = false;
                toggleFullscreen();
            }, 2000);

        }
    }

    @Override
    public void onResume() {
        // Sets the activity title to the camera title followed by the event label.
        UIutils.setTitle(getActivity(), camera.getTitle() + " " + getString(R.string.event));
        super.onResume();
        hideControlsForClips();
    }


    /**
     * Recording is stopped here, but playback goes on. The bottom bar is shown again unless the
     * fragment is in fullscreen, where it must stay hidden.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(isRecording()) {// stop recording but continue playback
            stopRecording();
        }
        View bottomBar = getActivity().findViewById(R.id.bottom_toolbar);
        if (bottomBar != null && !isFullscreen) {
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called only while recording is on, so clickRecord toggles it off. The timestamp label is
     * shown again, and the recording timer stops.
     */
    private void stopRecording() {
        record.setSelected(false);
        recordIcon.setVisibility(View.GONE);
        videoControlManager.clickRecord();
        if (timestampTimer != null)
            timestampTimer.show();
        recordingTimer.stopRecordingTimer();
    }

    private boolean isRecording() {
        return record.isSelected();
    }

    /**
     * Cancels the progress timer first so no tick fires against released managers. It then
     * releases the managers, stops the timestamp clock and drops any open progress dialog.
     */
    @Override
    public void onStop() {
        super.onStop();

        stopTimer();
        release();
        if (timestampTimer != null)
            timestampTimer.stopTimer();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Clears the back handler so the activity no longer calls into a detached fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        ((MenuActivity) getActivity()).setBackPressListener(null);
    }

    /**
     * Rotation drives the layout. Landscape hides the app bars, moves the toolbar to the side and
     * sets the window to fullscreen. Portrait restores everything with a fixed 16:9 ratio.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        DisplayMetrics metrics = getDisplayMetrics();
        int width = metrics.widthPixels;
        float ratio;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullscreenButton.setImageResource(R.drawable.ic_shrink);
            invalidateToolbar(true);
            setViewVisibility(View.GONE);
            // Uses width over height minus 60dp. For example, 1920x1080 at 160 dpi gives 1920 /
            // (1080 - 60), about 1.88.
            ratio = (float) metrics.widthPixels / (metrics.heightPixels - convertDpToPixel(60, getContext()));
            setViewVisibility(View.GONE);
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            fullscreenButton.setImageResource(R.drawable.ic_expand);
            setViewVisibility(View.VISIBLE);
            ratio = (float) 16.0 / 9.0f;
            setViewVisibility(View.VISIBLE);
            invalidateToolbar(false);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        videoControlManager.resize(width, ratio);
    }

    /**
     * Scales by densityDpi / 160. For example, 60dp at 480 dpi gives 60 × 3 = 180 pixels.
     */
    public static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * (metrics.densityDpi / 160f);
    }

    /**
     * Each granted request replays the action that asked for it: the screenshot click, the preview
     * capture or the record click.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case PERMISSIONS_REQUEST_GET_SCREENSHOT:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    picture.performClick();
                }
                break;
            case UPDATE_SCREEN_THUMB:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    updatePreviewScreenShot(getActivity(), camera);
                }
                break;
            case PERMISSIONS_REQUEST_RECORD_VIDEO:
                // The loop latches false at the first denied entry and never turns true again.
                // With an empty result array the flag keeps its starting value of true. The record
                // click handler checks both permissions again before recording.
                boolean grantResultToProceed = true;
                for(int i=0; i<grantResults.length; i++){
                    if(grantResultToProceed == false || grantResults[i] != PackageManager.PERMISSION_GRANTED){
                        grantResultToProceed = false;
                    }else{
                        grantResultToProceed = true;
                    }
                }
                if (grantResultToProceed == true && !grantedRecordPerms) {
                    grantedRecordPerms = true;
                    record.performClick();
                }
                break;
        }
    }

    /**
     * Here the parameter named state is the player's MediaState, not the field. STARTING and
     * STARTED set the matching phase. STARTED also disables buttons and starts the timestamp
     * clock. STOPPED ends any recording and stops the clock.
     */
    @Override
    public void onVideoStateChange(String uid, MediaState state) {
        Log.i(TAG, "State : " + state.toString());
        if (state.equals(MediaState.STARTING)) {
            setState(State.STARTING);
        } else if (state.equals(MediaState.RUNNING) && progressTimer == null && !state.equals(State.STARTING)) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // View changes here go through runOnUiThread.
            getActivity().runOnUiThread(() -> {
                enableButtons();
                screenPhoto.setVisibility(View.GONE);;
            });

            // The timeline subclass has no progress timer. Elsewhere, reaching the end of the seek
            // bar stops video and audio, sets STOP and shows the replay icon.
            if (!(this instanceof TimelineVideoPlaybackFragment)) {
                startProgressTimer(() -> {
                    videoControlManager.stopVideo();
                    videoControlManager.stopAudio();
                    setState(State.STOP);
                    getActivity().runOnUiThread(this::updateToolbarIcons);

                    timestampTimer.stopTimer();
                    getActivity().runOnUiThread(this::updateReplayButtonIcon);
                });
            }

            // A fisheye camera is switched to the horizontal dome scene each time playback starts
            // running.
            if (camera.isFisheyeSupported()) {
                videoControlManager.setInstallOrientation(FishEyeRender.DisplayScene.DOME_HORIZONTAL);
            }
            setState(State.RUNNING);
            updateReplayButtonIcon();
        } else if (state.equals(MediaState.STARTED)) {
            setState(State.STARTED);
            disableButtons();
            timestampTimer.startTimer();
        } else if (state.equals(MediaState.STOPPED)) {
            videoControlManager.stopRecord();
            timestampTimer.stopTimer();
        }
    }

    /**
     * The listener consumes every touch, so the user cannot drag the seek bar. Progress can still
     * be set from code, for example by the progress timer.
     */
    private void disableProgress() {
        playbackProgress.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void enableProgress() {
        playbackProgress.setOnTouchListener(null);
    }

    /**
     * A STOPPED report with a message, while the recording timer runs, ends the recording. It
     * clears the button, shows the saved toast and unlocks the seek bar. A RUNNING report while
     * the button is not selected marks it selected so the UI matches the manager.
     */
    @Override
    public void onRecordStateChange(MediaState state, int path, String msg) {
        Log.d(TAG, "Recording state: " + state + ":" + path + ":" + msg);
        if (state.equals(MediaState.STOPPED) && msg != null && recordingTimer.isRunning()) {
            recordingTimer.stopRecordingTimer();
            record.setSelected(false);
            Toast toast = Toast.makeText(getActivity(), getString(R.string.message_video_record_taken, UtilsKt.getDeviceType(getContext())), Toast.LENGTH_SHORT);
            if (isFullscreen) {
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, UtilsKt.dp(4));
            }
            toast.show();
            enableProgress();
        } else if (state.equals(MediaState.RUNNING) && !record.isSelected()) {
            record.setSelected(true);
        }
    }

    /**
     * Error code 0 means success: the seek bar length is set, the record is handed to the video
     * manager, and playback starts. Any other code shows a dialog whose OK button closes the
     * fragment.
     */
    @Override
    public void onCloudRecordStartCallback(boolean result, int error, CloudRecordDevice cloudRecord) {
        if (error == 0) {
            //play cloud
            setProgressBar(cloudRecord);
            videoControlManager.setCloudRecordData(cloudRecord);
            videoControlManager.prepare();

            play();
        } else {
            String msg = "Could not start video. Code " + error;
            // An event counts as new if it started less than five minutes ago. For example, an
            // event from two minutes ago gets the "alert" title and the coded message. An older
            // one gets the generic failure title and text.
            boolean isNewEvent = System.currentTimeMillis()-timestamp < 300000; //less than 5 minutes
            // Code 80010 gets its own message, worded by the event's age. Other codes show the
            // numeric text, and only new events display it.
            if (error == 80010) {
                msg = getString(isNewEvent ? R.string.error_video_playback_failed_80010_new_event : R.string.error_video_playback_failed_80010_old_event);;
            }
            TextView title = new TextView(getActivity());
            int padding = (int) getActivity().getResources().getDimension(R.dimen.padding_medium);
            title.setPadding(padding, padding, padding, padding);
            if(isNewEvent){
                TextViewCompat.setTextAppearance(title, android.R.style.TextAppearance_DeviceDefault_WindowTitle);
                title.setText(R.string.alert);
            } else{
                TextViewCompat.setTextAppearance(title, android.R.style.TextAppearance_DeviceDefault_WindowTitle);
                title.setText(R.string.video_playback_failed);
            }
            title.setGravity(Gravity.CENTER);
            TextView tv = new TextView(getActivity());
            tv.setText(isNewEvent?msg:getString(R.string.video_playback_failed_message));
            TextViewCompat.setTextAppearance(tv, android.R.style.TextAppearance_Medium);
            tv.setGravity(Gravity.CENTER);
            new AlertDialog.Builder(getActivity()).setCustomTitle(title).setView(tv).setPositiveButton(R.string.ok, (dialog, which) -> {
               dialog.dismiss();
                close();
            }).create().show();

            // Makes release skip releasing the managers for this failed load.
            failToLoad = true;
        }
    }


    /**
     * SD records need no length set here; the seek bar length came from the arguments in
     * onCreateView.
     */
    @Override
    public void onSDRecordStartCallback(SdRecordDevice sdRecord) {
        videoControlManager.setSDRecordData(sdRecord);
        videoControlManager.prepare();
        play();
    }

    /**
     * The white and black toggles are shown one at a time. Either one flips the fullscreen toolbar
     * items.
     */
    @OnClick(R.id.extra_options_white)
    public void onExtraOptionsWhiteClick() {
        toggleExtraOptions();
    }

    @OnClick(R.id.extra_options_black)
    public void onExtraOptionsBlackClick() {
        toggleExtraOptions();
    }

    /**
     * Ignored until onStart has built a player.
     */
    @OnClick(R.id.fullscreen_button)
    public void onFullscreenClick() {
        if (videoControlManager != null)
            toggleFullscreen();
    }

    /**
     * The record button's visibility serves as the shown/hidden flag. Showing the items fades the
     * toolbar background in over 700 ms, and hiding them runs the fade in reverse.
     */
    private void toggleExtraOptions() {
        boolean isHidden = record.getVisibility() == View.INVISIBLE;

        if (isHidden) {
            extraOptionsWhite.setVisibility(View.INVISIBLE);
            extraOptionsBlack.setVisibility(View.VISIBLE);
            if (toolbarLayout.getBackground() instanceof TransitionDrawable)
                ((TransitionDrawable) toolbarLayout.getBackground()).startTransition(700);
            setToolbarItemsVisibility(View.VISIBLE);
        } else {
            extraOptionsWhite.setVisibility(View.VISIBLE);
            extraOptionsBlack.setVisibility(View.INVISIBLE);
            if (toolbarLayout.getBackground() instanceof TransitionDrawable)
                ((TransitionDrawable) toolbarLayout.getBackground()).reverseTransition(700);
            setToolbarItemsVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.fisheye_button)
    public void onFisheyeButtonClick() {
        isVerticalFisheye = !isVerticalFisheye;
        invalidateFisheye();
    }

    /**
     * Updates the icon and the render scene together, so both always follow the flag.
     */
    private void invalidateFisheye() {
        fisheyeButton.setImageResource(isVerticalFisheye ? R.drawable.ic_fisheye_on : R.drawable.ic_fisheye_off);
        FishEyeRender.DisplayScene scene = isVerticalFisheye ? FishEyeRender.DisplayScene.DOME_VERTICAL : FishEyeRender.DisplayScene.DOME_HORIZONTAL;
        videoControlManager.setInstallOrientation(scene);
    }

    // Start playing video stream
    private void play() {
        // Video and audio start as a pair, and each stop path in this class stops both.
        videoControlManager.startVideo();
        videoControlManager.startAudio();
    }

    // Replay video stream from beginning
    private void replay() {
        // Restarts the same managers without rebuilding them. Clearing the progress timer lets the
        // next RUNNING report start a fresh one from progress 0.
        Log.i(TAG, "Replay video stream");
        playbackProgress.setProgress(0);
        stopTimer();
        videoControlManager.stopVideo();
        videoControlManager.stopAudio();
        play();
        timestampTimer.restartTimer();
    }

    /**
     * Saves a preview image under the account's snapshot directory, named for the camera. Without
     * storage permission it asks only when hosted by MenuActivity; a grant comes back through
     * UPDATE_SCREEN_THUMB.
     */
    private void updatePreviewScreenShot(Context context, final Camera camera) { // creates preview file for the camera

        Log.d(TAG, "Updating screen thumb for camera");
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String screenShotDir = FileUtils.getSnapshotDir(accountStorage.loadUsername(AccountType.VIVITAR_CAMERA)).getPath();
            String path = screenShotDir + File.separatorChar + VelravikUtilsKt.getPreview_file_name(camera);

            getActivity().runOnUiThread(() -> {
                // The capture runs on the UI thread and returns the saved file path.
                String savedScreenShotFile = videoControlManager.capture(path);
                Log.i(TAG, "Preview saved to " + savedScreenShotFile);
            });
        } else {
            if (getActivity() instanceof MenuActivity) {
                Log.w(TAG, "Has no permissions for updating thumb image");
                requestRecordAudioPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, UPDATE_SCREEN_THUMB);
            }
        }
    }

    // Pause video stream
    private void pause() {
        // The seek position stays where it is, so resume can restart from it.
        Log.i(TAG, "Pause video stream");
        stopTimer();
        videoControlManager.stopVideo();
        videoControlManager.stopAudio();
        setState(State.PAUSE);
        timestampTimer.stopTimer();
        updateReplayButtonIcon();

        // Clicking record while it is selected turns recording off through the normal click path.
        if (record.isSelected()) {
            record.performClick();
        }
    }

    // Resume video stream
    private void resume() {
        // A spinner shows while the player is rebuilt from the current seek position. For example,
        // progress 42 restarts at timestamp + 42000 ms.
        Log.i(TAG, "Resume video stream");
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();
        playWithOffset(playbackProgress.getProgress() * 1000);
    }

    /**
     * The button is enabled only once a state exists. Its icon follows the state: pause while
     * running, play while paused, replay once stopped. For clips it stays dimmed and disabled
     * until STOP.
     */
    private void updateReplayButtonIcon() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (state == null) {
                    playControlButton.setEnabled(false);
                } else {
                    playControlButton.setEnabled(true);
                }
                if (State.RUNNING.equals(state)) {
                    playControlButton.setImageResource(R.drawable.ic_pause);
                    if (isClipsMsg) {
                        playControlButton.setAlpha(.3f);
                        disableEnableButton(playControlButton, false);
                    }
                } else if (State.PAUSE.equals(state)) {
                    playControlButton.setImageResource(R.drawable.ic_play);
                    if (isClipsMsg) {
                        playControlButton.setAlpha(.3f);
                        disableEnableButton(playControlButton, false);
                    }
                } else if (State.STOP.equals(state)) {
                    playControlButton.setImageResource(R.drawable.ic_replay);
                    if (isClipsMsg) {
                        disableEnableButton(playControlButton, true);
                        playControlButton.setAlpha(1f);
                    }
                }
            }
        });
    }

    /**
     * Only RUNNING enables record and picture and draws their labels black. STARTED, PAUSE and
     * STOP disable them. STARTING or no state leaves enablement alone, and in every case except
     * RUNNING the labels turn gray (0xFF9C9C9C).
     */
    private void updateToolbarIcons() {
        boolean isChoose = true;
        int iconColor = Color.BLACK;

        if (state != null) {
            switch (state) {
                case RUNNING:
                    enableButtons();
                    isChoose = false;
                    break;
                case STARTED:
                case PAUSE:
                case STOP:
                    disableButtons();
                    break;
            }
        }

        // Colours are set only while the fragment is attached; any exception from setting them is
        // dropped.
        if (getActivity() != null && isAdded()) {
            if (isChoose) {
                iconColor = 0xFF9C9C9C;
            }
            try {
                record.setTextColor(iconColor);
                picture.setTextColor(iconColor);
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Each call builds new managers and resets the state to null, so the buttons and the progress
     * timer wait for fresh reports. The player is set up before the record info is requested; the
     * record callbacks then prepare and start it.
     */
    protected void initAndStartPlayer(String uid, VideoDataType videoDataType, SPlayer sPlayer, boolean inPlay, long currentTimeStamp) {
        state = null; //player is not started

        cloudControlManager = new CloudSDControlManager(videoDataType);
        cloudControlManager.setOnCallbackListener(this);

        // The video manager reports media state and clicks back to this fragment; the cloud/SD
        // manager reports record info through the callback listener.
        videoControlManager = new VideoControlManager(videoDataType, sPlayer, inPlay, accountStorage);
        ((VideoControlManager) videoControlManager).setContext(getActivity());
        videoControlManager.setOnMediaStateListener(this);
        videoControlManager.setOnPlayerClickListener(this);

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outDisplayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outDisplayMetrics);

        videoControlManager.setId(uid);
        cloudControlManager.setId(uid);

        float ratio;
        // Uses the same aspect ratio rule as onConfigurationChanged, so a rebuild in fullscreen
        // keeps the landscape shape.
        if (isFullscreen) {
            ratio = (float) outDisplayMetrics.widthPixels / (outDisplayMetrics.heightPixels - convertDpToPixel(60, getContext()));
        } else {
            ratio = (float) 16.0 / 9.0f;
        }

        videoControlManager.initPlay(outDisplayMetrics.widthPixels, ratio, ScreenType.One);
        // The timeline subclass asks the player to draw black when it stops.
        if (this instanceof TimelineVideoPlaybackFragment) {
            ((VideoControlManager) videoControlManager).setNeedDrawBlackOnStop(true);
        }
        // Picks the record request. A push message with CLOUD_SINGLE fetches that one record. DISK
        // fetches SD info at the start time. Anything else fetches cloud info at the start time.
        if (pushMsg != null && videoDataType.equals(VideoDataType.CLOUD_SINGLE)) {//video cloud for video callback
            cloudControlManager.getCloudRecordPlayInfoByPushMsg(pushMsg);

        } else if (videoDataType.equals(VideoDataType.DISK)) {
            //video sdcard for all videos for timeline
            cloudControlManager.getSDRecordPlayInfo(currentTimeStamp, 1);
        } else { //CLOUD
            //video cloud for all videos for timeline
            cloudControlManager.getCloudRecordPlayInfo(currentTimeStamp);
        }

        // Fisheye cameras get their camera type and scene here instead of a prepare call. Prepare
        // still runs in the record callbacks before play.
        if (camera.isFisheyeSupported()) {
            initFishLocation(camera.getDeviceId());
        } else {
            videoControlManager.prepare();
        }
    }

    /**
     * Takes the camera type from the SDK's device cache. A stored scene of 0 selects horizontal
     * and 1 selects vertical; any other value leaves the renderer's scene unchanged.
     */
    private void initFishLocation(String uid) {
        videoControlManager.setCameraType(FishUtil.getCameraType(
                com.velravik.sdk.platform.cache.DeviceCache.getInstance().getDevice(uid)));

        switch (FishUtil.getFishDisplayScene(uid)) {
            case 0:
                videoControlManager.setInstallOrientation(FishEyeRender.DisplayScene.DOME_HORIZONTAL);
                break;
            case 1:
                videoControlManager.setInstallOrientation(FishEyeRender.DisplayScene.DOME_VERTICAL);
                break;
        }
    }

    /**
     * Only requests an orientation. The layout switch happens in onConfigurationChanged when the
     * rotation arrives.
     */
    private void toggleFullscreen() {
        isFullscreen = !isFullscreen;
        if (isFullscreen) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * In fullscreen the toolbar becomes a vertical column on the right edge, aligned to the bottom
     * of camera_wrapper, with its items hidden behind the extra options toggle. In portrait it
     * returns to a full-width row below seekbar_timeline, with equal-weight items.
     */
    private void invalidateToolbar(boolean isFullscreen) {
        if (isFullscreen) {
            extraOptionsContainer.setVisibility(View.VISIBLE);
            extraOptionsWhite.setVisibility(View.VISIBLE);
            extraOptionsBlack.setVisibility(View.INVISIBLE);

            toolbarLayout.setOrientation(LinearLayout.VERTICAL);
            toolbarLayout.setPadding(UtilsKt.dp(12), 0, UtilsKt.dp(12), 0);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.weight = 1f;
            pictureContainer.setLayoutParams(layoutParams);
            recordContainer.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) toolbarLayout.getLayoutParams();
            layoutParams1.topMargin = 0;
            layoutParams1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams1.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams1.removeRule(RelativeLayout.BELOW);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams1.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.camera_wrapper);
            toolbarLayout.setLayoutParams(layoutParams1);

            setToolbarItemsVisibility(View.INVISIBLE);
        } else {
            // If the items were open, toggling first runs the reverse background fade and resets
            // the white and black toggles before the container is hidden.
            if (record.getVisibility() != View.INVISIBLE)
                toggleExtraOptions();
            extraOptionsContainer.setVisibility(View.GONE);
            toolbarLayout.setOrientation(LinearLayout.HORIZONTAL);
            toolbarLayout.setPadding(0, 0, 0, 0);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            pictureContainer.setLayoutParams(layoutParams);
            recordContainer.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) toolbarLayout.getLayoutParams();
            layoutParams1.topMargin = UtilsKt.dp(15);
            layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams1.removeRule(RelativeLayout.ALIGN_BOTTOM);
            layoutParams1.addRule(RelativeLayout.BELOW, R.id.seekbar_timeline);
            toolbarLayout.setLayoutParams(layoutParams1);

            setToolbarItemsVisibility(View.VISIBLE);
        }

        toolbarLayout.invalidate();
    }

    private void setToolbarItemsVisibility(int visibility) {
        record.setVisibility(visibility);
        picture.setVisibility(visibility);
    }

    /**
     * Hides or shows the activity's app bar and bottom toolbar. The video title is left alone in
     * the timeline subclass.
     */
    private void setViewVisibility(int visibility) {
        getActivity().findViewById(R.id.app_bar_layout).setVisibility(visibility);
        getActivity().findViewById(R.id.bottom_toolbar).setVisibility(visibility);
        if (!(this instanceof TimelineVideoPlaybackFragment)) {
            titleVideo.setVisibility(visibility);
        }
    }

    /**
     * Does nothing until both managers exist. Listeners are always detached so late callbacks do
     * not reach this fragment. The managers themselves are released only if loading did not fail
     * and the player reached some state.
     */
    protected void release() {
        if (cloudControlManager == null || videoControlManager == null)
            return;

        cloudControlManager.setOnCallbackListener(null);

        videoControlManager.setOnMediaStateListener(null);
        videoControlManager.setOnPlayerClickListener(null);

        if (!failToLoad && state != null) {
            videoControlManager.release();
            cloudControlManager.release();
        }
    }

    /**
     * The field is set right away; the toolbar refresh is posted to the UI thread only while an
     * activity is attached.
     */
    private void setState(@NotNull State state) {
        this.state = state;

        Activity activity = getActivity();

        if (activity != null)
            activity.runOnUiThread(this::updateToolbarIcons);
    }

    private void enableButtons() {
        disableEnableButton(record, true);
        disableEnableButton(picture, true);
        playControlButton.setAlpha(1f);
    }

    /**
     * Posted to the view's own queue, so callers on any thread can use it. Clickable, focusable
     * and enabled are changed together.
     */
    private void disableEnableButton(View b, boolean enable) {
        b.post(new Runnable() {
            @Override
            public void run() {
                b.setClickable(enable);
                b.setFocusable(enable);
                b.setEnabled(enable);
            }
        });
    }
    private void disableButtons() {
        disableEnableButton(record, false);
        disableEnableButton(picture, false);
    }

    /**
     * Clears the field after cancelling, which lets onVideoStateChange start a new progress timer
     * on the next RUNNING report.
     */
    private void stopTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    private DisplayMetrics getDisplayMetrics() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outDisplayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outDisplayMetrics);

        return outDisplayMetrics;
    }

    /**
     * Back first leaves fullscreen; otherwise it pops the fragment back stack. The listener
     * returns Unit because the activity takes a Kotlin function.
     */
    private void setBackPressListener() {
        MenuActivity activity = (MenuActivity) getActivity();
        activity.setBackPressListener(() -> {
            if (isFullscreen) {
                toggleFullscreen();
            } else {
                AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
                if (appCompatActivity != null) {
                    appCompatActivity.getSupportFragmentManager().popBackStack();
                }
            }

            return Unit.INSTANCE;
        });
    }

    /**
     * Stops everything, moves the timestamp clock by the offset, releases the managers and builds
     * new ones at timestamp + offset. For example, an event at 1,000,000 ms with offset 30,000
     * restarts at 1,030,000.
     */
    private void playWithOffset(long offset) {
        stopTimer();
        videoControlManager.stopVideo();
        videoControlManager.stopAudio();
        timestampTimer.stopTimer();

        timestampTimer.setTimeWithOffset(offset);
        release();

        // Cloud seeks use CLOUD instead of CLOUD_SINGLE, so the record is fetched by time rather
        // than by push message. SD seeks pass inPlay as true.
        if (recordType.equals(RecordType.CLOUD)) {
            //play cloud
            initAndStartPlayer(camera.getDeviceId(), VideoDataType.CLOUD, sPlayer, false, timestamp + offset);
        } else {
            //play sdCard
            initAndStartPlayer(camera.getDeviceId(), VideoDataType.DISK, sPlayer, true, timestamp + offset);
        }
    }
    /**
     * Lets subclasses halt playback. Each part is checked for null first, so it can run before a
     * player exists.
     */
    protected void stopPlayback() {
        stopTimer();

        if (videoControlManager != null && timestampTimer != null) {
            videoControlManager.stopVideo();
            videoControlManager.stopAudio();
            timestampTimer.stopTimer();
        }
    }

    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows a rationale toast when the platform says one is due, then requests the permission
     * either way.
     */
    private void requestRecordAudioPermission(String permission, int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(),
                                "This app needs to record audio through the microphone....",
                                Toast.LENGTH_LONG).show();
                    }
                });
        }
        ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
    }

    /**
     * Asks for several permissions at once, with no rationale toast.
     */
    private void requestRecordAudioPermission(String[] permission, int requestCode) {
        ActivityCompat.requestPermissions(getActivity(), permission, requestCode);
    }

    /**
     * The fragment is removed first, and then the activity's back handling runs.
     */
    private void close() {
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        if (appCompatActivity != null) {
            appCompatActivity.getSupportFragmentManager().beginTransaction().remove(this).commit();
            appCompatActivity.onBackPressed();
        }
    }


    /**
     * Ticks on a Timer thread every second after a one-second delay, adding one to the progress.
     * For example, with a max of 8 starting from 0, ticks one to eight reach 8 and the ninth
     * cancels the timer and runs onFinished on the UI thread.
     */
    private void startProgressTimer(Runnable onFinished) {
        progressTimer = new Timer();
        progressTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (playbackProgress.getProgress() >= playbackProgress.getMax()) {
                    stopTimer();

                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> {
                            onFinished.run();
                        });
                } else {
                    playbackProgress.setProgress(playbackProgress.getProgress() + 1);
                }
            }
        }, 1000, 1000);
    }

    private void setProgressBar(CloudRecordDevice cloudRecord) {
        // Runs only while the end time reads exactly "00:00". Once set, the text is in h:mm:ss
        // form, so later cloud callbacks after seeks keep the first length.
        if (endTimeView.getText().equals("00:00")) {
            // Uses the first play info's length in milliseconds. For example, 45000 becomes 45
            // seconds, shown as "0:00:45"; clips use 8 instead.
            long totalTimeSec = ((CloudRecordPlayInfo) cloudRecord.getCloudRecordPlayInfos().get(0)).getTimeLen() / 1000;
            if(isClipsMsg) {
                totalTimeSec = CLIPS_VIDEO_DURATION;
            }
            playbackProgress.setMax((int) totalTimeSec);
            endTimeView.setText(getTimeFromSec(totalTimeSec));
        }
    }

    /**
     * Sets the seek bar maximum and the end label from a length in seconds.
     */
    protected void setProgressBar(long totalTimeSec) {
        playbackProgress.setMax((int) totalTimeSec);
        endTimeView.setText(getTimeFromSec(totalTimeSec));
    }

    /**
     * Formats as hours:minutes:seconds with no padding on the hours. For example, 3725 becomes
     * "1:02:05".
     */
    private String getTimeFromSec(long totalTimeSec) {
        return String.format("%d:%02d:%02d", totalTimeSec / 3600, (totalTimeSec % 3600) / 60,
                (totalTimeSec % 60));
    }

    /**
     * The listener interfaces require this callback and the others below; none of these events
     * changes this fragment.
     */
    @Override
    public void onAudioStateChange(MediaState state) {

    }

    @Override
    public void onCaptureStateChange(MediaState state, String msg) {

    }

    @Override
    public void onCloudStateCallback(DeviceCloudInfo cloudInfo) {

    }

    @Override
    public void onCloudStateListCallback(List<DeviceCloudInfo> cloudInfoList) {

    }

    @Override
    public void onDoubleClick() {

    }

    @Override
    public void onSingleClick(String id) {

    }

    @Override
    public void onTalkStateChange(MediaState state) {

    }

    @Override
    public void onRecordListCallback(ArrayList<CloudRecordInfo> cloudRecordInfoList) {

    }

    @Override
    public void onSDStateCallback(GetBaseInfoResponse getBaseInfoResponse) {

    }
}
