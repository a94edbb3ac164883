package beldanix.shsm;

import android.app.Activity;
import android.app.AlertDialog;

import beldanix.shsm.vendor.DeviceCloudInfo;

/**
 * Stand-in for the vendor's cloud subscription page of a camera (a paid service this machine
 * cannot reach): it shows the camera's current cloud state and sells nothing.
 */
public class CloudSubscription {

    public void openActivity(DeviceCloudInfo info, Activity activity) {
        if (activity == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Cloud subscription")
                .setMessage("Camera " + info.getDeviceId() + ": " + info.getCloudState()
                        + "\nThe vendor's subscription page is not available here.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
