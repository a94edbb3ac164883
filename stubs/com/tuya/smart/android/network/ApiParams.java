package com.tuya.smart.android.network;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the Tuya SDK's parameters of a cloud API call. */
public class ApiParams {
    private final String apiName;
    private final String apiVersion;
    private final Map<String, Object> postData = new LinkedHashMap<>();
    private boolean sessionRequire;

    public ApiParams(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    public void setSessionRequire(boolean sessionRequire) {
        this.sessionRequire = sessionRequire;
    }

    public void putPostData(String key, Object value) {
        postData.put(key, value);
    }

    public String getApiName() {
        return apiName;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public Map<String, Object> getPostData() {
        return postData;
    }

    public boolean isSessionRequire() {
        return sessionRequire;
    }
}
