/*
 * Names two kinds of record, CLOUD and SDCARD, and nothing else.
 */
package beldanix.shsm.data;

public enum RecordType {
    CLOUD, SDCARD
}
