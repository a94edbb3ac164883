package com.velravik.sdk.platform.result.v5.message;

/** Stand-in for the Velravik SDK's SetSysMsgReadResultV5. */
public class SetSysMsgReadResultV5 {
}
