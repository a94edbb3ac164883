package beldanix.shsm.api.converters;

import com.alibaba.fastjson.JSON;
import com.zendevo.ati.whatiesdk.bean.DeviceVo;
import com.zendevo.ati.whatiesdk.util.Code;

import beldanix.shsm.data.AccountType;
import beldanix.shsm.data.Device;
import beldanix.shsm.data.Lamp;
import beldanix.shsm.data.Plug;

/**
 * An Ati device as the app keeps it: a Plug for the product Plug, a Lamp for the RGB and monochrome
 * lights, nothing for the kinds the app does not show. Its function values go along as extra data.
 */
public class AtiSdkToInternalConverter {

    public Device convert(DeviceVo deviceVo) {
        String product = deviceVo.getProductName();
        AtiDeviceStatuses.State state = AtiDeviceStatuses.read(deviceVo.getFunctionValuesMap());
        Device device;
        if (Code.PRODUCT_TYPE_PLUG.equals(product)) {
            Plug plug = new Plug();
            plug.setTurnedOn(state.turnedOn);
            device = plug;
        } else if (Code.PRODUCT_TYPE_RGBLIGHT.equals(product) || Code.PRODUCT_TYPE_MONOLIGHT.equals(product)) {
            Lamp lamp = new Lamp();
            lamp.setTurnedOn(state.turnedOn);
            lamp.setLampModel(product);
            lamp.setSupportWhiteMode(true);
            lamp.setSupportedColorMode(Code.PRODUCT_TYPE_RGBLIGHT.equals(product));
            lamp.setBright(state.bright);
            if (state.rgb != null) {
                lamp.setRgb(state.rgbInts());
            }
            device = lamp;
        } else {
            return null;
        }
        device.setAccountType(AccountType.VIVITAR_ATI);
        device.setDeviceId(deviceVo.getDevice().getDevId());
        device.setAtiDeviceId(deviceVo.getDevice().getId());
        device.setName(deviceVo.getDevice().getName());
        device.setRoom(deviceVo.getDevice().getRoom());
        device.setOnline(Code.DEVICE_STATUS_NORMAL.equals(deviceVo.getDevice().getStatus()));
        device.setShared(!deviceVo.isHost());
        device.setExtraData(JSON.toJSONString(deviceVo.getFunctionValuesMap()));
        return device;
    }
}
