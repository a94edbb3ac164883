package com.velravik.push;

/** Stand-in for the Velravik push library's Push: one push channel with its keys. */
public class Push {
    private final PushPlatform platform;
    private final String appId;
    private final String key;

    private Push(Builder builder) {
        platform = builder.platform;
        appId = builder.appId;
        key = builder.key;
    }

    public PushPlatform getPlatform() {
        return platform;
    }

    public static class Builder {
        private PushPlatform platform;
        private String appId;
        private String key;

        public Builder platform(PushPlatform platform) {
            this.platform = platform;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Push build() {
            return new Push(this);
        }
    }
}
