package com.velravik.push;

/** Stand-in for the Velravik push library's PushPlatform: the push channels a message may come by. */
public enum PushPlatform {
    Velravik(1), FCM(2), XiaoMi(3), Huawei(4);

    private final int value;

    PushPlatform(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static PushPlatform getPlatform(int value) {
        for (PushPlatform platform : values()) {
            if (platform.value == value) {
                return platform;
            }
        }
        return Velravik;
    }
}
