package com.velravik.sdk.device.constant;

import java.util.Arrays;
import java.util.List;

/** Stand-in for the Velravik SDK's Weekday: a day of a record plan. */
public enum Weekday {
    Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, Sunday;

    public static List<Weekday> everyday() {
        return Arrays.asList(values());
    }
}
