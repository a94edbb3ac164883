package com.velravik.firmupgrade.checker;

/** Stand-in for the Velravik firmware library's IotFirmwaveChecker (firmware checks of IoT cameras). */
public class IotFirmwaveChecker extends FirmwaveChecker {
}
