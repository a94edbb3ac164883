/*
 * Checks the exact JSON that the power strip and lamp command builders emit, when a command
 * reports itself invalid, and the colour string ColorCommand.fromInt builds from a packed RGB
 * integer. Each assertion uses a fresh builder. The only shared state is the Lamp whose model is
 * changed partway through.
 */
package beldanix.shsm.api.commands;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import beldanix.shsm.data.Lamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TuyaCommandsTest {

    @Test
    public void commandsCarryTheirDataPoints() {
        // switchAllCommand writes one key for each data point from 1 to 5, and every key gets the
        // same boolean.
        assertEquals("{\"1\":true,\"2\":true,\"3\":true,\"4\":true,\"5\":true}",
                new PowerstripCommands().switchAllCommand(true).command());
        assertEquals("{\"3\":false}", new PowerstripCommands().switchSocket(3, false).command());
        // Socket 3 is accepted and socket 5 is rejected, so switchSocket's range stops below 5
        // even though switchAllCommand writes key 5.
        assertFalse(new PowerstripCommands().switchSocket(5, true).valid());

        Lamp lamp = new Lamp();
        assertEquals("{\"3\":255}", new LampCommands().setBrightCommand(255, lamp).command());
        // The model changes which key carries brightness. An unset model writes key 3, while LB95
        // writes key 2 for the same value 255.
        lamp.setLampModel("LB95");
        assertEquals("{\"2\":255}", new LampCommands().setBrightCommand(255, lamp).command());
        // A brightness of 300 is outside the accepted range for this lamp.
        assertFalse(new LampCommands().setBrightCommand(300, lamp).valid());
    }

    @Test
    public void colourIsTuyaColourString() {
        // fromInt returns a bare String, not a command object.
        assertEquals("FF00000000FFFF", ColorCommand.fromInt(0xFF0000));
        assertEquals("00FF000078FFFF", ColorCommand.fromInt(0x00FF00));
        // setColor accepts the lowercase form of the fromInt output but rejects a '#'-prefixed hex
        // string.
        assertTrue(new LampCommands().setColor("00ff000078ffff").valid());
        assertFalse(new LampCommands().setColor("#00ff00").valid());
    }
}
