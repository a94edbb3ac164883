package com.velravik.sdk.database.xutils.exception;

/** Stand-in for the SDK's xutils DbException. */
public class DbException extends Exception {
    public DbException(String message, Throwable cause) {
        super(message, cause);
    }
}
