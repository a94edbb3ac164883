package beldanix.shsm.timeline;

/**
 * A recording on the timeline, in seconds from the start of its day.
 */
public class Record {
    private final long startTime;
    private final long endTime;

    public Record(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
