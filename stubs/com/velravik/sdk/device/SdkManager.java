package com.velravik.sdk.device;

import com.velravik.sdk.device.callback.OnLocalSearchCallback;
import com.velravik.sdk.device.service.DeviceCommand;

/** Stand-in for the Velravik SDK's device SdkManager: the device commands and the callbacks devices report through. */
public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();
    private final DeviceCommand command = new DeviceCommand();
    private final CbDispatcher cbDispatcher = new CbDispatcher();

    public static SdkManager get() {
        return INSTANCE;
    }

    public DeviceCommand command() {
        return command;
    }

    public CbDispatcher cbDispatcher() {
        return cbDispatcher;
    }

    public static class CbDispatcher {
        private final SearchDispatcher searchDispatcher = new SearchDispatcher();

        public SearchDispatcher searchDispatcher() {
            return searchDispatcher;
        }
    }

    /** Where a local search reports the cameras it finds. */
    public static class SearchDispatcher {
        private OnLocalSearchCallback callback;

        public synchronized void register(OnLocalSearchCallback callback) {
            this.callback = callback;
        }

        public synchronized void unregister() {
            callback = null;
        }

        public synchronized OnLocalSearchCallback callback() {
            return callback;
        }
    }
}
