package com.velravik.firmupgrade.checker;

/** Stand-in for the Velravik firmware library's VideoPhone2DevFirmwaveChecker (firmware checks of video phones). */
public class VideoPhone2DevFirmwaveChecker extends FirmwaveChecker {
}
