/*
 * Maps a camera's integer SD card code to a named state, with UNKNOWN for any code not listed.
 */
package beldanix.shsm.api;

/**
 * The SD card state a camera reports (GetSdcStatusResponse#getStatus).
 */
public enum SdcardStatus {
    NORMAL(0), NO_SDC(1), ERROR(2), FORMATTING(3), UNKNOWN(-1);

    private final int value;

    SdcardStatus(int value) {
        this.value = value;
    }

    /**
     * Scans values() in order. For example, 3 gives FORMATTING, while 7 and -1 both give UNKNOWN.
     */
    public static SdcardStatus fromInt(int value) {
        for (SdcardStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return UNKNOWN;
    }
}
