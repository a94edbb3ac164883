package beldanix.shsm.dal;

import beldanix.shsm.HomeAwayProfile;

import java.util.List;

/**
 * The home/away profile of each device, and whether the home/away hint is still shown.
 */
public interface HomeAwayProfileDal {
    /**
     * Null when the device has no profile yet.
     */
    HomeAwayProfile getProfileByDeviceId(String deviceId);

    /**
     * The device's profile under this account; a default one is saved and returned when it has none.
     */
    HomeAwayProfile getProfileByAccountAndDeviceId(String account, String deviceId);

    List<HomeAwayProfile> getAllProfiles();

    void saveProfile(HomeAwayProfile profile);

    void dontShowAgain();

    boolean needDialog();
}
