/*
 * Shows the SD-card recordings of one camera in a sectioned list with sticky headers, loading one
 * day at a time and stepping back a day whenever nothing has been found yet. On view creation an
 * online camera gets a card-status request through the injected api, and only a normal status
 * starts loading, from today's local midnight. EventsLoader pages through the current window
 * [startTime, endTime), starting each page one second after the previous page's last record ends.
 * While the adapter is still empty it moves the window a day earlier, until more than thirty steps
 * or a pause sets stopRetry. Scrolling to the end steps back another day, and every request joins
 * one CompositeSubscription that onDestroy cancels.
 */
package beldanix.shsm.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velravik.sdk.device.bean.RecordInfo;
import com.velravik.sdk.device.service.response.GetSdcStatusResponse;
import com.velravik.sdk.device.service.response.RecordListResponse;

import beldanix.shsm.Features;
import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.activities.AllowTransitionTo;
import beldanix.shsm.activities.MenuActivity;
import beldanix.shsm.adapters.SDEventsListAdapter;
import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.api.SdcardStatus;
import beldanix.shsm.data.Camera;
import beldanix.shsm.data.RecordType;
import beldanix.shsm.fragments.tabbar.CamerasTabbarFragment;
import beldanix.shsm.util.UIutils;
import beldanix.shsm.util.UtilsKt;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.inject.Inject;

import org.zakariya.stickyheaders.PagedLoadScrollListener;
import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Fragment that represents SD card events for one device
 */
public class SDCardEventsListFragment extends EventsListFragment {

    /**
     * Argument key for the Camera; the same key passes the camera on to CloudEventsListFragment.
     */
    public static final String ARGS_DEVICE = "ARGS_DEVICE";

    private static final String TAG = "SDCardEventsListFragment";

    @Inject
    VelravikApi api;

    @BindView(R.id.devices_list)
    RecyclerView recyclerView;

    @BindView(R.id.no_records)
    View noRecords;

    @BindView(R.id.events_no_sdcard)
    TextView noSDcardView;

    @BindView(R.id.sd_card_button)
    View sdButton;

    @BindView(R.id.cloud_button)
    View cloudButton;

    @BindView(R.id.sd_card_button_icon)
    ImageView sdCardButtonIcon;

    @BindView(R.id.sd_card_button_text)
    TextView sdCardButtonText;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.no_records_timestamp)
    TextView noRecordsTimestamp;

    /**
     * Page size sent with every records request.
     */
    private final static int EVENTS_AMOUNT_PER_REQUEST = 50;
    /**
     * 86,400,000 ms, which fits in an int; the window arithmetic widens it to long when combining
     * it with startTime.
     */
    private final static int DAY_IN_MILLISECONDS = 1000 * 60 * 60 * 24;
    /**
     * Step cap: oneDayBefore sets stopRetry once days exceeds it, that is on the 31st step back.
     */
    private final static int DEFAULT_DAYS_TO_RETRY = 30;

    private EventsLoader eventsLoader;
    private Camera camera;

    private SDEventsListAdapter adapter;

    /**
     * Bounds of the day being loaded, in epoch milliseconds, with the start inclusive and the end
     * exclusive. getInitialTimestamp and oneDayBefore both leave endTime equal to startTime plus
     * one day.
     */
    private long startTime;
    private long endTime;

    /**
     * Count of backward steps, incremented only in oneDayBefore.
     */
    private int days;

    private ProgressDialog progressDialog;

    /**
     * Holds every status and records request so onDestroy can cancel them together.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    /**
     * Set only after a normal card status; until then the scroll listener ignores load-more calls.
     */
    private boolean sdCardAvailable = false;
    /**
     * Once set, the backward search stops. It is set by onPause or by the step cap, and the
     * completion callback reads it to decide whether to show the empty-records view.
     */
    boolean stopRetry;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Injection has to run before getSDcardEvents below, which uses api.
        Log.i(TAG, "OnCreateView");

        ((SHSMApplication) getActivity().getApplication()).getComponent().inject(this);

        View view = inflater.inflate(R.layout.fragment_events_for_device, container, false);

        // Without arguments camera stays null, which leads to the offline branch below.
        camera = getArguments() != null ? (Camera) getArguments().getSerializable(ARGS_DEVICE) : null;

        eventsLoader = new EventsLoader();

        ButterKnife.bind(this, view);

        // Switching to cloud events replaces this fragment in fragment_container without a
        // back-stack entry, passing the same camera.
        cloudButton.setOnClickListener((View v) -> {
            Bundle args = new Bundle();
            args.putSerializable(ARGS_DEVICE, camera);
            CloudEventsListFragment cloudEventsListFragment = new CloudEventsListFragment();
            cloudEventsListFragment.setArguments(args);
            UtilsKt.noBackStackTransaction(getFragmentManager(), R.id.fragment_container, cloudEventsListFragment);
        });

        // The SD half of the cloud/SD switch is drawn selected because this fragment lists SD
        // events.
        sdButton.setBackgroundResource(R.drawable.cloud_sd_switch_bg_color);
        sdCardButtonIcon.setImageResource(R.drawable.cloud_sd_ic_selector_sd);
        sdCardButtonText.setTextColor(getResources().getColor(R.color.white));
        sdButton.setSelected(true);

        // Only an online camera gets the list, paging and the status request; otherwise the list
        // is hidden and the offline message is shown.
        if (camera != null && camera.isOnline()) {
            adapter = new SDEventsListAdapter(getActivity(), new SDEventsListAdapter.OnRecordSelected() {
                @Override
                public void onRecordSelected(RecordInfo record) {

                    Bundle videoPlayBundle = new Bundle();
                    // start_time is in seconds and is converted to milliseconds; length is passed
                    // on unconverted.
                    videoPlayBundle.putLong("ARGS_EVENT_TIMESTAMP", record.getStart_time() * 1000L);
                    videoPlayBundle.putLong("ARGS_EVENT_ENDTIME", record.getLength());
                    videoPlayBundle.putSerializable("ARGS_CAMERA", SDCardEventsListFragment.this.camera);
                    videoPlayBundle.putString("ARGS_TYPE", RecordType.SDCARD.toString());
                    videoPlayBundle.putString("ARGS_TITLE", getString(R.string.alert));

                    AllowTransitionTo activity = (AllowTransitionTo) getActivity();

                    VideoPlaybackFragment fragment = new VideoPlaybackFragment();
                    activity.transitionAddFragment(fragment, videoPlayBundle);
                }
            });
            recyclerView.setAdapter(adapter);
            StickyHeaderLayoutManager layoutManager = new StickyHeaderLayoutManager();
            layoutManager.setHeaderPositionChangedCallback(new StickyHeaderLayoutManager.HeaderPositionChangedCallback() {
                @Override
                public void onHeaderPositionChanged(int sectionIndex, View header, StickyHeaderLayoutManager.HeaderPosition oldPosition, StickyHeaderLayoutManager.HeaderPosition newPosition) {
                    // The visibility changes below are queued with post instead of being applied
                    // inside the layout manager's callback.
                    View view = header.findViewById(R.id.line_normal);
                    View view2 = header.findViewById(R.id.line_first);

                    // header lines are hidden while the header is sticky
                    if (newPosition == StickyHeaderLayoutManager.HeaderPosition.STICKY) {
                        view.post(() -> view.setVisibility(View.INVISIBLE));
                        view2.post(() -> view2.setVisibility(View.INVISIBLE));
                    } else {
                        // line_normal is shown again only for sections after the first, so once
                        // the first section's header has been sticky, its normal line stays
                        // hidden.
                        if (sectionIndex != 0) {
                            view.post(() -> view.setVisibility(View.VISIBLE));
                        }
                        view2.post(() -> view2.setVisibility(View.VISIBLE));
                    }
                }
            });
            recyclerView.setLayoutManager(layoutManager);
            // Paging goes back in time: each load-more moves the window one day earlier and loads
            // it from its start. The notifier is passed along so the listener learns when the page
            // is done.
            recyclerView.addOnScrollListener(new PagedLoadScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int page, LoadCompleteNotifier loadCompleteNotifier) {
                    // Ignored until the card status comes back normal, so scrolling cannot start
                    // loads before the first day is requested.
                    if (sdCardAvailable) {
                        Log.i(TAG, "onLoadMore() called with: page = [" + page + "]");
                        oneDayBefore();

                        eventsLoader.loadMessages(startTime, EVENTS_AMOUNT_PER_REQUEST, 1, loadCompleteNotifier);
                    }
                }
            });
            progressDialog = new ProgressDialog(getActivity());
            showLoading();
            noRecords.setVisibility(View.GONE);
            if (camera != null) {
                getSDcardEvents(false);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            noSDcardView.setText(R.string.device_offline);
            noSDcardView.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Puts today's date into noRecordsTimestamp as abbreviated month, two-digit day and four-digit
     * year. The device locale is kept only when Spanish is enabled and its language is es; every
     * other case formats in English.
     */
    private void setTodayHeader() {
        Locale currentLocale = UIutils.getCurrentLocale(getActivity());

        if(Features.isSpanishEnabled) {
            if(!currentLocale.getLanguage().equals("es"))
                currentLocale = Locale.ENGLISH;
        } else {
            currentLocale = Locale.ENGLISH;
        }

        SimpleDateFormat fmt = new SimpleDateFormat("MMM dd, yyyy", currentLocale);
        noRecordsTimestamp.setText(fmt.format(System.currentTimeMillis()));
    }

    /**
     * Requests the card status and handles the reply on the main thread. secondAttempt allows one
     * retry: a first failure calls this method again with true, and a second failure only hides
     * loading.
     */
    private void getSDcardEvents(Boolean secondAttempt) {
        compositeSubscription.add(api.getSDcardStatus(camera.getDeviceId())
                                       .observeOn(AndroidSchedulers.mainThread())
                                       .subscribe(new Action1<GetSdcStatusResponse>() {
                                           @Override
                                           public void call(GetSdcStatusResponse response) {
                                               SdcardStatus sdcardStatus = SdcardStatus.fromInt(response.getStatus());
                                               Log.d(TAG, String.format("SDCard status: %s", sdcardStatus.name()));
                                               switch (sdcardStatus) {
                                                   case NORMAL:
                                                       // Starts the forward load of today's window without
                                                       // a paging notifier, then enables scroll paging.
                                                       eventsLoader.loadMessages(getInitialTimestamp(), EVENTS_AMOUNT_PER_REQUEST, 1, null);
                                                       sdCardAvailable = true;
                                                       noSDcardView.setVisibility(View.GONE);
                                                       break;
                                                   case NO_SDC:
                                                       // A missing card gets its own message and ends
                                                       // loading; no records are requested.
                                                       noSDcardView.setText(R.string.message_no_sd_card_events);
                                                       noSDcardView.setVisibility(View.VISIBLE);
                                                       hideLoading();
                                                       break;
                                                   // Any other status changes nothing, so the loading
                                                   // indicator and the views stay as they are.
                                                   default:
                                                       break;
                                               }
                                           }
                                       }, new Action1<Throwable>() {
                                           @Override
                                           public void call(Throwable throwable) {
                                               String errorMessage = api.extractError(throwable);
                                               Log.e(TAG, "Sd card status getting error " + errorMessage);
                                               // getString throws IllegalStateException when the
                                               // fragment is not attached, for example if the error
                                               // arrives after it left its activity. The message is
                                               // then skipped, but the retry decision below still
                                               // runs.
                                               try {
                                                    noSDcardView.setText(getString(R.string.device_error_code_8009));
                                                    noSDcardView.setVisibility(View.VISIBLE);
                                                } catch (IllegalStateException e) {
                                                    e.printStackTrace();
                                                }
                                               if (secondAttempt)
                                                    hideLoading();
                                                else
                                                    getSDcardEvents(true);
                                           }
                                       }));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view exists by now, so noRecordsTimestamp is already bound.
        setTodayHeader();

        // Replaces the host's tab bar with the camera tab bar with the events item selected; the
        // host must be a MenuActivity or the cast fails.
        CamerasTabbarFragment tabbarFragment = new CamerasTabbarFragment();
        tabbarFragment.setSelectedId(R.id.menu_camera_events);
        ((MenuActivity) getActivity()).tabbarTransaction(tabbarFragment);
    }

    /**
     * Resets the window to today in local time by zeroing hour, minute and second, so endTime is
     * startTime + 86,400,000. It also returns the start for the first request.
     */
    private long getInitialTimestamp() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);

        startTime = today.getTimeInMillis();
        endTime = startTime + DAY_IN_MILLISECONDS;

        return startTime;
    }

    /**
     * Moves the window back by 86,400,000 ms without changing its length. With startTime = S, the
     * window becomes [S - 86,400,000, S).
     */
    private void oneDayBefore() {
        startTime = startTime - DAY_IN_MILLISECONDS;
        endTime = startTime + DAY_IN_MILLISECONDS;

        days++;

        if (days > DEFAULT_DAYS_TO_RETRY) {
            stopRetry = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UIutils.setTitle(getActivity(), camera.getTitle() + " " + getString(R.string.events));
        UIutils.setAddDeviceVisibility(getActivity(), View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels every pending status and records request, including chained day loads, so their
        // callbacks are no longer delivered.
        compositeSubscription.unsubscribe();
    }

    /**
     * True until stopRetry is set; the records callback checks it before stepping back another
     * day.
     */
    private boolean retry() {
        return !stopRetry;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing ends the backward search: an empty result after this hides loading instead of
        // requesting an earlier day.
        stopRetry = true;
        hideLoading();
    }

    /**
     * Requests records for the current window and merges them into the adapter. It reads and moves
     * the fragment's startTime, endTime and stopRetry, so every load shares one window.
     */
    class EventsLoader {

        /**
         * Reports whether the adapter holds any record at all, not whether the last response was
         * empty.
         */
        public boolean isEmpty() {
            return adapter.isEmpty();
        }

        /**
         * Adds each accepted record, then refreshes all adapter sections once per response instead
         * of once per record.
         */
        public void onEvents(RecordListResponse response, int direction) {
            RecordInfo[] records = response.getRec_lists();

            Log.i(TAG, "Got " + records.length + " records");
            for(int i=0; i<records.length; i++) {
                processRecord(records[i]);
            }

            adapter.notifyAllSectionsDataSetChanged();
        }

        private void processRecord(RecordInfo recordInfo) {
            // start_time is in seconds; multiplied by 1000 it compares with endTime in ms. A
            // record starting at or after endTime is dropped.
            if (recordInfo.getStart_time() * 1000L >= endTime) {
                return;
            }

            // Records of the PLAN_RECORD type are never listed.
            if (com.velravik.sdk.platform.constant.cloud.RecordType.getType(recordInfo.getRecord_type())
                    .equals(com.velravik.sdk.platform.constant.cloud.RecordType.PLAN_RECORD)) {
                return;
            }

            adapter.addRecord(recordInfo);

            // Any accepted record hides the empty-records view.
            noRecords.setVisibility(View.GONE);
        }

        /**
         * Load messages by start time
         *
         * @param startTimestamp start time (milliseconds)
         * @param count          number of items in page
         */
        public void loadMessages(long startTimestamp, int count, final int direction, PagedLoadScrollListener.LoadCompleteNotifier loadCompleteNotifier) {
            // Loading is shown for every page, including chained pages within the same day.
            showLoading();

            // Each page's subscription goes into the shared composite, so onDestroy cancels the
            // whole chain, within a day and across days.
            compositeSubscription.add(api.getSDcardRecords(camera.getDeviceId(), startTimestamp, count, direction)
                    .subscribe(new Action1<RecordListResponse>() {
                        @Override
                        public void call(RecordListResponse response) {
                            onEvents(response, direction);

                            // Only direction 1 chains further loads; any other direction just adds
                            // records.
                            if (direction == 1) {
                                // This checks the whole adapter, so once any record exists, a
                                // short or empty page ends the chain instead of stepping back
                                // another day.
                                if (!isEmpty()) {
                                    RecordInfo[] records = response.getRec_lists();
                                    // The next page starts one second after the last record ends,
                                    // with length treated as seconds. Example: start 1,000 and
                                    // length 60 give (1000+60+1)*1000 = 1,061,000 ms. An empty
                                    // page yields endTime, which ends the chain.
                                    long timestamp = records.length > 0
                                            ? (records[records.length - 1].getStart_time() + records[records.length - 1].getLength() + 1) * 1000L
                                            : endTime;
                                    // Keeps loading inside the current day; once the next start
                                    // reaches endTime, the day is done and loading hides.
                                    if (timestamp < endTime) {
                                        Log.i(TAG, "Loading more for today");
                                        loadMessages(timestamp, EVENTS_AMOUNT_PER_REQUEST, 1, loadCompleteNotifier);
                                    } else {
                                        hideLoading();
                                    }
                                } else {
                                    // With nothing found yet, steps back a day and loads it from
                                    // its start. It stops instead if stopRetry was already set or
                                    // this step crossed the cap.
                                    if (retry()) {
                                        oneDayBefore();
                                        if (!stopRetry)
                                            loadMessages(startTime, EVENTS_AMOUNT_PER_REQUEST, 1, loadCompleteNotifier);
                                        else
                                            hideLoading();
                                    } else {
                                        hideLoading();
                                    }
                                }
                            }

                            // The scroll listener's notifier, if any, is told after every
                            // response, even when a chained load has just started.
                            if(loadCompleteNotifier != null) {
                                loadCompleteNotifier.notifyLoadComplete();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Log.e(TAG, "Could not get events list from SD card " + api.extractError(throwable));
                            hideLoading();
                            if(loadCompleteNotifier != null) {
                                loadCompleteNotifier.notifyLoadComplete();
                            }
                            // After a failure the empty view appears only if no record was ever
                            // added.
                            if(adapter.isEmpty()) {
                                noRecords.setVisibility(View.VISIBLE);
                            }
                        }
                    }, new Action0() {
                        @Override
                        public void call() {
                            // On completion the list shows if any record exists. With none, the
                            // empty view appears only once stopRetry is set, so it stays hidden
                            // while earlier days may still be searched.
                            if(eventsLoader.isEmpty()) {
                                recyclerView.setVisibility(View.GONE);
                                if(stopRetry) {
                                    noRecords.setVisibility(View.VISIBLE);
                                }
                            }
                            else {
                                recyclerView.setVisibility(View.VISIBLE);
                                noRecords.setVisibility(View.GONE);
                            }
                        }
                    }
                   ));
        }
    }
}
