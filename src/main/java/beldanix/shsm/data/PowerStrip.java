/*
 * Holds the strip's overall on state and the state of each of the four outlets and the USB group
 * as separate flags. Setting one flag leaves the overall state and the other outlets as they are,
 * so keeping them consistent is left to the caller.
 */
package beldanix.shsm.data;

/**
 * Four outlets and a USB group; the strip counts as on while any of them is on.
 */
public class PowerStrip extends Device implements Switchable {
    /**
     * The state isTurnedOn reports; it is stored directly, not computed from the outlet and USB
     * flags.
     */
    private boolean turnedOn;
    private boolean socket1;
    private boolean socket2;
    private boolean socket3;
    private boolean socket4;
    private boolean usb;

    @Override
    public boolean isTurnedOn() {
        return turnedOn;
    }

    @Override
    public void setTurnedOn(boolean turnedOn) {
        this.turnedOn = turnedOn;
    }

    public boolean isSocket1() {
        return socket1;
    }

    public void setSocket1(boolean socket1) {
        this.socket1 = socket1;
    }

    public boolean isSocket2() {
        return socket2;
    }

    public void setSocket2(boolean socket2) {
        this.socket2 = socket2;
    }

    public boolean isSocket3() {
        return socket3;
    }

    public void setSocket3(boolean socket3) {
        this.socket3 = socket3;
    }

    public boolean isSocket4() {
        return socket4;
    }

    public void setSocket4(boolean socket4) {
        this.socket4 = socket4;
    }

    public boolean isUsb() {
        return usb;
    }

    public void setUsb(boolean usb) {
        this.usb = usb;
    }
}
