/*
 * Loads a catalog of device categories, each with its devices, from a JSON asset using Gson. A
 * Spanish file is chosen when the feature flag is on and the current language is "es". The
 * language of the last load is kept in lang, and getDevicesByCategory reloads when it no longer
 * matches the current locale.
 */
package beldanix.shsm.dal;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import beldanix.shsm.Features;
import beldanix.shsm.data.DeviceCategory;
import beldanix.shsm.data.DeviceInfo;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.IOUtils;

public class DeviceInfoJsonDal implements DeviceInfoDal {

    private static final String JSON_DATAFILE = "deviceinfo.json";
    private static final String JSON_DATAFILE_ES = "deviceinfo_es.json";
    private static final String TAG = DeviceInfoJsonDal.class.getSimpleName();

    private final Context context;
    private String lang;
    private List<DeviceCategory> catalog = new ArrayList<>();


    public DeviceInfoJsonDal(Context context) {
        this.context = context;
        reloadDataFile();
    }

    @TargetApi(24)
    public Locale getCurrentLocale(Context context) {
        if (Build.VERSION.SDK_INT >= 24) {
            return context.getResources().getConfiguration().getLocales().get(0);
        } else {
            return context.getResources().getConfiguration().locale;
        }
    }

    @Override
    public List<DeviceInfo> getDevicesByCategory(String category) {
        // Reloads only when the Spanish feature is on; with it off, the catalog loaded by the
        // constructor is kept.
        if (!getCurrentLocale(context).getLanguage().equals(lang) && Features.isSpanishEnabled) {
            reloadDataFile();
        }
        for (DeviceCategory deviceCategory : catalog) {
            // Each category title in the JSON is a string-resource name, which is resolved to
            // display text and compared with the argument, so callers pass localized text. A name
            // with no resource makes getIdentifier return 0, and getString then throws.
            String title = context.getString(context.getResources().getIdentifier(deviceCategory.getTitle(), "string", context.getPackageName()));
            if (category != null && category.equals(title)) {
                return deviceCategory.getDevices();
            }
        }
        // No match, or a null category, gives a new empty list.
        return new ArrayList<>();
    }

    @Override
    public List<DeviceCategory> getCategories() {
        // Returns the live catalog without the locale check, so it may still be in the previous
        // language.
        return catalog;
    }

    private void reloadDataFile() {
        try {
            Type dataType = new TypeToken<ArrayList<DeviceCategory>>() {
            }.getType();
            // lang is recorded before the file is read, and catalog is replaced only after a
            // successful parse. After a failed read the old catalog stays, and no retry happens
            // until the language changes again.
            lang = getCurrentLocale(context).getLanguage();
            String file = JSON_DATAFILE;
            if (Features.isSpanishEnabled) {
                file = getCurrentLocale(context).getLanguage().equalsIgnoreCase("es") ? JSON_DATAFILE_ES : JSON_DATAFILE;
            }
            try (InputStream inputStream = context.getAssets().open(file)) {
                String dataString = IOUtils.toString(inputStream, "UTF-8");
                Gson gson = new Gson();
                catalog = gson.fromJson(dataString, dataType);
            }
        } catch (IOException e) {
            Log.i(TAG, "Could not read device info file.");
        }
    }
}
