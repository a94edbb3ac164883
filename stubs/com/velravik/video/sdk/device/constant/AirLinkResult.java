package com.velravik.video.sdk.device.constant;

/**
 * Stand-in for the video library's air-link results, by the code the air-link reports.
 */
public enum AirLinkResult {
    SUCCESS(0),
    TIMEOUT(1),
    FAILED(2);

    private final int code;

    AirLinkResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static AirLinkResult valueOf(int code) {
        for (AirLinkResult result : values()) {
            if (result.code == code) {
                return result;
            }
        }
        return FAILED;
    }
}
