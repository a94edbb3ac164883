/*
 * Stores three values per device in one private SharedPreferences file, each under a fixed prefix
 * followed by the device id, so a device's mode, duration and randomly flag never overwrite each
 * other or another device's values. Reads fall back to defaults when nothing was written: both
 * flags off and a duration of 1 minute.
 */
package beldanix.shsm.dal;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the disruption and randomly settings of each device in SharedPreferences.
 */
public class DisruptionDalImpl implements DisruptionDal {
    private static final String PREF_NAME = "DISRUPTION";
    private static final String MODE_ = "MODE_";
    private static final String DURATION_ = "DURATION_";
    private static final String RANDOMLY_ = "RANDOMLY_";
    /**
     * Minutes returned by getDuration for a device whose duration was never set.
     */
    private static final int DEFAULT_DURATION = 1;

    private final Context context;

    public DisruptionDalImpl(Context context) {
        this.context = context;
    }

    /**
     * Looks the file up on every call instead of keeping it; each setter writes with commit, which
     * returns only after the value is on disk.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public boolean isDisruptionModeEnabled(String deviceId) {
        return prefs().getBoolean(MODE_ + deviceId, false);
    }

    @Override
    public void setMode(String deviceId, boolean enabled) {
        prefs().edit().putBoolean(MODE_ + deviceId, enabled).commit();
    }

    @Override
    public int getDuration(String deviceId) {
        return prefs().getInt(DURATION_ + deviceId, DEFAULT_DURATION);
    }

    @Override
    public void setDuration(String deviceId, int minutes) {
        prefs().edit().putInt(DURATION_ + deviceId, minutes).commit();
    }

    @Override
    public boolean isRandomlyModeEnabled(String deviceId) {
        return prefs().getBoolean(RANDOMLY_ + deviceId, false);
    }

    @Override
    public void setRandomlyMode(String deviceId, boolean enabled) {
        prefs().edit().putBoolean(RANDOMLY_ + deviceId, enabled).commit();
    }
}
