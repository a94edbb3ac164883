package beldanix.shsm.vendor;

/**
 * One cloud recording of a camera: its start (epoch milliseconds) and length in milliseconds.
 */
public class CloudRecordInfo {

    private final long startTime;
    private final long timeLen;

    public CloudRecordInfo(long startTime, long timeLen) {
        this.startTime = startTime;
        this.timeLen = timeLen;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getTimeLen() {
        return timeLen;
    }
}
