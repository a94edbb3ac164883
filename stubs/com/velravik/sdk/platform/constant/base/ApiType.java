package com.velravik.sdk.platform.constant.base;

/** Stand-in for the Velravik SDK's ApiType: which platform the SDK talks to. */
public enum ApiType {
    PRODUCTION(0), TEST(1);

    private final int type;

    ApiType(int type) {
        this.type = type;
    }

    public static ApiType getApiType(int type) {
        for (ApiType apiType : values()) {
            if (apiType.type == type) {
                return apiType;
            }
        }
        return PRODUCTION;
    }
}
