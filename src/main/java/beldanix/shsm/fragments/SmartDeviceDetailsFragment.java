/*
 * Runs the detail screen for one smart device: an on/off switch, its list of timers, an
 * energy-saving switch that schedules timers from local sunset and sunrise, and, for some lamps, a
 * streaming (flow colour) mode. The fragment is the view for a SmartDeviceDetailsPresenter picked
 * per device in onActivityCreated. User actions go to the presenter, and the presenter calls back
 * through the SmartDeviceDetailsView methods to change timers, switches and loading state. Turning
 * energy saving on first checks location permission, then gets a location (the last known one or a
 * single update), computes today's sunset and sunrise, and asks the presenter to create or update
 * the energy timers. The device is read from the fragment arguments, so instances are built with
 * create.
 */
package beldanix.shsm.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;

import beldanix.shsm.Features;
import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.activities.AllowTransitionTo;
import beldanix.shsm.activities.MenuActivity;
import beldanix.shsm.adapters.SmartDeviceTimerAdapter;
import beldanix.shsm.api.AtiApi;
import beldanix.shsm.api.TuyaSDKApi;
import beldanix.shsm.api.converters.AtiDeviceStatuses;
import beldanix.shsm.bll.DisruptionLogic;
import beldanix.shsm.bll.RandomlyModeLogic;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.dal.DisruptionDal;
import beldanix.shsm.data.Device;
import beldanix.shsm.data.Lamp;
import beldanix.shsm.data.Switchable;
import beldanix.shsm.data.Timer;
import beldanix.shsm.fragments.settings.DeviceSettingsFragment;
import beldanix.shsm.fragments.settings.StreamingSettings;
import beldanix.shsm.presenters.SmartDeviceDetailsPresenter;
import beldanix.shsm.presenters.SmartDeviceDetailsPresenterAti;
import beldanix.shsm.presenters.SmartDeviceDetailsPresenterTuya;
import beldanix.shsm.util.UIutils;
import beldanix.shsm.util.UtilsKt;
import beldanix.shsm.view.SmartDeviceDetailsView;
import beldanix.shsm.views.CustomSwitch;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import javax.inject.Inject;

public class SmartDeviceDetailsFragment extends TuyaTabFragment implements SmartDeviceTimerAdapter.TimerCallbacks,
        SmartDeviceDetailsView {

    /**
     * Key under which create stores the serialized Device. onActivityCreated and the streaming
     * settings button read it back under the same key.
     */
    protected static final String ARGS_DEVICE = "ARGS_DEVICE";
    /**
     * Weekday mask with all seven positions set.
     */
    public static final String WEEKDAYS_ALL = "1111111";
    private static final String TAG = SmartDeviceDetailsFragment.class.getSimpleName();
    /**
     * Passed with the location permission request; onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    protected static final int REQUEST_CODE_LOCATION = 228;

    /**
     * Static, so all instances share it. showLoadingTimers sets it and hideLoadingTimers clears
     * it.
     */
    public static boolean isProgressShowing;

    /**
     * Static, so once the user taps OK on the denied-permission dialog, showRationaleDialog skips
     * it for every later instance while the class stays loaded.
     */
    private static Boolean IS_DENIED_MESSAGE_SHOWED = false;
    private SmartDeviceTimerAdapter timerAdapter;
    private SmartDeviceDetailsPresenter presenter;
    /**
     * Non-null while the denied-permission dialog is up, which stops a second dialog from stacking
     * on top. It is reset to null in the OK handler.
     */
    private AlertDialog rationaleDialog;

    /**
     * Four colour triples with each channel in 0–255, sent as the flow colours when the streaming
     * switch is turned on by the user.
     */
    private int[] rgb1 = {255, 0, 0};
    private int[] rgb2 = {90, 255, 0};
    private int[] rgb3 = {0, 170, 255};
    private int[] rgb4 = {255, 0, 255};
    /**
     * Brightness and speed sent with setFlowMode. setupView overwrites them with the device's
     * current values when the lamp is already in flow mode.
     */
    private int bright = 50;
    private int speed = 3000;

    @BindView(R.id.on_off)
    CustomSwitch onOffSwitch;
    @BindView(R.id.list_timers)
    RecyclerView listTimers;
    @BindView(R.id.sw_energy_saving)
    CustomSwitch energySavingSwitch;
    @BindView(R.id.text_energy_saving)
    TextView energySavingText;
    @BindView(R.id.loading_progress)
    ProgressBar loadingProgress;
    @BindView(R.id.shared_device_owner_panel)
    LinearLayout ownerPanel;
    @BindView(R.id.shared_device_owner)
    TextView ownerTextView;
    @BindView(R.id.timers_panel)
    View timersPanel;
    @BindView(R.id.device_image)
    ImageView deviceImage;
    @BindView(R.id.device_name)
    TextView deviceName;
    @BindView(R.id.sw_streaming)
    CustomSwitch streamingSwitch;
    @BindView(R.id.sep_streaming)
    View streamingSeparator;
    @BindView(R.id.pnl_streaming)
    LinearLayout streamingPanel;
    @BindView(R.id.streaming_settings)
    View streamingSettingsButton;


    /**
     * Filled by the application component in onActivityCreated, like the other injected fields, so
     * they are null before that call.
     */
    @Inject
    RandomlyModeLogic randomlyModeLogic;
    @Inject
    DevicesDal devicesDal;
    @Inject
    DisruptionLogic disruptionLogic;
    @Inject
    DisruptionDal disruptionDal;
    @Inject
    AtiApi atiApi;
    @Inject
    TuyaSDKApi tuyaSDKApi;


    /**
     * The only path shown that puts the device into the arguments; a fragment built with the bare
     * constructor has no device.
     */
    public static SmartDeviceDetailsFragment create(Device device) {
        SmartDeviceDetailsFragment fragment = new SmartDeviceDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARGS_DEVICE, device);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_smart_device;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated");
        ((SHSMApplication) getActivity().getApplication()).getComponent().inject(this);
        // Injection on the line above has to happen first: the presenter constructors below take
        // atiApi or tuyaSDKApi, and the randomly-mode check reads disruptionDal.
        if (getArguments() != null)
            device = (Device) getArguments().getSerializable(ARGS_DEVICE);

        // The presenter is built only once, so a second onActivityCreated keeps the same presenter
        // and its registered state.
        if (device != null && presenter == null) {
            if (device.isTuyaDevice()) {
                presenter = new SmartDeviceDetailsPresenterTuya(getActivity(), device, this, tuyaSDKApi);
            } else {
                presenter = new SmartDeviceDetailsPresenterAti(getActivity(), device, this, atiApi);
            }
        }

        // When the randomly feature is off but storage still marks the mode as enabled for this
        // device, the mode is switched off so the stored state matches the disabled feature.
        if (!Features.isRandomlyLogicEnabled && device != null &&
                disruptionDal.isRandomlyModeEnabled(device.getDeviceId()) && randomlyModeLogic != null) {
            randomlyModeLogic.switchMode(device.getDeviceId(), false);
        }

        // setupView creates timerAdapter, which presenter callbacks such as updateData, addTimer
        // and deleteTimer write into.
        setupView();
        presenter.registerListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Activity-level tab bars are set for this screen: the powerstrip bar shows only for
        // powerstrips, the main tab bar only for lamps, and the bottom toolbar is hidden. onDetach
        // makes them visible again.
        getActivity().findViewById(R.id.tabbar_container_powerstrips).setVisibility(device.isPowerstrip() ? View.VISIBLE : View.GONE);

        Log.d(TAG, "onResume");
        // Redraws the timer list and syncs the switch and lamp toolbar. TimerEditFragment calls
        // onResume as its callback, so edits made there appear on return.
        timerAdapter.notifyDataSetChanged();
        updateLampToolbar();
        updateViews();
        getActivity().findViewById(R.id.bottom_toolbar).setVisibility(View.GONE);
        getActivity().findViewById(R.id.tabbar_container).setVisibility(!device.isLamp() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void close() {
        // закрытие экрана, если понадобиться
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        getActivity().onBackPressed();
    }

    @Override
    public void energySavingText(boolean on, String sunset, String sunrise) {
        // The switch is set even when the fragment is detached; the text is built only when
        // isAdded, since getString needs an attached fragment.
        energySavingSwitch.setChecked(on);
        if (this.isAdded()) {
            String text = String.format(getString(R.string.energy_saving_time_template), sunset, sunrise);
            if (on) {
                energySavingText.setVisibility(View.VISIBLE);
                energySavingText.setText(text);
            } else {
                energySavingText.setText("");
                energySavingText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void goToDevicesList() {
        LightsFragment fragment = new LightsFragment();
        Bundle b = new Bundle();
        LightsFragment.Show show = LightsFragment.Show.LIGHTS;
        if (device.isPlug()) {
            show = LightsFragment.Show.OUTLETS;
        } else if (device.isPowerstrip()) {
            show = LightsFragment.Show.POWERSTRIPS;
        }
        UtilsKt.clearBackStack(getFragmentManager());
        fragment.setArguments(b);
        b.putSerializable("ARGS_SHOW", show);
        ((AllowTransitionTo) getActivity()).transitionTo(fragment, true);
        Toast.makeText(getContext(), getString(R.string.device_offline), Toast.LENGTH_LONG).show();
    }

    @Override
    public void updateData(List<Timer> data) {
        timerAdapter.updateData(data);
    }

    @Override
    public void addTimer(Timer timer) {
        timerAdapter.addTimer(timer);
    }

    @Override
    public void deleteTimer(Timer timer) {
        timerAdapter.deleteTimer(timer);
    }

    @Override
    public void showLoadingTimers() {
        // INVISIBLE rather than GONE keeps the timers panel's layout space while the progress bar
        // shows.
        timersPanel.setVisibility(View.INVISIBLE);
        isProgressShowing = true;
        loadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingTimers() {
        // Ignored while presenter.isAddingTimer() is true, so the progress started by
        // onAddTimerClick stays up and the panel stays hidden until that flag clears.
        if (!presenter.isAddingTimer()) {
            timersPanel.setVisibility(View.VISIBLE);
            isProgressShowing = false;
            loadingProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On grant, the switch is re-checked, which reruns the toggle through its listener, because
        // doToggleEnergySaving unchecked it before asking.
        if (requestCode == REQUEST_CODE_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // On denial, the dialog opens only when shouldShowRequestPermissionRationale is false,
            // which after a denial means the system will not show its prompt again.
            energySavingSwitch.setChecked(true);
        } else if (requestCode == REQUEST_CODE_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_DENIED
                && !shouldShowRequestPermissionRationale(permissions[0])) {
            showRationaleDialog();
        }
    }

    private void showRationaleDialog() {
        // Shows at most one dialog at a time, and none after the user has tapped OK once.
        if (rationaleDialog == null && !IS_DENIED_MESSAGE_SHOWED) {
            rationaleDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.access_denied)
                    .setMessage(R.string.need_location_perms)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            rationaleDialog = null;
                            IS_DENIED_MESSAGE_SHOWED = true;
                        }
                    }).create();
            rationaleDialog.show();
        }
    }

    @Override
    public void onDetach() {
        // Undoes the chrome changes made in onResume and puts back the category title that
        // setupView replaced with the device title.
        super.onDetach();
        setDefaultTitle();
        getActivity().findViewById(R.id.bottom_toolbar).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.tabbar_container).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.add_devices_button_panel).setVisibility(View.VISIBLE);
    }

    /**
     * The checks run in order lamp, plug, powerstrip; any other device type gets the generic title
     * with no icon.
     */
    private void setDefaultTitle() {
        if (device.isLamp()) {
            UIutils.setTitle(getActivity(), getString(R.string.lights), R.drawable.ic_device_lights);
        } else if (device.isPlug()) {
            UIutils.setTitle(getActivity(), getString(R.string.outlets), R.drawable.ic_device_socket);
        } else if (device.isPowerstrip()) {
            UIutils.setTitle(getActivity(), getString(R.string.powerstrips), R.drawable.ic_device_powerstrips);
        } else {
            UIutils.setTitle(getActivity(), getString(R.string.devices));
        }
    }

    @Override
    public void onDestroy() {
        // Removes locationListener so a pending requestSingleUpdate cannot call back into a
        // destroyed fragment. This is skipped when the activity is already gone.
        Activity activity = getActivity();
        if (activity != null) {
            LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                lm.removeUpdates(locationListener);
            }
        }
        presenter.onDestroy();
        super.onDestroy();
    }

    protected void setupView() {
        // With no device nothing is set up, so the switches keep no listeners and timerAdapter
        // stays null.
        if (device == null) return;
        UIutils.setTitle(getActivity(), device.getTitle());
        ((MenuActivity) getActivity()).showBackArrow();
        // The owner panel shows only for shared devices. The owner text below is built for every
        // branch but is seen only when the panel is visible.
        ownerPanel.setVisibility(device.isShared() ? View.VISIBLE : View.GONE);
        if (device.isPlug()) {
            deviceImage.setImageResource(R.drawable.im_socket);
            deviceName.setText(getString(R.string.smart_outlet));
            if (device.isAti()) {
                ownerTextView.setText(getString(R.string.shared) + " " + getString(R.string.smart_outlet));
            } else {
                ownerTextView.setText(getString(R.string.shared_tuya_device, getString(R.string.outlet), device.getOwnerAccount()));
            }
        } else if (device.isPowerstrip()) {
            deviceImage.setImageResource(R.drawable.im_power_strip);
            deviceName.setText(getString(R.string.power_strip));
            ownerTextView.setText(getString(R.string.shared_tuya_device, getString(R.string.power_strip), device.getOwnerAccount()));
        } else {
            // The cast to Lamp happens only after isLamp, and only lamps that are not LED strips
            // take the bulb branch.
            if (device.isLamp() && ((Lamp) device).isLedStrip()) {
                deviceImage.setImageResource(R.drawable.im_strip);
                deviceName.setText(R.string.dt_smart_led_strip);
                ownerTextView.setText(getString(R.string.shared_tuya_device, getString(R.string.dt_led_strip), device.getOwnerAccount()));
            } else {
                deviceImage.setImageResource(R.drawable.im_light);
                deviceName.setText(R.string.smart_light_bulb);
                if (device.isAti()) {
                    ownerTextView.setText(getString(R.string.shared) + " " + getString(R.string.smart_light_bulb));
                } else {
                    ownerTextView.setText(getString(R.string.shared_tuya_device, getString(R.string.light), device.getOwnerAccount()));
                }
                // Only plain bulbs refresh the lamp toolbar here; onResume also calls
                // updateLampToolbar, which does nothing for non-lamps.
                updateLampToolbar();
            }
        }
        // Sets the state without a press, so the listener attached below does not forward it to
        // the presenter.
        onOffSwitch.setChecked(((Switchable) device).isTurnedOn());
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            // on old devices only taps reach the switch, drags are consumed
            onOffSwitch.setOnTouchListener((view, motionEvent) -> {
                // Down and up return false so a tap still reaches the switch and toggles it. Move
                // and every other action return true and are consumed, so a drag cannot flip it.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    return false;
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    return false;
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return true;
            });
        }
        onOffSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // A setChecked call from code leaves isPressed false, so only real user taps reach
            // onPowerSwitchChanged. This is why updateViews can sync the switch without sending a
            // command.
            if (buttonView.isPressed()) {
                onPowerSwitchChanged(isChecked);
            }
        });
        // A new adapter is created on each setupView call, replacing any earlier list contents
        // until the presenter loads timers again.
        timerAdapter = new SmartDeviceTimerAdapter(this, getActivity());
        listTimers.setAdapter(timerAdapter);

        // Starts the timer load; the presenter reports results through updateData and the loading
        // show/hide callbacks.
        presenter.loadTimerTasks(null);

        // Unlike the power switch, this listener also fires on changes made in code.
        // onRequestPermissionsResult relies on that to rerun the toggle, and each
        // setChecked(false) while checked re-enters with false, which calls
        // toggleEnergySavingTask(false).
        energySavingSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> doToggleEnergySaving(isChecked));
        streamingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton switchView, boolean isChecked) {
                // Changes made while the switch is not on screen are ignored, and so are changes
                // made in code (not pressed), such as setChecked in streamButton.
                if (!switchView.isShown()) {
                    return;
                }
                if (switchView.isPressed()) {
                    if (isChecked) {
                        // Turning the switch on sends the four colours with the current bright and
                        // speed values. Turning it off sends brightness 99, and the settings
                        // button is shown or hidden to match.
                        atiApi.setFlowMode(device.getDeviceId(), rgb1, rgb2, rgb3, rgb4, bright, speed);
                        streamingSettingsButton.setVisibility(View.VISIBLE);
                    } else {
                        atiApi.setBright(device.getDeviceId(), 99);
                        streamingSettingsButton.setVisibility(View.GONE);
                    }
                }
            }
        });
        streamingSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens StreamingSettings on top of this screen, seeded with the brightness and
                // speed read from the device's current status rather than from the bright and
                // speed fields.
                Bundle b = new Bundle();
                b.putSerializable(ARGS_DEVICE, device);
                StreamingSettings fragment = new StreamingSettings();
                AtiDeviceStatuses.State stat = new AtiDeviceStatuses(device).getFromCurrentVo();
                fragment.setValues(stat.bright, stat.speed);
                ((AllowTransitionTo) getActivity()).transitionAddFragment(fragment, b);
            }
        });
        // The streaming panel exists only for lamps where isAti is true; for every other device it
        // is hidden.
        if (device.isAti() && device.isLamp()) {
            streamingPanel.setVisibility(View.VISIBLE);
            AtiDeviceStatuses.State stat = new AtiDeviceStatuses(device).getFromCurrentVo();

            // If the lamp is already in flow mode, the switch and settings button reflect that.
            // The fields take its speed and brightness so a later re-enable resends the same
            // values.
            if (stat.lightMode.equals(AtiDeviceStatuses.LightMode.FLOW)) {
                streamingSwitch.setChecked(true);
                streamingSettingsButton.setVisibility(View.VISIBLE);
                speed = stat.speed;
                bright = stat.bright;
            }
        } else {
            streamingPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateViews() {
        // Set in code, so the power listener's isPressed check keeps this from sending a turn-on
        // or turn-off command.
        onOffSwitch.setChecked(((Switchable) device).isTurnedOn());
    }

    @Override
    public void updateLampToolbar() {
        // Only lamps have the toolbar handled: when the lamp is off its buttons are disabled, and
        // when it is on they are enabled.
        if (device.isLamp()) {
            if (!((Switchable) device).isTurnedOn()) {
                disableToolbarButtons();
            } else {
                enableToolbarButtons();
            }
        }
    }

    @Override
    public CustomSwitch getOffSwitch() {
        return onOffSwitch;
    }

    @Override
    public CustomSwitch getEnergySavingSwitch() {
        return energySavingSwitch;
    }

    public void onPowerSwitchChanged(boolean state) {
        if (state) {
            // The toolbar is refreshed from device.isTurnedOn after the presenter call, so it
            // shows whatever state the presenter has set by the time the call returns.
            presenter.turnOn(device);
        } else {
            presenter.turnOff(device);
        }
        updateLampToolbar();
    }

    @Override
    public void onTimerClick(Timer timer) {
        // The device is attached to the timer before editing. Saving reruns onResume to refresh
        // the list, and deleting removes the timer from the adapter. The transition is skipped if
        // the fragment is no longer attached.
        timer.setDevice(device);
        TimerEditFragment f = TimerEditFragment.create(timer, () -> onResume());
        f.setOnDeleteTimer(() -> timerAdapter.deleteTimer(timer));

        if (getActivity() != null && this.isAdded())
            ((AllowTransitionTo) getActivity()).transitionAddFragment(f, new Bundle());
    }

    @Override
    public void streamButton(boolean state) {
        streamingSwitch.setChecked(state);
    }

    @OnClick(R.id.add_timer_button)
    public void onAddTimerClick() {
        // The progress bar is shown before the presenter starts the add. hideLoadingTimers ignores
        // hide requests while isAddingTimer is true.
        showLoadingTimers();
        presenter.handleAddTimerClick();
    }

    @OnClick(R.id.device_settings)
    public void onSettingsClick() {
        ((AllowTransitionTo) getActivity()).transitionTo(DeviceSettingsFragment.create(device), true);
    }

    @OnClick(R.id.exclamation_energy_saving)
    public void onEnergyInfoClick() {
        // Static explanation dialog; OK only dismisses it.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.energy_saving)
                .setMessage(R.string.energy_saving_info)
                .setPositiveButton(R.string.ok, (dlg, which) -> {
                    dlg.dismiss();
                }).create().show();
    }

    private void doToggleEnergySaving(boolean checked) {
        // Turning off tells the presenter to disable the task and clears the sunset/sunrise text.
        if (!checked) {
            presenter.toggleEnergySavingTask(false);
            energySavingText.setText("");
            energySavingText.setVisibility(View.GONE);
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                // Both fine and coarse location permissions are needed. If either is missing, the
                // switch is unchecked and both are requested; a grant re-checks the switch, which
                // returns here with permission in place.
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    energySavingSwitch.setChecked(false);
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_LOCATION);
                } else {
                    // Every path after this hides the loading indicator again: the
                    // disabled-service return below, the end of onLocationChanged, or
                    // onProviderDisabled.
                    showLoading();
                    LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                    // With enabledOnly set to true, getBestProvider returns null when no suitable
                    // provider is enabled, and that null is handled just below.
                    Criteria crit = new Criteria();
                    crit.setPowerRequirement(Criteria.POWER_LOW);
                    String provider = lm.getBestProvider(crit, true);
                    // Even with a provider available, GPS or network location must be enabled;
                    // otherwise the user gets a toast and the switch is turned back off.
                    if (provider == null || !(lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
                        Toast.makeText(activity, R.string.location_service_disabled, Toast.LENGTH_SHORT).show();
                        hideLoading();
                        energySavingSwitch.setChecked(false);
                        return;
                    }
                    // A cached location is used at once. Without one, a single update is requested
                    // on the main looper, and onLocationChanged runs later on the UI thread.
                    Location location = lm.getLastKnownLocation(provider);
                    if (location == null) {
                        lm.requestSingleUpdate(provider, locationListener, Looper.getMainLooper());
                    } else {
                        locationListener.onLocationChanged(location);
                    }
                }
            }
        }
    }

    /**
     * Kept as a field so the same instance can be passed to requestSingleUpdate and later to
     * removeUpdates in onDestroy.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            // Sunset and sunrise are computed for today's date at the reported coordinates in the
            // device's default time zone, and returned as strings that are logged and then passed
            // to the presenter.
            SunriseSunsetCalculator calculator = new SunriseSunsetCalculator(new com.luckycatlabs.sunrisesunset.dto.Location(latitude, longitude),
                    TimeZone.getDefault());
            String sunset = calculator.getOfficialSunsetForDate(Calendar.getInstance());
            String sunrise = calculator.getOfficialSunriseForDate(Calendar.getInstance());
            Log.d(TAG, "SUNSET: " + sunset);
            Log.d(TAG, "SUNRISE: " + sunrise);
            // callback for successful finish
            Runnable run = () -> {
                // update UI
                if (sunset != null && sunrise != null && getActivity() != null && energySavingSwitch.isChecked()) {
                    // Runs only after the presenter reports success, and fills the text only if
                    // both times are non-null, the activity still exists and the switch is still
                    // checked, so a switch turned off meanwhile stays blank.
                    String text = String.format(getString(R.string.energy_saving_time_template), sunset, sunrise);
                    energySavingText.setVisibility(View.VISIBLE);
                    energySavingText.setText(text);
                }
            };
            // New energy timers are created when none exist; otherwise the times of the existing
            // ones are updated.
            if (presenter.noEnergyTimers()) {
                Log.d(TAG, "Creating timers");
                presenter.createEnergyTimers(sunrise, sunset, new SmartDeviceDetailsPresenter.Callbacks() {
                    @Override
                    public void onSuccess() {
                        run.run();
                    }

                    @Override
                    public void onError() {
                        Log.e(TAG, "Could not create ENE timers");
                        // Unchecking here re-enters doToggleEnergySaving with false, which
                        // disables the energy task and clears its text.
                        energySavingSwitch.setChecked(false);
                    }
                });
            } else {
                Log.d(TAG, "Updating timers");
                presenter.updateEnergyTimersTimes(sunrise, sunset, new SmartDeviceDetailsPresenter.Callbacks() {
                    @Override
                    public void onSuccess() {
                        run.run();
                    }

                    @Override
                    public void onError() {
                        Log.e(TAG, "Could not update ENE timers");
                        energySavingSwitch.setChecked(false);
                        Toast.makeText(getActivity(), R.string.energy_saving_cant_create, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // Runs as soon as the create or update request has been made, not when its callbacks
            // arrive.
            hideLoading();
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String provider) {
            // The loading indicator is hidden and a dialog explains that location is off. OK turns
            // the switch off, disables the energy task and asks the presenter to refresh the timer
            // views.
            Log.e(TAG, String.format("Provider %s disabled", provider));
            hideLoading();
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.location_service_disabled)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            energySavingSwitch.setChecked(false);
                            presenter.toggleEnergySavingTask(false);
                            presenter.updateTimerViews();
                        }
                    })
                    .create()
                    .show();
        }
    };
}
