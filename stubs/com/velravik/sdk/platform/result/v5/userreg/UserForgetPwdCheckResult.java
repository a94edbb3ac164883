package com.velravik.sdk.platform.result.v5.userreg;

/** Stand-in for the Velravik SDK's UserForgetPwdCheckResult: the answer to a password reset with its code. */
public class UserForgetPwdCheckResult {
    private String account;

    public UserForgetPwdCheckResult(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
