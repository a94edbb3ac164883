package com.velravik.sdk.platform.request.push;

/** Stand-in for the Velravik SDK's ReportPushReceivedRequest. */
public class ReportPushReceivedRequest {

    /** A received push message, kept in the SDK database to drop copies from other channels. */
    public static class PushMsgTAG {
        private String msg_id;
        private String user_id;
        private int msg_type;
        private int received_platform;
        private String device_id;
        private int reported;

        public PushMsgTAG(String msg_id, String user_id, int msg_type, int received_platform, String device_id) {
            this.msg_id = msg_id;
            this.user_id = user_id;
            this.msg_type = msg_type;
            this.received_platform = received_platform;
            this.device_id = device_id;
        }

        public String getMsg_id() {
            return msg_id;
        }

        public int getReceived_platform() {
            return received_platform;
        }

        public int getReported() {
            return reported;
        }

        public void setReported(int reported) {
            this.reported = reported;
        }
    }
}
