/*
 * Builds and drives the advanced settings list for a camera: createOptions returns the rows, then
 * getCurrentSettings asks the device API for power frequency, alarm levels, flip and SD card state
 * and writes each answer into the row with the matching id, refreshing the adapter when one is
 * attached. Rows with a picker run a callback that reads the row's current value, converts it with
 * an inner converter and sends it to the device, showing a shared progress dialog meanwhile.
 * Between onStart and onStop the fragment also listens for a home/away broadcast and reloads the
 * alarm levels when it arrives. Row ids such as "frequency" or "sd_storage" link the rows built
 * here to every later lookup, so they must match in both places.
 */
package beldanix.shsm.fragments.settings;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.velravik.sdk.device.bean.RecordPlan;
import com.velravik.sdk.device.constant.AlarmLevel;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.constant.PowerFrequency;
import com.velravik.sdk.device.constant.Weekday;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.response.GetRecordPlanResponse;

import beldanix.shsm.R;
import beldanix.shsm.adapters.DeviceSettingsOption;
import beldanix.shsm.api.SdcardStatus;
import beldanix.shsm.data.Camera;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class DeviceSettingsAdvancedFragment extends DeviceSettingsFragment {
    /**
     * The converters are inner classes because they read localized labels through string(); they
     * translate between those labels and the device API's values.
     */
    VideoQualityConverter videoQualityConverter = new VideoQualityConverter();
    FlipMirrorConverter flipMirrorConverter = new FlipMirrorConverter();
    AlarmLevelConverter alarmLevelConverter = new AlarmLevelConverter();
    /**
     * Created by the first showProgress call and reused for every later request; null until then.
     */
    ProgressDialog progressDialog;

    /**
     * Total SD card size in MB from the last status reply that had a size; 0 until then, and
     * reused after a format to show the card as empty.
     */
    private int sdcardSize;

    /**
     * Reloads the motion and sound rows whenever the home/away broadcast arrives, with the same
     * update as getCurrentSettings; devices that are not cameras are ignored.
     */
    private BroadcastReceiver homeawayReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (device.isCamera()) {
                api.getAlarm(device.getDeviceId())
                        .subscribe(response -> {
                            AlarmLevel motionDetection = response.getMotion_detection();
                            AlarmLevel soundDetection = response.getOpensound_detection();
                            getOptionById("motion_detection").setValue(
                                    alarmLevelConverter.fromVelravik(motionDetection));
                            getOptionById("sound_detection").setValue(
                                    alarmLevelConverter.fromVelravik(soundDetection));
                            // Skipped when no list or adapter is attached; the new row value is
                            // still stored in the option.
                            if (recyclerView != null && recyclerView.getAdapter() != null)
                                recyclerView.getAdapter().notifyDataSetChanged();
                        }, (e) -> Log.e(DeviceSettingsFragment.TAG, "Could not get motion and sound detection for device " + api.extractError(e)));
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so broadcasts are handled only while the fragment
        // is started.
        getActivity().registerReceiver(homeawayReceiver,
                new IntentFilter("beldanix.shsm.HOMEAWAY_CHANGED"));
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, for example if onStop runs without a matching registration; that case is
            // only logged.
            getActivity().unregisterReceiver(homeawayReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts one independent request per setting; replies may arrive in any order, each success
     * updates only its own rows and notifies the adapter, and a failure is only logged and leaves
     * the row as it was built. Video quality comes from local storage instead of the device.
     */
    void getCurrentSettings(Camera camera) {
        api.getPowerFreq(camera.getDeviceId())
                .subscribe(response -> {
                    PowerFrequency powerFrequency = response.getFreq();
                    getOptionById("frequency").setValue(FreqConverter.fromVelravik(powerFrequency));
                    if (recyclerView != null && recyclerView.getAdapter() != null)
                        recyclerView.getAdapter().notifyDataSetChanged();
                }, (e) -> Log.e(DeviceSettingsFragment.TAG, "Could not get power frequency for device " + api.extractError(e)));
        // Runs synchronously, before any of the requests below can answer.
        loadVideoQuality(camera);
        api.getAlarm(camera.getDeviceId())
                .subscribe(response -> {
                            AlarmLevel motionDetection = response.getMotion_detection();
                            AlarmLevel soundDetection = response.getOpensound_detection();
                            getOptionById("motion_detection").setValue(
                                    alarmLevelConverter.fromVelravik(motionDetection));
                            getOptionById("sound_detection").setValue(
                                    alarmLevelConverter.fromVelravik(soundDetection));
                            if (recyclerView != null && recyclerView.getAdapter() != null)
                                recyclerView.getAdapter().notifyDataSetChanged();
                        },
                        (e) -> Log.e(DeviceSettingsFragment.TAG, "Could not get motion and sound detection for device " + api.extractError(e)));

        api.getFlip(camera.getDeviceId())
                .subscribe((response) -> {
                            FlipType flipType = response.getFlip_type();
                            getOptionById("flip").setValue(
                                    flipMirrorConverter.fromVelravik(flipType));
                            if (recyclerView != null && recyclerView.getAdapter() != null)
                                recyclerView.getAdapter().notifyDataSetChanged();
                        },
                        (e) -> Log.e(DeviceSettingsFragment.TAG, "Could not get flip for device " + api.extractError(e)));

        api.getSDcardStatus(camera.getDeviceId())
                .subscribe(response -> {
                    // Both SD rows are enabled only for NORMAL status; any other status disables
                    // storage and format.
                    SdcardStatus sdcardStatus = SdcardStatus.fromInt(response.getStatus());
                    getOptionById("sd_storage").setDisabled(!sdcardStatus.equals(SdcardStatus.NORMAL));
                    getOptionById("sd_format").setDisabled(!sdcardStatus.equals(SdcardStatus.NORMAL));
                    // Requested inside the status callback, so the record plan is fetched only
                    // after a successful status reply.
                    api.getSDRecordPlan(device.getDeviceId())
                            .subscribe(new Action1<GetRecordPlanResponse>() {
                                @Override
                                public void call(GetRecordPlanResponse getRecordPlanResponse) {
                                    List<RecordPlan> response = getRecordPlanResponse.getRec_plans();
                                    if (!response.isEmpty()) {
                                        for (RecordPlan rp : response) {
                                            Log.d(TAG, rp.toString());
                                        }
                                    }
                                    // Only the first plan counts: an empty list or a closed first
                                    // plan leaves the device unchanged.
                                    boolean enabled = !response.isEmpty() &&
                                            response.get(0).isStatus_open();

                                    // an active recording plan gets switched off
                                    if (enabled) {
                                        RecordPlan recordPlan = response.get(0);
                                        // The plan object from the reply is changed in place and
                                        // sent back, so its other fields such as times and
                                        // weekdays stay as the device reported them.
                                        recordPlan.setStatus_open(false);
                                        api.setSDRecordPlan(device.getDeviceId(), recordPlan)
                                                .subscribe((setRecordResponse) -> {
                                                    Log.i(DeviceSettingsFragment.TAG, "Record plan changed for a device " + camera.getDeviceId());
                                                    Toast.makeText(getActivity(), R.string.changes_applied_successfully, Toast.LENGTH_SHORT).show();
                                                }, (e) -> Log.e(DeviceSettingsFragment.TAG, "Could not set record plan for a device " + api.extractError(e)));
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Log.e(DeviceSettingsFragment.TAG, api.extractError(throwable));
                                }
                            });

                    // A missing size flag or a size of 0 or less counts as no card: the storage
                    // row shows the no-card title with a blank value, and the SD header gets " - "
                    // plus the same text.
                    if (!response.isHasSdSize() || response.getSdSize() <= 0) {
                        getOptionById("sd_storage").setTitle(
                                getString(R.string.no_sdcard));
                        getOptionById("sd_storage").setValue(" ");
                        getOptionById("sd_title").setTitle(
                                string(R.string.sdcard_title) + " - " + string(R.string.no_sdcard));

                    } else {
                        // Example: free 1024 and size 30000 give "1024 MB / 30000 MB", and
                        // sdcardSize keeps 30000 for the format handler.
                        sdcardSize = response.getSdSize();
                        String storageInfo = String.format("%d MB / %d MB",
                                response.getSdFree(),
                                response.getSdSize());
                        Log.d(TAG, "storageInfo " + storageInfo);
                        getOptionById("sd_storage").setValue(storageInfo);

                    }
                    if (recyclerView != null && recyclerView.getAdapter() != null)
                        recyclerView.getAdapter().notifyDataSetChanged();
                }, (e) ->
                        Log.e(DeviceSettingsFragment.TAG, "Could not get SD card status for device " + api.extractError(e)));
    }

    private void loadVideoQuality(Camera camera) {
        // options is the fragment's stored list, which can still be null during the first
        // createOptions call; the row then keeps the value it was built with.
        if (options != null) {
            int quality = qualitySettings.loadQuality(camera.getDeviceId());
            getOptionById("video_quality").setValue(videoQualityConverter.fromVelravik(quality));
            if (recyclerView != null && recyclerView.getAdapter() != null)
                recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }
        progressDialog.show();
    }

    private void hideProgress() {
        // Does nothing when no dialog was ever created.
        if (progressDialog != null) {
            progressDialog.dismiss();

        }
    }

    @Override
    public List<DeviceSettingsOption> createOptions(Camera camera) {
        // Rows are added in display order; headers are spacer rows, and the ids given here are
        // what getOptionById looks up later.
        List<DeviceSettingsOption> options = new ArrayList<>();

        // An offline camera gets only the network header, and no settings are fetched.
        if (!camera.isOnline()) {
            options.add(new DeviceSettingsOption.Builder(getString(R.string.network_title))
                    .spacer()
                    .build());

            return options;
        } else {
            options.add(new DeviceSettingsOption.Builder(getString(R.string.device_settings_title))
                    .spacer()
                    .build());

            // The picker offers "50 Hz" and "60 Hz"; its callback sends the chosen value, and
            // completion or error closes the progress dialog.
            options.add(new DeviceSettingsOption.Builder(getString(R.string.frequency))
                    .value("")
                    .id("frequency")
                    .hasNext(new OpenListListener(FreqConverter.asList(),
                                    getString(R.string.frequency),
                                    "",
                                    () -> {
                                        // Reads the value the row holds when the callback runs;
                                        // anything but exactly "50 Hz" is sent as 60 Hz.
                                        String fr = getOptionById("frequency").getValue();
                                        showProgress();
                                        api.setPowerFreq(camera.getDeviceId(), FreqConverter.toVelravik(fr))
                                                .subscribe(
                                                        response -> Log.i(DeviceSettingsFragment.TAG, "Freq changed for a device " + camera.getDeviceId()),
                                                        e -> { Log.e(DeviceSettingsFragment.TAG, "Could not set freq for a device " + api.extractError(e)); hideProgress(); },
                                                        () -> hideProgress()
                                                );
                                    })).build());
            options.add(new DeviceSettingsOption.Builder(getString(R.string.flip_and_mirror))
                    .id("flip")
                    .value("")
                    .hasNext(new OpenListListener(flipMirrorConverter.asList(),
                            getString(R.string.flip_and_mirror),
                            "Normal",
                            () -> {
                                String fm = getOptionById("flip").getValue();
                                // The dialog is shown before the request and hidden on completion
                                // or on error.
                                showProgress();
                                api.setFlip(camera.getDeviceId(), flipMirrorConverter.toVelravik(fm))
                                                .subscribe(
                                                        response -> Log.i(DeviceSettingsFragment.TAG, "Flip changed for a device " + camera.getDeviceId()),
                                                        e -> { Log.e(DeviceSettingsFragment.TAG, "Could not set flip for a device " + api.extractError(e)); hideProgress(); },
                                                        () -> hideProgress()
                                                );
                            })).build());

            options.add(new DeviceSettingsOption.Builder(getString(R.string.video_quality))
                    .id("video_quality")
                    .value(videoQualityConverter.fromVelravik(qualitySettings.loadQuality(camera.getDeviceId())))
                    .hasNext(new OpenListListener(videoQualityConverter.asList(),
                            getString(R.string.video_quality),
                            "",
                            () -> {
                                String vq = getOptionById("video_quality").getValue();
                                // Example: picking the high label sends 75, and max sends 100.
                                int videoQuality = videoQualityConverter.toVelravik(vq);
                                Log.i(DeviceSettingsFragment.TAG, "Setting video quality to: " + videoQuality);
                                showProgress();
                                api.setVideoQuality(camera.getDeviceId(), videoQuality)
                                        .subscribe(
                                                response -> {
                                                    Log.i(DeviceSettingsFragment.TAG, "Video quality changed for a device " + camera.getDeviceId());
                                                    // Stored locally only after the device accepts it,
                                                    // then every setting is reloaded so the list shows
                                                    // the new state.
                                                    qualitySettings.saveQuality(camera.getDeviceId(), videoQuality);
                                                    getCurrentSettings(camera);
                                                },
                                                e -> { Log.e(DeviceSettingsFragment.TAG, "Could not set video quality for a device " + api.extractError(e)); hideProgress(); },
                                                () -> {
                                                    // The dialog is hidden on completion or error, not
                                                    // in the success handler.
                                                    hideProgress();
                                                }
                                        );
                            })).build());

            // Sends both alarm levels in one request, each read from its row at run time; a label
            // the converter does not know is sent as Close.
            Runnable changeAlarms = () -> {
                String motionValue = getOptionById("motion_detection").getValue();
                String soundValue = getOptionById("sound_detection").getValue();
                api.setAlarmDetection(camera.getDeviceId(), alarmLevelConverter.toVelravik(motionValue), alarmLevelConverter.toVelravik(soundValue))
                        .subscribe(
                                response -> Log.i(DeviceSettingsFragment.TAG, "Alarm level changed for a device " + camera.getDeviceId()),
                                e -> Log.e(DeviceSettingsFragment.TAG, "Could not set alarm level for a device " + api.extractError(e))
                        );
            };

            options.add(new DeviceSettingsOption.Builder(getString(R.string.security_title))
                    .spacer()
                    .build());
            // The motion and sound rows have no picker and are filled only by getCurrentSettings
            // or the home/away receiver.
            options.add(new DeviceSettingsOption.Builder(getString(R.string.motion_detection))
                    .value("")
                    .id("motion_detection")
                    .build());
            options.add(new DeviceSettingsOption.Builder(getString(R.string.sound_detection))
                    .value("")
                    .id("sound_detection")
                    .build());

            options.add(new DeviceSettingsOption.Builder(getString(R.string.sdcard_title))
                    .id("sd_title")
                    .spacer()
                    .build());

            // Built disabled; choosing On or Off replaces the device's plan with one from
            // defaultPlan carrying that open flag.
            options.add(new DeviceSettingsOption.Builder(getString(R.string.sd_card_recording))
                    .id("sd_card_recording")
                    .disabled(true)
                    .hasNext(new OpenListListener(Arrays.asList(new String[]{getString(R.string.off), getString(R.string.on)}),
                            getString(R.string.sd_card_recording),
                            getString(R.string.on),
                            new Runnable() {
                        @Override
                        public void run() {
                            String string = getOptionById("sd_card_recording").getValue();
                            // Only the exact On label opens the plan; every other value, including
                            // Off, closes it.
                            RecordPlan recordPlan = defaultPlan(getString(R.string.on).equals(string));
                            api.setSDRecordPlan(device.getDeviceId(), recordPlan)
                                    .subscribe(new Action1<BaseCmdResponse>() {
                                                   @Override
                                                   public void call(BaseCmdResponse baseCmdResponse) {
                                                       Log.i(DeviceSettingsFragment.TAG, "Recording plan successfully changed");
                                                   }
                                               },
                                            new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                    Log.e(DeviceSettingsFragment.TAG, api.extractError(throwable));
                                                }
                                            });
                        }

                        // round-the-clock plan for every weekday
                        private RecordPlan defaultPlan(boolean on) {
                            RecordPlan recordPlan = new RecordPlan();
                            recordPlan.setRecord_no(1);
                            recordPlan.setStart_time("00:00:00");
                            recordPlan.setEnd_time("23:59:59");
                            recordPlan.setStatus_open(on);
                            recordPlan.setWeek(Weekday.everyday());
                            return recordPlan;
                        }
                    })).build());

            // Starts disabled; a NORMAL status reply enables it and a reply with a size fills in
            // the free and total text.
            options.add(new DeviceSettingsOption.Builder(getString(R.string.storage))
                    .id("sd_storage")
                    .disabled()
                    .build());

            // The button only opens a confirmation dialog; the format request is sent from its
            // positive button.
            options.add(new DeviceSettingsOption.Builder(getString(R.string.format_sd_card))
                    .id("sd_format")
                    .disabled()
                    .button((view) ->
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(R.string.warning)
                                    .setMessage(R.string.message_sdcard_are_you_sure)
                                    .setPositiveButton(R.string.format, (dialog, which) -> {
                                        dialog.dismiss();
                                        showProgress();
                                        // observeOn moves reply handling to the main thread, where
                                        // the Toast and the adapter refresh have to run.
                                        api.formatSd(camera.getDeviceId(), 1)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(
                                                        (response) -> {
                                                            Log.i(DeviceSettingsFragment.TAG, "Format SD card request sended to device");
                                                            Toast.makeText(getContext(),
                                                                    R.string.message_sdcard_formatted_successfully,
                                                                    Toast.LENGTH_LONG).show();

                                                            // After a successful format the card is shown as
                                                            // fully free from the stored size: 30000 gives
                                                            // "30000 MB / 30000 MB", and if no size was ever
                                                            // received it reads "0 MB / 0 MB".
                                                            String storageInfo = String.format("%d MB / %d MB",
                                                                    sdcardSize,
                                                                    sdcardSize);
                                                            getOptionById("sd_storage").setValue(storageInfo);

                                                            if (recyclerView != null && recyclerView.getAdapter() != null)
                                                                recyclerView.getAdapter().notifyDataSetChanged();
                                                        },
                                                        (e) -> {
                                                            Log.e(DeviceSettingsFragment.TAG, "Could not format SD card for a device " + api.extractError(e));
                                                            hideProgress();
                                                        },
                                                        () -> hideProgress()
                                                );
                                    })
                                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                                        dialog.dismiss();
                                    })
                                    .create()
                                    .show())
                    .build());

            // A trailing spacer row ends the list.
            options.add(DeviceSettingsOption.spacer());

            // Fetching starts once every row has been added; replies arrive later and fill the
            // rows by id.
            getCurrentSettings(camera);
        }

        return options;
    }

    /**
     * Short alias for getString that the inner converters call.
     */
    String string(int resId) {
        return getString(resId);
    }

    /**
     * Maps video quality labels to 25, 50, 75 and 100. Each of these round-trips through
     * fromVelravik to the same label.
     */
    class VideoQualityConverter {
        /**
         * Each label is compared exactly with the current localized string.
         */
        int toVelravik(String quality) {
            if (quality.equals(string(R.string.low)))
                return 25;
            if (quality.equals(string(R.string.medium)))
                return 50;
            if (quality.equals(string(R.string.high)))
                return 75;
            if (quality.equals(string(R.string.max)))
                return 100;
            // Unknown labels become 0, which fromVelravik shows as low.
            return 0;
        }

        String fromVelravik(int quality) {
            // Buckets of 25 after subtracting 1: 1-25 low, 26-50 medium, 51-75 high, 76-125 max. 0
            // gives -1/25 = 0, because Java integer division truncates toward zero, so it shows as
            // low, and every value outside these ranges also shows as low.
            switch ((quality - 1) / 25) {
                case 0:
                    return string(R.string.low);
                case 1:
                    return string(R.string.medium);
                case 2:
                    return string(R.string.high);
                case 4:
                case 3:
                    return string(R.string.max);
                default:
                    return string(R.string.low);
            }
        }

        /**
         * The picker order, lowest to highest.
         */
        List<String> asList() {
            return Arrays.asList(string(R.string.low),
                    string(R.string.medium),
                    string(R.string.high),
                    string(R.string.max));
        }
    }


    static class FreqConverter {
        /**
         * Exact match on "50 Hz"; every other string maps to 60 Hz.
         */
        static PowerFrequency toVelravik(String fr) {
            return fr.equals("50 Hz") ? PowerFrequency._50HZ : PowerFrequency._60HZ;
        }

        static String fromVelravik(PowerFrequency pfr) {
            // Every value other than _50HZ is shown as "60 Hz".
            return pfr.equals(PowerFrequency._50HZ) ? "50 Hz" : "60 Hz";
        }

        static List<String> asList() {
            return Arrays.asList("50 Hz", "60 Hz");
        }
    }

    /**
     * Maps the four localized flip labels to FlipType: mirror is HORIZONTAL, flip is VERTICAL and
     * flip-and-mirror is TURN180.
     */
    class FlipMirrorConverter {

        FlipType toVelravik(String flip) {
            if (flip.equals(string(R.string.normal)))
                return FlipType.UPRIGHT;
            if (flip.equals(string(R.string.mirror)))
                return FlipType.HORIZONTAL;
            if (flip.equals(string(R.string.flip)))
                return FlipType.VERTICAL;
            if (flip.equals(string(R.string.flip_and_mirror)))
                return FlipType.TURN180;
            // Unknown labels fall back to UPRIGHT, the same as normal.
            return FlipType.UPRIGHT;
        }

        String fromVelravik(FlipType flip) {
            // A null FlipType makes the switch throw NullPointerException.
            switch (flip) {
                case UPRIGHT:
                    return string(R.string.normal);
                case HORIZONTAL:
                    return string(R.string.mirror);
                case VERTICAL:
                    return string(R.string.flip);
                case TURN180:
                    return string(R.string.flip_and_mirror);
                default:
                    return string(R.string.normal);
            }
        }

        List<String> asList() {
            return Arrays.asList(string(R.string.normal),
                    string(R.string.mirror),
                    string(R.string.flip),
                    string(R.string.flip_and_mirror));
        }
    }

    /**
     * Maps the localized off, low, medium and high labels to AlarmLevel; it has no list method,
     * and the alarm rows built here have no picker.
     */
    class AlarmLevelConverter {

        AlarmLevel toVelravik(String level) {
            if (level.equals(string(R.string.off)))
                return AlarmLevel.Close;
            if (level.equals(string(R.string.low)))
                return AlarmLevel.Low;
            if (level.equals(string(R.string.medium)))
                return AlarmLevel.Medium;
            if (level.equals(string(R.string.high)))
                return AlarmLevel.High;
            // Unknown labels become Close, which reads back as off.
            return AlarmLevel.Close;
        }

        String fromVelravik(AlarmLevel level) {
            switch (level) {
                case Close:
                    return string(R.string.off);
                case Low:
                    return string(R.string.low);
                case Medium:
                    return string(R.string.medium);
                case High:
                    return string(R.string.high);
                default:
                    return string(R.string.off);
            }
        }
    }

    /**
     * Only the exact text "Off" maps to 0 and any other text to 1; reading back, 0 is "Off" and
     * every non-zero number is "On".
     */
    static class OSDConverter {

        static int toVelravik(String osd) {
            return osd.equals("Off") ? 0 : 1;
        }

        static String fromVelravik(int osd) {
            return osd == 0 ? "Off" : "On";
        }
    }
}
