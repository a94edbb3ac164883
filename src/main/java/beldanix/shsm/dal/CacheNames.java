/*
 * Writes pairs of device id and name into the private "CAMERA_NAMES" preferences file.
 */
package beldanix.shsm.dal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Keeps the last known name of each camera, by device id.
 */
public class CacheNames {
    private static final String PREF_NAME = "CAMERA_NAMES";
    private final Context context;

    public CacheNames(Context context) {
        this.context = context;
    }

    public void saveAliases(Map<String, String> aliases) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> alias : aliases.entrySet()) {
            // Existing ids are overwritten, and ids absent from aliases keep their stored names.
            // An empty map changes nothing.
            editor.putString(alias.getKey(), alias.getValue());
        }
        // apply() commits all pairs in one batch and writes them to disk in the background.
        editor.apply();
    }
}
