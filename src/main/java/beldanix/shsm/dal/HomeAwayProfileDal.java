package beldanix.shsm.dal;

/**
 * The home/away profile of each device, and whether the home/away hint is still shown.
 */
public interface HomeAwayProfileDal {
    void dontShowAgain();

    boolean needDialog();
}
