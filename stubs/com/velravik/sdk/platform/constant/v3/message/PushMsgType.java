package com.velravik.sdk.platform.constant.v3.message;

/** Stand-in for the Velravik SDK's PushMsgType: what a camera's alarm message reports. */
public enum PushMsgType {
    MOTION(1), SOUND(2), OTHER(0);

    private final int type;

    PushMsgType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static PushMsgType getMsgType(int type) {
        for (PushMsgType msgType : values()) {
            if (msgType.type == type) {
                return msgType;
            }
        }
        return OTHER;
    }
}
