package com.velravik.sdk.utils;

import com.google.gson.Gson;

/** Stand-in for the Velravik SDK's GsonImpl, over Gson. */
public class GsonImpl {
    private static final GsonImpl INSTANCE = new GsonImpl();
    private final Gson gson = new Gson();

    public static GsonImpl get() {
        return INSTANCE;
    }

    public <T> T toObject(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
