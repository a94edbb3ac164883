package com.velravik.sdk.platform.share;

/** Stand-in for the Velravik SDK's UserDeviceShareRequest. */
public class UserDeviceShareRequest {

    /** One device shared with (action 1) or unshared from (any other action) one account. */
    public static class Share {
        public String user_name;
        public String device_id;
        public int action;
    }
}
