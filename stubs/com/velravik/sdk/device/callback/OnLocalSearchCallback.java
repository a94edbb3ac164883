package com.velravik.sdk.device.callback;

import com.velravik.sdk.device.bean.LocalDevice;

/** Stand-in for the Velravik SDK's OnLocalSearchCallback: cameras found on the local network. */
public interface OnLocalSearchCallback {
    void onDeviceSearched(int index, LocalDevice localDevice);

    void onSearchError();
}
