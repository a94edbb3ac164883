/*
 * Turns an Ati lamp's or plug's function values, a map of string to string, into a State. The map
 * comes either from the JSON stored as the device's extra data or from the live map of the SDK's
 * matching DeviceVo. Both paths go through read, which prefers each "local_" key over the plain
 * one and turns unparsable numbers into 0. getFromCurrentVo looks in the owned devices first, then
 * in the shared ones, and falls back to getState when neither holds the device id.
 */
package beldanix.shsm.api.converters;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zendevo.ati.whatiesdk.bean.DeviceVo;
import com.zendevo.ati.whatiesdk.ehome.EHome;
import com.zendevo.ati.whatiesdk.util.ParseUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import beldanix.shsm.data.Device;

/**
 * The state of an Ati lamp or plug read from its function values: the values last heard from the
 * device ("local_..." keys, which MyMqttService keeps) before those the cloud listed.
 */
public class AtiDeviceStatuses {

    public enum LightMode {
        WHITE, COLOR, FLOW, OFF
    }

    public static class State {
        public boolean turnedOn;
        public LightMode lightMode = LightMode.OFF;
        public String rgb;
        public int bright;
        public int speed;

        public int[] rgbInts() {
            return ParseUtil.rgbStringToInts(rgb);
        }
    }

    private final Device device;

    public AtiDeviceStatuses(Device device) {
        this.device = device;
    }

    /**
     * The state as it was when the device list was last loaded.
     */
    public State getState() {
        // With no extra data the map is empty, so read gives power off, mode OFF, a null rgb and
        // zeros.
        Map<String, String> values = device.getExtraData() == null ? new HashMap<String, String>()
                : JSON.parseObject(device.getExtraData(), new TypeReference<HashMap<String, String>>() {
        });
        return read(values);
    }

    /**
     * The state in the SDK's live device lists, which status messages keep up to date.
     */
    public State getFromCurrentVo() {
        DeviceVo deviceVo = find(EHome.getInstance().getmDeviceVos());
        if (deviceVo == null) {
            deviceVo = find(EHome.getInstance().getmSharedDeviceVos());
        }
        return deviceVo == null ? getState() : read(deviceVo.getFunctionValuesMap());
    }

    private DeviceVo find(List<DeviceVo> deviceVos) {
        for (DeviceVo deviceVo : deviceVos) {
            // The SDK's devId is compared with the app's device id, and the first match wins. An
            // empty list gives null.
            if (deviceVo.getDevice().getDevId().equals(device.getDeviceId())) {
                return deviceVo;
            }
        }
        return null;
    }

    static State read(Map<String, String> values) {
        State state = new State();
        String power = value(values, "power");
        String colorLight = values.get("colorLight");
        // A present "local_power" key decides alone, and any value other than "true" means off.
        // Without it, "power" decides. Without that, any colorLight other than "0" counts as on,
        // e.g. "40" is on and a missing colorLight is off.
        state.turnedOn = values.containsKey("local_power") ? Boolean.parseBoolean(values.get("local_power"))
                : power != null ? Boolean.parseBoolean(power) : colorLight != null && !"0".equals(colorLight);
        state.rgb = value(values, "rgb");
        state.bright = number(value(values, "l"));
        state.speed = number(value(values, "t"));
        // Codes 1 and 3 give WHITE, 2 gives COLOR and 5 gives FLOW. Anything else, such as 4 or a
        // missing value read as 0, gives OFF.
        switch (number(value(values, "lightMode"))) {
            case 1:
            case 3:
                state.lightMode = LightMode.WHITE;
                break;
            case 2:
                state.lightMode = LightMode.COLOR;
                break;
            case 5:
                state.lightMode = LightMode.FLOW;
                break;
            default:
                state.lightMode = LightMode.OFF;
        }
        return state;
    }

    private static String value(Map<String, String> values, String key) {
        // The local value wins only when it is non-null: {"l":"80","local_l":"60"} gives a
        // brightness of 60.
        return values.get("local_" + key) != null ? values.get("local_" + key) : values.get(key);
    }

    private static int number(String value) {
        try {
            // Trimming makes " 5 " parse as 5. Null or non-numeric text gives 0 instead of
            // throwing.
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
