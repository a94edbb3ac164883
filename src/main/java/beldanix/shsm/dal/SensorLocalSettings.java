package beldanix.shsm.dal;

/**
 * Settings of a sensor that stay on the phone.
 */
public interface SensorLocalSettings {
    enum TempUnit {
        Fahrenheit, Celsius
    }

    void saveTempUnit(String deviceId, TempUnit temperatureUnit);

    TempUnit loadTempUnit(String deviceId);

    TempUnit getTempUnit(String deviceId);
}
