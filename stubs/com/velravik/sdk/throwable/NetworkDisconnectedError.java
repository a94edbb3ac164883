package com.velravik.sdk.throwable;

/** Stand-in for the Velravik SDK's NetworkDisconnectedError: the platform could not be reached. */
public class NetworkDisconnectedError extends RuntimeException {
}
