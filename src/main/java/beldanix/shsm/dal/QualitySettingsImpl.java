/*
 * Keeps a video quality percentage per camera in SharedPreferences and pushes it to the camera
 * through the injected VelravikApi. loadQuality seeds a default of 45 for unknown devices and
 * returns the stored value at once. It then starts an asynchronous sync in which the stored
 * preference overrides the camera's current value.
 */
package beldanix.shsm.dal;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.velravik.sdk.utils.ContextUtil;

import beldanix.shsm.SHSMApplication;
import beldanix.shsm.api.VelravikApi;

import javax.inject.Inject;

public class QualitySettingsImpl implements QualitySettings {
    private static final String TAG = QualitySettingsImpl.class.getSimpleName();
    /**
     * Set only in the constructor. saveQuality writes through it, while loadQuality reads through
     * ContextUtil's context; both open the same preferences file by name.
     */
    Context context;
    @Inject
    VelravikApi api;
    private static final String VIDEO_PREFERENCES_NAME = "VIDEO_CONFIG";
    private static final int DEFAULT_VALUE = 45;

    @Override
    public void saveQuality(String deviceId, int qualityPercent) {
        SharedPreferences settings = context.getSharedPreferences(VIDEO_PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(deviceId, qualityPercent);
        editor.apply();
    }

    @Override
    public int loadQuality(String deviceId) {
        SharedPreferences settings = ContextUtil.get().getContext().getSharedPreferences(VIDEO_PREFERENCES_NAME, Context.MODE_PRIVATE);
        // A missing key is written first with 45. apply() updates the in-memory preferences at
        // once, so the read below already sees it.
        if(!settings.contains(deviceId)) {
            saveQuality(deviceId, DEFAULT_VALUE);
        }
        int quality = settings.getInt(deviceId, DEFAULT_VALUE);
        // The returned value does not wait for the camera round-trip.
        syncWithCamera(deviceId, quality);
        return quality;
    }

    /**
     * Example: stored 45 and camera reports 60, so setVideoQuality(deviceId, 45) is sent; if the
     * camera reports 45, nothing is sent. Errors on either call are only logged.
     */
    private void syncWithCamera(String deviceId, int qualityPref) {
        api.getVideoQuality(deviceId).subscribe(getVideoQualityResponse -> {
            int quality = getVideoQualityResponse.getVideo_quality();
            if(qualityPref != quality) {
                api.setVideoQuality(deviceId, qualityPref).subscribe(
                        value -> Log.i(TAG , "Quality synced with device "+
                                deviceId),
                        error -> Log.e(TAG, "Could not set video quality for device " +
                                api.extractError(error)));
            }
        }, error -> {
            Log.e(TAG, "Could not get video quality for device " +
                    api.extractError(error));
        });
    }

    /**
     * context must be the SHSMApplication, since it is cast to reach the component that fills api;
     * api stays null until that inject call runs.
     */
    public QualitySettingsImpl(Application context) {
        this.context = context;
        ((SHSMApplication)context).component.inject(this);
    }
}
