package com.velravik.sdk.platform.result.v5.userlogin;

/** Stand-in for the Velravik SDK's UserLoginResult: the answer to a login. */
public class UserLoginResult {
    private String userId;
    private String token;

    public UserLoginResult(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
