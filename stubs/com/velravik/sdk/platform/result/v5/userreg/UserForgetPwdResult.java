package com.velravik.sdk.platform.result.v5.userreg;

/** Stand-in for the Velravik SDK's UserForgetPwdResult: the answer to a forgotten-password request (a code was sent). */
public class UserForgetPwdResult {
    private String token;

    public UserForgetPwdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
