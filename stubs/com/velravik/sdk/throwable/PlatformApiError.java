package com.velravik.sdk.throwable;

/** Stand-in for the Velravik SDK's PlatformApiError: the platform refused a request. */
public class PlatformApiError extends RuntimeException {
    private final int platformErrorCode;
    private final String errorDescription;

    public PlatformApiError(int platformErrorCode, String errorDescription) {
        super(platformErrorCode + " " + errorDescription);
        this.platformErrorCode = platformErrorCode;
        this.errorDescription = errorDescription;
    }

    public int getPlatformErrorCode() {
        return platformErrorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
