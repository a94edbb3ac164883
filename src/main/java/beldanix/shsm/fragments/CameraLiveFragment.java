/*
 * Shows one camera's live stream and its controls: listen, talk back, record, picture, fullscreen
 * and fisheye. onStart builds a new VideoControlManager and starts playback; onStop ends
 * recording, talk, audio and video and releases it, so each visible period gets its own player
 * session. The controls stay disabled until the player reports RUNNING through onVideoStateChange,
 * which also starts the on-screen clock. Player callbacks are moved onto the UI thread before any
 * view changes. Fullscreen is the landscape orientation with the activity's toolbars hidden, and
 * while it lasts MenuActivity's back key leaves fullscreen.
 */
package beldanix.shsm.fragments;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvotra.fisheye.render.FishEyeRender;
import com.tolstykh.textviewrichdrawable.TextViewRichDrawable;
import com.velravik.player.SPlayer;
import com.velravik.player.listener.MediaState;
import com.velravik.player.window.ScreenType;

import java.io.File;

import javax.inject.Inject;

import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.activities.EmergencyActivity;
import beldanix.shsm.activities.MenuActivity;
import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.bll.DisruptionLogic;
import beldanix.shsm.dal.AccountStorage;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.data.Camera;
import beldanix.shsm.util.UIutils;
import beldanix.shsm.util.UtilsKt;
import beldanix.shsm.util.VelravikUtilsKt;
import beldanix.shsm.vendor.DeviceCache;
import beldanix.shsm.vendor.FileUtils;
import beldanix.shsm.vendor.OnMediaStateListener;
import beldanix.shsm.vendor.VideoControlManager;
import beldanix.shsm.vendor.VideoDataType;
import butterknife.ButterKnife;

/**
 * A camera's live stream, with listening, talking back, recording a clip, taking a picture,
 * fullscreen and the fisheye view.
 */
public class CameraLiveFragment extends Fragment implements OnMediaStateListener {
    /**
     * Argument key under which create stores the camera, read back in onCreateView.
     */
    public static final String ARGS_CAMERA = "ARGS_CAMERA";

    @Inject
    DevicesDal devicesDal;
    @Inject
    VelravikApi api;
    @Inject
    AccountStorage accountStorage;
    @Inject
    DisruptionLogic disruptionLogic;

    View listen;
    View speak;
    View record;
    View picture;
    View extraOptionsContainer;
    View extraOptionsWhite;
    View extraOptionsBlack;
    LinearLayout toolbarLayout;
    SPlayer sPlayer;
    ImageView recordIcon;
    AppCompatImageView fullscreenButton;
    AppCompatImageView fisheyeButton;
    TextViewRichDrawable listenIcon;
    ProgressBar listenProgressBar;
    TextViewRichDrawable speakIcon;
    ProgressBar speakProgressBar;
    TextView sharedCameraOwner;
    LinearLayout sharedCameraOwnerPanel;
    TextView recordingTimestamp;
    TextView cameraTimestamp;
    View fsDisruptWarning;
    Button fsDisruptButton;

    private Camera camera;
    /**
     * Made anew in each onStart by startLive and released in onStop.
     */
    private VideoControlManager videoControlManager;
    private RecordingTimer recordingTimer;
    private TimestampTimer timestampTimer;
    /**
     * Toggled by the fullscreen button and reset from the actual orientation on each configuration
     * change.
     */
    private boolean isFullscreen;
    private boolean isVerticalFisheye;

    public static CameraLiveFragment create(Camera camera) {
        Bundle args = new Bundle();
        args.putSerializable(ARGS_CAMERA, camera);
        CameraLiveFragment fragment = new CameraLiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_camera_live, container, false);
        ButterKnife.bind(this, root);
        ((SHSMApplication) getActivity().getApplication()).getComponent().inject(this);
        camera = (Camera) getArguments().getSerializable(ARGS_CAMERA);

        // Both timers are built once with their views; the timestamp timer starts from the current
        // wall-clock time but runs only while the video is RUNNING.
        recordingTimer = new RecordingTimer(getActivity(), recordingTimestamp, recordIcon);
        timestampTimer = new TimestampTimer(getActivity(), cameraTimestamp, System.currentTimeMillis());
        // The selected state is the screen's record of listening and talking; onStop resets both
        // to off after stopping talk and audio.
        listen.setOnClickListener(v -> {
            listen.setSelected(!listen.isSelected());
            videoControlManager.clickAudio();
        });
        speak.setOnClickListener(v -> {
            speak.setSelected(!speak.isSelected());
            videoControlManager.clickTalk();
        });
        // The record icon and timer follow the selected state; onRecordStateChange clears them
        // again when the manager reports a finished clip with a file.
        record.setOnClickListener(v -> {
            record.setSelected(!record.isSelected());
            recordIcon.setVisibility(record.isSelected() ? View.VISIBLE : View.GONE);
            videoControlManager.clickRecord();
            if (record.isSelected()) recordingTimer.startRecordingTimer();
            else recordingTimer.stopRecordingTimer();
        });
        picture.setOnClickListener(v -> takePicture());
        root.findViewById(R.id.emergency).setOnClickListener(v -> startActivity(new Intent(getActivity(), EmergencyActivity.class)));
        fsDisruptButton.setOnClickListener(v -> disruptionLogic.stopDisruptionMode());
        // Only cameras that support fisheye get the toggle, and onVideoStateChange applies the
        // scene only for them.
        fisheyeButton.setVisibility(camera.isFisheyeSupported() ? View.VISIBLE : View.GONE);

        // The owner panel may be missing from the layout; when present, it shows only for shared
        // cameras.
        if (sharedCameraOwnerPanel != null) {
            sharedCameraOwnerPanel.setVisibility(camera.isShared() ? View.VISIBLE : View.GONE);
            sharedCameraOwner.setText(camera.getOwnerAccount());
        }
        // Controls start disabled and dimmed until the stream reports RUNNING.
        enableControls(false);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        UIutils.setTitle(getActivity(), camera.getTitle(), R.drawable.ic_device_camera);
        // The device store goes to DeviceCache before startLive builds the manager.
        DeviceCache.getInstance().setDevicesDal(devicesDal);
        startLive();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on each resume because disruption can start or stop while the screen is away;
        // the warning shows only in fullscreen.
        fsDisruptWarning.setVisibility(disruptionLogic.isDisruptionStarted() && isFullscreen ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStop() {
        // An active recording is stopped through its own click handler, so the icon, the timer and
        // the manager change together.
        if (record.isSelected()) record.performClick();
        timestampTimer.stopTimer();
        videoControlManager.stopTalk();
        videoControlManager.stopAudio();
        listen.setSelected(false);
        speak.setSelected(false);
        videoControlManager.stopVideo();
        // Everything is stopped before this fragment is removed as listener and the manager is
        // released.
        videoControlManager.setOnMediaStateListener(null);
        videoControlManager.release();
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes the back handler that fullscreen may have installed, so the activity keeps no
        // handler that calls into a detached fragment.
        if (getActivity() instanceof MenuActivity) ((MenuActivity) getActivity()).setBackPressListener(null);
    }

    private void startLive() {
        // A fresh manager for online camera video on this player selects this camera by id and
        // sizes the picture to the screen width at a 16:9 ratio.
        videoControlManager = new VideoControlManager(VideoDataType.ONLINE_IPC, sPlayer, false, accountStorage);
        videoControlManager.setContext(getActivity());
        videoControlManager.setOnMediaStateListener(this);
        videoControlManager.selectSubScreen(camera.getDeviceId());
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        videoControlManager.initPlay(metrics.widthPixels, 16.0f / 9.0f, ScreenType.One);
        videoControlManager.prepare();
        videoControlManager.startVideo();
    }

    private void takePicture() {
        // Pictures go to the snapshot folder for the camera account's username, under the camera's
        // preview file name; a null path from capture means no toast.
        String dir = FileUtils.getSnapshotDir(accountStorage.loadUsername(AccountType.VIVITAR_CAMERA)).getPath();
        String path = videoControlManager.capture(dir + File.separatorChar + VelravikUtilsKt.getPreview_file_name(camera));
        if (path != null) {
            Toast.makeText(getActivity(), getString(R.string.screenshot_taken, UtilsKt.getDeviceType(getContext())), Toast.LENGTH_SHORT).show();
        }
    }

    private void enableControls(boolean enabled) {
        for (View control : new View[]{listen, speak, record, picture}) {
            control.setEnabled(enabled);
            // Disabled controls are dimmed to 30% opacity.
            control.setAlpha(enabled ? 1f : .3f);
        }
    }

    /** White opens the extra options, black closes them. */
    public void onExtraOptionsWhiteClick() {
        // One method toggles both ways: the container's current visibility decides whether it
        // opens or closes, and the white and black icons swap. The black click calls the same
        // method.
        boolean open = extraOptionsContainer.getVisibility() != View.VISIBLE;
        extraOptionsContainer.setVisibility(open ? View.VISIBLE : View.GONE);
        extraOptionsWhite.setVisibility(open ? View.GONE : View.VISIBLE);
        extraOptionsBlack.setVisibility(open ? View.VISIBLE : View.GONE);
    }

    public void onExtraOptionsBlackClick() {
        onExtraOptionsWhiteClick();
    }

    public void onFullscreenButtonClick() {
        // onConfigurationChanged also resets this flag from the real orientation.
        isFullscreen = !isFullscreen;
        getActivity().setRequestedOrientation(isFullscreen
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (getActivity() instanceof MenuActivity) {
            ((MenuActivity) getActivity()).setBackPressListener(isFullscreen ? () -> {
                onFullscreenButtonClick();
                return kotlin.Unit.INSTANCE;
            } : null);
        }
        showFullscreen();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape means fullscreen however it was reached, so rotating the device updates the
        // flag and the bars too.
        isFullscreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        showFullscreen();
    }

    private void showFullscreen() {
        int bars = isFullscreen ? View.GONE : View.VISIBLE;
        // The toolbars belong to the activity, so they are looked up there; fullscreen hides both.
        getActivity().findViewById(R.id.bottom_toolbar).setVisibility(bars);
        getActivity().findViewById(R.id.toolbar).setVisibility(bars);
        fullscreenButton.setImageResource(isFullscreen ? R.drawable.ic_shrink : R.drawable.ic_expand);
        fsDisruptWarning.setVisibility(disruptionLogic.isDisruptionStarted() && isFullscreen ? View.VISIBLE : View.GONE);
    }

    public void onFisheyeButtonClick() {
        // On selects the dome-vertical fisheye scene, off the dome-horizontal one.
        isVerticalFisheye = !isVerticalFisheye;
        fisheyeButton.setImageResource(isVerticalFisheye ? R.drawable.ic_fisheye_on : R.drawable.ic_fisheye_off);
        applyFisheyeScene();
    }

    private void applyFisheyeScene() {
        videoControlManager.setInstallOrientation(isVerticalFisheye
                ? FishEyeRender.DisplayScene.DOME_VERTICAL : FishEyeRender.DisplayScene.DOME_HORIZONTAL);
    }

    @Override
    public void onVideoStateChange(String uid, MediaState state) {
        if (getActivity() == null) return;
        // Callbacks are moved onto the UI thread before views change; a detached fragment ignores
        // them.
        getActivity().runOnUiThread(() -> {
            if (MediaState.RUNNING.equals(state)) {
                enableControls(true);
                timestampTimer.startTimer();
                // The scene is applied again on each RUNNING, so the chosen fisheye view carries
                // over to the new manager after a restart.
                if (camera.isFisheyeSupported()) applyFisheyeScene();
            } else if (MediaState.STOPPED.equals(state)) {
                enableControls(false);
                timestampTimer.stopTimer();
            }
        });
    }

    @Override
    public void onAudioStateChange(MediaState state) {
        if (getActivity() == null) return;
        // The spinner shows only while audio is starting.
        getActivity().runOnUiThread(() ->
                listenProgressBar.setVisibility(MediaState.STARTING.equals(state) ? View.VISIBLE : View.GONE));
    }

    /**
     * Capture results are not used here; takePicture reads the path that capture returns instead.
     */
    @Override
    public void onCaptureStateChange(MediaState state, String path) {
    }

    @Override
    public void onTalkStateChange(MediaState state) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() ->
                speakProgressBar.setVisibility(MediaState.STARTING.equals(state) ? View.VISIBLE : View.GONE));
    }

    @Override
    public void onRecordStateChange(MediaState state, int duration, String path) {
        // Only a stopped recording with a file resets the record UI and confirms it; other states
        // and stops without a path are ignored.
        if (getActivity() == null || !MediaState.STOPPED.equals(state) || path == null) return;
        getActivity().runOnUiThread(() -> {
            recordingTimer.stopRecordingTimer();
            record.setSelected(false);
            recordIcon.setVisibility(View.GONE);
            Toast.makeText(getActivity(), getString(R.string.message_video_record_taken, UtilsKt.getDeviceType(getContext())), Toast.LENGTH_SHORT).show();
        });
    }
}
