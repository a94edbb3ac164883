package beldanix.shsm.api.converters;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.sdk.bean.DeviceBean;

import beldanix.shsm.dal.RoomsDal;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.data.Device;
import beldanix.shsm.data.Lamp;
import beldanix.shsm.data.Plug;
import beldanix.shsm.data.PowerStrip;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a Tuya DeviceBean into the app's Lamp, Plug or PowerStrip by its product id, with the
 * state read from its data points: 1 power (1 to 4 the outlets and 5 USB of a strip), 2 lamp mode,
 * 3 brightness, 4 colour temperature, 5 colour ("RRGGBB" then hue, saturation and value).
 * Other products give null.
 */
public class TuyaSdkToInternalConverter {
    private RoomsDal roomsDal;

    public TuyaSdkToInternalConverter() {
    }

    public TuyaSdkToInternalConverter(RoomsDal roomsDal) {
        this.roomsDal = roomsDal;
    }

    /**
     * A device of the home. Its room is in the name as "name@@room" (the old form, which
     * RoomsMigration moves out), else in the rooms stored on the phone.
     */
    public Device convert(DeviceBean bean) {
        Device device = convertToNew(bean);
        if (device != null && device.getRoom() == null && roomsDal != null) {
            String room = roomsDal.loadLocalRoomForDevice(bean.getDevId());
            device.setRoom(room == null || room.isEmpty() ? null : room);
        }
        return device;
    }

    /**
     * A device that pairing has just added; it has no room yet.
     */
    public Device convertToNew(DeviceBean bean) {
        Map<String, Object> dps = bean.getDps() == null ? new HashMap<>() : bean.getDps();
        Device device;
        if ("plug".equals(bean.getProductId())) {
            Plug plug = new Plug();
            plug.setTurnedOn(isOn(dps, "1"));
            device = plug;
        } else if ("lamp".equals(bean.getProductId())) {
            device = toLamp(bean.getProductId(), dps);
        } else if ("strip".equals(bean.getProductId())) {
            PowerStrip strip = new PowerStrip();
            strip.setSocket1(isOn(dps, "1"));
            strip.setSocket2(isOn(dps, "2"));
            strip.setSocket3(isOn(dps, "3"));
            strip.setSocket4(isOn(dps, "4"));
            strip.setUsb(isOn(dps, "5"));
            strip.setTurnedOn(strip.isSocket1() || strip.isSocket2() || strip.isSocket3() || strip.isSocket4());
            device = strip;
        } else {
            return null;
        }
        device.setDeviceId(bean.getDevId());
        device.setAccountType(AccountType.VIVITAR_SMART);
        device.setOnline(Boolean.TRUE.equals(bean.getIsOnline()));
        device.setShared(Boolean.TRUE.equals(bean.getIsShare()));
        device.setExtraData(JSON.toJSONString(dps));
        if (device.setNameAndRoom(bean.getName())) {
            device.setDirtyName(true);
        }
        return device;
    }

    private static Lamp toLamp(String model, Map<String, Object> dps) {
        Lamp lamp = new Lamp();
        lamp.setLampModel(model);
        lamp.setTurnedOn(isOn(dps, "1"));
        lamp.setSupportWhiteMode(dps.containsKey("2"));
        lamp.setSupportedColorTemperature(dps.containsKey("4"));
        lamp.setSupportedColorMode(dps.containsKey("5"));
        if (dps.get("3") instanceof Number) {
            lamp.setBright(((Number) dps.get("3")).intValue());
        }
        Object color = dps.get("5");
        if (color instanceof String && ((String) color).matches("[0-9a-fA-F]{6}.*")) {
            int rgb = Integer.parseInt(((String) color).substring(0, 6), 16);
            lamp.setRgb(new int[]{(rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF});
        }
        return lamp;
    }

    private static boolean isOn(Map<String, Object> dps, String dp) {
        return Boolean.TRUE.equals(dps.get(dp));
    }
}
