package com.velravik.sdk.platform.cache;

/** Stand-in for the Velravik SDK's cached User: the account the SDK is logged in with. */
public class User {
    private final String token;
    private final String accountName;
    private final String password;
    private final String userId;
    private final boolean login;
    private final boolean is_perfect;

    public User(String token, String accountName, String password, String userId, boolean login, boolean is_perfect) {
        this.token = token;
        this.accountName = accountName;
        this.password = password;
        this.userId = userId;
        this.login = login;
        this.is_perfect = is_perfect;
    }

    public String getToken() {
        return token;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getPassword() {
        return password;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isLogin() {
        return login;
    }

    public boolean getIs_perfect() {
        return is_perfect;
    }
}
