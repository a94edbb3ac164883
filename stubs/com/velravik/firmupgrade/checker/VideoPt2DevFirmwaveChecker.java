package com.velravik.firmupgrade.checker;

/** Stand-in for the Velravik firmware library's VideoPt2DevFirmwaveChecker (firmware checks of pan-tilt cameras). */
public class VideoPt2DevFirmwaveChecker extends FirmwaveChecker {
}
