/*
 * Stores a temperature unit per device id in SharedPreferences, with an in-memory map in front of
 * it. getTempUnit answers from the map and falls back to loadTempUnit. loadTempUnit writes
 * Fahrenheit for unseen ids, so every id read once has a stored value.
 */
package beldanix.shsm.dal;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.velravik.sdk.utils.ContextUtil;

import java.util.HashMap;
import java.util.Map;

public class SensorLocalSettingsSharedPrefs implements SensorLocalSettings {
    private static final String SENSOR_SETTINGS_PREFERENCES_NAME = "SENSOR_SETTINGS_CONFIG";
    private static final TempUnit DEFAULT_VALUE = TempUnit.Fahrenheit;
    private static final String TAG = SensorLocalSettingsSharedPrefs.class.getSimpleName();
    private final Context context;
    /**
     * Filled by saveTempUnit and getTempUnit and never cleared, so once an id is cached, later
     * preference changes made elsewhere are not seen here.
     */
    private Map<String, TempUnit> cache = new HashMap<>();

    public SensorLocalSettingsSharedPrefs(Application app) {
        this.context = app;
    }

    @Override
    public void saveTempUnit(String tuyaDeviceId, TempUnit temperatureUnit) {
        SharedPreferences settings = context.getSharedPreferences(SENSOR_SETTINGS_PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(tuyaDeviceId, temperatureUnit.toString());
        editor.apply();
        cache.put(tuyaDeviceId, temperatureUnit);
    }

    @Override
    public TempUnit loadTempUnit(String deviceId) {
        SharedPreferences settings = ContextUtil.get().getContext().getSharedPreferences(SENSOR_SETTINGS_PREFERENCES_NAME, Context.MODE_PRIVATE);
        if(!settings.contains(deviceId)) {
            saveTempUnit(deviceId, DEFAULT_VALUE);
        }
        // The stored text must name a TempUnit constant, or valueOf throws. saveTempUnit writes
        // toString(), so this holds while toString matches the constant name.
        return TempUnit.valueOf(settings.getString(deviceId, DEFAULT_VALUE.toString()));
    }

    @Override
    public TempUnit getTempUnit(String tuya) {
        if(cache.containsKey(tuya)) {
            return cache.get(tuya);
        }
        TempUnit tempUnit = loadTempUnit(tuya);
        cache.put(tuya, tempUnit);
        return tempUnit;
    }

}
