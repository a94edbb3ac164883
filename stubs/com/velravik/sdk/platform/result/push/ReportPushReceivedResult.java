package com.velravik.sdk.platform.result.push;

/** Stand-in for the Velravik SDK's ReportPushReceivedResult. */
public class ReportPushReceivedResult {
}
