package quavonex.netifysdk.Model;

/**
 * One event of a sensor: status "ON"/"OFF" for a state change, "5"/"6" for a temperature above/below the safe
 * range; time in seconds since the epoch.
 */
public class HistoryRecord {
    public String status;
    public long time;
}
