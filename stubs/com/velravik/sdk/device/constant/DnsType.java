package com.velravik.sdk.device.constant;

/** Stand-in for the Velravik SDK's DnsType. */
public enum DnsType {
    DHCP, MANUAL;
}
