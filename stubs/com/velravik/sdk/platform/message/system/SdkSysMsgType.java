package com.velravik.sdk.platform.message.system;

/** Stand-in for the Velravik SDK's SdkSysMsgType: the kind of a system message. */
public enum SdkSysMsgType {
    SHARE(1), SUBSCRIBE_PAY_SUCCESS(2), SUBSCRIBE_CANCEL_SUCCESS(3), SUBSCRIBE_ARREARS(4), SUBSCRIBE_CHARGE_SUCCESS(5), OTHER(0);

    private final int type;

    SdkSysMsgType(int type) {
        this.type = type;
    }

    public static SdkSysMsgType type(int type) {
        for (SdkSysMsgType msgType : values()) {
            if (msgType.type == type) {
                return msgType;
            }
        }
        return OTHER;
    }
}
