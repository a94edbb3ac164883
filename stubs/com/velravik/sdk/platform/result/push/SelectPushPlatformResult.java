package com.velravik.sdk.platform.result.push;

/** Stand-in for the Velravik SDK's SelectPushPlatformResult: the push channels the platform chose. */
public class SelectPushPlatformResult {
    private int[] platform;

    public SelectPushPlatformResult(int[] platform) {
        this.platform = platform;
    }

    public int[] getPlatform() {
        return platform;
    }
}
