package com.velravik.sdk.platform.entity.cloud;

/** Stand-in for the Velravik SDK's UserCloudToken: the credentials for reading cloud records. */
public class UserCloudToken {
    private String cloudKeyId;
    private String cloudKeySecret;
    private String cloudToken;
    private String cloudExpireTime;

    public UserCloudToken(String cloudKeyId, String cloudKeySecret, String cloudToken, String cloudExpireTime) {
        this.cloudKeyId = cloudKeyId;
        this.cloudKeySecret = cloudKeySecret;
        this.cloudToken = cloudToken;
        this.cloudExpireTime = cloudExpireTime;
    }

    public String getCloudKeyId() {
        return cloudKeyId;
    }

    public String getCloudKeySecret() {
        return cloudKeySecret;
    }

    public String getCloudToken() {
        return cloudToken;
    }

    public String getCloudExpireTime() {
        return cloudExpireTime;
    }
}
