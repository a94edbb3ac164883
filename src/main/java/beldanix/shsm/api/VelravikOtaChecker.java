package beldanix.shsm.api;

import java.util.List;

/**
 * Checks the listed Velravik cameras for newer firmware.
 */
public interface VelravikOtaChecker {

    void checkForUpdates(List<String> devices);
}
