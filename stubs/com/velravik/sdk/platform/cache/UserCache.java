package com.velravik.sdk.platform.cache;

/** Stand-in for the Velravik SDK's UserCache: the logged-in user and the last one who logged in. */
public class UserCache {
    private static final UserCache INSTANCE = new UserCache();
    private User user;
    private User lastestLoginUser;

    public static UserCache getCache() {
        return INSTANCE;
    }

    public synchronized void setUser(User user) {
        this.user = user;
        if (user != null) {
            lastestLoginUser = user;
        }
    }

    /** The logged-in user; before any login an empty user, as the SDK starts with. */
    public synchronized User getUser() {
        return user != null ? user : new User(null, null, null, null, false, false);
    }

    public synchronized User getLastestLoginUser() {
        return lastestLoginUser;
    }

    public synchronized void release() {
        user = null;
    }
}
