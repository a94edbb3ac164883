/*
 * Edits four level pickers for the device: motion and sound detection, at home and away. They are
 * backed by a HomeAwayProfile that is loaded once, or created with defaults and saved. onResume
 * copies the profile's AlarmLevel values into the options as labels. Each pick made through
 * OpenListListener reaches saveProfile, which turns the four labels back into levels and stores
 * the profile. saveProfile then sends the levels of the mode held by homeAwaySwitchState.
 */
package beldanix.shsm.fragments.settings;

import android.util.Log;

import com.velravik.sdk.device.constant.AlarmLevel;

import java.util.ArrayList;
import java.util.List;

import beldanix.shsm.HomeAwayProfile;
import beldanix.shsm.R;
import beldanix.shsm.adapters.DeviceSettingsOption;
import beldanix.shsm.dal.HomeAwaySwitch;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.data.Device;

import static java.util.Arrays.asList;

/**
 * A camera's Home/Away profile: its motion and sound detection levels at home and away. A change
 * is stored and the levels of the current mode go to the camera at once.
 */
public class DeviceHomeAwaySettingsFragment extends DeviceSettingsFragment {
    private HomeAwayProfile profile;
    private List<String> levels;

    /**
     * Built lazily because getString needs an attached fragment; label and level convert by
     * ordinal index, so this order must follow AlarmLevel's declaration order.
     */
    private List<String> levels() {
        if (levels == null)
            levels = asList(getString(R.string.off), getString(R.string.low), getString(R.string.medium), getString(R.string.high));
        return levels;
    }

    private String label(AlarmLevel level) {
        // Example: a level with ordinal 2 shows the third label, medium; an ordinal above 3 throws
        // IndexOutOfBoundsException.
        return levels().get(level.ordinal());
    }

    private AlarmLevel level(String label) {
        int index = levels().indexOf(label);
        // A label that is not in the list maps to AlarmLevel.Close.
        return index < 0 ? AlarmLevel.Close : AlarmLevel.values()[index];
    }

    @Override
    public List<DeviceSettingsOption> createOptions(Device device) {
        List<DeviceSettingsOption> options = new ArrayList<>();
        options.add(new DeviceSettingsOption.Builder(getString(R.string.home)).allCaps().spacer().build());
        options.add(levelOption(R.string.motion_detection, "home_motion"));
        options.add(levelOption(R.string.sound_detection, "home_sound"));
        options.add(new DeviceSettingsOption.Builder(getString(R.string.away)).allCaps().spacer().build());
        options.add(levelOption(R.string.motion_detection, "away_motion"));
        options.add(levelOption(R.string.sound_detection, "away_sound"));
        return options;
    }

    private DeviceSettingsOption levelOption(int title, String id) {
        // The value is filled in by onResume, and the id is how onResume and saveProfile find this
        // option again.
        return new DeviceSettingsOption.Builder(getString(title)).value("").id(id)
                .hasNext(new OpenListListener(levels(), getString(title), getString(R.string.off), this::saveProfile))
                .build();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile is read only on the first resume; later resumes reuse the copy in memory,
        // which saveProfile keeps current.
        if (profile == null) {
            profile = homeAwayProfileDal.getProfileByDeviceId(device.getDeviceId());
            if (profile == null) {
                profile = HomeAwayProfile.defaultProfile(accountStorage.loadUsername(AccountType.VIVITAR_CAMERA), device.getDeviceId());
                homeAwayProfileDal.saveProfile(profile);
            }
        }
        getOptionById("home_motion").setValue(label(profile.getHomeLevel()));
        getOptionById("home_sound").setValue(label(profile.getHomeSoundLevel()));
        getOptionById("away_motion").setValue(label(profile.getAwayLevel()));
        getOptionById("away_sound").setValue(label(profile.getAwaySoundLevel()));
        // The options were changed in place, so the adapter is told to redraw; the checks cover a
        // resume before the list or its adapter exists.
        if (recyclerView != null && recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void saveProfile() {
        profile.setHomeLevel(level(getOptionById("home_motion").getValue()));
        profile.setHomeSoundLevel(level(getOptionById("home_sound").getValue()));
        profile.setAwayLevel(level(getOptionById("away_motion").getValue()));
        profile.setAwaySoundLevel(level(getOptionById("away_sound").getValue()));
        homeAwayProfileDal.saveProfile(profile);
        // Only the stored mode's pair is sent to the camera; the other mode's levels are just
        // saved for later.
        boolean home = homeAwaySwitchState.load() == HomeAwaySwitch.State.HOME;
        // The outcome is only logged; a failure leaves the saved profile as it is.
        api.setAlarmDetection(device.getDeviceId(),
                home ? profile.getHomeLevel() : profile.getAwayLevel(),
                home ? profile.getHomeSoundLevel() : profile.getAwaySoundLevel())
                .subscribe(r -> Log.i(TAG, "Alarm levels applied"), e -> Log.e(TAG, api.extractError(e)));
    }
}
