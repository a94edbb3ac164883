package com.velravik.sdk.platform.result.v5.userreg;

/** Stand-in for the Velravik SDK's UserRegResult: the answer to a registration request (a code was sent). */
public class UserRegResult {
    private String token;

    public UserRegResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
