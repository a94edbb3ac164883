package com.velravik.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Stand-in for the Velravik SDK's MetaDataUtil: reads the SDK settings from the app's manifest meta-data. */
public class MetaDataUtil {

    public static String getCoreCode(Context context) {
        Object value = get(context, "VELRAVIK_CORE_CODE");
        return value == null ? "" : String.valueOf(value);
    }

    public static String getClientId(Context context) {
        Object value = get(context, "VELRAVIK_CLIENT_ID");
        return value == null ? "" : String.valueOf(value);
    }

    public static int getApiType(Context context) {
        Object value = get(context, "VELRAVIK_API_TYPE");
        return value instanceof Integer ? (Integer) value : 0;
    }

    private static Object get(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
