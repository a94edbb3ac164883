package quavonex.netifysdk.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A sensor as the device list and the device detail replies give it.
 */
public class QuavonexDevice {

    public enum DeviceIndividualMode {
        DEVICE_INDIVIDUAL_MODE_OFF,
        DEVICE_INDIVIDUAL_MODE_ALERT
    }

    public String device_id;
    public String title;
    /** "DOOR", "PIR", "LEAK", "VIBRATION", "TEMP", "BUTTON" or "KNOB" */
    public String type;
    public boolean low_battery;
    public boolean online;
    /** "ON" or "OFF" */
    public String status;
    /** seconds since the epoch */
    public long status_time;
    /** "ALERT" or "OFF" */
    public String notice_mode;
    /** alert delay level 0..3 */
    public int sensitivity;
    public int temperature_celsius;
    /** email of the owning account */
    public String owner;
    /** true when the device reached this account as an accepted share */
    public boolean shared;

    public QuavonexDevice(JSONObject json) throws JSONException {
        device_id = json.getString("deviceid");
        title = json.optString("title", device_id);
        type = json.getString("type");
        low_battery = json.optBoolean("low_battery");
        online = json.optBoolean("online");
        status = json.optString("status", "OFF");
        status_time = json.optLong("status_time");
        notice_mode = json.optString("notice_mode", "OFF");
        sensitivity = json.optInt("sensitivity");
        temperature_celsius = json.optInt("temperature");
        owner = json.optString("owner");
        shared = json.optBoolean("shared");
    }
}
