/*
 * Builds the home/away settings screen for one smart device and keeps the device's stored profile,
 * disruption mode and random on/off mode in step with it. createOptions lays out option rows
 * addressed by string ids. onResume calls updateCurrentSettings, which loads the stored profile
 * (creating and persisting a default the first time) and copies its state into those rows. The row
 * listeners write user changes back. Profile edits go through saveProfile, which copies row state
 * into the shared profile object, persists it on a background thread, and pushes the operation for
 * the current home or away state to the device.
 */
package beldanix.shsm.fragments.settings;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.velravik.sdk.device.constant.AlarmLevel;
import com.google.common.collect.HashBiMap;

import beldanix.shsm.Features;
import beldanix.shsm.HomeAwayProfile;
import beldanix.shsm.R;
import beldanix.shsm.adapters.DeviceSettingsOption;
import beldanix.shsm.dal.HomeAwaySwitch;
import beldanix.shsm.data.Device;

import java.util.ArrayList;
import java.util.List;

import static beldanix.shsm.HomeAwayProfile.Operation.OFF;
import static beldanix.shsm.HomeAwayProfile.Operation.ON;
import static beldanix.shsm.HomeAwayProfile.defaultTuyaDeviceProfile;
import static beldanix.shsm.data.AccountType.VIVITAR_SMART;
import static java.util.Arrays.asList;

public class SmartDeviceHomeAwaySettingsFragment extends DeviceSettingsFragment {

	/**
	 * Two-way map between the localized minute labels and their counts (1, 2, 5). It turns a
	 * stored disruption duration into a row label and a picked label back into minutes. It stays
	 * empty until onAttach runs.
	 */
	HashBiMap<String, Integer> biMap = HashBiMap.create();

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Re-adding an identical pair is a no-op, so a second attach with the same strings leaves
		// the map unchanged.
		biMap.put(getString(R.string.minutes_1), 1);
		biMap.put(getString(R.string.minutes_2), 2);
		biMap.put(getString(R.string.minutes_5), 5);
	}

	/**
	 * Loaded by the first updateCurrentSettings call and reused afterwards. It is also the lock
	 * for edits and background writes, and saveProfile dereferences it.
	 */
	private HomeAwayProfile profile;

	void updateCurrentSettings(Device device) {
		// Only the first call reads storage; later calls reuse the cached profile and just refresh
		// the rows.
		if(profile == null){

			String username = accountStorage.loadUsername(VIVITAR_SMART);
			profile = homeAwayProfileDal.getProfileByDeviceId(device.getDeviceId());
			// With no stored profile, a default is built for the loaded username and saved on a
			// new thread. The write locks the profile, so saveProfile cannot change it mid-write.
			if(profile==null){
				profile = defaultTuyaDeviceProfile(username, device.getDeviceId());
				HomeAwayProfile finalProfile = profile;
				new Thread(() -> { synchronized (finalProfile) { homeAwayProfileDal.saveProfile(finalProfile); } }).start();
			}
		}
		getOptionById("profile_enabled").setSelected(profile.isProfileEnabled());

		getOptionById("home_operation").setValue(localize(profile.getHomeOp()));
		getOptionById("away_operation").setValue(localize(profile.getAwayOp()));

		getOptionById("home_operation").setDisabled(!profile.isProfileEnabled());
		getOptionById("away_operation").setDisabled(!profile.isProfileEnabled());

		// Uses the same condition under which createOptions adds the disruption rows, so the ids
		// looked up here exist.
		if(Features.isDisruptionLogicEnabled && device.isLamp()){

			boolean enabled = disruptionDal.isDisruptionModeEnabled(device.getDeviceId());
			getOptionById("disruption_enabled").setSelected(enabled);
			if(enabled){
				// The inverse map turns the stored duration into its label; for example, a stored
				// 2 shows the 2-minute label.
				getOptionById("away_disruption").setValue(biMap.inverse().get(disruptionDal.getDuration(device.getDeviceId())));
			}else{
				getOptionById("away_disruption").setValue(getString(R.string.off));
			}

			getOptionById("away_disruption").setDisabled(!enabled);
		}

		if(Features.isRandomlyLogicEnabled){
			boolean enabled = disruptionDal.isRandomlyModeEnabled(device.getDeviceId());

			getOptionById("randomly_enabled").setSelected(enabled);
			getOptionById("away_randomly").setValue(getString(enabled?R.string.on : R.string.off));

			getOptionById("away_randomly").setDisabled(!enabled);
		}


		// The list may not exist yet when this runs, so the adapter is refreshed only if present.
		if(recyclerView!=null&&recyclerView.getAdapter()!=null) {
			recyclerView.getAdapter().notifyDataSetChanged();
		}

	}

	/**
	 * Any operation other than ON is shown with the off label.
	 */
	private String localize(HomeAwayProfile.Operation ignored)	{return string(ignored.equals(ON) ? R.string.on : R.string.off);}
	/**
	 * Compares against the localized on label, ignoring case. Any other string, including an empty
	 * one, maps to OFF.
	 */
	private HomeAwayProfile.Operation fromLocalizedString(String loc) {return loc.equalsIgnoreCase(string(R.string.on)) ? ON : OFF;	}

	/**
	 * Row state is copied into the profile under its lock, and the write runs on a background
	 * thread under the same lock. The device command is then sent without waiting for that write.
	 */
	private void saveProfile() {
		final HomeAwayProfile p = profile;
		synchronized (p) {
			p.setProfileEnabled(getOptionById("profile_enabled").isSelected());
			p.setHomeOp(fromLocalizedString(getOptionById("home_operation").getValue()));
			p.setAwayOp(fromLocalizedString(getOptionById("away_operation").getValue()));
		}
		new Thread(() -> { synchronized (p) { homeAwayProfileDal.saveProfile(p); } }).start();
		applyAramLevels(device, profile);
	}

	/**
	 * Chooses home or away settings from the stored switch state. Cameras always receive that
	 * state's alarm and sound levels, even when the profile is off. Other devices are switched
	 * only when the profile is on and the device is online. Tuya is tested before Ati, so a device
	 * that reports both gets only the Tuya call. Example: state AWAY, away operation OFF, online
	 * Tuya device, so turnOff is called.
	 */
	private void applyAramLevels(Device device, HomeAwayProfile profile) {

		HomeAwaySwitch.State state = homeAwaySwitchState.load();

		if(profile != null) {
			HomeAwayProfile.Operation operation = state.equals(HomeAwaySwitch.State.HOME) ? profile.getHomeOp() : profile.getAwayOp();
			if(device.isCamera()) {
				AlarmLevel alarmLevel = state.equals(HomeAwaySwitch.State.HOME) ? profile.getHomeLevel() : profile.getAwayLevel();
				AlarmLevel soundLevel = state.equals(HomeAwaySwitch.State.HOME) ? profile.getHomeSoundLevel() : profile.getAwaySoundLevel();

				api.setAlarmDetection(device.getDeviceId(), alarmLevel, soundLevel).subscribe(baseCmdResponse ->
						{
							Log.i(TAG, "Alarm changes applied for device");
						},
						throwable -> Log.e(TAG, api.extractError(throwable)));
			}else if (profile.isProfileEnabled() && device.isTuyaDevice() && device.isOnline()){
				if(operation.equals(HomeAwayProfile.Operation.ON)){
					tuyaSDKApi.turnOn(device);
				}else if(operation.equals(HomeAwayProfile.Operation.OFF)){
					tuyaSDKApi.turnOff(device);
				}
			}else if (profile.isProfileEnabled() && device.isAti() && device.isOnline()){
				if(operation.equals(HomeAwayProfile.Operation.ON)){
					atiApi.turnOn(device,true);
				}else if(operation.equals(HomeAwayProfile.Operation.OFF)){
					atiApi.turnOn(device,false);
				}
			}
		}
	}

	/**
	 * Built on the first createOptions call in the order off, on, and shared by the home, away and
	 * random-mode pickers.
	 */
	List<String> offOnList;
	@Override
	public List<DeviceSettingsOption> createOptions(Device device) {
		final List<DeviceSettingsOption> options = new ArrayList<>();

		if(offOnList==null) {
			offOnList = asList(new String[]{string(R.string.off), string(R.string.on)});
		}

		options.add(new DeviceSettingsOption.Builder(getString(R.string.home_away)).allCaps().spacer().build());
		options.add(new DeviceSettingsOption.Builder(getString(R.string.on_off)).id("profile_enabled").checkbox(false).button(new View.OnClickListener() {
			private boolean taggle;
			public DeviceSettingsOption checkboxOption;
			@Override
			public void onClick(View view) {
				if(checkboxOption == null) {
					checkboxOption = getOptionById("profile_enabled");
				}

					// This check reads the state before the flip below. A selected box is about to
					// be cleared, so the operation rows get disabled.
					if (checkboxOption.isSelected()) {
						getOptionById("home_operation").setDisabled(true);
						getOptionById("away_operation").setDisabled(true);
					} else {
						getOptionById("home_operation").setDisabled(false);
						getOptionById("away_operation").setDisabled(false);
					}

				// The flip must come before saveProfile, which reads isSelected to store the new
				// enabled flag.
				checkboxOption.setSelected(!checkboxOption.isSelected());
				recyclerView.getAdapter().notifyDataSetChanged();
				taggle = !taggle;
				saveProfile();
			}
		}).build());

		// Starts empty until updateCurrentSettings fills in the localized operation; saveProfile
		// is passed as the picker's callback.
		options.add(new DeviceSettingsOption.Builder(getString(R.string.home)).value("").id("home_operation").hasNext(new OpenListListener(offOnList, getString(R.string.on_off_home), string(R.string.off), this::saveProfile)).build());
		options.add(new DeviceSettingsOption.Builder(getString(R.string.away)).value("").id("away_operation").hasNext(new OpenListListener(offOnList, getString(R.string.on_off_away), string(R.string.on), this::saveProfile)).build());

			if(Features.isDisruptionLogicEnabled && device.isLamp()) {
				options.add(new DeviceSettingsOption.Builder("").spacer().build());
				options.add(new DeviceSettingsOption.Builder(getString(R.string.disruption_mode)).id("disruption_enabled").checkbox(false).button(new View.OnClickListener() {
					public DeviceSettingsOption checkboxOption;
					private boolean taggle;

					@Override
					public void onClick(View view) {
						if(checkboxOption == null) {
							checkboxOption = getOptionById("disruption_enabled");
						}
						// Same pre-flip check as the profile row. Enabling shows the label for the
						// stored duration; disabling shows the off label.
						if (checkboxOption.isSelected()) {
							getOptionById("away_disruption").setDisabled(true);
							getOptionById("away_disruption").setValue(getString(R.string.off));
						} else {
							getOptionById("away_disruption").setDisabled(false);
							getOptionById("away_disruption").setValue(biMap.inverse().get(disruptionDal.getDuration(device.getDeviceId())));
						}
						checkboxOption.setSelected(!checkboxOption.isSelected());
						// Stores the new mode right after the flip and leaves the stored duration
						// alone.
						disruptionDal.setMode(device.getDeviceId(), checkboxOption.isSelected());
						recyclerView.getAdapter().notifyDataSetChanged();
						taggle = !taggle;
					}
				}).info(getString(R.string.disruption_mode_info_btn)).build());

				// Always-disabled Home row with no id; only the Away row carries the disruption
				// setting.
				options.add(new DeviceSettingsOption.Builder(getString(R.string.home)).disabled().hasNext().build());
				final OpenListListener openListListener = new OpenListListener(asList(new String[]{getString(R.string.minutes_1), getString(R.string.minutes_2), getString(R.string.minutes_5)}),
						getString(R.string.disruption_mode), string(R.string.off), new Runnable() {
					@Override
					public void run() {
						String value = getOptionById("away_disruption").getValue();
						// Maps the picked label back to minutes; for example, the 5-minute label
						// gives 5, which enables the mode and stores that duration.
						int minutes = biMap.get(value);
						if (minutes > 0) {
							disruptionDal.setMode(device.getDeviceId(), true);
							disruptionDal.setDuration(device.getDeviceId(), minutes);
						} else {
							disruptionDal.setMode(device.getDeviceId(), false);
						}
					}
				});
				openListListener.setNote(getString(R.string.disruption_mode_note));
				options.add(new DeviceSettingsOption.Builder(getString(R.string.away)).id("away_disruption").hasNext(openListListener).build());
			}

		if(Features.isRandomlyLogicEnabled) {

			options.add(new DeviceSettingsOption.Builder("").spacer().build());
			options.add(new DeviceSettingsOption.Builder(getString(R.string.random_turnon_off)).id("randomly_enabled").checkbox(false).button(new View.OnClickListener() {
				public DeviceSettingsOption checkboxOption;
				private boolean taggle;

				@Override
				public void onClick(View view) {
					if(checkboxOption == null) {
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
					// The loading indicator is hidden after a fixed 4000 ms through a Handler on
					// this thread's looper, independent of any result from switchMode.
					showLoading();
					randomlyModeLogic.switchMode(device.getDeviceId(), checkboxOption.isSelected());
					new Handler().postDelayed(SmartDeviceHomeAwaySettingsFragment.this::hideLoading, 4000);
					recyclerView.getAdapter().notifyDataSetChanged();
					taggle = !taggle;
				}
			}).info(getString(R.string.randomly_mode_info_btn)).build());

			options.add(new DeviceSettingsOption.Builder(getString(R.string.home)).disabled().hasNext().build());

			final OpenListListener openListListener = new OpenListListener(offOnList,
					getString(R.string.random_turnon_off) + "-" + getString(R.string.away), string(R.string.on), new Runnable() {
				@Override
				public void run() {
					// An exact, case-sensitive match with the on label decides the mode.
					boolean isOn = getOptionById("away_randomly").getValue().equals(getString(R.string.on));

					showLoading();
					randomlyModeLogic.switchMode(device.getDeviceId(), isOn);
					new Handler().postDelayed(SmartDeviceHomeAwaySettingsFragment.this::hideLoading, 4000);

				}
			});
			openListListener.setNote(getString(R.string.randomly_mode_info_btn));
			options.add(new DeviceSettingsOption.Builder(getString(R.string.away)).id("away_randomly").hasNext(openListListener).build());
		}

		return options;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the settings each time the fragment resumes, so changes stored elsewhere show
		// up.
		updateCurrentSettings(device);
	}

	/**
	 * Shorthand for getString used by the label helpers.
	 */
	String string(int id) {
		return getString(id);
	}

}
