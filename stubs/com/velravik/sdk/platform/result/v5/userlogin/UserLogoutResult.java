package com.velravik.sdk.platform.result.v5.userlogin;

/** Stand-in for the Velravik SDK's UserLogoutResult. */
public class UserLogoutResult {
}
