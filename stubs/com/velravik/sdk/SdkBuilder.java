package com.velravik.sdk;

import android.content.Context;

import com.velravik.sdk.platform.constant.base.ApiType;

/** Stand-in for the Velravik SDK's SdkBuilder: the settings the app installs the SDK with. */
public class SdkBuilder {
    private final Context context;
    private String clientId;
    private ApiType apiType;

    private SdkBuilder(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static SdkBuilder build(Context context) {
        return new SdkBuilder(context);
    }

    /** The platform stand-in serves one enterprise. */
    public SdkBuilder enterpriseCode(String enterpriseCode) {
        return this;
    }

    public SdkBuilder clientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public SdkBuilder apiType(ApiType apiType) {
        this.apiType = apiType;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getClientId() {
        return clientId;
    }

    public ApiType getApiType() {
        return apiType;
    }
}
