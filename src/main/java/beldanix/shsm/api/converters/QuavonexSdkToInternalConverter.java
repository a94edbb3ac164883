/*
 * Maps a Quavonex device to a Sensor by looking up its type string in TYPES, then copies the name
 * and room, the status and its time, the notice mode, the sensitivity, the battery flag and the
 * temperature.
 */
package beldanix.shsm.api.converters;

import java.util.HashMap;
import java.util.Map;

import beldanix.shsm.data.Sensor;
import quavonex.netifysdk.Model.QuavonexDevice;

/**
 * A Quavonex device as the app's Sensor; a device of a type the app does not know gives null.
 */
public class QuavonexSdkToInternalConverter {
    /**
     * Keys must match device.type exactly, case included, so an unlisted type such as "door" makes
     * convert return null.
     */
    private static final Map<String, Sensor.Type> TYPES = new HashMap<>();

    static {
        TYPES.put("DOOR", Sensor.Type.DoorSensor);
        TYPES.put("PIR", Sensor.Type.MotionPIR);
        TYPES.put("LEAK", Sensor.Type.WaterLeak);
        TYPES.put("VIBRATION", Sensor.Type.Vibration);
        TYPES.put("TEMP", Sensor.Type.Temperature);
        TYPES.put("BUTTON", Sensor.Type.PanicButton);
        TYPES.put("KNOB", Sensor.Type.PanicKnob);
    }

    public Sensor convert(QuavonexDevice device) {
        Sensor.Type type = TYPES.get(device.type);
        if (type == null) {
            return null;
        }
        Sensor sensor = Sensor.createNew(device.device_id);
        sensor.setSensorType(type);
        sensor.setNameAndRoom(device.title);
        sensor.setOnline(device.online);
        sensor.setShared(device.shared);
        sensor.setOwnerAccount(device.owner);
        // Only "ON" gives State.ON, and any other status, null included, gives OFF. In the same
        // way, only "ALERT" turns alert mode on.
        sensor.setState("ON".equals(device.status) ? Sensor.State.ON : Sensor.State.OFF);
        sensor.setStateTime(device.status_time);
        sensor.setAlertMode("ALERT".equals(device.notice_mode));
        sensor.setSensitivityLevel(device.sensitivity);
        sensor.setLowBattery(device.low_battery);
        sensor.setTemperature(device.temperature_celsius);
        return sensor;
    }
}
