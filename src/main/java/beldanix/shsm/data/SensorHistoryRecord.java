/*
 * Stores one immutable entry of a sensor's history: a time and an event, with UNKNOWN available
 * for anything outside the listed events.
 */
package beldanix.shsm.data;

public class SensorHistoryRecord {
    public enum Event {
        OPEN, CLOSE, TEMPERATURE_ABOVE_RANGE, TEMPERATURE_BELOW_RANGE, UNKNOWN
    }

    private final long time;
    private final Event event;

    public SensorHistoryRecord(long time, Event event) {
        this.time = time;
        this.event = event;
    }

    public long getTime() {
        return time;
    }

    public Event getEvent() {
        return event;
    }
}
