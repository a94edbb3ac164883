/*
 * Reports whether Google Play services can be used by the application and logs the answer. An
 * installed copy that only needs a version update still counts as available, and any other status,
 * such as missing or disabled, yields false.
 */
package beldanix.shsm.util;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import beldanix.shsm.SHSMApplication;

public class ServiceUtils {
    private static final String TAG = ServiceUtils.class.getSimpleName();

    public static boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(SHSMApplication.Companion.getInstance());
        boolean isAvailable = (result == ConnectionResult.SUCCESS || result == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED);
        Log.i(TAG, "isGooglePlayServicesAvailable " + isAvailable);
        return isAvailable;
    }
}
