package com.velravik.sdk.device.constant;

/** Stand-in for the Velravik SDK's IpType. */
public enum IpType {
    DHCP, MANUAL;
}
