package com.velravik.sdk.platform.result.v5.message;

/** Stand-in for the Velravik SDK's DeleteSystemMsgResultV5. */
public class DeleteSystemMsgResultV5 {
}
