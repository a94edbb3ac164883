/*
 * Shows one camera's cloud-stored events in a paged list with sticky section headers, and sends a
 * tapped event either to playback or to a subscription purchase prompt. onCreateView injects
 * dependencies, binds views, reads the Camera from the arguments, starts an async subscription
 * check and the first page load, and registers a receiver that refreshes the list on thumbnail
 * broadcasts. The inner EventsLoader keeps the oldest create time seen; when the scroll listener
 * asks for more, the next page is requested below it, and each finished load switches between the
 * list and the empty view and hides the spinner. onDestroy cancels pending loads and unregisters
 * the receiver.
 */
package beldanix.shsm.fragments;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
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

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.tolstykh.textviewrichdrawable.TextViewRichDrawable;

import beldanix.shsm.CloudSubscription;
import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.activities.AllowTransitionTo;
import beldanix.shsm.activities.MenuActivity;
import beldanix.shsm.adapters.EventsListAdapter;
import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.dal.AccountStorage;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.data.Camera;
import beldanix.shsm.data.RecordType;
import beldanix.shsm.fragments.tabbar.CamerasTabbarFragment;
import beldanix.shsm.util.UIutils;
import beldanix.shsm.util.UtilsKt;
import beldanix.shsm.vendor.CloudDetailState;
import beldanix.shsm.vendor.CloudHelper;
import beldanix.shsm.vendor.DeviceCloudInfo;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.zakariya.stickyheaders.PagedLoadScrollListener;
import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CloudEventsListFragment extends EventsListFragment {
    private static final String TAG = "CloudEventsListFragment";
    /**
     * Page size for every message request, both the first load and each scroll-triggered load.
     */
    private static final int EVENTS_AMOUNT_PER_REQUEST = 100;
    /**
     * Events whose alarm time is older than this (18 days, in milliseconds) are shown as expired
     * instead of being played.
     */
    private static final long RECORDING_EXPIRE_TIME = TimeUnit.DAYS.toMillis(18);
    /**
     * Argument key holding the serialized Camera; the same key hands the camera to the SD card
     * fragment.
     */
    public static final String ARGS_DEVICE = "ARGS_DEVICE";
    @Inject
    VelravikApi api;
    @Inject
    DevicesDal devicesDal;
    @Inject
    AccountStorage accountStorage;
    private boolean isClipsMsg;
    /**
     * Starts false and is updated asynchronously in onCreateView; onRecordSelected reads it to
     * choose between playback and the purchase dialog.
     */
    private Boolean hasSubscription = false;

    @BindView(R.id.no_records)
    View noRecodsView;
    @BindView(R.id.devices_list)
    RecyclerView recyclerView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.sd_card_button)
    View sdButton;

    private EventsListAdapter adapter;
    private boolean loadingMore;
    private Camera camera;
    private BroadcastReceiver receiver;
    private EventsLoader eventsLoader;
    private ProgressDialog progressDialog;
    /**
     * Holds the message-list requests so onDestroy can cancel them together.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    /**
     * Injection runs first because api, devicesDal and accountStorage are read later in this
     * method; the views are bound before any of them is touched.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((SHSMApplication) getActivity().getApplication()).getComponent().inject(this);
        View root = inflater.inflate(R.layout.fragment_events_for_device, container, false);
        ButterKnife.bind(this, root);

        // camera is read by the subscription check, both page loads and the playback arguments.
        if (getArguments() != null) {
            camera = (Camera) getArguments().getSerializable(ARGS_DEVICE);
        }
        // Created before the scroll listener and the first load, both of which call into it.
        eventsLoader = new EventsLoader();

        // Two-step check run off the main thread: first the API's subscription answer, then the
        // clips cloud info for the cached device, but only when that answer is false. Until a
        // result arrives hasSubscription stays false, so a tap in the meantime opens the purchase
        // dialog.
        api.hasSubscription(camera.getDeviceId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hasSubscription -> {
                    this.hasSubscription = hasSubscription;
                    if (!this.hasSubscription) {
                        CloudHelper.getClipsCloudInfoFromServer(DeviceCache.getInstance().getDevice(camera.getDeviceId()))
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<DeviceCloudInfo>() {
                                    @Override
                                    public void call(DeviceCloudInfo deviceCloudInfo) {
                                        CloudDetailState state = deviceCloudInfo.getCloudState();
                                        // Only an opened-normal or near-expiry clips cloud counts
                                        // as a subscription; any other state leaves
                                        // hasSubscription false.
                                        if (state == CloudDetailState.OPENED_NORMAL || state == CloudDetailState.NEAR_EXPIRE) {
                                            CloudEventsListFragment.this.hasSubscription = true;
                                            Log.d(TAG, "Its a clip camera");
                                            isClipsMsg = true;
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        Log.e(TAG, api.extractError(throwable));
                                    }
                                });
                    }
                }, throwable -> {
                    // Errors are only logged, and hasSubscription keeps its previous value.
                    Log.e(TAG, api.extractError(throwable));
                });

        // The adapter receives the record-tap callback and the username stored for the camera
        // account type.
        adapter = new EventsListAdapter(getActivity(),
                new EventsListAdapter.OnRecordSelected() {

                    // A record counts as a clip when its record path is non-empty and contains
                    // "clips"; a null message gives false.
                    private boolean isClipsMsg(PushMsg pushMsg) {
                        if (pushMsg != null) {
                            String path = pushMsg.getRecordPath();
                            if (!path.isEmpty() && path.contains("clips")) {
                                return true;
                            }
                        }
                        return false;
                    }

                    @Override
                    public void onRecordSelected(PushMsg message) {
                        if (hasSubscription) {
                            // alarmTime is in seconds, so it is converted to milliseconds before
                            // the comparison; an alarm 19 days old exceeds the 18-day limit and
                            // shows the expired dialog, while one 17 days old opens playback.
                            long timestamp = TimeUnit.SECONDS.toMillis(message.getAlarmTime());
                            if ((System.currentTimeMillis() - timestamp) > RECORDING_EXPIRE_TIME) {
                                new AlertDialog.Builder(getActivity())
                                        .setTitle(getString(R.string.expired_recording))
                                        .setMessage(getString(R.string.expired_recording_message))
                                        .setPositiveButton(R.string.ok, (dialogInterface, i1) -> dialogInterface.dismiss())
                                        .show();
                            } else {
                                Bundle args = new Bundle();
                                // These are the argument names passed to VideoPlaybackFragment;
                                // the timestamp here is the create time, not the alarm time used
                                // for the expiry check.
                                args.putLong("ARGS_EVENT_TIMESTAMP", message.getCreateTime());
                                args.putSerializable("ARGS_CAMERA", camera);
                                args.putSerializable("ARGS_PUSH_MESSAGE", message);
                                args.putString("ARGS_TYPE", RecordType.CLOUD.toString());
                                // Any message type other than MOTION gets the sound detection
                                // title.
                                args.putString("ARGS_TITLE", message.getMsgType().equals(PushMsgType.MOTION) ? getString(R.string.motion_detection) : getString(R.string.sound_detection));
                                args.putBoolean("ARGS_IS_CLIPS", isClipsMsg(message));
                                ((AllowTransitionTo) getActivity()).transitionAddFragment(new VideoPlaybackFragment(), args);
                            }
                        } else {
                            // Without a subscription a purchase dialog is offered; Buy fetches
                            // cloud info for all stored devices and opens the subscription screen
                            // for the entry whose device id matches this camera.
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(getString(R.string.cloud_subscription))
                                    .setMessage(getString(R.string.need_subscription))
                                    .setNegativeButton(R.string.cancel, (dialog, i) -> dialog.dismiss())
                                    .setPositiveButton(getString(R.string.buy), (dialog, i) -> {
                                        dialog.dismiss();
                                        showLoading();
                                        CloudHelper.getCloudInoByDevList(devicesDal.getVelravikDevices())
                                                .subscribeOn(Schedulers.newThread())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(deviceWithCloudInfoFromServers -> {
                                                    // Stops at the first match; if no entry matches,
                                                    // nothing opens.
                                                    for (DeviceCloudInfo info : deviceWithCloudInfoFromServers) {
                                                        if (info.getDeviceId().equals(camera.getDeviceId())) {
                                                            new CloudSubscription().openActivity(info, getActivity());
                                                            break;
                                                        }
                                                    }
                                                }, throwable -> {
                                                    Log.e(TAG, "Could not open cloud subcription for device " + api.extractError(throwable));
                                                });
                                    }).create().show();
                        }
                    }
                },
            accountStorage.loadUsername(AccountType.VIVITAR_CAMERA));
        recyclerView.setAdapter(adapter);
        StickyHeaderLayoutManager layoutManager = new StickyHeaderLayoutManager();
        layoutManager.setHeaderPositionChangedCallback(new StickyHeaderLayoutManager.HeaderPositionChangedCallback() {
            @Override
            public void onHeaderPositionChanged(int sectionIndex, View header, StickyHeaderLayoutManager.HeaderPosition oldPosition, StickyHeaderLayoutManager.HeaderPosition newPosition) {
                View normalGap = header.findViewById(R.id.line_normal);
                View firstGap = header.findViewById(R.id.line_first);
                // A stuck header hides both divider lines. Once it scrolls back into place the
                // first line is shown again, and so is the normal line except in section 0, where
                // it is left as it was. Each change is posted, so it runs after this callback
                // returns.
                if (newPosition == StickyHeaderLayoutManager.HeaderPosition.STICKY) {
                    normalGap.post(() -> normalGap.setVisibility(View.INVISIBLE));
                    firstGap.post(() -> firstGap.setVisibility(View.INVISIBLE));
                } else {
                    if (sectionIndex != 0) {
                        normalGap.post(() -> normalGap.setVisibility(View.VISIBLE));
                    }
                    firstGap.post(() -> firstGap.setVisibility(View.VISIBLE));
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new PagedLoadScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage, LoadCompleteNotifier notifier) {
                Log.i(TAG, "Load more events..");
                loadingMore = true;
                // Requests the page strictly older than the oldest loaded event: with an earliest
                // create time of 5000 the request starts at 4999, so that event is not fetched
                // twice. The notifier lets the listener know when this page is done.
                eventsLoader.loadMessages(eventsLoader.getEarliestEvent() - 1, EVENTS_AMOUNT_PER_REQUEST, notifier);
            }
        });

        // Created here so that onDetach can dismiss it if it is showing.
        progressDialog = new ProgressDialog(getActivity());

        showLoading();
        if (camera != null) {
            // The first page starts at the current time and passes no notifier, since no scroll
            // started it; loadMessages calls showLoading again itself.
            eventsLoader.loadMessages(System.currentTimeMillis(), EVENTS_AMOUNT_PER_REQUEST, null);
        }

        sdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switch to the SD card events without adding this fragment to the back stack.
                Bundle args = new Bundle();
                args.putSerializable(ARGS_DEVICE, camera);
                SDCardEventsListFragment fragment = new SDCardEventsListFragment();
                fragment.setArguments(args);
                UtilsKt.noBackStackTransaction(getFragmentManager(),
                                       R.id.fragment_container,
                                       fragment,
                                       fragment.getClass().getSimpleName());
            }
        });
        // Styles the SD button as the unselected option and marks the cloud button selected, since
        // this screen is the cloud view.
        sdButton.setBackgroundResource(R.drawable.cloud_sd_switch_bg_color);
        ImageView sdButtonIcon = root.findViewById(R.id.sd_card_button_icon);
        sdButtonIcon.setImageResource(R.drawable.cloud_sd_ic_selector_sd);
        TextView sdButtonText = root.findViewById(R.id.sd_card_button_text);
        sdButtonText.setTextColor(getResources().getColor(R.color.cloud_sd_switch));
        View cloudButton = root.findViewById(R.id.cloud_button);
        cloudButton.setSelected(true);

        // If the view is recreated while this fragment instance lives, the old receiver is
        // unregistered first, so only one stays registered.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String pushId = intent.getStringExtra("msg_id");
                Log.i(TAG, "Got thumb image for event with pushId "+pushId);
                // The message id is only logged; every section is refreshed so that new thumbnails
                // appear.
                adapter.notifyAllSectionsDataSetChanged();
            }
        };
        getActivity().registerReceiver(receiver, new IntentFilter("com.velravik.video.ACTION_UPDATE_RECORD_THUMB"));

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Replaces whatever tab bar is in the container with one that has the events item
        // selected.
        CamerasTabbarFragment tabbarFragment = new CamerasTabbarFragment();
        tabbarFragment.setSelectedId(R.id.menu_camera_events);

        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.tabbar_container, tabbarFragment)
                .commit();
    }

    @Override
    public void onResume() {
        Log.v(TAG, "onResume()");
        super.onResume();

        // Without a camera the title and toolbar setup are skipped, and a stack trace is logged to
        // show where it happened.
        if (camera == null) {
            Log.wtf(TAG, Log.getStackTraceString(new RuntimeException("Camera is null")));
            return;
        }

        UIutils.setTitle(getActivity(), camera.getTitle() + " " + getString(R.string.events));
        UIutils.setAddDeviceVisibility(getActivity(), View.GONE);
        ((MenuActivity) getActivity()).showBackArrow();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Returns the bottom menu selection to the live item when leaving; nothing changes unless
        // both items are found in the activity.
        TextViewRichDrawable menuCameraLive = (TextViewRichDrawable) getActivity().findViewById(R.id.menu_camera_live);
        TextViewRichDrawable menuCameraEvents = (TextViewRichDrawable) getActivity().findViewById(R.id.menu_camera_events);
        if (menuCameraLive != null && menuCameraEvents != null) {
            menuCameraLive.setSelected(true);
            menuCameraEvents.setSelected(false);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels any message requests still running, so their callbacks no longer run.
        compositeSubscription.unsubscribe();
        if (receiver != null) {
            // Cleared so that a later call does not unregister it again.
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    /**
     * Tracks the oldest create time added so far and drives paging; it reads the fragment's
     * adapter, api and views directly.
     */
    class EventsLoader {

        /**
         * Long.MAX_VALUE means nothing has loaded yet, so the first message is always accepted; a
         * page request made before any data starts at Long.MAX_VALUE - 1.
         */
        private long earliestEvent = Long.MAX_VALUE;
        public EventsLoader() {
        }

        public boolean isEmpty() {
            return adapter.isEmpty();
        }

        /**
         * Adds a message only when it is strictly older than every message added so far, then
         * lowers the bound, so an equal or newer one, such as a repeat from an overlapping page,
         * is dropped. Items must arrive newest first: with an earliest time of 900, items 800, 850
         * and 700 keep 800 and 700 and drop 850.
         */
        public void onEvent(PushMsg pushMsg) {
            if (pushMsg.getCreateTime() < earliestEvent ) {
                earliestEvent = pushMsg.getCreateTime();
                adapter.addRecord(pushMsg);
            }
        }
        public long getEarliestEvent() {
            return earliestEvent;
        }
        /**
         * Each emitted message goes through onEvent, and the subscription is kept in the composite
         * so it can be cancelled. The load finishes in either the error callback or the completion
         * callback, so the scroll listener is notified once per request.
         */
        private void loadMessages(long createTimeSec, int amount, PagedLoadScrollListener.LoadCompleteNotifier loadCompleteNotifier) {
            showLoading();
            compositeSubscription.add(
                api.getMessageListFromApi(1, camera.getDeviceId(), createTimeSec, amount)
                    .subscribe(pushesResponse -> {
                            eventsLoader.onEvent(pushesResponse);
                        }, throwable -> {
                            Log.e(TAG, "Could not get events list for a device " + api.extractError(throwable));
                            onEventLoadingComplete(loadCompleteNotifier);
                        }, () -> {
                            // Runs only when the stream completes. After an error the error
                            // callback above finishes the load instead.
                            onEventLoadingComplete(loadCompleteNotifier);
                        }
                    ));
        }

        private void onEventLoadingComplete(PagedLoadScrollListener.LoadCompleteNotifier loadCompleteNotifier) {
            if(loadCompleteNotifier != null) {
                loadCompleteNotifier.notifyLoadComplete();
            }
            // The flag holds the negation of isEmpty(), so it is true when the adapter has
            // records: the list then shows and the no-records view hides, and the reverse happens
            // when the adapter is empty. Either way hideLoading runs.
            boolean isEmpty = ! isEmpty();
            recyclerView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            noRecodsView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            if(noRecodsView.getVisibility() == View.VISIBLE) {
                hideLoading();
            }
            if(isEmpty) {
                hideLoading();
            }
            adapter.notifyAllSectionsDataSetChanged();
            // Cleared only after the refresh, once every part of the load has finished.
            loadingMore = false;
        }
    }
}
