/*
 * Builds the home/away settings screen for a power strip as a flat list of options found by string
 * id. There is an all-outlets group, one group for each of four outlets plus all USB ports, and an
 * optional random on/off group. onResume loads a HomeAwayProfile once, caching it and creating a
 * default if none is stored, and copies it into the options. Each edit copies the options back
 * into the profile, saves it on a background thread and applies the current home/away operation to
 * the device. The profile object serves as the lock, so edits and background saves do not
 * interleave.
 */
package beldanix.shsm.fragments.settings;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.velravik.sdk.device.constant.AlarmLevel;

import beldanix.shsm.Features;
import beldanix.shsm.HomeAwayProfile;
import beldanix.shsm.R;
import beldanix.shsm.adapters.DeviceSettingsOption;
import beldanix.shsm.dal.HomeAwaySwitch;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.data.Device;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PowerstripHomeAwaySettingsFragment extends DeviceSettingsFragment {

    /**
     * Loaded lazily by updateCurrentSettings and then reused. saveProfile assumes it has already
     * been set.
     */
    private HomeAwayProfile profile;
    /**
     * Built on first use in createOptions, in the fixed order off then on.
     */
    List<String> offOnList;

    private String localize(HomeAwayProfile.Operation operation) {
        // Any operation other than ON is shown as the localized "off".
        return string(operation.equals(HomeAwayProfile.Operation.ON) ? R.string.on : R.string.off);
    }

    private HomeAwayProfile.Operation fromLocalizedString(String value) {
        // Compared case-insensitively with the localized "on". Any other text, including the "off"
        // label, becomes OFF.
        return value.equalsIgnoreCase(string(R.string.on)) ? HomeAwayProfile.Operation.ON : HomeAwayProfile.Operation.OFF;
    }

    /**
     * Copies profile values into the option rows. On the first call the profile is loaded by
     * device id. When none is stored, a default profile is built and saved.
     */
    void updateCurrentSettings(Device device) {
        if (profile == null) {
            String username = accountStorage.loadUsername(AccountType.VIVITAR_SMART);
            profile = homeAwayProfileDal.getProfileByDeviceId(device.getDeviceId());
            if (profile == null) {
                profile = HomeAwayProfile.defaultTuyaDeviceProfile(username, device.getDeviceId());
                HomeAwayProfile p = profile;
                // The default is saved off the UI thread while holding the profile's lock, the
                // same lock saveProfile holds while it writes.
                new Thread(() -> {
                    synchronized (p) {
                        homeAwayProfileDal.saveProfile(p);
                    }
                }).start();
            }
        }
        getOptionById("profile_enabled").setSelected(profile.isProfileEnabled());
        getOptionById("home_operation").setValue(localize(profile.getHomeOp()));
        getOptionById("away_operation").setValue(localize(profile.getAwayOp()));

        // The all-outlets home and away rows are only editable while the all-outlets checkbox is
        // enabled.
        getOptionById("home_operation").setDisabled(!profile.isProfileEnabled());
        getOptionById("away_operation").setDisabled(!profile.isProfileEnabled());

        getOptionById("outlet1_profile_enabled").setSelected(profile.isOutlet1Enabled());
        getOptionById("outlet1_home_operation").setValue(localize(profile.getOutlet1HomeOp()));
        getOptionById("outlet1_away_operation").setValue(localize(profile.getOutlet1AwayOp()));

        getOptionById("outlet2_profile_enabled").setSelected(profile.isOutlet2Enabled());
        getOptionById("outlet2_home_operation").setValue(localize(profile.getOutlet2HomeOp()));
        getOptionById("outlet2_away_operation").setValue(localize(profile.getOutlet2AwayOp()));

        getOptionById("outlet3_profile_enabled").setSelected(profile.isOutlet3Enabled());
        getOptionById("outlet3_home_operation").setValue(localize(profile.getOutlet3HomeOp()));
        getOptionById("outlet3_away_operation").setValue(localize(profile.getOutlet3AwayOp()));

        getOptionById("outlet4_profile_enabled").setSelected(profile.isOutlet4Enabled());
        getOptionById("outlet4_home_operation").setValue(localize(profile.getOutlet4HomeOp()));
        getOptionById("outlet4_away_operation").setValue(localize(profile.getOutlet4AwayOp()));

        getOptionById("all_usb_profile_enabled").setSelected(profile.isAllUsbEnabled());
        getOptionById("all_usb_home_operation").setValue(localize(profile.getAllUsbHomeOp()));
        getOptionById("all_usb_away_operation").setValue(localize(profile.getAllUsbAwayOp()));


        // The random-mode rows exist only when this flag is set, so they are only read under the
        // same flag.
        if (Features.isRandomlyLogicEnabled) {
            boolean state = disruptionDal.isRandomlyModeEnabled(device.getDeviceId());
            getOptionById("randomly_enabled").setSelected(state);
            getOptionById("away_randomly").setValue(getString(state ? R.string.on : R.string.off));
            getOptionById("away_randomly").setDisabled(!state);
        }

        // This can run before the list or its adapter exists, so the refresh is skipped in that
        // case.
        if (recyclerView != null && recyclerView.getAdapter() != null)
            recyclerView.getAdapter().notifyDataSetChanged();
    }


    /**
     * Writes every option row back into the profile, saves it in the background and then pushes
     * the resulting state to the device.
     */
    private void saveProfile() {
        final HomeAwayProfile p = profile;
        // Locking on the profile keeps this write-back from running at the same time as an earlier
        // background save of the same object.
        synchronized (p) {
            p.setProfileEnabled(getOptionById("profile_enabled").isSelected());

            p.setHomeOp(fromLocalizedString(getOptionById("home_operation").getValue()));
            p.setAwayOp(fromLocalizedString(getOptionById("away_operation").getValue()));

            p.setOutlet1Enabled(getOptionById("outlet1_profile_enabled").isSelected());
            p.setOutlet1HomeOp(fromLocalizedString(getOptionById("outlet1_home_operation").getValue()));
            p.setOutlet1AwayOp(fromLocalizedString(getOptionById("outlet1_away_operation").getValue()));

            p.setOutlet2Enabled(getOptionById("outlet2_profile_enabled").isSelected());
            p.setOutlet2HomeOp(fromLocalizedString(getOptionById("outlet2_home_operation").getValue()));
            p.setOutlet2AwayOp(fromLocalizedString(getOptionById("outlet2_away_operation").getValue()));

            p.setOutlet3Enabled(getOptionById("outlet3_profile_enabled").isSelected());
            p.setOutlet3HomeOp(fromLocalizedString(getOptionById("outlet3_home_operation").getValue()));
            p.setOutlet3AwayOp(fromLocalizedString(getOptionById("outlet3_away_operation").getValue()));

            p.setOutlet4Enabled(getOptionById("outlet4_profile_enabled").isSelected());
            p.setOutlet4HomeOp(fromLocalizedString(getOptionById("outlet4_home_operation").getValue()));
            p.setOutlet4AwayOp(fromLocalizedString(getOptionById("outlet4_away_operation").getValue()));

            p.setAllUsbEnabled(getOptionById("all_usb_profile_enabled").isSelected());
            p.setAllUsbHomeOp(fromLocalizedString(getOptionById("all_usb_home_operation").getValue()));
            p.setAllUsbAwayOp(fromLocalizedString(getOptionById("all_usb_away_operation").getValue()));
        }

        new Thread(() -> {
            synchronized (p) {
                this.homeAwayProfileDal.saveProfile(p);
            }
        }).start();
        // Runs right away on the calling thread, without waiting for the background save to
        // finish.
        applyAramLevels(this.device, this.profile);
    }


    /**
     * Chooses settings from the stored home/away switch state. Cameras get the motion and sound
     * alarm levels for that state. Other devices act only when the profile is enabled and the
     * device is an online Tuya device; they are switched on or off using the all-outlets home or
     * away operation. Per-outlet operations are not used here.
     */
    private void applyAramLevels(Device device, HomeAwayProfile profile) {
        HomeAwaySwitch.State state = homeAwaySwitchState.load();

        if (profile != null) {
            if (device.isCamera()) {
                AlarmLevel f = state.equals(HomeAwaySwitch.State.HOME) ? profile.getHomeLevel() : profile.getAwayLevel();
                AlarmLevel a = state.equals(HomeAwaySwitch.State.HOME) ? profile.getHomeSoundLevel() : profile.getAwaySoundLevel();
                api.setAlarmDetection(device.getDeviceId(), f, a).subscribe(
                        o -> Log.i(TAG, "Alarm changes applied for device"),
                        throwable -> Log.e(TAG, api.extractError(throwable))
                );
            } else {
                if (profile.isProfileEnabled() && device.isTuyaDevice() && device.isOnline()) {
                    // A state that is neither HOME nor AWAY sends no command.
                    if (state.equals(HomeAwaySwitch.State.HOME)) {
                        if (profile.getHomeOp().equals(HomeAwayProfile.Operation.ON)) {
                            tuyaSDKApi.turnOn(device);
                        } else if (profile.getHomeOp().equals(HomeAwayProfile.Operation.OFF)) {
                            tuyaSDKApi.turnOff(device);
                        }
                    } else if (state.equals(HomeAwaySwitch.State.AWAY)) {
                        if (profile.getAwayOp().equals(HomeAwayProfile.Operation.ON)) {
                            tuyaSDKApi.turnOn(device);
                        } else if (profile.getAwayOp().equals(HomeAwayProfile.Operation.OFF)) {
                            tuyaSDKApi.turnOff(device);
                        }
                    }
                }
            }
        }
    }

    @Override
    public List<DeviceSettingsOption> createOptions(Device device) {
        final List<DeviceSettingsOption> settings = new ArrayList<>();
        // Reused across calls once built, so the off/on choices stay in the same order.
        if (offOnList == null) {
            offOnList = Arrays.asList(string(R.string.off), string(R.string.on));
        }
        settings.add(new DeviceSettingsOption.Builder(getString(R.string.home_away)).spacer().build());
        settings.add(new DeviceSettingsOption.Builder(getString(R.string.all_outlets)).id("profile_enabled").checkbox(false).button(new View.OnClickListener() {

            public DeviceSettingsOption checkboxOption;

            @Override
            public void onClick(View view) {
                if (checkboxOption == null) {
                    checkboxOption = getOptionById("profile_enabled");
                }

                // Decides from the state before the toggle below: if the box is currently checked,
                // it is about to be cleared, so the home and away rows are disabled.
                if (checkboxOption.isSelected()) {
                    getOptionById("home_operation").setDisabled(true);
                    getOptionById("away_operation").setDisabled(true);
                } else {
                    getOptionById("home_operation").setDisabled(false);
                    getOptionById("away_operation").setDisabled(false);
                }

                checkboxOption.setSelected(!checkboxOption.isSelected());
                recyclerView.getAdapter().notifyDataSetChanged();
                // The profile is saved first. Then each subsection is re-evaluated against the new
                // all-outlets state, and each of those also saves again.
                saveProfile();
                invalidateSubsections();
            }
        }).build());

        settings.add(new DeviceSettingsOption.Builder(getString(R.string.home)).value(getString(R.string.on_off_home)).id("home_operation").hasNext(
                new OpenListListener(offOnList, String.format("%s - %s", getString(R.string.all_outlets), getString(R.string.home)), string(R.string.off), () -> saveProfile())
        ).build());

        settings.add(new DeviceSettingsOption.Builder(getString(R.string.away)).value(getString(R.string.on_off_away)).id("away_operation").hasNext(
                new OpenListListener(offOnList, String.format("%s - %s", getString(R.string.all_outlets), getString(R.string.away)), string(R.string.on), () -> saveProfile())
        ).build());

        createSubSection(settings, getString(R.string.outlet_1), "outlet1");
        createSubSection(settings, getString(R.string.outlet_2), "outlet2");
        createSubSection(settings, getString(R.string.outlet_3), "outlet3");
        createSubSection(settings, getString(R.string.outlet_4), "outlet4");
        createSubSection(settings, getString(R.string.all_usb_ports), "all_usb");


        if (Features.isRandomlyLogicEnabled) {

            settings.add(new DeviceSettingsOption.Builder("").spacer().build());
            // Like the all-outlets checkbox, the state before the toggle decides the away row's
            // value. The DAL call then receives the new state.
            settings.add(new DeviceSettingsOption.Builder(getString(R.string.random_turnon_off)).id("randomly_enabled").checkbox(false).button(new View.OnClickListener() {

                public DeviceSettingsOption checkboxOption;
                private boolean taggle;

                @Override
                public void onClick(View view) {
                    if (checkboxOption == null) {
                        checkboxOption = getOptionById("randomly_enabled");
                    }

                    if (checkboxOption.isSelected()) {
                        getOptionById("away_randomly").setDisabled(true);
                        getOptionById("away_randomly").setValue(getString(R.string.off));
                    } else {
                        getOptionById("away_randomly").setDisabled(false);
                        getOptionById("away_randomly").setValue(getString(R.string.on));
                    }

                    checkboxOption.setSelected(!checkboxOption.isSelected());

                    showLoading();
                    randomlyModeLogic.switchMode(device.getDeviceId(), checkboxOption.isSelected());
                    // The loading indicator is hidden after a fixed four seconds, whether or not
                    // switchMode has finished.
                    new Handler().postDelayed(() -> hideLoading(), 4000);

                    recyclerView.getAdapter().notifyDataSetChanged();

                    taggle = !taggle;
                }
            }).info(getString(R.string.randomly_mode_info_btn)).build());

            // A disabled placeholder with no id, so it is never looked up or saved.
            settings.add(new DeviceSettingsOption.Builder(getString(R.string.home)).disabled().hasNext().build());

            OpenListListener l = new OpenListListener(offOnList, getString(R.string.random_turnon_off) + "-" + getString(R.string.away), string(R.string.on), new Runnable() {
                @Override
                public void run() {
                    // Reads the away row's current text. It counts as enabled only when the text
                    // equals the localized "on".
                    boolean taggle = getOptionById("away_randomly").getValue().equals(getString(R.string.on));
                    showLoading();
                    randomlyModeLogic.switchMode(device.getDeviceId(), taggle);
                    new Handler().postDelayed(() -> hideLoading(), 4000);
                }
            });
            l.setNote(getString(R.string.randomly_mode_info_btn));
            settings.add(new DeviceSettingsOption.Builder(getString(R.string.away)).id("away_randomly").hasNext(l).build());
        }

        return settings;
    }

    /**
     * Adds a spacer, a checkbox and home/away rows for one outlet group, with ids made from the
     * prefix. For example, "outlet2" gives outlet2_profile_enabled, outlet2_home_operation and
     * outlet2_away_operation, the ids that updateCurrentSettings and saveProfile use.
     */
    private void createSubSection(List<DeviceSettingsOption> settings, String title, String prefix) {
        settings.add(new DeviceSettingsOption.Builder("").spacer().build());
        settings.add(new DeviceSettingsOption.Builder(title).id(prefix + "_profile_enabled").checkbox(false).button(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceSettingsOption option = getOptionById(prefix + "_profile_enabled");
                // The checkbox is flipped first, so invalidateSubsection sees the new value.
                option.setSelected(!option.isSelected());
                invalidateSubsection(prefix);
            }
        }).build());

        settings.add(new DeviceSettingsOption.Builder(string(R.string.home)).value("").id(prefix + "_home_operation").hasNext(
                new OpenListListener(offOnList, title + " - " + string(R.string.home), string(R.string.off), () -> saveProfile())
        ).build());

        settings.add(new DeviceSettingsOption.Builder(string(R.string.away)).value("").id(prefix + "_away_operation").hasNext(
                new OpenListListener(offOnList, title + " - " + string(R.string.away), string(R.string.on), () -> saveProfile())
        ).build());
    }

    /**
     * A group's home and away rows are editable only when all-outlets is off and the group's own
     * box is checked. For example, all-outlets off with outlet1 checked enables outlet1's rows;
     * all-outlets on disables them. With all-outlets on, the group's own checkbox is disabled too.
     * The profile is saved at the end.
     */
    private void invalidateSubsection(final String prefix) {
        DeviceSettingsOption checkboxAll = getOptionById("profile_enabled");
        DeviceSettingsOption option = getOptionById(prefix + "_profile_enabled");
        if ((!checkboxAll.isSelected() && option.isSelected())) {
            getOptionById(prefix + "_home_operation").setDisabled(false);
            getOptionById(prefix + "_away_operation").setDisabled(false);
        } else {
            getOptionById(prefix + "_home_operation").setDisabled(true);
            getOptionById(prefix + "_away_operation").setDisabled(true);
        }
        option.setDisabled(checkboxAll.isSelected());
        recyclerView.getAdapter().notifyDataSetChanged();
        saveProfile();
    }

    /**
     * Each call saves the profile, so this saves it once per group.
     */
    private void invalidateSubsections() {
        invalidateSubsection("outlet1");
        invalidateSubsection("outlet2");
        invalidateSubsection("outlet3");
        invalidateSubsection("outlet4");
        invalidateSubsection("all_usb");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile must be loaded before the subsections are re-evaluated, because that step
        // calls saveProfile, which reads the profile.
        updateCurrentSettings(device);
        invalidateSubsections();
    }

    /**
     * Shorthand for getString.
     */
    String string(int id) {
        return getString(id);
    }
}
