/*
 * Checks that TuyaSdkToInternalConverter turns a Tuya DeviceBean into the app's device types. The
 * bean's product value picks the class, its dps map fills the device state, and the room comes
 * either from a room saved on the phone or from the bean's name. The rooms store is written first
 * and then handed to the converter, so the converter reads it during convert. A product with no
 * mapping, here "camera", gives null instead of a device.
 */
package beldanix.shsm.api.converters;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import beldanix.shsm.dal.DefaultRoomsDal;
import beldanix.shsm.data.Lamp;
import beldanix.shsm.data.PowerStrip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TuyaSdkToInternalConverterTest {

    @Test
    public void kindStateAndRoomComeFromTheBeanAndThePhone() {
        // The rooms store is built with a null second argument. The saved "Kitchen" entry for
        // strip-1 must be what the converted strip reports as its room.
        DefaultRoomsDal rooms = new DefaultRoomsDal(RuntimeEnvironment.getApplication(), null);
        rooms.saveLocalRoom("strip-1", "Kitchen");
        TuyaSdkToInternalConverter converter = new TuyaSdkToInternalConverter(rooms);

        PowerStrip strip = (PowerStrip) converter.convert(bean("strip-1", "Desk", "strip",
                "{\"1\":false,\"2\":true,\"3\":false,\"4\":false,\"5\":true,\"6\":1}"));
        // Key 1 false and key 2 true show up as socket 1 off and socket 2 on. The strip still
        // counts as turned on while socket 1 is off.
        assertTrue(strip.isTurnedOn() && strip.isSocket2() && strip.isUsb() && !strip.isSocket1());
        assertEquals("Kitchen", strip.getRoom());
        // A room taken from the phone's store does not mark the name dirty.
        assertFalse(strip.isDirtyName());

        // The name "Lamp@@Office" is split at "@@" into the name "Lamp" and the room "Office", and
        // that split is what sets isDirtyName.
        Lamp lamp = (Lamp) converter.convert(bean("lamp-1", "Lamp@@Office", "lamp",
                "{\"1\":true,\"2\":\"colour\",\"3\":120,\"4\":0,\"5\":\"ff80000014ffff\"}"));
        assertEquals("Lamp", lamp.getName());
        assertEquals("Office", lamp.getRoom());
        assertTrue(lamp.isDirtyName() && lamp.isTurnedOn() && lamp.isSupportedColorMode());
        // Brightness is read from key 3. The colour string in key 5 reads back as the RGB triple
        // {255, 128, 0}.
        assertEquals(120, lamp.getBright());
        assertArrayEquals(new int[]{255, 128, 0}, lamp.getRgb());

        // A plug with no saved room and no "@@" in its name gets a null room, not an empty one.
        assertNull(converter.convert(bean("plug-1", "Plug", "plug", "{}")).getRoom());
        assertNull(converter.convert(bean("cam-1", "Camera", "camera", "{}")));
    }

    /**
     * Wraps the arguments in a DeviceBean and parses the dps text with fastjson, so each case can
     * be written as a JSON literal. The two booleans are always passed as true and false.
     */
    private static DeviceBean bean(String id, String name, String product, String dps) {
        return new DeviceBean(id, name, product, true, false, JSON.parseObject(dps));
    }
}
