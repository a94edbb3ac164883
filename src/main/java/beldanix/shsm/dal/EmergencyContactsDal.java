package beldanix.shsm.dal;

import beldanix.shsm.data.EmergencyContacts;

/**
 * Emergency contacts, kept per camera account.
 */
public interface EmergencyContactsDal {
    /**
     * Null when nothing is saved for the account.
     */
    EmergencyContacts loadEmergencyContactsForAccount(String account);

    void saveEmergencyContacts(EmergencyContacts emergencyContacts);
}
