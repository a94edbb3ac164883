package beldanix.shsm.bll;

/**
 * Switches every device to its home or away profile; onFinish may be null.
 */
public interface HomeAwaySwitchBLL {
    void switchToHome(Runnable onFinish);

    void switchToAway(Runnable onFinish);
}
