/*
 * Shows one calendar day of a camera's recorded video on a scrollable timeline and plays from the
 * point the user picks. The day is held as dayStart/dayEnd. Both fetch paths in getRecords (cloud
 * by default, SD card when recordType says so) first pass through withSubscription. Each response
 * is turned into Records that hold offsets in seconds from dayStart. These go to the child
 * TimeLineFragment and into records, and the first one starts playing. Dragging the timeline or
 * picking a date goes through findRecord or getRecords and ends in play, which restarts the player
 * and the timestamp timer.
 */
package beldanix.shsm.fragments;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;

import com.velravik.sdk.device.bean.RecordInfo;
import com.velravik.sdk.device.service.response.RecordListResponse;
import com.velravik.sdk.platform.entity.device.Device;

import beldanix.shsm.CloudSubscription;
import beldanix.shsm.Features;
import beldanix.shsm.R;
import beldanix.shsm.api.SdcardStatus;
import beldanix.shsm.data.RecordType;
import beldanix.shsm.fragments.tabbar.CamerasTabbarFragment;
import beldanix.shsm.timeline.Record;
import beldanix.shsm.timeline.TimeLineFragment;
import beldanix.shsm.util.UIutils;
import beldanix.shsm.vendor.AchieveType;
import beldanix.shsm.vendor.CloudDetailState;
import beldanix.shsm.vendor.CloudHelper;
import beldanix.shsm.vendor.CloudRecordInfo;
import beldanix.shsm.vendor.CloudSDControlManager;
import beldanix.shsm.vendor.DeviceCache;
import beldanix.shsm.vendor.DeviceCloudInfo;
import beldanix.shsm.vendor.VideoDataType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.zakariya.stickyheaders.PagedLoadScrollListener;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TimelineVideoPlaybackFragment extends VideoPlaybackFragment {

    private String TAG = TimelineVideoPlaybackFragment.class.getSimpleName();
    /**
     * Last non-empty record list given to the timeline, with start/end in seconds from dayStart;
     * null until the first fetch, and reset to an empty list by getRecords.
     */
    private List<Record> records;
    /**
     * Page size for SD card record requests; only page 1 is ever requested here.
     */
    private static final int EVENTS_AMOUNT_PER_REQUEST = 50;


    TimeLineFragment timeLineFragment;
    /**
     * Local midnight, in milliseconds, of the day being shown; every Record offset and every
     * playback timestamp is computed against it.
     */
    private long dayStart;
    private long dayEnd;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        seekBar.setVisibility(View.GONE);
        seekTime.setVisibility(View.GONE);
        cloudIcon.setVisibility(View.GONE);
        titleVideo.setVisibility(View.GONE);
        timestampView.setVisibility(View.VISIBLE);
        tlSources.setVisibility(View.VISIBLE);
        // The day starts as today, so the first fetch in onStart loads today's records.
        Date now = new Date();
        dayStart = atStartOfDay(now).getTime();
        dayEnd = atEndOfDay(now).getTime();
        timestampView.setText(dateFormat.format(new Date()));
        timeLineFragment = (TimeLineFragment) getChildFragmentManager().findFragmentById(R.id.timeline);
        if (timeLineFragment != null) {
            timeLineFragment.getView().setVisibility(View.VISIBLE);

            timeLineFragment.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                    // Builds local midnight of the picked date so it can become the new dayStart.
                    Calendar c = Calendar.getInstance();
                    c.set(Calendar.YEAR, year);
                    c.set(Calendar.MONTH, month);
                    c.set(Calendar.DAY_OF_MONTH, day);
                    c.set(Calendar.HOUR_OF_DAY, 0);
                    c.set(Calendar.MINUTE, 0);
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.MILLISECOND, 0);

                    Log.d(TAG, "cycleDays = " + cycleDays);
                    if (cycleDays > 0) {
                        long selectedDate = c.getTimeInMillis();
                        long currentTime = System.currentTimeMillis();
                        long timeDif = currentTime - selectedDate;
                        // toDays truncates, so with cycleDays 7 a date 7 days and 20 hours back
                        // gives difDays 7, which is not above 7, and is still loaded. While
                        // cycleDays is 0 (before withSubscription sets it) every date is accepted.
                        long difDays = TimeUnit.MILLISECONDS.toDays(timeDif);
                        // Dates older than the cloud storage cycle are ignored
                        if (difDays > cycleDays) {
                            return;
                        }
                    }
                    // Playback stops before dayStart moves; getRecords then plays the new day's
                    // first record, or shows the not-available notice if it has none.
                    stopPlayback();
                    dayStart = c.getTimeInMillis();
                    dayEnd = atEndOfDay(new Date(dayStart)).getTime();
                    detectionTimestamp.setText(dateFormat.format(new Date(dayStart)));
                    getRecords();
                }
            });
            timeLineFragment.setOnTimeChangeListener(new TimeLineFragment.OnTimeChangeListener() {
                @Override
                public void onStartChanging() {
                    // The timer's listener (set in play) scrolls the timeline, so it is stopped
                    // while the user drags it.
                    timestampTimer.stopTimer();
                }

                @Override
                public void onTimeChanged(long time) {
                    Log.d(TAG, "onTimeChanged: " + time);
                    // time is seconds from dayStart; on a day with no records nothing plays.
                    if (!records.isEmpty()) {
                        findRecord(time, records, new OnTimelineRecord() {
                            @Override
                            public void onInsideRecord() {
                                play(time);
                            }

                            @Override
                            public void onOutsideRecords(Record nRecord) {
                                if (nRecord != null) {
                                    play(nRecord.getStartTime());
                                }
                            }
                        });
                    }
                }
            });
            // Only the cloud source is offered: the SD card icon is hidden and the cloud icon is
            // tinted green and made non-clickable.
            tlSdCard.setVisibility(View.GONE);
            tlCloud.setEnabled(false);
            tlCloud.setClickable(false);
            tint(tlCloud, R.color.green);
        }
    }

    private void tint(ImageView view, @ColorRes int color) {
        // MULTIPLY blends the colour with the icon's pixels, so transparent areas stay
        // transparent.
        view.setColorFilter(ContextCompat.getColor(getContext(), color), PorterDuff.Mode.MULTIPLY);
    }

    // Reports whether the time falls inside a record, otherwise passes the nearest record (or null)
    public void findRecord(long time, List<Record> records, OnTimelineRecord onTimelineRecord) {
        // Example: records [10,20] and [50,60], time 40: the first gives distances 30 and 20 (min
        // 20), the second gives 10, so onOutsideRecords gets [50,60] and callers play from 50. An
        // empty list, or a gap above Integer.MAX_VALUE, yields null.
        long min = Integer.MAX_VALUE;
        Record nRecord = null;
        for (Record record : records) {
            // Both ends are inclusive, so a time equal to a record's end still counts as inside.
            if (time >= record.getStartTime() && time <= record.getEndTime()) {
                onTimelineRecord.onInsideRecord();
                return;
            } else {
                long startDuration = Math.abs(record.getStartTime() - time);
                long endDuration = Math.abs(record.getEndTime() - time);
                if (startDuration < min) {
                    min = startDuration;
                    nRecord = record;
                }
                if (endDuration < min) {
                    min = endDuration;
                    nRecord = record;
                }
            }
        }
        onTimelineRecord.onOutsideRecords(nRecord);
    }

    private void setRecordsSource(RecordType recordType) {
        this.recordType = recordType;
    }

    @Override
    public void onStart() {
        Log.d(TAG, "OnStart");
        super.onStart();
        // With no records yet the day is fetched again; otherwise playback resumes at the
        // timeline's current position and the kept records are put back on the timeline.
        if (records == null || records.isEmpty()) {
            getRecords();
        } else {
            long time = timeLineFragment.getTime();
            findRecord(time, records, new OnTimelineRecord() {
                @Override
                public void onInsideRecord() {
                    play(time);
                }

                @Override
                public void onOutsideRecords(Record nRecord) {
                    if (nRecord != null) {
                        play(nRecord.getStartTime());
                    }
                }
            });
            timeLineFragment.setRecords(records);
            timeLineFragment.invalidate();
        }
        // The tab bar is replaced on every start, with the timeline item selected.
        CamerasTabbarFragment tabbarFragment = new CamerasTabbarFragment();
        tabbarFragment.setSelectedId(R.id.menu_camera_timeline);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.tabbar_container, tabbarFragment).commit();
    }



    public void getRecords() {
        Log.d(TAG, "getRecords");
        // setTimeLineRecords never stores an empty list, so records is cleared here; the empty
        // list also clears the timeline and shows the not-available notice until the response
        // arrives.
        records = Collections.emptyList();
        setTimeLineRecords(records);
        // A null recordType takes the same cloud path as the final else branch.
        if (recordType == null) {
            // The manager is created once and then reused. This fragment is its listener, and
            // onRecordListCallback converts the lists it returns.
            if (cloudControlManager == null) {
                cloudControlManager = new CloudSDControlManager(VideoDataType.CLOUD);
                cloudControlManager.setOnCallbackListener(this);
                cloudControlManager.setId(camera.getDeviceId());
            }
            loadCloudMessages();


        } else if (recordType.equals(RecordType.SDCARD)) {
            getSDcardEvents();
        } else {
            if (cloudControlManager == null) {
                cloudControlManager = new CloudSDControlManager(VideoDataType.CLOUD);
                cloudControlManager.setOnCallbackListener(this);
                cloudControlManager.setId(camera.getDeviceId());
            }
            loadCloudMessages();
        }
    }

    private void getSDcardEvents() {
        // The SD card path is also gated by the cloud subscription check.
        withSubscription(() -> {
            api.getSDcardStatus(camera.getDeviceId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        SdcardStatus status = SdcardStatus.fromInt(response.getStatus());
                        Log.d(TAG, String.format("SDCard status: %s", status.name()));
                        // Statuses other than NORMAL and NO_SDC do nothing, so the not-available
                        // notice set by getRecords stays shown.
                        switch (status) {
                            case NORMAL:
                                // Only the first 50 records of dayStart are requested, with no
                                // load-complete notifier.
                                loadMessages(dayStart, EVENTS_AMOUNT_PER_REQUEST, 1, null);
                                break;
                            case NO_SDC:
                                new AlertDialog.Builder(getContext())
                                        .setTitle(R.string.not_available)
                                        .setMessage(R.string.no_sd_card_timeline)
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).create().show();
                                showNotAvailable(true);
                                break;
                        }
                    }, error -> {
                        String errorMessage = api.extractError(error);
                        Log.e(TAG, "Sd card status getting error " + errorMessage);
                    });
        });
    }

    @Override
    public void onRecordListCallback(final ArrayList<CloudRecordInfo> records) {
        Log.d(TAG, records.size() + " records");
        List<Record> rec = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            long startTime = records.get(i).getStartTime();
            long duration = records.get(i).getTimeLen();

            // Cloud start time and length are in milliseconds. Example: startTime = dayStart +
            // 5,000,000 and timeLen 60,000 give Record(5000, 5060).
            Record record = new Record((startTime - dayStart) / 1000, (startTime + duration - dayStart) / 1000);
            rec.add(record);
        }
        setTimeLineRecords(rec);
    }

    public void loadCloudMessages() {
        // The list is requested for the day that begins at dayStart.
        withSubscription(() -> cloudControlManager.getCloudRecordList(dayStart));
    }

    private void withSubscription(Runnable onHasSubscription) {
        // If the device is not in DeviceCache, the runnable never runs and no dialog appears.
        Device device = DeviceCache.getInstance().getDevice(camera.getDeviceId());
        if (device != null) {
            CloudHelper.getCloudInfoByDevice(device, AchieveType.SERVER_ONLY)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<DeviceCloudInfo>() {
                        @Override
                        public void call(DeviceCloudInfo deviceCloudInfo) {
                            // Only OPENED_NORMAL and NEAR_EXPIRE count as an active subscription.
                            boolean hasSubscription = deviceCloudInfo.getCloudState().equals(CloudDetailState.OPENED_NORMAL)
                                    || deviceCloudInfo.getCloudState().equals(CloudDetailState.NEAR_EXPIRE);
                            if (hasSubscription && onHasSubscription != null) {
                                // cycleDays is set before the runnable runs, so the date check in
                                // onDateSet uses the current storage cycle.
                                cycleDays = deviceCloudInfo.getCloudInfo().getCycleDays();
                                if (cycleDays > 0) {
                                    TimeLineFragment timeLineFragment = (TimeLineFragment) getChildFragmentManager().findFragmentById(R.id.timeline);
                                    if (timeLineFragment != null) {
                                        // Example: cycleDays 7 lets the date picker go back no
                                        // further than 7 × 86,400,000 ms before now.
                                        timeLineFragment.setMinDate(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(cycleDays));
                                    }
                                }
                                onHasSubscription.run();
                            } else {
                                new AlertDialog.Builder(getActivity())
                                        .setTitle(getString(R.string.cloud_subscription))
                                        .setMessage(getString(R.string.need_subscription_timeline))
                                        .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                                        .setPositiveButton(getString(R.string.buy), (dialog, which) -> {
                                            dialog.dismiss();
                                            // Looks up cloud info for all known devices and opens
                                            // the subscription screen for the entry whose id
                                            // matches this camera; if none matches, nothing opens.
                                            CloudHelper.getCloudInoByDevList(devicesDal.getVelravikDevices())
                                                    .subscribeOn(Schedulers.newThread())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(velravikDeviceCloudInfos -> {
                                                        for (DeviceCloudInfo velravikDeviceCloudInfo : velravikDeviceCloudInfos) {
                                                            if (velravikDeviceCloudInfo.getDeviceId().equals(camera.getDeviceId())) {
                                                                new CloudSubscription().openActivity(velravikDeviceCloudInfo, getActivity());
                                                                break;
                                                            }
                                                        }
                                                    }, e -> Log.e(TAG, "Could not open cloud subcription for device " + api.extractError(e)));
                                        }).create().show();
                                // The not-available notice is shown at once, behind the dialog,
                                // whichever button is chosen.
                                showNotAvailable(true);
                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Log.e(TAG, "Could not get cloud info for device " + api.extractError(throwable));
                        }
                    }, new Action0() {
                        @Override
                        public void call() {
                        }
                    });
        }
    }

    private DateFormat customDateFormat;
    /**
     * 0 until withSubscription reads the storage cycle; while it is 0 neither onDateSet nor the
     * timeline's minimum date is limited.
     */
    private int cycleDays;

    private void showNotAvailable(boolean show) {
        // The format is built once, so the locale chosen on the first call stays for the
        // fragment's life. Spanish is used only when the feature flag is on and the current
        // language is "es"; every other case uses English.
        if (customDateFormat == null) {
            Locale locale = getCurrentLocale(getContext());
            if (Features.isSpanishEnabled) {
                if (!locale.getLanguage().equals("es")) {
                    locale = Locale.ENGLISH;
                }
            } else {
                locale = Locale.ENGLISH;
            }
            customDateFormat = new SimpleDateFormat("MMMM d, yyyy", locale);
        }

        if (show) {
            notAvailable.setText(getString(R.string.no_recorded_video));
            notAvailable.setVisibility(View.VISIBLE);
            // DateFormat.format(Object) accepts the Long dayStart as milliseconds since the epoch.
            timestampView.setText(customDateFormat.format(dayStart));
        } else {
            notAvailable.setVisibility(View.GONE);
        }
    }

    /**
     * Offsets are taken against the field dayStart, not the start_time argument. Start time and
     * length in RecordInfo are in seconds, so dayStart is divided by 1000.
     */
    public void loadMessages(long start_time, int rec_lmt, int page, final PagedLoadScrollListener.LoadCompleteNotifier loadCompleteNotifier) {
        api.getSDcardRecords(camera.getDeviceId(), start_time, rec_lmt, page)
                .subscribe(new Action1<RecordListResponse>() {
                    @Override
                    public void call(RecordListResponse response) {
                        RecordInfo[] rec_lists = response.getRec_lists();
                        Log.i(TAG, "Got " + rec_lists.length + " records");
                        if (rec_lists.length > 0) {
                            Log.d(TAG, "start " + rec_lists[0].getStart_time() + " end " + (rec_lists[0].getStart_time() + rec_lists[0].getLength()));
                        }
                        List<Record> rec = new ArrayList<>();
                        for (int i = 0; i < rec_lists.length; i++) {
                            RecordInfo recordInfo = rec_lists[i];
                            com.velravik.sdk.platform.constant.cloud.RecordType.getType(recordInfo.getRecord_type());
                            // Example: dayStart/1000 = 1,000,000, start_time 1,003,600 and length
                            // 30 give Record(3600, 3630).
                            Record record = new Record((recordInfo.getStart_time() - dayStart / 1000),
                                    recordInfo.getStart_time() + recordInfo.getLength() - dayStart / 1000);
                            rec.add(record);
                        }
                        setTimeLineRecords(rec);
                        // The notifier is optional; getSDcardEvents passes null.
                        if (loadCompleteNotifier != null) {
                            loadCompleteNotifier.notifyLoadComplete();
                        }
                    }
                }, error -> Log.e(TAG, "Could not get events list from SD card " + api.extractError(error)), () -> {
                });
    }

    private void setTimeLineRecords(List<Record> rec) {
        TimeLineFragment timeLineFragment = (TimeLineFragment) getChildFragmentManager().findFragmentById(R.id.timeline);
        if (timeLineFragment != null) {
            timeLineFragment.setRecords(rec);
        }
        // A non-empty list replaces records and playback jumps to its first record; an empty list
        // leaves records unchanged.
        if (!rec.isEmpty()) {
            showNotAvailable(false);
            records = rec;
            play(rec.get(0));
        } else {
            showNotAvailable(true);
        }
    }

    private void play(Record record) {
        play(record.getStartTime());
    }

    @Override
    public void onResume() {
        super.onResume();
        UIutils.setTitle(getActivity(), camera.getTitle() + " " + getString(R.string.time_line));

    }

    private void play(long time) {
        // Earlier playback is stopped and released and a new timer is created on every call, so
        // only one stream and one timer update the view.
        stopPlayback();
        release();
        TimeLineFragment fragment = (TimeLineFragment) getChildFragmentManager().findFragmentById(R.id.timeline);
        // time is seconds from dayStart, so a day's range (at most 86,400) fits the int cast.
        fragment.scrollTo((int) time);
        // (int) time * 1000 is int arithmetic; 86,400 × 1000 = 86,400,000 still fits in an int.
        // Example: time 3600 gives dayStart + 3,600,000.
        timestamp = dayStart + (int) time * 1000;
        detectionTimestamp.setText(dateFormat.format(new Date(timestamp)));
        timestampView.setVisibility(View.VISIBLE);
        timestampTimer = new TimestampTimer(getActivity(), timestampView, timestamp, dateFormat);
        timestampTimer.setUpdateTimelineListener(new Runnable() {
            @Override
            public void run() {
                long currentTime = timestampTimer.getCurrentTime();
                Log.d("BOO", currentTime + ":" + dayStart);
                // The cast applies before the division: a gap of 90,500 ms becomes int 90,500,
                // then 90 seconds on the timeline.
                fragment.scrollTo((int) (currentTime - dayStart) / 1000);
            }
        });
        // A null recordType plays from the cloud. SDCARD uses DISK, CLOUD uses CLOUD, and any
        // other type starts no player.
        if (recordType == null) {
            initAndStartPlayer(camera.getDeviceId(), VideoDataType.CLOUD, sPlayer, false, timestamp);
        } else {
            if (recordType.equals(RecordType.SDCARD)) {
                initAndStartPlayer(camera.getDeviceId(), VideoDataType.DISK, sPlayer, false, timestamp);
            } else if (recordType.equals(RecordType.CLOUD)) {
                initAndStartPlayer(camera.getDeviceId(), VideoDataType.CLOUD, sPlayer, false, timestamp);
            }
        }
    }

    /**
     * Uses the default time zone and returns 23:59:59.999 of the same day as the input.
     */
    public Date atEndOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }

    /**
     * Uses the default time zone and returns 00:00:00.000 of the input's day; dayStart comes from
     * this or the equal Calendar code in onDateSet.
     */
    public Date atStartOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Each findRecord call invokes exactly one of these methods, once.
     */
    interface OnTimelineRecord {
        void onInsideRecord();

        void onOutsideRecords(Record nRecord);
    }

}
