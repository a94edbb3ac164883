/*
 * A switchable device whose only state is on or off, false until setTurnedOn is called.
 */
package beldanix.shsm.data;

public class Plug extends Device implements Switchable {
    private boolean turnedOn;

    @Override
    public boolean isTurnedOn() {
        return turnedOn;
    }

    @Override
    public void setTurnedOn(boolean turnedOn) {
        this.turnedOn = turnedOn;
    }
}
