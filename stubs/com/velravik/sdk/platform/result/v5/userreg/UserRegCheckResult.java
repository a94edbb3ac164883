package com.velravik.sdk.platform.result.v5.userreg;

/** Stand-in for the Velravik SDK's UserRegCheckResult: the answer to a registration with its code. */
public class UserRegCheckResult {
    private String userId;

    public UserRegCheckResult(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
