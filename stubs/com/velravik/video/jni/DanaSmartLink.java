package com.velravik.video.jni;

/**
 * Stand-in for the video library's smart-link device search. Pairing here goes through DanaAirLink and the
 * platform's local search, so this search has nothing running to stop.
 */
public class DanaSmartLink {

    private static final DanaSmartLink INSTANCE = new DanaSmartLink();

    public interface SearchCallbackListener {
        void onSearchCallback(String result);
    }

    public static DanaSmartLink getInstance() {
        return INSTANCE;
    }

    public void stopSearchDevices() {
    }
}
