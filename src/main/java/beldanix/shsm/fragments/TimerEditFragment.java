/*
 * Edits one Timer and pushes edits to whichever backend owns it, tuyaSDKApi or atiApi, as chosen
 * by isTuya() or isAti(). create() hands over the timer and commit listener, onActivityCreated
 * injects the api and DAL fields, and setupView fills the status switch, the on/off checkboxes,
 * the time picker and the weekday list from the timer. Picker changes, checkbox flips and onPause
 * all lead to commitChanges. It saves the picked time in timersDal under the timer id, builds the
 * instruction, sends the update and then notifies the OnCommitChanges listener. The status switch
 * and the delete button call the backends directly and skip commitChanges.
 */
package beldanix.shsm.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.zendevo.ati.whatiesdk.event.MqttCancelTimerSuccessEvent;
import com.zendevo.ati.whatiesdk.event.MqttSetTimerSuccessEvent;
import com.tuya.smart.sdk.api.IResultStatusCallback;

import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.activities.AllowTransitionTo;
import beldanix.shsm.activities.MenuActivity;
import beldanix.shsm.adapters.SelectableWeekdaysAdapter;
import beldanix.shsm.api.AtiApi;
import beldanix.shsm.api.TuyaSDKApi;
import beldanix.shsm.dal.TimersDal;
import beldanix.shsm.data.Timer;
import beldanix.shsm.views.CustomTimePicker;

import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimerEditFragment extends BaseFragment implements TimePicker.OnTimeChangedListener, SelectableWeekdaysAdapter.Callbacks {

    private static final String TAG = TimerEditFragment.class.getSimpleName();

    private static final String ARGS_TIMER = "args_timer";

    @Inject
    TuyaSDKApi tuyaSDKApi;

    @Inject
    AtiApi atiApi;

    @Inject
    TimersDal timersDal;

    /**
     * Called at the end of every commitChanges that gets past its null-timer check, right after
     * the backend requests start and before any reply arrives.
     */
    public interface OnCommitChanges {
        void onCommitChanges();
    }

    @BindView(R.id.sw_timer_status)
    SwitchCompat timerStatus;
    @BindView(R.id.device_set_timer_on_checkbox)
    CheckBox setDeviceTimerOnCheckBox;
    @BindView(R.id.device_set_timer_off_checkbox)
    CheckBox setDeviceTimerOffCheckBox;
    @BindView(R.id.timer_picker)
    CustomTimePicker timePicker;
    @BindView(R.id.rv_weekdays)
    RecyclerView weekdays;
    @BindView(R.id.set_switches)
    View setSwitches;
    @BindView(R.id.next)
    View next;
    @BindView(R.id.device_power_on)
    TextView devicePowerOn;
    /**
     * Display label of the chosen outlet group, not a dp code; commitChanges compares it with the
     * outlet string resources, and if it matches none, a power strip commit leaves instruction
     * null.
     */
    String selectedSwitches;

    /**
     * Set to null after a successful delete, so the onPause commit caused by the following back
     * press returns at once.
     */
    private Timer timer;
    private SelectableWeekdaysAdapter weekdaysAdapter;
    private OnCommitChanges onCommitChangesListener;
    private Runnable onDeleteTimer;

    /**
     * Timer and listener live only in fields; with no timer, setupView returns before filling any
     * view and commitChanges does nothing.
     */
    public static TimerEditFragment create(Timer timer, OnCommitChanges onCommitChangesListener) {
        TimerEditFragment fragment = new TimerEditFragment();
        fragment.setTimer(timer);
        fragment.onCommitChangesListener = onCommitChangesListener;

        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((SHSMApplication) getActivity().getApplication()).getComponent().inject(this);
        // Runs after injection because updatePicker, called from setupView, reads timersDal.
        setupView();
    }

    public void setTimer(Timer timer) {
        this.timer = timer;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the host activity's bottom toolbar while this editor is visible.
        getActivity().findViewById(R.id.bottom_toolbar).setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Weekday taps only change the model, so this pause-time commit is what sends the
        // adapter's day string along with the current time.
        commitChanges();
    }

    @Override
    public void onTimeChanged(TimePicker timePicker, int i, int i1) {
        // Each hour or minute change triggers a full save and backend update; the hour and minute
        // arguments are ignored because commitChanges reads the picker itself.
        commitChanges();
    }

    @Override
    public void onSelectedDaysUpdated(String data) {
        // Changes only the model; nothing reaches a backend until the next commitChanges.
        timer.setWeekdays(data);
    }

    public void setOnDeleteTimer(Runnable onDeleteTimer) {
        this.onDeleteTimer = onDeleteTimer;
    }

    /**
     * Deletes the timer on its backend; a timer that is neither isTuya nor isAti is left
     * untouched. Ati ids are stored as strings and go through Integer.parseInt, which throws
     * NumberFormatException for a non-numeric id.
     */
    @OnClick(R.id.btn_delete)
    public void onTimerDelete() {
        if (timer == null)
            return;

        if (timer.isTuya()) {
            // "UserTimer" is the same tag applyTimerState and commitChanges pass, so all three
            // address the same timer group.
            tuyaSDKApi.removeTimer("UserTimer", timer.getDevice().getDeviceId(), timer.getTimerId(), new IResultStatusCallback() {
                @Override
                public void onSuccess() {
                    // The reply is asynchronous; if the screen has gone, touching getActivity() or
                    // getString would fail, so the callback stops.
                    if (getActivity() == null || getActivity().isFinishing())
                        return;

                    showToast(getString(R.string.timer_deleted));
                    // Cleared before onBackPressed so the pause-time commitChanges sees null and
                    // does not re-send a deleted timer.
                    timer = null;
                    if (onDeleteTimer != null) onDeleteTimer.run();
                    getActivity().onBackPressed();
                }

                @Override
                public void onError(String s, String s1) {
                    showToast(getString(R.string.timer_delete_error));
                }
            });
        } else if (timer.isAti()) {
            atiApi.removeTimer(Integer.parseInt(timer.getTimerId()), new AtiApi.Callbacks() {
                @Override public void onSuccess() {
                    if (getActivity() == null || getActivity().isFinishing())
                        return;

                    showToast(getString(R.string.timer_deleted));
                    timer = null;
                    if (onDeleteTimer != null) onDeleteTimer.run();
                    getActivity().onBackPressed();
                }

                @Override public void onError(String message) {
                    showToast(getString(R.string.timer_delete_error));
                }
            });
        }
    }

    @OnCheckedChanged(R.id.sw_timer_status)
    public void onTimerStatusChanged(boolean checked) {
        if (timer == null)
            return;

        timer.setOn(checked);
        applyTimerState(checked);
    }

    /**
     * Picks the backend by timer type as delete does; success is only logged, failure shows a
     * toast.
     */
    private void applyTimerState(boolean state) {
        if (timer.isTuya()) {
            tuyaSDKApi.toggleTimerState("UserTimer", timer.getDevice().getDeviceId(), timer.getTimerId(), state, new IResultStatusCallback() {
                @Override public void onSuccess() { Log.d(TAG, "Timer state updated. Checked: " + state); }
                @Override public void onError(String s, String s1) { showToast("Unable to update timer."); }
            });
        } else if (timer.isAti()) {
            atiApi.updateTimerStatus(Integer.parseInt(timer.getTimerId()), state, new AtiApi.Callbacks() {
                @Override public void onSuccess() { Log.d(TAG, "Timer state updated. Checked: " + state); }
                @Override public void onError(String message) { showToast("Unable to update timer."); }
            });
        }
    }

    /**
     * Keeps the two checkboxes exclusive like a radio pair: checking one unchecks the other and
     * makes the checked one unclickable so it can't be cleared by tapping. Example: tapping Off
     * while On is checked sets deviceOn false and calls setChecked(false) on On, which re-enters
     * here with isChecked false, skips both blocks and commits once; this outer call then reloads
     * the picker and commits again.
     */
    private void onDevicePowerChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.device_set_timer_on_checkbox && isChecked) {
            timer.setDeviceOn(true);
            setDeviceTimerOffCheckBox.setChecked(false);
            setDeviceTimerOffCheckBox.setClickable(true);
            setDeviceTimerOnCheckBox.setClickable(false);
        }

        if (buttonView.getId() == R.id.device_set_timer_off_checkbox && isChecked) {
            timer.setDeviceOn(false);
            setDeviceTimerOnCheckBox.setChecked(false);
            setDeviceTimerOffCheckBox.setClickable(false);
            setDeviceTimerOnCheckBox.setClickable(true);
        }

        // Loads the time last saved for the new on/off mode before committing, so each mode keeps
        // its own time.
        updatePicker();

        commitChanges();
    }

    private void setupView() {
        if (timer == null)
            return;

        ((MenuActivity) getActivity()).showBackArrow();

        if (timer.getDevice() != null && !timer.getDevice().isPowerstrip()) {
            setSwitches.setVisibility(View.GONE);
        }

        timerStatus.setChecked(timer.isOn());
        setDeviceTimerOnCheckBox.setChecked(timer.isDeviceOn());
        setDeviceTimerOffCheckBox.setChecked(!timer.isDeviceOn());

        // Makes whichever box starts checked unclickable, the same rule onDevicePowerChanged
        // keeps.
        if (setDeviceTimerOffCheckBox.isChecked()) {
            setDeviceTimerOffCheckBox.setClickable(false);
        } else {
            setDeviceTimerOnCheckBox.setClickable(false);
        }

        // Attached after the initial setChecked calls so filling the boxes does not trigger a
        // commit.
        setDeviceTimerOnCheckBox.setOnCheckedChangeListener(this::onDevicePowerChanged);
        setDeviceTimerOffCheckBox.setOnCheckedChangeListener(this::onDevicePowerChanged);

        updatePicker();

        // The adapter gets the timer's day string and reports taps to onSelectedDaysUpdated;
        // commitChanges reads its dataToString().
        weekdaysAdapter = new SelectableWeekdaysAdapter(getActivity(), timer.getWeekdays(), this);
        weekdays.setAdapter(weekdaysAdapter);
        weekdays.setNestedScrollingEnabled(false);
        weekdays.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // Set after updatePicker has placed the initial hour and minute, so loading them does not
        // fire onTimeChanged.
        timePicker.setOnTimeChangedListener(this);

        if (isPowerStrip()) {
            // Opens the outlet chooser; its callback stores and shows the chosen label, which the
            // next commit turns into a dp code.
            setSwitches.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((AllowTransitionTo) getActivity()).transitionAddFragment(TimerSwitchesFragment.create(selectedSwitches, (selectedSwitches) -> {
                        TimerEditFragment.this.selectedSwitches = selectedSwitches;
                        devicePowerOn.setText(TimerEditFragment.this.selectedSwitches);
                    }),
                            null);
                }
            });
            // Derived from dp only once, so a label picked in the chooser survives setupView
            // running again for this instance.
            if (selectedSwitches == null) {
                selectedSwitches = fromPowerStripDp(timer.getDp());
            }
            devicePowerOn.setText(selectedSwitches);
        } else {
            next.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the model's time with the value last saved for the current mode under this timer
     * id, then shows it in 24-hour form.
     */
    private void updatePicker() {
        if (timer.isDeviceOn()) {
            timer.setTime(timersDal.loadLatestDeviceOnTime(timer.getTimerId()));
        } else {
            timer.setTime(timersDal.loadLatestDeviceOffTime(timer.getTimerId()));
        }
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(timer.getHour());
        timePicker.setCurrentMinute(timer.getMinute());
    }

    /**
     * Label side of the dp mapping commitChanges reverses: "1" to "4" are single outlets, "5" the
     * USB ports, "6" and any other value all outlets. A null dp throws NullPointerException in the
     * string switch.
     */
    public String fromPowerStripDp(String dp) {
        String model = "";
        switch (dp) {
            case "6":
                model = getActivity().getString(R.string.all_outlets);
                break;
            case "1":
                model = getActivity().getString(R.string.outlet_1);
                break;
            case "2":
                model = getActivity().getString(R.string.outlet_2);
                break;
            case "3":
                model = getActivity().getString(R.string.outlet_3);
                break;
            case "4":
                model = getActivity().getString(R.string.outlet_4);
                break;
            case "5":
                model = getActivity().getString(R.string.all_usb_ports);
                break;
            default:
                model = getActivity().getString(R.string.all_outlets);
        }
        return model;
    }

    private boolean isPowerStrip() {
        return timer.getDevice() != null && timer.getDevice().isPowerstrip();
    }

    private void commitChanges() {
        if (timer == null)
            return;

        // Zero-padded 24-hour text, e.g. hour 7 and minute 5 give "07:05"; on and off times are
        // saved under separate keys per timer id.
        String time = String.format(Locale.getDefault(), "%02d:%02d", timePicker.getCurrentHour(), timePicker.getCurrentMinute());
        if (timer.isDeviceOn()) {
            timersDal.saveLatestDeviceOnTime(timer.getTimerId(), time);
        } else {
            timersDal.saveLatestDeviceOffTime(timer.getTimerId(), time);
        }
        timer.setTime(time);

        String instruction = null;

        // getDevice() may be null here, as in setupView.
        if(isPowerStrip()) {
            // Maps the selected label back to a dp code, the reverse of fromPowerStripDp, and
            // stores that code on the timer.
            if(getString(R.string.all_outlets).equals(selectedSwitches)) {
                instruction = tuyaSDKApi.timerInstruct(time, "6", setDeviceTimerOnCheckBox.isChecked() ? 1 : 0);
                timer.setDp("6");
            } else if(getString(R.string.outlet_1).equals(selectedSwitches)) {
                instruction = tuyaSDKApi.timerInstruct(time, "1", setDeviceTimerOnCheckBox.isChecked());
                timer.setDp("1");
            } else if(getString(R.string.outlet_2).equals(selectedSwitches)) {
                instruction = tuyaSDKApi.timerInstruct(time, "2", setDeviceTimerOnCheckBox.isChecked());
                timer.setDp("2");
            } else if(getString(R.string.outlet_3).equals(selectedSwitches)) {
                instruction = tuyaSDKApi.timerInstruct(time, "3", setDeviceTimerOnCheckBox.isChecked());
                timer.setDp("3");
            } else if(getString(R.string.outlet_4).equals(selectedSwitches)) {
                instruction = tuyaSDKApi.timerInstruct(time, "4", setDeviceTimerOnCheckBox.isChecked());
                timer.setDp("4");
            } else if(getString(R.string.all_usb_ports).equals(selectedSwitches)) {
                instruction = tuyaSDKApi.timerInstruct(time, "5", setDeviceTimerOnCheckBox.isChecked());
                timer.setDp("5");
            }
        } else {
            // Devices that are not power strips always use dp "1".
            instruction = tuyaSDKApi.timerInstruct(time, "1", setDeviceTimerOnCheckBox.isChecked());
        }

        // Captured now because the callbacks run later and send the status again after the edit
        // lands.
        final Boolean isTimerOn = timer.isOn();

        if (timer.isTuya()) {
            tuyaSDKApi.updateTimer("UserTimer",
                    timer.getDevice().getDeviceId(),
                    timer.getTimerId(),
                    weekdaysAdapter.dataToString(),
                    instruction,
                    new IResultStatusCallback() {
                        @Override
                        public void onSuccess() {
                            Log.d(TAG, "Timer updated");
                            // Once the edit succeeds, the enabled flag is sent in a separate call.
                            tuyaSDKApi.toggleTimerState("UserTimer", timer.getDevice().getDeviceId(), timer.getTimerId(), isTimerOn, new IResultStatusCallback() {
                                @Override
                                public void onSuccess() {
                                    Log.d(TAG, "Timer status updated");
                                }

                                @Override
                                public void onError(String s, String s1) {
                                    Log.d(TAG, "Timer status update error");
                                }
                            });
                        }

                        @Override
                        public void onError(String s, String s1) {
                            showToast("Unable to update timer.");
                        }
                    });
        } else if (timer.isAti()) {
            // The instruction built above is only used on the tuyaSDKApi path; this call passes
            // time and deviceOn directly.
            atiApi.editTimerWithTag(timer.getDevice(), "UserTimer", Integer.parseInt(timer.getTimerId()), weekdaysAdapter.dataToString(), timer.isDeviceOn(), time, new AtiApi.Callbacks() {
                // Waits for the MQTT confirmation before restoring the timer status
                @Override public void onSuccess() {
                    // This callback object becomes the subscriber; because the handler is sticky,
                    // an MqttSetTimerSuccessEvent already posted is delivered as soon as it
                    // registers.
                    EventBus.getDefault().register(this);
                }

                @Override public void onError(String message) {
                    showToast("Unable to update timer.");
                }

                @Subscribe(priority = 5, sticky = true, threadMode = ThreadMode.MAIN)
                public void onEventMainThread(MqttSetTimerSuccessEvent event) {
                    // Unregisters first so later set events do not restore the status again.
                    EventBus.getDefault().unregister(this);
                    atiApi.updateTimerStatus(Integer.parseInt(timer.getTimerId()), isTimerOn, new AtiApi.Callbacks() {
                        @Override public void onSuccess() {
                            Log.d(TAG, "Timer updated " + time);
                        }

                        @Override public void onError(String message) {
                            showToast("Unable to update timer.");
                            EventBus.getDefault().unregister(this);
                        }
                    });
                }

                @Subscribe(priority = 5, sticky = true, threadMode = ThreadMode.MAIN)
                public void onEventMainThread(MqttCancelTimerSuccessEvent event) {
                }
            });
        }
        // Runs while the backend requests are still pending, not after they finish.
        if (onCommitChangesListener != null) onCommitChangesListener.onCommitChanges();
    }

    /**
     * Replaces the listener given to create().
     */
    public void setOnCommitChangesListener(OnCommitChanges onCommitChangesListener) {
        this.onCommitChangesListener = onCommitChangesListener;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_timer_edit;
    }
}
