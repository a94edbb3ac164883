package beldanix.shsm.data;

/**
 * A device that is switched on and off as a whole.
 */
public interface Switchable {
    boolean isTurnedOn();

    void setTurnedOn(boolean turnedOn);
}
