package beldanix.shsm.notify;

import beldanix.shsm.data.AccountType;

/**
 * Counts the unread system messages of the camera and sensor accounts.
 */
public interface SysmessagesCounter {
    int getCurrentUnreadMessages();

    int getCurrentUnreadMessagesVelravik();

    int getCurrentUnreadMessagesQuavonex();

    void updateCounter();

    void resetCounter(AccountType accountType);
}
