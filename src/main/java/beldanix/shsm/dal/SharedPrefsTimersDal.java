/*
 * Remembers the last on and off times per device id as strings in the TIMERS SharedPreferences
 * file, under LATEST_ON_ or LATEST_OFF_ followed by the id. Loads fall back to "8:00" and "23:30"
 * when nothing is stored. Saves store the text as given, with no format check, and commit
 * synchronously.
 */
package beldanix.shsm.dal;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsTimersDal implements TimersDal {
    private static final String TAG = SharedPrefsTimersDal.class.getSimpleName();
    Context context;
    private static final String PREF_NAME = "TIMERS";
    public static final String DEFAULT_ON_VALUE = "8:00";
    public static final String DEFAULT_OFF_VALUE = "23:30";
    private static final String LATEST_ON_ = "LATEST_ON_";
    private static final String LATEST_OFF_="LATEST_OFF_";

    public SharedPrefsTimersDal(Context context) {
        this.context = context;
    }

    @Override
    public String loadLatestDeviceOnTime(String tuya) {
        SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String defVal = DEFAULT_ON_VALUE;
        // Example: id "ab12" uses key "LATEST_ON_ab12"; the separate on and off prefixes keep a
        // device's two times apart.
        String key = LATEST_ON_ + tuya;
        return settings.getString(key, defVal);
    }

    @Override
    public String loadLatestDeviceOffTime(String tuya) {
        SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String defVal = DEFAULT_OFF_VALUE;
        String key = LATEST_OFF_ +tuya;
        return settings.getString(key, defVal);
    }

    @Override
    public void saveLatestDeviceOnTime(String tuya, String time) {
        SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        String key = LATEST_ON_ + tuya;
        editor.putString(key, time);
        editor.commit();
    }

    @Override
    public void saveLatestDeviceOffTime(String tuya, String time) {
        SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        String key = LATEST_OFF_+tuya;
        editor.putString(key, time);
        editor.commit();
    }
}
